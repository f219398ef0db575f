/*
 * Mutable bean holding one connection's target database, server list, credential and pool tuning
 * values. The defaults in the field initializers stay in place unless a setter overrides them. No
 * setter validates its input, so zero, negative or null values are stored exactly as given.
 */
package com.brabelor.nosql.config;

import java.util.List;

/**
 * nosql数据库连接：nosql.xml中dblinks下的一个dblink元素（老方式配置时为整个文件）。
 * 连接池参数未配置时取MongoDB驱动的默认值。
 */
public class NoSqlDbLink {

	/**
	 * 连接名称，唯一
	 */
	private String name;

	/**
	 * nosql类型，老方式配置不指定类型，默认为mongodb
	 */
	private String type = "mongodb";

	/**
	 * 存取数据的数据库名
	 */
	private String dbName;

	/**
	 * 服务器地址列表
	 */
	private List<ServerConfig> servers;

	/**
	 * 登录凭证
	 */
	private ServerCredential credential;

	/**
	 * 每个服务器的最大连接数
	 */
	private int connectionsPerHost = 100;

	/**
	 * 等待连接的线程数倍数（乘以connectionsPerHost）
	 */
	private int threadsAllowedToBlockForConnectionMultiplier = 5;

	/**
	 * 等待可用连接的最长时间（毫秒）
	 */
	private int maxWaitTime = 120000;

	/**
	 * 连接超时（毫秒）
	 */
	private int connectTimeout = 10000;

	/**
	 * 读写超时（毫秒），0为不超时
	 */
	private int socketTimeout = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads "mongodb" unless setType was called, and setType(null) replaces that default with
	 * null.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * Null until setServers runs. The list is kept by reference, so later edits to the passed list
	 * are visible here.
	 */
	public List<ServerConfig> getServers() {
		return servers;
	}

	public void setServers(List<ServerConfig> servers) {
		this.servers = servers;
	}

	/**
	 * Null until setCredential runs, which corresponds to a link configured without credentials.
	 */
	public ServerCredential getCredential() {
		return credential;
	}

	public void setCredential(ServerCredential credential) {
		this.credential = credential;
	}

	/**
	 * Default 100 connections for each server in the servers list.
	 */
	public int getConnectionsPerHost() {
		return connectionsPerHost;
	}

	public void setConnectionsPerHost(int connectionsPerHost) {
		this.connectionsPerHost = connectionsPerHost;
	}

	/**
	 * Multiplied by connectionsPerHost to get the number of threads allowed to wait. With the
	 * defaults, 100 × 5 gives 500 waiting threads per host.
	 */
	public int getThreadsAllowedToBlockForConnectionMultiplier() {
		return threadsAllowedToBlockForConnectionMultiplier;
	}

	public void setThreadsAllowedToBlockForConnectionMultiplier(int threadsAllowedToBlockForConnectionMultiplier) {
		this.threadsAllowedToBlockForConnectionMultiplier = threadsAllowedToBlockForConnectionMultiplier;
	}

	/**
	 * Default 120000 ms, which is 2 minutes of waiting for a free pooled connection.
	 */
	public int getMaxWaitTime() {
		return maxWaitTime;
	}

	public void setMaxWaitTime(int maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}

	/**
	 * Default 10000 ms, which is 10 seconds to establish a connection.
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getSocketTimeout() {
		return socketTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}
}
