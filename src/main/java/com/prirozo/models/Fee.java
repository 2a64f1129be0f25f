package com.prirozo.models;

/**
 * An amount of money with its currency, as shown on the payment status screen.
 */
public class Fee {

    private String currency;
    private String amount;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Renders as "currency amount", e.g. "INR 1200". A missing currency gives the amount alone.
     */
    @Override
    public String toString() {
        return (currency != null ? currency + " " : "") + (amount != null ? amount : "");
    }
}
