package com.prirozo.models.continents;

import java.util.ArrayList;

/**
 * Answer of the continent and country list requests.
 */
public class RootObject {

    private ArrayList<Data> data = null;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }
}
