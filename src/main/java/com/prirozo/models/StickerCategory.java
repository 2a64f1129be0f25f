package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A category of a category group. Parcelable because ExpandableGroup needs it and it is returned as
 * the "sticker_category" extra.
 */
public class StickerCategory implements Parcelable {

    private int id;
    @SerializedName("label")
    private String name;
    @SerializedName("parent")
    private int parentId;

    public StickerCategory() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected StickerCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parentId = in.readInt();
    }

    public static final Creator<StickerCategory> CREATOR = new Creator<StickerCategory>() {
        @Override
        public StickerCategory createFromParcel(Parcel in) {
            return new StickerCategory(in);
        }

        @Override
        public StickerCategory[] newArray(int size) {
            return new StickerCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(parentId);
    }

    /**
     * Equal by id alone, so a selected category matches its entry in a newly built list. Null or
     * another type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof StickerCategory) && this.id == ((StickerCategory) obj).getId();
    }

    @Override
    public int hashCode() {
        return id;
    }
}
