/*
 * Opens the named SQLite file through the given Context and, on first creation, builds the user
 * table from UserInfoDao's schema.
 */
package com.solvolix.deep19196.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YLDataBaseHelper extends SQLiteOpenHelper {
    /**
     * This version is passed to SQLiteOpenHelper. Raising it would call onUpgrade, which changes
     * nothing here.
     */
    private static final int version = 1; // 数据库版本号
    public static  final String DATABASE_NAME_ZF = "SOLVOLIX_SY_ZF.db";
    public static  final String DATABASE_NAME = "SOLVOLIX_SY.db";
    /**
     * Each UserInfoDao constructor sets this to one of the two names above, and it is null until
     * then.
     */
    public static  String DATABASE_NAME_TEMP;
    public YLDataBaseHelper(Context context,String name) {
        super(context,name, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(UserInfoDao.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
