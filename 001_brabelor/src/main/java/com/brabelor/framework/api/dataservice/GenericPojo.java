/*
 * Runtime-retained type annotation naming, through pojo(), the class a data service uses as its
 * entity.
 */
package com.brabelor.framework.api.dataservice;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 作用域在类型上，表示该dataservice采用哪个co作为dataservice的实体
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface GenericPojo
{
	// Any class is accepted here, since nothing restricts the type.
	public Class<?> pojo();
}
