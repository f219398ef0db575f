/*
 * A HashMap that carries a request's query inputs under fixed keys, with typed getters and setters
 * that cast whatever is stored, so a value of the wrong type under a key fails as a
 * ClassCastException on read. Ids may arrive as an array, a list or a comma-separated string, and
 * are normalised on read. The param, form and formExtend maps live in separate fields rather than
 * in the map: each is copied once from its map entry on first read, and that copy is used from
 * then on.
 */
package com.brabelor.framework.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>通用包装类</p>
 * @see PropertyConstant
 */

@SuppressWarnings({"unchecked"})
public class Parameter extends HashMap<String, Object> implements Serializable,PropertyConstant {
	private static final long serialVersionUID = 1L;
	
	public String getOperate() {
		return (String)this.get("operate");
	}

	public void setOperate(String operate) {
		this.put("operate",operate);
	}

	public <E> E getData() {
		return (E)this.get("data");
	}

	public <E> void setData(E entity) {
		this.put("data",entity);	
	}

	public <E> List<E> getDatas() {
		return (List<E>)this.get("datas");
	}

	
	public <E> void setDatas(List<E> entity) {
		this.put("datas",entity);	
	}

	public Integer getPageNo() {
		return (Integer)this.get("pageNo");
	}

	public void setPageNo(Integer pageNo) {
		this.put("pageNo",pageNo);		
	}

	public Integer getPageSize() {
		return (Integer) this.get("pageSize");
	}

	public void setPageSize(Integer pageSize) {
		this.put("pageSize",pageSize);		
	}

	public String getOrderBy() {
		return (String)this.get("orderBy");
	}

	public void setOrderBy(String orderBy) {
		this.put("orderBy",orderBy);		
	}
	public String getContextPath() {
		return (String)this.get("contextPath");
	}
	public void setContextPath(String contextPath) {
		this.put("contextPath",contextPath);		
	}

	// The order direction is stored under the key "sort", not "orderDesc".
	public String getOrderDesc() {
		return (String)this.get("sort");
	}

	public void setOrderDesc(String desc) {
		this.put("sort",desc);		
	}

	public List<OrderRule> getOrderRules() {
		return (List<OrderRule>)this.get("orderRules");
	}

	public void setOrderRules(List<OrderRule> orderRules) {
		this.put("orderRules",orderRules);		
	}

	public List<Criteria> getCriterias() {
		return (List<Criteria>)this.get("criterias");
	}

	// A null list is ignored, so this cannot remove an existing entry; remove or clear is needed
	// for that.
	public void setCriterias(List<Criteria> criterias) {
		if(criterias!=null)
		{
			this.put("criterias",criterias);			
		}
	}

	public List<String> getFilterColumns() {
		return (List<String>)this.get("filterColumns");
	}

	public void setFilterColumns(List<String> filterColumns) {
		this.put("filterColumns",filterColumns);		
	}

	public String getId() {
		return (String)this.get("id");
	}

	public void setId(String id) {
		this.put("id",id);		
	}

	// Example: "a,b" gives {"a","b"}, and "" gives one empty element because split returns [""]. A
	// List is copied into a new array, and a missing or other-typed value gives an empty array.
	public String[] getIds() {
		Object value = this.get("ids");
		if (value instanceof String[]) {
			return (String[]) value;
		} else if (value instanceof List) {
			return ((List<String>) value).toArray(new String[0]);
		} else if (value instanceof String) {
			String strs = ((String)value);
			return strs.split(",");
		} else {
			return new String[0];
		}
	}

	public void setIds(String... ids) {
		this.put("ids",ids);		
	}

	// A List stored under "ids" is returned as the same object. Strings and arrays are wrapped by
	// Arrays.asList, which is fixed-size, so add or remove on the result throws; for an array,
	// element writes go through to the stored array.
	public List<String> getIdList() {
		Object value = this.get("ids");
		if (value instanceof List) {
			return (List<String>) value;
		} else if (value instanceof String) {
			return Arrays.asList(((String) value).split(","));
		} else if (value instanceof String[]) {
			return Arrays.asList((String[]) value);
		} else {
			return Collections.emptyList();
		}
	}

