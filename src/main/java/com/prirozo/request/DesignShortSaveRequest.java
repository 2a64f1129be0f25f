/*
 * Saves a design sticker's primary info by posting a JSON body to
 * ApiUrls.designShortSavePrimaryInfoUrl through RetryJsonRequest. buildCreateStickerBody reads the
 * access token from AppPreferences, adds the sticker fields and turns each StickerImage into a
 * small object in imageArray.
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

public class DesignShortSaveRequest extends RetryJsonRequest {

	public DesignShortSaveRequest(JSONObject body,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.designShortSavePrimaryInfoUrl, body,
				listener, errorListener);
	}

	public static JSONObject buildCreateStickerBody(Context context,
			int stickerId, String stickerName, int brandName,
			String description, int categoryId, boolean publish,
			List<StickerImage> images) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
			body.put("id", stickerId);
			body.put("description", description);
			body.put("name", stickerName);
			// The category id goes out as a string, e.g. 7 becomes "7", while id stays a JSON
			// number.
			body.put("productCat", "" + categoryId);
			body.put("ispublish", publish ? 1 : 0);
			JSONArray imageArray = new JSONArray();
			// images must not be null, because a null list throws a NullPointerException that the
			// JSONException catch does not handle.
			for (StickerImage image : images) {
				JSONObject o = new JSONObject();
				o.put("name", image.getName());
				o.put("isPrimary", image.getPrimery());
				// Ids of 0 or less are sent as 0, e.g. -1 becomes 0.
				o.put("id", image.getId() > 0 ? image.getId() : 0);
				imageArray.put(o);
			}
			body.put("imageArray", imageArray);
			// The brandName int goes out under the key designstyle.
			body.put("designstyle", brandName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
