/*
 * Picks a service by hashing the caller's IP over a list of ip:port keys built from the
 * candidates. The keys live in serverWeigthMap, an instance field that each call adds to. The
 * stored weight is always 1 and is never read. Only a non-LOCAL service whose key matches the
 * chosen one is returned.
 */
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 根据调用方IP的hash值选择服务的负载均衡器
 */
public class IpHashServiceBalance implements IServiceBalance {
	
	private Map<String, Integer> serverWeigthMap = new HashMap<String, Integer>();
	
	private Logger logger =  LogManager.getLogger(IpHashServiceBalance.class);
	
    /**
     * Copies the map, lists its keys in HashMap iteration order, and takes the entry at the
     * absolute hash modulo the key count. For example, a hash of 7 with 3 keys picks index 1. The
     * same IP maps to the same key only while the key set stays the same.
     */
    protected  String ipHash(String remoteIp){
    	Map<String,Integer> serverMap = new HashMap<String,Integer>();
    	serverMap.putAll(this.serverWeigthMap );
        Set<String> keySet = serverMap.keySet();
        ArrayList<String> keyList = new ArrayList<String>();
        keyList.addAll(keySet);
      
        int hashCode = Math.abs(remoteIp.hashCode()); 
        int serverListSize = keyList.size();
        int serverPos = hashCode % serverListSize;
        
        return keyList.get(serverPos);
    }
    
    public static void main(String[] args) {
    	IpHashServiceBalance test = new IpHashServiceBalance();
    	test.serverWeigthMap.put("192.168.1.73:8084", 1);
    	test.serverWeigthMap.put("192.168.1.73:8085", 1);
    	test.serverWeigthMap.put("192.168.1.73:8086", 1);
    }

	@Override
	public ServiceMap balanceService(Set<ServiceMap> services) {
		//step1.将所有可用的服务组建map
		for (ServiceMap sm : services) {
			this.serverWeigthMap.put(sm.getApp().getIp()+":"+sm.getApp().getPort(), 1);
		}
		
		//step2.获取调用方ip；
		//如果没有，就取本机ip
		String ipClient = YssContextFactory.getInstance().getLogInfo().getClientPCAddr();
		if(StringUtil.IsNullOrEmpty(ipClient)){
			try {
				ipClient = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				ipClient = "127.0.0.1";
				logger.log("获取IP出错",e);
			}
		}
		
		//step3.取服务访问ip
		//如果为空，抛出异常
		if (StringUtil.IsNullOrEmpty(ipClient))
			throw new YssRuntimeException("IPHASH负载均衡器出错，无法获取调用方IP");
		
		//step4.使用ip取地址
		String toIp = ipHash(ipClient);
		
		//如果没有获取到服务，抛出异常
        ServiceMap sm2return = null;
        // Matches on ip:port, ignoring case. A LOCAL service with the chosen key is skipped, so if
        // only a LOCAL one matches, the call throws.
        for (ServiceMap sm : services) {
        	if((sm.getApp().getIp()+":"+sm.getApp().getPort())
        			.equalsIgnoreCase(toIp)
        			&&sm.getLocation()!= ServiceLocation.LOCAL){
        		sm2return = sm;
        		break;
        	}
        }
        
        if(sm2return == null)
        	throw new YssRuntimeException("IPHASH负载均衡器出错，无法计算唯一服务，调用方IP为："+ipClient);
		return sm2return;
	}
}
