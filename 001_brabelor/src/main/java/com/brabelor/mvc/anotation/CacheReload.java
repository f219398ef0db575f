package com.brabelor.mvc.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <B>类名称：</B>CacheReload<BR>
 * <B>类描述：</B>修饰在sevice层的方法上，表示执行完后需要刷新主子缓存<BR>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME) 
@Documented
@Inherited
public @interface CacheReload { }
