package com.brabelor.busoper.status;

import com.brabelor.busoper.service.impl.LogPojo;
import com.brabelor.busoper.status.pojo.GanttPojo;
import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;
import com.brabelor.busoper.status.vo.DeleteRunLogByDateVo;
import com.brabelor.busoper.status.vo.DeleteRunLogItemVo;
import com.brabelor.busoper.status.vo.DeleteRunLogVo;
import com.brabelor.busoper.status.vo.HasReadHoldDataFileVo;
import com.brabelor.busoper.status.vo.InsertBizLogRecordsVo;
import com.brabelor.busoper.status.vo.QueryConditionPageVo;
import com.brabelor.busoper.status.vo.QueryDetailByProcessInstIdTaskInstIdVo;
import com.brabelor.busoper.status.vo.QueryRecentResultExtraVo;
import com.brabelor.busoper.status.vo.QueryRecentResultVo;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.NotControllerLink;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Run-log service working on BEN_RECORD. The three delete overloads share the action name "delete"
 * and differ only in their arguTypes Vo, so any further overload needs a Vo of its own. insert is
 * excluded from controller binding and runs on a Connection supplied by the caller.
 */
@RestfulSupported
@GenericPojo(pojo=BEN_RECORD.class)
public interface IBizRunLogService extends IServiceBus{

	/**
	 * 删除一条功能的日志
	 *  
	 * @param funCode
	 * @param idfCode
	 * @param dTrade
	 * @param portCodes
	 * @param itemCodes
	 * @param userCode
	 * @param funRelaId
	 * @throws ServiceException
	 */
	 @LinkControllerMethod (value = "delete",arguTypes = DeleteRunLogVo.class)
	void delete(@LinkControllerMethodArgu ("funCode")String funCode,@LinkControllerMethodArgu ("idfCode")String idfCode,@LinkControllerMethodArgu ("dTrade") Date dTrade,@LinkControllerMethodArgu ("portCodes") String portCodes,@LinkControllerMethodArgu ("itemCodes") String itemCodes,@LinkControllerMethodArgu ("userCode") String userCode,@LinkControllerMethodArgu ("funRelaId") String funRelaId)  throws ServiceException ;
	
	/**
	 * 按步骤代码和步骤名称删除日志
	 * @param funCode
	 * @param idfCode
	 * @param dTrade
	 * @param portCodes
	 * @param itemCodes
	 * @param itemNames
	 * @param userCode
	 * @param funRelaId
	 * @throws ServiceException
	 */
	 @LinkControllerMethod (value = "delete",arguTypes = DeleteRunLogItemVo.class)
 	void delete(@LinkControllerMethodArgu ("funCode")String funCode,@LinkControllerMethodArgu ("idfCode")String idfCode,@LinkControllerMethodArgu ("dTrade") Date dTrade,@LinkControllerMethodArgu ("portCodes") String portCodes,@LinkControllerMethodArgu ("itemCodes") String itemCodes,@LinkControllerMethodArgu ("itemNames")String itemNames,@LinkControllerMethodArgu ("userCode") String userCode,@LinkControllerMethodArgu ("funRelaId") String funRelaId)  throws ServiceException ;
 	
 	/**
 	 * 按功能代码和日期区间删除日志
 	 * @param idfCode
 	 * @param dStart
 	 * @param dEnd
	 * @throws ServiceException
 	 */
	 @LinkControllerMethod (value = "delete",arguTypes = DeleteRunLogByDateVo.class)
	void delete(@LinkControllerMethodArgu ("idfCode")String idfCode,@LinkControllerMethodArgu ("dStart") Date dStart,@LinkControllerMethodArgu ("dEnd") Date dEnd)  throws ServiceException ;
 	
	
	/**
	 * 提供外部接口，便于在估值核对试算的函数中调用查询js表
	 * 查询条件调用方，用map传递
	 * @return HashMap<String,String>	日志描述的bean属性<==>map的key、字段类型见日志描述表；;
	 * 		keyMap={"bsh","port","eur","old","new","checked","ases","mses","difma","descrip"};
	 * @throws ServiceException
	 */
	HashMap<String,String> getBizLog(String port, String bsh, String tborla) throws ServiceException;

	/**
	 * 将服务端的查询方法暴露给客户端
	 * 查询条件调用方，用map传递
	 * @param paraMap             <==>各个字段查询条件之间为and关系;如果包含，用list传递；
	 * 				八个字段的key：bsh port eur old new checked ases mses 
	 * 				日期的key:tborla=1 then>=date eborla=2 then<=date ; 
	 * @return list					查询满足条件的记录，还是list的形式，外面调用时再封装
	 * @throws ServiceException
	 */
	List<BEN_RECORD> getBizLog(HashMap<String,Object> paraMap) throws ServiceException;
	
	/**
	 * 将服务端的查询方法暴露给客户端
	 * 查询条件调用方，用map传递
	 * @param paraMap             <==>各个字段查询条件之间为and关系;如果包含，用list传递；
	 * 				八个字段的key：bsh port eur old new checked ases mses 
	 * 				日期的key:tborla=1 then>=date eborla=2 then<=date ; 
	 * @return list					查询满足条件的记录，还是list的形式，外面调用时再封装
	 * @throws ServiceException
	 */
	List<BEN_RECORD> getBizLogRemote(HashMap<String,String> paraMap) throws ServiceException;
	
