/*
 * Holds one profession sub-category as four strings with plain accessors, pairing subCategoryId
 * and its name with the parent categoryId.
 */
package com.prirozo.models;

/**
 * A profession sub-category as stored by SubCategoryDao.
 */
public class SubCategoryDetails {

    private String categoryId;
    private String subCategoryId;
    private String subCategoryName;
    /**
     * A string rather than a boolean, and no values are checked here, so callers must compare
     * against the exact text they expect.
     */
    private String isFirm;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getIsFirm() {
        return isFirm;
    }

    public void setIsFirm(String isFirm) {
        this.isFirm = isFirm;
    }
}
