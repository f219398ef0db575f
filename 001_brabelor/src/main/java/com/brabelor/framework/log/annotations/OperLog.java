package com.brabelor.framework.log.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志注解
 */
@Target(value= {ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OperLog {
	
	/**
	 * 是否不需要操作日志
	 */
	boolean Ignore() default false;
	
	/**
	 * 方法描述名称设置
	 */
	String OperName() default "";
}