	/**
	 * Shares QueryConditionPageVo with queryByUpdateDateAndIdfCode. The Vo's "paraMap" and "page"
	 * fields feed either action, and both return a QueryRes.
	 */
	@LinkControllerMethod (value = "queryByDetailCondition",arguTypes = QueryConditionPageVo.class)
	QueryRes queryByDetailCondition(@LinkControllerMethodArgu ("paraMap") HashMap<String,Object> paraMap,@LinkControllerMethodArgu ("page") PageInation page);
	/**
	 * Bound through the same Vo and names as queryByDetailCondition, so only the action name tells
	 * the two apart.
	 */
	@LinkControllerMethod (value = "queryByUpdateDateAndIdfCode",arguTypes = QueryConditionPageVo.class)
	QueryRes queryByUpdateDateAndIdfCode(@LinkControllerMethodArgu ("paraMap") HashMap<String,Object> paraMap,@LinkControllerMethodArgu ("page") PageInation page);
	
	/**
	 * The map here holds only Strings, so list-valued conditions cannot be passed, unlike the
	 * Object-valued maps used by getBizLog and the paged queries.
	 */
	List<GanttPojo> getGanttPojos(HashMap<String,String> paraMap);
	/**
	 * 提供外部接口，便于在估值核对试算的函数中调用查询js表, 查询条件调用方，用map传递
	 * @return HashMap<String,String>	日志描述的bean属性<==>map的key、字段类型见日志描述表；;
	 * 		keyMap={"bsh","port","eur","old","new","checked","ases","mses","difma","descrip"};
	 * @throws ServiceException
	 */
	HashMap<String,String> getBizLogs(HashMap<String,Object> paraMap) throws ServiceException;
	
	

	/**
	 * 得到一组最近的确认结果的值
	 * @param paraMap 查询条件
	 * @param itemCodes 查询项目列表
	 * @return
	 */
	@LinkControllerMethod (value = "queryRecentResult",arguTypes = QueryRecentResultVo.class)
	HashMap<String, String> queryRecentResult(@LinkControllerMethodArgu ("paraMap") HashMap<String,Object> paraMap,@LinkControllerMethodArgu ("itemCode") List<String> itemCodes) throws ServiceException;
	
	
	/**
	 * 得到一组最近的清算结果的值,按照港股通方式,返回数据时需要this/other/all等
	 * @param queryParam queryParam中添加shareCategoryPortList参数
	 * @param itemCodeExtraInfoList 查询项目列表
	 * @return
	 */
	@LinkControllerMethod (value = "queryRecentResultWithExtra",arguTypes = QueryRecentResultExtraVo.class)
	HashMap<String, String> queryRecentResultWithExtra(@LinkControllerMethodArgu ("paraMap") HashMap<String, Object> queryParam, @LinkControllerMethodArgu ("itemCodeExtraInfoList")List<String> itemCodeExtraInfoList) throws ServiceException;

	/**
	 * 把出错信息插入到对应清算记录表中
	 * @param paramPojos
	 * @param conn
	 * @return
	 */
	@NotControllerLink
	String insert(List<BasePojo> paramPojos,Connection conn);
	
	/**
	 * 生成日志文件
	 * @param compUrl
	 * @param bizCode
	 * @return
	 */
	public String generateLogFile(String compUrl, String bizCode);
	
	/**
	 * 删除日志文件
	 * @param filePath
	 * @return
	 */
	public String deleteLogFile(String filePath);
	
	/**
	 * 根据流程实例号和TASK编号查询每日运行日志的明细数据
	 * @param processInstId 流程实例号
	 * @param taskInstId 任务编号
	 * @param taskExeDate
	 * @return List<BasePojo>
	 */
	@LinkControllerMethod (value = "queryDetailByProcessInstIdAndTaskInstId",arguTypes = QueryDetailByProcessInstIdTaskInstIdVo.class)
	List<BasePojo> queryDetailByProcessInstIdAndTaskInstId(@LinkControllerMethodArgu("processInstId") String processInstId
			,@LinkControllerMethodArgu("taskInstId") String taskInstId,@LinkControllerMethodArgu("taskExeDate") Date taskExeDate);
	
	/**
	 * 批量插入日志记录
	 * 
	 * @param portCodes 组合代码,分割
	 * @param records 日志记录集合
	 * @param funCode 业务代码
	 */
	@LinkControllerMethod (value = "insertRecords",arguTypes = InsertBizLogRecordsVo.class)
	void insertRecords(String portCodes, List<BEN_RECORD> records, String funCode);
	/**
	 * 	根据组合代码、日期、制券方式查最新一笔BEN_RECORD
	 * @param record
	 * @return
	 */
	BEN_RECORD queryDetailByRecode(BEN_RECORD record);
	/**
	 * 保存业务日志
	 * @param logPojo
	 */
	public void saveBizLog(LogPojo logPojo);

	/**
	 * 是否读取当前数据文件允许交易
	 * @param accDate 
	 * @return 0：不允许交易 1：允许交易
	 * @throws Exception
	 */
	@LinkControllerMethod (value = "hasReadHoldDataFile",arguTypes = HasReadHoldDataFileVo.class)
	String hasReadHoldDataFile(@LinkControllerMethodArgu("port") String port,
			@LinkControllerMethodArgu("accDate") Date accDate,@LinkControllerMethodArgu("secCode") String secCode,
			@LinkControllerMethodArgu("tradeAttribute") String tradeAttribute,@LinkControllerMethodArgu("tradeChannel") String tradeChannel) throws Exception;
	
	
	/**
	 * Takes a String-only condition map and returns Recode rows.
	 */
	List<Recode> queryBizLog(HashMap<String,String> paraMap);
	/**
	 * Same kind of condition map as queryBizLog, but returns RecodeMes rows.
	 */
	List<RecodeMes> queryBizLogMes(HashMap<String,String> paraMap);
	
	/**
	 * 前台自动调用时保存数据
	 * @param logPojo LogPojo
	 */
	public void saveBizLogAutomatic(LogPojo logPojo);
}
