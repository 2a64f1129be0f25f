package com.prirozo.models.areaDetailModel;

import java.util.ArrayList;

/**
 * An area of a project with the stickers pinned to it.
 */
public class Datum {

    private String id;
    private String name;
    /**
     * Null when the answer has no stickers key.
     */
    private ArrayList<Sticker> stickers = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }
}
