/*
 * Declares RestfulSupported SMS operations that send registration, password-change and
 * login-failure messages and check an SMS verification code against a request id.
 */
package com.brabelor.framework.thirdparty.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

/**
 * 短信消息发送服务
 *
 */
@RestfulSupported
public interface IGDYHAuthAdminService {
	public void sendRegisteSms(String mobile, String userCode, String requestId);
	
	public void sendUpdpassSms(String mobile, String userCode, String requestId);

	public void sendLoginFailSms(String mobile, String userCode);

	public String checkSmsVerCodeByUpdPass(String mobile, String requestId) throws Exception;
}
