/*
 * Declares a field annotation that carries a required description string and is kept at runtime,
 * so reflection can read it back.
 */
package com.brabelor.framework.log;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface PojoAnotation {
	/**
	 * @return 字段描述信息
	 */
	String fieldDesc();
}
