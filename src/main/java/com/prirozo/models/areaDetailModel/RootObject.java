/*
 * Wraps the list of area entries. data is null until set, so callers must handle null as well as
 * an empty list.
 */
package com.prirozo.models.areaDetailModel;

import java.util.ArrayList;

/**
 * Answer of the area detail request.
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
