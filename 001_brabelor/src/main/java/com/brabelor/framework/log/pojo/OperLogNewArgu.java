/*
 * Collects everything needed to log one method call. It holds old and new snapshots of the main
 * data as wrapper lists, and child data as lists keyed by string. It also holds header maps, the
 * method and class names, the function codes, the result, a success flag, the logging context, the
 * start and end times, and a merge flag. The constructors take only the old data; the new data,
 * headers and success flag start null and are filled through setters.
 */
package com.brabelor.framework.log.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.LoggingInfo;

import java.util.List;
import java.util.Map;

/**
*
*<p>Title: 日志相关参数data</p>
 */
public class OperLogNewArgu extends BasePojo {
	private static final long serialVersionUID = 1L;
	
	/**
	 * mainOperOldData is set by the constructors, while mainOperNewData can only be set through
	 * setMainOperNewData.
	 */
	private List<OperLogNewArguDataWrapper> mainOperOldData;
	private List<OperLogNewArguDataWrapper> mainOperNewData;
	/**
	 * The child data is kept per string key, one wrapper list per key; the new-data map has no
	 * constructor argument.
	 */
	private Map<String, List<OperLogNewArguDataWrapper>> childOperOldData;
	private Map<String, List<OperLogNewArguDataWrapper>> childOperNewData;
	private Map<String, Map<String, String>> operDataHead;
	private Map<String, Map<String, Map<String, String>>> operDataHeadConver;
	private String methodName;
	private String className;
	
	/**方法功能代码**/
	private String funCode;
	/**显示的功能代码**/
	private String showFunCode;
	
	/**
	 * The method's return value is kept as a plain Object, so any type or null can be stored.
	 */
	private Object methodResut;
	/**
	 * The success flag is a String, not a boolean, and no constructor sets it, so it is null until
	 * setIsSuc is called.
	 */
	private String isSuc;
	private LoggingInfo logginInfo;
	/**
	 * pojoClass is set only by the seven-argument constructor or setPojoClass.
	 */
	private Class<?> pojoClass;
	
	/**
	 * The start and end times are stored as the strings passed in; nothing here parses or checks
	 * them.
	 */
	private String startTime;
	
	private String endTime;
	
	//OperLog的operName 传参数自定义操作描述，用于登记备注
	private String operName = "";
	
	//根据配置校验，如果确实需要合并记录的话这个就为true
	//需要进行对象diff，进行合并记录
	private boolean isMergeLog = false;
	
	//最终添加到现实页面的Data类名则此字段不为空
	private String operDataClass;

	public String getOperDataClass() {
		return operDataClass;
	}

