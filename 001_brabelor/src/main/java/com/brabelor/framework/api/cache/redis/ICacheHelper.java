/*
 * Declares lookups against named caches: one value by key, every value as a list, and key
 * conversion maps, optionally limited to given keys.
 */
package com.brabelor.framework.api.cache.redis;

import java.util.HashMap;
import java.util.List;

public interface ICacheHelper {
    <ValueType> ValueType getCacheByKey(String cacheName, String key);

    <ValueType> List<ValueType> getCacheList(String cacheName);

    <ValueType> HashMap<String, String> getKeyConvertMap(String cacheName, List<String> keys);

    <ValueType> HashMap<String, String> getKeyConvertMap(String cacheName);
}
