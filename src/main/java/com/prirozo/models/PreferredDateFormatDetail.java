/*
 * One selectable option with an int ID, a Value string and a Description string. The fields are
 * set and read as given, and they default to 0 and null until set.
 */
package com.prirozo.models;

public class PreferredDateFormatDetail {

    private int ID;
    private String Value;
    private String Description;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
