/*
 * Wires the business history log service to its data access: the constructor builds a BizHisLogDao
 * over the operation-log database pool, with BizHisLogSqlBuilder supplying its SQL, and also
 * stores it in the inherited dao field.
 */
package com.brabelor.busoper.hislog.service.impl;

import com.brabelor.busoper.hislog.dao.BizHisLogDao;
import com.brabelor.busoper.hislog.dao.BizHisLogSqlBuilder;
import com.brabelor.busoper.hislog.service.IBizHisLogService;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;

public class BizHisLogService extends ServiceBus<BizHisLogService> implements IBizHisLogService {


	private BizHisLogDao bizHisLogDao = null;

	public BizHisLogService() {

		bizHisLogDao = new BizHisLogDao(DbPoolFactory.getInstance().getPool(YssConstant.DBSERVICE_OPERLOG_NAME),
				new BizHisLogSqlBuilder());
		this.dao = bizHisLogDao;
	}



}
