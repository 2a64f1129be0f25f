/*
 * Searches stickers by favourite, pin and published flags, category ids and a term.
 * buildSearchBody builds the JSON, and the constructor POSTs it to the sticker search URL.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerSearchRequest extends RetryJsonRequest {

	public StickerSearchRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.searchStickersUrl, jsonBody, listener,
				errorListener);
	}

	public static JSONObject buildSearchBody(Context context, int isFav,
			int isPin, int isPublished, int start, JSONArray categories,
			String term) {
		JSONObject body = new JSONObject();
		try {
			// Every flag and the offset are stringified, e.g. isFav 1 becomes "1" and start 20
			// becomes "20". noElement and sortBy are fixed at "0" and "4".
			body.put("isFav", "" + isFav);
			body.put("isPin", "" + isPin);
			body.put("isPublished", "" + isPublished);
			body.put("noElement", "" + 0);
			body.put("securityToken", AppPreferences.getAccessToken(context));
			body.put("sortBy", "" + 4);
			body.put("start", "" + start);
			// categories goes in as a JSON array, and a null term or null array drops that key.
			body.put("stickerCategoryId", categories);
			body.put("term", term);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
