/*
 * Rebuilds the node list and the remote RESTful service registrations from route data grouped by
 * service name. updateResfulRouteInfo resets AppContext's node map to the current node plus each
 * vendor-matched instance, then, for each service id in the client registry, removes RESTFUL
 * entries from the short-id and full registries and re-adds one ServiceMap per remote instance
 * through changeServiceMaps. Every method locks on the class object, so route updates run one at a
 * time, and the nested locks are re-entrant. updateRestfulRouteInfo4Pull fetches the data from the
 * local shell and feeds it to the same update.
 */
package com.brabelor.framework.api.restful.impl;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.balance.BalanceProtocol;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.IRestfulRouteListenerService;
import com.brabelor.framework.api.restful.IRestfulShellService;
import com.brabelor.framework.api.restful.base.RestfulInstanceInfo;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.ConcurrentHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * 更新路由信息
 */
public class RestfulRouteListenerServiceImpl implements IRestfulRouteListenerService{
    private static final Logger LOGGER = LogManager.getLogger(RestfulRouteListenerServiceImpl.class);
	@Override
	public void updateResfulRouteInfo(Map<String,List<RestfulInstanceInfo>> restfulInstanceInfo) {
		synchronized(RestfulRouteListenerServiceImpl.class){
			LOGGER.info("开始更新节点信息列表");
			// The node map is emptied and then seeded with the current node, so that node is
			// present after every update whenever one is set.
			AppContext.getInstance().getAllNodes().clear();
			if(AppContext.getInstance().getCurrentNode()!=null){
				AppContext.getInstance().getAllNodes().put(AppContext.getInstance().getCurrentNode(), AppContext.getInstance().getCurrentNode());
			}
			for(Map.Entry<String,List<RestfulInstanceInfo>> restfulInfoMap:restfulInstanceInfo.entrySet()){
				// 已经按照服务名分组了
				for(RestfulInstanceInfo restfulInfoTemp:restfulInfoMap.getValue()){
					Map<String,String> metaMap = restfulInfoTemp.getMetadata();
					// Instances whose metadata vendor is not yss, compared case-insensitively, are
					// ignored; a missing vendor also fails the check.
					if(!"yss".equalsIgnoreCase(metaMap.get("vendor"))){
						continue;
					}
					Node node  = new Node();
					if(node.equals(AppContext.getInstance().getCurrentNode())){
						continue;
					}
					node.setIp(restfulInfoTemp.getHost());
					node.setPort(restfulInfoTemp.getPort()+"");
					// A missing productLine counts as empty; for example "A,,B" splits into A, an
					// empty entry and B, the empty one is logged and skipped, and A and B must be
					// ProductLine constant names or valueOf throws.
					String productLine = metaMap.get("productLine")==null?"":metaMap.get("productLine");
					List<String> productLines = Arrays.asList(productLine.split(","));
					List<ProductLine> productLineEnums = new ArrayList<>();
					for(String productLineStr:productLines){
						if(StringUtil.IsNullOrEmpty(productLineStr)){
							LOGGER.warn("产品线名称为空"+productLineStr);
							continue;
						}
						productLineEnums.add(ProductLine.valueOf(productLineStr));
					}
					node.setProductLines(productLineEnums);
					// The node takes the group key, the service name, as its name and is stored as
					// both key and value in the node map.
					node.setName(restfulInfoMap.getKey());
					AppContext.getInstance().getAllNodes().put(node, node);
				}
			}
			LOGGER.info("更新后的节点列表为");
			for(Node node:AppContext.getInstance().getAllNodes().keySet()){
				LOGGER.info("name:{},ip:{},port:{},productlines:{}",node.getName(),node.getIp(),node.getPort(),node.getProductLines());
			}
			Map<String,ConcurrentHashSet<ServiceMap>> resfulServiceMaps = YssContextFactory.getInstance().getRestfulServiceMap4Client();
			// Every service id registered on the client side is refreshed, not only the ids
			// present in the incoming data.
			Set<String> changedServiceIds = resfulServiceMaps.keySet();
			LOGGER.info("开始更新restful服务列表，需要更新的serviceids为：{},微服务壳返回的服务信息为：{}",changedServiceIds,restfulInstanceInfo.keySet());
			if(CollectionUtils.isNotEmpty(changedServiceIds)){
				for(String changedServiceId:changedServiceIds){
					ConcurrentHashSet<ServiceMap> serviceMaps = resfulServiceMaps.get(changedServiceId);
					for(ServiceMap serviceMap:serviceMaps){
						// classId is the short id and the ClassesInfo interface name is the long
						// id, matching how RestfulClientServiceImpl filled them.
						String shortId = serviceMap.getServiceInfo().getClassId();
						String longId = serviceMap.getServiceInfo().getInteface();
					    boolean isNewService = serviceMap.getNewFlag()==0?false:true;
					    //	同时删除旧的restful的服务
					    if(!isNewService){
							// Old services are cleared from the plain list and new ones from the
							// new list by short id; both are then cleared from the full list by
							// long id.
							this.clearRestfulServiceMap(YssContextFactory.getInstance().getServiceMapList(shortId));
					    }else{
					    	this.clearRestfulServiceMap(YssContextFactory.getInstance().getNewServiceMapList(shortId));
					    }
					    this.clearRestfulServiceMap(YssContextFactory.getInstance().getFullServiceMapList(longId));
					}
					
					//按最新的服务信息重新注册servicemap
					List<RestfulInstanceInfo> serviceInstanceInfo = restfulInstanceInfo.get(changedServiceId);//获取某个服务的最新信息
					if(serviceInstanceInfo==null){ //未找到对应的服务信息，视为没有任何服务，直接将对应的信息清空即可
						// This also happens for every id when the pulled map is empty, as
						// RestfulShellServiceImpl returns outside shell mode, which leaves all
						// RESTFUL registrations removed.
						serviceInstanceInfo = new ArrayList<>();
					}
					// Re-registration runs only after every ServiceMap of this id has been
					// cleared, so entries added here are not removed again by this id's own
					// clearing loop.
					for(ServiceMap serviceMap:serviceMaps){
						this.changeServiceMaps(serviceInstanceInfo, serviceMap);
					}
					
				}
			}
			LOGGER.info("服务列表更新完成");
		}
		
		
 	}
	
