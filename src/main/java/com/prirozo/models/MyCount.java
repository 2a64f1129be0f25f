package com.prirozo.models;

import java.io.Serializable;

/**
 * A named count of the user's stickers, e.g. "Shops" with 3. Serializable because
 * HomeStickerDetails holds a list of them.
 */
public class MyCount implements Serializable {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
