package com.prirozo.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Serializable, so all four fields take part in Java serialization. The counts and checkbox states
 * are all Strings, and this class does no parsing to numbers or flags.
 */
public class Values implements Serializable {
    @c(a = "free_count")
    @a_2
    private String freeCount;
    @c(a = "paid_count")
    @a_2
    private String paidCount;
    @c(a = "free_checkbox")
    @a_2
    private String freeCheckbox;
    @c(a = "paid_checkbox")
    @a_2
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
