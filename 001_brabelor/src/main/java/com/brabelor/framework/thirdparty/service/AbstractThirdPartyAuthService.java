/*
 * Gives a base implementation of IThirdPartyAuthService in which every operation returns null, so
 * a subclass overrides only the calls it supports. A static initializer reads the loginType
 * runtime property once, when the class loads, and falls back to "YSS" when the property is
 * absent.
 */
package com.brabelor.framework.thirdparty.service;

import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.thirdparty.pojo.ThirdPartyResult;

import java.util.Properties;

public class AbstractThirdPartyAuthService implements IThirdPartyAuthService {
	/**
	 * Package-private and static, so every subclass in this package reads the same value, fixed
	 * once the static block has run.
	 */
	static String loginType="YSS";
	static{
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			loginType = properties.getProperty("loginType", "YSS");
		} catch (Exception e) {

		}
	}

	@Override
	public ThirdPartyResult authGeFeiPlatform(String userCode, String dynPassWd) {
		return null;
	}

	@Override
	public ThirdPartyResult syncUser() {
		return null;
	}

	@Override
	public ThirdPartyResult updateUserPwd(String userId, String oldPwd,
			String newPwd) {
		return null;
	}

	@Override
	public ThirdPartyResult validateUser(String userId, String newPwd) {
		return null;
	}

	@Override
	public ThirdPartyResult validateUser(IUser user) {
		return null;
	}

	@Override
	public ThirdPartyResult getVerificationCode() {
		return null;
	}

	@Override
	public ThirdPartyResult getRequsetId() throws Exception {
		return null;
	}

}
