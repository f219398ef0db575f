/*
 * Runtime annotation for classes that tags a type with one of two interceptor kinds, readable by
 * reflection and inherited by subclasses.
 */
package com.brabelor.framework.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义一个注解属性,标示这个注解是针对类型设定的
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface InterceptorInfo {
	public static enum type {
		AddOn, Proxy
	}

	/**
	 * If the value is left out, it is Proxy.
	 */
	type value() default type.Proxy;
}
