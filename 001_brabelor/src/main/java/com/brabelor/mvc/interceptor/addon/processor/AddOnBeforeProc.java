/*
 * Gathers the stored state of entities before an operation and runs the before-invocation data
 * check. getBasePojosFromParams pulls BasePojo objects out of call arguments: directly, from
 * lists, or from map values. queryBeforeOperDbPojo loads each one's database row by id through the
 * service, and queryChildBeforeOperDbPojo does the same one level down for child pojos held in
 * parent fields. Results are wrapped as OperLogNewArguDataWrapper. execute mirrors the after
 * processor but reports success without any check when the service has no menu id. Most exceptions
 * are logged and swallowed, so callers can get partial or empty results.
 */
package com.brabelor.mvc.interceptor.addon.processor;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.InvokePoint;
import com.brabelor.datacheck.interceptor.DatacheckInc;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.enums.OperRes;
import com.brabelor.framework.log.pojo.OperLogNewArguDataWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

public class AddOnBeforeProc {
	private static Logger logger = LogManager.getLogger(AddOnBeforeProc.class);

	/**
	 * <p>Title: queryBeforeOperDbPojo </p> 
	 * <p>Description: 查询操作前，根据pojo的id查询数据库数据</p> 
	 * @param service
	 * @param pojos
	 * @return
	 */
	public static List<OperLogNewArguDataWrapper> queryBeforeOperDbPojo(IService service,List<BasePojo> pojos) {
		List<OperLogNewArguDataWrapper> list = new ArrayList<OperLogNewArguDataWrapper>();
		// One exception ends the whole loop, but the wrappers collected so far are still returned;
		// a null pojos list yields an empty list.
		try{
			OperLogNewArguDataWrapper wrapper = null;
			for(BasePojo pojo:pojos){
				wrapper = getBasePojoDB(pojo,service);
				if(wrapper!=null){
					list.add(wrapper);
				}
			}
		}catch (Exception ex){
            logger.log(ex.getMessage(), ex);
        }
		return list;
	}

	/**
	 * <p>Title: getBasePojoDB </p> 
	 * <p>Description: 根据pojo的id查询数据库数据</p> 
	 * @param pojo
	 * @param service
	 * @return
	 * @throws Exception
	 */
	private static OperLogNewArguDataWrapper getBasePojoDB(BasePojo pojo,IService service) throws Exception {
		// A pojo with a null or blank id has no stored row, so it yields null and is left out of
		// the result.
		if (pojo.getId()==null||pojo.getId().trim().length()<=0) {
			return null;
		}
		// Only an IServiceBus can run queryByPojoIds; any other service yields null.
		if(service instanceof IServiceBus){
			IServiceBus serviceBus = (IServiceBus) service;
			// This rebinds the shared service to the pojo's runtime class and leaves it bound that
			// way after the call returns.
			serviceBus.setServiceBindingClass(pojo.getClass());
			List<BasePojo> pojos = new ArrayList<BasePojo>();
			pojos.add(pojo);
			List<BasePojo> lstBefore = serviceBus.queryByPojoIds(pojos);
			// Only the first returned row is used.
			if(lstBefore!=null&&lstBefore.size()>0){
				BasePojo basePojo = lstBefore.get(0);
				OperLogNewArguDataWrapper wrapper = new OperLogNewArguDataWrapper();
				wrapper.setPojoData(basePojo);
				wrapper.setPojoClassName(basePojo.getClass().getName());
				return wrapper;
			}
		}
		return null;
	}

