/*
 * Generic controller that adapts a typed pojo T to an IServiceBus service which works in BasePojo
 * terms. Each public method fetches the service through getService, widens incoming T lists with
 * castToBasePojoList or unpacks a request VO into its parameter map, page or filter list, then
 * narrows results back, QueryRes through queryResToT and BasePojo lists through castToListT. T is
 * read as the first type argument of the concrete class's direct generic superclass, while
 * getService takes the last, so a subclass must extend this class directly with both arguments
 * bound.
 */
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CopyRes;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.base.vo.RestfulAdvanceSearchVo;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryConditionVo;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;
import com.brabelor.framework.api.restful.base.vo.RestfulQuerySpecificalVo;
import com.brabelor.framework.api.restful.base.vo.RestfulSelectVo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractBaseServiceBusController<T extends BasePojo,S extends IServiceBus> extends AbstractBaseController<S> implements IBaseServiceBusController<T,S>{
	/**
	 * Named after this base class rather than the runtime subclass, so all subclasses share one
	 * logger name.
	 */
	protected final Logger logger = LogManager.getLogger(AbstractBaseServiceBusController.class);
	protected BasePojo castToBasePojo(T pojo) {
		return pojo;
	}
	/**
	 * Unchecked cast: nothing is verified here, and a wrong type fails later where the value is
	 * used as T.
	 */
	@SuppressWarnings("unchecked")
	protected T castToT(BasePojo basePojo) {
		return (T) basePojo;
	}
	/**
	 * Null or empty input yields a new empty list, never null.
	 */
	protected List<T> castToListT(List<BasePojo> pojos) {
		List<T> result = new ArrayList<T>();
		if(CollectionUtils.isNotEmpty(pojos)) {
			for(BasePojo basePojo : pojos) {
				result.add(castToT(basePojo));
			}
			return result;
		}else {
			return result;
		}
	}
	/**
	 * Resolves T reflectively, e.g. a controller extending
	 * AbstractBaseServiceBusController<UserPojo, IUserService> gives UserPojo, then delegates to
	 * the inherited two-argument form, which returns null for a null result.
	 */
	protected RestfulQueryResult<T> queryResToT(QueryRes queryResult) {
		Type superclass = getClass().getGenericSuperclass();
		// A class extending a concrete subclass instead of this one sees no parameterized
		// superclass and gets YssRuntimeException here.
		if (superclass instanceof ParameterizedType) {
		       ParameterizedType type = (ParameterizedType)superclass;
		       @SuppressWarnings("unchecked")
		       Class<T> clazz = (Class<T>)type.getActualTypeArguments()[0];
			return queryResToT(queryResult, clazz);
		}else {
			throw new YssRuntimeException("获取泛型参数出现异常");
		}
	}
	/**
	 * Same type lookup as queryResToT; a null or empty map still returns null.
	 */
	protected HashMap<String, List<T>> castToMapT(HashMap<String, List<BasePojo>> map) {
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
		       ParameterizedType type = (ParameterizedType)superclass;
		       @SuppressWarnings("unchecked")
		       Class<T> clazz = (Class<T>)type.getActualTypeArguments()[0];
		       return castToMapT(map, clazz);
		}else {
			throw new YssRuntimeException("获取泛型参数出现异常");
		}
	}
	
	/**
	 * List arguments are widened by castToBasePojoList before the call, so a null list reaches the
	 * service as an empty one.
	 */
	@Override
	public String unPrope(List<T> pojoList) {
		return getService().unPrope(castToBasePojoList(pojoList));
	}
	@Override
	public String prope(List<T> pojoList) {
		return getService().prope(castToBasePojoList(pojoList));
	}
	@Override
	public String queryDataTotal(RestfulAdvanceSearchVo restfulAdvanceSearchVo) {
		// A null VO throws NullPointerException here; otherwise its parameter map and advanced
		// filter list go to the service unchanged.
		return getService().queryDataTotal(restfulAdvanceSearchVo.getParaMap(), restfulAdvanceSearchVo.getAdvFilterList());
	}
	@Override
	public String queryRevokeDataTotal(HashMap<String, Object> paraMap) {
		return getService().queryRevokeDataTotal(paraMap);
	}
	@Override
	public RestfulQueryResult<T> queryRevokeDataByCondition(RestfulQueryConditionVo restfulQueryConditionVo) {
		// The page travels with the parameter map inside the VO, and the QueryRes answer is
		// narrowed to T by queryResToT.
		return queryResToT(getService().queryRevokeDataByCondition(restfulQueryConditionVo.getParaMap(), restfulQueryConditionVo.getPage()));
	}
	@Override
	public String unRevoke(List<T> pojoList) {
		return getService().unRevoke(castToBasePojoList(pojoList));
	}
	@Override
	public String revoke(List<T> pojoList) {
		return getService().revoke(castToBasePojoList(pojoList));
	}
	@Override
	public List<CopyRes> copyList(List<T> pojoList) {
		return getService().copyList(castToBasePojoList(pojoList));
	}
	@Override
	public RestfulQueryResult<T> queryByIdsForWF(String[] ids) {
		// The id array is passed unchanged; a null service result comes back as null from
		// queryResToT.
		return queryResToT(getService().queryByIdsForWF(ids));
	}
	@Override
	public String queryDataTotal(HashMap<String, Object> paraMap) {
		return getService().queryDataTotal(paraMap);
	}
	@Override
	public RestfulQueryResult<T> queryByIds(HashMap<String, Object> paraMap) {
		return queryResToT(getService().queryByIds(paraMap));
	}
	@Override
	public List<T> queryByPojoIds(List<T> pojos) throws Exception {
		// Unlike queryPageListByCondition, the service's list is returned without castToListT, so
		// a null result stays null.
		return getService().queryByPojoIds(castToBasePojoList(pojos));
	}
	@Override
	public List<T> queryByIds(String[] uniqKey) throws Exception{
		// Keys are passed straight through and the service's list is returned as it is.
		return getService().queryByIds(uniqKey);
	}
	@Override
	public List<T> queryPageListByCondition(RestfulQueryConditionVo restfulQueryConditionVo) throws Exception{
		// castToListT turns a null service result into an empty list.
		return castToListT(getService().queryPageListByCondition(restfulQueryConditionVo.getParaMap(), restfulQueryConditionVo.getPage()));
	}
	@Override
	public List<T> queryListByCondition(HashMap<String, Object> paraMap) throws Exception{
		return castToListT(getService().queryListByCondition(paraMap));
	}
	@Override
	public String insert(T pojo) {
		// This and insertList pass the pojo or list unchanged, while insert(List<T>) below copies
		// the list through castToBasePojoList and calls a different service method.
		return getService().insert(pojo);
	}
	@Override
	public String insertList(List<T> pojoList) {
		return getService().insertList(pojoList);
	}
	@Override
	public String insert(List<T> pojoList) {
		return getService().insert(castToBasePojoList(pojoList));
	}
	@Override
	public String update(T pojo) {
		// Single-pojo variants here and below pass T straight through, since T already is a
		// BasePojo.
		return getService().update(pojo);
	}
	@Override
	public String updateById(T pojo) {
		return getService().updateById(pojo);
	}
	@Override
	public String updateById(List<T> pojoList) {
		return getService().updateById(castToBasePojoList(pojoList));
	}
	@Override
	public String delete(T pojo) {
		return getService().delete(pojo);
	}
	@Override
	public String delete(List<T> pojoList) {
		return getService().delete(castToBasePojoList(pojoList));
	}
	@Override
	public String deleteById(List<T> pojoList) {
		return getService().deleteById(castToBasePojoList(pojoList));
	}
	@Override
	public String deleteById(T pojo) {
		return getService().deleteById(pojo);
	}
	@Override
	public String auditById(T pojo) {
		return getService().auditById(pojo);
	}
	@Override
	public String auditById(List<T> pojoList) {
		return getService().auditById(castToBasePojoList(pojoList));
	}
	@Override
	public String unAuditById(T pojo) {
		return getService().unAuditById(pojo);
	}
	@Override
	public String unAuditById(List<T> pojoList) {
		return getService().unAuditById(castToBasePojoList(pojoList));
	}
	@Override
	public RestfulQueryResult<T> select(T pojo) {
		return queryResToT(getService().select(pojo));
	}
	@Override
	public RestfulQueryResult<T> select(RestfulSelectVo<T> restuflSelectVo) {
		// The select VO supplies both the sample pojo and the page.
		return queryResToT(getService().select(restuflSelectVo.getPojo(), restuflSelectVo.getPage()));
	}
	@Override
	public String saveDelRecord(List<T> pojoList) {
		return getService().saveDelRecord(castToBasePojoList(pojoList));
	}
	@Override
	public String clearDelRecord(List<T> pojoList) {
		return getService().clearDelRecord(castToBasePojoList(pojoList));
	}
	@Override
	public String recoverDelRecord(List<T> pojoList) {
		return getService().recoverDelRecord(castToBasePojoList(pojoList));
	}
	@Override
	public RestfulQueryResult<T> queryByConditionRecycle(RestfulQueryConditionVo restfulQueryConditionVo) {
		return queryResToT(getService().queryByConditionRecycle(restfulQueryConditionVo.getParaMap(), restfulQueryConditionVo.getPage()));
	}
	@Override
	public RestfulQueryResult<T> queryByCondition(HashMap<String, Object> paraMap) {
		// Without a page the service is called with the parameter map alone.
		return queryResToT(getService().queryByCondition(paraMap));
	}
	@Override
	public RestfulQueryResult<T> queryByCondition(RestfulQueryConditionVo restfulQueryConditionVo) {
		return queryResToT(getService().queryByCondition(restfulQueryConditionVo.getParaMap(), restfulQueryConditionVo.getPage()));
	}
	@Override
	public Map<String, Object> querySpecificalFieldsById(RestfulQuerySpecificalVo restfulQuerySpecificalVo) {
		// Field names and id come from the VO; the service's map is returned unchanged.
		return getService().querySpecificalFieldsById(restfulQuerySpecificalVo.getFieldNames(), restfulQuerySpecificalVo.getId());
	}
	@Override
	public RestfulQueryResult<T> queryByConditionAdvance(RestfulAdvanceSearchVo restfulAdvanceSearchVo) {
		return queryResToT(getService().queryByConditionAdvance(restfulAdvanceSearchVo.getParaMap(), restfulAdvanceSearchVo.getAdvFilterList()));
	}
	@Override
	public RestfulQueryResult<T> queryByConditionAdvancePage(RestfulAdvanceSearchVo restfulAdvanceSearchVo) {
		// Same service method name as queryByConditionAdvance, but this overload inserts the VO's
		// page between the map and the filter list.
		return queryResToT(getService().queryByConditionAdvance(restfulAdvanceSearchVo.getParaMap(), restfulAdvanceSearchVo.getPage(), restfulAdvanceSearchVo.getAdvFilterList()));
	}
	@Override
	public void overwrite(List<T> pojoList) throws Exception {
		// The list goes to the service without widening, so a null list is passed on as null.
		getService().overwrite(pojoList);
	}
}
