package com.brabelor.framework.protocol.webService;

/**
 * 封装WebService 服务信息的加载器接口。 1、是否启用（c_ENABLE，有 true/false 两种取值） 2、IP（c_IP） 3、端口（c_PORT）
 * 4、服务名（c_SERVER）
 * 
 * 5、服务状态 6、超时时间（c_TIMEOUT ）
 */
public interface IWebServiceInfoLoader {
	public abstract String getIp();

	public abstract String getPort();

	public abstract String getServer();

	public abstract String getTargetNamespace();

	// 超时时间
	public String getTimeout();

	public abstract boolean isEnable();

	// 服务状态
	public abstract boolean auditState();
}
