/*
 * Writes a full set of profile values into AppPreferences in one call: access token, role, plan
 * id, sticker counts, sales-region and discount flags, currency, account category, single-user and
 * market settings, and six web tour values. Nothing is validated or returned.
 */
package com.prirozo.session;

import android.content.Context;
import android.text.TextUtils;

import com.prirozo.R;
import com.prirozo.util.AppPreferences;

public class ProfileSaver {
    public static void saveUserProfile(Context context, String token, String userRole,
                                       int plan, int totalStickers, int totalPublishedStickers,
                                       int isSalesRegionDefined, int isDiscountAvailable,
                                       String currency, String accountCategory, int isSingleUser,
                                       int targetMarket, int targetMarketCity, int webTour1, int webTour2,
                                       int webTour3, int webTour4, int webTour5, int webTour6) {
        AppPreferences.setAccessToken(context, token);
        AppPreferences.setUserRole(context, userRole);
        AppPreferences.setPlanId(context, plan);

        AppPreferences.setAllStickerCount(context, totalStickers);
        AppPreferences.setPublishedStickerCount(context, totalPublishedStickers);

        // Only exactly 1 marks the sales region as mentioned.
        AppPreferences.setSalesGeoMentioned(context, isSalesRegionDefined == 1);
        // A null or empty currency falls back to the default_currency string resource.
        AppPreferences.setPreferredCurrency(context, TextUtils.isEmpty(currency) ? context.getString(R.string.default_currency) : currency);

        // The discount flag uses the same equality test, so 0, 2 or -1 all store false.
        AppPreferences.setDiscountMentioned(context, isDiscountAvailable == 1);
        AppPreferences.setUserAccountCategory(context, accountCategory);
        AppPreferences.setSingle(context, isSingleUser);
        AppPreferences.setTargetMarket(context, targetMarket);
        AppPreferences.setMarketCity(context, targetMarketCity);

        // The tour values are stored under the plain keys webtour1 to webtour6 through the generic
        // saveInt.
        AppPreferences.saveInt(context, "webtour1", webTour1);
        AppPreferences.saveInt(context, "webtour2", webTour2);
        AppPreferences.saveInt(context, "webtour3", webTour3);
        AppPreferences.saveInt(context, "webtour4", webTour4);
        AppPreferences.saveInt(context, "webtour5", webTour5);
        AppPreferences.saveInt(context, "webtour6", webTour6);

    }
}
