/*
 * Subscription record filled from JSON. It pairs a Plan with start and end stamps, a Tax, two Fee
 * objects and a refund value. SerializedName maps each server key onto a field with a different
 * name.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

public class MyPlan {

    private Plan plan;
    /**
     * The start key is startTimesStamp while the end key is endTimeStamp. Each annotation must
     * match its key exactly, or the field stays 0.
     */
    @SerializedName("startTimesStamp")
    private long startTimeInSeconds;
    @SerializedName("endTimeStamp")
    private long endTimeInSeconds;
    @SerializedName("tax")
    private Tax tax;
    @SerializedName("percost")
    private Fee yearlyCost;
    @SerializedName("totalcost")
    private Fee totalPaid;
    /**
     * refund arrives as an int and is kept as is; nothing converts it to a boolean.
     */
    @SerializedName("refund")
    private int refundable;

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public long getStartTimeInSeconds() {
        return startTimeInSeconds;
    }

    public void setStartTimeInSeconds(long startTimeInSeconds) {
        this.startTimeInSeconds = startTimeInSeconds;
    }

    public long getEndTimeInSeconds() {
        return endTimeInSeconds;
    }

    public void setEndTimeInSeconds(long endTimeInSeconds) {
        this.endTimeInSeconds = endTimeInSeconds;
    }

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    public Fee getYearlyCost() {
        return yearlyCost;
    }

    public void setYearlyCost(Fee yearlyCost) {
        this.yearlyCost = yearlyCost;
    }

    public Fee getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(Fee totalPaid) {
        this.totalPaid = totalPaid;
    }

    public int getRefundable() {
        return refundable;
    }

    public void setRefundable(int refundable) {
        this.refundable = refundable;
    }
}
