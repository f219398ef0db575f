/*
 * Computes the SM3 hash of a string's UTF-8 bytes and returns it as lowercase hex.
 */
package com.brabelor.framework.api.util;

import org.bouncycastle.util.encoders.Hex;

/**
 * 国密 SM3 摘要
 */
public class SM3Digest {
	/**
	 * SM3 摘要，返回十六进制串
	 */
	public static String SM3Encrypt(String text) {
		byte[] data = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// Fully qualified because this class shares the simple name SM3Digest. The 32-byte digest
		// becomes 64 hex characters.
		org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();
		digest.update(data, 0, data.length);
		byte[] out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);
		return Hex.toHexString(out);
	}
}
