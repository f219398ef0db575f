/*
 * Declares an operation-log data service, built on IDataService, whose implementations take log
 * context, operation type, function codes and results and then write log records. Methods carrying
 * LinkControllerMethod are bound to a named controller method with an argument type. Their
 * parameters are matched by the names given in LinkControllerMethodArgu.
 */
package com.brabelor.framework.log;

import com.brabelor.framework.api.common.co.BEN_INFO;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.log.vo.AddSubOperBussInfoVo;
import com.brabelor.framework.log.vo.SetLogInfoVo;

/**
 * <p>note：可以记录操作日志的类型，</p>
 */
@RestfulSupported
public interface IOperLog extends IDataService{

	/**
	 * Bound to the controller method setLogInfo with SetLogInfoVo as argument type; the
	 * LoggingInfo parameter is matched to the name loginfo and the key to operLogKey.
	 */
	@LinkControllerMethod(value="setLogInfo",arguTypes=SetLogInfoVo.class)
	void setLogInfo(@LinkControllerMethodArgu("loginfo")LoggingInfo loading,@LinkControllerMethodArgu("operLogKey")String operLogKey);

	BEN_INFO getInfo();

	void setOperType(String operType, String operDataId);

	void setFunCode(String c_FUN_CODE,String c_SHOW_FUN_CODE);

	@LinkControllerMethod(value="addSubOperBussInfo",arguTypes=AddSubOperBussInfoVo.class)
	void addSubOperBussInfo(@LinkControllerMethodArgu("portCode")String portCode,@LinkControllerMethodArgu("date")String date,@LinkControllerMethodArgu("items")String items,
			@LinkControllerMethodArgu("userId")String userId,@LinkControllerMethodArgu("funCode")String funCode,@LinkControllerMethodArgu("result")String result) throws Exception;

	void beforOper(String operType, String operDataId, String operDataClass);

	void afterOper(String c_RESULT,String result,String exceptionName);

	void exceptionOper(String c_RESULT) throws Exception;

	void log() throws Exception;

	/**
	 * The three log overloads share the controller name log and are told apart by arguTypes, which
	 * lists one, two or three String types in parameter order.
	 */
	@LinkControllerMethod(value="log",arguTypes={String.class,String.class})
	void log(String content, String detail) throws Exception;

	@LinkControllerMethod(value="log",arguTypes=String.class)
	void log(String content) throws Exception;

	@LinkControllerMethod(value="log",arguTypes={String.class,String.class,String.class})
	void log(String content, String detail, String result) throws Exception;

	void saveLogBuss() throws Exception;

	void buildPreparedStatement(IOperLogPojo log) throws Exception;

	void addOperLogMap(String logKey);

	void removeOperLogMap(String logKey);

}
