package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.restful.base.RestfulInstanceInfo;

import java.util.List;
import java.util.Map;

/**
 * restful路由信息更新
 */
public interface IRestfulRouteListenerService {

	/**
	 * 按最新的服务实例信息更新节点及restful服务列表
	 * @param restfulInstanceInfo key为服务名，value为该服务的实例列表
	 */
	public void updateResfulRouteInfo(Map<String, List<RestfulInstanceInfo>> restfulInstanceInfo);

	/**
	 * 从微服务壳拉取路由信息并更新
	 */
	public void updateRestfulRouteInfo4Pull();
}
