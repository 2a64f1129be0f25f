/*
 * Changes a sticker's status by posting the stored token, the sticker's id as primaryId and a
 * status field to the change-status endpoint.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class UpdateStatusRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public UpdateStatusRequest(Context context, int id,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.changeStickerStatusUrl, listener, errorListener);
		
		params.put("securityToken", AppPreferences.getAccessToken(context));
		params.put("primaryId", intToString(id));
		// The status is always 2; this class offers no way to send another value.
		params.put("status", intToString(2));
		
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
	
}
