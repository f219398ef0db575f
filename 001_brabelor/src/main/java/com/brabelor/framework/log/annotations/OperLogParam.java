package com.brabelor.framework.log.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标识哪些参数需要用于日志记录
 */
@Target(value= {ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface OperLogParam {
	
	/**
	 * 指定作为记录内容但实际不记录日志
	 */
	boolean Ignore() default true;	
}
