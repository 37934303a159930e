/*
 * Computes MD5 digests of strings and files and renders them as hex through toHex.
 */
package com.solvolix.deep19196.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 工具，输出 32 位大写十六进制
 */
public class Md5Util {

	/** 字符串（UTF-8）的 MD5，用于请求签名 */
	public static String MD5(String str) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 文件的 MD5 */
	public static String getMd5ByFile(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// The file is read in 8 KB chunks, so a large file is never held whole in memory.
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff reads the byte as unsigned, and %02X pads to two digits, so -1
			// gives "FF" and 10 gives "0A". The 16 digest bytes become 32 characters.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
