/*
 * Loads key material from files under the "global" storage path and decides whether a named web
 * service should have its traffic encrypted. The three key readers share one pattern: build the
 * path, pass it through PreventInjectionUtility.pathManipulation, read the whole file into a
 * buffer sized from File.length(), and return it as a String, or log and return null when the file
 * is absent. getEncryptFlag first checks the safe-system setting with code "B7"; only when that
 * setting is not enabled with value "1" does it look for the service in the encryptService list
 * from the runtime properties.
 */
package com.brabelor.framework.api.webservice.interceptor;

import com.brabelor.framework.api.common.co.SafeSystem;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.safesystem.service.ISafeSystemDataService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class InterceptorUtil {
	
	private static Logger logger = LogManager.getLogger(InterceptorUtil.class);

	public static String getPrivateKey() throws IOException {
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		// This key is read by the receive interceptor when the encrypt state is "2".
		String fileName = fileUtil.getFilePath() + "privateKey.txt";
		fileName = PreventInjectionUtility.pathManipulation(fileName);

		File file = new File(fileName);
		if (file.exists()) {
			Long filelength = file.length();
			byte[] filecontent = new byte[filelength.intValue()];

			FileInputStream in = new FileInputStream(file);
			in.read(filecontent);
			in.close();

			// Bytes are decoded with the platform default charset.
			return new String(filecontent);
		} else {
			logger.log("未读取到私钥，无法加密，请检查私钥文件【privateKey.txt】是否存在！");
			// A null key makes the receive interceptor skip decryption, because it checks the key
			// with IsNullOrEmpty.
			return null;
		}
	}

	public static String getSM2PublicKey() throws IOException {
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		String fileName = fileUtil.getFilePath() + "secretKey/publicKeyForWebServiceEncrypt.txt";
		fileName = PreventInjectionUtility.pathManipulation(fileName);

		File file = new File(fileName);
		if (file.exists()) {
			Long filelength = file.length();
			byte[] filecontent = new byte[filelength.intValue()];

			FileInputStream in = new FileInputStream(file);
			in.read(filecontent);
			in.close();

			return new String(filecontent);
		} else {
			logger.log("未读取到公钥，无法加密，请检查公钥文件【publicKeyForWebServiceEncrypt.txt】是否存在！");
			return null;
		}
	}

	public static String getSM2PrivateKey() throws IOException {
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		// This key is read by the receive interceptor when the encrypt state is "1".
		String fileName = fileUtil.getFilePath() + "secretKey/privateKeyForWebServiceDecrypt.txt";
		fileName = PreventInjectionUtility.pathManipulation(fileName);

		File file = new File(fileName);
		if (file.exists()) {
			Long filelength = file.length();
			byte[] filecontent = new byte[filelength.intValue()];

			FileInputStream in = new FileInputStream(file);
			in.read(filecontent);
			in.close();

			return new String(filecontent);
		} else {
			logger.log("未读取到私钥，无法解密，请检查私钥文件【privateKeyForWebServiceDecrypt.txt】是否存在！");
			return null;
		}
	}

	public static boolean getEncryptFlag(String ServiceName) {
		boolean flag = false;

		ISafeSystemDataService safeSystemService = HttpServiceFactory.getInstance().createService(ISafeSystemDataService.class);
		// When no service can be created, the flag stays false and the properties are not
		// consulted.
		if (safeSystemService != null) {

			SafeSystem safeSystem = (SafeSystem) safeSystemService.getPojoByCode("B7");
			// All three conditions must hold and both comparisons ignore case; for example, state
			// "enab" with value "0" falls through to the per-service check.
			if (safeSystem != null && safeSystem.getC_DV_STATE() != null && safeSystem.getC_VALUE() != null 
					&& safeSystem.getC_DV_STATE().equalsIgnoreCase("ENAB")
					&& safeSystem.getC_VALUE().equalsIgnoreCase("1")) {
				flag = true;
			} else {

				String thisServiceName = ServiceName;
				flag = IsEncryptByProperties(thisServiceName);
			}
		}
		return flag;

	}

	private static boolean IsEncryptByProperties(String thisServiceName) {
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		Properties properties = null;
		try {
			properties = propertiesUtil.getRuntimeProperties();
			String service = (String) properties.get("encryptService");
			if (service != null) {
				// A value like "OrderService; UserService" is split on ';' and each entry is
				// trimmed, so " userservice " matches a service named "UserService".
				String[] services = service.split(";");
				for (String serviceName : services) {
					if (serviceName.trim().equalsIgnoreCase(thisServiceName.trim())) {
						return true;
					}
				}
				return false;
			}  
			return false;
		} catch (Exception e) {
			// Any failure, including a null service name reaching trim(), gives false, so the
			// service is treated as unencrypted.
			logger.log("获取properties文件中WEBSERVICE加密标识出错：" + "ServiceName=" + thisServiceName, e);
			return false;
		}

	}
}
