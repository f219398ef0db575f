package com.brabelor.framework.protocol.udp.service;

/**
 *@moudle UDP 服务 接口
 */
 public interface IUdpServSVC {
	/**
	 * @moudle 启动UDP server 服务
	 * @param port 端口
	 * @throws Exception
	 */
	public void startUp(int port) throws Exception;
	
	/**
	 * @moudle 关闭UDPServer 服务
	 */
	public void shutDown()throws Exception;
}
