/*
 * Reflection helpers for plain Java objects: copying same-named fields between beans, reading a
 * property by name, and listing readable bean properties. The three getPropertyDescriptors
 * overloads share one cache of JavaBeans introspection results and store the descriptors
 * unfiltered. On every call they drop properties that have no getter or whose getter carries
 * NoColumnName. getPojoPropertyValueObj reads values through that filtered list.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.util.ReflectionUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class PojoUtils {

	/**
	 * Maps a cache key to the class it was built for and that class's unfiltered descriptors.
	 * Entries are only added or replaced, never removed, so a get right after containsKey finds a
	 * value even with concurrent callers. Two threads may both introspect the same class, and the
	 * last put wins.
	 */
	private static Map<String, PropertyInfo> propInfoMap = new ConcurrentHashMap<String, PropertyInfo>();

	public static String getPojoShortName(Class<?> clazz) {
		String objFullName = clazz.getName();
		// Takes the text after the last dot of the binary name, so com.x.Outer$Inner gives
		// Outer$Inner. A class in the default package has no dot and keeps its whole name.
		String[] nameArr = objFullName.split("[.]");
		return nameArr[nameArr.length - 1];
	}

	public static void Bean2Bean(Object targetObj, Object SourceObj)
			throws Exception {

		Field[] tarFields = ReflectionUtil
				.getAllDeclaredFieldsWithOutBaseBean(targetObj.getClass());

		Field[] surFields = ReflectionUtil
				.getAllDeclaredFieldsWithOutBaseBean(SourceObj.getClass());

		// Target fields are matched to source fields by case-insensitive name, and the first match
		// wins. The value is read through ReflectionUtil's getter-based lookup and written
		// straight to the field. Target fields with no match keep their value.
		for (int i = 0; i < tarFields.length; i++) {
			Field tarField = tarFields[i];

			Object fieldValue = "";

			for (int j = 0; j < surFields.length; j++) {

				Field surField = surFields[j];

				// Because the source's serialVersionUID is skipped, a target field of that name
				// never finds a match, so that static constant is never written.
				if ("serialVersionUID".equalsIgnoreCase(surField.getName())) {
					continue;
				}

				if (surField.getName().equalsIgnoreCase(tarField.getName())) {
					tarField.setAccessible(true);
					fieldValue = ReflectionUtil.getFieldValueObjWithGetMethod(
							SourceObj, surField);
					tarField.set(targetObj, fieldValue);
					break;
				}

			}
		}

	}

	public static <T extends BaseBean> Object getPojoPropertyValueObj(T pojo,
			String propertyName) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException  {

		Object valueObj = null;

		PropertyDescriptor[] proDescriptors = getPropertyDescriptors(pojo);

		if (proDescriptors != null) {
			for (PropertyDescriptor prop : proDescriptors) {

				// Matching is case-insensitive, and only getter-backed properties without
				// NoColumnName are candidates, so the read method is never null here. No match
				// returns null, as does a getter that returns null.
				if (propertyName.equalsIgnoreCase(prop.getName())) {
					valueObj = prop.getReadMethod().invoke(pojo);
					break;
				}
			}
		}

		return valueObj;

	}

	/**
	 * 
	 * 功能：获取BaseBean的Get方法
	 * 
	 * @param baseBean
	 *            pojo对象
	 * @throws DataAccessException
	 */
	public static <T extends BaseBean> PropertyDescriptor[] getPropertyDescriptors(
			T baseBean) throws DataAccessException {

		PropertyDescriptor[] proDescriptors = new PropertyDescriptor[0];
		try {
			String className = baseBean.getClass().getName();
			// One class name can belong to different Class objects, for instance from separate
			// class loaders. So the stored Class is compared by identity, and a mismatch
			// re-introspects and replaces the entry.
			if (propInfoMap.containsKey(className)) {
				// 根据pojo处理属性属性，确定是同一个类，
				PropertyInfo info = propInfoMap.get(className);
				if (info.getClazz() == baseBean.getClass()) {
					proDescriptors = info.getProps();
				} else {
					BeanInfo beanInfo = Introspector.getBeanInfo(
							baseBean.getClass(), Object.class);
					proDescriptors = beanInfo.getPropertyDescriptors();

					propInfoMap.put(className, new PropertyInfo(baseBean
							.getClass(), proDescriptors));
				}
			} else {
				// Stopping at Object leaves out the class property that getClass would otherwise
				// contribute.
				BeanInfo beanInfo = Introspector.getBeanInfo(baseBean
						.getClass(), Object.class);
				proDescriptors = beanInfo.getPropertyDescriptors();

				propInfoMap.put(className, new PropertyInfo(
						baseBean.getClass(), proDescriptors));
			}

			// Filtering runs after the cache lookup on every call, so the returned array is always
			// new and the cached array is never handed to callers. A property with only a setter,
			// or whose getter has NoColumnName, is dropped.
			List<PropertyDescriptor> listProps = new ArrayList<PropertyDescriptor>();
			for (PropertyDescriptor prop : proDescriptors) {
				if (prop.getReadMethod() != null
						&& !prop.getReadMethod().isAnnotationPresent(
								NoColumnName.class)) {
					listProps.add(prop);
				}
			}
			proDescriptors = new PropertyDescriptor[listProps.size()];
			for (int i = 0; i < listProps.size(); i++) {
				proDescriptors[i] = listProps.get(i);
			}
			return proDescriptors;
		} catch (IntrospectionException e) {
			throw new DataAccessException("获取对象属性失败："
					+ baseBean.getClass(), e);
		}
	}

	/**
	 * 
	 * 功能：获取BaseBean的Get方法
	 * 
	 * @param baseBean
	 *            pojo对象
	 * @throws DataAccessException
	 */
	public static <T extends BaseBean> PropertyDescriptor[] getPropertyDescriptors(
			T baseBean, Class<?> stopClass) throws DataAccessException {

		PropertyDescriptor[] proDescriptors = new PropertyDescriptor[0];
		try {
			// The cache is shared with the other overloads. Here the key holds the class name and
			// the stop class, so each stop class gets its own entry.
			String className = baseBean.getClass().getName() + "#" + stopClass;
			if (propInfoMap.containsKey(className)) {
				// 根据pojo处理属性属性，确定是同一个类，
				PropertyInfo info = propInfoMap.get(className);
				if (info.getClazz() == baseBean.getClass()) {
					proDescriptors = info.getProps();
				} else {
					// Properties declared at stopClass or above it are not reported, so each
					// stopClass can yield a different descriptor set.
					BeanInfo beanInfo = Introspector.getBeanInfo(
							baseBean.getClass(), stopClass);
					proDescriptors = beanInfo.getPropertyDescriptors();

					propInfoMap.put(className, new PropertyInfo(baseBean
							.getClass(), proDescriptors));
				}
			} else {
				BeanInfo beanInfo = Introspector.getBeanInfo(baseBean
						.getClass(), stopClass);
				proDescriptors = beanInfo.getPropertyDescriptors();

				propInfoMap.put(className, new PropertyInfo(
						baseBean.getClass(), proDescriptors));
			}

			List<PropertyDescriptor> listProps = new ArrayList<PropertyDescriptor>();
			for (PropertyDescriptor prop : proDescriptors) {
				if (prop.getReadMethod() != null
						&& !prop.getReadMethod().isAnnotationPresent(
								NoColumnName.class)) {
					listProps.add(prop);
				}
			}
			proDescriptors = new PropertyDescriptor[listProps.size()];
			for (int i = 0; i < listProps.size(); i++) {
				proDescriptors[i] = listProps.get(i);
			}
			return proDescriptors;
		} catch (IntrospectionException e) {
			throw new DataAccessException("获取对象属性失败："
					+ baseBean.getClass(), e);
		}

	}

	/**
	 * 
	 * 功能：获取BaseBean的Get方法
	 * 
	 * @param obj
	 *            pojo对象
	 * @throws DataAccessException
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Object obj)
			throws DataAccessException {

		PropertyDescriptor[] proDescriptors = new PropertyDescriptor[0];
		try {
			// Uses the same plain class-name key and Object stop class as the BaseBean overload,
			// so the two share one cache entry per class and apply the same filtering.
			String className = obj.getClass().getName();
			if (propInfoMap.containsKey(className)) {
				// 根据pojo处理属性属性，确定是同一个类，
				PropertyInfo info = propInfoMap.get(className);
				if (info.getClazz() == obj.getClass()) {
					proDescriptors = info.getProps();
				} else {
					BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass(),
							Object.class);
					proDescriptors = beanInfo.getPropertyDescriptors();

					propInfoMap.put(className, new PropertyInfo(obj.getClass(),
							proDescriptors));
				}
			} else {
				BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass(),
						Object.class);
				proDescriptors = beanInfo.getPropertyDescriptors();

				propInfoMap.put(className, new PropertyInfo(obj.getClass(),
						proDescriptors));
			}

			List<PropertyDescriptor> listProps = new ArrayList<PropertyDescriptor>();
			for (PropertyDescriptor prop : proDescriptors) {
				if (prop.getReadMethod() != null
						&& !prop.getReadMethod().isAnnotationPresent(
								NoColumnName.class)) {
					listProps.add(prop);
				}
			}
			proDescriptors = new PropertyDescriptor[listProps.size()];
			for (int i = 0; i < listProps.size(); i++) {
				proDescriptors[i] = listProps.get(i);
			}
			return proDescriptors;
		} catch (IntrospectionException e) {
			throw new DataAccessException("获取对象属性失败：" + obj.getClass(), e);
		}

	}

	/**
	 * Cache value: the Class an entry was built for, kept so a same-named class can be detected,
	 * plus its descriptors before filtering.
	 */
	private static class PropertyInfo {

		public PropertyInfo(Class<?> clazz, PropertyDescriptor[] props) {
			this.clazz = clazz;
			this.props = props;
		}

		private Class<?> clazz = null;

		private PropertyDescriptor[] props = null;

		public Class<?> getClazz() {
			return clazz;
		}

		public PropertyDescriptor[] getProps() {
			return props;
		}

	}
}
