/*
 * SQLite store of accounts remembered on this device, one row per account. A single instance is
 * created lazily on the application context. Writes use replace-on-conflict, so saving an existing
 * account overwrites its row and refreshes its time. findAllByTimeOrder filters out the reserved
 * "cur" row.
 */
package com.kf.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kf.core.bean.UnionUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的账号：账号、密码、最后登录时间。
 * 名为 "cur" 的一行记录最近登录的账号（存在密码列）。
 */
public class UserDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "kf_user.db";
    private static final String TABLE = "user";
    private static final String CUR = "cur";
    private static UserDao sInstance;

    private UserDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context instead of the caller's activity, so the singleton can
            // outlive any screen.
            sInstance = new UserDao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, which is what turns the CONFLICT_REPLACE inserts into
        // upserts.
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, password TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存或更新账号密码，并刷新登录时间
     */
    public void save(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        values.put("time", System.currentTimeMillis());
        // Replace deletes the old row and inserts a new one, so time always holds the latest save.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 记住最近登录的账号
     */
    public void saveCurrent(String account) {
        // Saving "player01" writes the row (cur, player01, now), and findPassword("cur") then
        // returns "player01".
        save(CUR, account);
    }

    public void updatePassword(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // Changes only the password, leaving time as it was; an account with no row is left as it
        // is, with zero rows updated.
        getWritableDatabase().update(TABLE, values, "account = ?", new String[]{account});
    }

    /**
     * @return 该账号保存的密码，没有时为 null；"cur" 返回最近登录的账号
     */
    public String findPassword(String account) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"password"},
                "account = ?", new String[]{account}, null, null, null)) {
            // Only the first match is read, and the primary key allows at most one.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * @return 保存的账号，最近登录的在前，不含 "cur"
     */
    public List<UnionUserInfo> findAllByTimeOrder() {
        List<UnionUserInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"account", "password"},
                "account != ?", new String[]{CUR}, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                UnionUserInfo info = new UnionUserInfo();
                info.setUserAccount(cursor.getString(0));
                info.setPassword(cursor.getString(1));
                list.add(info);
            }
        }
        return list;
    }
}
