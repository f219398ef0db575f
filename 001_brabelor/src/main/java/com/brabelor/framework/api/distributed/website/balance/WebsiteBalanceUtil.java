/*
 * Picks a single website entry for a service id. The candidate set comes from WebsiteInfoUtil. A
 * null or empty set yields null. Otherwise the first LOCAL entry wins. Next, a DEV-profile entry
 * whose IP equals the caller's IP is returned. Failing both, DEV entries are dropped (unless all
 * entries are DEV) and the rest go to a strategy chosen by BalanceProtocol. Every public method
 * passes a null protocol, so polling is the strategy actually used.
 */
package com.brabelor.framework.api.distributed.website.balance;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.distributed.balance.BalanceProtocol;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.distributed.website.WebsiteInfoUtil;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.monitor.DoctorConfig;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * WebsiteBalanceUtil
 * 
 */
public class WebsiteBalanceUtil {

	/** logger */
	private static Logger logger = LogManager
			.getLogger(WebsiteBalanceUtil.class);

	/**
	 * balanceWebsite
	 * 
	 * @param serviceId
	 *            serviceId
	 * @return WebsiteInfo
	 */
	public static WebsiteInfo balanceWebsite(String serviceId) {
		Set<WebsiteInfo> serviceMaps = WebsiteInfoUtil
				.getWebsiteInfos(serviceId);

		return blanceWebsite(serviceMaps);
	}


	/**
	 * 
	 * @param serviceId
	 * @param needNewWebsite
	 * @return WebsiteInfo
	 */
	public static WebsiteInfo balanceWebsite(String serviceId,
			boolean needNewWebsite) {
		
		Set<WebsiteInfo> serviceMaps = WebsiteInfoUtil
				.getWebsiteInfos(serviceId, needNewWebsite);

		return blanceWebsite(serviceMaps);
	}

	/**
	 * blanceWebsite
	 * 
	 * @param serviceMaps
	 *            serviceMaps
	 * @return WebsiteInfo
	 */
	public static WebsiteInfo blanceWebsite(Set<WebsiteInfo> serviceMaps) {
		// A null protocol makes doBlanceWebsite fall back to polling.
		return doBlanceWebsite(serviceMaps, null);
	}

	private static String getClientIp() {
		return YssContextFactory.getInstance().getLogInfo().getClientPCAddr();
	}

	/**
	 * doBlanceWebsite
	 * 
	 * @param websiteInfos
	 *            websiteInfos
	 * @param bp
	 *            bp
	 * @return WebsiteInfo
	 */
	private static WebsiteInfo doBlanceWebsite(Set<WebsiteInfo> websiteInfos,
			BalanceProtocol bp) {
		// This guard also keeps the toArray()[0] reads below from failing on an empty set.
		if (websiteInfos == null || websiteInfos.isEmpty()) {
			return null;
		}

		// 判断是否可以使用本地服务
		for (WebsiteInfo wi : websiteInfos) {
			// Null entries are skipped here, and a LOCAL entry wins even over a matching DEV
			// entry.
			if (wi != null && wi.getLocation() == ServiceLocation.LOCAL) {
				return wi;
			}
		}

		// 获取调用方ip
		String clientIp = getClientIp();
		// A DEV entry is returned only to the machine it runs on; without a caller IP this step is
		// skipped.
		if (!StringUtils.isBlank(clientIp)) {
			// 是否有开发方式的服务
			for (WebsiteInfo webSite : websiteInfos) {
				if (webSite != null && webSite.getProfile() == Profile.DEV) {
					if (webSite.getIp().equals(clientIp)) {
						logger.info("负载均衡找到开发模式机器站点，开发机器为：" + clientIp + ",站点信息为："
								+ webSite.toStaticString());
						return webSite;
					}
				}
			}
		} else {
			// Only the first entry is logged, to identify which service the failed lookup was for.
			logger.warn("无法获取调用方ip，站点信息为："
					+ ((WebsiteInfo) websiteInfos.toArray()[0]).toStaticString());
		}

		// 负载均衡
		if (bp == null) { // 默认轮询
			bp = BalanceProtocol.POLLING;
		}

		WebsiteInfo sm2return = null;

		// 集群环境不能返回DEV类型的服务
		Set<WebsiteInfo> webSitesNoDev = new HashSet<WebsiteInfo>();
		for (WebsiteInfo webSite : websiteInfos) {
			if (webSite.getProfile() != Profile.DEV) {
				webSitesNoDev.add(webSite);
			}
		}

		// If every entry is DEV, the whole set is used rather than balancing over nothing.
		if (webSitesNoDev.size() == 0) {
			webSitesNoDev.addAll(websiteInfos);
		}

		switch (bp) {
		case IPHASH:
			sm2return = new IpHashWebsiteBalance()
					.balanceWebsite(webSitesNoDev);
			break;
		case WEIGHT:
			sm2return = new WeightWebsiteBalance()
					.balanceWebsite(webSitesNoDev);
			break;
		case POLLING:
			// The round-robin instance is keyed by the code of whichever entry the set yields
			// first, so the rotation state is shared per code.
			WebsiteInfo sm = (WebsiteInfo) webSitesNoDev.toArray()[0];
			String serviceId = sm.getCode();
			sm2return = PoollingWebsiteBalance.getInstance_2(serviceId).balanceWebsite(webSitesNoDev);
			break;
		case PRESSURE:
			// Without the system-info monitoring agent enabled, pressure balancing falls back to
			// IP hashing.
			if (!DoctorConfig.getInstance().isAgentEnable("com.brabelor.fast.doctor.client.monitor.biz.systeminfo.agent.SystemInfoMonitorAgent")) {//压力系数均衡算法需要fdoctor中SystemInfoMonitorAgent采集监控数据
				sm2return = new IpHashWebsiteBalance().balanceWebsite(webSitesNoDev);
				break;
			}
			WebsiteInfo sm1 = (WebsiteInfo) webSitesNoDev.toArray()[0];
			String interfaceName = sm1.getInterfaceName();
			// Pressure instances are keyed by interface name, not by code.
			sm2return = PressureWebsiteBalance.getInstance_2(interfaceName).balanceWebsite(webSitesNoDev);
			break;
		default:
			sm2return = new IpHashWebsiteBalance()
					.balanceWebsite(webSitesNoDev);
			break;

		}
		return sm2return;
	}

}
