/*
 * Calls a database stored procedure through a CheckBaseDao bound to the "dbservice001" pool. Each
 * argument is first turned into a String. A returned "Exception" text and any thrown exception
 * both become YssCons._faultMark. The one-argument overload fixes the procedure name to
 * PRC_DATACHECK.
 */
package com.brabelor.datacheck.service.impl;

import com.brabelor.datacheck.dao.CheckBaseDao;
import com.brabelor.datacheck.dao.DataCheckSqlBuilder;
import com.brabelor.datacheck.service.IDataCheckBaseService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.db.DbPoolFactory;

import java.util.List;

public class DataCheckBaseService implements IDataCheckBaseService{
	protected CheckBaseDao checkBaseDao;
	private Logger logger=LogManager.getLogger(this.getClass());
	
	public DataCheckBaseService() {
		// The pool is looked up once per instance; subclasses reuse this protected DAO.
		checkBaseDao = new CheckBaseDao(DbPoolFactory.getInstance().getPool("dbservice001"), new DataCheckSqlBuilder());
	}
	
	@Override
	public String callProcWithReturnString(List<?> paraList) {
		String retStr = "";
		retStr = callProcWithReturnString("PRC_DATACHECK", paraList);
		return retStr;
	}

	@Override
	public String callProcWithReturnString(String procName,
			List<?> paraList) {
		String retStr="";
		int argCount = 0;
		Object[] args=null;
		
		try {
			args = new Object[paraList.size()];
			for(Object paraObj:paraList) {
				// String.valueOf turns a null element into the text "null", and 12 into "12".
				args[argCount] = String.valueOf(paraObj);;
				argCount++;
			}
			retStr = checkBaseDao.callPrcWithReturnString(procName, args);
			// The DAO's "Exception" text is matched ignoring case and turned into the fault mark,
			// the same mark a thrown exception gives.
			if("Exception".equalsIgnoreCase(retStr)) {
				retStr = YssCons._faultMark;
			}
		} catch (Exception e) {
			retStr=YssCons._faultMark;
			logger.log("执行存储过程出错！",e);
		}
		return retStr;
	}

}
