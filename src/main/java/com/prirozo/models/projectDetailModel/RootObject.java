package com.prirozo.models.projectDetailModel;

import com.prirozo.models.areaDetailModel.Sticker;

import java.util.ArrayList;

/**
 * Answer of the project detail request: the stickers pinned to the project.
 */
public class RootObject {

    private ArrayList<Sticker> data = null;

    public ArrayList<Sticker> getData() {
        return data;
    }

    public void setData(ArrayList<Sticker> data) {
        this.data = data;
    }
}
