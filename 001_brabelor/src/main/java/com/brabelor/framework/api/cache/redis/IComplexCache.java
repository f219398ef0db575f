/*
 * Extends the simple cache with refresh support: the timestamp of the latest load, and reloading
 * from a CacheData or from a timestamped value list. Keys can also be converted to a second key
 * type, for the whole cache or for a list.
 */
package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.common.co.CacheData;

import java.util.List;
import java.util.Map;

/**
 * 增加管理功能的缓存，此缓存应该与Manager协调使用
 *
 * @param <KeyType>
 * @param <ValueType>
 */
@SuppressWarnings("unused")
public interface IComplexCache<KeyType, KeyConvertType, ValueType> extends ISimpleCache<KeyType, ValueType> {

    /**
     * 获得缓存对应的最新刷新的时间戳
     */
    String getTimestamp();

    /**
     * 通知刷新缓存
     */
    void cache(CacheData cacheData);

    /**
     * 通知刷新缓存
     */
    void cache(String dataTimestamp, List<? extends ValueType> valueList);

    Map<KeyType, KeyConvertType> getKeyConvertMap();

    public List<KeyConvertType> getKeyConvertList(List<KeyType> keyList);
}