	public void setIdList(List<String> idList) {
		this.put("ids",idList);		
	}
	// Caches built lazily from the "param", "form" and "formExtend" entries; once built, later
	// puts under those keys are not seen by the getters.
	private HashMap<String, Object> param;
	private HashMap<String, Object> form;
	private HashMap<String, Object> formExtend;

	// On the first call, copies the "param" entry into a new HashMap; that entry must be a
	// LinkedHashMap or null, or the cast throws, and with no entry the copy starts empty. Changes
	// made through the returned map do not reach the "param" entry.
	public HashMap<String, Object> getParam()
	{
		if(param==null) {
			param = new HashMap<String, Object>();
			LinkedHashMap<String, Object> temp = (LinkedHashMap<String, Object>) this.get("param");
			if(temp!=null) {
				for(Entry<String, Object> entry:temp.entrySet()) {
					param.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return this.param;
	}

	// A LinkedHashMap is copied into a new HashMap; any other map, or null, is kept as given, and
	// null makes the next getParam rebuild from the map entry. The "param" entry itself is never
	// updated here.
	public void setParam(HashMap<String, Object> param)
	{
		if(param instanceof LinkedHashMap) {
			this.param = new HashMap<String, Object>();
			for(Entry<String, Object> entry:param.entrySet()) {
				this.param.put(entry.getKey(), entry.getValue());
			}
		}
		else {
			this.param = param;
		}
	}
	// Goes through getParam, so the cache is built first if needed and the value lands in that
	// cached copy.
	public void addParam(String key, Object value)
	{
		HashMap<String, Object> param = (HashMap<String, Object>) this.getParam();
		param.put(key,value);
	}

	public HashMap<String, Object> getForm()
	{
		if(form==null) {
			form = new HashMap<String, Object>();
			LinkedHashMap<String, Object> temp = (LinkedHashMap<String, Object>) this.get("form");
			if(temp!=null) {
				for(Entry<String, Object> entry:temp.entrySet()) {
					form.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return this.form;
	}

	public void setForm(HashMap<String, Object> form)
	{
		if(form instanceof LinkedHashMap) {
			this.form = new HashMap<String, Object>();
			for(Entry<String, Object> entry:form.entrySet()) {
				this.form.put(entry.getKey(), entry.getValue());
			}
		}
		else {
			this.form = form;
		}
	}
		
	public HashMap<String, Object> getFormExtend() {
		if(formExtend==null) {
			formExtend = new HashMap<String, Object>();
			LinkedHashMap<String, Object> temp = (LinkedHashMap<String, Object>) this.get("formExtend");
			if(temp!=null) {
				for(Entry<String, Object> entry:temp.entrySet()) {
					formExtend.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return formExtend;
	}

	public void setFormExtend(HashMap<String, Object> formExtend) {
		if(formExtend instanceof LinkedHashMap) {
			this.formExtend = new HashMap<String, Object>();
			for(Entry<String, Object> entry:formExtend.entrySet()) {
				this.formExtend.put(entry.getKey(), entry.getValue());
			}
		}
		else {
			this.formExtend = formExtend;
		}
	}

	// super.clear removes every entry, but the cached param, form and formExtend fields are left
	// as they were.
	@Override
	public void clear() {
		this.put("criterias",null);
		this.put("orderRules",null);
		super.clear();
	}

	// Calls getParam, so printing the object builds the param cache as a side effect.
	@Override
	public String toString() {
		return "Parameter [getOperate()=" + getOperate() + ", getPageNo()=" + getPageNo() + ", getPageSize()="
				+ getPageSize() + ", getOrderBy()=" + getOrderBy() + ", getOrderRules()=" + getOrderRules()
				+ ", getCriterias()=" + getCriterias() + ", getFilterColumns()=" + getFilterColumns() + ", getId()="
				+ getId() + ", getIds()=" + Arrays.toString(getIds()) + ", getParam()=" + getParam() + "]";
	}

	
}
