package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

/**
 * Business contact data of the profile, read from its "business_details" object.
 */
public class BusinessDetails {

    @SerializedName("otheremail")
    private String email;
    private String website;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
