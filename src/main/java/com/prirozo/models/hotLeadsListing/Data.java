package com.prirozo.models.hotLeadsListing;

import java.util.ArrayList;

/**
 * Data part of the hot lead list answer.
 */
public class Data {

    private ArrayList<Hotlead> hotleads = null;

    public ArrayList<Hotlead> getHotleads() {
        return hotleads;
    }

    public void setHotleads(ArrayList<Hotlead> hotleads) {
        this.hotleads = hotleads;
    }
}
