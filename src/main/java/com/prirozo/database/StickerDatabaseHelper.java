/*
 * Keeps one shared SQLite helper for the sticker database and hands out a single writable
 * connection to many callers through a reference count. Callers pair each openDatabase with a
 * closeDatabase. The first open obtains the connection and the last close shuts it. onCreate
 * builds every table on a fresh install, and onUpgrade rebuilds two of them when moving to version
 * 5.
 */
package com.prirozo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class StickerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static StickerDatabaseHelper instance;
    /**
     * Connection shared by every caller that has opened it. The next open after the count returns
     * to zero replaces it.
     */
    private SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. Example: two opens and one
     * close leave 1, so the connection stays open.
     */
    public AtomicInteger openCount = new AtomicInteger();

    private final Context context;

    private final String createCategoryTable = "CREATE TABLE category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ,category_id INTEGER,category_name TEXT)";
    private final String dropCategoryTable = "DROP TABLE IF EXISTS category_table";
    private final String createSubCategoryTable = "CREATE TABLE sub_category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ,sub_category_id INTEGER,sub_category_name TEXT,sub_category_isFirm INTEGER,sub_category_type INTEGER,category_id INTEGER)";
    private final String dropSubCategoryTable = "DROP TABLE IF EXISTS sub_category_table";

    private StickerDatabaseHelper(Context context) {
        // File name and schema version 5. Raising the version makes the framework call onUpgrade
        // on existing installs.
        super(context, "isticker.db", null, 5);
        this.context = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. Only the first
     * call's context is used, and later contexts are ignored.
     */
    public static synchronized StickerDatabaseHelper getInstance(Context context) {

        if (instance == null) {
            // Stores the application context rather than the caller's, so the static instance does
            // not keep an activity alive.
            instance = new StickerDatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns the shared writable connection. Only the call that lifts the count from 0 to 1 opens
     * it, and later calls return the same object.
     */
    public synchronized SQLiteDatabase openDatabase() {

        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = instance.getWritableDatabase();
        }

        return database;
    }

    /**
     * Closes the connection only when this call brings the count to 0, so callers still holding it
     * are not cut off.
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            if (null != database) {
                database.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE countries (_id INTEGER PRIMARY KEY ,county_code TEXT, county_name TEXT);");
        sqLiteDatabase.execSQL(createCategoryTable);
        sqLiteDatabase.execSQL(createSubCategoryTable);

        // type_code is declared unique, so inserting a second row with the same code fails.
        sqLiteDatabase.execSQL("CREATE TABLE i_stickers_types (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "type_code INTEGER not null unique, " +
                "type_name TEXT);");

        sqLiteDatabase.execSQL("CREATE TABLE i_stickers_categories (_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",isticker_type_code INTEGER, " +
                "category_group_id INTEGER, " +
                "category_group_name TEXT, " +
                "category_id INTEGER, " +
                "category_name TEXT " +
                ");");


        // Unlike most tables here, _id is a primary key without AUTOINCREMENT.
        sqLiteDatabase.execSQL("CREATE TABLE home_i_sticker_details (_id INTEGER PRIMARY KEY UNIQUE, " +
                "subscriber_id INTEGER, " +
                "title TEXT, " +
                "brand TEXT, " +
                "videoId TEXT, " +
                "detail_url TEXT, " +
                "sticker_type_code INTEGER, " +
                "category TEXT, " +
                "image_url TEXT, " +
                "country TEXT, " +
                "likes INTEGER, " +
                "is_partner INTEGER, " +
                "price INTEGER, " +
                "price_based_on TEXT, " +//string
                "discount INTEGER, " +
                "is_liked INTEGER, " +
                "is_fav INTEGER, " +
                "is_pinned INTEGER, " +
                "updated_on INTEGER, " +
                "saved_from_home_global INTEGER, " +
                "saved_from_my_sticker INTEGER, " +
                "saved_from_like_global INTEGER, " +
                "saved_from_like_my_sticker INTEGER " +
                ");");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        if (i1 == 5) {
            // Dropping first lets the CREATE below succeed whether or not the old table existed.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS home_i_sticker_details");
            sqLiteDatabase.execSQL("CREATE TABLE home_i_sticker_details (_id INTEGER PRIMARY KEY UNIQUE, " +
                    "subscriber_id INTEGER, " +
                    "title TEXT, " +
                    "brand TEXT, " +
                    "videoId TEXT, " +
                    "detail_url TEXT, " +
                    "sticker_type_code INTEGER, " +
                    "category TEXT, " +
                    "image_url TEXT, " +
                    "country TEXT, " +
                    "likes INTEGER, " +
                    "is_partner INTEGER, " +
                    "price INTEGER, " +
                    "price_based_on TEXT, " +//string
                    "discount INTEGER, " +
                    "is_liked INTEGER, " +
                    "is_fav INTEGER, " +
                    "is_pinned INTEGER, " +
                    "updated_on INTEGER, " +
                    "saved_from_home_global INTEGER, " +
                    "saved_from_my_sticker INTEGER, " +
                    "saved_from_like_global INTEGER, " +
                    "saved_from_like_my_sticker INTEGER " +
                    ");");

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS countries");
            sqLiteDatabase.execSQL("CREATE TABLE countries (_id INTEGER PRIMARY KEY ,county_code TEXT, county_name TEXT);");
        }
    }
}
