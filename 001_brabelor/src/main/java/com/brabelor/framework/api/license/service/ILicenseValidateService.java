/*
 * Single license check; verify reports a failure by throwing.
 */
package com.brabelor.framework.api.license.service;

/**
 * license校验服务，由license包提供实现
 */
public interface ILicenseValidateService {
	public void verify() throws Exception;
}
