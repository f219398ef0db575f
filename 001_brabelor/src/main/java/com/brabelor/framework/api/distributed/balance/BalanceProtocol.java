package com.brabelor.framework.api.distributed.balance;

/**
 * 负载均衡策略
 */
public enum BalanceProtocol {
	/**把客户端IP通过hash找到相应的IP*/
    IPHASH,
    /**按权重分发*/
    WEIGHT,
    /**轮询*/
    POLLING,
    /**根据服务器压力分发*/
    PRESSURE
    ;
}
