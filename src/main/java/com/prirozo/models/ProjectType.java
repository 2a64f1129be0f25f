package com.prirozo.models;

/**
 * A project type or required service offered in the enquiry form.
 */
public class ProjectType {

    private int id;
    private String name;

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

    /**
     * Returns the name, which is what the spinner shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
