/*
 * Represents one task item as read from a task configuration XML and then filled in further by
 * code. XML attributes supply the identity, class, threading and deployment fields. Param and
 * RouteParam child elements share one list, and CustomParam elements fill another. Four fields
 * (sysCode, appName, type and taskMetas) have no XML annotation and are set by callers. Every
 * getter is XmlTransient, so JAXB binds only the annotated fields.
 */
package com.brabelor.framework.api.task.xmlPojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description: 任务执行项（task.xml中的TaskItem，库表T_T_ITEM）。
 * 没有taskCode的注册为I_Task，有taskCode的为自动化任务I_Auto_Task。
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "TaskItem")
public class TaskItem extends BasePojo {

	private static final long serialVersionUID = 2985806124914557384L;

	/**
	 * 
	 * @Description: 执行项代码 C_ITEM_CODE
	 */
	@XmlAttribute(name = "code")
	private String code;

	/**
	 * 
	 * @Description: 自动化任务代码
	 */
	@XmlAttribute(name = "taskCode")
	private String taskCode;

	/**
	 * 
	 * @Description: 名称 C_ITEM_NAME
	 */
	@XmlAttribute(name = "name")
	private String name;

	/**
	 * 
	 * @Description: 描述 C_DESC
	 */
	@XmlAttribute(name = "desc")
	private String desc;

	/**
	 * 
	 * @Description: 任务实现类 C_CLASS
	 */
	@XmlAttribute(name = "class")
	private String clazz;

	/**
	 * 
	 * @Description: 功能代码 C_FUN_CODE
	 */
	@XmlAttribute(name = "funCode")
	private String funCode;

	/**
	 * 
	 * @Description: 线程数 N_THREAD_COUNT
	 */
	@XmlAttribute(name = "threadCount")
	private int threadCount;

	/**
	 * 
	 * @Description: 服务标识
	 */
	@XmlAttribute(name = "serviceId")
	private String serviceId;

	/**
	 * 
	 * @Description: 是否流程任务，true/false
	 */
	@XmlAttribute(name = "isWorkflow")
	private String isWorkflow = "true";

	/**
	 * 
	 * @Description: 是否OSGi服务，true/false
	 */
	@XmlAttribute(name = "isOsgi")
	private String isOsgi = "true";

	/**
	 * 
	 * @Description: 是否需要调度
	 */
	@XmlAttribute(name = "needDispatch")
	private String needDispatch = "0";

	/**
	 * 
	 * @Description: 部署类型
	 */
	@XmlAttribute(name = "deployType")
	private String deployType = "";

	/**
	 * 
	 * @Description: 是否启用自定义窗口，0-未启用
	 */
	@XmlAttribute(name = "customWindowFlag")
	private String customWindowFlag = "0";

	/**
	 * 
	 * @Description: 产品代码，未配置时取TaskItems的
	 */
	@XmlAttribute(name = "productCode")
	private String productCode;

	/**
	 * 
	 * @Description: 产品维度，未配置时取TaskItems的
	 */
	@XmlAttribute(name = "productDimension")
	private String productDimension;

	/**
	 * 
	 * @Description: 数据维度
	 */
	@XmlAttribute(name = "dataDimension")
	private String dataDimension;

	/**
	 * 
	 * @Description: 参数元项 C_PARAMS，逐条存入参数元项表
	 */
	@XmlElements({ @XmlElement(name = "Param", type = Param.class),
			@XmlElement(name = "RouteParam", type = RouteParam.class) })
	private List<Param> paramMeta = new ArrayList<Param>();

	/**
	 * 
	 * @Description: 自动化任务的自定义参数
	 */
	@XmlElement(name = "CustomParam")
	private List<CustomParam> customParam;

	/**
	 * 以下不来自XML：系统代码 C_SYS_ID（组件标识）、应用名、任务类型、任务项下的任务
	 */
	private String sysCode;

	/**
	 * appName comes from code rather than from XML.
	 */
	private String appName;

