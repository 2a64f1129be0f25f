/*
 * Stores subcategory records in sub_category_table and reads them back by parent category.
 * saveSubCategories replaces the whole table from a JSON array inside one transaction.
 * getSubCategories queries the rows for one category_id and turns each into a SubCategoryDetails
 * through readSubCategory. The caller supplies the database, and this class never opens or closes
 * it.
 */
package com.prirozo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.models.SubCategoryDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SubCategoryDao {

	public SubCategoryDao(SQLiteDatabase database) {
		this.database = database;
	}

	private SQLiteDatabase database;

	public void clearSubCategories() {
		// Deletes every row; when called on its own it runs outside any transaction.
		database.execSQL("DELETE FROM sub_category_table");
	}

	public void saveSubCategories(JSONArray subCategories) {

		// Any failure undoes the whole replacement, so the earlier contents stay in place.
		database.beginTransaction();
		try {
			clearSubCategories();

			for (int i = 0; i < subCategories.length(); i++) {
				ContentValues values = new ContentValues();
				// Each object must have catId, name, isFirm, subType and parentId; getString
				// throws JSONException when one is missing, which aborts the whole save.
				values.put("sub_category_id", subCategories.getJSONObject(i).getString("catId"));
				values.put("sub_category_name", subCategories.getJSONObject(i).getString("name"));
				values.put("sub_category_isFirm", subCategories.getJSONObject(i).getString("isFirm"));
				values.put("sub_category_type", subCategories.getJSONObject(i).getString("subType"));
				values.put("category_id", subCategories.getJSONObject(i).getString("parentId"));
				database.insert("sub_category_table", null, values);
			}
			// This is reached only after every row is inserted; without it, endTransaction rolls
			// the changes back.
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			database.endTransaction();
		}

	}

	private SubCategoryDetails readSubCategory(Cursor cursor) {
		if (cursor == null)
			return null;

		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
		int subCategoryId = cursor.getInt(cursor.getColumnIndex("sub_category_id"));
		String subCategoryName = cursor.getString(cursor.getColumnIndex("sub_category_name"));
		int subCategoryType = cursor.getInt(cursor.getColumnIndex("sub_category_type"));
		int subCategoryIsFirm = cursor.getInt(cursor.getColumnIndex("sub_category_isFirm"));

		SubCategoryDetails subCategoryDetails = new SubCategoryDetails();
		// Numeric columns are turned back into strings for the model, so a category_id of 7
		// becomes "7".
		subCategoryDetails.setCategoryId(categoryId + "");
		subCategoryDetails.setSubCategoryId(subCategoryId + "");
		subCategoryDetails.setSubCategoryName(subCategoryName);
		subCategoryDetails.setIsFirm(subCategoryIsFirm + "");
		return subCategoryDetails;
	}

	public List<SubCategoryDetails> getSubCategories(Context context, int categoryId) {
		Cursor cursor = database.query("sub_category_table", null, "category_id = ?", new String[] { categoryId + "" }, null, null, null);

		List<SubCategoryDetails> subCategoriesInfo = new ArrayList<SubCategoryDetails>();
		// moveToFirst is false when no rows match, which gives an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				SubCategoryDetails subCategoryDetails = readSubCategory(cursor);
				subCategoriesInfo.add(subCategoryDetails);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return subCategoriesInfo;
	}

}
