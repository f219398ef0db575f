/*
 * RSA encryption and decryption with keys given as Base64 text, in either direction: public or
 * private key for either mode. Each public method decodes its key with publicKey or privateKey,
 * then hands off to crypt. crypt splits the data into blocks that fit the key size, so payloads
 * longer than one RSA block work.
 */
package com.brabelor.framework.api.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 加解密：密钥为 Base64 编码（公钥 X.509，私钥 PKCS#8），长数据分段处理
 */
public class RSAUtils {

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, data, publicKey(publicKey));
	}

	public static byte[] encryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, data, privateKey(privateKey));
	}

	public static byte[] decryptByPublicKey(byte[] encryptedData, String publicKey) throws Exception {
		return crypt(Cipher.DECRYPT_MODE, encryptedData, publicKey(publicKey));
	}

	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		return crypt(Cipher.DECRYPT_MODE, encryptedData, privateKey(privateKey));
	}

	private static Key publicKey(String key) throws Exception {
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
		// so keys copied with wrapped lines still decode.
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
	}

	private static Key privateKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
	}

	/**
	 * 按密钥长度分段：加密每段最多 (字节数-11)，解密每段为密钥字节数
	 */
	private static byte[] crypt(int mode, byte[] data, Key key) throws Exception {
		// PKCS#1 v1.5 padding adds at least 11 bytes per block, which is why encryption blocks are
		// keyBytes - 11.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		// A 1024-bit key gives 128 bytes, so plaintext is cut into 117-byte blocks and ciphertext
		// into 128-byte blocks.
		int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
		int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With a 1024-bit key, 300 bytes encrypt as 117 + 117 + 66, producing 3 × 128 = 384 bytes.
		// Decryption needs ciphertext whose length is a multiple of keyBytes to split back on the
		// same boundaries.
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
