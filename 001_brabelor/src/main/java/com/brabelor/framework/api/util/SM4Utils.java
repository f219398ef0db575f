/*
 * SM4 block encryption in ECB mode with padding, keyed by the public secretKey and hexString
 * fields, which must be set before either method is called. Both methods go through process, and
 * the Base64 wrapping happens only at the edges.
 */
package com.brabelor.framework.api.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * 国密 SM4（ECB 模式）加解密，用于密码的加密保存
 */
public class SM4Utils {
	/**
	 * 密钥：hexString 为 true 时是十六进制串，否则取其字节，须为 16 字节
	 */
	public String secretKey = "";

	/**
	 * When true, secretKey is a 32-character hex string decoded by Util.hexToByte to 16 bytes.
	 */
	public boolean hexString = false;

	/**
	 * 加密，返回 Base64 密文
	 */
	public String encryptData_ECB(String plainText) {
		return Base64.getEncoder().encodeToString(process(true, plainText.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 解密 encryptData_ECB 的 Base64 密文；不能解密时抛出异常
	 */
	public String decryptData_ECB(String cipherText) {
		return new String(process(false, Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
	}

	private byte[] process(boolean encrypt, byte[] in) {
		// The key is derived on each call, so changing secretKey or hexString between calls takes
		// effect immediately.
		byte[] key = hexString ? Util.hexToByte(secretKey) : secretKey.getBytes(StandardCharsets.UTF_8);
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
		cipher.init(encrypt, new KeyParameter(key));
		// getOutputSize is an upper bound. The exact length is counted from processBytes plus
		// doFinal, and the array is trimmed to that length.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int length = cipher.processBytes(in, 0, in.length, out, 0);
		try {
			// With padding, 5 plaintext bytes encrypt to 16, and exactly 16 bytes encrypt to 32,
			// because a full padding block is added. On decryption, bad padding or a wrong key
			// fails here.
			length += cipher.doFinal(out, length);
		} catch (Exception e) {
			throw new IllegalStateException(encrypt ? "SM4加密失败" : "SM4解密失败", e);
		}
		return java.util.Arrays.copyOf(out, length);
	}
}
