/*
 * Keeps a local copy of categories in category_table. insertCategories swaps the whole table for
 * the entries of a JSON array inside one transaction. getCategories reads the rows back as
 * CategoryDetails objects sorted by category_id. All methods work on the SQLiteDatabase handed to
 * the constructor.
 */
package com.prirozo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.models.CategoryDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryDao {

    private SQLiteDatabase database;

    public CategoryDao(SQLiteDatabase database) {
        this.database = database;
    }

    public void clearCategories() {

        database.execSQL("DELETE FROM category_table");
    }

    public void insertCategories(JSONArray categoryArray) {

        // Any failure undoes the whole replacement, so the earlier contents stay in place.
        database.beginTransaction();
        try {
            //first clear
            clearCategories();

            // Each element needs string fields code and name. A missing field throws a
            // JSONException, which the catch only logs; setTransactionSuccessful is then skipped,
            // so endTransaction rolls the whole batch back.
            for (int i = 0; i < categoryArray.length(); i++) {

                ContentValues values = new ContentValues();
                values.put("category_id",
                        categoryArray.getJSONObject(i).getString("code"));
                values.put("category_name",
                        categoryArray.getJSONObject(i).getString("name"));

                database.insert("category_table", null, values);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

    public List<CategoryDetails> getCategories() {

        // Null arguments select every column and every row, in ascending category_id order.
        Cursor cursor = database.query("category_table", null, null, null, null, null, "category_id ASC");
        List<CategoryDetails> list = new ArrayList<CategoryDetails>();

        while (cursor.moveToNext()) {
            list.add(cursorToCategory(cursor));
        }
        cursor.close();

        return list;
    }

    private CategoryDetails cursorToCategory(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        // category_id is read as an int and turned back into text on the model, so a stored 7
        // becomes "7".
        int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
        String categoryName = cursor.getString(cursor.getColumnIndex("category_name"));

        CategoryDetails list = new CategoryDetails();
        list.setCategoryId(categoryId+"");
        list.setCategoryName(categoryName);

        return list;

    }

}
