/*
 * Holds the profile of the user who created a hot lead: firm name, subscriber category, city,
 * country, website and profile link. Each is a string with a plain getter and setter pair, and
 * each starts null. No field is checked or derived.
 */
package com.prirozo.models.hotLeadsDetails;

/**
 * The user who generated a hot lead.
 */
public class GenerateUser {

    private String firmname;
    private String subscriberCategory;
    private String city;
    private String country;
    /**
     * The website and profile link are plain strings, and nothing here checks that they are
     * well-formed URLs.
     */
    private String website;
    private String profilelink;

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getSubscriberCategory() {
        return subscriberCategory;
    }

    public void setSubscriberCategory(String subscriberCategory) {
        this.subscriberCategory = subscriberCategory;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getProfilelink() {
        return profilelink;
    }

    public void setProfilelink(String profilelink) {
        this.profilelink = profilelink;
    }
}
