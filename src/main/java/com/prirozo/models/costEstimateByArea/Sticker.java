/*
 * Holds one line of an area cost estimate as a plain bean: each private field has only a getter
 * and setter pair, with no checks or derived values. The same type serves both sticker rows and
 * heading rows, and viewType tells them apart. Approval is an int flag here, while Costestimate in
 * the project estimate keeps the same flag as a string.
 */
package com.prirozo.models.costEstimateByArea;

import com.prirozo.models.PriceBasedOn;

/**
 * A sticker line of an area cost estimate.
 */
public class Sticker {

    private int stickerId;
    /**
     * The pin id is kept as a string, while stickerId is an int.
     */
    private String areaPinId;
    private String name;
    /**
     * 1 when approved.
     */
    private int isApproved;
    /**
     * Unit price; 0 or less means none was set.
     */
    private double price;
    private int quantity;
    /**
     * Stays null until setPriceBasedOn is called.
     */
    private PriceBasedOn priceBasedOn;
    /**
     * The thumbnail URL and the full image URL are stored separately, and either may stay null.
     */
    private String thumbImageUrl;
    private String imageUrl;
    /**
     * Set on heading items (AreaStickyModel).
     */
    private String areaName;
    /**
     * Total of the area, set on heading items.
     */
    private double areaPrice;
    /**
     * CardType ordinal; TEXTHEADING marks a heading item.
     */
    private int viewType;

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public String getAreaPinId() {
        return areaPinId;
    }

    public void setAreaPinId(String areaPinId) {
        this.areaPinId = areaPinId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Stores any value unchanged, including 0 or negatives, which by the field's rule mean no
     * price was set.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public PriceBasedOn getPriceBasedOn() {
        return priceBasedOn;
    }

    public void setPriceBasedOn(PriceBasedOn priceBasedOn) {
        this.priceBasedOn = priceBasedOn;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getAreaPrice() {
        return areaPrice;
    }

    public void setAreaPrice(double areaPrice) {
        this.areaPrice = areaPrice;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Any int is stored; nothing checks it against the CardType ordinals.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
