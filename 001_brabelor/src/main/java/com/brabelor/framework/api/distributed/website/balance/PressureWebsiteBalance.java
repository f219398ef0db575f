/*
 * Balancer kept one instance per id in a static concurrent map. Under a lock on the class, it
 * rebuilds the inherited serverWeigthMap from the app address ("ip:port" of getApp()) of each
 * candidate. It then calls the inherited roundRobin and returns the candidate whose app key
 * matches, throwing a YssRuntimeException if none does.
 */
package com.brabelor.framework.api.distributed.website.balance;

import com.brabelor.framework.api.distributed.balance.PressureServiceBalance;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.exception.YssRuntimeException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 真实压力系数均衡算法
 * 
 */
public class PressureWebsiteBalance extends PressureServiceBalance implements
		IWebsiteBalance {
	
	private  static ConcurrentHashMap<String, PressureWebsiteBalance> instances = new ConcurrentHashMap<String, PressureWebsiteBalance>();
	private PressureWebsiteBalance() {
	};
	
	public static PressureWebsiteBalance getInstance_2(String serviceId) {
		PressureWebsiteBalance instance = instances.get(serviceId);
		if(instance == null)
		{
			// putIfAbsent followed by get makes racing callers end up with the same instance.
			instances.putIfAbsent(serviceId, new PressureWebsiteBalance());
			instance = instances.get(serviceId);
		}
		return instance;
	}
	
	@Override
	public WebsiteInfo balanceWebsite(Set<WebsiteInfo> services) {
		String toIp = null;
		WebsiteInfo sm2return = null;
		// The lock is on the class, so calls for all ids are serialized, not just calls on one
		// instance.
		synchronized (PressureWebsiteBalance.class) {
			serverWeigthMap.clear();
			for(WebsiteInfo sm : services)
			{
				// Candidates that share an app address collapse into one key, and the first of
				// them is matched below.
				serverWeigthMap.put(sm.getApp().getIp()+":"+sm.getApp().getPort(),  1);
			}
			toIp = roundRobin();

			for(WebsiteInfo sm : services)
			{
				if((sm.getApp().getIp()+":"+sm.getApp().getPort()).equalsIgnoreCase(toIp))
				{
					sm2return = sm;
					break;
				}
					
			}
		}

		if(sm2return == null)
		{
			throw new  YssRuntimeException("轮询负载均衡器出错，无法计算唯一服务");
		}
		
		else
			return sm2return;
		
	}

	/**
	 * Returns the same per-id instance as getInstance_2, typed as the superclass.
	 */
	public static PressureServiceBalance getInstance(String serviceId) {
		return getInstance_2(serviceId);
	}

}
