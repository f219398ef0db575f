package com.brabelor.framework.api.restful;

import java.lang.reflect.Method;

/**
 * service方法倒挂到controller方法时的参数及返回值转换器
 * @see com.brabelor.framework.api.restful.annotations.LinkControllerMethod#customTransform()
 */
public interface IRestfulControllerTransform {

	/**
	 * 把service方法的参数转换成controller方法的参数
	 * @param serviceClazz service接口
	 * @param serviceMethod 被调用的service方法
	 * @param serviceArgu service方法的参数
	 * @return controller方法的参数
	 */
	public Object[] transformArgu(Class<?> serviceClazz, Method serviceMethod, Object[] serviceArgu) throws Exception;

	/**
	 * 把controller方法的返回值转换成service方法的返回值
	 * @param serviceClazz service接口
	 * @param serviceMethod 被调用的service方法
	 * @param controllerReturn controller方法的返回值
	 * @return service方法的返回值
	 */
	public Object transformReturn(Class<?> serviceClazz, Method serviceMethod, Object controllerReturn) throws Exception;
}
