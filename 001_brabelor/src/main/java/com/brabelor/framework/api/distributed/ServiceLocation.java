package com.brabelor.framework.api.distributed;

/**
 * 服务的位置
 */
public enum ServiceLocation {
	/**平台同实例服务调用（进内存）*/
	LOCAL,
	/**远程调用*/
    REMOTE
    ;
}
