/*
 * Wraps one private SharedPreferences file as a lazily created singleton with typed load and save
 * calls for string, boolean, int and long keys. The constructor opens the file once and keeps a
 * single Editor. Every save, remove or clear commits synchronously through that Editor. Loads read
 * straight from the preferences and return a caller-supplied default, or an empty string for
 * strings, when the key is absent.
 */
package com.solvolix.deep19196.database;

import android.content.Context;
import android.content.SharedPreferences;

public class YLAppSharedPreferences {

    public static final String SettingFile = "YL_Channel_SY";
    public static final String INTRODUCTION = "INTRODUCTION";
    public static final String SOURCEID = "SOURCEID";
    public static String OTHER = "OTHER";
    public static String isMoveUserData = "isMoveUserData";

    private Context mContext;
    private static YLAppSharedPreferences mInstance = null;
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;

    private YLAppSharedPreferences(Context context) {
        mContext = context;
        mSettings = mContext
                .getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    /**
     * Only the first call builds the instance, under a class lock with a second null check; later
     * calls ignore their context argument.
     */
    public static YLAppSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            synchronized (YLAppSharedPreferences.class) {
                if (mInstance == null) {
                    // The application context is stored rather than the caller's context.
                    mInstance = new YLAppSharedPreferences(
                            context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    public String loadKey(String skey) {
        return mSettings.getString(skey, "");
    }

    public void saveKey(String skey, String value) {
        mEditor.putString(skey, value);
        mEditor.commit();
    }

    public void removeKey(String skey) {
        mEditor.remove(skey);
        mEditor.commit();
    }

    /**
     * Removes every key in this file, not only the key names declared above.
     */
    public void clearkeys() {
        mEditor.clear();
        mEditor.commit();
    }

    public boolean loadBooleanKey(String skey, boolean defValue) {
        return mSettings.getBoolean(skey, defValue);
    }

    public void saveBooleanKey(String skey, boolean value) {
        mEditor.putBoolean(skey, value);
        mEditor.commit();
    }

    public int loadIntKey(String skey, int defVal) {
        return mSettings.getInt(skey, defVal);
    }

    public void saveIntKey(String skey, int value) {
        mEditor.putInt(skey, value);
        mEditor.commit();
    }

    public long loadLongKey(String skey, long defVal) {
        return mSettings.getLong(skey, defVal);
    }

    public void saveLongKey(String skey, long value) {
        mEditor.putLong(skey, value);
        mEditor.commit();
    }
}
