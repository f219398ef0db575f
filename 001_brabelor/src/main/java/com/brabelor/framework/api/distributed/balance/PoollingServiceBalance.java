/*
 * Round-robin balancer with one instance per service id, obtained through getInstance. Each
 * balanceService call holds the instance's lock while it works. It rebuilds serverWeigthMap from
 * the given services, lets roundRobin pick the key at the stored position and advance it, and
 * returns the service whose ip:port matches. The position persists between calls, and that is what
 * spreads successive calls across servers.
 */
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 轮询负载均衡 
 */
public class PoollingServiceBalance implements IServiceBalance{
    protected Map<String, Integer> serverWeigthMap = new LinkedHashMap<String, Integer>(); 
    /**
     * Index of the next key to hand out; it is read and changed only under the instance lock taken
     * in balanceService.
     */
    private int pos = 0;
    private final static Logger logger =  LogManager.getLogger(PoollingServiceBalance.class);
    
    private static ConcurrentHashMap<String,PoollingServiceBalance> instances = new ConcurrentHashMap<String,PoollingServiceBalance>();
     
    protected PoollingServiceBalance() { }
     
    public static PoollingServiceBalance getInstance(String serviceId){
    	PoollingServiceBalance instance = instances.get(serviceId);
    	if(instance== null){
    		// putIfAbsent followed by get makes racing callers all end up with the same stored
    		// instance, even if several were created.
    		instances.putIfAbsent(serviceId, new PoollingServiceBalance());
    		instance = instances.get(serviceId);
    	}
    
    	return instance;
    }
    
    
    protected  String roundRobin(){
    	Set<String> keySet = new HashSet<String>();
    	keySet.addAll(this.serverWeigthMap.keySet());
        ArrayList<String> keyList = new ArrayList<String>();
        keyList.addAll(keySet);
         
        String server = null;
        // Wraps to 0 once pos reaches the key count, so with 3 keys the positions go 0, 1, 2, 0.
        // The keys come from a HashSet, so their order follows hashing, not insertion.
        if (pos >= keySet.size()) pos = 0;
        server = keyList.get(pos);
        pos ++;
         
        return server;
    }

	@Override
	public ServiceMap balanceService(Set<ServiceMap> services) {
		// The lock covers pos and serverWeigthMap, which every call rewrites.
		synchronized (this) {
			logger.log("poolling开始执行服务负载均衡计算。。。。，计算服务列表如下：");
			int index=0;
			for(ServiceMap temp : services){
				logger.log("服务{}--->{}", new Object[]{++index, temp.toStaticString()});
			}
			
			//step1.将所有可用的服务组建map
			serverWeigthMap.clear();
			
			//重新排序服务
			Set<ServiceMap> sortedServices = new TreeSet<ServiceMap>(new Comparator<ServiceMap>(){
				@Override
				public int compare(ServiceMap o1, ServiceMap o2) {
					String key1 = o1.getApp().getNode().getIp() +":"+ o1.getApp().getNode().getPort();
					String key2 = o2.getApp().getNode().getIp() +":"+ o2.getApp().getNode().getPort();
					return key1.compareTo(key2);
				}
			});
			// The TreeSet treats services with the same node ip:port as equal, so only the first
			// of such duplicates is kept.
			sortedServices.addAll(services);
			for (ServiceMap sm : sortedServices) {
				this.serverWeigthMap.put(sm.getApp().getIp()+":"+sm.getApp().getPort(), 1);
			}
			
			logger.log("serverWeigthMap---->"+serverWeigthMap);
			//step2.使用轮询机制过滤
			String toIp = roundRobin();
			logger.log("已经筛选出的key为：{}", new Object[]{toIp});
		
			//step3.如果没有获取到服务，抛出异常
			ServiceMap sm2return = null;
			// Searches the unsorted input and returns the first service whose app ip:port equals
			// the chosen key, ignoring case.
			for (ServiceMap sm : services) {
				if((sm.getApp().getIp()+":"+sm.getApp().getPort())
						.equalsIgnoreCase(toIp)){
					sm2return = sm;
					break;
				}
			}
			 
			if(sm2return == null)
				throw new YssRuntimeException("轮询负载均衡器出错，无法计算唯一服务");
			return sm2return;
		}
		 
	}
}
