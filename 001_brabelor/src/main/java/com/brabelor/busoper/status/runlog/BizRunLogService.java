/*
 * Business run-log service that builds its DAO on the operation-log connection pool and mostly
 * hands deletes and lookups straight to it. Its query methods resolve a pojo class from the
 * "dataClass" parameter and fetch rows. When C_IDF_CODE is supplied they drop records for plans
 * the logged-in user may not view, then wrap the rows and a record count into a QueryRes. It also
 * writes and deletes per-run HTML log files under the configured log path, and passes log entries
 * to SaveLogFactory or SaveLogAutomaticFactory through offer. It also converts raw BEN_RECORD rows
 * into Recode or RecodeMes rows with normalized start and end times and elapsed seconds.
 */
package com.brabelor.busoper.status.runlog;

import com.brabelor.busoper.service.impl.LogPojo;
import com.brabelor.busoper.service.impl.SaveLogAutomaticFactory;
import com.brabelor.busoper.service.impl.SaveLogFactory;
import com.brabelor.busoper.status.IBizRunLogDependService;
import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.busoper.status.dao.BizRunLogDao;
import com.brabelor.busoper.status.dao.BizRunLogSqlBuilder;
import com.brabelor.busoper.status.pojo.GanttPojo;
import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;
import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.YssUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.mvc.pojo.PojoLoader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BizRunLogService extends ServiceBus<BizRunLogService> implements
		IBizRunLogService {
	/**
	 * Typed DAO reference used for the DAO-specific calls below; the constructor also assigns the
	 * same instance to the inherited dao field.
	 */
	private BizRunLogDao bizRunLogDao = null;

	public BizRunLogService() {
		bizRunLogDao = new BizRunLogDao(DbPoolFactory.getInstance().getPool(
				YssConstant.DBSERVICE_OPERLOG_NAME),
				new BizRunLogSqlBuilder());
		dao = bizRunLogDao;
	}

	@Override
	public void delete(String funCode, String idfCode, Date dTrade,
			String portCodes, String itemCodes, String userCode,
			String funRelaId) throws ServiceException {
		bizRunLogDao.delete(funCode, idfCode, dTrade, portCodes, itemCodes,
				userCode, funRelaId);

	}

	@Override
	public void delete(String funCode, String idfCode, Date dTrade,
			String portCodes, String itemCodes, String itemNames,
			String userCode, String funRelaId) throws ServiceException {
		bizRunLogDao.delete(funCode, idfCode, dTrade, portCodes, itemCodes,
				itemNames, userCode, funRelaId);

	}

	@Override
	public void delete(String idfCode, Date dStart, Date dEnd)
			throws ServiceException {
		// Deletes by plan code over the dStart to dEnd range, unlike the other two overloads,
		// which filter by function, date, ports and items.
		bizRunLogDao.deleteByIdf(idfCode, dStart, dEnd);
	}

	@Override
	public String queryDataTotal(HashMap<String, Object> paraMap,
			List<AdvanceSearchPojo> advFilterList) {
		// The total is the size of the unpaged result list, so when C_IDF_CODE is present it
		// counts only the records left after the plan-permission filter.
		QueryRes res = queryByCondition(paraMap);
		@SuppressWarnings("rawtypes")
		List<BasePojo> dataList = res.getDataList();
		return String.valueOf(dataList.size());
	}

	@SuppressWarnings("unchecked")
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap)
			throws ServiceException {

		QueryRes queryRes = new QueryRes();

		String classString = "";
		List<BasePojo> dataList = null;

		try {

			// String.valueOf turns a missing "dataClass" key into the text "null", which is then
			// passed to the loader as a class id.
			classString = String.valueOf(paraMap.get("dataClass"));

			Class<?> clazz = PojoLoader.getPojoClassById(classString,
					bundleContext);

			dataList = query(paraMap, clazz);

			// 系统运行日志页面查看用户数据权限 start
			if (paraMap.containsKey("C_IDF_CODE")) {
				// The permission filter runs only when the request carries C_IDF_CODE; other
				// queries return every matching row.
				keepViewedPlans(dataList);
			}
			// 系统运行日志页面查看用户数据权限 end

			fillResultObject(queryRes, dataList, 0, null, menuId);
			queryRes.setMenuId(menuId);
			return queryRes;

		} catch (Exception ex) {
			// Runtime exceptions from the framework are rethrown unchanged; any other failure is
			// logged by message and wrapped in a ServiceException.
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			} else {
				Logger logger = LogManager.getLogger(getClass());
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "null" })
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap,
			PageInation page) {

		QueryRes queryRes = new QueryRes();

		String classString = "";
		List<BasePojo> dataList = null;
		int recCount = 0;

		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString,
					bundleContext);
			dataList = query(paraMap, clazz);

			// 系统运行日志页面查看用户数据权限 start
			if (paraMap.containsKey("C_IDF_CODE")) {
				// Filtering removes rows from the fetched page in place, so the same list is both
				// the data and the basis of the count below.
				keepViewedPlans(dataList);
			}
			// 系统运行日志页面查看用户数据权限 end
			recCount = paraMap.containsKey("C_IDF_CODE") ? dataList.size()
					: bizRunLogDao.queryByConditionCount(paraMap);

			// When C_IDF_CODE is present, recCount is the filtered list size, because a database
			// count would include plans the user cannot view; otherwise a separate count query
			// supplies it.
			fillResultObject(queryRes, dataList, recCount, page, menuId);
			queryRes.setMenuId(menuId);
			return queryRes;

		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			} else {
				Logger logger = LogManager.getLogger(getClass());
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		}
	}

	/**
	 * 系统运行日志页面查看用户数据权限：只留下当前用户可查看的方案的记录
	 */
	private void keepViewedPlans(List<BasePojo> dataList) {
		// The user comes from the current request context, so this filter only works where a
		// logged-in user is set.
		String userCode = YssContextFactory.getInstance()
				.getLogInfo().getLoggingUserCode();
		IBizRunLogDependService dependService = YssServiceFactory
				.getInstance().createService(
						IBizRunLogDependService.class);
		// Plan codes this user may view, fetched through the dependent service each time the
		// filter runs.
		List<String> planCodeList = dependService
				.getAllPlanCodeByViewUser(userCode);

		// Removing through the iterator is what allows deleting from the list while walking it;
		// removing through the list itself would throw ConcurrentModificationException.
		Iterator<BasePojo> it = dataList.iterator();
		while (it.hasNext()) {
			// Each element is cast to BEN_RECORD, so the resolved dataClass must produce
			// BEN_RECORD rows or this throws ClassCastException.
			BEN_RECORD benRecord = (BEN_RECORD) it.next();
			boolean permitted = false;
			// The match ignores case: with plans ["P1"], a record coded "p1" is kept and "P2" is
			// removed. An empty plan list or a record with a null code removes the record.
			for (String planCode : planCodeList) {
				if (planCode.equalsIgnoreCase(benRecord
						.getC_Idf_Code())) {
					permitted = true;
				}
			}
			if (!permitted) {
				it.remove();
			}
		}
	}

	@Override
	public HashMap<String, String> getBizLog(String idfCode, String dStart,
			String dEnd) throws ServiceException {
		return bizRunLogDao.getBizLog(idfCode, dStart, dEnd, false, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public QueryRes queryByDetailCondition(HashMap<String, Object> paraMap,
			PageInation page) {

		QueryRes queryRes = new QueryRes();

		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;

		try {
			classString = String.valueOf(paraMap.get("dataClass"));

			Class<?> clazz = PojoLoader.getPojoClassById(classString,
					bundleContext);

			// A null page falls back to the default paging settings before the result is filled.
			if (page == null) {
				page = getDefaultPageInation();
			}

			// Rows and the total count come from two separate detail queries over the same
			// parameters.
			dataList = bizRunLogDao.queryDetailByCondition(paraMap, clazz);

			recCount = bizRunLogDao.queryByDetailCondition(paraMap);

			fillResultObject(queryRes, dataList, recCount, page, getMenuId());
			return queryRes;

		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			} else {
				Logger logger = LogManager.getLogger(getClass());
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		}
	}

	@Override
	public List<BEN_RECORD> getBizLog(HashMap<String, Object> paraMap)
			throws ServiceException {
		return bizRunLogDao.getBizLog(paraMap);
	}

	@SuppressWarnings({ "null", "unchecked" })
	@Override
	public QueryRes queryByUpdateDateAndIdfCode(HashMap<String, Object> paraMap,
			PageInation page) {
		QueryRes queryRes = new QueryRes();

		String classString = "";
		List<BasePojo> dataList = null;
		int recCount = 0;

		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString,
					bundleContext);
			dataList = bizRunLogDao.queryByUpdateDateAndIdfCode(paraMap, clazz);

			// The total comes from a dedicated count query rather than the size of the returned
			// page.
			recCount = bizRunLogDao.queryBizLogTotalCount(paraMap);

			fillResultObject(queryRes, dataList, recCount, page, menuId);

			return queryRes;

		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException) {
				throw (YssRuntimeException) ex;
			} else {
				Logger logger = LogManager.getLogger(getClass());
				logger.log(ex.getMessage());
				throw new ServiceException(ex);
			}
		}
	}

	@Override
	public List<GanttPojo> getGanttPojos(HashMap<String, String> paraMap) {
		return bizRunLogDao.getGanttPojos(paraMap);
	}

	@Override
	public HashMap<String, String> getBizLogs(HashMap<String, Object> paraMap)
			throws ServiceException {
		return bizRunLogDao.getBizLogs(paraMap);
	}

	@Override
	public HashMap<String, String> queryRecentResult(
			HashMap<String, Object> paraMap, List<String> itemCode)
			throws ServiceException {
		return bizRunLogDao.queryRecentResult(paraMap, itemCode);
	}

	@Override
	public HashMap<String, String> queryRecentResultWithExtra(
			HashMap<String, Object> paraMap, List<String> itemCodeExtraInfoList)
			throws ServiceException {
		return bizRunLogDao.queryRecentResultWithExtra(paraMap,
				itemCodeExtraInfoList);
	}

	/**
	 * 批量插入
	 * 
	 * @param pojoList
	 *            list
	 * @param conn
	 *            Connection
	 * @return String
	 */
	@Override
	public String insert(List<BasePojo> pojoList, Connection conn) {
		// On success the method always returns this empty string; failures surface as exceptions
		// instead.
		String retInfo = "";

		try {

			// Every ParamPojo in the batch gets the current time as its modify date in "yyyyMMdd
			// HH:mm:ss" form before the DAO insert; other pojo types are inserted as given.
			for (BasePojo pojo : pojoList) {
				if (pojo instanceof ParamPojo) {
					((ParamPojo) pojo).setModifyDate(DateUtil
							.getNow("yyyyMMdd HH:mm:ss"));
				}
			}

			bizRunLogDao.insert(pojoList, conn);

		} catch (Exception ex) {

			// Any insert failure is logged and rethrown as an ErrorMessageException carrying the
			// localized message.
			logger.log("插入失败：" + ex.getMessage(), ex);

			throw new ErrorMessageException(ex, ex.getLocalizedMessage());
		}
		return retInfo;

	}

	@Override
	public String generateLogFile(String fileName, String fileContent) {
		// The name is joined directly to the log path, so a log path without a trailing separator
		// yields a file beside that directory, not inside it.
		String logHtmlPath = YssUtil.getLogHtmlPath();
		String filefullName = logHtmlPath + fileName + ".html";
		PrintWriter pw = null;
		try {
			// A name that resolves outside the log directory, for example one containing "..",
			// throws here; the catch below only logs it.
			if (!isWithinLogPath(logHtmlPath, filefullName)) {
				throw new IllegalArgumentException("Invalid log file name: " + fileName);
			}
			// PrintWriter creates the file or truncates an existing one with the same name.
			pw = new PrintWriter(filefullName);
			pw.write(fileContent);
		} catch (Exception e) {
			logger.log("生成日志html文件失败！" + e.getMessage(), e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
		// The path is returned even when the check or the write failed, so callers cannot tell
		// success from this value.
		return filefullName;

	}

	/**
	 * The base directory is the parent of logPath plus "x", which gives the directory part whether
	 * or not logPath ends in a separator: "/data/log/" becomes "/data/log/x" and then "/data/log".
	 * A null logPath gives "nullx" with no parent, so the current directory is used. Both sides
	 * are canonicalized, which resolves ".." segments before comparing.
	 */
	private static boolean isWithinLogPath(String logPath, String fullName)
			throws IOException {
		File parent = new File(String.valueOf(logPath) + "x").getParentFile();
		File base = (parent == null ? new File("") : parent).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops "/data/log" from matching a sibling such as
		// "/data/logother/a.html".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String target = new File(fullName).getCanonicalPath();
		return target.startsWith(basePath);
	}

	@Override
	public String deleteLogFile(String fileName) {
		// Builds the same path as generateLogFile and passes it through pathManipulation before
		// touching the file system.
		String filefullName = YssUtil.getLogHtmlPath() + fileName + ".html";
		String strFileName = PreventInjectionUtility.pathManipulation(filefullName);
		File file = new File(strFileName);
		if (file.exists()) {
			file.delete();
		}
		// Returns "true" whether the file was missing, deleted, or failed to delete.
		return "true";
	}

	/**
	 * Standalone routine that writes a fixed sample text to a fixed path, swallowing any error.
	 */
	public static void main(String[] args) throws Exception {

		String filefullName = "g:/sample.txt";

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(filefullName);
			pw.write("反对世纪福克斯的加快立法解释的快乐");
		} catch (Exception e) {

		} finally {
			if (pw != null) {
				pw.close();
			}
		}

	}

	@Override
	public List<BasePojo> queryDetailByProcessInstIdAndTaskInstId(
			String processInstId, String taskInstId, Date taskExeDate) {
		return bizRunLogDao.queryDetailByProcessInstIdAndTaskInstId(
				processInstId, taskInstId, taskExeDate);
	}

	@Override
	public void insertRecords(String planCode, List<BEN_RECORD> results, String funCode) {
		// A null list is skipped; otherwise every record is stamped with the plan and function
		// codes, changing the caller's objects, before one batch insert.
		if(results!=null){
			for(BEN_RECORD record:results){
				record.setC_Idf_Code(planCode);
				record.setC_Fun_Code(funCode);
			}
			bizRunLogDao.insert(results);
		}
	}

	@Override
	public BEN_RECORD queryDetailByRecode(BEN_RECORD recode) {
		return bizRunLogDao.queryDetailByRecode(recode);
	}
	//增加日志插入异步方法
	@Override
	public void saveBizLog(LogPojo log) {
		// Hands the entry to the SaveLogFactory singleton through offer and returns without
		// waiting for the save.
		SaveLogFactory.getInstance().offer(log);
	}

	@Override
	public String hasReadHoldDataFile(String port, Date accDate, String secCode, String tradeAttribute, String tradeChannel) throws Exception {
		// The DAO's boolean is returned as the text "true" or "false".
		return Boolean.toString(bizRunLogDao.hasReadHoldDataFile(port, accDate, secCode, tradeAttribute, tradeChannel));
	}
	
	@Override
	public List<BEN_RECORD> getBizLogRemote(HashMap<String, String> paraMap)
			throws ServiceException {
		// The String-valued map is copied into an Object-valued map so the existing
		// getBizLog(HashMap<String, Object>) can be reused.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(paraMap);
		return getBizLog(params);
	}
	
	@Override
	public List<Recode> queryBizLog(HashMap<String, String> paraMap){
		// A null or empty parameter map returns an empty list without querying.
		if(paraMap==null||paraMap.isEmpty()){
			return new ArrayList<Recode>();
		}
		List<Recode> results = new ArrayList<Recode>();
		// The flag is written into the caller's own map before it is copied, so the caller sees
		// the extra key afterwards.
		paraMap.put("SEARCH_TYPE_RESULTFUL", "SEARCH_TYPE_RESULTFUL");
		HashMap<String, Object> tempParaMap = new HashMap<String, Object>();
		tempParaMap.putAll(paraMap);
		List<BEN_RECORD> bizLogList = getBizLog(tempParaMap);
		for(BEN_RECORD record:bizLogList){
			Recode recode = new Recode();
			results.add(recode);
			recode.setD_TRADE(YssFun.formatDate(record.getD_Trade()));
			recode.setC_ITEM_CODE(record.getC_Item_Code());
			recode.setC_ITEM_NAME(record.getC_Item_Name());
			recode.setC_PORT_CODE(record.getC_Port_Code());
			// Start time has three cases: a parsable full timestamp is normalized; an empty raw
			// value becomes ""; otherwise the raw value is taken as a time of day and prefixed
			// with the record's update day, so "08:30:00" becomes "<update day> 08:30:00".
			String startTime = this.transTimeStr(record.getC_Start_Time());
			if (!StringUtil.IsNullOrEmpty(startTime)) {
				recode.setC_START_TIME(startTime);
			}else if(StringUtil.IsNullOrEmpty(record.getC_Start_Time())){
				recode.setC_START_TIME("");
			} else {
				String timeStr = YssFun.formatDate(record.getD_Update(), "yyyyMMdd")
				+ " " + record.getC_Start_Time();
				recode.setC_START_TIME(YssFun.formatDate(DateUtil.stringtoDate(timeStr,
						"yyyyMMdd HH:mm:ss"), "yyyyMMdd HH:mm:ss"));
			}
			// End time is derived only when a start time exists; otherwise it stays unset and the
			// cost below becomes "".
			if(!StringUtil.IsNullOrEmpty(recode.getC_START_TIME())){
				String endTime = this.transTimeStr(record.getC_End_Time());
				if (!StringUtil.IsNullOrEmpty(endTime)) {
					recode.setC_END_TIME(endTime);
				}else if(StringUtil.IsNullOrEmpty(record.getC_End_Time())){
					recode.setC_END_TIME("");
				}else{
					String timeStr = YssFun.formatDate(record.getD_Update(), "yyyyMMdd")
					+ " " + record.getC_End_Time();
					recode.setC_END_TIME(YssFun.formatDate(DateUtil.stringtoDate(timeStr,
							"yyyyMMdd HH:mm:ss"), "yyyyMMdd HH:mm:ss"));
				}
			}
			if(!StringUtil.IsNullOrEmpty(recode.getC_START_TIME())&&
					!StringUtil.IsNullOrEmpty(recode.getC_END_TIME())){
				Date startDate = DateUtil.stringtoDate(recode.getC_START_TIME(),
						"yyyyMMdd HH:mm:ss");
				Date endDate = DateUtil.stringtoDate(recode.getC_END_TIME(),
						"yyyyMMdd HH:mm:ss");
				String diffTime = YssFun.dateMin(startDate, endDate);
				long time = endDate.getTime()-startDate.getTime();
				//若整点运行日志结束满足结束时间小于开始时间则修改结束时间+1天
				if(diffTime.contains("-")){
					recode.setC_END_TIME(YssFun.formatDate(YssFun.addDay(endDate, 1), "yyyyMMdd HH:mm:ss"));
					endDate = DateUtil.stringtoDate(recode.getC_END_TIME(),
							"yyyyMMdd HH:mm:ss");
					time = endDate.getTime()-startDate.getTime();
				}
				// Cost is whole seconds; integer division drops leftover milliseconds.
				recode.setC_COST_TIME(time/1000+"");
			}else{
				recode.setC_COST_TIME("");
			}
			recode.setC_DOING_TYPE(record.getC_Result());
			recode.setC_UPDATE_BY(record.getModifier());
		}
		// The temporary map and the fetched list are cleared once converted; the returned Recode
		// objects do not depend on them.
		tempParaMap.clear();
		bizLogList.clear();
		return results;
	}
	
	@Override
	public List<RecodeMes> queryBizLogMes(HashMap<String, String> paraMap){
		if(paraMap==null||paraMap.isEmpty()){
			return new ArrayList<RecodeMes>();
		}
		List<RecodeMes> results = new ArrayList<RecodeMes>();
		paraMap.put("SEARCH_TYPE_RESULTFUL", "SEARCH_TYPE_RESULTFUL");
		HashMap<String, Object> tempParaMap = new HashMap<String, Object>();
		tempParaMap.putAll(paraMap);
		List<BEN_RECORD> bizLogList = getBizLog(tempParaMap);
		for(BEN_RECORD record:bizLogList){
			RecodeMes recode = new RecodeMes();
			results.add(recode);
			recode.setD_TRADE(YssFun.formatDate(record.getD_Trade()));
			// Null or empty item, port and message values are replaced with "" so every RecodeMes
			// field is non-null.
			recode.setC_ITEM_CODE(StringUtil.IsNullOrEmpty(record.getC_Item_Code())?"":record.getC_Item_Code());
			recode.setC_PORT_CODE(StringUtil.IsNullOrEmpty(record.getC_Port_Code())?"":record.getC_Port_Code());
			recode.setC_MES_TEXT(StringUtil.IsNullOrEmpty(record.getC_Mes_Text())?"":record.getC_Mes_Text());
		}
		tempParaMap.clear();
		bizLogList.clear();
		return results;
	}
	/**
	 * Normalizes a timestamp to "yyyyMMdd HH:mm:ss". It first tries that pattern and, if parsing
	 * throws, then tries "yyyy-MM-dd HH:mm:ss". It returns null for empty input or when both
	 * attempts fail, which queryBizLog treats as a time-of-day value.
	 */
	private String transTimeStr(String timeStr){
		String result=null;
		if(StringUtil.IsNullOrEmpty(timeStr)){
			return result;
		}
		try {
			result = YssFun.formatDate(DateUtil.stringtoDate(timeStr,
					"yyyyMMdd HH:mm:ss"), "yyyyMMdd HH:mm:ss");
		} catch (Exception e) {
			result = null;
			try {
				result = YssFun.formatDate(DateUtil.stringtoDate(timeStr,
						"yyyy-MM-dd HH:mm:ss"), "yyyyMMdd HH:mm:ss");
			} catch (Exception e1) {
				result = null;
			}
		}
		return result;
	}
	@Override
	public void saveBizLogAutomatic(LogPojo pojo) {
		// Automatic entries go to the SaveLogAutomaticFactory singleton rather than the factory
		// used by saveBizLog.
		SaveLogAutomaticFactory.getInstance().offer(pojo);
		
	}
	
	

}
