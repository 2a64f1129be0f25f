/*
 * Carries the profile gathered at sign-up between screens as eleven string fields with plain
 * getters and setters. Because the class is Serializable and no field is transient, every field
 * goes into the serialized form. There is no serialVersionUID, so the default one computed from
 * the class is used. Changing the fields can therefore stop a copy serialized earlier from being
 * read back.
 */
package com.prirozo.models;

import java.io.Serializable;

/**
 * Profile collected at sign-up. Serializable because it is passed on as the "DAO" extra.
 */
public class SocialMediaProfileDetails implements Serializable {

    /**
     * A string, not a number, with no format check.
     */
    private String userId;
    private String userEmial;
    private String userFirstname;
    private String userLastName;
    private String userGender;
    private String userImageUrl;
    private String userProfileUrl;
    private String userSocialType;
    /**
     * userMobile and userMobileCode are separate strings and nothing here joins them, so a caller
     * that needs a full number combines the two itself.
     */
    private String userMobile;
    private String userMobileCode;
    /**
     * Held as a plain string like the other fields, so it is written out with the rest whenever
     * the object is serialized.
     */
    private String userPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEmial() {
        return userEmial;
    }

    public void setUserEmial(String userEmial) {
        this.userEmial = userEmial;
    }

    public String getUserFirstname() {
        return userFirstname;
    }

    public void setUserFirstname(String userFirstname) {
        this.userFirstname = userFirstname;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getUserProfileUrl() {
        return userProfileUrl;
    }

    public void setUserProfileUrl(String userProfileUrl) {
        this.userProfileUrl = userProfileUrl;
    }

    public String getUserSocialType() {
        return userSocialType;
    }

    public void setUserSocialType(String userSocialType) {
        this.userSocialType = userSocialType;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserMobileCode() {
        return userMobileCode;
    }

    public void setUserMobileCode(String userMobileCode) {
        this.userMobileCode = userMobileCode;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
