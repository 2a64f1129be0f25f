package com.prirozo.models.hotLeadsListing;

/**
 * Answer of the hot lead list request.
 */
public class RootObject {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
