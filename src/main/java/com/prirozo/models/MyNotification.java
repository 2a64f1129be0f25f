/*
 * Holds one notification entry in plain mutable fields, each with a getter and setter and no
 * checks or defaults beyond Java's own. id and isRead start at 0 and every string starts at null.
 * Nothing in the class ties the fields together. For instance, nothing checks that action agrees
 * with whether stickerId or stickerCategoryId is set.
 */
package com.prirozo.models;

/**
 * One entry of the notification list.
 */
public class MyNotification {

    private int id;
    private String message;
    /**
     * Kept as text, with no parsing or formatting here, so it appears exactly as it was set.
     */
    private String date;
    /**
     * 1 when read, 0 when unread.
     */
    private int isRead;
    /**
     * What a tap opens: e.g. "general" or "detail".
     */
    private String action;
    private String primary_image;
    private String secondary_image;
    private String small_icon;
    /**
     * Both this and stickerCategoryId are strings, unlike the int id, so a caller that needs a
     * number must convert them itself.
     */
    private String stickerId;
    private String stickerCategoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPrimary_image() {
        return primary_image;
    }

    public void setPrimary_image(String primary_image) {
        this.primary_image = primary_image;
    }

    public String getSecondary_image() {
        return secondary_image;
    }

    public void setSecondary_image(String secondary_image) {
        this.secondary_image = secondary_image;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setSmall_icon(String small_icon) {
        this.small_icon = small_icon;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getStickerCategoryId() {
        return stickerCategoryId;
    }

    public void setStickerCategoryId(String stickerCategoryId) {
        this.stickerCategoryId = stickerCategoryId;
    }
}
