/*
 * Decodes hex text into bytes for the SM4 key handling.
 */
package com.brabelor.framework.api.util;

/**
 * 国密算法的字节工具
 */
public class Util {
	/**
	 * 十六进制串转字节数组，如 "0aFF" 转为 {0x0a, 0xff}
	 */
	public static byte[] hexToByte(String hex) {
		// Two characters make one byte. An odd trailing character is ignored: "abc" gives one
		// byte, 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
