package com.prirozo.models.hotLeadsListing;

/**
 * A hot lead, or a date header when viewType is 1.
 */
public class Hotlead {

    private int id;
    private int projectId;
    private String firmname;
    private String profileImage;
    private String verificationStatus;
    private String subscriberCategory;
    private String city;
    private String country;
    /**
     * 0 until the lead is opened.
     */
    private int isNew;
    private long datetimestamp;
    /**
     * Formatted date; set on header items only.
     */
    private String date;
    /**
     * 1 for a date header, 0 for a lead.
     */
    private int viewType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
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

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getDatetimestamp() {
        return datetimestamp;
    }

    public void setDatetimestamp(long datetimestamp) {
        this.datetimestamp = datetimestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Equal to a header item (view type 1) with the same date, so a date header is added to the
     * list only once. A null date on this object never matches.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Hotlead) && date != null && date.equals(((Hotlead) obj).getDate())
                && ((Hotlead) obj).getViewType() == 1;
    }

    @Override
    public int hashCode() {
        return date != null ? date.hashCode() : 0;
    }
}
