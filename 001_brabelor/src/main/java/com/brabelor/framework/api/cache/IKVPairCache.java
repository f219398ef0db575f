package com.brabelor.framework.api.cache;

import java.util.ArrayList;

/**
 * 缓存接口.
 * @param <K> 键
 * @param <V> 值
 */
public interface IKVPairCache<K, V> {
    /**
     * 存入缓存数据
     * @param key 键
     * @param value 值
     */
    void put(K key,V value);
    /**
     * 根据key获取缓存值
     * @param key 键
     * @return 值
     */
    V get(K key);
    /**
     * 判断缓存中是否含有该key
     * @param key 键
     * @return 是否含有
     */
    boolean containsKey(K key);
    /**
     * 删除某个key的缓存值
     * @param key 键
     */
    void remove(K key);
    /**
     * 清空缓存
     */
    void clear();
    /**
     * 获取所有缓存值
     * @return 值列表
     */
    ArrayList<V> getAllValues();
    int getKeyCount();
}
