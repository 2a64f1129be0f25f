/*
 * Asks the delete-image endpoint to remove one image by posting the stored token, the image id and
 * the primary sticker id as form fields.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class DeleteImageRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public DeleteImageRequest(Context context, int imageId, int primaryId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.deleteImageUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		params.put("imageId", intToString(imageId));
		// The primary id is sent under the key primaryStickerId, so the server key and the Java
		// parameter name differ.
		params.put("primaryStickerId", intToString(primaryId));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
