/*
 * Serializable data holder for one item's details, pairing plain fields with a ConnectInfo object;
 * every member is a direct getter or setter, and none of them validates or transforms its value.
 */
package com.prirozo.models.projectDetailModel;

import com.prirozo.models.areaDetailModel.ConnectInfo;

import java.io.Serializable;

/**
 * Java serialization of an instance also serializes connect, so it fails with
 * NotSerializableException if a non-null ConnectInfo is not itself serializable.
 */
public class Datum implements Serializable {

    private int id;

    private String brand;

    /**
     * Snake_case fields are exposed through camelCase accessors, for example product_category_id
     * through getProductCategoryId; this category id is a String while sticker_category_id is an
     * int.
     */
    private String product_category_id;

    private String stickerCountry;

    private String image_url;

    private int sticker_category_id;

    private String pinId;

    private String videoId;

    /**
     * Stored as an int, so any integer set here is returned unchanged by getIsApproved.
     */
    private int isApproved;
    /**
     * this is used to keep info about connections
     */
    private ConnectInfo connect;

    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductCategoryId() {
        return product_category_id;
    }

    public void setProductCategoryId(String product_category_id) {
        this.product_category_id = product_category_id;
    }

    public String getStickerCountry() {
        return stickerCountry;
    }

    public void setStickerCountry(String stickerCountry) {
        this.stickerCountry = stickerCountry;
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setImageUrl(String image_url) {
        this.image_url = image_url;
    }

    public int getStickerCategoryId() {
        return sticker_category_id;
    }

    public void setStickerCategoryId(int sticker_category_id) {
        this.sticker_category_id = sticker_category_id;
    }

    public String getPinId() {
        return pinId;
    }

    public void setPinId(String pinId) {
        this.pinId = pinId;
    }

    public ConnectInfo getConnect() {
        return connect;
    }

    public void setConnect(ConnectInfo connect) {
        this.connect = connect;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
