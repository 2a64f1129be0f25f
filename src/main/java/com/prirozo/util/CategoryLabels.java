/*
 * Maps a numeric category id to a display label.
 */
package com.prirozo.util;

public class CategoryLabels {

    /**
     * Ids 15001 to 15004 each have their own label; any other id, including 0 or a negative one,
     * falls back to "Product", so the result is never null.
     */
    public static String getCategoryName(int id) {
        String categoryName;
        switch (id) {
            case 15001:
                categoryName = "Product";
                break;
            case 15002:
                categoryName = "Information/Article";
                break;
            case 15003:
                categoryName = "Design";
                break;
            case 15004:
                categoryName = "Service";
                break;
            default:
                categoryName = "Product";
        }
        return categoryName;
    }
}
