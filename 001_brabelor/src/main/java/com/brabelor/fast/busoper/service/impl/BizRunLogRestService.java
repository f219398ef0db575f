/*
 * Serves REST queries for business run logs by forwarding each request to an
 * IBizRunLog4RestService chosen per business kind. Every public method runs the same pipeline: log
 * the call, require a "ports" entry in the parameter map (port-filtered status queries only), turn
 * an optional yyyyMMdd date into yyyy-MM-dd through formatDateStr, resolve the service, delegate,
 * and log the outcome. The business constant is used twice in each method: as the key for the
 * custom service lookup and as the first argument of the delegate call, so the two always agree.
 * Invalid input yields null, while an exception thrown before a result is assigned yields an empty
 * list. Nothing is cached; a service is resolved anew on each call.
 */
package com.brabelor.fast.busoper.service.impl;

import com.brabelor.busoper.status.IBizRunLog4RestService;
import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;
import com.brabelor.fast.busoper.service.IBizRunLogRestService;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>功能信息：BizRunLogRestService</p>
 */
public class BizRunLogRestService implements IBizRunLogRestService{
	
	/**
	 * Instance logger. Each method writes a start line with its raw arguments, then an end,
	 * input-error or failure line, so one request can be followed through the log.
	 */
	private Logger logger = LogManager.getLogger(BizRunLogRestService.class);
	/**
	 * Business keys. Each value is both the custom-implementation key passed to
	 * createServiceByCustom and the first argument of every delegate call for that business, so
	 * changing a value changes both at once.
	 */
	private static final String DATA_IMPORT = "dataImportImpl";
	private static final String SYS_INIT = "sysInit";
	private static final String ASSET_CLEAR = "assetclear";
	
	/**
	 * Like the keys above, each of the following is used by exactly two methods: one status query
	 * filtered by ports and one port-and-item-code detail query.
	 */
	private static final String STOCK_STATS = "stockStats";
	
	private static final String VALUATION = "valuation";
	
	private static final String ECONFIRM = "eConfirm";
	
	private static final String ELECGENE = "elecGene";
	
