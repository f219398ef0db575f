/*
 * Runs license checks by loading a validation class through LicenseClassLoader, whose parent is
 * this class's loader, and calling the class's static no-argument methods by reflection.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.license.LicenseClassLoader;
import com.brabelor.framework.api.license.License4Client;
import com.brabelor.framework.api.service.ServiceException;

import java.lang.reflect.Method;

/**
 * 
 *       LicenseOperUtil
 * 
 */
public class LicenseOperUtil {

	public static License4Client getLicenseBaseInfo() throws Exception {
		License4Client licenseByteDesc = null;
		LicenseClassLoader asciiClassloader = new LicenseClassLoader(LicenseOperUtil.class.getClassLoader());
		Class<?> classAscii = asciiClassloader.loadClass("com.brabelor.ams.license.validate.LicenseValidate");
		Method method = classAscii.getMethod("doGetLicenseBaseInfo");
		// The null target makes this a static call. A null result is returned as null and any
		// other result is cast to License4Client; exceptions reach the caller.
		Object object = method.invoke(null);
		if (object != null) {
			licenseByteDesc = (License4Client) object;
		}

		return licenseByteDesc;
	};

	// 验证license
	
	public static void doLicVerify() {
		try {
			LicenseClassLoader asciiClassloader = new LicenseClassLoader(LicenseOperUtil.class.getClassLoader());
			Class<?> classAscii = asciiClassloader.loadClass("com.brabelor.ams.license.validate.LicenseValidate");
			Method method = classAscii.getMethod("verify");
			method.invoke(null);
		} catch (Exception e) {
			// Any failure in loading, lookup or verification becomes a ServiceException.
			throw new ServiceException("验证license失败", e);
		}
	}

}
