/*
 * Asks the brand list endpoint for brands with a form POST carrying only the stored token;
 * parseBrands turns a JSON array from the reply into a list of Brand.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.models.Brand;
import com.prirozo.util.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BrandListRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public BrandListRequest(Context context,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.brandListUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
	
	/**
	 * brands must be non-null because toString is called on it; an empty array serializes to "[]"
	 * and yields an empty list.
	 */
	public static List<Brand> parseBrands(JSONArray brands) {
		List<Brand> brandList = new ArrayList<Brand>();
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the List<Brand> element type at runtime, which a
		// plain List.class would lose to erasure.
		Type listType = new TypeToken<List<Brand>>(){}.getType();
		return gson.fromJson(brands.toString(), listType);
	}
}
