/*
 * Holds one plan feature row as a title, a slug and a Values object, read and set through plain
 * accessors with no checks. For a non-null values to serialize along with this object, Values must
 * itself be Serializable.
 */
package com.prirozo.models;

import java.io.Serializable;

/**
 * One feature row of a plan. Serializable because PlanData is.
 */
public class Payload implements Serializable {

    private String title;
    private String slug;
    private Values values;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }
}
