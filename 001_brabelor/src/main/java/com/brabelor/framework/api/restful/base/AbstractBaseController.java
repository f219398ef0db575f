/*
 * Base for controllers that find their service from their own generic type and convert between
 * typed pojo collections and BasePojo ones. getService takes the last type argument of the direct
 * superclass as the service class and hands it, with YssServiceFactory's instance for it, to
 * RestfulLocalServiceFactory. The list and map helpers copy elements into new containers using
 * unchecked casts, so a wrong element type shows up only where a caller reads it.
 */
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.restful.factory.RestfulLocalServiceFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractBaseController<S> implements IBaseController<S>{
	@SuppressWarnings("unchecked")
	@Override
	public S getService() {
		try {
			// the service type is the last generic argument of the concrete controller
			Type superclass = getClass().getGenericSuperclass();
			// Works only when the runtime class directly extends a parameterized type; a class one
			// level further down gets a plain Class here, the cast fails and the catch wraps it.
			ParameterizedType type = (ParameterizedType)superclass;
			// Taking the last argument picks S even when the pojo type comes first, e.g. a
			// controller extending AbstractBaseServiceBusController<UserPojo, IUserService>
			// resolves IUserService.
			Class<S> service =  (Class<S>)type.getActualTypeArguments()[type.getActualTypeArguments().length - 1];
			// Nothing is cached, so every call repeats the reflection and asks both factories
			// again.
			return RestfulLocalServiceFactory.createService(service, YssServiceFactory.getInstance().createService(service));
		}catch (Exception e) {
			throw new YssRuntimeException("获取泛型参数具体类型出现异常",e);
		}
	}
	/**
	 * Returns a new list, empty for null or empty input, never null.
	 */
	protected <T extends BasePojo> List<BasePojo> castToBasePojoList(List<T> pojos) {
		List<BasePojo> result = new ArrayList<BasePojo>();
		if(CollectionUtils.isNotEmpty(pojos)) {
			for(T pojo : pojos) {
				result.add(pojo);
			}
			return result;
		}else {
			return result;
		}
	}
	@SuppressWarnings("unchecked")
	protected <T> T[] castToArrayT(List<T> list,Class<T> clazz) {
		Object[] result = null;
		if(list != null) {
			// The array's runtime component type is clazz, so the T[] cast holds and an element of
			// another class throws ArrayStoreException; null input returns null, empty input a
			// zero-length array.
			result = (Object[]) Array.newInstance(clazz, list.size());
			for(int i=0;i<list.size();i++) {
				result[i] = list.get(i);
			}
			return (T[]) result;
		}else {
			return (T[]) result;
		}
	}
	/**
	 * Elements are added without any check against clazz; null or empty input gives a new empty
	 * list.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends BasePojo> List<T> castToListT(List<BasePojo> pojos,Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		if(CollectionUtils.isNotEmpty(pojos)) {
			for(BasePojo basePojo : pojos) {
				result.add((T) basePojo);
			}
			return result;
		}else {
			return result;
		}
	}
	/**
	 * Null input returns null; the data list is narrowed through castToListT, so a null one
	 * becomes empty, and every other field is copied across as it is.
	 */
	protected <T extends BasePojo> RestfulQueryResult<T> queryResToT(QueryRes queryResult,Class<T> clazz) {
		if(queryResult == null) {
			return null;
		}
		RestfulQueryResult<T> restfulRes = new RestfulQueryResult<T>();
		restfulRes.setDataList(castToListT(queryResult.getDataList(), clazz));
		restfulRes.setHeadKeyList(queryResult.getHeadKeyList());
		restfulRes.setListDataClass(queryResult.getListDataClass());
		restfulRes.setMenuId(queryResult.getMenuId());
		restfulRes.setOperRes(queryResult.getOperRes());
		restfulRes.setPage(queryResult.getPage());
		restfulRes.setRetValue(queryResult.getRetValue());
		restfulRes.setShowConvertAssemble(queryResult.getShowConvertAssemble());
		return restfulRes;
	}
	/**
	 * Null or empty map returns null, not an empty map; each value list is rebuilt by castToListT.
	 */
	protected <T extends BasePojo> HashMap<String, List<T>> castToMapT(HashMap<String, List<BasePojo>> map,Class<T> clazz) {
		if(map == null || map.isEmpty()) {
			return null;
		}
		HashMap<String, List<T>> result = new HashMap<String, List<T>>();
		Map.Entry<String, List<BasePojo>> entity;
		Iterator<Map.Entry<String, List<BasePojo>>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			entity = iterator.next();
			result.put(entity.getKey(), castToListT(entity.getValue(), clazz));
		}
		return result;
	}
	/**
	 * Same null rule as castToMapT, with each list widened by castToBasePojoList.
	 */
	protected <T extends BasePojo> HashMap<String, List<BasePojo>> castToBasePojoMap(HashMap<String, List<T>> map) {
		if(map == null || map.isEmpty()) {
			return null;
		}
		HashMap<String, List<BasePojo>> result = new HashMap<String, List<BasePojo>>();
		Map.Entry<String, List<T>> entity;
		Iterator<Map.Entry<String, List<T>>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			entity = iterator.next();
			result.put(entity.getKey(), castToBasePojoList(entity.getValue()));
		}
		return result;
	}
}
