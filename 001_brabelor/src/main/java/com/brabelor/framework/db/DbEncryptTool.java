package com.brabelor.framework.db;

import com.brabelor.framework.util.DESUtil;

/**
 * 数据库密码的 DES 加解密
 */
public class DbEncryptTool {
	/**
	 * DES 加密，取 key 的前 8 位，返回 Base64 密文
	 */
	public static String encrypt(String text, String key) {
		return DESUtil.encryptStr(text, key);
	}

	/**
	 * DES 解密 encrypt 的密文，取 key 的前 8 位；不能解密时抛出异常
	 */
	public static String decrypt(String text, String key) {
		String plain = DESUtil.decryptStr(text, key);
		if (plain.isEmpty()) {
			throw new IllegalArgumentException("DES解密失败");
		}
		return plain;
	}
}
