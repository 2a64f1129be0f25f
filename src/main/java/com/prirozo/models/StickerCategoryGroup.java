/*
 * Gson maps the JSON keys "id", "label" and "branch" into a group of StickerCategory items for the
 * expandable RecyclerView library's ExpandableGroup. The constructor hands the title and items to
 * the superclass and keeps the same references in name and stickerCategories.
 */
package com.prirozo.models;

import com.google.gson.annotations.SerializedName;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class StickerCategoryGroup extends ExpandableGroup<StickerCategory> {

    @SerializedName("id")
    private int id;
    @SerializedName("label")
    private String name;
    @SerializedName("branch")
    private List<StickerCategory> stickerCategories;

    public StickerCategoryGroup(int id, String title, List<StickerCategory> items) {
        super(title, items);
        this.id = id;
        this.name = title;
        this.stickerCategories = items;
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

    /**
     * This changes only this class's field, not the title given to ExpandableGroup in the
     * constructor; setStickerCategories likewise leaves the superclass's items as they were.
     */
    public void setName(String name) {
        this.name = name;
    }

    public List<StickerCategory> getStickerCategories() {
        return stickerCategories;
    }

    public void setStickerCategories(List<StickerCategory> stickerCategories) {
        this.stickerCategories = stickerCategories;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null) {
            if (obj instanceof StickerCategoryGroup) {
                StickerCategoryGroup stickerCategoryGroup = (StickerCategoryGroup) obj;
                // Groups match on id alone, so two groups with id 3 and different labels are
                // equal; null gives false, and any other type falls back to the superclass
                // comparison.
                equals = this.id == stickerCategoryGroup.getId();
            } else {
                equals = super.equals(obj);
            }
        }
        return equals;
    }
}
