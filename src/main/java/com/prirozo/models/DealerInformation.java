/*
 * Plain holder of one dealer's contact data: eight string fields, each null until its setter runs,
 * read back unchanged through getters. Nothing ties the fields together, so any subset may be set
 * and the rest stay null.
 */
package com.prirozo.models;

/**
 * One dealer row of a product sticker.
 */
public class DealerInformation {

    private String name;
    private String city;
    private String country;
    private String website;
    private String contactName;
    private String email;
    /**
     * Kept as text, so a leading plus sign or leading zeros in the number are not lost.
     */
    private String mobile;
    /**
     * Stored as given; nothing here checks that it is a well-formed link.
     */
    private String profileLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfileLink() {
        return profileLink;
    }

    public void setProfileLink(String profileLink) {
        this.profileLink = profileLink;
    }
}
