package com.brabelor.framework.api.restful.join;

import java.util.Map;

/**
 * 插件热插拔时，合并各节点的restful调用结果
 */
public interface IPluginResultJoinService4Restful {

	/**
	 * @param results 各节点的返回值，key为"ip:port"
	 * @param errors 各节点的出错信息，key为"ip:port"
	 * @return 合并后的结果
	 */
	public Object join4Restful(Map<String, Object> results, Map<String, String> errors);
}
