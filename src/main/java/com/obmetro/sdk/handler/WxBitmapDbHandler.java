/*
 * Caches one image string per uid in the table OkDataBaseOpenHelper.WxBitmapTable. saveWxBitmap
 * replaces whatever that uid had, and getWxBitmap reads it back as text, returning "" when there
 * is none. Each call opens and closes its own database connection.
 */
package com.obmetro.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetro.sdk.utils.OkLogger;

/**
 * 按用户缓存公众号小程序码图片（base64 文本）
 */
public class WxBitmapDbHandler {
    public OkDataBaseOpenHelper sqLiteOpenHelper;

    public WxBitmapDbHandler(Context context) {
        sqLiteOpenHelper = new OkDataBaseOpenHelper(context);
    }

    /**
     * 该用户缓存的图片，没有时返回空串
     */
    public String getWxBitmap(String uid) {
        // "" is returned for a null uid, for no row and for a stored null alike, so callers can
        // test with isEmpty and need no null check.
        String bitmap = "";
        if (uid == null) {
            return bitmap;
        }
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        // Only the text column is read: rows for this uid, newest last-time first, and limit "1"
        // keeps just the latest.
        Cursor cursor = db.query(OkDataBaseOpenHelper.WxBitmapTable.TABLE_NAME,
                new String[]{OkDataBaseOpenHelper.WxBitmapTable.COLUMN_BITMAP_STRING},
                OkDataBaseOpenHelper.WxBitmapTable.COLUMN_NAME_UID + " = ?", new String[]{uid},
                null, null, OkDataBaseOpenHelper.WxBitmapTable.COLUMN_LAST_TIME + " DESC", "1");
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            // A row whose text column is null still gives "", never null.
            if (value != null) {
                bitmap = value;
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }
        return bitmap;
    }

    /**
     * 保存（替换）该用户的图片
     */
    public boolean saveWxBitmap(String uid, String data) {
        // A null uid returns false without touching the database.
        if (uid == null) {
            return false;
        }
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // Every row for the uid is deleted before the insert, so at most one row per uid is left
        // after a save.
        db.delete(OkDataBaseOpenHelper.WxBitmapTable.TABLE_NAME,
                OkDataBaseOpenHelper.WxBitmapTable.COLUMN_NAME_UID + " = ?", new String[]{uid});
        ContentValues values = new ContentValues();
        values.put(OkDataBaseOpenHelper.WxBitmapTable.COLUMN_NAME_UID, uid);
        // The time is in milliseconds since the epoch; it orders the rows in getWxBitmap.
        values.put(OkDataBaseOpenHelper.WxBitmapTable.COLUMN_LAST_TIME, System.currentTimeMillis());
        values.put(OkDataBaseOpenHelper.WxBitmapTable.COLUMN_BITMAP_STRING, data);
        long newRowId = db.insert(OkDataBaseOpenHelper.WxBitmapTable.TABLE_NAME, null, values);
        // insert returns -1 when it fails, so only that value counts as failure.
        boolean ret = newRowId != -1;
        OkLogger.d(ret ? "save wx bitmap success" : "save wx bitmap failed");
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }
}
