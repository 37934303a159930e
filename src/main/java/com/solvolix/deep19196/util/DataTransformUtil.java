/*
 * Static helpers for formatting dates, picking a random letter, reading a stream into text, and
 * writing or reading the last-login account file at the root of external storage. The save and
 * read pair share one file name and one JSON layout of username and password. The password goes
 * through DesUtil.encode on save and DesUtil.decode on read, so readOldUserDataString gives back
 * the password that was saved.
 */
package com.solvolix.deep19196.util;

import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 数据转换工具
 */
public class DataTransformUtil {

	/** 历史登录账号文件名（SD 卡根目录） */
	private static final String OLD_USER_FILE = "deep19196.txt";

	private static Random random = new Random();

	/** 按格式输出时间 */
	public static String getFormatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 一个随机小写字母 */
	public static String getRandomCharacter() {
		// nextInt(26) returns 0 to 25, so the result is always a single letter from a to z; for
		// example, 3 gives d.
		return String.valueOf((char) ('a' + random.nextInt(26)));
	}

	/** 读取输入流全部文本（UTF-8），读取后关闭 */
	public static String getTXT2String(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 秒级时间戳转为 yyyy-MM-dd */
	public static String getDateToStringShot(long seconds) {
		// The seconds are scaled to milliseconds for Date, so 86400 is formatted as the day after
		// the epoch in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/** 小时数转为毫秒 */
	public static long hoursToMillis(int hours) {
		// The long literal makes the product a long: 1000 hours gives 3600000000, which would
		// overflow int arithmetic.
		return hours * 3600000L;
	}

	/** 存储历史登录的账号密码（密码与记住的账号库一样以 DesUtil 加密，SD 卡上的文件谁都能读） */
	public static void saveOldUserDataString(String userName, String password) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("username", userName);
			obj.put("password", DesUtil.encode(password));
			FileOutputStream out = new FileOutputStream(
					new File(Environment.getExternalStorageDirectory(), OLD_USER_FILE));
			out.write(obj.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取历史登录的账号密码（JSON，密码已解密；旧版本写的明文原样返回），失败返回空串 */
	public static String readOldUserDataString() {
		try {
			JSONObject obj = new JSONObject(getTXT2String(new FileInputStream(
					new File(Environment.getExternalStorageDirectory(), OLD_USER_FILE))));
			String password = DesUtil.decode(obj.optString("password"));
			if (!TextUtils.isEmpty(password)) {
				obj.put("password", password);
			}
			return obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
