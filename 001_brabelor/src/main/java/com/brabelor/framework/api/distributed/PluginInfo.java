/*
 * Describes a deployed plugin. Identity is the four values type, code, ip and port; state and
 * product lines play no part in equals or hashCode. As a result, a freshly built object with the
 * same four values matches a stored instance in collections.
 */
package com.brabelor.framework.api.distributed;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 插件信息
 */
public class PluginInfo {

	/**
	 * 插件代码（业务代码）
	 */
	private String code;

	/**
	 * 插件类型（部署类型 typeCode）
	 */
	private String type;

	/**
	 * 插件状态，"1" 为启用
	 */
	private String state;

	/**
	 * 插件所在节点IP
	 */
	private String ip;

	/**
	 * 插件所在节点端口
	 */
	private String port;

	/**
	 * 产品线
	 */
	private List<ProductLine> productLines;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public List<ProductLine> getProductLines() {
		return productLines;
	}

	public void setProductLines(List<ProductLine> productLines) {
		this.productLines = productLines;
	}

	/**
	 * 以 类型+代码+ip+端口 区分插件，卸载时新建的对象能从 AppContext 中移除原对象
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The instanceof test also rejects null, and it admits subclasses.
		if (!(obj instanceof PluginInfo)) {
			return false;
		}
		PluginInfo other = (PluginInfo) obj;
		// EqualsBuilder compares each pair with equals and treats two nulls as equal, so fields
		// that were never set still match.
		return new EqualsBuilder().append(this.type, other.type).append(this.code, other.code)
				.append(this.ip, other.ip).append(this.port, other.port).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields as equals, which keeps equal objects at equal hashes. A
		// field added to one method must be added to the other.
		return new HashCodeBuilder().append(this.type).append(this.code).append(this.ip).append(this.port)
				.toHashCode();
	}
}
