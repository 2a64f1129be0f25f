/*
 * Posts brand form fields to the create-brand endpoint, reading the token from stored preferences,
 * and offers parseBrand to map a JSON reply onto Brand with Gson.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.models.Brand;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BrandDetailRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public BrandDetailRequest(Context context, int stickerId, String brandName,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.createBrandUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		// An id of -1 is sent as an empty value
		params.put("ID", stickerId == -1 ? "" : intToString(stickerId));
		// product_line_type is fixed at "1" on every call.
		params.put("product_line_type", "1");
		params.put("brand_name", brandName);
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
	
	/**
	 * response must not be null, since toString is called on it directly; Gson then matches the
	 * JSON field names to Brand.
	 */
	public static Brand parseBrand(JSONObject response) {
		Gson gson = new Gson();
		return gson.fromJson(response.toString(), Brand.class);
	}
}
