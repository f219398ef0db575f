/*
 * Hashes the text's UTF-8 bytes with SHA-256 and returns the 32-byte digest as 64 lowercase hex
 * characters.
 */
package com.brabelor.framework.util.fun;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA 摘要
 */
public class SHAUtil {
	/**
	 * SHA-256 摘要，返回十六进制串
	 */
	public static String encodeSHA256(String text) {
		try {
			byte[] out = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : out) {
				// Masking with 0xff maps negative bytes into 0 to 255, so each byte prints as
				// exactly two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
