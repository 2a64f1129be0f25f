/*
 * Posts a sticker search to the sticker listing endpoint as JSON; buildStickerSearchBody assembles
 * filters, paging and a search term into that body. The class extends Volley's JsonObjectRequest
 * directly, not RetryJsonRequest like its siblings, so anything that class adds does not apply
 * here.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilteredStickersRequest extends JsonObjectRequest {

	public FilteredStickersRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.myStickerListingUrl, jsonRequest, listener, errorListener);
	}

	/**
	 * Numeric arguments are sent as strings by appending "", so pageNumber 3 becomes "3";
	 * noElement is always "0" and sortBy always "4". filterJSonArray goes in as a nested array,
	 * and on Android a null array or null title removes that key instead of sending JSON null.
	 */
	public static JSONObject buildStickerSearchBody(Context context, int isFavorite, int isPinished, int isApproval,
			int pageNumber, JSONArray filterJSonArray, String titleText) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("isFav", isFavorite + "");
			jsonBody.put("isPin", isPinished + "");
			jsonBody.put("isPublished", isApproval + "");
			jsonBody.put("noElement", 0 + "");
			jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
			jsonBody.put("sortBy", "4");
			jsonBody.put("start", pageNumber + "");
			jsonBody.put("stickerCategoryId", filterJSonArray);
			jsonBody.put("term", titleText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}
}
