/*
 * Makes the abstract run-log query class instantiable. Each override passes its arguments
 * unchanged to the parent method and returns its list, so it adds no behaviour of its own. Both
 * the lazy service lookup and the building of the parameter map happen in the parent.
 */
package com.brabelor.busoper.status.runlog;

import com.brabelor.busoper.status.IBizRunLog4RestService;
import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;

import java.util.List;

public class BizRunLog4RestService extends AbstractBizRunLog4RestService implements IBizRunLog4RestService {

	@Override
	public List<Recode> qureyLogByDateAndStatus(String funCode, String date,
			String status) {
		return super.qureyLogByDateAndStatus(funCode, date, status);
	}

	@Override
	public List<Recode> qureyLogByDateAndStatusAndPorts(String funCode,
			String date, String status, String ports) {
		return super.qureyLogByDateAndStatusAndPorts(funCode, date, status, ports);
	}

	@Override
	public List<RecodeMes> qureyLogByDateAndItemCode(String funCode,
			String date, String itemCode) {
		return super.qureyLogByDateAndItemCode(funCode, date, itemCode);
	}

	/**
	 * The port, item code and date are passed on in the same order as received, which differs from
	 * the date-first order of the other item query.
	 */
	@Override
	public List<RecodeMes> queryLogByPortAndItemCodeAndDate(String funCode,
			String port, String itemCode, String date) {
		
		return super.queryLogByPortAndItemCodeAndDate(funCode, port, itemCode, date);
	}

}
