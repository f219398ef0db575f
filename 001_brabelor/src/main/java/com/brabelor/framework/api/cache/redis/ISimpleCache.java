/*
 * Declares a named key-value cache with put, evict and clear. It offers single reads that return a
 * ValueWrapper, and bulk reads by key list or for all entries.
 */
package com.brabelor.framework.api.cache.redis;

import java.util.List;

public interface ISimpleCache<KeyType, ValueType> {

    /**
     * 获得缓存名称
     */
    String getName();

    boolean containsKey(KeyType key);

    ValueWrapper<ValueType> get(KeyType key);

    List<ValueType> getValueList(List<KeyType> keyList);

    List<ValueWrapper<ValueType>> getValueWrapperList(List<KeyType> keyList);

    List<ValueType> getAllValueList();

    void put(KeyType key, ValueType value);

    void evict(KeyType key);

    /**
     * 清空缓存
     */
    void clear();


}