	/**
	 * Status query for data-import logs. It takes an optional yyyyMMdd date and a status string
	 * that is forwarded unchanged. It returns null when a non-empty date cannot be parsed, the
	 * delegate's list on success, and an empty list if lookup or the delegate throws first.
	 */
	@Override
	public List<Recode> queryDataImportImplLogByDateAndStatuts(String dStr, String statusStr) {
		logger.log("restful查询数据导入业务日志开始,参数:date={},status={}", dStr, statusStr);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			// A null or empty dStr gives a null formatDateStr and is not an error; the delegate
			// then receives a null date.
			formatDateStr=formatDateStr(dStr);
			// Only a date that was supplied but failed to parse is rejected, which is why both the
			// raw and the formatted value are tested. Returning inside the try skips the catch, so
			// the caller sees null here rather than an empty list.
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询数据导入业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			// A failing custom lookup is swallowed and treated like a missing one. The code then
			// falls back to the default implementation by class name, and only the info line below
			// records that.
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, DATA_IMPORT);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询数据导入业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				// The fallback lookup has no guard of its own. If it throws, or returns null so
				// that the delegate call throws, the outer catch turns that into an empty list.
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			// Status filtering is left entirely to the delegate; this method does not check
			// statusStr at all.
			result = service.qureyLogByDateAndStatus(DATA_IMPORT, formatDateStr, statusStr);
			logger.log("restful查询数据导入业务日志结束,参数:date={},formatDateStr={},status={}", dStr, formatDateStr, statusStr);
		}catch(Exception ex){
			// result is still null here whenever the exception came from lookup or the delegate
			// call. If only the end log line threw, the delegate's list is kept and returned.
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询数据导入业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询数据导入业务日志失败,参数:date={},status={}", dStr, statusStr);
		}
		return result;
	}

	/**
	 * Detail query for data-import log messages about one item code on a date. Unlike the status
	 * query, it returns RecodeMes entries and takes itemCode first. itemCode is forwarded without
	 * checks.
	 */
	@Override
	public List<RecodeMes> queryDataImportImplLogByItemCodeAndDate(String itemCode, String dStr) {
		logger.log("restful查询数据导入业务日志开始,参数:date={},itemCode={}", dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询数据导入业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, DATA_IMPORT);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询数据导入业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			// The delegate's parameter order differs from this method's: business key, formatted
			// date, then item code.
			result = service.qureyLogByDateAndItemCode(DATA_IMPORT, formatDateStr, itemCode);
			logger.log("restful查询数据导入业务日志结束,参数:date={},formatDateStr={},itemCode={}", dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询数据导入业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询数据导入业务日志失败,参数:date={},itemCode={}", dStr, itemCode);
		}
		return result;
	}

	/**
	 * Status query for sys-init logs; validation, fallback and return values match the data-import
	 * status query, with SYS_INIT as both lookup key and delegate key.
	 */
	@Override
	public List<Recode> querySysInitLogByDateAndStatus(String dStr, String statusStr) {
		logger.log("restful查询公共信息处理业务日志开始,参数:date={},status={}", dStr, statusStr);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			formatDateStr=formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询公共信息处理业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, SYS_INIT);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询公共信息业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.qureyLogByDateAndStatus(SYS_INIT, formatDateStr, statusStr);
			logger.log("restful查询公共信息处理业务日志结束,参数:date={},formatDateStr={},status={}", dStr, formatDateStr, statusStr);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询公共信息处理业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询公共信息处理业务日志失败,参数:date={},status={}", dStr, statusStr);
		}
		return result;
	}

	/**
	 * Status query for asset-clear logs limited to ports. Unlike the date-only queries, it
	 * validates the parameter map before the date, so a missing map or missing "ports" key returns
	 * null even when the date is also bad.
	 */
	@Override
	public List<Recode> queryAssetclearLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String,String> params) {
		logger.log("restful查询资产清算业务日志开始,参数:date={},status={},ports={}", dStr, statusStr, params);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			// containsKey accepts a key mapped to null, so a null ports value passes this check
			// and reaches the delegate as null. Extra map entries are allowed but ignored.
			if(params == null || params.isEmpty() || !params.containsKey("ports")){
				logger.log("restful查询资产清算业务日志入参错误:日期格式有误,ports={}", params);
				return null;
			}
			formatDateStr=formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询资产清算业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, ASSET_CLEAR);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询数据导入业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			// Only the "ports" string is forwarded; how it is interpreted is left to the delegate.
			result = service.qureyLogByDateAndStatusAndPorts(ASSET_CLEAR, formatDateStr, statusStr,params.get("ports"));
			logger.log("restful查询资产清算业务日志结束,参数:date={},status={},ports={}", dStr, statusStr, params);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询资产清算业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询资产清算业务日志失败,参数:date={},status={},ports={}", dStr, statusStr, params);
		}
		return result;
	}

	/**
	 * Ports-filtered status query for valuation logs. The order of validation and the return rules
	 * match the asset-clear variant; only the key differs.
	 */
	@Override
	public List<Recode> queryValuationLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String,String> params) {
		logger.log("restful查询资产核算业务业务日志开始,参数:date={},status={},ports={}", dStr, statusStr, params);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			if(params == null || params.isEmpty() || !params.containsKey("ports")){
				logger.log("restful查询资产核算业务日志入参错误:日期格式有误,ports={}", params);
				return null;
			}
			formatDateStr=formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询资产核算业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, VALUATION);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询资产核算业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.qureyLogByDateAndStatusAndPorts(VALUATION, formatDateStr, statusStr,params.get("ports"));
			logger.log("restful查询资产核算业务日志结束,参数:date={},status={},ports={}", dStr, statusStr, params);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询资产核算业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询资产核算业务日志失败,参数:date={},status={},ports={}", dStr, statusStr, params);
		}
		return result;
	}

	/**
	 * Ports-filtered status query for stock-statistics logs. Its start line logs only the date and
	 * status, while params appears in the success and failure lines.
	 */
	@Override
	public List<Recode> queryStockStatsLogByDateAndStatusAndPorts(String dStr, String statusStr,
			HashMap<String,String> params) {
		logger.log("restful查询统计分析业务日志开始,参数:date={},status={}", dStr, statusStr);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			if(params == null || params.isEmpty() || !params.containsKey("ports")){
				logger.log("restful查询统计分析业务日志入参错误:日期格式有误,ports={}", params);
				return null;
			}
			formatDateStr=formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询统计分析业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, STOCK_STATS);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询统计分析业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			// Unlike the asset-clear and valuation variants, the success line here also records
			// formatDateStr, which shows whether a date filter was sent.
			result = service.qureyLogByDateAndStatusAndPorts(STOCK_STATS, formatDateStr, statusStr,params.get("ports"));
			logger.log("restful查询统计分析业务日志成功,参数:date={},formatDateStr={},status={},ports={}", dStr, formatDateStr, statusStr, params);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询统计分析业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询统计分析业务日志失败,参数:date={},status={},ports={}", dStr, statusStr, params);
		}
		return result;
	}

	/**
	 * Ports-filtered status query for elecGene logs. It follows the same checks, fallback and
	 * null-versus-empty-list rules as the other ports queries.
	 */
	@Override
	public List<Recode> queryElecGeneLogByDateAndStatusAndPorts(String dStr, String statusStr,
			HashMap<String,String> params) {
		logger.log("restful查询电子对账业务日志开始,参数:date={},status={}", dStr, statusStr);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			if(params == null || params.isEmpty() || !params.containsKey("ports")){
				logger.log("restful查询电子对账业务日志入参错误:日期格式有误,ports={}", params);
				return null;
			}
			formatDateStr=formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询电子对账业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, ELECGENE);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询电子对账业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.qureyLogByDateAndStatusAndPorts(ELECGENE, formatDateStr, statusStr,params.get("ports"));
			logger.log("restful查询电子对账业务日志成功,参数:date={},formatDateStr={},status={},ports={}", dStr, formatDateStr, statusStr, params);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询电子对账业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询电子对账业务日志失败,参数:date={},status={},ports={}", dStr, statusStr, params);
		}
		return result;
	}

	/**
	 * Ports-filtered status query for eConfirm logs. A missing ports entry or an unparsable
	 * non-empty date returns null before any service is created.
	 */
	@Override
	public List<Recode> queryEConfirmLogByDateAndStatusAndPorts(String dStr, String statusStr,
			HashMap<String,String> params) {
		logger.log("restful查询净值确认业务日志开始,参数:date={},status={}", dStr, statusStr);
		String formatDateStr = null;
		List<Recode> result = null;
		try {
			if(params == null || params.isEmpty() || !params.containsKey("ports")){
				logger.log("restful查询净值确认业务日志入参错误:日期格式有误,ports={}", params);
				return null;
			}
			formatDateStr=formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询净值确认业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, ECONFIRM);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询净值确认业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.qureyLogByDateAndStatusAndPorts(ECONFIRM, formatDateStr, statusStr,params.get("ports"));
			logger.log("restful查询净值确认业务日志成功,参数:date={},formatDateStr={},status={},ports={}", dStr, formatDateStr, statusStr, params);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<Recode>();}
			logger.log("restful查询净值确认业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询净值确认业务日志失败,参数:date={},status={},ports={}", dStr, statusStr, params);
		}
		return result;
	}

	/**
	 * Item-code detail query for sys-init logs. It has the same checks as the data-import detail
	 * query: only the date is validated, and itemCode goes through as given.
	 */
	@Override
	public List<RecodeMes> querySysInitLogByDateAndItemCode(String itemCode, String dStr) {
		logger.log("restful查询公共信息处理业务日志开始,参数:date={},itemCode={}", dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询公共信息处理业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, SYS_INIT);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询公共信息处理业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.qureyLogByDateAndItemCode(SYS_INIT, formatDateStr, itemCode);
			logger.log("restful查询公共信息处理业务日志结束,参数:date={},formatDateStr={}, itemCode={}", dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询公共信息处理业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询公共信息处理业务日志失败,参数:date={},itemCode={}", dStr, itemCode);
		}
		return result;
	}

	/**
	 * Detail query for asset-clear messages by port, item code and date. There is no ports map
	 * here; port is forwarded as given, and a null or empty port is not rejected.
	 */
	@Override
	public List<RecodeMes> queryAssetclearByPortAndItemCodeAndDate(String port, String itemCode, String dStr) {
		logger.log("restful查询估值清算业务日志开始,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询估值清算业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, ASSET_CLEAR);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询估值清算业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			// Delegate order is business key, port, item code, formatted date, which differs from
			// this method's parameter order, so arguments must not be passed positionally by
			// habit.
			result = service.queryLogByPortAndItemCodeAndDate(ASSET_CLEAR, port, itemCode, formatDateStr);
			logger.log("restful查询估值清算日志结束,参数:port={},date={},formatDateStr{},itemCode={}", port, dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询估值清算业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询估值清算业务日志失败,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		}
		return result;
	}

	/**
	 * Port-and-item-code detail query for valuation messages. Only the date is validated; port and
	 * itemCode pass straight to the delegate.
	 */
	@Override
	public List<RecodeMes> queryValuationByPortAndItemCodeAndDate(String port, String itemCode, String dStr) {
		logger.log("restful查询估值核算业务日志开始,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询估值核算业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, VALUATION);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询估值核算业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.queryLogByPortAndItemCodeAndDate(VALUATION, port, itemCode, formatDateStr);
			logger.log("restful查询估值核算业务日志结束,参数:port={},date={},formatDateStr{},itemCode={}", port, dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询估值核算业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询估值核算业务日志失败,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		}
		return result;
	}

	/**
	 * Port-and-item-code detail query for stock-statistics messages, keyed by STOCK_STATS, with
	 * the same null and empty-list outcomes as the other detail queries.
	 */
	@Override
	public List<RecodeMes> queryStockStatsByPortAndItemCodeAndDate(String port, String itemCode, String dStr) {
		logger.log("restful查询统计分析业务日志开始,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询统计分析业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, STOCK_STATS);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询统计分析业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.queryLogByPortAndItemCodeAndDate(STOCK_STATS, port, itemCode, formatDateStr);
			logger.log("restful查询统计分析业务日志结束,参数:port={},date={},formatDateStr{},itemCode={}", port, dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询统计分析业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询统计分析业务日志失败,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		}
		return result;
	}

	/**
	 * Port-and-item-code detail query for elecGene messages. An empty date means no date is
	 * passed, while a malformed one returns null.
	 */
	@Override
	public List<RecodeMes> queryElecGeneByPortAndItemCodeAndDate(String port, String itemCode, String dStr) {
		logger.log("restful查询电子对账业务日志开始,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询电子对账业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, ELECGENE);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询电子对账业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.queryLogByPortAndItemCodeAndDate(ELECGENE, port, itemCode, formatDateStr);
			logger.log("restful查询电子对账业务日志结束,参数:port={},date={},formatDateStr{},itemCode={}", port, dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询电子对账业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询电子对账业务日志失败,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		}
		return result;
	}

	/**
	 * Port-and-item-code detail query for eConfirm messages. A failed lookup or delegate call is
	 * logged with its exception and yields an empty list.
	 */
	@Override
	public List<RecodeMes> queryEConfirmByPortAndItemCodeAndDate(String port, String itemCode, String dStr) {
		logger.log("restful查询净值确认业务日志开始,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		String formatDateStr = null;
		List<RecodeMes> result = null;
		try {
			formatDateStr = formatDateStr(dStr);
			if(!StringUtil.IsNullOrEmpty(dStr) && StringUtil.IsNullOrEmpty(formatDateStr)){
				logger.log("restful查询净值确认业务日志入参错误:日期格式有误,date={}", dStr);
				return null;
			}
			IBizRunLog4RestService service = null;
			try {
				service = YssServiceFactory.getInstance().createServiceByCustom(
						IBizRunLog4RestService.class, ECONFIRM);
			} catch (Exception e) {
				service = null;
			}
			if (service == null) {
				logger.log("restful查询净值确认业务日志未找到服务[IBizRunLog4RestService]的业务实现。使用默认服务实现");
				service =  YssServiceFactory.getInstance().createServiceByImplClass(
						IBizRunLog4RestService.class,
						"com.brabelor.busoper.status.runlog.BizRunLog4RestService");
			}
			result = service.queryLogByPortAndItemCodeAndDate(ECONFIRM, port, itemCode, formatDateStr);
			logger.log("restful查询净值确认业务日志结束,参数:port={},date={},formatDateStr{},itemCode={}", port, dStr, formatDateStr, itemCode);
		}catch(Exception ex){
			if(result == null){result = new ArrayList<RecodeMes>();}
			logger.log("restful查询净值确认业务日志失败" + ex.getMessage(), ex);
			logger.log("restful查询净值确认业务日志失败,参数:port={},date={},itemCode={}", port, dStr, itemCode);
		}
		return result;
	}
	/**
	 * Converts an eight-digit yyyyMMdd date into yyyy-MM-dd text for the delegate. It returns null
	 * both for null or empty input and for input that cannot be converted, and callers tell the
	 * two apart by checking whether the raw string was empty.
	 */
	private String formatDateStr(String sDate){
		String transDateStr = null;
        if (StringUtil.IsNullOrEmpty(sDate)) {
            return null;
        }
        try {
        	// Parse then reformat. A YssException from this line becomes null, while any other
        	// runtime exception is not caught here and reaches the calling method's catch, which
        	// returns an empty list instead of null.
        	transDateStr = YssFun.formatDate(YssFun.toDate(sDate, "yyyyMMdd"), "yyyy-MM-dd");
        } catch (YssException e) {
        	transDateStr = null;
        }
        return transDateStr;
	}

}
