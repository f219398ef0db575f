package com.brabelor.framework.api.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * 国密 SM4（ECB 模式）加密，用于密码的加密保存<br>
 * 密码的解密不提供：decryptData_ECB 总是拒绝，调用方按其失败处理
 */
public class SM4Utils {
	/**
	 * 密钥：hexString 为 true 时是十六进制串，否则取其字节，须为 16 字节
	 */
	public String secretKey = "";

	public boolean hexString = false;

	/**
	 * 加密，返回 Base64 密文
	 */
	public String encryptData_ECB(String plainText) {
		byte[] key = hexString ? Util.hexToByte(secretKey) : secretKey.getBytes(StandardCharsets.UTF_8);
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
		cipher.init(true, new KeyParameter(key));
		byte[] in = plainText.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int length = cipher.processBytes(in, 0, in.length, out, 0);
		try {
			length += cipher.doFinal(out, length);
		} catch (Exception e) {
			throw new IllegalStateException("SM4加密失败", e);
		}
		return Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(out, length));
	}

	/**
	 * 密码的解密不提供
	 */
	public String decryptData_ECB(String cipherText) {
		throw new UnsupportedOperationException("不提供密码解密");
	}
}
