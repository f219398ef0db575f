/*
 * Adapts calls between a service method and its linked controller: transformArgu packs annotated
 * service arguments into one controller argument object, and transformReturn turns a
 * RestfulQueryResult into a QueryRes. Each method passes its input through unchanged when its case
 * does not apply. The argument side is driven by LinkControllerMethod on the service method and
 * LinkControllerMethodArgu on its parameters, while the return side only checks the runtime type.
 */
package com.brabelor.framework.api.restful.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.restful.IRestfulControllerTransform;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.util.ReflectUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 默认参数适配器。
 * 若controller方法只有一个带ControllerMixArgu注解的参数类型，
 * 则把service方法中带LinkControllerMethodArgu注解的参数合并到该参数对象中。
 */
public class DefaultRestfulControllerArguTransform implements IRestfulControllerTransform{

	@Override
	public Object[] transformArgu(Class<?> serviceClazz, Method serviceMethod, Object[] serviceArgu) throws Exception {
		// The service method must carry LinkControllerMethod, whose arguTypes lists the controller
		// method's parameter types.
		LinkControllerMethod linkControllerMethod = serviceMethod.getAnnotation(LinkControllerMethod.class);
		// Merging happens only when the controller takes exactly one parameter and that type is
		// marked ControllerMixArgu; for example, two arguTypes, or one unmarked type, go straight
		// to the plain return below.
		if(linkControllerMethod.arguTypes().length==1 &&linkControllerMethod.arguTypes()[0].isAnnotationPresent(ControllerMixArgu.class)){
			// newInstance needs an accessible no-argument constructor on the mix type, otherwise
			// the exception propagates to the caller.
			Object arguTemp = linkControllerMethod.arguTypes()[0].newInstance();
			Annotation[][] paramAnnos = serviceMethod.getParameterAnnotations();
			if(paramAnnos!=null){
				for(int i=0;i<paramAnnos.length;i++){
					for(int j=0;j<paramAnnos[i].length;j++){
						// Each annotation of parameter i is checked; a LinkControllerMethodArgu
						// names the field that receives serviceArgu[i], so parameter 0 tagged
						// "name" sets arguTemp.name.
						if(paramAnnos[i][j].annotationType()==LinkControllerMethodArgu.class){
							String fieldName = ((LinkControllerMethodArgu)paramAnnos[i][j]).value();
							ReflectUtil.setFieldValue(arguTemp, fieldName, serviceArgu[i]);
						}
					}
				}
			}
			// Only the merged object is passed on, so a service argument without
			// LinkControllerMethodArgu is not forwarded.
			return new Object[]{arguTemp};
		}
        
		return serviceArgu; //默认使用service的参数
	}
	
	/**
	 * 把List<?>转成List<BasePojo>
	 */
	protected List<BasePojo> castToBasePojoList(List<?> pojos){
		// Always returns a new list, empty for a null or empty input; each element is cast, so a
		// non-BasePojo element throws ClassCastException.
		List<BasePojo> result = new ArrayList<BasePojo>();
		if(CollectionUtils.isNotEmpty(pojos)){
			for(Object pojo:pojos){
				result.add((BasePojo)pojo);
			}
			return result;
		}
		return result;
	}
	/**
	 * 返回参数的转换。
	 * <br>把RestfulQueryResult转换成QueryRes
	 */
	@Override
	public Object transformReturn(Class<?> serviceClazz, Method serviceMethod, Object controllerReturn) throws Exception {
		if(controllerReturn instanceof RestfulQueryResult){
			RestfulQueryResult<?> restfulQueryRes = (RestfulQueryResult<?>)controllerReturn;
			QueryRes queryRes = new QueryRes();
			// The data list is re-typed through castToBasePojoList; the other fields are copied as
			// they are.
			queryRes.setDataList(this.castToBasePojoList(restfulQueryRes.getDataList()));
			queryRes.setHeadKeyList(restfulQueryRes.getHeadKeyList());
			queryRes.setListDataClass(restfulQueryRes.getListDataClass());
			queryRes.setMenuId(restfulQueryRes.getMenuId());
			queryRes.setOperRes(restfulQueryRes.getOperRes());
			queryRes.setPage(restfulQueryRes.getPage());
			queryRes.setRetValue(restfulQueryRes.getRetValue());
			queryRes.setShowConvertAssemble(restfulQueryRes.getShowConvertAssemble());			
			return queryRes;
		}
		return controllerReturn; //原样返回controller的值
	}

}
