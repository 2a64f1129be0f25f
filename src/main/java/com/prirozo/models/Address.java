/*
 * Gson fills this holder from the profile's address object. Each annotated field reads the JSON
 * key given in its @SerializedName, and id, which has none, reads the key "id". The getters and
 * setters only read and write fields, with no checks, so a key missing from the answer leaves its
 * string null and its int 0.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

/**
 * Postal address of the signed-in user, read from the "address" object of the profile answer. The
 * JSON keys are taken to be the ones EditProfileRequest sends back.
 */
public class Address {

    /**
     * Sent back as "addressid" when the profile is saved.
     */
    private int id;
    /**
     * Either street line is null when its key is absent from the answer.
     */
    @SerializedName("address_1")
    private String street1;
    @SerializedName("address_2")
    private String street2;
    /**
     * Numeric city code, kept apart from cityName; 0 when the key is absent, since Gson leaves an
     * unset int at its default.
     */
    @SerializedName("cityId")
    private int cityCode;
    @SerializedName("city")
    private String cityName;
    @SerializedName("othercity")
    private String otherCity;
    @SerializedName("countryId")
    private int countryCode;
    @SerializedName("country")
    private String countryName;
    /**
     * Held as a string, so leading zeros and letters in a postal code are kept as sent.
     */
    @SerializedName("zipcode")
    private String zipCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getOtherCity() {
        return otherCity;
    }

    public void setOtherCity(String otherCity) {
        this.otherCity = otherCity;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
