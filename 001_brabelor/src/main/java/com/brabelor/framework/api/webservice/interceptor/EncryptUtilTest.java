/*
 * Encrypts, hashes and decrypts strings and bytes with a scheme picked on every call from the
 * encrypt_type entry of a runtime properties file: "sm" selects the SM3/SM4/SM2 helpers (code
 * "1"), "yss" selects YssCipher (code "0"), and "sha" or anything else selects SHA-256,
 * DbEncryptTool or RSA (code "2"). Each public method first stores getEncryptState() in the static
 * sysEncrypt field and then branches on it, so that field only ever holds the result of the latest
 * call by any caller. SM output has backslashes removed, and the decrypt methods strip backslashes
 * from their input before decoding.
 */
package com.brabelor.framework.api.webservice.interceptor;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.RSAUtils;
import com.brabelor.framework.api.util.SM2Utils;
import com.brabelor.framework.api.util.SM3Digest;
import com.brabelor.framework.api.util.SM4Utils;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.Util;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.db.DbEncryptTool;
import com.brabelor.framework.util.fun.SHAUtil;
import com.brabelor.framework.util.fun.YssCipher;

import java.io.File;
import java.util.Properties;

public class EncryptUtilTest {
	private static Logger logger = LogManager.getLogger(EncryptUtilTest.class);
	/**
	 * Shared by all callers and overwritten at the start of every public method, so it must not be
	 * read expecting a value from an earlier call.
	 */
	private static String sysEncrypt;
	/**
	 * 获取系统加密配置，默认SHA方式
	 * 
	 * @return
	 */
	public static String getEncryptState() {
		// Starting empty means a missing file or a failed read falls through to the default "2".
		String flag = "";
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		String fileName = "E:/code/AMS_FAST_TRUCK/server/FAST/server/container/YSS_APP/global/runtime.properties";
		File file = new File(fileName);
		if (file.exists()) {
			Properties properties = null;
			try {
				properties = propertiesUtil.Properties(fileName);
				// The file is re-read on every call, so changing encrypt_type switches the
				// algorithm for the next call without a restart.
				flag = properties.getProperty("encrypt_type");
			} catch (Exception e) {
				logger.log("getEncryptState", e);
			}
		}
		// Matching ignores case, so "SM", "Sm" and "sm" all give "1".
		if (!StringUtil.IsNullOrEmpty(flag) && flag.equalsIgnoreCase("sm")) {
			return "1"; // 国密
		} else if (!StringUtil.IsNullOrEmpty(flag)
				&& flag.equalsIgnoreCase("sha")) {
			return "2"; // sha
		} else if (!StringUtil.IsNullOrEmpty(flag)
				&& flag.equalsIgnoreCase("yss")) {
			return "0"; // YssCipher
		}
		// Any other value, for example "aes", falls back to "2".
		return "2"; // sha
	}
	
	
	/**
	 * 密码加密算法：SHA / 国密SM3 / YssCipher
	 * 
	 * @param message
	 * @return
	 */
	public static String YssCipherOrSHAorSM3Encrypt(String message) {
		String cipherText = "";
		sysEncrypt = getEncryptState();
		if (sysEncrypt.equalsIgnoreCase("2")) {
			cipherText = SHAUtil.encodeSHA256(message);
			return cipherText;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {
			cipherText = SM3Digest.SM3Encrypt(message);
			// Any backslash in the SM3 digest is removed before it is returned.
			if (cipherText.contains("\\")) {
				cipherText = cipherText.replace("\\", "");
			}
			return cipherText;
		} else if (sysEncrypt.equalsIgnoreCase("0")) {
			cipherText = YssCipher.encodeByPassword(message);
			return cipherText;
		}

		return message;
	}
	
	/**
	 * Des05加密算法 / 国密SM4加密算法
	 * 
	 * @param message
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String DESorSM4Encrypt(String message, String key)
			throws Exception {
		String cipherText = "";
		sysEncrypt = getEncryptState();
		if (sysEncrypt.equalsIgnoreCase("1")) {
			SM4Utils sm4 = new SM4Utils();
			// SM4 uses the key written twice, e.g. the 8-character "abcd1234" becomes the
			// 16-character "abcd1234abcd1234"; every SM4 path in this class doubles the key the
			// same way.
			key = key + key;
			sm4.secretKey = key;
			sm4.hexString = false;
			cipherText = sm4.encryptData_ECB(message);
			if (cipherText.contains("\\")) {
				cipherText = cipherText.replace("\\", "");
			}
			return cipherText;
		} else {
			// States "0" and "2" both use DbEncryptTool with the key as given, not doubled.
			cipherText = DbEncryptTool.encrypt(message, key);
			return cipherText;
		}
	}
	
	/**
	 * Des05解密算法 / 国密SM4解密算法
	 * 
	 * @param message
	 * @param key
	 * @return
	 */
	public static String DESorSM4Decrypt(String message, String key) {
		String plainText = "";
		sysEncrypt = getEncryptState();
		// Messages shorter than 20 characters come back unchanged, e.g. a 12-character value is
		// never decrypted; a null message throws here.
		if (message.length() < 20) {
			return message;
		}
		// Removing backslashes here matches the encrypt side, which strips them from SM4 output.
		if (message.contains("\\")) {
			message = message.replace("\\", "");
		}
		if (sysEncrypt.equalsIgnoreCase("1")) {
			try {
				// Even in SM mode DbEncryptTool is tried first, and only an exception from it
				// leads to the SM4 attempt below.
				plainText = DbEncryptTool.decrypt(message, key); // 国密模式下，如果密文是Des05加密，解密
				if (plainText.endsWith("系统加密")) {
					return plainText;
				}
				return plainText;
			} catch (Exception e) {

				SM4Utils sm4 = new SM4Utils();
				key = key + key;
				sm4.secretKey = key;
				sm4.hexString = false;
				plainText = sm4.decryptData_ECB(message); //国密模式下，如果密文是SM4加密，解密 
				return plainText;
			}

		} else {
			try {
				plainText = DbEncryptTool.decrypt(message, key);
			} catch (Exception e) {
				// Outside SM mode a failure is logged and rethrown unchecked instead of falling
				// back to SM4.
				logger.log("decrypt", e);
				throw new RuntimeException(e);
			}
			return plainText;
		}
	}
	
	/**
	 * YssCipher加密算法 / 国密SM4加密算法
	 * 
	 * @param message
	 * @param key
	 * @return 
	 */
	public static String YssCipherOrSM4Encrypt(String message, String key) {
		String cipherText = "";
		sysEncrypt = getEncryptState();
		if (sysEncrypt.equalsIgnoreCase("1")) {
			SM4Utils sm4 = new SM4Utils();
			key = key + key;
			sm4.secretKey = key;
			sm4.hexString = false;
			cipherText = sm4.encryptData_ECB(message);
			if (cipherText.contains("\\")) {
				cipherText = cipherText.replace("\\", "");
			}
			return cipherText;
		} else {
			// Outside SM mode the key is ignored and YssCipher encodes the message on its own.
			cipherText = YssCipher.encodeByPassword(message);
			return cipherText;
		}
	}
	/**
	 * YssCipher解密算法 / 国密SM4解密算法
	 * 
	 * @param message
	 * @param key
	 * @return
	 */
	public static String YssCipherOrSM4Decrypt(String message, String key) {
		String plainText = "";
		sysEncrypt = getEncryptState();
		if (message.length() < 20) {
			return message;
		}
		if (message.contains("\\")) {
			message = message.replace("\\", "");
		}
		if (sysEncrypt.equalsIgnoreCase("1")) {
			// The SM4 object is prepared before the try so the catch block can use it.
			SM4Utils sm4 = new SM4Utils();
			key = key + key;
			sm4.secretKey = key;
			sm4.hexString = false;
			try {
				plainText = YssCipher.decodeByPassword(message);  //国密模式下，如果密文是YssCipher加密，解密 
				return plainText;
			} catch (Exception e) {
				//国密模式下，如果密文是SM4加密，解密 
				plainText = sm4.decryptData_ECB(message);
				return plainText;
			}
		} else {
			try {
				plainText = YssCipher.decodeByPassword(message);
			} catch (Exception e) {
				// A failed decode is only logged, so the caller gets an empty string rather than
				// an exception.
				logger.log("YssCipherOrSM4Decrypt", e);
			}
			return plainText;
		}
	}
	
	
	
	/**
	 * 私钥加密
	 * 
	 * @param data 待加密数据
	 * @param key 私钥
	 */
	public static byte[] RSAorSM2EncryptByPrivateKey(byte[] data, String key) throws Exception {
		sysEncrypt = getEncryptState();
		byte[] encryptByte = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {
			// RSA runs only for state "2"; state "0" matches neither branch and returns null.
			encryptByte = RSAUtils.encryptByPrivateKey(data, key);
			return encryptByte;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {
			// The key is hex text turned into bytes; the String result is returned as bytes, which
			// the decrypt methods turn back into a String and hex-decode.
			String encrypt = SM2Utils.encrypt(Util.hexToByte(key), data);
			return encrypt.getBytes();
		}
		return encryptByte;
	}
	
	
	/**
	 * 私钥解密
	 * 
	 * @param encryptedData 已加密数据
	 * @param key 私钥
	 */
	public static byte[] RSAorSM2DecryptByPrivateKey(byte[] encryptedData, String key) throws Exception {
		sysEncrypt = getEncryptState();
		byte[] decryptedData = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {
			try {
				decryptedData = RSAUtils.decryptByPrivateKey(encryptedData, key);
			} catch (Exception e) {
				logger.log("decryptByPrivateKey", e);
				// After logging, the original exception is rethrown unchanged.
				throw e;
			}
			return decryptedData;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {
			// The bytes are read back as the hex text produced on encryption, using the platform
			// default charset.
			String encryptedText = new String(encryptedData);
			decryptedData = SM2Utils.decrypt(Util.hexToByte(key), Util.hexToByte(encryptedText));
			return decryptedData;
		}
		return decryptedData;
	}
	
	
	
	/**
	 * 公钥加密
	 * 
	 * @param data
	 *            待加密数据
	 * @param key
	 *            公钥
	 * @return
	 * @throws Exception
	 */
	public static byte[] RSAorSM2EncryptByPublicKey(byte[] data, String key) throws Exception {
		sysEncrypt = getEncryptState();
		byte[] encryptByte = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {
			encryptByte = RSAUtils.encryptByPublicKey(data, key);
			return encryptByte;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {
			String encrypt = SM2Utils.encrypt(Util.hexToByte(key), data);
			return encrypt.getBytes();

		}
		return encryptByte;
	}
	
	
	/**
	 * 公钥解密
	 * 
	 * @param encryptedData
	 *            已加密数据
	 * @param key
	 *            公钥
	 * @return
	 * @throws Exception
	 */
	public static byte[] RSAorSM2DecryptByPublicKey(byte[] encryptedData, String key) throws Exception {
		sysEncrypt = getEncryptState();
		byte[] decryptedData = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {
			try {
				decryptedData = RSAUtils.decryptByPublicKey(encryptedData, key);
			} catch (Exception e) {
				// Unlike the private-key variant, a failure here is logged and swallowed, so null
				// is returned.
				logger.log("decryptByPublicKey", e);
			}
			return decryptedData;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {
			String encryptedText = new String(encryptedData);
			decryptedData = SM2Utils.decrypt(Util.hexToByte(key), Util.hexToByte(encryptedText));
			return decryptedData;
		}
		return decryptedData;
	}
	

}
