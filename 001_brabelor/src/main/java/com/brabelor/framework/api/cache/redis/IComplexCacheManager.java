package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.cache.IDataServiceForCache;

/**
 * 管理缓存实例以及缓存注册
 *
 * @param <KeyType>
 * @param <ValueType>
 */
@SuppressWarnings("unused")
public interface IComplexCacheManager<KeyType, KeyConvertType, ValueType> {

    /**
     * @param cacheName 以产生唯一性
     */
    IComplexCache<KeyType, KeyConvertType, ? extends ValueType> getCache(String cacheName);

    /**
     * @param cacheName
     * @param beanType            必须是Bean且唯一,用来产生cache
     * @param keyAttributeName    beanType中的属性名,用来识别
     * @param keyConvertAttrName  转换成别的值作为key
     */
    void registerCache(String cacheName,
                       Class<? extends ValueType> beanType,
                       String keyAttributeName,
                       String keyConvertAttrName);

    /**
     * @param cacheName 以产生唯一性
     */
    IDataServiceForCache getDataService(String cacheName);

    /**
     * Binds an already built data service to the cache name. The overload below builds one
     * instead, by class name through the given class loader.
     */
    void bindDataService(String cacheName, IDataServiceForCache ds);

    /**
     * @param dsClassName 必须是IDataServiceForCache的实例类名，且有默认(无参)构造器
     */
    void bindDataService(String cacheName,
                         ClassLoader classLoader,
                         String dsClassName);
}
