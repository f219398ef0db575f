package com.brabelor.fast.busoper.service;

import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;

import java.util.HashMap;
import java.util.List;

/**
 * <p>功能信息：按业务类型查询业务运行日志</p>
 * 日期参数格式为yyyyMMdd；带组合的查询从params中取键"ports"的值。
 */
public interface IBizRunLogRestService {

	/**
	 * 根据日期和状态查询数据导入业务日志
	 */
	List<Recode> queryDataImportImplLogByDateAndStatuts(String dStr, String statusStr);

	/**
	 * 根据项目代码和日期查询数据导入业务日志
	 */
	List<RecodeMes> queryDataImportImplLogByItemCodeAndDate(String itemCode, String dStr);

	/**
	 * 根据日期和状态查询公共信息处理业务日志
	 */
	List<Recode> querySysInitLogByDateAndStatus(String dStr, String statusStr);

	/**
	 * 根据日期、状态和组合查询资产清算业务日志
	 */
	List<Recode> queryAssetclearLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String, String> params);

	/**
	 * 根据日期、状态和组合查询资产核算业务日志
	 */
	List<Recode> queryValuationLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String, String> params);

	/**
	 * 根据日期、状态和组合查询统计分析业务日志
	 */
	List<Recode> queryStockStatsLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String, String> params);

	/**
	 * 根据日期、状态和组合查询电子对账业务日志
	 */
	List<Recode> queryElecGeneLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String, String> params);

	/**
	 * 根据日期、状态和组合查询净值确认业务日志
	 */
	List<Recode> queryEConfirmLogByDateAndStatusAndPorts(String dStr, String statusStr, HashMap<String, String> params);

	/**
	 * 根据项目代码和日期查询公共信息处理业务日志
	 */
	List<RecodeMes> querySysInitLogByDateAndItemCode(String itemCode, String dStr);

	/**
	 * 根据组合、项目代码和日期查询资产清算业务日志
	 */
	List<RecodeMes> queryAssetclearByPortAndItemCodeAndDate(String port, String itemCode, String dStr);

	/**
	 * 根据组合、项目代码和日期查询资产核算业务日志
	 */
	List<RecodeMes> queryValuationByPortAndItemCodeAndDate(String port, String itemCode, String dStr);

	/**
	 * 根据组合、项目代码和日期查询统计分析业务日志
	 */
	List<RecodeMes> queryStockStatsByPortAndItemCodeAndDate(String port, String itemCode, String dStr);

	/**
	 * 根据组合、项目代码和日期查询电子对账业务日志
	 */
	List<RecodeMes> queryElecGeneByPortAndItemCodeAndDate(String port, String itemCode, String dStr);

	/**
	 * 根据组合、项目代码和日期查询净值确认业务日志
	 */
	List<RecodeMes> queryEConfirmByPortAndItemCodeAndDate(String port, String itemCode, String dStr);
}
