/*
 * Defines the SQLite schema for a local database of four tables: accounts, roles per account,
 * per-user image strings and pay orders awaiting confirmation. SQLiteOpenHelper creates all four
 * when it first opens a database file that does not exist yet. Each nested class holds one table's
 * name, column names and CREATE statement, which other classes use to build queries. onUpgrade
 * only logs, so raising DATABASE_VERSION leaves existing tables unchanged.
 */
package com.obmetro.sdk.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmetro.sdk.utils.OkLogger;

public class OkDataBaseOpenHelper extends SQLiteOpenHelper {
    // if you change the database schema, you must update the database version
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "R2BASE.db";

    /**
     * 记录帐号信息的表
     */
    public static class AccountInfoTable {
        public static final String ACCOUNT_INFO_TABLE_NAME = "R2_ACCOUNT_INFO_TABLE";
        public static final String ACC_INFO_COLUMN_NAME_UID = "uid";
        // 昵称
        public static final String ACC_INFO_COLUMN_NAME_USERNAME = "username";
        // 手机号
        public static final String ACC_INFO_COLUMN_NAME_PHONE = "phone";
        // 密码
        public static final String ACC_INFO_COLUMN_NAME_PASSWORD = "password";

        /**
         * uid is the primary key, so the table holds at most one row per uid.
         */
        public static final String SQL_CREATE_ACCOUNT_ENTRIES = "CREATE TABLE IF NOT EXISTS " + ACCOUNT_INFO_TABLE_NAME + " ("
                + ACC_INFO_COLUMN_NAME_UID + " TEXT PRIMARY KEY NOT NULL"
                + "," + ACC_INFO_COLUMN_NAME_USERNAME + " TEXT" + "," + ACC_INFO_COLUMN_NAME_PHONE + " TEXT" + ","
                + ACC_INFO_COLUMN_NAME_PASSWORD + " TEXT" + ")";

    }

    /**
     * 记录某个帐号下面角色信息的表
     */
    public static class RoleInfoTable {
        public static final String ROLE_INFO_TABLE_NAME = "R2_ROLE_INFO_TABLE";

        // 用户的id
        public static final String ROLE_INFO_COLUMN_NAME_USERID = "uid";
        // 角色的id
        public static final String ROLE_INFO_COLUMN_NAME_ROLEID = "roleid";
        // 角色的昵称
        public static final String ROLE_INFO_COLUMN_NAME_ROLENAME = "roleName";
        // 角色等级
        public static final String ROLE_INFO_COLUMN_NAME_ROLELEVER = "roleLevel";
        // vip等级
        public static final String ROLE_INFO_COLUMN_NAME_VIPLEVEL = "vipLevel";
        // 角色所属的服务器id
        public static final String ROLE_INFO_COLUMN_NAME_SERVERID = "serverId";
        // 角色登陆的类型
        public static final String ROLE_INFO_COLUMN_NAME_TYPE = "type";

        /**
         * roleid alone is the primary key, so a role id fits in only one row, whatever its uid or
         * server. Every column, including the levels, is stored as TEXT.
         */
        public static final String SQL_CREATE_ROLE_ENTRIES = "CREATE TABLE IF NOT EXISTS " + ROLE_INFO_TABLE_NAME
                + " ("
                + ROLE_INFO_COLUMN_NAME_ROLEID + " TEXT PRIMARY KEY NOT NULL"
                + "," + ROLE_INFO_COLUMN_NAME_ROLENAME + " TEXT"
                + "," + ROLE_INFO_COLUMN_NAME_ROLELEVER + " TEXT"
                + "," + ROLE_INFO_COLUMN_NAME_SERVERID + " TEXT"
                + "," + ROLE_INFO_COLUMN_NAME_VIPLEVEL + " TEXT"
                + "," + ROLE_INFO_COLUMN_NAME_TYPE + " TEXT"
                + "," + ROLE_INFO_COLUMN_NAME_USERID + " TEXT" + ")";

    }

    /**
     * 按用户保存图片数据的表
     */
    public static class WxBitmapTable {
        public static final String TABLE_NAME = "R2_WX_BITMAP_TABLE";
        public static final String _ID = "id";
        public static final String COLUMN_NAME_UID = "uid";
        public static final String COLUMN_LAST_TIME = "time";
        public static final String COLUMN_BITMAP_STRING = "bitmap";

        /**
         * id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert that omits it gets a new
         * id assigned. time is stored as an integer.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY," + COLUMN_NAME_UID + " TEXT,"
                + COLUMN_LAST_TIME + " INTEGER,"
                + COLUMN_BITMAP_STRING + " TEXT" + ")";

    }

    /**
     * 支付结果尚未确认的订单
     */
    public static class PayOrderTable {
        public static final String TABLE_NAME = "R2_PAY_ORDER_TABLE";
        public static final String _ID = "id";
        public static final String COLUMN_NAME_UID = "uid";
        public static final String COLUMN_NAME_CNO = "cno";

        /**
         * cno has no uniqueness rule, so the same order number can be stored more than once, and a
         * delete by cno removes all such rows.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY," + COLUMN_NAME_UID + " TEXT,"
                + COLUMN_NAME_CNO + " TEXT" + ")";

    }

    public OkDataBaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. A table missing from an existing file
        // is not added by this helper afterwards.
        db.execSQL(AccountInfoTable.SQL_CREATE_ACCOUNT_ENTRIES);
        db.execSQL(RoleInfoTable.SQL_CREATE_ROLE_ENTRIES);
        db.execSQL(PayOrderTable.SQL_CREATE_ENTRIES);
        db.execSQL(WxBitmapTable.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        OkLogger.d("OkDataBaseOpenHelper onUpgrade is called");
    }

}
