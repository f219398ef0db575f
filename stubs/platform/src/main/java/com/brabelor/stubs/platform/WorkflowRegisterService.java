package com.brabelor.stubs.platform;

import com.brabelor.framework.workflow.IWorkflowRegisterService;
import com.brabelor.framework.workflow.register.WorkflowConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程注册（替身）：BaseActivator.registerForWorkflow 送来的组件流程配置按组件符号名登记（内存中），
 * 答 "success"，组件随后注册其自定义委托与监听。
 */
public class WorkflowRegisterService implements IWorkflowRegisterService {

	/**
	 * 组件符号名 → 流程配置（服务每次取用都是新实例，故登记表为静态）
	 */
	static final Map<String, WorkflowConfig> REGISTERED = new ConcurrentHashMap<String, WorkflowConfig>();

	/**
	 * 参数依 BaseActivator 的调用：流程配置、组件 id、组件名、组件符号名
	 */
	public String registerForWorkflow(WorkflowConfig flowConfig, String bundleId, String bundleName, String bundleSymbolicName) {
		REGISTERED.put(bundleSymbolicName, flowConfig);
		return "success";
	}
}
