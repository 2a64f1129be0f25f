/*
 * Pairs a tab name with a checked flag; checked starts false, and nothing here keeps just one tab
 * checked.
 */
package com.prirozo.models.projectCount;

/**
 * A filter tab of a project screen.
 */
public class ProjectCount {

    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
