package com.brabelor.busoper.status.controller;

import com.brabelor.busoper.service.impl.LogPojo;
import com.brabelor.busoper.status.IBizRunLogService;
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
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务运行日志(IBizRunLogService)的restful controller。
 * 方法名及参数类型与IBizRunLogService上LinkControllerMethod注解的value、arguTypes对应，重载方法的路径各不相同。
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.busoper.status.runlog.BizRunLogService",
		interfaceClass = IBizRunLogService.class, productLine = ProductLine.FAST, serviceMapId = "IBizRunLogService")
public interface IBizRunLogController extends IBaseServiceBusController<BEN_RECORD, IBizRunLogService> {

	/**
	 * 删除一条功能的日志
	 */
	@POST
	@Path("/deleteRunLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void delete(DeleteRunLogVo vo);

	/**
	 * 按步骤代码和步骤名称删除日志
	 */
	@POST
	@Path("/deleteRunLogItem")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void delete(DeleteRunLogItemVo vo);

	/**
	 * 按功能代码和日期区间删除日志
	 */
	@POST
	@Path("/deleteRunLogByDate")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void delete(DeleteRunLogByDateVo vo);

	/**
	 * 查询日志描述，三个参数以表单字段传递
	 */
	@POST
	@Path("/getBizLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	HashMap<String, String> getBizLog(@FormParam(value = "idfCode") String idfCode,
			@FormParam(value = "dStart") String dStart, @FormParam(value = "dEnd") String dEnd);

	/**
	 * 按条件查询日志记录
	 */
	@POST
	@Path("/getBizLog4Map")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<BEN_RECORD> getBizLog(HashMap<String, Object> paraMap);

	/**
	 * 按条件查询日志记录（条件值均为字符串）
	 */
	@POST
	@Path("/getBizLogRemote")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<BEN_RECORD> getBizLogRemote(HashMap<String, String> paraMap);

	/**
	 * 分页条件查询
	 */
	@POST
	@Path("/queryByDetailCondition")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	RestfulQueryResult<BEN_RECORD> queryByDetailCondition(QueryConditionPageVo vo);

	/**
	 * 按更新日期和功能代码分页查询
	 */
	@POST
	@Path("/queryByUpdateDateAndIdfCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	RestfulQueryResult<BEN_RECORD> queryByUpdateDateAndIdfCode(QueryConditionPageVo vo);

	/**
	 * 查询甘特图数据
	 */
	@POST
	@Path("/getGanttPojos")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<GanttPojo> getGanttPojos(HashMap<String, String> paraMap);

	/**
	 * 按条件查询日志描述
	 */
	@POST
	@Path("/getBizLogs")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	HashMap<String, String> getBizLogs(HashMap<String, Object> paraMap);

	/**
	 * 得到一组最近的确认结果的值
	 */
	@POST
	@Path("/queryRecentResult")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	HashMap<String, String> queryRecentResult(QueryRecentResultVo vo);

	/**
	 * 得到一组最近的清算结果的值，按照港股通方式
	 */
	@POST
	@Path("/queryRecentResultWithExtra")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	HashMap<String, String> queryRecentResultWithExtra(QueryRecentResultExtraVo vo);

	/**
	 * 生成日志文件，两个参数以表单字段传递
	 */
	@POST
	@Path("/generateLogFile")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	String generateLogFile(@FormParam(value = "fileName") String fileName,
			@FormParam(value = "fileContent") String fileContent);

	/**
	 * 删除日志文件
	 */
	@POST
	@Path("/deleteLogFile")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String deleteLogFile(String fileName);

	/**
	 * 根据流程实例号和TASK编号查询每日运行日志的明细数据
	 */
	@POST
	@Path("/queryDetailByProcessInstIdAndTaskInstId")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<BEN_RECORD> queryDetailByProcessInstIdAndTaskInstId(QueryDetailByProcessInstIdTaskInstIdVo vo);

	/**
	 * 批量插入日志记录
	 */
	@POST
	@Path("/insertRecords")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void insertRecords(InsertBizLogRecordsVo vo);

	/**
	 * 根据组合代码、日期、制券方式查最新一笔日志
	 */
	@POST
	@Path("/queryDetailByRecode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	BEN_RECORD queryDetailByRecode(BEN_RECORD recode);

	/**
	 * 保存业务日志
	 */
	@POST
	@Path("/saveBizLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void saveBizLog(LogPojo log);

	/**
	 * 是否读取当前数据文件允许交易
	 */
	@POST
	@Path("/hasReadHoldDataFile")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String hasReadHoldDataFile(HasReadHoldDataFileVo vo) throws Exception;

	/**
	 * 按条件查询日志
	 */
	@POST
	@Path("/queryBizLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<Recode> queryBizLog(HashMap<String, String> paraMap);

	/**
	 * 按条件查询日志信息
	 */
	@POST
	@Path("/queryBizLogMes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<RecodeMes> queryBizLogMes(HashMap<String, String> paraMap);

	/**
	 * 前台自动调用时保存数据
	 */
	@POST
	@Path("/saveBizLogAutomatic")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void saveBizLogAutomatic(LogPojo pojo);
}
