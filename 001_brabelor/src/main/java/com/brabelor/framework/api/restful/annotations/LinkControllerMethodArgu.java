/*
 * Runtime-retained parameter annotation with one required string value, read by reflection on a
 * method's parameters.
 */
package com.brabelor.framework.api.restful.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface LinkControllerMethodArgu {
	public String value();
}
