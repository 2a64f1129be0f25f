/*
 * Posts a JSON body to the project sticker details endpoint; buildProjectDetailBody assembles it
 * from a token, project id, category ids and two int flags. Compared with AreaDetailRequest's
 * body, it has no area ids and no notes or customization flags.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailRequest extends RetryJsonRequest {

    public final String requestTag = "GetProjectDetailRequest";

    private Map<String, String> params = new HashMap<String, String>();

    public ProjectDetailRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiUrls.projectStickerDetailsUrl, jsonRequest, listener, errorListener);
    }

    /**
     * The int arguments stay JSON numbers and stickerCategoryId is nested as an array, e.g.
     * {"projectId":5,"stickerCategoryId":[1,2],"isConnect":1,"isApproved":0}; if a put throws
     * JSONException, the partial object is returned after the trace is printed.
     */
    public static JSONObject buildProjectDetailBody(String securityToken, int projectId, JSONArray stickerCategoryId, int isConnect, int isApproved) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", securityToken);
            jsonBody.put("projectId", projectId);
            jsonBody.put("stickerCategoryId", stickerCategoryId);
            jsonBody.put("isConnect", isConnect);
            jsonBody.put("isApproved", isApproved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

}
