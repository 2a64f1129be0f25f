/*
 * Plain holder for one record's fields, each read and written through its own getter and setter
 * with no validation or conversion; the creator is stored as an int while the modifier and both
 * timestamps are strings.
 */
package com.prirozo.models.prefferedCurrency;

public class Datum {

    private int ID;
    private String Name;
    /**
     * An int rather than a boolean, so any integer is kept and returned exactly as set.
     */
    private int IsActive;
    private int CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(int createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

}
