/*
 * Passes the caller's JSON object through as the POST body for the add-enquiry endpoint; it has no
 * body builder, so the caller assembles every field.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class PassthroughJsonRequest extends RetryJsonRequest {

	public PassthroughJsonRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.addEnquiryUrl, jsonRequest, listener, errorListener);
	}

}
