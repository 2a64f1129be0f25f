/*
 * Code-and-name pricing basis that can be flattened into an Android Parcel and rebuilt through
 * CREATOR; equality depends only on the code.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceBasedOn implements Parcelable  {

    private int code;
    private String name;

    public PriceBasedOn() {
    }

    public PriceBasedOn(int code, String name) {
        this.code = code;
        this.name = name;
    }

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

    /**
     * The order must mirror writeToParcel, int code first and then the name string, or the name
     * would be read from the wrong bytes.
     */
    protected PriceBasedOn(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<PriceBasedOn> CREATOR = new Creator<PriceBasedOn>() {
        @Override
        public PriceBasedOn createFromParcel(Parcel in) {
            return new PriceBasedOn(in);
        }

        @Override
        public PriceBasedOn[] newArray(int size) {
            return new PriceBasedOn[size];
        }
    };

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
     * Matches by code alone, so (2, "Per unit") equals (2, "Flat"). Null gives false, and any
     * other type falls to Object.equals, an identity check that returns false here.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if(obj != null){
            if (obj instanceof PriceBasedOn){
                res = this.code == ((PriceBasedOn)obj).getCode();
            }else {
                res = super.equals(obj);
            }
        }
        return res ;
    }

}
