/*
 * Sticker record filled by Gson from JSON, where SerializedName maps server keys such as
 * productCategory, designstyle and Imagearray onto differently named fields. It bundles related
 * objects: type, category, design style, document, pricing basis, brand and a list of images. The
 * price is kept as a string exactly as sent. Instances compare equal by id alone, so list lookups
 * and removals match a sticker even when its other fields differ.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ISticker {

    private int id;
    private String name;
    private StickerType stickerType;

    @SerializedName("productCategory")
    private StickerCategory category;
    @SerializedName("designstyle")
    private DesignStyle designStyle;
    private Document document;
    @SerializedName("pricebasedOn")
    private PriceBasedOn priceBasedOn;
    /**
     * Kept as a String, so no numeric rounding happens here; callers that compute with it must
     * parse it themselves.
     */
    @SerializedName("Productprice")
    private String price;
    @SerializedName("Imagearray")
    private List<StickerImage> images;
    /**
     * Plain int values with no annotation are matched by their own names under Gson's default
     * naming, and a missing key leaves them at 0.
     */
    private int customization;
    private Brand brand;
    private String notes;
    @SerializedName("ispublish")
    private int published;

    /**
     * Only id is compared, so two stickers with id 7 are equal even if their names or prices
     * differ. A non-null object of another type goes to Object.equals, which compares identity and
     * so returns false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if(obj != null){
            if (obj instanceof ISticker){
                res = this.id == ((ISticker)obj).getId();
            }else {
                res = super.equals(obj);
            }
        }
        return res ;
    }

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

    public StickerType getStickerType() {
        return stickerType;
    }

    public void setStickerType(StickerType stickerType) {
        this.stickerType = stickerType;
    }

    public StickerCategory getCategory() {
        return category;
    }

    public void setCategory(StickerCategory category) {
        this.category = category;
    }

    public PriceBasedOn getPriceBasedOn() {
        return priceBasedOn;
    }

    public void setPriceBasedOn(PriceBasedOn priceBasedOn) {
        this.priceBasedOn = priceBasedOn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<StickerImage> getImages() {
        return images;
    }

    public void setImages(List<StickerImage> images) {
        this.images = images;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getCustomization() {
        return customization;
    }

    public void setCustomization(int customization) {
        this.customization = customization;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public DesignStyle getDesignStyle() {
        return designStyle;
    }

    public void setDesignStyle(DesignStyle designStyle) {
        this.designStyle = designStyle;
    }
}
