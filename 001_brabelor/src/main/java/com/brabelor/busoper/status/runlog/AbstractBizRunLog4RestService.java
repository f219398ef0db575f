/*
 * Answers run-log queries by putting the arguments into a HashMap under fixed upper-case keys and
 * passing it to IBizRunLogService. Date and status searches go to queryBizLog and return Recode
 * rows, while item-code searches go to queryBizLogMes and return RecodeMes messages. Each of the
 * four methods gets the service from YssServiceFactory on first use and then reuses it. The key
 * names are the only link to the service, so renaming one changes which filter it reaches.
 */
package com.brabelor.busoper.status.runlog;

import com.brabelor.busoper.status.IBizRunLog4RestService;
import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 业务调度执行日志查询
 */
abstract public class AbstractBizRunLog4RestService implements IBizRunLog4RestService {
	
	
	/**
	 * Starts as null and is created by whichever query method runs first, then shared by all four
	 * methods.
	 */
	private IBizRunLogService logService = null;

	@Override
	public List<Recode> qureyLogByDateAndStatus(String funCode, String date,String status) {
		if(logService==null){
			logService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
		}
		
		// Null arguments are still put into the map, since HashMap accepts null values.
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("D_TRADE",date);
		paraMap.put("C_RESULT", status);
		paraMap.put("C_FUN_CODE", funCode);
		return logService.queryBizLog(paraMap);
	}
	
	@Override
	public List<Recode> qureyLogByDateAndStatusAndPorts(String funCode, String date,String status ,String ports) {
		if(logService==null){
			logService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
		}
		
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("D_TRADE",date);
		paraMap.put("C_RESULT", status);
		paraMap.put("C_FUN_CODE", funCode);
		// An empty port list or "ALL", in any letter case, adds no port key, so the query is not
		// narrowed by portfolio.
		if (!StringUtil.IsNullOrEmpty(ports) && !"ALL".equalsIgnoreCase(ports)) {
			// The pipe must be escaped because replaceAll takes a regular expression; for example
			// "P01|P02" becomes "P01,P02" under ARRAY_C_PORT_CODE.
			ports = ports.replaceAll("\\|", ",");
			paraMap.put("ARRAY_C_PORT_CODE", ports);
		}
		
		return logService.queryBizLog(paraMap);
	}
	
	@Override
	public List<RecodeMes> qureyLogByDateAndItemCode(String funCode, String date,String itemCode) {
		if(logService==null){
			logService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
		}
		
		// Takes no status, so it asks for messages by item and date only.
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("D_TRADE",date);
		paraMap.put("C_ITEM_CODE", itemCode);
		paraMap.put("C_FUN_CODE", funCode);
		return logService.queryBizLogMes(paraMap);
	}
	
	@Override
	public List<RecodeMes> queryLogByPortAndItemCodeAndDate(String funCode, String port,String itemCode, String date) {
		if(logService==null){
			logService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
		}
		
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("D_TRADE",date);
		paraMap.put("C_ITEM_CODE", itemCode);
		// Differs from the item-code query above only in adding this single-portfolio key.
		paraMap.put("C_PORT_CODE", port);
		paraMap.put("C_FUN_CODE", funCode);
		return logService.queryBizLogMes(paraMap);
	}
	
	
	
}
