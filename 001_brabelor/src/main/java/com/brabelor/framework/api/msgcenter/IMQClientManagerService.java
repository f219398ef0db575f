package com.brabelor.framework.api.msgcenter;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

/**
 * 对连接的各mq服务端的关闭操作
 *
 */
@RestfulSupported
public interface IMQClientManagerService {
	
	/**
	 * 关闭所有的mq消息服务端的连接
	 */
	void shutdownAll(String mqName);
	
}
