/*
 * Weighted choice among candidates. Under a class-wide lock it fills a static map of app IP to app
 * weight. It then calls the inherited weightRandom and returns the first candidate whose app IP
 * matches, ignoring case. A YssRuntimeException is thrown when none matches.
 */
package com.brabelor.framework.api.distributed.website.balance;

import com.brabelor.framework.api.distributed.balance.WeightServiceBalance;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.exception.YssRuntimeException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * WeightWebsiteBalance
 * 
 */
public class WeightWebsiteBalance extends WeightServiceBalance implements
		IWebsiteBalance {

	// 枚举所有服务，Map中只放置service_key和weight_value即可
	private static Map<String, Integer> serverWeigthMap = new HashMap<String, Integer>();

	@Override
	public WebsiteInfo balanceWebsite(Set<WebsiteInfo> services) {
		String toIp = null;
		WebsiteInfo sm2return = null;
		
		synchronized (WeightWebsiteBalance.class) {
			serverWeigthMap.clear();
			for(WebsiteInfo sm : services)
			{
				// The key is the IP alone, so entries sharing an IP but differing in port collapse
				// into one key, with the weight of the last one iterated.
				serverWeigthMap.put(sm.getApp().getIp(),  sm.getApp().getWeight());
			}
		}
	
		toIp = weightRandom();
		
		for(WebsiteInfo sm : services)
		{
			// Where several candidates share the chosen IP, the first one in iteration order is
			// returned.
			if(sm.getApp().getIp().equalsIgnoreCase(toIp))
			{
				sm2return = sm;
				break;
			}
				
		}
		
		if(sm2return == null)
		{
			throw new  YssRuntimeException("权重负载均衡器出错，无法计算唯一服务");
		}
		
		else
			return sm2return;
	}
	
	
}
