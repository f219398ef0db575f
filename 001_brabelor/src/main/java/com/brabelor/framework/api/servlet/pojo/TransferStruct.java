/*
 * Bean for one remote call as sent in JSON between client and server: the target service and
 * implementation names, the method name, two string flags and the list of parameter maps.
 */
package com.brabelor.framework.api.servlet.pojo;

import java.util.HashMap;
import java.util.List;

/**
 * 客户端与服务端之间传输的调用结构（JSON）。
 * 参数以 paraAssemble 传输，每个参数一个 map：paraType、paraValue，集合参数另带 collectionType。
 * 服务端由 ClientDataTransferServerData 转换为 TransStructure。
 */
public class TransferStruct {
	// 服务（接口）名
	private String className;

	// 实现类名
	private String implClassName;

	// 方法名
	private String methodName;

	// NEW_SVC 表示新服务，默认为空串，与 TransStructure 一致
	private String serviceType = "";

	// 是否从服务端发起，文本 "true"/"false"，默认 "false"，与 TransStructure 一致
	private String isFromServer = "false";

	// 方法参数集合
	private List<HashMap<String, String>> paraAssemble;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getImplClassName() {
		return implClassName;
	}

	public void setImplClassName(String implClassName) {
		this.implClassName = implClassName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getServiceType() {
		return serviceType;
	}

	/**
	 * JSON 反序列化时由 Jackson 调用。
	 */
	public void setServiceType(String serviceType) {
		// A JSON key that is absent leaves the "" default in place, while an explicit null
		// replaces it.
		this.serviceType = serviceType;
	}

	public String getIsFromServer() {
		return isFromServer;
	}

	/**
	 * Stored as sent; values other than "true" and "false" are not normalized here.
	 */
	public void setIsFromServer(String isFromServer) {
		this.isFromServer = isFromServer;
	}

	public List<HashMap<String, String>> getParaAssemble() {
		return paraAssemble;
	}

	/**
	 * Every map value is a string, e.g. {paraType: java.lang.String, paraValue: abc}, so each
	 * argument must travel as text.
	 */
	public void setParaAssemble(List<HashMap<String, String>> paraAssemble) {
		this.paraAssemble = paraAssemble;
	}
}
