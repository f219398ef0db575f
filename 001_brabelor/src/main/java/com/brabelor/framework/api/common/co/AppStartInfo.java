/*
 * Holds the start-up data for a running application: its code, platform info, and business and log
 * database links. Each value is filled only through its setter, and appCode starts as "" while the
 * other three start as null.
 */
package com.brabelor.framework.api.common.co;

/**
 * 应用启动信息
 */
public class AppStartInfo {
	private String appCode = "";

	/**
	 * @return 返回运行的应用代码<br>
	 */
	public String getAppCode() {
		return appCode;
	}

	/**
	 * @param argAppCode
	 *            运行的应用代码<br>
	 */
	public void setAppCode(String argAppCode) {
		appCode = argAppCode;
	}

	/**
	 * Stays null until setPlatformInfo is called, so readers must allow for null.
	 */
	private Application platformInfo=null;
	
	/**
	 * bizDB and logDB are separate links, both null until their setters run.
	 */
	private DbLink bizDB=null;
	private DbLink logDB=null;
	public DbLink getBizDB() {
		return bizDB;
	}

	public void setBizDB(DbLink bizDB) {
		this.bizDB = bizDB;
	}

	public DbLink getLogDB() {
		return logDB;
	}

	public void setLogDB(DbLink logDB) {
		this.logDB = logDB;
	}

	public Application getPlatformInfo() {
		return platformInfo;
	}

	public void setPlatformInfo(Application platformInfo) {
		this.platformInfo = platformInfo;
	}
}