	/**
	 * type holds the TaskType enum; TaskType.valueOf(int) turns stored codes into it and gives
	 * null for unknown codes.
	 */
	private TaskType type;

	/**
	 * taskMetas stays null until a caller sets it, unlike paramMeta, which starts as an empty
	 * list.
	 */
	private List<TaskMeta> taskMetas;

	@XmlTransient
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlTransient
	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@XmlTransient
	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	@XmlTransient
	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	/**
	 * threadCount is a primitive int, so a missing XML attribute leaves it at 0 rather than null;
	 * an absent value cannot be told apart from an explicit 0.
	 */
	@XmlTransient
	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	@XmlTransient
	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * These boolean-like flags are text. isWorkflow and isOsgi default to "true", needDispatch and
	 * customWindowFlag default to "0", and deployType defaults to empty. An attribute absent from
	 * the XML keeps its field initializer value, since JAXB sets only what it finds.
	 */
	@XmlTransient
	public String getIsWorkflow() {
		return isWorkflow;
	}

	public void setIsWorkflow(String isWorkflow) {
		this.isWorkflow = isWorkflow;
	}

	@XmlTransient
	public String getIsOsgi() {
		return isOsgi;
	}

	public void setIsOsgi(String isOsgi) {
		this.isOsgi = isOsgi;
	}

	@XmlTransient
	public String getNeedDispatch() {
		return needDispatch;
	}

	public void setNeedDispatch(String needDispatch) {
		this.needDispatch = needDispatch;
	}

	@XmlTransient
	public String getDeployType() {
		return deployType;
	}

	public void setDeployType(String deployType) {
		this.deployType = deployType;
	}

	@XmlTransient
	public String getCustomWindowFlag() {
		return customWindowFlag;
	}

	public void setCustomWindowFlag(String customWindowFlag) {
		this.customWindowFlag = customWindowFlag;
	}

	/**
	 * productCode and productDimension stay null when the XML omits them; this class does not copy
	 * in the TaskItems values, so the caller has to apply that fallback.
	 */
	@XmlTransient
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@XmlTransient
	public String getProductDimension() {
		return productDimension;
	}

	public void setProductDimension(String productDimension) {
		this.productDimension = productDimension;
	}

	@XmlTransient
	public String getDataDimension() {
		return dataDimension;
	}

	public void setDataDimension(String dataDimension) {
		this.dataDimension = dataDimension;
	}

	/**
	 * Returns the live list. Param and RouteParam elements are both added to it in the order they
	 * appear, so callers may need instanceof checks to tell them apart.
	 */
	@XmlTransient
	public List<Param> getParamMeta() {
		return paramMeta;
	}

	/**
	 * JSON反序列化按paramMeta属性写入
	 */
	public void setParamMeta(List<Param> paramMeta) {
		this.paramMeta = paramMeta;
	}

	/**
	 * Writes the same field as setParamMeta under the property name paraMeta. Either call replaces
	 * the whole list, and passing null replaces the empty default with null.
	 */
	public void setParaMeta(List<Param> paraMeta) {
		this.paramMeta = paraMeta;
	}

	/**
	 * customParam has no initializer, so it stays null when the XML has no CustomParam elements.
	 */
	@XmlTransient
	public List<CustomParam> getCustomParam() {
		return customParam;
	}

	public void setCustomParam(List<CustomParam> customParam) {
		this.customParam = customParam;
	}

	/**
	 * sysCode has no XML attribute behind it; after unmarshalling it is null until a caller fills
	 * it.
	 */
	@XmlTransient
	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	@XmlTransient
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Returns null until set; there is no default task type.
	 */
	@XmlTransient
	public TaskType getType() {
		return type;
	}

	public void setType(TaskType type) {
		this.type = type;
	}

	@XmlTransient
	public List<TaskMeta> getTaskMetas() {
		return taskMetas;
	}

	public void setTaskMetas(List<TaskMeta> taskMetas) {
		this.taskMetas = taskMetas;
	}
}
