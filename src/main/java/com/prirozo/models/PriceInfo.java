/*
 * Holds a pricing basis and a base price, both as strings kept as given, with no parsing and no
 * check that they agree.
 */
package com.prirozo.models;

public class PriceInfo {
    private String priceBasedOn;
    private String basePrice;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getPriceBasedOn() {
        return priceBasedOn;
    }

    public void setPriceBasedOn(String priceBasedOn) {
        this.priceBasedOn = priceBasedOn;
    }
}
