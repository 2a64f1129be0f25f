package com.prirozo.models.hotLeadsAssigneeList;

/**
 * A user a hot lead can be assigned to.
 */
public class Datum {

    private int id;
    private String name;
    /**
     * True when the lead is already assigned to this user.
     */
    private boolean isAssign;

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

    public boolean getIsAssign() {
        return isAssign;
    }

    public void setIsAssign(boolean isAssign) {
        this.isAssign = isAssign;
    }
}
