/*
 * Mutable settings object for the distributed setup. It holds the registry address, protocol and
 * application address, plus this node's protocol, ip and port. It also holds a retry count, two
 * timeouts, a node name, three startup flags, a config-center source and the node's product lines.
 * All values enter through setters, and nothing here validates them.
 */
package com.brabelor.framework.api.distributed.config;

import com.brabelor.framework.api.distributed.ProductLine;

import java.util.List;

/**
 * 分布式配置（global/rpc.xml），由 RpcConstants 读取后填入
 */
public class RpcConfig {

	/**
	 * 注册中心地址（registry@address）
	 */
	private String registryAddress;

	/**
	 * 注册中心协议（registry@protocol）
	 */
	private String registryProtocol;

	/**
	 * 应用注册地址（registry@appAddress）
	 */
	private String registryAppAddress;

	/**
	 * 通讯协议名（protocol@name），如 http、restful、osgi
	 */
	private String protocol;

	/**
	 * 本节点对外IP（protocol@ip）
	 */
	private String ip;

	/**
	 * 本节点对外端口（protocol@port）
	 */
	private String port;

	/**
	 * 重试次数
	 */
	private int retry;

	/**
	 * 连接超时（毫秒）
	 */
	private int connTimeOut;

	/**
	 * 会话超时（毫秒）
	 */
	private int sessionTimeOut;

	/**
	 * 节点名称
	 */
	private String nodeName;

	/**
	 * 是否启动RPC
	 */
	private boolean startRpc = false;

	/**
	 * 是否把服务注册到ZK
	 */
	private boolean registerToZk = false;

	/**
	 * 是否启动ZK
	 */
	private boolean startZk = false;

	/**
	 * 配置中心来源（configCenter/source）
	 */
	private String configCenterSource;

	/**
	 * 本节点的产品线
	 */
	private List<ProductLine> productLines;

	public void setRegistryAddress(String registryAddress) {
		this.registryAddress = registryAddress;
	}

	public void setRegistryProtocol(String registryProtocol) {
		this.registryProtocol = registryProtocol;
	}

	public void setRegistryAppAddress(String registryAppAddress) {
		this.registryAppAddress = registryAppAddress;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * The port is kept as a String, so no numeric or range check happens here.
	 */
	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Retry and both timeouts are primitive ints, so any of them that is never set stays 0.
	 */
	public void setRetry(int retry) {
		this.retry = retry;
	}

	public void setConnTimeOut(int connTimeOut) {
		this.connTimeOut = connTimeOut;
	}

	public void setSessionTimeOut(int sessionTimeOut) {
		this.sessionTimeOut = sessionTimeOut;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * The three flags start as false, so RPC, ZK registration and ZK startup stay off unless they
	 * are set explicitly.
	 */
	public boolean isStartRpc() {
		return startRpc;
	}

	public void setStartRpc(boolean startRpc) {
		this.startRpc = startRpc;
	}

	public boolean isRegisterToZk() {
		return registerToZk;
	}

	public void setRegisterToZk(boolean registerToZk) {
		this.registerToZk = registerToZk;
	}

	public void setStartZk(boolean startZk) {
		this.startZk = startZk;
	}

	public void setConfigCenterSource(String configCenterSource) {
		this.configCenterSource = configCenterSource;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes by a caller alter this config.
	 */
	public List<ProductLine> getProductLines() {
		return productLines;
	}

	/**
	 * Keeps the caller's list reference, and null is accepted as is.
	 */
	public void setProductLines(List<ProductLine> productLines) {
		this.productLines = productLines;
	}
}
