/*
 * Encrypts and decrypts strings with DES in ECB mode under a fixed 8-byte key and carries the
 * ciphertext as unwrapped Base64. A value round-trips only because encode and decode both go
 * through crypt's same transformation. Both methods turn every failure into an empty string.
 */
package com.solvolix.deep19196.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密（本地数据库中的密码）
 */
public class DesUtil {

	/** 固定密钥：数据库在各游戏共享的公共目录中 */
	private static final byte[] KEY = { 'Y', 'L', 'S', 'Y', '1', '9', '1', '9' };

	/** 加密，结果为 Base64；null 按空串处理 */
	public static String encode(String plain) {
		try {
			// PKCS5 padding always adds 1 to 8 bytes, so even the empty string encrypts to one
			// 8-byte block, which is 12 Base64 characters.
			byte[] data = crypt(Cipher.ENCRYPT_MODE, (plain == null ? "" : plain).getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 解密，失败返回空串 */
	public static String decode(String cipher) {
		try {
			return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(cipher, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] crypt(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DES"));
		return cipher.doFinal(data);
	}
}
