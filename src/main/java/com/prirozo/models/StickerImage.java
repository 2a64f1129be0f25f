package com.prirozo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a sticker. Parcelable because lists of them are passed between screens.
 */
public class StickerImage implements Parcelable {

    /**
     * The server id, 0 for an image not yet saved with a sticker.
     */
    private int id;
    private String name;
    private String url;
    /**
     * Local file path of a picked image; null for one loaded from the server.
     */
    private String path;
    /**
     * 1 for the primary image, 0 otherwise.
     */
    @SerializedName("isPrimary")
    private int primery;

    public StickerImage() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected StickerImage(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        path = in.readString();
        primery = in.readInt();
    }

    public static final Creator<StickerImage> CREATOR = new Creator<StickerImage>() {
        @Override
        public StickerImage createFromParcel(Parcel in) {
            return new StickerImage(in);
        }

        @Override
        public StickerImage[] newArray(int size) {
            return new StickerImage[size];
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPrimery() {
        return primery;
    }

    public void setPrimery(int primery) {
        this.primery = primery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(primery);
    }
}
