/*
 * Defines the RestfulSupported contract for third-party authentication: checking a dynamic SMS
 * password, syncing cached users, changing and validating passwords, and issuing verification
 * codes and request ids. Every method returns a ThirdPartyResult. AbstractThirdPartyAuthService
 * implements them all as returning null. The two validateUser overloads map to one controller
 * method name, told apart by their LinkControllerMethod arguTypes.
 */
package com.brabelor.framework.thirdparty.service;

import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.thirdparty.pojo.ThirdPartyResult;

@RestfulSupported
public interface IThirdPartyAuthService {
	/**
	 * 格非验证：大集中短信密码
	 *
	 * @param userCode
	 * @param dynPassWd
	 * @return
	 */
	public ThirdPartyResult authGeFeiPlatform(String userCode, String dynPassWd);

	/**
	 * 将缓存的用户消息同步到第三方数据库中
	 */
	public ThirdPartyResult syncUser();

	/**
	 * 更新第三方系统中的密码
	 *
	 * @param userCode
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public ThirdPartyResult updateUserPwd(String userCode, String oldPwd, String newPwd);

	/**
	 * 校验第三方系统中的用户密码是否正确
	 *
	 * @param userCode
	 * @param pwd
	 */
	@LinkControllerMethod(value = "validateUser", arguTypes = {String.class, String.class})
	public ThirdPartyResult validateUser(String userCode, String pwd);

	/**
	 * Same controller name as the two-String overload; arguTypes with IUser.class is what selects
	 * this one.
	 */
	@LinkControllerMethod(value = "validateUser", arguTypes = {IUser.class})
	public ThirdPartyResult validateUser(IUser user);

	/**
	 * 获取登录时的校验码请求号
	 */
	public ThirdPartyResult getVerificationCode();

	public ThirdPartyResult getRequsetId() throws Exception;
}
