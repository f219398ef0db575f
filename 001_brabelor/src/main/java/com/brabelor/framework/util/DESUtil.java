/*
 * Encrypts and decrypts strings with DES, using the first eight characters of a key string the
 * caller supplies. Plaintext is handled as UTF-8 and ciphertext as Base64. Each public call first
 * rebuilds the shared static key through setKey, and then encryptByte or decryptByte reads it, so
 * these two steps must stay in that order. Failures are logged, and the public methods return an
 * empty string instead of throwing.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.bind.DatatypeConverter;

import java.util.Base64;

/**
 * DES 对称加解密
 */

public class DESUtil {

	private static Logger logger = LogManager.getLogger(DESUtil.class);
	
	/**
	 * Written by setKey and read by the byte methods; it holds whichever key was set last.
	 */
	private static Key key = null;

	/**
	 * 根据参数生成 KEY
	 * 
	 * @param Key
	 */
	private static void setKey(String Key) {
		try {
			// DESKeySpec uses the first eight bytes of the UTF-8 key text.
			DESKeySpec ks = new DESKeySpec(Key.getBytes("UTF-8"));
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			key = skf.generateSecret(ks);
		} catch (Exception e) {
			logger.log("根据参数生成 KEY失败：", e);
		}
	}

	/**
	 * 加密String明文输入,String密文输出
	 * 
	 * @param encryptString 加密字符串
	 * @param key 加密key 取前8位作为 DES 加密 key
	 * @return String
	 */
	public static String encryptStr(String encryptString, String key) {
		String result = "";
		@SuppressWarnings("unused")
		Base64.Encoder base64en = Base64.getMimeEncoder(76, new byte[] { '\n' });
		try {
			// A key shorter than eight characters makes substring throw; the exception is caught
			// and "" is returned.
			setKey(key.substring(0,8));
			// Produces Base64 output with no line breaks.
			result = DatatypeConverter.printBase64Binary(encryptByte(encryptString.getBytes("UTF8")));
		} catch (Exception e) {
			logger.log("DES加密字符串失败：", e);
		}
		return result;
	}

	/**
	 * 解密 以String密文输入,String明文输出
	 * 
	 * @param decryptString 解密字符串
	 * @param key 解密key 取前8位作为 DES 加密 key
	 * @return String
	 */
	public static String decryptStr(String decryptString, String key) {
		String result = "";
		// The MIME decoder ignores line separators, so it accepts both unbroken Base64 and Base64
		// split into lines.
		Base64.Decoder base64De = Base64.getMimeDecoder();
		try {
			setKey(key.substring(0,8));
			result = new String(decryptByte(base64De.decode(decryptString)), "UTF8");
		} catch (Exception e) {
			logger.log("DES解密字符串失败：", e);
		}
		return result;
	}

	/**
	 * 加密以 byte[]明文输入,byte[]密文输出
	 * 
	 * @param byteS
	 * @return byte[]
	 */
	private static byte[] encryptByte(byte[] byteS) {
		byte[] byteFina = null;
		try {
			// Cipher.getInstance("DES") uses the provider's default mode and padding, and
			// decryptByte requests the same transformation, so the two stay compatible.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byteFina = cipher.doFinal(byteS);
		} catch (Exception e) {
			logger.log("加密以 byte[]失败：", e);
		}
		return byteFina;
	}

	/**
	 * 解密以 byte[]密文输入,byte[]明文输出
	 * 
	 * @param byteD
	 * @return byte[]
	 */
	private static byte[] decryptByte(byte[] byteD) {
		byte[] byteFina = null;
		try {
			// Returns null when the key is wrong or the ciphertext is malformed; the exception
			// from building the String is then caught in decryptStr, which returns "".
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byteFina = cipher.doFinal(byteD);
		} catch (Exception e) {
			logger.log("解密以 byte[]失败：", e);
		}
		return byteFina;
	}
}
