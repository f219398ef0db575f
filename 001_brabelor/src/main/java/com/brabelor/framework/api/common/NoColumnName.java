/*
 * Declares a marker annotation for methods that has no elements; because it is kept at runtime,
 * reflection can detect it, and its presence alone is the signal.
 */
package com.brabelor.framework.api.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME) 
@Documented 
@Inherited
public @interface NoColumnName {

}
