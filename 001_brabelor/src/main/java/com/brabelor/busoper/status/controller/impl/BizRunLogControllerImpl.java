/*
 * Exposes business run-log operations as a controller that holds no state. Each method unpacks its
 * request value object into plain arguments and makes one call to the run-log service from
 * getService(). Paged queries wrap the service result with queryResToT. The process and task
 * detail query types its list with castToListT, a helper inherited from the service-bus base
 * class, which is typed on BEN_RECORD.
 */
package com.brabelor.busoper.status.controller.impl;

import com.brabelor.busoper.service.impl.LogPojo;
import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.busoper.status.controller.IBizRunLogController;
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
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;
import com.brabelor.framework.api.restful.base.vo.RestfulQueryResult;

import java.util.HashMap;
import java.util.List;

public class BizRunLogControllerImpl
		extends
			AbstractBaseServiceBusController<BEN_RECORD, IBizRunLogService>
		implements
			IBizRunLogController {

	/**
	 * Deletes logs scoped by function, identifier, trade date, portfolios, items, user and
	 * function relation, using the seven-argument service overload.
	 */
	@Override
	public void delete(DeleteRunLogVo vo) {
		this.getService().delete(vo.getFunCode(), vo.getIdfCode(),
				vo.getdTrade(), vo.getPortCodes(), vo.getItemCodes(),
				vo.getUserCode(), vo.getFunRelaId());
	}

	/**
	 * Has the same scope as the item-code delete but also passes item names, which selects the
	 * eight-argument service overload.
	 */
	@Override
	public void delete(DeleteRunLogItemVo vo) {
		getService().delete(vo.getFunCode(), vo.getIdfCode(), vo.getdTrade(),
				vo.getPortCodes(), vo.getItemCodes(), vo.getItemNames(),
				vo.getUserCode(), vo.getFunRelaId());
	}

	/**
	 * Deletes logs for one identifier over the date range from dStart to dEnd.
	 */
	@Override
	public void delete(DeleteRunLogByDateVo vo) {
		getService().delete(vo.getIdfCode(), vo.getdStart(), vo.getdEnd());
	}

	/**
	 * Returns a string map for one identifier across a date range, while the paraMap overload
	 * below returns a list of records.
	 */
	@Override
	public HashMap<String, String> getBizLog(String idfCode, String dStart,
			String dEnd) {
		return getService().getBizLog(idfCode, dStart,
				dEnd);
	}

	@Override
	public List<BEN_RECORD> getBizLog(HashMap<String, Object> paraMap) {
		return getService().getBizLog(paraMap);
	}

	@Override
	public List<BEN_RECORD> getBizLogRemote(HashMap<String, String> paraMap) {
		return getService().getBizLogRemote(paraMap);
	}

	/**
	 * Takes the parameter map and page from the vo and converts the service's query result into a
	 * RestfulQueryResult of BEN_RECORD.
	 */
	@Override
	public RestfulQueryResult<BEN_RECORD> queryByDetailCondition(
			QueryConditionPageVo vo) {
		return this.queryResToT(getService()
				.queryByDetailCondition(vo.getParaMap(), vo.getPage()));
	}

	/**
	 * Uses the same paging and conversion as queryByDetailCondition but calls the service's
	 * update-date and identifier query.
	 */
	@Override
	public RestfulQueryResult<BEN_RECORD> queryByUpdateDateAndIdfCode(
			QueryConditionPageVo vo) {
		return this.queryResToT(getService()
				.queryByUpdateDateAndIdfCode(vo.getParaMap(), vo.getPage()));
	}

	@Override
	public List<GanttPojo> getGanttPojos(HashMap<String, String> paraMap) {
		return getService().getGanttPojos(paraMap);
	}

	@Override
	public HashMap<String, String> getBizLogs(HashMap<String, Object> paraMap) {
		return getService().getBizLogs(paraMap);
	}

	/**
	 * Asks the service for the latest result of a single item code, filtered by the vo's parameter
	 * map.
	 */
	@Override
	public HashMap<String, String> queryRecentResult(QueryRecentResultVo vo) {
		return getService()
				.queryRecentResult(vo.getParaMap(), vo.getItemCode());
	}

	/**
	 * Takes a list of item codes with extra info in place of the single item code used by
	 * queryRecentResult.
	 */
	@Override
	public HashMap<String, String> queryRecentResultWithExtra(
			QueryRecentResultExtraVo vo) {
		return getService().queryRecentResultWithExtra(
				vo.getParaMap(), vo.getItemCodeExtraInfoList());
	}

	@Override
	public String generateLogFile(String fileName, String fileContent) {
		return getService().generateLogFile(fileName, fileContent);
	}

	@Override
	public String deleteLogFile(String fileName) {
		return getService().deleteLogFile(fileName);
	}

	/**
	 * Passes the process instance id, task instance id and task execution date, then runs the
	 * result through castToListT so it is returned as a list of BEN_RECORD.
	 */
	@Override
	public List<BEN_RECORD> queryDetailByProcessInstIdAndTaskInstId(
			QueryDetailByProcessInstIdTaskInstIdVo vo) {
		return castToListT(
				getService()
						.queryDetailByProcessInstIdAndTaskInstId(vo
								.getProcessInstId(), vo.getTaskInstId(), vo
								.getTaskExeDate()));
	}

	/**
	 * Forwards the vo's code, results and function code to insertRecords in that order.
	 */
	@Override
	public void insertRecords(InsertBizLogRecordsVo vo) {
		getService().insertRecords(vo.getCode(),
				vo.getResults(), vo.getFunCode());
	}

	@Override
	public BEN_RECORD queryDetailByRecode(BEN_RECORD recode) {
		return getService().queryDetailByRecode(recode);
	}

	@Override
	public void saveBizLog(LogPojo log) {
		getService().saveBizLog(log);
	}

	/**
	 * Any exception thrown by the service propagates unchanged to the caller.
	 */
	@Override
	public String hasReadHoldDataFile(HasReadHoldDataFileVo vo)
			throws Exception {
		return getService().hasReadHoldDataFile(vo.getPort(), vo.getAccDate(),
				vo.getSecCode(), vo.getTradeAttribute(), vo.getTradeChannel());
	}

	@Override
	public List<Recode> queryBizLog(HashMap<String, String> paraMap) {
		return getService().queryBizLog(paraMap);
	}

	@Override
	public List<RecodeMes> queryBizLogMes(HashMap<String, String> paraMap) {
		return getService().queryBizLogMes(paraMap);
	}

	@Override
	public void saveBizLogAutomatic(LogPojo pojo) {
		getService().saveBizLogAutomatic(pojo);
	}
}
