/*
 * Runtime-retained type annotation describing a service consumer; serviceId, interfaceClass and
 * serviceMapId have no defaults and must be given, while the rest fall back to defaults such as
 * version "1", productLine NONE, isOsgiRestful true and newService false.
 */
package com.brabelor.framework.api.restful.annotations;

import com.brabelor.framework.api.distributed.ProductLine;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *描述 : Restful服务消费者使用前代理
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestfulClient {
	public boolean isOsgiRestful() default true;
	public String url() default "";
	public String serviceId();
	public ProductLine productLine() default ProductLine.NONE;
	public String impl() default "";
	public String chilidInterface() default "";
	public String custom() default "";
	public String version() default "1";
	public Class<?> interfaceClass();
	public String serviceMapId();
	public String menuId() default "";
	public boolean newService() default false;
}
