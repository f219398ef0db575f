/*
 * Type-level form of the method marker, naming cache groups for a whole class at runtime.
 */
package com.brabelor.framework.api.cache.assist;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识缓存分组的注解类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface DefaultCacheRefresh {
    CacheGroup[] group();

}
