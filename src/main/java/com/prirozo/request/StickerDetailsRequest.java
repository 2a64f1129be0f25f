/*
 * Fetches a sticker's details and turns the reply into models. The constructor posts the token,
 * sticker id, type, project, visibility and territory as form parameters. The static
 * parseStickerInfo maps a response object onto an IStickerInformation with nested provider and
 * price info, and parseDealers turns a dealer array into a list. Both parsers are static, so they
 * work on a response without a request instance.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.models.DealerInformation;
import com.prirozo.models.IStickerInformation;
import com.prirozo.models.PriceInfo;
import com.prirozo.models.ProviderInfo;
import com.prirozo.util.DebugLog;
import com.prirozo.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerDetailsRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public StickerDetailsRequest(String token, String stickerId, String stickerType, String projectId, String visiblity, String territorialId,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.stickerDetailsUrl, listener, errorListener);

        params.put("securityToken", token);
        params.put("StickerId", stickerId);
        params.put("stickertype", stickerType);
        params.put("projectId", projectId);
        params.put("visiblity", visiblity);
        // The territorialId argument goes out under the key "territoryId", and "visiblity" is the
        // key used for visibility.
        params.put("territoryId", territorialId);

        // The security token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("securityToken");
        DebugLog.logError("Sticker Info Post: ", loggedParams.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }


    /**
     * Returns null for a null object. Most fields go through JsonUtils helpers, but image rows,
     * PriceBasedOn and isPartner are read with strict getters. So a missing isPartner, or an image
     * row without "Url", makes the whole call throw JSONException instead of returning partial
     * data.
     */
    public static IStickerInformation parseStickerInfo(JSONObject JO) throws JSONException {
        IStickerInformation info = null;
        if (JO != null) {
            info = new IStickerInformation();
            info.setUrl(JsonUtils.optString(JO, "detailUrl"));
            info.setIsMy(JsonUtils.optInt(JO, "bySelf"));
            info.setByAdmin(JsonUtils.optInt(JO, "byAdmin"));
            info.setSubscriberId(JsonUtils.optInt(JO, "subscriberId"));
            info.setStickerId(JsonUtils.optInt(JO, "stickerId"));
            info.setStickerName(JsonUtils.optString(JO, "stickerName"));
            info.setCategoryName(JsonUtils.optString(JO, "category"));

            info.setStickerTypeCode(JsonUtils.optInt(JO, "stickerType"));
            info.setBrandName(JsonUtils.optString(JO, "brand"));
            info.setCustomization(JsonUtils.optInt(JO, "customizationavailable"));
            info.setDescription(JsonUtils.optString(JO, "description"));
            info.setDesignStyleName(JsonUtils.optString(JO, "designStyle"));
            // A missing images array still gives the info an empty list rather than null.
            JSONArray images = JsonUtils.optJSONArray(JO, "images");
            List<String> imageUrls = new ArrayList<>();
            if (images != null) {
                for (int i = 0; i < images.length(); i++) {
                    // Each entry must be an object with a "Url" string, so
                    // [{"Url":"a"},{"Url":"b"}] yields ["a","b"] in order.
                    imageUrls.add(images.getJSONObject(i).getString("Url"));
                }
            }
            info.setImageUrls(imageUrls);
            // A missing key and an explicit JSON null both give an empty video id.
            if (JO.has("videoId") && !JO.isNull("videoId")) {
                info.setVideoId(JO.getString("videoId"));
            } else {
                info.setVideoId("");
            }
            // Provider info is optional; without the object setProviderInfo is not called at all.
            JSONObject providerInfoJson = JsonUtils.optJSONObject(JO, "providerinfo");
            if (providerInfoJson != null) {
                ProviderInfo providerInfo = new ProviderInfo();
                providerInfo.setInfoTitle(JsonUtils.optString(providerInfoJson, "infotitle"));
                providerInfo.setSubscriberCategory(JsonUtils.optString(providerInfoJson, "subscriberCategory"));
                providerInfo.setName(JsonUtils.optString(providerInfoJson, "name"));
                providerInfo.setWebsite(JsonUtils.optString(providerInfoJson, "website"));
                providerInfo.setRole(JsonUtils.optString(providerInfoJson, "role"));
                providerInfo.setProfileLink(JsonUtils.optString(providerInfoJson, "profileLink"));
                providerInfo.setCountry(JsonUtils.optString(providerInfoJson, "country"));
                providerInfo.setCity(JsonUtils.optString(providerInfoJson, "city"));
                providerInfo.setContactName(JsonUtils.optString(providerInfoJson, "contactName"));
                providerInfo.setMobile(JsonUtils.optString(providerInfoJson, "mobile"));
                providerInfo.setEmail(JsonUtils.optString(providerInfoJson, "email"));
                info.setProviderInfo(providerInfo);
            }

            // BasePrice is read twice: as text into PriceInfo, and as an int on info, where optInt
            // falls back to 0 when the value is missing or can't be coerced. PriceBasedOn uses
            // getString, so a price object without it throws.
            JSONObject priceJson = JsonUtils.optJSONObject(JO, "price");
            if (priceJson != null) {
                PriceInfo priceInfo = new PriceInfo();
                priceInfo.setBasePrice(JsonUtils.optString(priceJson, "BasePrice"));
                priceInfo.setPriceBasedOn(JsonUtils.optString(priceJson, "PriceBasedOn"));
                info.setBasePrice(priceJson.optInt("BasePrice",0));
                info.setPriceBasedOn(priceJson.getString("PriceBasedOn"));
                info.setPriceInfo(priceInfo);
            }

            info.setDiscount(JsonUtils.optInt(JO, "discount"));
            info.setIsMyLike(JsonUtils.optInt(JO, "mylikes"));
            info.setIsMyFavorite(JsonUtils.optInt(JO, "myfav"));
            info.setIsPinned(JsonUtils.optInt(JO, "isPin"));
            info.setLikes(JsonUtils.optInt(JO, "likes"));
            info.setDocument(JsonUtils.optString(JO, "document"));
            // isPartner is required. getInt throws JSONException when the key is missing or not
            // numeric, and the object filled so far is then discarded.
            info.setIsPartner(JO.getInt("isPartner"));
        }
        return info;
    }

    /**
     * The dealers of a product sticker, from its "dealerinfo" array; an empty list when there is
     * none. Gson fills each row's fields from the keys of the same names.
     */
    public static ArrayList<DealerInformation> parseDealers(JSONArray dealers) {
        if (dealers == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // DealerInformation rows rather than plain maps.
        return new Gson().fromJson(dealers.toString(), new TypeToken<ArrayList<DealerInformation>>(){}.getType());
    }
}
