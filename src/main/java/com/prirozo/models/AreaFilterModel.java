/*
 * Parcelable holder for one area with a selection flag. writeToParcel writes areaId, areaName,
 * then the flag as a byte, and the Parcel constructor reads them back in that exact order, so the
 * two must change together. Android rebuilds instances and arrays through CREATOR.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One area of a project, with a selection flag, as passed in a list to the area cost estimate
 * screen.
 */
public class AreaFilterModel implements Parcelable {

    private String areaId;
    private String areaName;
    private boolean selected;

    /**
     * Needed next to the Parcel constructor so instances can be built empty and filled through
     * setters.
     */
    public AreaFilterModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AreaFilterModel(Parcel in) {
        areaId = in.readString();
        areaName = in.readString();
        // Any non-zero byte counts as selected; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<AreaFilterModel> CREATOR = new Creator<AreaFilterModel>() {
        @Override
        public AreaFilterModel createFromParcel(Parcel in) {
            return new AreaFilterModel(in);
        }

        @Override
        public AreaFilterModel[] newArray(int size) {
            return new AreaFilterModel[size];
        }
    };

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
