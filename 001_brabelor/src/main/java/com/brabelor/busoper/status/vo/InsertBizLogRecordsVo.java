package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Carries a batch of log records with two separate codes. Neither code is checked here.
 */
@ControllerMixArgu
public class InsertBizLogRecordsVo {
	private String code;
	/**
	 * The caller's list is stored as given and may be null.
	 */
	private List<BEN_RECORD> results;
	private String funCode;
	
	/**
	 * @return 返回 code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code 要设置的 code
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return 返回 results
	 */
	public List<BEN_RECORD> getResults() {
		return results;
	}
	/**
	 * @param results 要设置的 results
	 */
	public void setResults(List<BEN_RECORD> results) {
		this.results = results;
	}
	/**
	 * @return 返回 funCode
	 */
	public String getFunCode() {
		return funCode;
	}
	/**
	 * @param funCode 要设置的 funCode
	 */
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	
}
