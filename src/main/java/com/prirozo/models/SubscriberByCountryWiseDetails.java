/*
 * Holds one subscriber's text fields: subscriber and user IDs, name, website, category and profile
 * image. Every field is a String, even the IDs, and the accessors store and return values with no
 * checks.
 */
package com.prirozo.models;

public class SubscriberByCountryWiseDetails {

    /**
     * The IDs are strings, so compare them as text; "7" and "07" are different values here.
     */
    private String SubId;
    private String UserId;
    private String Name;
    private String Website;
    private String SubscriberCategory;
    private String ProfileImage;

    public String getSubId() {
        return SubId;
    }

    public void setSubId(String subId) {
        SubId = subId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getSubscriberCategory() {
        return SubscriberCategory;
    }

    public void setSubscriberCategory(String subscriberCategory) {
        SubscriberCategory = subscriberCategory;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }
}
