/*
 * Runtime-retained annotation allowed on both methods and types, with an optional string value
 * that callers may leave unset.
 */
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *描述 : RestfulSupported标准注解,添加到controller下任意方法或者类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.TYPE})
public @interface RestfulSupported {
	public String value() default "";
}
