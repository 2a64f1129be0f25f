/*
 * Builds a form POST that registers a mobile user from social sign-in data. Caller values are
 * mixed with fixed flags and blank fields in one map, which getParams hands to Volley.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterMobileRequest extends BaseStringRequest {
    private Map<String, String> params;

    public RegisterMobileRequest(String email, String phone, String countryCode, String firstname,
                                 String lastname, String salutation, String website, String password,
                                 String profileUrl, String socialType, String language, String socialId,
                                 String deviceToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        super(Method.POST, ApiUrls.registerMobileUrl, listener, errorListener);
        params = new HashMap<>();
        params.put("email", email);

        params.put("phone", phone);

        params.put("country_code", countryCode);

        // Fields the request does not take from the caller are sent as empty strings, so their
        // keys are present but blank.
        params.put("agreement_id", "");

        params.put("agreement_review_checked", "1");

        // Constant codes like this one go out unchanged in every registration built here, so
        // editing one changes what the server receives for all sign-ups.
        params.put("country", "75");

        params.put("city", "");

        params.put("subscription_type", "1");

        params.put("firmName", "");

        params.put("firstname", firstname);

        params.put("inviteeToken", "");

        params.put("job", "");

        params.put("lastname", lastname);

        params.put("subscription_cat", "1");

        params.put("salutation", salutation);

        params.put("website", website);

        params.put("ownershipagreement", "1");

        params.put("othercity", "");

        params.put("isMobile", "1");

        params.put("isSocial", "1");

        // The map holds the result of AppUtils.md5Hash, not the password argument itself.
        params.put("password", AppUtils.md5Hash(password));

        params.put("profileurl", profileUrl);

        params.put("socialtype", socialType);

        params.put("language", language);

        params.put("socialid", socialId);

        params.put("devicetoken", deviceToken);

        // The device type is fixed to android and travels with the device token set above.
        params.put("devicetype", "android");

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
