/*
 * Wraps the list of approval history entries. data starts as null, not empty, so a reader must
 * check for null before iterating.
 */
package com.prirozo.models.approveHistory;

import java.util.ArrayList;

/**
 * Answer of the approval history request.
 */
public class RootObject {

    private ArrayList<Datum> data = null;

    public ArrayList<Datum> getData() {
        return data;
    }

    public void setData(ArrayList<Datum> data) {
        this.data = data;
    }
}
