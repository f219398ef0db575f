/*
 * Runtime-retained method annotation holding a required string value, an optional list of argument
 * classes (empty by default) and a transform class, which defaults to
 * DefaultRestfulControllerArguTransform.
 */
package com.brabelor.framework.api.restful.annotations;

import com.brabelor.framework.api.restful.IRestfulControllerTransform;
import com.brabelor.framework.api.restful.impl.DefaultRestfulControllerArguTransform;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LinkControllerMethod {
	public String value();
	public Class<?>[] arguTypes() default {};
	/**
	 * Any replacement class must implement IRestfulControllerTransform.
	 */
	public Class<? extends IRestfulControllerTransform> customTransform() default DefaultRestfulControllerArguTransform.class;
}
