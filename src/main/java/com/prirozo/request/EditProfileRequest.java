/*
 * Sends the user's edited profile as a JSON POST. buildRequestBody flattens a UserProfile, its
 * BusinessDetails and its Address into one object of flat keys. It also adds the stored access
 * token, and the caller then hands that object to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.models.Address;
import com.prirozo.models.BusinessDetails;
import com.prirozo.models.UserProfile;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileRequest extends RetryJsonRequest {
    public EditProfileRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateProfileUrl, jsonRequest, listener, errorListener);
    }

    /**
     * getBusinessDetails() and getAddress() must both return non-null, because only JSONException
     * is caught and a null here would throw out of the method. A getter that returns null leaves
     * its key out, since JSONObject.put removes a key when given a null value.
     */
    public static JSONObject buildRequestBody(Context ctx, UserProfile userProfile) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("salutation", userProfile.getSalutation());
            jsonBody.put("firstname", userProfile.getFirstName());
            jsonBody.put("lastname", userProfile.getLastName());
            jsonBody.put("job", userProfile.getJobTitle());
            jsonBody.put("mobile", userProfile.getMobile());
            jsonBody.put("country_code", userProfile.getCountryDialCode());

            BusinessDetails businessDetails = userProfile.getBusinessDetails();
            jsonBody.put("website", businessDetails.getWebsite());
            // The business email goes out under "otheremail", separate from the account's own
            // email.
            jsonBody.put("otheremail", businessDetails.getEmail());

            Address address = userProfile.getAddress();

            jsonBody.put("address_1", address.getStreet1());
            jsonBody.put("address_2", address.getStreet2());
            jsonBody.put("othercity", address.getOtherCity());
            jsonBody.put("cityId", address.getCityCode());
            jsonBody.put("zipcode", address.getZipCode());
            // addressid carries the Address's own id next to its fields.
            jsonBody.put("addressid", address.getId());

        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jsonBody;
    }
}
