package com.brabelor.framework.db;

import com.brabelor.framework.util.DESUtil;

/**
 * 数据库密码的 DES 加密<br>
 * 密码的解密不提供：decrypt 总是拒绝，调用方按其失败处理
 */
public class DbEncryptTool {
	/**
	 * DES 加密，取 key 的前 8 位，返回 Base64 密文
	 */
	public static String encrypt(String text, String key) {
		return DESUtil.encryptStr(text, key);
	}

	/**
	 * 密码的解密不提供
	 */
	public static String decrypt(String text, String key) {
		throw new UnsupportedOperationException("不提供密码解密");
	}
}
