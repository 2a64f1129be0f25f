/*
 * Posts a token and a sticker id as form fields to ApiUrls.setFavoriteUrl and logs the fields
 * other than the token when the request is built.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class SetFavoriteRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public SetFavoriteRequest(String accessToken, String stickerId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.setFavoriteUrl, listener, errorListener);
		params.put("securityToken", accessToken);
		// The key is "StickerId" with a capital S, as StickerDetailsRequest also sends it.
		params.put("StickerId", stickerId);

		// log the params without the security token
		Map<String, String> logged = new HashMap<String, String>(params);
		// Removing from the copy leaves params, and so the token sent, unchanged.
		logged.remove("securityToken");
		DebugLog.logError("Favorite Params", new Gson().toJson(logged));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

}
