package com.brabelor.framework.workflow;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.workflow.check.CheckProcessInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Title: ICheckProcessManageService</p>
 * <p>Description: 审核审批配置信息维护 Service接口</p>
 */
public interface ICheckProcessManageService extends IServiceBus {
	/**
	 * queryAllOperations(查询功能码信息)
	 * 
	 * @return HashMap<String,String>
	 */
	public HashMap<String, String> queryAllOperations();

	/**
	 * queryBySpecParam(审核审批配置信息查询)
	 * 
	 * @param paramInfo
	 * @return QueryRes
	 */
	public QueryRes queryBySpecParam(HashMap<String, String> paramInfo);

	/**
	 * listProcessByFunCode(查询审核信息)
	 * 
	 * @param funCode
	 * @param bizType
	 * @param btnCode
	 * @return List<CheckProcessInfo>
	 */
	public List<CheckProcessInfo> listProcessByFunCode(String funCode, String bizType, String btnCode);


	/**
	 * doStartCheckProcess(启动审核)
	 * 
	 * @param paramInfo
	 * @return String
	 */
	public String doStartCheckProcess(Map<String, String> paramInfo);

	/**
	 * 用途：查询业务数据ID的审核流程实例，判断是否存在一条未完成的审核流程
	 * @param funcode 功能代码
	 * @param bizid 业务ID
	 * @return List<String>
	 */
	public List<String> listRunningAuditByFlowRecords(String funcode, String bizid);
}
