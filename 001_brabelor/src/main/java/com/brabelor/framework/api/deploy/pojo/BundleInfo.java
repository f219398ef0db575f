package com.brabelor.framework.api.deploy.pojo;

/**
 * 部署时读到的bundle标识。
 * <p>code 为 Bundle-SymbolicName（AbstractFastDeploy 安装时再拼上 "_" 和 Bundle-Version），
 * name 为 Bundle-Name，version 为 Bundle-Version。
 */
public class BundleInfo {

	private String code;

	private String name;

	private String version;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