	/**
	 * 清除出现在客户端的servicemap
	 */
	private void clearRestfulServiceMap(Set<ServiceMap> serviceMaps){
		synchronized(RestfulRouteListenerServiceImpl.class){
			//清除原有的restful服务信息
			if(serviceMaps==null){
				return;
			}
			Iterator<ServiceMap> serviceMapInterator = serviceMaps.iterator();
			while(serviceMapInterator.hasNext()){
				ServiceMap serviceMapTemp = serviceMapInterator.next();
				// Only RESTFUL entries are removed, and other protocols in the same set stay
				// registered; the iterator's remove keeps the loop valid while the set shrinks.
				if(serviceMapTemp.getProtocol()==Protocol.RESTFUL){
					serviceMapInterator.remove();
				}
			}
		}
		
	}
	/**
	 * 替换客户端的servicemap
	 */
	private void changeServiceMaps(List<RestfulInstanceInfo> instanceInfos,ServiceMap serviceMap){
		synchronized(RestfulRouteListenerServiceImpl.class){
			boolean isNewService = serviceMap.getNewFlag()==0?false:true;
			// The local node is rebuilt from the RPC config on each call, and each instance is
			// compared with it as a node built from its host and port.
			Node currentNode = new Node(RpcConstants.RPC_CONFIG.getNodeName(),RpcConstants.RPC_CONFIG.getIp(),RpcConstants.RPC_CONFIG.getPort());
			for(RestfulInstanceInfo restfulInstanceInfo:instanceInfos){
				Node nodeTemp = new Node(restfulInstanceInfo.getHost(),String.valueOf(restfulInstanceInfo.getPort()));
				if(nodeTemp.equals(currentNode)){
					//本地节点不注册restful的远程服务
					LOGGER.debug("service{}于本地节点相同，不注册restful的远程服务",serviceMap.getInterfaceName());
					continue;
				}
				// Each remaining instance gets its own copy of the template ServiceMap plus an
				// Application that points at that instance.
				ServiceMap serviceMapTemp = new ServiceMap();
				serviceMapTemp.setProtocol(serviceMap.getProtocol());
				serviceMapTemp.setLocation(serviceMap.getLocation());
				serviceMapTemp.setInterfaceName(serviceMap.getInterfaceName());
				serviceMapTemp.setServiceInfo(serviceMap.getServiceInfo());
				serviceMapTemp.setServiceId(serviceMap.getServiceId());
				serviceMapTemp.setRestfulUrl(serviceMap.getRestfulUrl());
				serviceMapTemp.setControllerInterfaceClass(serviceMap.getControllerInterfaceClass());
				serviceMapTemp.setNewFlag(serviceMap.getNewFlag());
				serviceMapTemp.setInterfaceClazz(serviceMap.getInterfaceClazz());
				Application app = new Application();
				app.setNode(nodeTemp);
				app.setIp(nodeTemp.getIp());
				app.setPort(nodeTemp.getPort());
				// The per-serviceId runtime property com.brabelor.fast.restful.<serviceId>.balance
				// defaults to PRESSURE. Its value must be a BalanceProtocol name, or valueOf
				// throws.
				String balanceStrategy = new PropertiesUtil().getRuntimeProperty("com.brabelor.fast.restful."+serviceMap.getServiceId()+".balance","PRESSURE");
				app.setBalance(BalanceProtocol.valueOf(balanceStrategy));//如果客户端指定了调用策略，那么就服从此调用策略
				serviceMapTemp.setApp(app);
				// Old services go to the plain registry and new ones to the new registry, and
				// every copy is also added to the full registry, mirroring the three lists cleared
				// earlier.
				if(!isNewService){//把新旧service加入到全局map中
					YssContextFactory.getInstance().addServiceMap(serviceMapTemp);
				}else{
					YssContextFactory.getInstance().addNewServiceMap(serviceMapTemp);
				}
				YssContextFactory.getInstance().addFullServiceMap(serviceMapTemp);
			}
		}
	
		
	}
	/**
	 * 更新服务列表中的路由信息
	 */
	@Override
	public void updateRestfulRouteInfo4Pull() {
		synchronized(RestfulRouteListenerServiceImpl.class){
			// The pull and the update both run under the class lock, so no other route update can
			// interleave between them.
			IRestfulShellService restfulShellService = new RestfulShellServiceImpl();
			Map<String,List<RestfulInstanceInfo>> routeInfoFromSpringBoot = restfulShellService.pullRouteInfo();
			this.updateResfulRouteInfo(routeInfoFromSpringBoot);
		}
	}
}
