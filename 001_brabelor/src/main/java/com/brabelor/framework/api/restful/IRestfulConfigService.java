package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.restful.config.MicroServiceConfig;

/**
 * Restful 公共服务配置管理接口
 */
public interface IRestfulConfigService {

	/**
	 * @return restful、shell、stream 的开关配置
	 */
	public MicroServiceConfig getConfig();
}
