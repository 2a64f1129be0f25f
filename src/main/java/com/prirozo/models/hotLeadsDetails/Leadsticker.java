/*
 * One lead sticker: its IDs, name, generation time text, image, video ID, a numeric timestamp and
 * who pinned it. Only brand and country carry @SerializedName, mapped from "brand" and "country".
 * StickersWithHeader builds its text from each sticker's ID through toString.
 */
package com.prirozo.models.hotLeadsDetails;

import com.google.gson.annotations.SerializedName;

public class Leadsticker {

    private int ID;
    private int StickerCategoryID;
    private String StickerName;
    private String GeneratedOn;
    private String StickerImage;
    private String videoId;
    /**
     * Kept as a long next to the GeneratedOn string; this class doesn't relate them, and a missing
     * key leaves 0.
     */
    private long datetimestamp;
    private PinnedBy pinnedby;

    /**
     * The JSON key "brand" fills brandName, and "country" fills countryName just below.
     */
    @SerializedName("brand")
    private String brandName;
    @SerializedName("country")
    private String countryName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStickerCategoryID() {
        return StickerCategoryID;
    }

    public void setStickerCategoryID(int StickerCategoryID) {
        this.StickerCategoryID = StickerCategoryID;
    }

    public String getStickerName() {
        return StickerName;
    }

    public void setStickerName(String stickerName) {
        this.StickerName = stickerName;
    }

    public String getGeneratedOn() {
        return GeneratedOn;
    }

    public void setGeneratedOn(String generatedOn) {
        this.GeneratedOn = generatedOn;
    }

    public String getStickerImage() {
        return StickerImage;
    }

    public void setStickerImage(String stickerImage) {
        this.StickerImage = stickerImage;
    }

    public long getDatetimestamp() {
        return datetimestamp;
    }

    public void setDatetimestamp(long datetimestamp) {
        this.datetimestamp = datetimestamp;
    }

    public PinnedBy getPinnedby() {
        return pinnedby;
    }

    public void setPinnedby(PinnedBy pinnedby) {
        this.pinnedby = pinnedby;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Turns the int ID into text, so ID 42 prints as "42". A list of these therefore prints as
        // "[42, 57]".
        return getID() + "";
    }
}
