package com.brabelor.stubs.platform;

import com.brabelor.busoper.status.operlog.IOperLogDataService;
import com.brabelor.framework.api.common.co.BEN_INFO;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.log.IOperLogPojo;
import com.brabelor.framework.log.OperLog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作日志（替身，旧接口）：框架只在服务调用出错时（BaseControl）用它，按日志键依次
 * addOperLogMap、exceptionOper、log、removeOperLogMap：记一条失败的操作日志，与 OperLogNewService 写同一张表。
 * 其余成员不提供。
 */
public class OperLogDataService extends ServiceBus<IOperLogDataService> implements IOperLogDataService {

	/**
	 * 日志键 → 未写出的日志
	 */
	private Map<String, OperLog> operLogs = new HashMap<String, OperLog>();

	public void addOperLogMap(String logKey) {
		OperLog operLog = new OperLog();
		LoggingInfo loginfo = ContextFactory.getContext().getLogInfo();
		if (loginfo != null) {
			operLog.setC_IP(loginfo.getClientPCAddr());
			operLog.setC_CLIENT_NAME(loginfo.getClientPCName());
			operLog.setC_MAC(loginfo.getClientMacAddr());
			operLog.setC_USER_CODE(loginfo.getLoggingUserCode());
		}
		operLog.setD_LOG_DATE(new Date());
		operLog.setC_LOG_TIME(DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
		operLogs.put(logKey, operLog);
	}

	/**
	 * BaseControl 传入的是日志键：该日志记为失败
	 */
	public void exceptionOper(String logKey) {
		operLogs.get(logKey).setC_RESULT(YssCons._faultMark);
	}

	/**
	 * BaseControl 传入的是日志键：写出该日志
	 */
	public void log(String logKey) {
		new OperLogNewService().save2Db(operLogs.get(logKey));
	}

	public void removeOperLogMap(String logKey) {
		operLogs.remove(logKey);
	}

	public void setInfoContent() {
		throw new UnsupportedOperationException();
	}

	public void setLogInfo(LoggingInfo loading, String operLogKey) {
		throw new UnsupportedOperationException();
	}

	public BEN_INFO getInfo() {
		throw new UnsupportedOperationException();
	}

	public void setOperType(String operType, String operDataId) {
		throw new UnsupportedOperationException();
	}

	public void setFunCode(String c_FUN_CODE, String c_SHOW_FUN_CODE) {
		throw new UnsupportedOperationException();
	}

	public void addSubOperBussInfo(String portCode, String date, String items, String userId, String funCode, String result) {
		throw new UnsupportedOperationException();
	}

	public void beforOper(String operType, String operDataId, String operDataClass) {
		throw new UnsupportedOperationException();
	}

	public void afterOper(String c_RESULT, String result, String exceptionName) {
		throw new UnsupportedOperationException();
	}

	public void log() {
		throw new UnsupportedOperationException();
	}

	public void log(String content, String detail) {
		throw new UnsupportedOperationException();
	}

	public void log(String content, String detail, String result) {
		throw new UnsupportedOperationException();
	}

	public void saveLogBuss() {
		throw new UnsupportedOperationException();
	}

	public void buildPreparedStatement(IOperLogPojo log) {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> List<K> getDataList() {
		throw new UnsupportedOperationException();
	}

	public QueryRes getDataListRes() {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> K getDataByCode(String code) {
		throw new UnsupportedOperationException();
	}
}
