/*
 * Balancer with one instance per service id that prefers servers whose reported CPU, memory and
 * thread figures are below fixed limits. balanceService rebuilds serverWeigthMap from the
 * candidates. roundRobin then scans the keys from the stored position and checks each one with
 * isPressureOK against the nodes held in AppContext. The service matching the chosen ip:port is
 * returned. If no key passes, a random one is taken.
 */
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.ServiceMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据CPU、内存、线程三项指标进行找出所有正常的服务器，再使用轮询用法进行调取，如果都不正常，随机选择一个进行调用。
 */
public class PressureServiceBalance implements IServiceBalance{
    protected Map<String, Integer> serverWeigthMap = new HashMap<String, Integer>(); 
    /**
     * Start of the next scan. It is kept between calls and guarded by the class-wide lock taken in
     * balanceService.
     */
    private int pos = 0;
    
    private static ConcurrentHashMap<String,PressureServiceBalance> instances = new ConcurrentHashMap<String,PressureServiceBalance>();
     
    protected PressureServiceBalance() { }
     
    public static PressureServiceBalance getInstance(String serviceId){
    	PressureServiceBalance instance = instances.get(serviceId);
    	if(instance== null){
    		instances.putIfAbsent(serviceId, new PressureServiceBalance());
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
        // Brings pos back into range when the key count has shrunk since the last call.
        pos %= keyList.size();
        int end_point = pos;
        boolean isServerOK = false;
        
    	// Visits each key at most once, starting at pos, and pos moves past every key it checks.
    	// For example, with 3 keys and pos 1: index 1 fails, index 2 passes, pos ends at 0, and
    	// key 2 is returned.
    	do{
    		server = keyList.get(pos);
    		isServerOK = isPressureOK(server);
    		
    		pos = ++pos % keyList.size();
    	}while(isServerOK==false&&pos!=end_point);

    	if(!isServerOK){
    		// When every key fails, a random index is chosen and stored, so the next scan starts
    		// there.
    		pos = (new Random().nextInt(keyList.size())) % keyList.size();
    		server = keyList.get(pos);
    	}
    	
         
        return server;
    }
    
    /**
     * Limits are strict: a node passes only if CPU use is below 0.7, average memory use is below
     * 0.75 and its thread count is below 5000.
     */
    private static final double cpuUpperLimit = 0.7;
    private static final double memUpperLimit = 0.75;
    private static final int threadUpperLimit = 5000;
    
    private boolean isPressureOK(String server){
    	// Expects keys in ip:port form, as built in balanceService.
    	String ip  = server.split(":")[0];
    	String port  = server.split(":")[1];
    	
    	ConcurrentHashMap<Node, Node> allNodes = AppContext.getInstance().getAllNodes();
    	for (Node node : allNodes.keySet()) {
    		if(ip.equalsIgnoreCase(node.getIp())
    				&&port.equalsIgnoreCase(node.getPort())){
    			if(node.getCpuUse()<cpuUpperLimit
    					&&node.getAvgMemUse()<memUpperLimit
    					&&node.getThreadCurrentCount()<threadUpperLimit){
    				return true;
    			}
    			// The first node with the same ip and port decides. A node over any limit, or no
    			// matching node at all, counts as not OK.
    			break;
    		}
		}
    	
    	return false;
    	
    }

	@Override
	public ServiceMap balanceService(Set<ServiceMap> services) {
		//TODO 考虑同步耗费性能
		synchronized (PressureServiceBalance.class) {

			//step1.将所有可用的服务组建map
			serverWeigthMap.clear();
			for (ServiceMap sm : services) {
				this.serverWeigthMap.put(sm.getApp().getIp()+":"+sm.getApp().getPort(), 1);
			}
			
			//step2.使用轮询机制过滤
			String toIp = roundRobin();
		
			//step3.如果没有获取到服务，抛出异常
			ServiceMap sm2return = null;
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
