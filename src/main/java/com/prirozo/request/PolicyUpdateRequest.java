/*
 * Posts a discount-policy update to the short-save endpoint as JSON; buildPolicyUpdateBody
 * combines the stored token with the id, owner, range and professional values supplied by the
 * caller.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyUpdateRequest extends RetryJsonRequest {

	public PolicyUpdateRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.shortSaveDiscountPolicyUrl, jsonRequest, listener, errorListener);
	}
	
	/**
	 * Every value is a String put in as given, so from and to keep whatever format the caller
	 * chose; the keys are lower-case, such as policyowner, and on Android a null value drops its
	 * key rather than sending JSON null.
	 */
	public static JSONObject buildPolicyUpdateBody(Context context, String id, String policyOwner, String from, String to,
			String policyProfessional) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
			jsonBody.put("id", id);
			jsonBody.put("policyowner", policyOwner);
			jsonBody.put("from", from);
			jsonBody.put("to", to);
			jsonBody.put("policyprofessional", policyProfessional);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
