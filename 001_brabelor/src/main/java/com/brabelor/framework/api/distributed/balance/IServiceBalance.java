/*
 * Contract for picking one ServiceMap out of a set of candidates by some strategy.
 */
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.service.ServiceMap;

import java.util.Set;

/**
 * 集群环境负载均衡，多个服务实现根据策略进行负载均衡选择。
 */
public interface IServiceBalance {
	public ServiceMap balanceService(Set<ServiceMap> services);
}
