/*
 * Serializable result of WebService connectivity tests; it holds no fields beyond its serial
 * version.
 */
package com.brabelor.framework.api.webservice.pojo;

import java.io.Serializable;

/**
 * WebService 连通性测试（testPing / testGetOrPost）的结果。
 */
public class ServiceTestResult implements Serializable {

	private static final long serialVersionUID = 1L;

}
