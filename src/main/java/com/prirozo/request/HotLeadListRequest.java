/*
 * Posts a paged hot lead list body to ApiUrls.listHotLeadsUrl through RetryJsonRequest, with the
 * body built by buildCategoryBody.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotLeadListRequest extends RetryJsonRequest {

	public HotLeadListRequest(JSONObject body,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.listHotLeadsUrl, body, listener,
				errorListener);
	}

	public static JSONObject buildCategoryBody(String accessToken, int offset,
			int limit, JSONArray categories, String userCategory) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", accessToken);
			// offset goes out under the key start and limit under noelement, both as numbers.
			body.put("start", offset);
			body.put("noelement", limit);
			// The categories array is nested whole under stickerCategoryId; a null array drops the
			// key.
			body.put("stickerCategoryId", categories);
			body.put("usercategory", userCategory);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
