package com.brabelor.framework.api.restful;

import org.osgi.framework.Bundle;

/**
 * Restful客户端注册服务
 */
public interface IRestfulClientService {

	/**
	 * 扫描bundle中带RestfulClient注解的接口并注册为restful远程服务
	 * @param bundle 所在bundle
	 * @param classloader 用于扫描和加载类的classLoader
	 * @return 扫描到的RestfulClient个数
	 */
	public int registerRestfulClient(Bundle bundle, ClassLoader classloader);
}
