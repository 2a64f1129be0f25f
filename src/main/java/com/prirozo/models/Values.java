/*
 * Holds free and paid counts, each with a matching checkbox value, all read from snake_case JSON
 * keys as strings. It implements Serializable so the object can go through Java serialization, for
 * example inside an Android Bundle.
 */
package com.prirozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Values implements Serializable {
    @SerializedName("free_count")
    @Expose
    private String freeCount;
    /**
     * Counts are strings, so callers must parse them before doing arithmetic, and that parsing
     * fails on non-numeric text.
     */
    @SerializedName("paid_count")
    @Expose
    private String paidCount;
    @SerializedName("free_checkbox")
    @Expose
    private String freeCheckbox;
    @SerializedName("paid_checkbox")
    @Expose
    private String paidCheckbox;

    public String getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(String freeCount) {
        this.freeCount = freeCount;
    }

    public String getPaidCount() {
        return paidCount;
    }

    public void setPaidCount(String paidCount) {
        this.paidCount = paidCount;
    }

    public String getFreeCheckbox() {
        return freeCheckbox;
    }

    public void setFreeCheckbox(String freeCheckbox) {
        this.freeCheckbox = freeCheckbox;
    }

    public String getPaidCheckbox() {
        return paidCheckbox;
    }

    public void setPaidCheckbox(String paidCheckbox) {
        this.paidCheckbox = paidCheckbox;
    }

}
