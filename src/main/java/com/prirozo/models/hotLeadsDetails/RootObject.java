package com.prirozo.models.hotLeadsDetails;

/**
 * Answer of the hot lead detail request.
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
