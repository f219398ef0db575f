package com.brabelor.framework.api.cache.redis;

/** 
 * 缓存值的包装
 */
public interface ValueWrapper<ValueType> {

    /**
     * 返回缓存的值
     */
    ValueType get();
}
