/*
 * Saves a product sticker's primary info. buildSubmitStickerBody gathers name, description, price,
 * unit, category, brand, the publish and customisation flags, the user role and the image list
 * into JSON, which the constructor POSTs through RetryJsonRequest. The body mirrors
 * StickerPublishRequest's but adds pricing fields and has no document file.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.models.StickerImage;
import com.prirozo.util.AppPreferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerSubmitRequest extends RetryJsonRequest {

	public StickerSubmitRequest(JSONObject body,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.shortSavePrimaryInfoUrl, body, listener,
				errorListener);
	}

	public static JSONObject buildSubmitStickerBody(Context context,
			int stickerId, String stickerName, String description,
			boolean customizable, String price, String unit, int categoryId,
			boolean publish, int brandName, List<StickerImage> images) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
			body.put("id", stickerId);
			body.put("description", description);
			// The code is built from a fixed number through IntStrings, and it differs from the
			// publish code.
			body.put("stickerCode", IntStrings.intToString(15001));
			body.put("name", stickerName);
			// Booleans become 1 or 0; isRequest is fixed at 0 and basedonquantity at 1.
			body.put("customizationreq", customizable ? 1 : 0);
			body.put("isRequest", 0);
			body.put("price", price);
			// price is sent as given. "" + unit turns a null unit into the text "null" instead of
			// dropping the key.
			body.put("unit", "" + unit);
			body.put("productCat", "" + categoryId);
			body.put("ispublish", publish ? 1 : 0);
			// The role is read from preferences rather than passed in by the caller.
			body.put("userrole", AppPreferences.getUserRole(context));
			body.put("brandname", brandName);
			// salecondition is always an empty string.
			body.put("salecondition", "");
			body.put("basedonquantity", 1);
			JSONArray imageArray = new JSONArray();
			for (StickerImage image : images) {
				JSONObject o = new JSONObject();
				o.put("name", image.getName());
				o.put("isPrimary", image.getPrimery());
				// Ids below 1 are sent as 0, e.g. -3 becomes 0.
				o.put("id", image.getId() > 0 ? image.getId() : 0);
				imageArray.put(o);
			}
			body.put("imageArray", imageArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
