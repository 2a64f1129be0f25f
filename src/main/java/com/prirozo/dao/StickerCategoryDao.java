/*
 * Stores the sticker category groups for one sticker type code in i_stickers_categories, one row
 * per category inside each group, and can empty that table. Unlike the insert methods of the other
 * DAOs, insertCategoryGroups does not clear first, so old rows stay unless clearCategoryGroups
 * runs before it.
 */
package com.prirozo.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.models.StickerCategory;
import com.prirozo.models.StickerCategoryGroup;

import java.util.List;

public class StickerCategoryDao {
    private SQLiteDatabase database;

    public StickerCategoryDao(SQLiteDatabase database) {
        this.database = database;
    }

    public int insertCategoryGroups(int typeCode, List<StickerCategoryGroup> stickerCategoryGroups) {
        int insertCount = 0;
        for (StickerCategoryGroup group : stickerCategoryGroups) {
            // One ContentValues serves the whole group. Each put overwrites the same five keys, so
            // each insert carries only the current category.
            ContentValues values = new ContentValues();

            List<StickerCategory> categories = group.getStickerCategories();
            // A group with a null or empty category list adds no rows and adds nothing to the
            // count.
            if (categories != null && categories.size() > 0) {
                for (StickerCategory cat : categories) {

                    values.put("isticker_type_code",
                            typeCode);
                    values.put("category_group_id", group.getId());
                    values.put("category_group_name", group.getName());
                    values.put("category_id", cat.getId());
                    values.put("category_name", cat.getName());

                    if (database.insert("i_stickers_categories", null, values) != -1) {
                        insertCount++;
                    }
                }
            }
        }

        return insertCount;
    }

    public void clearCategoryGroups() {
        try {
            database.execSQL("DELETE FROM i_stickers_categories");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
