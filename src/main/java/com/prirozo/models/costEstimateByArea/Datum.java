/*
 * One area entry in a cost estimate: an area name, a premium plan flag and that area's stickers.
 */
package com.prirozo.models.costEstimateByArea;

import java.util.ArrayList;

public class Datum {

    private String areaname;
    private boolean premiumplan;
    /**
     * Stays null until setStickers runs, and the getter returns this same list, so callers should
     * check for null and know their changes alter the stored list.
     */
    private ArrayList<Sticker> stickers = null;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public boolean getPremiumplan() {
        return premiumplan;
    }

    public void setPremiumplan(boolean premiumplan) {
        this.premiumplan = premiumplan;
    }

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }

}
