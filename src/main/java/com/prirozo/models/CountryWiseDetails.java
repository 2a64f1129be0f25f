/*
 * Plain holder of one country row in a sticker's likes breakdown; all four fields are strings,
 * null until set.
 */
package com.prirozo.models;

/**
 * Likes of a sticker from one country.
 */
public class CountryWiseDetails {

    private String id;
    private String countryname;
    /**
     * The like count as the string received, e.g. "3".
     */
    private String likes;
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    /**
     * Returns the raw text; a caller needing a number must parse it and allow for null.
     */
    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
