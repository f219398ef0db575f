/*
 * Lazily created singleton that looks up fast-deploy configurations in the context's deploy map,
 * keyed by type, and builds the configured IFastDeploy implementation. getServiceByType relies on
 * getConfigByType and returns null, after logging, when no configuration exists or creation fails.
 */
package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.Map;
import java.util.Set;

public class FastDeployFactory {
	
/**
 * volatile lets the double-checked locking in getInstance publish a fully built instance.
 */
private static volatile FastDeployFactory instance;
	
	protected Logger logger = LogManager.getLogger(this.getClass());
	
	private FastDeployFactory(){}
	
	public static FastDeployFactory getInstance(){
		if(instance == null){
			synchronized(FastDeployFactory.class){
				if(instance == null){
					instance = new FastDeployFactory();
				}
			}
		}
		return instance;
	}
	
	public FastDeployConfig getConfigByType(String type){
		// Null or empty type returns null; otherwise the first config the set's iterator yields is
		// used, so one config per type takes effect.
		if(type != null && !("".equalsIgnoreCase(type))){
			FastDeployConfig config = null;
			Set<FastDeployConfig> set = YssContextFactory.getInstance().getDeployMap().get(type);
			if(set != null && set.size() > 0){
				config = set.iterator().next(); 
			}
			return config;
		}else{
			return null;
		}
	}
	
	public IFastDeploy getServiceByType(String type){
		FastDeployConfig config = this.getConfigByType(type);
		if(config == null){
			logger.log("未找到{}的配置信息",type);
			return null;
		}
		IFastDeploy deploy = null;
		try{
			deploy = YssServiceFactory.getInstance().createServiceByImplClass(IFastDeploy.class, config.getImplClass());
		}catch(Exception ex){
			logger.log("getServiceByType异常：",ex);
		}
		return deploy;
	}
	
	public FastDeployConfig getConfigByRightCode(String rightCode){
		Map<String, Set<FastDeployConfig>> map= YssContextFactory.getInstance().getDeployMap();
		// Only the first config of each type is compared, ignoring case; no match returns null.
		for(Set<FastDeployConfig> set: map.values()){
			if(set != null && set .size() > 0){
				FastDeployConfig config = set.iterator().next();
				if(rightCode.equalsIgnoreCase(config.getRightCode())){
					return config;
				}
			}
		}
		return null;
	}
}
