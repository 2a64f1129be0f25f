/*
 * Caches sticker cards in home_i_sticker_details, tagged by screen. insertStickers writes each
 * HomeStickerDetails with a flag column for the screen it came from (1 home global, 2 my sticker,
 * 3 like global, 4 like my sticker). queryStickers reads back the rows carrying that screen's
 * flag, optionally narrowed by sticker type codes and favourites. buildSelection and joinTypeCodes
 * assemble the WHERE text, and cursorToSticker turns each row back into a model and picks its card
 * type.
 */
package com.prirozo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.models.HomeStickerDetails;
import com.prirozo.util.CardType;
import com.prirozo.util.DebugLog;
import com.prirozo.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeStickerDao {

    private SQLiteDatabase database;

    public HomeStickerDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns how many rows were written. screenType must be 1 to 4 for queryStickers to find the
     * row again, because any other value sets no flag column.
     */
    public int insertStickers(List<HomeStickerDetails> stickers,
                              int screenType) {
        int insertCount = 0;
        for (HomeStickerDetails model : stickers) {
            ContentValues values = new ContentValues();

            values.put("_id", model.getId());
            values.put("subscriber_id",
                    model.getSubscriberId());
            values.put("title", model.getStickerName());
            values.put("brand", model.getBrand());
            values.put("image_url", model.getImageUrl());
            values.put("sticker_type_code",
                    model.getStickerCategoryId());
            values.put("category",
                    model.getProductCategoryId());
            values.put("country",
                    model.getCountry());
            values.put("likes", model.getLikes());
            values.put("is_liked", model.getIsliked());
            values.put("is_fav", model.getIsfavorite());
            values.put("is_pinned", model.getIsPinned());
            values.put("videoId", model.getVideoId());
            values.put("discount", model.getDiscount());
            values.put("price", model.getBasePrice());
            values.put("price_based_on", model.getPriceBasedOn());
            values.put("is_partner", model.getIsPartner());
            values.put("detail_url", model.getUrl());
            // Stored in seconds: a reading of 1700000000123 ms becomes 1700000000.
            values.put("updated_on",
                    TimeUtils.getCurrentTimeMillis() / 1000);
            if (screenType == 1) {
                values.put("saved_from_home_global", 1);
            }
            if (screenType == 2) {
                values.put("saved_from_my_sticker", 1);
            }
            if (screenType == 3) {
                values.put("saved_from_like_global", 1);
            }
            if (screenType == 4) {
                values.put("saved_from_like_my_sticker", 1);
            }
            // replace inserts, or deletes a row whose key clashes and then inserts. The new row
            // holds only this screenType's flag, and columns not put here take their defaults.
            if (database.replace("home_i_sticker_details", null, values) != -1) {
                insertCount++;
            }
        }
        return insertCount;
    }

    /**
     * Gets the sticker list from db
     */
    public List<HomeStickerDetails> queryStickers(int screenType, List<String> filterTypesList, int isFavorite, int isPinned) {

        // The selection is plain concatenated text with no bound arguments, so selectionArgs is
        // null.
        String selection = buildSelection(screenType, filterTypesList, isFavorite, isPinned);

        // Sorted by _id descending, so the highest ids come first.
        Cursor cursor = database.query("home_i_sticker_details", null,
                selection, null, null, null, "_id DESC");

        List<HomeStickerDetails> stickers = new ArrayList<HomeStickerDetails>();

        while (cursor.moveToNext()) {
            stickers.add(cursorToSticker(cursor));
        }

        if (cursor != null) {
            cursor.close();
        }

        return stickers;
    }

    /**
     * Starts from the screen flag and appends optional filters. Example: screenType 2, filters
     * ["3", "5"] and isFavorite 1 give saved_from_my_sticker = '1'  AND sticker_type_code IN (3,
     * 5) AND is_fav = '1'.
     */
    private String buildSelection(int screenType, List<String> filterTypesList,
                                  int isFavorite, int isPinned) {

        // stays null for an unknown screen type
        String savedFromColumn = null;

        switch (screenType) {
            case 1:
                savedFromColumn = "saved_from_home_global";
                break;
            case 2:
                savedFromColumn = "saved_from_my_sticker";
                break;
            case 3:
                savedFromColumn = "saved_from_like_global";
                break;
            case 4:
                savedFromColumn = "saved_from_like_my_sticker";
                break;
        }

        String selection = savedFromColumn + " = '1' ";

        // A null or empty list adds no type filter, so joinTypeCodes never has to produce an empty
        // ().
        if (filterTypesList != null && filterTypesList.size() > 0) {
            selection += " AND sticker_type_code IN " + joinTypeCodes(filterTypesList);
        }

        // Only the value 1 narrows to favourites; any other value keeps favourites and
        // non-favourites alike.
        if (isFavorite == 1){
            selection += " AND is_fav = '1'";
        }

        DebugLog.logDebug("SELECTION", selection);

        return selection;
    }

    /**
     * Joins the codes inside parentheses without quoting, so ["4"] gives (4) and ["4", "9"] gives
     * (4, 9). The counter only tells the first element apart, so no leading comma is written.
     */
    private String joinTypeCodes(List<String> filterTypesList) {
        int counter = 0;
        String typeStr = "(";
        for (String typeCode: filterTypesList) {
            if(++counter == 1){
                typeStr += typeCode;
            }else {
                typeStr += ", "+typeCode;
            }
        }
        typeStr += ")";
        return typeStr;
    }


    /**
     * converts cursor to sticker
     */
    private HomeStickerDetails cursorToSticker(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        HomeStickerDetails sticky = new HomeStickerDetails();
        // Numeric columns are read as int and turned into text with + "". For title the same
        // concatenation turns a null value into the text null.
        sticky.setId(cursor.getInt(cursor.getColumnIndex("_id")) + "");
        sticky.setSubscriberId(cursor.getInt(cursor.getColumnIndex("subscriber_id")) + "");
        sticky.setStickerName(cursor.getString(cursor.getColumnIndex("title")) + "");
        sticky.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
        sticky.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        sticky.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
        sticky.setStickerCategoryId(cursor.getInt(cursor.getColumnIndex("sticker_type_code")) + "");
        sticky.setProductCategoryId(cursor.getString(cursor.getColumnIndex("category")));
        sticky.setLikes(cursor.getInt(cursor.getColumnIndex("likes")) + "");
        sticky.setIsliked(cursor.getInt(cursor.getColumnIndex("is_liked")));
        sticky.setIsfavorite(cursor.getInt(cursor.getColumnIndex("is_fav")));
        sticky.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
        sticky.setIsPinned(cursor.getInt(cursor.getColumnIndex("is_pinned")));
        sticky.setUrl(cursor.getString(cursor.getColumnIndex("detail_url")));
        sticky.setDiscount(cursor.getInt(cursor.getColumnIndex("discount")));
        sticky.setPriceBasedOn(cursor.getString(cursor.getColumnIndex("price_based_on")));
        sticky.setBasePrice(cursor.getInt(cursor.getColumnIndex("price")));
        sticky.setIsPartner(cursor.getInt(cursor.getColumnIndex("is_partner")));

        // Because of this order, a row with both a non-empty video id and an image url ends up as
        // IMAGE. A row with neither gets no type set here.
        if (sticky.getVideoId() != null && sticky.getVideoId().length() > 0) {
            sticky.setType(CardType.YOUTUBEVIDEO.toString());
        }
        if (sticky.getImageUrl() != null) {
            sticky.setType(CardType.IMAGE.toString());
        }

        return sticky;
    }

    /**
     * Deletes the rows of every screen at once. A failing delete is logged and ignored.
     */
    public void clearStickers() {
        try {
            //clear all rows
            database.execSQL("DELETE FROM home_i_sticker_details");

        }catch (android.database.SQLException e){
            e.printStackTrace();
        }

    }
}
