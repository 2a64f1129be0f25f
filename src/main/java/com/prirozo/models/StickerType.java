/*
 * Holds a sticker type as a numeric code and a display name. Gson can fill it from "code" and
 * "name", and it implements Parcelable so Android can write it to a Parcel and rebuild it.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a type of sticker
 */

public class StickerType implements Parcelable {
    @SerializedName("code")
    private int code;
    @SerializedName("name")
    private String name;

    public StickerType() {

    }

    public StickerType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Reads code and then name, the same order writeToParcel writes them; changing one order
     * without the other mixes the fields up.
     */
    protected StickerType(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<StickerType> CREATOR = new Creator<StickerType>() {
        @Override
        public StickerType createFromParcel(Parcel in) {
            return new StickerType(in);
        }

        @Override
        public StickerType[] newArray(int size) {
            return new StickerType[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StickerType) {
            // Equality uses the code alone, so (4, "A") equals (4, "B"). Null fails the instanceof
            // test, and other types fall back to identity.
            return ((StickerType) obj).getCode() == this.code;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        // Returns the name, so converting to a string shows the label, or null when no name was
        // set.
        return name;
    }
}
