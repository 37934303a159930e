/*
 * Reads account and app-information records from the shared YL_SDK database. The constructor takes
 * the shared helper. The two query methods each get a readable handle, map cursor rows into beans
 * and close the cursor. closeDataBase releases the helper and sets the field to null, so no other
 * method can be called on that object afterwards.
 */
package com.solvolix.deep19196.database.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvolix.deep19196.bean.AppInformation;
import com.solvolix.deep19196.bean.UserInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 旧版本数据获取
 */

public class OldUserInfoDao {

    //用户信息表
    public static final String TABLE_NAME = "user_login_info";
    //App信息表
    public static final String TABLE_APPINFO = "user_introduction";
    public static final String COLUMN_APPINFO_INTRODUCTION = "introduction";
    public static final String COLUMN_APPINFO_SOUCEID = "sourceid";
    public static final String COLUMN_APPINFO_OTHER = "other";

    //用户名和密码
    public static final String COLUMN_USER_NAME = "username";
    public static final String COLUMN_PASS_WORD = "password";
    //是否记住密码
    public static final String COLUMN_IS_REMBER_PASS = "is_rember_pass";
    //是否自动登录
    public static final String COLUMN_IS_AUTO_LOGIN = "is_auto_login";
    //登录令牌
    public static final String COLUMN_TOKEN = "token";
    //最后一次登录的时间
    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";
    //token获取的时间
    public static final String COLUMN_TOKEN_TIME = "token_time";

    private OldDataBaseHelper dbHelper;

    public OldUserInfoDao(Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        dbHelper = OldDataBaseHelper.getInstance(context);
    }

    /**
     * @描述: 查询App信息
     */
    public AppInformation searchAPPInfo () {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AppInformation appInformation = null;
        // If the database cannot be opened, the result is null, the same as for an empty table.
        if (db == null || !db.isOpen()) {
            return appInformation;
        }
        Cursor cursor = db.rawQuery("select  *  from "
                + TABLE_APPINFO, null);
        if (cursor != null) {
            // Each row replaces the previous bean, so only the last row read is returned; with no
            // rows the result stays null.
            while (cursor.moveToNext()) {
                appInformation = new AppInformation();
                appInformation.setIntroduction(cursor.getString(cursor.getColumnIndex(COLUMN_APPINFO_INTRODUCTION)));
                appInformation.setSouceid(cursor.getString(cursor.getColumnIndex(COLUMN_APPINFO_SOUCEID)));
                appInformation.setOther(cursor.getString(cursor.getColumnIndex(COLUMN_APPINFO_OTHER)));
            }
            cursor.close();
        }
        return appInformation;
    }

    /**
     * @描述: 此方法用获得数据库表中全部数据
     */
    public List<UserInfo> getUserInfoList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        // When the database is not open, an empty list is returned rather than null.
        if (db == null || !db.isOpen()) {
            return userInfos;
        }
        // Ascending last_login_time puts the oldest login first and the most recent login last in
        // the list.
        Cursor cursor = db.rawQuery("SELECT * FROM "
                + TABLE_NAME + "  ORDER BY " + COLUMN_LAST_LOGIN_TIME + "  ASC;", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME)));
                // The account is copied from the username column; no other column is read for it.
                userInfo.setAccount(userInfo.getUserName());
                userInfo.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASS_WORD)));
                userInfos.add(userInfo);
            }
            cursor.close();
        }
        return userInfos;
    }


    /**
     * @描述: 关闭数据库
     */
    public void closeDataBase() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteDatabase db2 = dbHelper.getWritableDatabase();
        // Each handle is checked with isOpen before it is closed, so a handle that is already shut
        // is not closed again.
        if (db.isOpen()) {
            db.close();
        }
        if (db2.isOpen()) {
            db2.close();
        }
        // The helper is closed and the reference dropped, so this object cannot be reused; a new
        // one must be built, and it gets the same singleton helper again.
        dbHelper.close();
        dbHelper = null;
    }
}
