package com.brabelor.framework.api.cache.assist;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 定时自动刷新的方法指定刷新缓存的服务实现集合
 * 
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CacheUnrefresh {
	// 刷新的组名
	CacheGroup[] group();
}
