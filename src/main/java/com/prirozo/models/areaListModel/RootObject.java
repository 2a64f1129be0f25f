/*
 * Wraps the area list. data is null until set, not empty, so readers must check for null first.
 */
package com.prirozo.models.areaListModel;

import java.util.ArrayList;

/**
 * Answer of the area list request.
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
