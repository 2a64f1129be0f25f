/*
 * Holds the tax line as two strings, a label and a value already formatted for display, so no
 * number is parsed or computed here.
 */
package com.prirozo.models;

/**
 * The tax line of MyPlan, ready to show.
 */
public class Tax {

    private String label;
    private String displayValue;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
