/*
 * Posts a JSON body to the area sticker details endpoint; callers build that body with
 * buildAreaDetailBody and pass the result to the constructor.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaDetailRequest extends RetryJsonRequest {

	public final String requestTag = "GetAreaDetailRequest";
	
	private Map<String, String> params = new HashMap<String, String>();

	public AreaDetailRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.areaStickerDetailsUrl, jsonRequest, listener, errorListener);
	}
	
	/**
	 * Copies each argument into a JSON object under a fixed key; the four int flags go in as
	 * given, so callers choose their values, such as 1 or 0. If a put throws JSONException the
	 * trace is printed and the partly filled object is still returned. On Android, putting a null
	 * array removes that key rather than sending JSON null.
	 */
	public static JSONObject buildAreaDetailBody(String securityToken, int projectId, JSONArray areaId, JSONArray stickerCategoryId, int isConnect, int isApproved, int isNotes, int isCustomization) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", securityToken);
			jsonBody.put("projectId", projectId);
			jsonBody.put("stickerCategoryId", stickerCategoryId);
			jsonBody.put("areaId", areaId);
			jsonBody.put("isConnect", isConnect);
			jsonBody.put("isApproved", isApproved);
			jsonBody.put("isNotes", isNotes);
			jsonBody.put("isCustomization", isCustomization);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
