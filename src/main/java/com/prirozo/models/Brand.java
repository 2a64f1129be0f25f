package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A brand a sticker can carry.
 */
public class Brand implements Parcelable {

    private int code;
    private String name;

    public Brand() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Brand(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
    }

    /**
     * Brands are equal by code alone, so a selected brand matches its row in a freshly loaded list.
     * Null or another type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Brand) && this.code == ((Brand) obj).getCode();
    }

    @Override
    public int hashCode() {
        return code;
    }
}
