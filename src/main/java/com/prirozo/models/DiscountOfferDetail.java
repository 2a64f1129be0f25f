package com.prirozo.models;

/**
 * Discount offer of a subscriber. The screen reads the offer straight from the JSON answer, so this
 * holds no data yet.
 */
public class DiscountOfferDetail {
}
