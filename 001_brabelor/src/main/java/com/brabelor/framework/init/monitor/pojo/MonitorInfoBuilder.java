/*
 * Collects startup check results of one monitor type into MonitorInfo records, then hands them to
 * the global collector. A builder is made with newInstance, filled by chaining addNormalItem and
 * addErrorItem calls, and finished with build. Each add call stamps the type code and name taken
 * at construction onto a new record. The shorter overloads forward to the two full forms with a
 * zero cost time, an empty appCode and bundleName and, where no map is given, a fresh empty
 * description map.
 */
package com.brabelor.framework.init.monitor.pojo;

import com.alibaba.druid.util.StringUtils;
import com.brabelor.framework.init.monitor.StartInfoCollectUtil;
import com.brabelor.framework.init.monitor.enums.MonitorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 	监控信息构造器,针对同一类型+名称进行实例化,不同类型+名称不共用（例如registar，启动时，有10个service需要检测，那么应该向当前构造器中添加阔一个子项）
 *
 */
public class MonitorInfoBuilder {
	
	
	/**
	 * Synchronized wrapper, so concurrent add calls on one builder keep the list consistent;
	 * callers see it only through the read-only view from getMonitorList.
	 */
	private List<MonitorInfo> monitorList=Collections.synchronizedList(new ArrayList<MonitorInfo>());
	private final String typeCode;
	
	private final String typeName;
	
	private final MonitorType type;

	
	public MonitorType getType() {
		return type;
	}


	private MonitorInfoBuilder(MonitorType pType){
		this.type=pType;
		this.typeCode=pType.getCode();
		this.typeName=pType.getName();
	}
	
	/**
	 * 根据监控类型,获取一个监控信息实例
	 * @param pType
	 * @return
	 */
	public static MonitorInfoBuilder newInstance(MonitorType pType) {
		return new MonitorInfoBuilder(pType);
	}
	
	/**
	 * 添加正常检查项,无耗时，无模块相关描述
	 * @param itemName 检查项名称
	 * @return
	 */
	public MonitorInfoBuilder addNormalItem(String itemName) {
		return addNormalItem(itemName, 0, "", "", new HashMap<>());
	}
	
	
	
	/**
	 * 	添加正常检查项
	 * @param itemName 检配项名称
	 * @param appCode appCode
	 * @param bundleName bundleName
	 * @param desc 描述信息
	 * @return
	 */
	public MonitorInfoBuilder addNormalItem(
			String itemName,  
			String appCode, 
			String bundleName, 
			  Map<String, String> desc){
		return addNormalItem(itemName, 0, appCode, bundleName, desc);
	}
	
	/**
	 *  	添加正常项描述详细
	 * @param itemName  检查项名称
	 * @param costTime  检查项耗时
	 * @param appCode   aPPCOdE
	 * @param bundleName 模块名称
	 * @param desc      详细信息MAP
	 * @return
	 */
	public MonitorInfoBuilder addNormalItem(
			String itemName, 
			long costTime,
			String appCode, 
			String bundleName, 
			  Map<String, String> desc) {
		
		MonitorInfo info=new MonitorInfo();
		info.setType(typeCode);
		info.setTypeName(typeName);
		info.setItemName(itemName);
		info.setError(false);
		info.setCostTime(costTime);
		info.setAppCode(appCode);
		info.setBundleName(bundleName);
		info.setDesc(desc);
		this.monitorList.add(info);
		return this;
		
	}
	
	/**
	 * 添加错误项,基本信息未设置,只设置错误标题以及错误信息
	 * @param itemName 检查项名称
	 * @param errorDesc 错误信息
	 * @return
	 */
	public MonitorInfoBuilder addErrorItem(
			String itemName, String errorDesc) {
			return addErrorItem(itemName, 0, "", "", errorDesc, null, new HashMap<>());
	}
	
	public MonitorInfoBuilder addErrorItem(
			String itemName, Throwable ex) {
			return addErrorItem(itemName, 0, "", "", "", ex, new HashMap<>());
	}
	
	public MonitorInfoBuilder addErrorItem(
			String itemName,  Throwable ex,Map<String,String> descMap) {
			return addErrorItem(itemName, 0, "", "", "", ex, descMap);
	}
	
	public MonitorInfoBuilder addErrorItem(String itemName, long costTime,
			String appCode, String bundleName,String errorDesc,Throwable ex, Map<String, String> descMap) {
		
		MonitorInfo info=new MonitorInfo();
		info.setType(typeCode);
		info.setTypeName(typeName);
		info.setItemName(itemName);
		// The exception message becomes the error title; with a null exception the title is left
		// unset.
		if(ex!=null) {
			info.setErrorTitle(ex.getMessage());
		}
		info.setError(true);
		// Order matters: a non-empty errorDesc is stored first and is then replaced by the full
		// stack trace whenever ex is non-null, so addErrorItem("db", 0, "", "", "timeout", ex,
		// map) ends with the stack trace, not "timeout".
		if(!StringUtils.isEmpty(errorDesc)) {
			info.setErrorDesc(errorDesc);
		}
		if(ex!=null) {
			info.setErrorDesc(ExceptionUtils.getFullStackTrace(ex));
		}
		info.setCostTime(costTime);
		info.setAppCode(appCode);
		info.setBundleName(bundleName);
		info.setDesc(descMap);
		
		this.monitorList.add(info);
		return this;
		
	}
	
	public List<MonitorInfo> getMonitorList() {
		return Collections.unmodifiableList(monitorList);
	}
	
	/**
	 * 	向全局构造器中添加自身
	 */
	public void build() {
		// Passes this builder to the global collector and then empties the list, so items added
		// afterwards start from an empty list, and read-only views taken earlier also show it
		// empty.
		StartInfoCollectUtil.getInstacne().addMonitorInfo(this);
		//清空
		monitorList.clear();
	}
	
	
	
	
}
