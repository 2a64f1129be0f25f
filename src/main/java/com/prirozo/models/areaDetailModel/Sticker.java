/*
 * Holds a sticker pinned to a project or area, and also serves as a heading row in the same list.
 * Heading items set projectID and projectName, and viewType tells the two kinds apart. Because the
 * class is Serializable with no transient fields, every field travels when it is passed as an
 * argument. Id fields differ in type: id and sticker_category_id are ints, while pinId, areaId,
 * areapinId, product_category_id and subscriberId are strings, so comparisons must use the
 * matching type.
 */
package com.prirozo.models.areaDetailModel;

import java.io.Serializable;

/**
 * A sticker pinned to a project or an area. Serializable because it is passed as the "DAO" argument
 * of StickerMoreDialogFragment.
 */
public class Sticker implements Serializable {

    private int id;
    /**
     * pinId, areaId and areapinId are strings that are stored as set, with no check that they
     * agree with one another.
     */
    private String pinId;
    private String areaId;
    private String areapinId;
    private String brand;
    private String stickerCountry;
    private String stickerName;
    /**
     * The field keeps its snake_case name while its accessors are getProductCategoryId and
     * setProductCategoryId. Java serialization records the field name, not the accessor name.
     */
    private String product_category_id;
    /**
     * An int, unlike product_category_id, so a value that was never set reads as 0 rather than
     * null.
     */
    private int sticker_category_id;
    private String image_url;
    private String videoId;
    private String email;
    private String detailUrl;
    private String notes;
    /**
     * 1 when shortlisted, 0 otherwise.
     */
    private int isApproved;
    /**
     * An int that is 0 until set, like every int field here. Its accessors keep the underscore in
     * their names.
     */
    private int by_self;
    /**
     * A string like the other ids in this class except id and sticker_category_id.
     */
    private String subscriberId;
    /**
     * Set only on heading items (ProjectStickyModel): the id of the area.
     */
    private String projectID;
    /**
     * Set only on heading items: the name of the area.
     */
    private String projectName;
    /**
     * CardType ordinal; TEXTHEADING marks a heading item.
     */
    private int viewType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPinId() {
        return pinId;
    }

    public void setPinId(String pinId) {
        this.pinId = pinId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreapinId() {
        return areapinId;
    }

    public void setAreapinId(String areapinId) {
        this.areapinId = areapinId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getStickerCountry() {
        return stickerCountry;
    }

    public void setStickerCountry(String stickerCountry) {
        this.stickerCountry = stickerCountry;
    }

    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public String getProductCategoryId() {
        return product_category_id;
    }

    public void setProductCategoryId(String product_category_id) {
        this.product_category_id = product_category_id;
    }

    public int getStickerCategoryId() {
        return sticker_category_id;
    }

    public void setStickerCategoryId(int sticker_category_id) {
        this.sticker_category_id = sticker_category_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public int getBy_self() {
        return by_self;
    }

    public void setBy_self(int by_self) {
        this.by_self = by_self;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
