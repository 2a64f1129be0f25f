/*
 * Holds the provider details of a sticker as eleven string fields, each read and written through
 * its own getter and setter. No field is checked, trimmed or defaulted. Any field is therefore
 * null until it is set, and a caller that shows these values must handle null. The fields are
 * independent of one another, and nothing keeps country and city consistent.
 */
package com.prirozo.models;

/**
 * Who provides a sticker, read from the "providerinfo" object.
 */
public class ProviderInfo {

    private String infoTitle;
    private String subscriberCategory;
    private String name;
    /**
     * Kept as given, with no check that it is a well-formed address. The same holds for
     * profileLink.
     */
    private String website;
    private String role;
    private String profileLink;
    private String country;
    private String city;
    private String contactName;
    /**
     * Stored as text, so a leading zero or plus sign survives. No digits-only check is made, and
     * email likewise gets no format check.
     */
    private String mobile;
    private String email;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getSubscriberCategory() {
        return subscriberCategory;
    }

    public void setSubscriberCategory(String subscriberCategory) {
        this.subscriberCategory = subscriberCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getProfileLink() {
        return profileLink;
    }

    public void setProfileLink(String profileLink) {
        this.profileLink = profileLink;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
