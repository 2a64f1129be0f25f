/*
 * Holds one line of a project cost estimate as a plain bean of fields with getter and setter pairs
 * and no logic. Unlike the area estimate's Sticker, the approval flag and pinned_in_area are
 * strings whose set value is "1", and the pin id field is named pinId. No field is validated, so
 * price and quantity accept any value.
 */
package com.prirozo.models.costEstimateByProject;

import com.prirozo.models.PriceBasedOn;

/**
 * A sticker line of a project cost estimate.
 */
public class Costestimate {

    private int stickerId;
    private String pinId;
    private String name;
    /**
     * "1" when approved.
     */
    private String isApproved;
    /**
     * Unit price; 0 or less means none was set.
     */
    private double price;
    private int quantity;
    private PriceBasedOn priceBasedOn;
    private String thumbImageUrl;
    private String imageUrl;
    /**
     * "1" when the sticker is pinned in an area, which locks its quantity.
     */
    private String pinned_in_area;

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public String getPinId() {
        return pinId;
    }

    public void setPinId(String pinId) {
        this.pinId = pinId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsApproved() {
        return isApproved;
    }

    /**
     * Takes any string; only "1" counts as approved under the field's rule.
     */
    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * The quantity is stored even when pinned_in_area is "1"; this setter does no lock check of
     * its own.
     */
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

    public String getPinned_in_area() {
        return pinned_in_area;
    }

    public void setPinned_in_area(String pinned_in_area) {
        this.pinned_in_area = pinned_in_area;
    }
}
