/*
 * Stores, removes and lists pending pay orders, each a uid and an order number cno, in
 * OkDataBaseOpenHelper's pay order table. Every method opens the database, does a single operation
 * and closes it before returning, so no connection is held between calls.
 */
package com.obmetro.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetro.sdk.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class OkPayOrderDBHandler {
    public OkDataBaseOpenHelper sqLiteOpenHelper;

    public OkPayOrderDBHandler(Context context) {
        sqLiteOpenHelper = new OkDataBaseOpenHelper(context);
    }

    public boolean insertPayOrder(PayOrderEntity entity) {
        boolean ret = false;
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_UID, entity.getUid());
        values.put(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO, entity.getCno());
        // insert reports failure as -1 instead of throwing, and that becomes false here. SQLite
        // fills the id column.
        long newRowId = db.insert(OkDataBaseOpenHelper.PayOrderTable.TABLE_NAME, null, values);
        ret = (newRowId != -1) ? true : false;
        OkLogger.d(ret ? "insert pay order success" : "insert pay order failed");
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }

    public boolean deletePayOrder(PayOrderEntity entity) {
        boolean ret = false;
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // Matches on cno only, ignoring uid, and removes every row with that number. Zero affected
        // rows gives false, as with a cno that was already deleted.
        int result = db.delete(OkDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO + " = ?",
                new String[] { entity.getCno() });
        ret = (result == 0) ? false : true;
        OkLogger.d(ret ? "delete pay order success" : "delete pay order failed");
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }

    public List<PayOrderEntity> getAllPayOrder() {
        List<PayOrderEntity> list = new ArrayList<PayOrderEntity>();
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        // All-null arguments select every column of every row, in no specified order.
        Cursor cursor = db.query(OkDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_UID));
            String cno = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO));
            // Builds new entities from the row values, so changing them later does not touch the
            // stored rows. An empty table returns an empty list, never null.
            list.add(new PayOrderEntity(uid, cno));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }
        return list;
    }

    public static class PayOrderEntity {
        public String uid;
        public String cno;

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        public String getCno() {
            return cno;
        }

        public String getUid() {
            return uid;
        }

        public void setCno(String cno) {
            this.cno = cno;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
