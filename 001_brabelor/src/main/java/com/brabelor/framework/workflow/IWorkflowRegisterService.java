package com.brabelor.framework.workflow;

import com.brabelor.framework.workflow.register.WorkflowConfig;

/**
 * 注册审核审批流程bean接口
 *
 */
public interface IWorkflowRegisterService {
	
	/**
	 * 
	 * @param flowConfig
	 * @param billSql
	 * @param funcode
	 * @param keyField
	 * @return String bizUid
	 */
	public String registerForWorkflow(WorkflowConfig flowConfig, String billSql, String funcode, String keyField);
}
