package com.brabelor.framework.api.distributed.website.balance;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.balance.IpHashServiceBalance;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * ip哈希负载均衡
 *
 */
public class IpHashWebsiteBalance extends IpHashServiceBalance implements
		IWebsiteBalance {
	/**
	 * Nothing here clears this map, so keys from earlier calls on the same instance remain.
	 */
	private Map<String, Integer> serverWeigthMap = new HashMap<String, Integer>();
	private Logger logger = LogManager.getLogger(IpHashWebsiteBalance.class);

	@Override
	public WebsiteInfo balanceWebsite(Set<WebsiteInfo> websiteInfos) {
		String toIp = null;
		WebsiteInfo sm2return = null;
		//1.构造负载均衡配置
		for(WebsiteInfo sm : websiteInfos)
		{
			serverWeigthMap.put(sm.getIp()+":"+sm.getPort(), 1);
		}
		
		//2.找到调用方IP
		String ipClient = YssContextFactory.getInstance().getLogInfo().getClientPCAddr();
		
		if(StringUtil.IsNullOrEmpty(ipClient))
		{
			//附加本机IP
			try {
				// Reached only when the context has no client address.
				ipClient = InetAddress.getLocalHost().getHostAddress();
			}catch (UnknownHostException e1) {
				ipClient = "127.0.0.1";
				logger.error("获取IP出错", e1);
			}
		}

		if(StringUtil.IsNullOrEmpty(ipClient))
		{
			throw new  YssRuntimeException("IPHASH负载均衡器出错，无法获取调用方IP");
		}
				
		//3.找到一个服务
		toIp = ipHash(ipClient);
		
		//4. 从所有服务中匹配出key值相等的一个
		for(WebsiteInfo sm : websiteInfos)
		{
			// Keys are built the same way as in step 1, so a match means the hash picked an
			// existing candidate.
			if((sm.getIp()+":"+sm.getPort()).equalsIgnoreCase(toIp))
			{
				sm2return = sm;
				break;
			}
				
		}
		
		if(sm2return == null)
		{
			// The message includes the client IP so a failed lookup can be traced to its caller.
			throw new  YssRuntimeException("IPHASH负载均衡器出错，无法计算唯一服务，调用方IP为："+ipClient);
		}
		
		else
			return sm2return;

	}

}
