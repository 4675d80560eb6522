/*
 * Reads and writes the local account and role tables through OkDataBaseOpenHelper. Every public
 * method opens its own database connection and closes it before it returns, so no connection stays
 * open between calls. Both inserts go through replace(), so writing an entity whose key is already
 * stored overwrites that row instead of adding a second one.
 */
package com.obmetro.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地帐号表与角色表的读写（同一主键再次写入时覆盖）
 */
public class OkUserInfoDbHelper {
    /**
     * A single open helper is created per instance and reused; each method below asks it for a
     * fresh readable or writable database.
     */
    public OkDataBaseOpenHelper sqLiteOpenHelper;

    public OkUserInfoDbHelper(Context context) {
        sqLiteOpenHelper = new OkDataBaseOpenHelper(context);
    }

    public boolean insertAccountInfo(AccountInfoEntity entity) {
        // A null entity or uid returns false before the database is opened, so no row without a
        // uid is ever written.
        if (entity == null || entity.getUid() == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_UID, entity.getUid());
        values.put(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_USERNAME, entity.getUsername());
        values.put(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_PHONE, entity.getPhone());
        values.put(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_PASSWORD, entity.getPassword());
        // The last argument is only a label for the log line, e.g. "insert account info success".
        return replace(OkDataBaseOpenHelper.AccountInfoTable.ACCOUNT_INFO_TABLE_NAME, values, "account");
    }

    public List<AccountInfoEntity> getAllAccountInfo() {
        // The list is never null; an empty table gives an empty list.
        List<AccountInfoEntity> list = new ArrayList<AccountInfoEntity>();
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        // No selection and no order are given, so every row comes back in the order SQLite returns
        // it.
        Cursor cursor = db.query(OkDataBaseOpenHelper.AccountInfoTable.ACCOUNT_INFO_TABLE_NAME,
                null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Columns are looked up by name rather than by position, so the order of the columns
            // in the table does not matter here.
            String uid = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_UID));
            String username = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_USERNAME));
            String phone = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_PHONE));
            String password = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.AccountInfoTable.ACC_INFO_COLUMN_NAME_PASSWORD));
            list.add(new AccountInfoEntity(uid, username, phone, password));
        }
        // The cursor is closed before the database, and both are closed before the list is
        // returned.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }
        return list;
    }

    public boolean insertRoleEntity(OkRoleEntity entity) {
        // Like the account insert, a null entity or role id returns false without touching the
        // database.
        if (entity == null || entity.getRoleId() == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_ROLEID, entity.getRoleId());
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_ROLENAME, entity.getRoleName());
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_ROLELEVER, entity.getRoleLevel());
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_SERVERID, entity.getServerId());
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_VIPLEVEL, entity.getVipLevel());
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_TYPE, entity.getType());
        // The owning user id is stored with the role, which lets the role rows be tied to the
        // account rows above.
        values.put(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_COLUMN_NAME_USERID, entity.getUserId());
        return replace(OkDataBaseOpenHelper.RoleInfoTable.ROLE_INFO_TABLE_NAME, values, "role");
    }

    /**
     * 写入一行，主键相同则覆盖
     */
    public boolean replace(String table, ContentValues values, String what) {
        // The database is opened for writing on every call and closed again below, so callers must
        // not keep it.
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        // CONFLICT_REPLACE removes any row that clashes on a unique key and then inserts the new
        // values, so saving an entity with the same key twice leaves one row holding the latest
        // values.
        long newRowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 when the insert fails and the new row id otherwise, so
        // any other value counts as success.
        boolean ret = newRowId != -1;
        OkLogger.d(ret ? "insert " + what + " info success" : "insert " + what + " info failed");
        if (db.isOpen()) {
            db.close();
        }
        return ret;
    }

    /**
     * 帐号信息
     */
    public static class AccountInfoEntity {
        public String uid;
        public String username;
        public String phone;
        public String password;

        public AccountInfoEntity(String uid, String username, String phone, String password) {
            this.uid = uid;
            this.username = username;
            this.phone = phone;
            this.password = password;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getPassword() {
            return password;
        }
    }
}
