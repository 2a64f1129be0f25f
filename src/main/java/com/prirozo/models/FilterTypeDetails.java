/*
 * Holds one filter choice: a title, a numeric filter type id and a mutable checked flag. The flag
 * starts false until setChecked changes it, and nothing ties it to the other two fields.
 */
package com.prirozo.models;

public class FilterTypeDetails {

   private String filterTitle;
   private int filterTypeId;
   private boolean isChecked;

    public String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public int getFilterTypeId() {
        return filterTypeId;
    }

    public void setFilterTypeId(int filterTypeId) {
        this.filterTypeId = filterTypeId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
