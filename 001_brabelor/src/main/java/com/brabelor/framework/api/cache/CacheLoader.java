/*
 * Holds a static, unsynchronized list of cache class names: EHCacheLoader appends to it while
 * Ehcache configures caches, CacheManager reads it at startup, and removeAll empties it.
 */
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.exception.YssException;

import java.util.ArrayList;
import java.util.List;

/**
 * EHCache启动加载，所有CACHE缓存类，都要在这里注册，这里启动时加载缓存时使用
 * 包级访问
 *
 */
class CacheLoader {
    private static List<String> list = new ArrayList<String>();

    public static void setCache(String className) {
        list.add(className);
    }

    public static List<String> loadCache() throws YssException {
        return list;
    }

    public static void clear() {
        list.clear();
    }
}
