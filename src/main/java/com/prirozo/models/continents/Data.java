package com.prirozo.models.continents;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A continent, country or city. Parcelable because lists of them are passed as the "list" extra.
 */
public class Data implements Parcelable {

    private int code;
    private String name;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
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
     * Equal by code alone, so an item passed in an extra matches the same item parsed again. Null
     * or another type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Data) && this.code == ((Data) obj).getCode();
    }

    @Override
    public int hashCode() {
        return code;
    }

    /**
     * Returns the name, so a list prints as "[A, B]".
     */
    @Override
    public String toString() {
        return name;
    }
}
