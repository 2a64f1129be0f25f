/*
 * Holds one user of the account as seven strings and moves it between screens in a Parcel.
 * writeToParcel writes the fields in a fixed order, userId first and countryCode last. The Parcel
 * constructor, which CREATOR calls, reads them back in the same order. Since every field is a
 * string, a mismatch in that order would not fail. Instead it would silently put values into the
 * wrong fields.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user of the account. Parcelable because it is passed as the "userDetails" extra.
 */
public class UserListDetails implements Parcelable {

    private String userId;
    private String firstName;
    private String lastname;
    private String emailId;
    /**
     * Held apart from countryCode, and nothing here joins the two into one number.
     */
    private String mobileNumber;
    /**
     * "1" for Mrs, "2" for Mr.
     */
    private String salutation;
    private String countryCode;

    public UserListDetails() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserListDetails(Parcel in) {
        // readString returns null wherever writeToParcel wrote a null, so fields that were never
        // set stay null after the round trip.
        userId = in.readString();
        firstName = in.readString();
        lastname = in.readString();
        emailId = in.readString();
        mobileNumber = in.readString();
        salutation = in.readString();
        countryCode = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances from a Parcel. newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<UserListDetails> CREATOR = new Creator<UserListDetails>() {
        @Override
        public UserListDetails createFromParcel(Parcel in) {
            return new UserListDetails(in);
        }

        @Override
        public UserListDetails[] newArray(int size) {
            return new UserListDetails[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched with the Parcel constructor: seven strings, userId through
        // countryCode.
        dest.writeString(userId);
        dest.writeString(firstName);
        dest.writeString(lastname);
        dest.writeString(emailId);
        dest.writeString(mobileNumber);
        dest.writeString(salutation);
        dest.writeString(countryCode);
    }
}