	/**
	 * <p>Title: queryChildBeforeOperDbPojo </p> 
	 * <p>Description: 查询操作前，根据pojo的id查询数据库数据。只查询适用于新日志组件**一层**依赖的子级数据</p> 
	 * @param serviceBus
	 * @param parentPojos
	 * @return
	 */
	public static Map<String,List<OperLogNewArguDataWrapper>> queryChildBeforeOperDbPojo(IServiceBus serviceBus, List<BasePojo> parentPojos){
		Map<String,ServiceBus<?>> childServiceMap = serviceBus.getChildServiceBus();//获得子级pojo以及相应服务
		if(childServiceMap==null||parentPojos==null){
			// Returns null, not an empty map, when the service has no child services or no parents
			// are given.
			return null;
		}
		Map<String,List<OperLogNewArguDataWrapper>> map = new HashMap<String,List<OperLogNewArguDataWrapper>>();
		for(BasePojo parentPojo:parentPojos){
			// getDeclaredFields covers only fields declared on the pojo's own class, not inherited
			// ones.
			Field [] fields = parentPojo.getClass().getDeclaredFields();
			for(Field field:fields){
				try{
					field.setAccessible(true);
					String fieldName = field.getName();
					if("serialVersionUID".equalsIgnoreCase(fieldName)){
						continue;
					}
					// A field named items becomes getItems. A field with no public no-arg getter
					// of that form throws NoSuchMethodException, which is caught at the end of the
					// loop body, so that field is skipped.
					String getterName = new StringBuilder("get").append(fieldName.substring(0,1).toUpperCase()).append(fieldName.substring(1)).toString();
					Method getMethod = parentPojo.getClass().getMethod(getterName);
					Object object = getMethod.invoke(parentPojo);
					List<BasePojo> fieldPojos = new ArrayList<BasePojo>();
					if(object instanceof BasePojo){
						BasePojo fieldPojo = (BasePojo) object;
						fieldPojos.add(fieldPojo);
					}else if(object instanceof List){
						// Only BasePojo elements are kept; any other element is dropped.
						List<?> list = (List<?>) getMethod.invoke(parentPojo);
						if(list!=null&&list.size()>0){
							for(int i=0;i<list.size();i++){
								Object obj = list.get(i);
								if(obj instanceof BasePojo){
									BasePojo fieldPojo = (BasePojo) obj;
									fieldPojos.add(fieldPojo);
								}else{
									continue;
								}
							}
						}
					}else{
						continue;
					}
					// A null value or a list holding no BasePojo leaves fieldPojos empty, so the
					// field is skipped.
					if(fieldPojos==null||fieldPojos.size()<=0){
						continue;
					}
					// The child service is chosen by the class of the first element, and every
					// element of the field is then queried through that one service.
					String fieldPojoClassName = fieldPojos.get(0).getClass().getName();
					ServiceBus<?> childService = childServiceMap.get(fieldPojoClassName);
					if(childService==null){
						continue;
					}
					// For example, child class com.a.Item, field items and parent id 7 give the
					// key "com.a.Item.items.7".
					String key = new StringBuilder(fieldPojoClassName).append(".")//键格式：子级类名.字段名.父级id
							.append(fieldName)
							.append(".")
							.append(parentPojo.getId())
							.toString();
					// Parents that share an id map to the same key, so their children are appended
					// to one list.
					List<OperLogNewArguDataWrapper> wrappers=map.get(key);
					if (wrappers==null){
						wrappers = new ArrayList<OperLogNewArguDataWrapper>();
					}
					OperLogNewArguDataWrapper wrapper = null;
					for(BasePojo fieldPojo:fieldPojos){
						//每个子级pojo都去查库，新增的子级查不到数据
						wrapper = getBasePojoDB(fieldPojo,childService);
						if(wrapper!=null){
							wrappers.add(wrapper);
						}
					}
					// The entry is stored even when it is empty, as happens when every child is
					// new and none was found in the database.
					map.put(key, wrappers);
				}catch(Exception e){
					logger.log(e.getMessage(),e);
				}
			}
		}
		return map;
	}

	/**
	 * <p>Title: getBasePojosFromParams </p> 
	 * <p>Description: 从参数中取出BasePojo，包括List和Map中的BasePojo</p> 
	 * @param params
	 * @return
	 */
	public static List<BasePojo> getBasePojosFromParams(Object[] params){
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		// params must be non-null, while null elements fail every instanceof test and are skipped.
		// Map keys are ignored, only values are read, and lists are searched one level deep.
		for(Object object:params){
			if(object instanceof BasePojo){
				BasePojo pojo = (BasePojo) object;
				pojos.add(pojo);
			}else if(object instanceof List){
				List<?> lst = (List<?>) object;
				for(Object obj:lst){
					if(obj instanceof BasePojo){
						BasePojo pojo = (BasePojo) obj;
						pojos.add(pojo);
					}
				}
			}else if(object instanceof Map){
				Map<Object, Object> map = (Map<Object, Object>)object;
				Set<Object>keys = map.keySet();
				for(Object key:keys){
					Object obj = map.get(key);
					if(obj instanceof BasePojo){
						BasePojo pojo = (BasePojo) obj;
						pojos.add(pojo);
					}else if(obj instanceof List){
						List<?> lst = (List<?>) obj;
						for(Object objSub:lst){
							if(objSub instanceof BasePojo){
								BasePojo pojo = (BasePojo) objSub;
								pojos.add(pojo);
							}
						}
					}
				}
			}
		}
		return pojos;
	}

