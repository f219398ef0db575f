/*
 * Round-robin selection with one balancer instance per service id, kept in a static concurrent
 * map. balanceWebsite locks the instance, rebuilds the inherited serverWeigthMap from each
 * candidate's "ip:port", and calls the overridden roundRobin. roundRobin returns the key at pos
 * and then advances pos, which persists between calls. The chosen key is then matched back to a
 * candidate, and a YssRuntimeException is thrown if none matches.
 */
package com.brabelor.framework.api.distributed.website.balance;

import com.brabelor.framework.api.distributed.balance.PoollingServiceBalance;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PoollingWebsiteBalance extends PoollingServiceBalance implements IWebsiteBalance {

	private static final Logger logger = LogManager.getLogger(PoollingWebsiteBalance.class);
	/**
	 * Cursor into the key list. It is shared by all calls on this instance and is only read or
	 * changed inside balanceWebsite's lock.
	 */
	private int pos = 0;
	private  static ConcurrentHashMap<String, PoollingWebsiteBalance> instances = new ConcurrentHashMap<String, PoollingWebsiteBalance>();
	private PoollingWebsiteBalance() {
	};
	
	public static PoollingWebsiteBalance getInstance_2(String serviceId) {
		PoollingWebsiteBalance instance = instances.get(serviceId);
		if(instance == null)
		{
			// putIfAbsent followed by get makes concurrent first callers share whichever instance
			// won the insert.
			instances.putIfAbsent(serviceId, new PoollingWebsiteBalance());
			instance = instances.get(serviceId);
		}
		return instance;
	}

	@Override
	public WebsiteInfo balanceWebsite(Set<WebsiteInfo> websiteInfos) {

		String toIp = null;
		WebsiteInfo sm2return = null;
		// The lock is per instance, so different service ids rotate independently.
		synchronized (this) {

			logger.debug("poolling开始执行服务负载均衡计算。。。。，计算服务列表如下：");
			int index = 0;
			for(WebsiteInfo temp : websiteInfos){
				logger.debug("服务{}--->{}", new Object[] { ++index, temp.toStaticString() });
			}
			
			// Cleared first so that candidates which have disappeared cannot be chosen.
			serverWeigthMap.clear();
			for (WebsiteInfo sm : websiteInfos) {

				serverWeigthMap.put(sm.getIp() + ":" + sm.getPort(), 1);

			}
			logger.debug("serverWeigthMap---->" + serverWeigthMap);
			 toIp = roundRobin();
			logger.debug("已经筛选出的key为：{}", new Object[] { toIp });
			for (WebsiteInfo sm : websiteInfos) {
				if ((sm.getIp() + ":" + sm.getPort()).equalsIgnoreCase(toIp)) {
					sm2return = sm;
					break;
				}

			}
		}

		if (sm2return == null) {
			throw new YssRuntimeException("轮询负载均衡器出错，无法计算唯一服务");
		}

		else
			return sm2return;

	}

	/**
	 * roundRobin
	 * 
	 * @return String  
	 */
	@Override
	protected String roundRobin() {

		// The key order comes from HashSet iteration, not from the input order.
		Set<String> keySet = new HashSet<String>();
		keySet.addAll(serverWeigthMap.keySet());
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(keySet);
		String server = null;

		// The cursor wraps. For example, with keys A, B, C the calls return A, B, C, then pos 3 is
		// at least 3 and resets to 0, giving A again. A shrunken list also resets an out-of-range
		// pos. With no keys, get(0) throws IndexOutOfBoundsException.
		if (pos >= keySet.size()) {
			pos = 0;
		}
		server = keyList.get(pos);
		pos++;
		return server;
	}

	/**
	 * Returns the same per-id instance as getInstance_2, typed as the superclass.
	 */
	public static PoollingServiceBalance getInstance(String serviceId) {
		return getInstance_2(serviceId);
	}
}
