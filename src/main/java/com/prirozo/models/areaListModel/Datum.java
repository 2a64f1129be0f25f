/*
 * Describes one project area offered when pinning a sticker. It holds the area's id and name,
 * whether the sticker is already pinned there, and the pin's quantity, customization flag and
 * notes. isPinned and customization are ints where 1 means yes. Like quantity, they read 0 until
 * set.
 */
package com.prirozo.models.areaListModel;

/**
 * An area of a project as listed when pinning a sticker.
 */
public class Datum {

    private String id;
    private String name;
    /**
     * 1 when the sticker is already pinned to this area.
     */
    private int isPinned;
    /**
     * A string held independently of isPinned. Nothing here keeps the two in step.
     */
    private String areaPinId;
    /**
     * An int, so a quantity that was never set reads as 0 rather than null.
     */
    private int quantity;
    /**
     * 1 when customization is required.
     */
    private int customization;
    private String notes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    public String getAreaPinId() {
        return areaPinId;
    }

    public void setAreaPinId(String areaPinId) {
        this.areaPinId = areaPinId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getCustomization() {
        return customization;
    }

    public void setCustomization(int customization) {
        this.customization = customization;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
