/*
 * Mutable holder of one home-list card, filled field by field through setters and read back
 * through getters, with no checks or derived values. It is sent between screens by Java
 * serialization, so each field type must stay Serializable. The strings, ints, ArrayLists of
 * String and MyCount, and CardDetails all are, and a new non-Serializable field would make writing
 * the extra fail. Strings and lists start null and ints start 0 until set.
 */
package com.prirozo.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One card of the home list, filled by hand from the JSON answer or from HomeStickerDao.
 * Serializable because it is passed as the "sticker_details" extra, so MyCount and CardDetails are
 * Serializable too.
 */
public class HomeStickerDetails implements Serializable {

    private String id;
    private String subscriberId;
    private String stickerName;
    private String brand;
    private String country;
    private String imageUrl;
    /**
     * The category code as a string, e.g. "15001"; callers parse it.
     */
    private String stickerCategoryId;
    private String productCategoryId;
    /**
     * Visibility as the string received; no set of values is enforced here.
     */
    private String visibility;
    /**
     * The like count as a string; callers parse it with Integer.parseInt.
     */
    private String likes;
    /**
     * Int flag, not boolean, and 0 until set; no range is enforced here, so any int can be stored.
     */
    private int isliked;
    /**
     * Favourite state as an int, 0 until set, kept apart from isliked.
     */
    private int isfavorite;
    private String videoId;
    /**
     * Pinned state as an int, 0 until set.
     */
    private int isPinned;
    private String url;
    /**
     * Whole-number discount as received; no unit or range is enforced here, so it may exceed
     * basePrice.
     */
    private int discount;
    /**
     * An int, so a fractional price cannot be held; 0 until set.
     */
    private int basePrice;
    private String priceBasedOn;
    /**
     * Partner state as an int, 0 until set.
     */
    private int isPartner;
    /**
     * Name of a CardType constant, e.g. "IMAGE" or "GALLERY".
     */
    private String type;
    /**
     * Kept as the string received; nothing here parses it as a date.
     */
    private String publishedDate;
    /**
     * Null until set; the setter keeps the list it is given, not a copy.
     */
    private ArrayList<String> galleryImages;
    private ArrayList<MyCount> myCounts;
    /**
     * Null until set; written out together with this card when it is serialized.
     */
    private CardDetails cardDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStickerCategoryId() {
        return stickerCategoryId;
    }

    public void setStickerCategoryId(String stickerCategoryId) {
        this.stickerCategoryId = stickerCategoryId;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /**
     * Returns the raw text; a null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getIsliked() {
        return isliked;
    }

    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public String getPriceBasedOn() {
        return priceBasedOn;
    }

    public void setPriceBasedOn(String priceBasedOn) {
        this.priceBasedOn = priceBasedOn;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(int isPartner) {
        this.isPartner = isPartner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this card.
     */
    public ArrayList<String> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(ArrayList<String> galleryImages) {
        this.galleryImages = galleryImages;
    }

    public ArrayList<MyCount> getMyCounts() {
        return myCounts;
    }

    public void setMyCounts(ArrayList<MyCount> myCounts) {
        this.myCounts = myCounts;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }
}
