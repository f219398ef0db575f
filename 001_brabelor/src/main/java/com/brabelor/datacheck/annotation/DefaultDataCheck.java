/*
 * Method annotation, kept at runtime, that lists the CheckType values applying to a method.
 */
package com.brabelor.datacheck.annotation;

import com.brabelor.framework.enums.CheckType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.METHOD})
@Retention(value=RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface DefaultDataCheck
{
	// An array, so several check types can be listed; defaults to the single value dependance.
	CheckType[] checkType() default {CheckType.dependance};
}
