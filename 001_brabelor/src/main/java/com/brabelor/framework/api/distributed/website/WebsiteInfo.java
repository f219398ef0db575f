/*
 * Read-only description of one site: its code, interface name, IP, port, owning application,
 * location and profile, with profile defaulting to PROD and location left null. Identity uses only
 * code, IP and port, so equals and hashCode ignore the other fields. toStaticString gives a JSON
 * rendering of the same fields plus the application code, intended for logs.
 */
package com.brabelor.framework.api.distributed.website;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.util.JsonUtil;

import java.util.LinkedHashMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 网点（站点）信息
 */
public class WebsiteInfo {

	/**
	 * 网点代码（机构号），网点集合的key
	 */
	private String code;

	/**
	 * 接口名，压力系数负载均衡按它区分均衡器实例
	 */
	private String interfaceName;

	/**
	 * 站点IP，轮询、IP哈希负载均衡与DEV站点匹配调用方时使用
	 */
	private String ip;

	/**
	 * 站点端口
	 */
	private String port;

	/**
	 * 站点所属应用，权重与压力系数负载均衡使用应用的IP/端口/权重
	 */
	private Application app;

	/**
	 * 站点位置，LOCAL 的站点优先于负载均衡直接返回；未设置为 null
	 */
	private ServiceLocation location;

	/**
	 * 环境模式，与节点、应用的默认值一致为 PROD
	 */
	private Profile profile = Profile.PROD;

	public String getCode() {
		return code;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public Application getApp() {
		return app;
	}

	public ServiceLocation getLocation() {
		return location;
	}

	public Profile getProfile() {
		return profile;
	}

	/**
	 * 生成静态数据：站点的标识信息（JSON），用于日志输出
	 */
	public String toStaticString() {
		// LinkedHashMap keeps the keys in insertion order, so the JSON always lists code first and
		// appCode last; enums are written by name, and appCode is left out entirely, rather than
		// set to null, when no application is attached.
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("code", code);
		obj.put("interfaceName", interfaceName);
		obj.put("ip", ip);
		obj.put("port", port);
		obj.put("location", location == null ? null : location.name());
		obj.put("profile", profile == null ? null : profile.name());
		if (app != null) {
			obj.put("appCode", app.getAppCode());
		}
		return JsonUtil.toString(obj);
	}

	/**
	 * 站点以 网点代码+IP+端口 区分
	 */
	@Override
	public boolean equals(Object obj) {
		// Sites that differ only in interface name, application, location or profile still compare
		// equal, because only code, IP and port are appended below.
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WebsiteInfo)) {
			return false;
		}
		WebsiteInfo other = (WebsiteInfo) obj;
		return new EqualsBuilder().append(this.code, other.code).append(this.ip, other.ip)
				.append(this.port, other.port).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from exactly the three fields equals compares, so equal sites always share a hash
		// code.
		return new HashCodeBuilder().append(this.code).append(this.ip).append(this.port).toHashCode();
	}
}
