/*
 * Holds the authentication database, user name and password as plain strings set through setters.
 * All three start null, and this class performs no checks on them.
 */
package com.brabelor.nosql.config;

/**
 * nosql登录凭证：nosql.xml中的credential元素。
 * 三项有一项为空时按无凭证连接。
 */
public class ServerCredential {

	/**
	 * 认证所用的数据库
	 */
	private String dbname;

	private String username;

	private String password;

	public String getDbname() {
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
