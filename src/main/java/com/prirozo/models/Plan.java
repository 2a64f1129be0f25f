package com.prirozo.models;

/**
 * The plan part of MyPlan.
 */
public class Plan {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
