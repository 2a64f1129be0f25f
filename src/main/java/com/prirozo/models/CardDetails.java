/*
 * Plain holder of one name card, set and read only through its getters and setters, which neither
 * check nor change values. It is stored inside a serialized HomeStickerDetails, so its fields must
 * stay Serializable, as the current strings, int and boolean are. Adding a non-Serializable field
 * would make serializing the outer card fail.
 */
package com.prirozo.models;

import java.io.Serializable;

/**
 * Name card shown in the home list. Serializable because it travels inside a HomeStickerDetails.
 */
public class CardDetails implements Serializable {

    /**
     * Id kept as text; no numeric form is held here.
     */
    private String id;
    private String firmName;
    private String name;
    private String category;
    private String country;
    /**
     * Flag kept as a string; nothing here loads or checks it.
     */
    private String countryFlag;
    private String city;
    private String email;
    /**
     * Stored as given; nothing here checks that it is a well-formed link.
     */
    private String loginLink;
    /**
     * Verification status as received, 0 when absent.
     */
    private int status;
    private String website;
    /**
     * Favourite flag, false until setFav is called.
     */
    private boolean fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginLink() {
        return loginLink;
    }

    public void setLoginLink(String loginLink) {
        this.loginLink = loginLink;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Boolean getter with the is prefix, so bean-style tools see the property as fav.
     */
    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
