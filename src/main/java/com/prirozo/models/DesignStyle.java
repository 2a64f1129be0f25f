/*
 * Code-and-name value that Android can flatten into a Parcel and rebuild through CREATOR. Two
 * instances count as equal when their codes match, whatever their names.
 */
package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DesignStyle  implements Parcelable  {

    private int code;
    private String name;

    public DesignStyle() {
    }

    public DesignStyle(int code, String name) {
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
     * Reads the fields in the same order writeToParcel writes them, int first and then string;
     * swapping either side would misread the parcel.
     */
    protected DesignStyle(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<DesignStyle> CREATOR = new Creator<DesignStyle>() {
        @Override
        public DesignStyle createFromParcel(Parcel in) {
            return new DesignStyle(in);
        }

        @Override
        public DesignStyle[] newArray(int size) {
            return new DesignStyle[size];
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
     * Equality rests on code alone, so (3, "Modern") equals (3, "Classic"). Null gives false, and
     * any other type falls to Object.equals, an identity check that returns false here.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if(obj != null){
            if (obj instanceof DesignStyle){
                res = this.code == ((DesignStyle)obj).getCode();
            }else {
                res = super.equals(obj);
            }
        }
        return res ;
    }

}
