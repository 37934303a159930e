/*
 * Stores saved accounts in one SQLite table, one row per account, passing passwords through
 * DesUtil.encode on write and DesUtil.decode on read. The constructor picks the database file and
 * the Context that opens it, and each method then fetches the helper's database on demand. Reads
 * return UserInfo objects sorted newest-first by the stored last-login string. Writes either
 * replace a row, add it only when missing, or update just the non-empty fields. After
 * closeDataBase the helper reference is null, so the instance cannot be reused.
 */
package com.solvolix.deep19196.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.util.DesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserInfoDao {
	public static final String TABLE_NAME = "User_info";// 用户表
	public static final String ACCOUNT = "account";// 字段
	public static final String USER_ID = "userid";// 字段
	public static final String USER_NAME = "username";// 字段
	public static final String PASSWORD = "password";// 字段
	public static final String IMG = "img";// 字段
	public static final String TELE = "tele";// 字段
	public static final String TOKEN = "token";// 字段
	public static final String LAST_LOGIN_TIME = "last_login_time";// 字段

	/**
	 * YLDataBaseHelper.onCreate runs this schema. Account and password are required, and
	 * unique(account) keeps at most one row per account, which the write methods rely on when they
	 * match rows by account.
	 */
	public final static String CREATE_TABLE_SQL = "create table if not exists "
			+ TABLE_NAME + "(" + "id integer primary key autoincrement,"
			+ ACCOUNT + " text not null," + PASSWORD + " text not null,"
			+USER_NAME + " text," + USER_ID + " text," + IMG
			+ " text," + TELE + " text," + TOKEN + " text,"
			+ LAST_LOGIN_TIME + " text, unique(" + ACCOUNT + "));";

	private YLDataBaseHelper mDataBaseHelper;

	public UserInfoDao(Context context) {
		Context dbContext = null;

		// The chosen name goes into a static field of YLDataBaseHelper, so each new instance
		// overwrites it for every reader of that field. The special-service case uses the plain
		// Context and its default database directory. Otherwise DatabaseContext decides where the
		// file lives.
		if (YLSYSContants.IS_SPECAIL_SERVICE) {
			YLDataBaseHelper.DATABASE_NAME_TEMP = YLDataBaseHelper.DATABASE_NAME_ZF;
			dbContext = context;
		} else {
			YLDataBaseHelper.DATABASE_NAME_TEMP = YLDataBaseHelper.DATABASE_NAME;
			dbContext = new DatabaseContext(context);
		}
		mDataBaseHelper = new YLDataBaseHelper(dbContext, YLDataBaseHelper.DATABASE_NAME_TEMP);
	}

	/**
	 * 获取本地用户数据信息列表
	 * 
	 * @return
	 */
	public ArrayList<UserInfo> getUserInfoList() {
		// Reads every row and decodes each password, then sorts newest first. An empty table
		// yields an empty list.
		SQLiteDatabase dataBase = mDataBaseHelper.getReadableDatabase();
		ArrayList<UserInfo> localUserList = new ArrayList<UserInfo>();
		Cursor cursor = dataBase.query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
			mUserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
			mUserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
			mUserInfo.setPassword(DesUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
			mUserInfo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
			mUserInfo.setTele(cursor.getString(cursor.getColumnIndex(TELE)));
			mUserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
			localUserList.add(mUserInfo);
		}
		cursor.close();
		if (localUserList.size() > 1) {
			Collections.sort(localUserList, new Comparator<UserInfo>() {

                @Override
                public int compare(UserInfo user1, UserInfo user2) {
                    String lastLoginTime1 = user1.getLastLoginTime();
                    // Missing times, and times made only of spaces, are replaced by the fixed
                    // string "1000000", so compareTo is always called on non-null strings.
                    if (user1.getLastLoginTime() == null
                            || (user1.getLastLoginTime() != null && TextUtils
                            .isEmpty(user1.getLastLoginTime().replaceAll(" ",
                                    "")))) {
                        lastLoginTime1 = "1000000";
                    }
                    String lastLoginTime2 = user2.getLastLoginTime();
                    if (user2.getLastLoginTime() == null
                            || (user2.getLastLoginTime() != null && TextUtils
                            .isEmpty(user2.getLastLoginTime().replaceAll(" ",
                                    "")))) {
                        lastLoginTime2 = "1000000";
                    }
                    // The arguments are swapped to sort in descending plain string order, compared
                    // character by character rather than as numbers. For example, with user1 at
                    // "150" and user2 at "200", "200".compareTo("150") is positive, so user2 comes
                    // first.
                    return lastLoginTime2.compareTo(lastLoginTime1);
                }
            });
		}
		return localUserList;
	}

	/**
	 * 获取本地最新登录用户数据
	 * 
	 * @return
	 */
	public UserInfo getLastLoginUserInfo() {
		// This does the same read and sort as getUserInfoList, but only the first entry is kept.
		SQLiteDatabase dataBase = mDataBaseHelper.getReadableDatabase();
		ArrayList<UserInfo> localUserList = new ArrayList<UserInfo>();
		Cursor cursor = dataBase.query(TABLE_NAME, null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
			mUserInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
			mUserInfo
					.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
			mUserInfo.setPassword(DesUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
			mUserInfo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
			mUserInfo.setTele(cursor.getString(cursor.getColumnIndex(TELE)));
			mUserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
			mUserInfo.setLastLoginTime(cursor.getString(cursor
					.getColumnIndex(LAST_LOGIN_TIME)));
			localUserList.add(mUserInfo);
		}
		cursor.close();
		if (localUserList.size() > 1) {
			Collections.sort(localUserList, new Comparator<UserInfo>() {

				@Override
				public int compare(UserInfo user1, UserInfo user2) {
					String lastLoginTime1 = user1.getLastLoginTime();
					if (user1.getLastLoginTime() == null
							|| (user1.getLastLoginTime() != null && TextUtils
									.isEmpty(user1.getLastLoginTime().replaceAll(
											" ", "")))) {
						lastLoginTime1 = "1000000";
					}
					String lastLoginTime2 = user2.getLastLoginTime();
					if (user2.getLastLoginTime() == null
							|| (user2.getLastLoginTime() != null && TextUtils
									.isEmpty(user2.getLastLoginTime().replaceAll(
											" ", "")))) {
						lastLoginTime2 = "1000000";
					}
					return lastLoginTime2.compareTo(lastLoginTime1);
				}
			});
		}
		// Returns a copy of the newest entry, made by clone or, if clone throws, by the copying
		// constructor. An empty table gives a new UserInfo instead of null, so callers can call
		// its getters directly.
		if (localUserList.size() > 0) {
			try {
				return (UserInfo) localUserList.get(0).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return new UserInfo(localUserList.get(0), true);
			}
		}
		return new UserInfo();
	}

	/**
	 * 插入用户数据（先删除同账号旧数据）
	 *
	 * @param userInfo
	 */
	public void insert(UserInfo userInfo) {
		// Null input or an empty account is ignored, because the account is the key every write
		// matches on.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount())) {
			return;
		}
        SQLiteDatabase dataBase = mDataBaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Deleting the old row first turns the insert into a replace. Every column takes the new
        // values, null ones included, and the row gets a new autoincrement id.
        dataBase.delete(TABLE_NAME, ACCOUNT + "=?",
                new String[]{userInfo.getAccount()});
        values.put(ACCOUNT, userInfo.getAccount());
        values.put(USER_ID, userInfo.getUserId());
        values.put(USER_NAME, userInfo.getUserName());
        values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
        values.put(IMG, userInfo.getImg());
        values.put(TELE, userInfo.getTele());
        values.put(TOKEN, userInfo.getToken());
        values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
        dataBase.insert(TABLE_NAME, null, values);
        values.clear();
	}

	/**
	 * 插入旧版本数据(只添加不存在的，和更新密码)
	 * 
	 * @param userInfo
	 */
	public void insertOldData(UserInfo userInfo) {
		// An existing account keeps its other columns, and only user name and password are
		// overwritten. A missing account gets a full row.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount())) {
			return;
		}
		SQLiteDatabase dataBase = mDataBaseHelper.getWritableDatabase();
		Cursor cursor = dataBase.query(TABLE_NAME, null, ACCOUNT + "=?",
				new String[] { userInfo.getAccount() }, null, null, null);
		if (cursor.getCount() < 1) {
			ContentValues values = new ContentValues();
			values.put(ACCOUNT, userInfo.getAccount());
			values.put(USER_ID, userInfo.getUserId());
			values.put(USER_NAME, userInfo.getUserName());
			values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
			values.put(IMG, userInfo.getImg());
			values.put(TELE, userInfo.getTele());
			values.put(TOKEN, userInfo.getToken());
			values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
			dataBase.insert(TABLE_NAME, null, values);
			values.clear();
		} else {
			ContentValues values = new ContentValues();
			values.put(USER_NAME, userInfo.getUserName());
			values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
			dataBase.update(TABLE_NAME, values, ACCOUNT + "=?",
					new String[] { userInfo.getAccount() });
			values.clear();
		}
		cursor.close();
	}

	/**
	 * 更新用户数据中不为空的字段
	 * 
	 * @param userInfo
	 */
	public void updata(UserInfo userInfo) {
		// Only non-empty fields are written. For example, a UserInfo holding just an account and a
		// token changes that row's token alone.
		SQLiteDatabase dataBase = mDataBaseHelper.getWritableDatabase();
		if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount())) {
			return;
		}
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(userInfo.getPassword())) {
			values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
		}
		if (!TextUtils.isEmpty(userInfo.getUserName())) {
			values.put(USER_NAME, userInfo.getUserName());
		}
		if (!TextUtils.isEmpty(userInfo.getImg())) {
			values.put(IMG, userInfo.getImg());
		}
		if (!TextUtils.isEmpty(userInfo.getTele())) {
			values.put(TELE, userInfo.getTele());
		}
		if (!TextUtils.isEmpty(userInfo.getUserId())) {
			values.put(USER_ID, userInfo.getUserId());
		}
		if (!TextUtils.isEmpty(userInfo.getToken())) {
			values.put(TOKEN, userInfo.getToken());
		}
		if (!TextUtils.isEmpty(userInfo.getLastLoginTime())) {
			values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
		}
		// Thanks to the unique constraint, this updates at most one row. An unknown account
		// changes nothing and inserts nothing.
		dataBase.update(TABLE_NAME, values, ACCOUNT + "=?",
				new String[] { userInfo.getAccount() });
		values.clear();
	}

	/**
	 * 根据用户名删除条目
	 * 
	 * @param userName
	 */
	public void deleteByName(String userName) {
		// Rows are matched on the account column, whatever the parameter is called.
		SQLiteDatabase dataBase = mDataBaseHelper.getWritableDatabase();
		dataBase.delete(TABLE_NAME, ACCOUNT + "=?", new String[] { userName });
	}

	/**
	 * 删除除指定账号以外的所有记录
	 * 
	 * @param account
	 */
	public void removeToOnlyOne(String account) {
		SQLiteDatabase dataBase = mDataBaseHelper.getWritableDatabase();
		Cursor cursor = dataBase
				.query(TABLE_NAME, null, null, null, null, null, null);
		// The cursor only checks that the table has at least one row. If it does, every row whose
		// account differs from the argument is deleted, leaving zero or one row.
		if (cursor.moveToLast()) {
			dataBase.delete(TABLE_NAME, ACCOUNT + "!=?",
					new String[] { account });
		}
		cursor.close();
	}

	/**
	 * Closes the databases and the helper, then clears the helper reference, so any later call on
	 * this instance fails. A new UserInfoDao is needed afterwards.
	 */
	public void closeDataBase() {
		// 关闭dataBase
		SQLiteDatabase dataBaseReadable = mDataBaseHelper.getReadableDatabase();
		SQLiteDatabase dataBaseWritable = mDataBaseHelper.getWritableDatabase();
		if (dataBaseReadable.isOpen()) {
			dataBaseReadable.close();
		}
		if (dataBaseWritable.isOpen()) {
			dataBaseWritable.close();
		}
		mDataBaseHelper.close();
		mDataBaseHelper = null;
	}
}
