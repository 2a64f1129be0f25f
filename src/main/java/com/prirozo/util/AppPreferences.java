/*
 * Stores and reads the app's settings, login profile, counters and one-time flags as static
 * helpers over the app's default SharedPreferences, with each getter falling back to a fixed
 * default when its key is absent. Most writes go through saveBoolean, saveString or saveInt, which
 * use commit(). The overlay "information viewed" flags instead live in their own named preference
 * files and are written with apply(). clearAll wipes only the default file, so those overlay flags
 * survive it. saveWebTour is the one method with a side effect beyond storage: after writing its
 * int, it re-sends a tagged network request through RequestManager.
 */
package com.prirozo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.request.RequestManager;
import com.prirozo.request.WebTourRequest;

import org.json.JSONObject;

/**
 * Centralized Shared Preference helper class
 */
public class AppPreferences {

    /**
     * commit() writes to disk on the calling thread before returning, and its success result is
     * dropped. Every getter that reads the default file sees the value as soon as this returns.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(key, value).commit();
    }

    /**
     * Absent keys read as false, so a flag that was never set behaves exactly like one set to
     * false.
     */
    public static boolean loadFlag(Context context, String key) {
        return loadBoolean(context, key, false);
    }

    public static boolean loadBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, def);
    }

    /**
     * On Android, putString with a null value removes the key. A setter passed null therefore
     * makes its getter return that getter's default on the next read.
     */
    public static void saveString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, value).commit();
    }

    public static String loadString(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, def);
    }

    public static void saveInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(key, value).commit();
    }

    /**
     * Only the default preference file is cleared. The files named "OVERLAY", "MY", "PROJECT" and
     * the rest used by the overlay helpers below keep their flags. After this call every getter
     * here returns its default, for example getPlanId gives 35001 and getShowCount gives 3.
     */
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A stored 0 and a missing key both read as 0, so callers cannot tell them apart through this
     * method.
     */
    public static int loadInt(Context context, String key) {
        return loadIntOrDefault(context, key, 0);
    }

    public static int loadIntOrDefault(Context context, String key,
                                       int default_value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, default_value);
    }

    /**
     * An absent key yields the two-character text "[]". The value is kept as an opaque string, and
     * callers build and parse its contents.
     */
    public static String getRecentSearch(Context context) {
        return loadString(context, "recent_search", "[]");
    }

    public static void setRecentSearch(Context context, String value) {
        saveString(context, "recent_search", value);
    }

    ///////////For Notification Read Status:////////////////
    public static void setNotiRead(Context context, String value) {
        saveString(context, "noti_read", value);
    }

    /**
     * Defaults to "[]" like getRecentSearch, and is stored in the same default file, so clearAll
     * resets it.
     */
    public static String getNotiRead(Context context) {
        return loadString(context, "noti_read", "[]");
    }


    ///////////LOGIN HELPERS:////////////////
    public static boolean isLoggedIn(Context context) {
        return loadBoolean(context, "logged_in", false);
    }

    public static void setLoggedIn(Context context, boolean value) {
        saveBoolean(context, "logged_in", value);
    }

    /**
     * Returns null when nothing is stored. Callers must handle null, as they must for the other
     * profile getters below that pass null as the default.
     */
    public static String getSocialUrl(Context context) {
        return AppPreferences.loadString(context, "social_url", null);
    }

    public static void setSocialUrl(Context context, String value) {
        saveString(context, "social_url", value);
    }

    public static String getAccessToken(Context context) {
        return AppPreferences.loadString(context, "ACCESS_TOKEN", null);
    }

    public static void setAccessToken(Context context, String value) {
        saveString(context, "ACCESS_TOKEN", value);
    }

    /**
     * The primitive read is boxed, so the result is never null, even though the return type is
     * Boolean.
     */
    public static Boolean isUserVerified(Context context) {
        return loadBoolean(context, "user_verified", false);
    }

    public static void setUserVerified(Context context, boolean value) {
        saveBoolean(context, "user_verified", value);
    }

    /**
     * Unlike the neighbouring profile getters, this one defaults to an empty string rather than
     * null.
     */
    public static String getUserVerifiedStatusText(Context context) {
        return loadString(context, "user_verified_status_text", "");
    }

    public static void setUserVerifiedStatusText(Context context, String text) {
        saveString(context, "user_verified_status_text", text);
    }

    public static String getUserName(Context context) {
        return AppPreferences.loadString(context, "user_name", null);
    }

    public static void setUserName(Context context, String value) {
        saveString(context, "user_name", value);
    }

    public static String getUserProfileImageThumb(Context context) {
        return AppPreferences.loadString(context, "USER_PROFILE_IMAGE_THUMB", null);
    }

    public static void setUserProfileImageThumb(Context context, String value) {
        saveString(context, "USER_PROFILE_IMAGE_THUMB", value);
    }

    public static String getUserCity(Context context) {
        return AppPreferences.loadString(context, "USER_CITY", null);
    }

    public static void setUserCity(Context context, String value) {
        saveString(context, "USER_CITY", value);
    }

    public static String getUserCountry(Context context) {
        return AppPreferences.loadString(context, "USER_COUNTRY", null);
    }

    public static void setUserCountry(Context context, String value) {
        saveString(context, "USER_COUNTRY", value);
    }

    /**
     * The key is spelled "USER_COATEGORY" in both this getter and its setter. Changing either
     * spelling would make values already stored under it unreachable.
     */
    public static String getUserCategory(Context context) {
        return AppPreferences.loadString(context, "USER_COATEGORY", null);
    }

    public static void setUserCategory(Context context, String value) {
        saveString(context, "USER_COATEGORY", value);
    }

    public static String getUserRole(Context context) {
        return AppPreferences.loadString(context, "USER_ROLE", null);
    }

    public static void setUserRole(Context context, String value) {
        saveString(context, "USER_ROLE", value);
    }

    public static String getUserAccountCategory(Context context) {
        return AppPreferences.loadString(context, "USER_ACCOUNT_CATEGORY", null);
    }

    public static void setUserAccountCategory(Context context, String value) {
        saveString(context, "USER_ACCOUNT_CATEGORY", value);
    }

    /////TOUR HELPER://///////
    public static int getSingle(Context context) {
        return loadInt(context, "is_single");
    }

    /**
     * The Integer is unboxed when passed to saveInt, so a null argument throws
     * NullPointerException. The same applies to setTargetMarket, setMarketCity and saveWebTour.
     */
    public static void setSingle(Context context, Integer value) {
        saveInt(context, "is_single", value);
    }

    public static int getTargetMarket(Context context) {
        return loadInt(context, "target_mkt");
    }

    public static void setTargetMarket(Context context, Integer value) {
        saveInt(context, "target_mkt", value);
    }

    public static int getMarketCity(Context context) {
        return loadInt(context, "mkt_city");
    }

    public static void setMarketCity(Context context, Integer value) {
        saveInt(context, "mkt_city", value);
    }

    /**
     * Reads any int key with the 0 default, the same key space saveWebTour writes to.
     */
    public static int getStoredInt(Context context, String key) {
        return loadInt(context, key);
    }


    /**
     * The int is written and committed first. Only after that is the request built and queued, and
     * the stored value never depends on how the request ends.
     */
    public static void saveWebTour(Context context, String key, Integer value) {
        saveInt(context, key, value);
        RequestManager.getInstance(context).getRequestQueue().cancelAll("tour");
        WebTourRequest request = new WebTourRequest(WebTourRequest.buildRequestBody(context), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response is only logged and changes no stored state.
                DebugLog.logError("on resp", "Web Tour Response: " + response.toString());
            }
        }, new Response.ErrorListener() {
            // Failures are ignored. No retry happens and the value written above stays as it is.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setTag("tour");
        RequestManager.getInstance(context).addToRequestQueue(request);
    }


    public static boolean isStickerTypesSaved(Context context) {
        return loadBoolean(context, "I_STICKER_TYPES_SAVED", false);
    }

    public static void setStickerTypesSaved(Context context, boolean val) {
        saveBoolean(context, "I_STICKER_TYPES_SAVED", val);
    }

    public static boolean isStickerCategoriesSaved(Context context) {
        return loadBoolean(context, "I_STICKER_CATEGORIES_SAVED", false);
    }

    public static void setStickerUserUomId(Context context, String val) {
        saveString(context, "I_STICKER_USER_UOMID", val);
    }

    public static String getStickerUserUomId(Context context) {
        // Both a missing key and the literal four-letter text "null" come back as "". For example,
        // a stored "null" returns "", so this getter never returns null. The three getters below
        // follow the same rule.
        String val = loadString(context, "I_STICKER_USER_UOMID", "");
        if (val == null || val.equals("null"))
            val = "";
        return val;
    }

    public static void setStickerUserLanguage(Context context, String val) {
        saveString(context, "I_STICKER_USER_LANGUAGE_", val);
    }

    public static String getStickerUserLanguage(Context context) {
        String val = loadString(context, "I_STICKER_USER_LANGUAGE_", "");
        if (val == null || val.equals("null"))
            val = "";
        return val;
    }

    public static void setStickerUserCurrencyId(Context context, String val) {
        saveString(context, "I_STICKER_USER_CURRENCY_ID", val);
    }

    public static String getStickerUserCurrencyId(Context context) {
        String val = loadString(context, "I_STICKER_USER_CURRENCY_ID", "");
        if (val == null || val.equals("null"))
            val = "";
        return val;
    }

    public static void setStickerUserDateFormat(Context context, String val) {
        saveString(context, "I_STICKER_USER_DATE_FORMAT", val);
    }

    public static String getStickerUserDateFormat(Context context) {
        String val = loadString(context, "I_STICKER_USER_DATE_FORMAT", "");
        if (val == null || val.equals("null"))
            val = "";
        return val;
    }


    /**
     * Defaults to true, so notification sound is on until it is explicitly turned off. The key
     * "NOTIFICATION_SOUN" must stay spelled exactly as the setter uses it.
     */
    public static boolean isNotificationSound(Context context) {
        return AppPreferences.loadBoolean(context, "NOTIFICATION_SOUN", true);
    }

    public static void setNotificationSound(Context context, boolean flag) {
        saveBoolean(context, "NOTIFICATION_SOUN", flag);
    }

    /**
     * Defaults to true. SoundPlayer reads this on each play call, so a change takes effect on the
     * next sound.
     */
    public static boolean isAppSound(Context context) {
        return AppPreferences.loadBoolean(context, "APP_SOUND", true);
    }

    public static void setAppSound(Context context, boolean flag) {
        saveBoolean(context, "APP_SOUND", flag);
    }

    public static void setPlanId(Context context, int val) {
        saveInt(context, "PLAN_ID", val);
    }

    public static int getPlanId(Context context) {
        // Returns 35001 until setPlanId stores a value, and returns it again after clearAll.
        return loadIntOrDefault(context, "PLAN_ID", 35001);
    }

    public static void setAllStickerCount(Context context, int count) {
        saveInt(context, "COUNT_ALL_I_STICKERS", count);
    }

    public static void setPublishedStickerCount(Context context, int count) {
        saveInt(context, "COUNT_PUBLISHED_I_STICKERS", count);
    }

    public static int getPublishedStickerCount(Context context) {
        // Unlike the other counters, this one defaults to 1, not 0, when nothing is stored.
        return loadIntOrDefault(context, "COUNT_PUBLISHED_I_STICKERS", 1);
    }

    public static void setSalesGeoMentioned(Context context, boolean flag) {
        saveBoolean(context, "SALES_GEO_MENTIONED", flag);
    }

    public static boolean isSalesGeoMentioned(Context context) {
        return AppPreferences.loadBoolean(context, "SALES_GEO_MENTIONED", false);
    }

    public static void setPreferredCurrency(Context context, String currencyId) {
        saveString(context, "PREFERRED_CURRENCY", currencyId);
    }

    public static String getPreferredCurrency(Context context) {
        // The fallback is read from a string resource on every call, so it follows the current
        // resource configuration until a currency is saved.
        return AppPreferences.loadString(context, "PREFERRED_CURRENCY", context.getString(R.string.default_currency));
    }


    public static void setDiscountMentioned(Context context, boolean flag) {
        saveBoolean(context, "DISCOUNT_MENTIONED", flag);
    }

    public static boolean isDiscountMentioned(Context context) {
        return AppPreferences.loadFlag(context, "DISCOUNT_MENTIONED");
    }

    public static void setSkippedDiscountDialog(Context context, boolean flag) {
        saveBoolean(context, "SKIPPED_DISCOUNT_DIALOG", flag);
    }

    public static boolean isSkippedDiscountDialog(Context context) {
        return AppPreferences.loadFlag(context, "SKIPPED_DISCOUNT_DIALOG");
    }

    public static void setSkippedSalesGeoDialog(Context context, boolean flag) {
        saveBoolean(context, "SKIPPED_SALES_GEO_DIALOG", flag);
    }

    public static boolean isSkippedSalesGeoDialog(Context context) {
        return AppPreferences.loadFlag(context, "SKIPPED_SALES_GEO_DIALOG");
    }

    //////  notification Count////////
    public static void setTotalNotificationsCount(Context context, int count) {
        AppPreferences.saveInt(context, "TOTAL_NOTIFICATIONS_COUNT", count);
    }

    public static int getTotalNotificationsCount(Context context) {
        return AppPreferences.loadIntOrDefault(context, "TOTAL_NOTIFICATIONS_COUNT", 0);
    }

    public static void setNewLikesCount(Context context, int count) {
        saveInt(context, "NEW_LIKES_COUNT", count);
    }

    public static int getNewLikesCount(Context context) {
        return loadIntOrDefault(context, "NEW_LIKES_COUNT", 0);
    }

    public static void setNewHotLeadsCount(Context context, int count) {
        saveInt(context, "NEW_HOT_LEADS_COUNT", count);
    }

    public static int getNewHotLeadsCount(Context context) {
        return loadIntOrDefault(context, "NEW_HOT_LEADS_COUNT", 0);
    }

    //////////// Information Overlays///////
    public static void setOverlayInformationViewed(Context mContext, boolean isSeen) {
        // Each overlay flag uses its own named file with the same key "INFORMATION_VIEWED", so the
        // file name alone tells the flags apart. apply() updates memory at once, so a following
        // is...Viewed call sees the new value, while the disk write happens in the background.
        SharedPreferences prefs = mContext.getSharedPreferences(
                "OVERLAY", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    /**
     * Reads false until the matching setter runs. Because these files are outside the default
     * file, clearAll never resets them.
     */
    public static boolean isOverlayInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "OVERLAY", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setMyInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "MY", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isMyInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "MY", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setProjectInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "PROJECT", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isProjectInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "PROJECT", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setLeadInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "LEAD", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isLeadInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "LEAD", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setUserInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isUserInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "USER", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    /**
     * File names are case-sensitive. This pair uses lowercase "market", and "discount" below is
     * also lowercase, while "Gallery" and "Product" are capitalised, so a setter and its getter
     * must use the same spelling.
     */
    public static void setMarketInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "market", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isMarketInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "market", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setDiscountInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "discount", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isDiscountInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "discount", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setGalleryInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Gallery", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isGalleryInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Gallery", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setProductInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Product", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isProductInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Product", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    /**
     * Its setter, setInfoInformationViewed, appears further down and uses the same "Info" file
     * name.
     */
    public static boolean isInfoInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Info", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setServiceInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Service", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isServiceInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Service", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    public static void setDesignInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Design", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static boolean isDesignInformationViewed(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Design", Context.MODE_PRIVATE);
        return prefs.getBoolean("INFORMATION_VIEWED", false);
    }

    /**
     * Unlike the overlay flags above, this flag lives in the default file, so clearAll resets it
     * to false.
     */
    public static void setCostEstimateViewed(Context mContext, boolean isSeen) {
        saveBoolean(mContext, "COST_ESTIMATE_VIEWED", isSeen);
    }

    public static boolean isCostEstimateViewed(Context mContext) {
        return loadFlag(mContext, "COST_ESTIMATE_VIEWED");
    }

    ////////////Rating/////////////
    public static Boolean isRated(Context context) {
        return loadBoolean(context, "is_rated", false);
    }

    public static void setRated(Context context, boolean value) {
        saveBoolean(context, "is_rated", value);
    }

    /**
     * Defaults to 0. The value only changes when callers store a new count through setOpenCount.
     */
    public static int getOpenCount(Context context) {
        return loadIntOrDefault(context, "open_count", 0);
    }

    public static void setOpenCount(Context context, int value) {
        saveInt(context, "open_count", value);
    }

    public static int getShowCount(Context context) {
        // Defaults to 3 when no value has been stored.
        return loadIntOrDefault(context, "show_count", 3);
    }

    public static void setShowCount(Context context, int value) {
        saveInt(context, "show_count", value);
    }

    /**
     * Defaults to true, as do isMarketDisplay and isDiscountSetup below. The boxed results are
     * never null.
     */
    public static Boolean isInviteFriend(Context context) {
        return loadBoolean(context, "invite_frnd", true);
    }

    public static void setInviteFriend(Context context, boolean value) {
        saveBoolean(context, "invite_frnd", value);
    }

    public static Boolean isMarketDisplay(Context context) {
        return loadBoolean(context, "market_dis", true);
    }

    public static void setMarketDisplay(Context context, boolean value) {
        saveBoolean(context, "market_dis", value);
    }

    public static Boolean isDiscountSetup(Context context) {
        return loadBoolean(context, "discount_setup", true);
    }

    public static void setDiscountSetup(Context context, boolean value) {
        saveBoolean(context, "discount_setup", value);
    }

    public static void setInfoInformationViewed(Context mContext, boolean isSeen) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "Info", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("INFORMATION_VIEWED", isSeen);
        e.apply();
    }

    public static void setStickerCategoriesSaved(Context context, boolean val) {
        saveBoolean(context, "I_STICKER_CATEGORIES_SAVED", val);
    }

}
