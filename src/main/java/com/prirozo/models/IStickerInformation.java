/*
 * Flat record of one sticker. It holds sticker, subscriber and type ids, display strings, image
 * urls, pricing, a like counter, several int flags, and nested price, provider and dealer objects.
 * No field carries a SerializedName annotation, so under Gson's default naming any JSON keys must
 * match the field names exactly. The class only stores values: nothing is derived, validated or
 * kept consistent between fields. Because equals is not overridden, two instances are equal only
 * when they are the same object.
 */
package com.prirozo.models;

import java.util.List;

public class IStickerInformation {

    /**
     * Flag-like values such as isPartner, byAdmin, isMyLike, isMyFavorite, isPinned, isMy and
     * customization are ints, not booleans. Callers compare numbers, and a value never set reads
     * as 0.
     */
    private int isPartner;
    /**
     * Pricing exists in two shapes: this nested PriceInfo holds strings, while basePrice and
     * currency below sit directly on this object, and nothing keeps them in step.
     */
    private PriceInfo priceInfo;
    /**
     * An int cannot hold a fractional amount such as 9.50; this value is separate from the string
     * base price inside PriceInfo.
     */
    private int basePrice    ;
    private String currency    ;
    private String url    ;
    private int byAdmin;
    private int subscriberId;
    private int stickerId;
    private String stickerName;
    private String brandName;
    private String categoryName;
    private String description;
    /**
     * The getter returns this same list reference, so a caller that changes the returned list also
     * changes this object's list.
     */
    private List<String> imageUrls;
    private int stickerTypeCode;
    private int likes;
    private int isMyLike;
    private int isMyFavorite;
    private int isPinned;
    private ProviderInfo providerInfo;
    /**
     * DealerInfo declares no members, so this field carries nothing beyond whether an instance is
     * present or null.
     */
    private DealerInfo dealerInfo;
    private int discount;
    /**
     * Price basis, document and design style arrive here as plain strings. ISticker holds them as
     * PriceBasedOn, Document and DesignStyle objects instead, so converting between the two needs
     * a lookup by name or code.
     */
    private String priceBasedOn    ;
    private int customization;
    private String document    ;
    private String designStyleName    ;
    private int isMy    ;
    private String videoId    ;

    public int getIsPartner() {
        return isPartner;
    }

    public void setIsPartner(int isPartner) {
        this.isPartner = isPartner;
    }

    public String getPriceBasedOn() {
        return priceBasedOn;
    }

    public void setPriceBasedOn(String priceBasedOn) {
        this.priceBasedOn = priceBasedOn;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public int getByAdmin() {
        return byAdmin;
    }

    public void setByAdmin(int byAdmin) {
        this.byAdmin = byAdmin;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public String getStickerName() {
        return stickerName;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getStickerTypeCode() {
        return stickerTypeCode;
    }

    public void setStickerTypeCode(int stickerTypeCode) {
        this.stickerTypeCode = stickerTypeCode;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIsMyLike() {
        return isMyLike;
    }

    public void setIsMyLike(int isMyLike) {
        this.isMyLike = isMyLike;
    }

    public int getIsMyFavorite() {
        return isMyFavorite;
    }

    public void setIsMyFavorite(int isMyFavorite) {
        this.isMyFavorite = isMyFavorite;
    }

    public int getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    public ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public void setProviderInfo(ProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    public DealerInfo getDealerInfo() {
        return dealerInfo;
    }

    public void setDealerInfo(DealerInfo dealerInfo) {
        this.dealerInfo = dealerInfo;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public int getCustomization() {
        return customization;
    }

    public void setCustomization(int customization) {
        this.customization = customization;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDesignStyleName() {
        return designStyleName;
    }

    public void setDesignStyleName(String designStyleName) {
        this.designStyleName = designStyleName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getIsMy() {
        return isMy;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }
}
