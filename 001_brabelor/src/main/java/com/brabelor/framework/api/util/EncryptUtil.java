/*
 * Chooses a password-hashing, symmetric or asymmetric cipher at call time from the encrypt_type
 * and loginType entries of runtime.properties in the global file store. getSysEncrypt reads the
 * raw setting, and getEncryptState maps it to a code: "1" for the SM family, "2" for SHA/DES/RSA
 * and "0" for YssCipher. Each encrypt or decrypt method calls getEncryptState first and branches
 * on that code, so the setting is looked up on every call. Each of those methods writes the static
 * sysEncrypt field before it reads it.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.db.DbEncryptTool;
import com.brabelor.framework.util.fun.SHAUtil;
import com.brabelor.framework.util.fun.YssCipher;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.util.Properties;

public class EncryptUtil {
	
	protected static Logger logger = LogManager.getLogger(EncryptUtil.class);
	/**
	 *国密算法 
	 */
	public static final String SYS_ENCRYPT_SM = "sm";
	/**
	 *SHA算法 
	 */
	public static final String SYS_ENCRYPT_SHA= "sha";
	/**
	 *YSS算法 
	 */
	public static final String SYS_ENCRYPT_YSS= "yss";
	
	/*
	 * 系统校验
	 */
	private static String sysEncrypt;

	/**
	 * 获得加密认证状态,国密:sm;sha:sha(默认使用此方式);yss:yss
	 * <br> runtime.properties 中，加入 encrypt_type,即可改变加密状态。
	 * <br> loginType 为 YssCons.THIRD_PARTY_AUTH_GDYH 时，加密方式为yss。
	 * @return
	 */
	public static String getSysEncrypt() {
		// Stays empty when runtime.properties is missing or cannot be read, and getEncryptState
		// then turns it into "2".
		String encryptType  = "";
		FileStorePathUtil file=new FileStorePathUtil("global");
		PropertiesUtil propUtil = new PropertiesUtil();
		String runPath = file.getFilePath() + "runtime.properties";
				
		runPath = PreventInjectionUtility.pathManipulation(runPath);
		File runFile = new File(runPath);
		// 读运行参数文件
		if (runFile.exists()) {
			Properties prop = null;
			try {
				prop = propUtil.getRuntimeProperties();
				String loginType = prop.getProperty("loginType");
				// The third-party login type forces YssCipher whatever encrypt_type says.
				// Otherwise encrypt_type is returned as written, which may be null when the key is
				// absent.
				if (YssCons.THIRD_PARTY_AUTH_GDYH.equals(loginType)) {
					encryptType = "yss";
				} else {
					encryptType = prop.getProperty("encrypt_type");
				}
			} catch (Exception e) {
				
				// Read failures are logged and swallowed, so callers get "" rather than an
				// exception.
				logger.log("获取属性失败",e);
			}
		}
		return encryptType;
	}

	public static String getEncryptState() {
		String sysFlag =getSysEncrypt();

		// Matching ignores case, so encrypt_type=SM gives "1". Anything else, including empty or
		// unknown values such as "aes", gives "2", the SHA/DES/RSA path.
		if (!StringUtil.IsNullOrEmpty(sysFlag)&&sysFlag.equalsIgnoreCase("sm")) {//国密
			return "1";
		} else if (!StringUtil.IsNullOrEmpty(sysFlag)&&sysFlag.equalsIgnoreCase("sha")) {
			return "2";
		} else if (!StringUtil.IsNullOrEmpty(sysFlag)&& sysFlag.equalsIgnoreCase("yss") ) {
			return "0";
		}else{
			return "2";//防止解密失败
		}
	}

	
	
	
	/**
	 * 国密SM3算法、SHA算法或YssCipher加密
	 * @param strPassword
	 * @return
	 */
	public static String YssCipherOrSHAorSM3Encrypt(String strPassword) {
		sysEncrypt = getEncryptState();
		// Hashes one way with no key. In SM3 mode, backslashes are removed from the digest string
		// before it is returned.
		if (sysEncrypt.equalsIgnoreCase("2")) {//SHA加密
			String strSrcPass = SHAUtil.encodeSHA256(strPassword);
			return strSrcPass;
			
		} else if (sysEncrypt.equalsIgnoreCase("1")) {//国密
			String strSrcPass = SM3Digest.SM3Encrypt(strPassword);
			if(strSrcPass.contains("\\")){
				strSrcPass = strSrcPass.replace("\\", "");
			}
			return strSrcPass;
			
		} else if (sysEncrypt.equalsIgnoreCase("0")) {//YssCipher加密
			String strSrcPass = YssCipher.encodeByPassword(strPassword);
			return strSrcPass;
		}
		return strPassword; 	
	}
	
	/**
	 * 加密算法：DESorSM4Encrypt
	 * <br> 非国密使用DES加密算法；国密，使用SM4国密算法；
	 * @param strSrcPass
	 * @param strKey
	 * @return
	 * @throws Exception
	 */
	public static String DESorSM4Encrypt(String strSrcPass,String strKey)
			throws Exception {
		sysEncrypt = getEncryptState();
		
		// SM4 ECB uses the key repeated twice, so an 8-character key becomes 16 characters.
		// Backslashes are removed from the ciphertext, matching the stripping that the decrypt
		// methods apply to their input before decrypting.
		if (sysEncrypt.equalsIgnoreCase("1")) {// 国密
			SM4Utils sm4 = new SM4Utils();
			strKey = strKey + strKey;
			sm4.secretKey = strKey;
			sm4.hexString = false;
			
			String strSrcPassSM4 = sm4.encryptData_ECB(strSrcPass);
			if(strSrcPassSM4.contains("\\")){
				strSrcPassSM4 = strSrcPassSM4.replace("\\", "");
			}
			return strSrcPassSM4;
		}
		// Every mode other than "1", including "0", encrypts with DbEncryptTool.
		String strSrcPassDES = DbEncryptTool.encrypt(strSrcPass, strKey);
		return strSrcPassDES;
	}
	/**
	 *解密算法 DESorSM4Decrypt
	 * <br> 先尝试DES解密算法，失败时使用SM4国密算法；
	 * @param dbpass
	 * @param strKey
	 * @return
	 */
	public static String DESorSM4Decrypt(String dbpass,String strKey)
			  {
		sysEncrypt = getEncryptState();
		//数据库密码长度小于20时，将数据库密码原样返回
		if(dbpass.length()<20){
			return dbpass;
		}
		
		if(dbpass.contains("\\")){
			dbpass = dbpass.replace("\\", "");
		}
		// Both branches try DbEncryptTool first and run SM4 with the doubled key only if that
		// throws, so the mode code does not change the decrypt order.
		if (sysEncrypt.equalsIgnoreCase("1")) {// 国密
			String strDBPassword = "";
		
			try {
					strDBPassword = DbEncryptTool.decrypt(dbpass, strKey);
					if(strDBPassword.endsWith("系统加密")){
						return strDBPassword;
					}else{
						return strDBPassword;
					}
			} catch (Exception e) {
			       SM4Utils sm4 = new SM4Utils();
					strKey = strKey + strKey;
					sm4.secretKey = strKey;
					sm4.hexString = false;
					strDBPassword = sm4.decryptData_ECB(dbpass);
					return strDBPassword;
					}
			
		}
		
		String strDBPassword = "";
		try {
				strDBPassword = DbEncryptTool.decrypt(dbpass, strKey);
				return strDBPassword;
		} catch (Exception e) {
		       SM4Utils sm4 = new SM4Utils();
				strKey = strKey + strKey;
				sm4.secretKey = strKey;
				sm4.hexString = false;
				strDBPassword = sm4.decryptData_ECB(dbpass);
				return strDBPassword;
				}
		
	}
	/**
	 *加密算法：YssCipherOrSM4Encrypt
	 * @param strSrcPass
	 * @param strKey
	 * @return
	 */
	public static String YssCipherOrSM4Encrypt(String strSrcPass,String strKey)
			 {
		sysEncrypt = getEncryptState();
		if (sysEncrypt.equalsIgnoreCase("1")) {// 国密
			SM4Utils sm4 = new SM4Utils();
			strKey = strKey + strKey;
			sm4.secretKey = strKey;
			sm4.hexString = false;
			String strSrcPassSM4 = sm4.encryptData_ECB(strSrcPass);
			if(strSrcPassSM4.contains("\\")){
				strSrcPassSM4 = strSrcPassSM4.replace("\\", "");
			}
			return strSrcPassSM4;
		}
		// Outside SM mode, strKey is not used and YssCipher receives only the source string.
		String strSrcPassCipher = YssCipher.encodeByPassword(strSrcPass);
		return strSrcPassCipher;
	}
	/**
	 * 解密算法：YssCipherOrSM4Decrypt
	 * @param dbpass
	 * @param strKey
	 * @return
	 */
	public static String YssCipherOrSM4Decrypt(String dbpass,String strKey)
			 {
		sysEncrypt = getEncryptState();
		//数据库密码长度小于20时，将数据库密码原样返回
		if(dbpass.length()<20){
			return dbpass;
		}
		if(dbpass.contains("\\")){
			dbpass = dbpass.replace("\\", "");
		}
		// SM mode tries YssCipher first and falls back to SM4, with the key doubled as in
		// encryption, only if YssCipher throws.
		if (sysEncrypt.equalsIgnoreCase("1")) {// 国密
			SM4Utils sm4 = new SM4Utils();
			strKey = strKey + strKey;
			sm4.secretKey = strKey;
			sm4.hexString = false;
			String strDBPassword = "";
			try {
					strDBPassword = YssCipher.decodeByPassword(dbpass);
					return strDBPassword;
			} catch (Exception e) {
			     strDBPassword = sm4.decryptData_ECB(dbpass);
				return strDBPassword;
			}
		}
		String strDBPassword = "";
		try {
				strDBPassword = YssCipher.decodeByPassword(dbpass);
				return strDBPassword;
		} catch (Exception ee) {
			   // Outside SM mode, a YssCipher failure is logged and "" is returned instead of an
			   // exception.
			   logger.log("decodeByPassword失败",ee);
			}
			return strDBPassword;
	}
	
	/**
	 * 私钥加密
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] RSAorSM2EncryptByPrivateKey(byte[] data, String key)
			throws Exception {
		sysEncrypt = getEncryptState();
		byte[] encryByte = null;
		// Mode "2" uses RSA. Mode "1" hex-decodes the key and returns the bytes of the SM2
		// ciphertext string in the platform charset. Mode "0" returns null.
		if (sysEncrypt.equalsIgnoreCase("2")) {//rsa
			encryByte = RSAUtils.encryptByPrivateKey(data, key);
			return encryByte;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {// sm2
			String  str  = SM2Utils.encrypt(Util.hexToByte(key), data);
			return str.getBytes();
		}
		return encryByte;
	}
	/**
	 * In SM2 mode, the input bytes are turned back into a string and hex-decoded before
	 * decryption, so they must be the byte form produced by the SM2 encrypt branch. RSA failures
	 * are logged and rethrown, and mode "0" returns null.
	 */
	public static byte[] RSAorSM2DecryptByPrivateKey(byte[] encryptedData, String key)
			throws Exception {
		sysEncrypt = getEncryptState();
		byte[] decryptedData  = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {// rsa
			try {
				decryptedData = RSAUtils.decryptByPrivateKey(encryptedData, key);
			} catch (Exception e) {
				logger.log("decryptByPrivateKey失败",e);
				throw e;
			}
			return decryptedData;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {// sm2
			String str = new String(encryptedData);
			decryptedData = SM2Utils.decrypt(Util.hexToByte(key), Util.hexToByte(str));
			return decryptedData;
		}
		return decryptedData;
	}
	
	/**
	 * Same branching as RSAorSM2EncryptByPrivateKey. In SM2 mode both methods make the identical
	 * SM2Utils.encrypt call with the hex-decoded key.
	 */
	public static byte[]  RSAorSM2EncryptByPublicKey(byte[] data, String key)
			throws Exception {
		sysEncrypt = getEncryptState();
		byte[] encryByte = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {//rsa
			encryByte = RSAUtils.encryptByPublicKey(data, key);
			return encryByte;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {// sm2
			String  str  = SM2Utils.encrypt(Util.hexToByte(key), data);
			return str.getBytes();
		}
		return encryByte;
	}
	
	/**
	 * Mirrors RSAorSM2DecryptByPrivateKey but uses RSA public-key decryption. The SM2 branch makes
	 * the same call as there.
	 */
	public static byte[]  RSAorSM2DecryptByPublicKey(byte[] encryptedData, String key)
			throws Exception {
		sysEncrypt = getEncryptState();
		byte[] decryptedData  = null;
		if (sysEncrypt.equalsIgnoreCase("2")) {// rsa
			try {
				decryptedData = RSAUtils.decryptByPublicKey(encryptedData, key);
			} catch (Exception e) {
				logger.log("decryptByPublicKey失败",e);
				throw e;
			}
			return decryptedData;
		} else if (sysEncrypt.equalsIgnoreCase("1")) {// sm2
			String str = new String(encryptedData);
			decryptedData = SM2Utils.decrypt(Util.hexToByte(key), Util.hexToByte(str));
			return decryptedData;
		}
		return decryptedData;
	}
	
	
	
}