	/**
	 * <p>Title: execute </p> 
	 * <p>Description:  此方法为dacheck常量前置接口实现</p> 
	 * @param method
	 * @param service
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public static InterceptorRes execute(Method method,IServiceBus service, Object[] args)  throws Exception{
		InterceptorRes incRec = new InterceptorRes();
		String execRes = "";
		DatacheckInc dcInc = new DatacheckInc();
		String menuId = getMenuId(service);
		// With no menu id, the method reports success at once and neither builds the parameter map
		// nor runs the check.
		if(menuId==null||"".equalsIgnoreCase(menuId)){
			incRec.setIncCode("dataCheck");
			incRec.setIncFun("数据操作校验");
			incRec.setExecRes(OperRes.Success.toString());
			return incRec;
		}
		HashMap<String,Object> paraMap = getParaMap(method,service,args);
		if(method.isAnnotationPresent(CommonDataCheck.class)){
			execRes = dcInc.executeCommonDataCheck(paraMap, menuId, InvokePoint.before);
		}else{
			execRes ="Success";
		}
		incRec.setIncCode("dataCheck");
        incRec.setIncFun("数据操作校验");
        incRec.setExecRes(execRes);
		if(!OperRes.Success.toString().equalsIgnoreCase(execRes)){
			incRec.setExecMessage(dcInc.getErrMessage());
		}
		return incRec;
	}
	
	private static String getMenuId(IServiceBus service){
		String menuId = "";
		try {
			menuId = (String)ReflectionUtil.getFieldValue(service, "menuId");
		} catch (Exception e) {
			logger.log("反射获取menuId失败：",e);
		}
		return menuId;
	}
	
	private static HashMap<String,Object> getParaMap(Method method,IServiceBus service, Object[] args){
		HashMap<String,Object> paraMap = new HashMap<String,Object>();
		paraMap.put("method", method);
		paraMap.put("method", method);
		paraMap.put("args", args);
		setDaoInfo(service, paraMap);
		return paraMap;
	}
	
	private static void setDaoInfo(IServiceBus service, HashMap<String,Object> paraMap){
		try {
			GeneralDao dao = (GeneralDao)ReflectionUtil.getFieldValue(service, "dao");
			// A null dao adds no SQL entries and avoids reading fields from null.
			if(dao!=null){
				SQLBuilder sqlbuilder = (SQLBuilder)ReflectionUtil.getFieldValue(dao, "sqlbuilder");
				DBNameResolver dbnameresolver = (DBNameResolver)ReflectionUtil.getFieldValue(dao, "dbNameResolver");
				paraMap.put("sqlbuilder", sqlbuilder);
				paraMap.put("dbnameresolver", dbnameresolver);
			}
		} catch (Exception e) {
			logger.log(e.getMessage(), e);
		}
	}
	
    
    /**
     * <p>Title: getBasePojosFromParams </p> 
     * <p>Description: 对象转换 </p> 
     * @param form
     * @param clazz
     * @return
     */
    public static <T>List<BasePojo> getBasePojosFromParams(HashMap form,Class clazz){
        List<BasePojo> list = new ArrayList<BasePojo>();
        try{
            if(form==null||form.size()<=0){
                return list;
            }
            // clazz needs an accessible no-arg constructor, and the form entries are copied onto
            // matching bean properties. A class that is not a BasePojo throws ClassCastException
            // here, which is logged, and the list is returned empty. At most one pojo is ever
            // returned.
            T bean = (T) clazz.newInstance();
            BeanUtils.populate(bean, form);
            list.add((BasePojo) bean);
        }catch(Exception e){
            logger.log("对象转换失败："+e.getMessage(),e);
        }
        return list;
    }
}
