/*
 * Keeps the list of sticker types in i_stickers_types. insertTypes clears the table and writes
 * each StickerType's code and name, and getTypes reads every row back into StickerType objects.
 */
package com.prirozo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.models.StickerType;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class StickerTypeDao {

    private SQLiteDatabase database;

    public StickerTypeDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns the number of rows whose insert did not return -1. The clear and the inserts are not
     * in one transaction.
     */
    public int insertTypes(List<StickerType> stickerTypes) {

        //first clear
        clearTypes();

        int insertCount = 0;
        for (StickerType type : stickerTypes) {
            ContentValues values = new ContentValues();

            values.put("type_code", type.getCode());
            values.put("type_name", type.getName());

            if (database.insert("i_stickers_types", null, values) != -1) {
                insertCount++;
            }
        }

        return insertCount;
    }

    public List<StickerType> getTypes() {
        // No ORDER BY is given, so rows come back in the order SQLite happens to scan them.
        Cursor cursor = database.query("i_stickers_types", null, null, null, null, null, null);
        List<StickerType> list = new ArrayList<StickerType>();
        while (cursor.moveToNext()) {
            list.add(cursorToType(cursor));
        }
        cursor.close();
        return list;
    }

    private StickerType cursorToType(Cursor cursor) {
        if (cursor == null) return null;
        int typeCode = cursor.getInt(cursor.getColumnIndex("type_code"));
        String name = cursor.getString(cursor.getColumnIndex("type_name"));

        StickerType type = new StickerType();
        // Every row read is logged at error level under the home filters tag.
        DebugLog.logError("home filters", typeCode + ":" + name);
        type.setCode(typeCode);
        type.setName(name);

        return type;
    }

    public void clearTypes() {

        try {
            // Any exception from the delete is logged and swallowed, so insertTypes still goes on
            // to insert.
            database.execSQL("DELETE FROM i_stickers_types");
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
