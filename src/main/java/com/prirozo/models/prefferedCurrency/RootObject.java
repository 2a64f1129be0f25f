/*
 * Holds the currency list under data, which starts null and stays null until setData is called.
 */
package com.prirozo.models.prefferedCurrency;

import java.util.ArrayList;

/**
 * Answer of the currency list request.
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
