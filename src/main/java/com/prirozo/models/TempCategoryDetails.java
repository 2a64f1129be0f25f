/*
 * Keeps three subscription values in static fields, so one copy is shared by the whole process.
 * Each value reads as null until a setter or a direct write sets it.
 */
package com.prirozo.models;

public class TempCategoryDetails {
    /**
     * The fields are public, so code can also write them directly without the setters. Instances
     * made with the constructor hold no state of their own.
     */
    public static String isFirm;
    public static String subscriptionCategoryId;
    public static String subscriptionType;

    public TempCategoryDetails() {
    }

    public static String getIsFirm() {
        return isFirm;
    }

    public static void setIsFirm(String isFirm) {
        TempCategoryDetails.isFirm = isFirm;
    }

    public static String getSubscriptionCategoryId() {
        return subscriptionCategoryId;
    }

    public static void setSubscriptionCategoryId(String subscriptionCategoryId) {
        TempCategoryDetails.subscriptionCategoryId = subscriptionCategoryId;
    }

    public static String getSubscriptionType() {
        return subscriptionType;
    }

    public static void setSubscriptionType(String subscriptionType) {
        TempCategoryDetails.subscriptionType = subscriptionType;
    }
}
