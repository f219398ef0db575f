/*
 * Loads an RSA private key from a JKS keystore file and encrypts or decrypts byte arrays with it,
 * in chunks sized from the key modulus. Both public methods first resolve the key through
 * getPrivateKey, which rereads the keystore on every call, and then share crypt for the chunking.
 */
package com.brabelor.framework.api.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

/**
 * 证书工具：从 JKS 密钥库取私钥做 RSA 加解密（长数据分段处理）。
 * 私钥密码与密钥库密码相同（keytool 的默认做法）。
 */
public class CertificateUtils {

	/**
	 * 密钥库类型
	 */
	private static final String KEY_STORE = "JKS";

	/**
	 * 私钥加密
	 * 
	 * @param data 源数据
	 * @param keyStorePath 密钥库路径
	 * @param alias 别名
	 * @param password 密钥库密码
	 */
	public static byte[] encryptByPrivateKey(byte[] data, String keyStorePath, String alias, String password)
			throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, data, getPrivateKey(keyStorePath, alias, password));
	}

	/**
	 * 私钥解密
	 * 
	 * @param data 已加密数据
	 * @param keyStorePath 密钥库路径
	 * @param alias 别名
	 * @param password 密钥库密码
	 */
	public static byte[] decryptByPrivateKey(byte[] data, String keyStorePath, String alias, String password)
			throws Exception {
		return crypt(Cipher.DECRYPT_MODE, data, getPrivateKey(keyStorePath, alias, password));
	}

	/**
	 * The same password both opens the store and unlocks the alias entry, so the entry password
	 * must match the store password.
	 */
	private static PrivateKey getPrivateKey(String keyStorePath, String alias, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance(KEY_STORE);
		FileInputStream is = new FileInputStream(keyStorePath);
		try {
			ks.load(is, password.toCharArray());
		} finally {
			// The stream is closed in finally, so the file handle is released even when load fails
			// on a wrong password or a corrupt file.
			is.close();
		}
		return (PrivateKey) ks.getKey(alias, password.toCharArray());
	}

	/**
	 * 按密钥长度分段：加密每段最多 (字节数-11)，解密每段为密钥字节数
	 */
	private static byte[] crypt(int mode, byte[] data, Key key) throws Exception {
		Cipher cipher = Cipher.getInstance(key.getAlgorithm());
		cipher.init(mode, key);
		// For a 2048-bit key the modulus is 2048 bits, giving 256 bytes: encryption blocks are 245
		// bytes and decryption blocks are 256.
		int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
		int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// For example, 600 bytes of plaintext with a 2048-bit key are encrypted as 245 + 245 + 110
		// bytes, and each block yields 256 bytes, 768 in all. Empty input skips the loop and
		// returns an empty array.
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
