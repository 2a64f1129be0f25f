/*
 * Gson maps a user profile from JSON into names, contacts, a salutation code and a mobile
 * verification status. Address and business details arrive as nested objects, and each is null
 * when its key is absent. jobTitle has no @SerializedName, so it uses Gson's field-name mapping.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    /**
     * The salutation field holds one of these codes; a missing key leaves it at 0, which matches
     * neither.
     */
    public static final int SALUTATION_MRS = 1;
    public static final int SALUTATION_MR = 2;
    /**
     * The JSON key is spelled "saluation" exactly; changing it to match the field name would stop
     * the value being read.
     */
    @SerializedName("saluation")
    private int salutation;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    /**
     * Stored as a raw int read from "mobileVerify"; this class gives no meaning to its values, and
     * a missing key leaves 0.
     */
    @SerializedName("mobileVerify")
    private int mobileVerificationStatus;
    @SerializedName("address")
    private Address address;
    @SerializedName("business_details")
    private BusinessDetails businessDetails;
    /**
     * The JSON key "country_code" fills countryDialCode, so code that searches by field name won't
     * find the key directly.
     */
    @SerializedName("country_code")
    private String countryDialCode;

    public int getSalutation() {
        return salutation;
    }

    public void setSalutation(int salutation) {
        this.salutation = salutation;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public int getMobileVerificationStatus() {
        return mobileVerificationStatus;
    }

    public void setMobileVerificationStatus(int mobileVerificationStatus) {
        this.mobileVerificationStatus = mobileVerificationStatus;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public BusinessDetails getBusinessDetails() {
        return businessDetails;
    }

    public void setBusinessDetails(BusinessDetails businessDetails) {
        this.businessDetails = businessDetails;
    }

    private String jobTitle;

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCountryDialCode() {
        return countryDialCode;
    }

    public void setCountryDialCode(String countryDialCode) {
        this.countryDialCode = countryDialCode;
    }
}
