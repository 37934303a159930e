/*
 * Opens the SQLite database YL_SDK at schema version 4 through one shared helper, which the
 * old-data reader uses for its handles. It creates no tables and runs no upgrade steps, so reads
 * depend on tables already in that file.
 */
package com.solvolix.deep19196.database.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ylwl.fixpatch.AntilazyLoad;

public class OldDataBaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "YL_SDK";

    public static final int VERSION = 4;

    private static OldDataBaseHelper instance;

    private OldDataBaseHelper(Context context){
        super(context,DB_NAME,null,VERSION);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Builds the instance on the first call only; the context passed then is kept, and later
     * contexts are ignored.
     */
    public static OldDataBaseHelper getInstance(Context context){
        if (instance == null){
            instance = new OldDataBaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
