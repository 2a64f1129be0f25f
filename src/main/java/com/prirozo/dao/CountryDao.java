/*
 * Replaces and reads the countries table. insertCountries clears it and writes one row per
 * Country, and getCountries maps every row back to a Country sorted by name. Both use the
 * SQLiteDatabase given to the constructor.
 */
package com.prirozo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.models.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryDao {

    private final SQLiteDatabase database;

    public CountryDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns how many rows went in. insert returns -1 on failure, so a Country whose insert fails
     * is skipped and the loop goes on. Clear and inserts are not in one transaction, so the old
     * rows are gone even if every insert fails.
     */
    public int insertCountries(List<Country> countries) {
        //first clear
        clearCountries();

        int insertCount = 0;
        for (Country country : countries) {
            ContentValues values = new ContentValues();

            // The Country's own id is written as _id rather than letting SQLite assign one.
            values.put("_id", country.getId());
            values.put("county_code", country.getCode());
            values.put("county_name", country.getName());

            if (database.insert("countries", null, values) != -1) {
                insertCount++;
            }
        }

        return insertCount;
    }

    public List<Country> getCountries() {
        Cursor cursor = database.query("countries",
                null, null, null, null, null, "county_name ASC");
        List<Country> list = new ArrayList<Country>();
        while (cursor.moveToNext()) {
            list.add(cursorToCountry(cursor));
        }
        cursor.close();
        return list;
    }

    private Country cursorToCountry(Cursor cursor) {
        if (cursor == null) return null;
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int code = cursor.getInt(cursor.getColumnIndex("county_code"));
        String name = cursor.getString(cursor.getColumnIndex("county_name"));
        Country country = new Country();
        country.setId(id);
        country.setCode(code);
        country.setName(name);
        return country;
    }

    public void clearCountries() {
        try {
            // A failing delete is only logged, so insertCountries still goes on inserting.
            database.execSQL("DELETE FROM countries");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