	public void setOperDataClass(String operDataClass) {
		this.operDataClass = operDataClass;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	/**
	 * Leaves every field null except operName, which is "", and isMergeLog, which is false.
	 */
	public OperLogNewArgu() {
		super();
	}
	
	/**
	 * Leaves className, showFunCode, pojoClass and operDataClass unset.
	 */
	public OperLogNewArgu(List<OperLogNewArguDataWrapper> mainOperOldData,
			Map<String, List<OperLogNewArguDataWrapper>> childOperOldData,
			String funCode, String methodName, Object methodResut,
			LoggingInfo logginInfo,String startTime,String endTime) {
		super();
		this.mainOperOldData = mainOperOldData;
		this.childOperOldData = childOperOldData;
		this.funCode = funCode;
		this.methodName = methodName;
		this.methodResut = methodResut;
		this.logginInfo = logginInfo;
		this.startTime =startTime;
		this.endTime = endTime;
	}
	
	/**
	 * Same as the eight-argument form, plus className and showFunCode.
	 */
	public OperLogNewArgu(List<OperLogNewArguDataWrapper> mainOperOldData,
			Map<String, List<OperLogNewArguDataWrapper>> childOperOldData,
			String funCode, String methodName, Object methodResut,
			LoggingInfo logginInfo,String startTime,String endTime,String className,String showFunCode) {
		super();
		this.mainOperOldData = mainOperOldData;
		this.childOperOldData = childOperOldData;
		this.funCode = funCode;
		this.methodName = methodName;
		this.methodResut = methodResut;
		this.logginInfo = logginInfo;
		this.startTime =startTime;
		this.endTime = endTime;
		this.className = className;
		this.showFunCode = showFunCode;
	}
	
	/**
	 * The only constructor that sets isMergeLog and operDataClass.
	 */
	public OperLogNewArgu(List<OperLogNewArguDataWrapper> mainOperOldData,
			Map<String, List<OperLogNewArguDataWrapper>> childOperOldData,
			String funCode, String methodName, Object methodResut,
			LoggingInfo logginInfo,String startTime,String endTime,String className,String showFunCode,
			boolean isMergeLog,String operDataClass) {
		super();
		this.mainOperOldData = mainOperOldData;
		this.childOperOldData = childOperOldData;
		this.funCode = funCode;
		this.methodName = methodName;
		this.methodResut = methodResut;
		this.logginInfo = logginInfo;
		this.startTime =startTime;
		this.endTime = endTime;
		this.className = className;
		this.showFunCode = showFunCode;
		this.isMergeLog = isMergeLog;
		this.operDataClass = operDataClass;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Sets pojoClass but, unlike the other constructors, leaves startTime and endTime null.
	 */
	public OperLogNewArgu(List<OperLogNewArguDataWrapper> mainOperOldData,
			Map<String, List<OperLogNewArguDataWrapper>> childOperOldData,
			String funCode, String methodName, Object methodResut,
			LoggingInfo logginInfo, Class<?> pojoClass) {
		super();
		this.mainOperOldData = mainOperOldData;
		this.childOperOldData = childOperOldData;
		this.funCode = funCode;
		this.methodName = methodName;
		this.methodResut = methodResut;
		this.logginInfo = logginInfo;
		this.pojoClass = pojoClass;
	}
	
	
	public List<OperLogNewArguDataWrapper> getMainOperOldData() {
		return mainOperOldData;
	}

	public void setMainOperOldData(List<OperLogNewArguDataWrapper> mainOperOldData) {
		this.mainOperOldData = mainOperOldData;
	}

	public List<OperLogNewArguDataWrapper> getMainOperNewData() {
		return mainOperNewData;
	}

	public void setMainOperNewData(List<OperLogNewArguDataWrapper> mainOperNewData) {
		this.mainOperNewData = mainOperNewData;
	}

	public Map<String, List<OperLogNewArguDataWrapper>> getChildOperOldData() {
		return childOperOldData;
	}

	public void setChildOperOldData(Map<String, List<OperLogNewArguDataWrapper>> childOperOldData) {
		this.childOperOldData = childOperOldData;
	}

	public Map<String, List<OperLogNewArguDataWrapper>> getChildOperNewData() {
		return childOperNewData;
	}

	public void setChildOperNewData(Map<String, List<OperLogNewArguDataWrapper>> childOperNewData) {
		this.childOperNewData = childOperNewData;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public Object getMethodResut() {
		return methodResut;
	}

	public void setMethodResut(Object methodResut) {
		this.methodResut = methodResut;
	}

	public LoggingInfo getLogginInfo() {
		return logginInfo;
	}

	public void setLogginInfo(LoggingInfo logginInfo) {
		this.logginInfo = logginInfo;
	}

	public String getIsSuc() {
		return isSuc;
	}

	public void setIsSuc(String isSuc) {
		this.isSuc = isSuc;
	}

	public Class<?> getPojoClass() {
		return pojoClass;
	}

	public void setPojoClass(Class<?> pojoClass) {
		this.pojoClass = pojoClass;
	}

	public Map<String, Map<String, String>> getOperDataHead() {
		return operDataHead;
	}

	public void setOperDataHead(Map<String, Map<String, String>> operDataHead) {
		this.operDataHead = operDataHead;
	}

	public Map<String, Map<String, Map<String, String>>> getOperDataHeadConver() {
		return operDataHeadConver;
	}

	public void setOperDataHeadConver(Map<String, Map<String, Map<String, String>>> operDataHeadConver) {
		this.operDataHeadConver = operDataHeadConver;
	}

	public String getShowFunCode() {
		return showFunCode;
	}

	public void setShowFunCode(String showFunCode) {
		this.showFunCode = showFunCode;
	}

	/**
	 * Under JavaBeans naming, isMergeLog() and setMergeLog describe a property called mergeLog,
	 * not isMergeLog.
	 */
	public boolean isMergeLog() {
		return isMergeLog;
	}

	public void setMergeLog(boolean isMergeLog) {
		this.isMergeLog = isMergeLog;
	}
	
	
	
}
