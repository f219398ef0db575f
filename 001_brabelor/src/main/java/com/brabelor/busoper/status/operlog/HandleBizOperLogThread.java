/*
 * Writes one business operation log entry on its own thread. The caller constructs it with
 * LoggingInfo, calls init to fill the fields, and then starts it. run gets an IOperLogDataService
 * from the OSGi factory or the HTTP factory, depending on the context flag. It registers a fresh
 * key, sets the function code, records the business info and removes the key. A failure is logged,
 * and the key is also removed when the service was obtained.
 */
package com.brabelor.busoper.status.operlog;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.ExThread;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.log.IOperLog;

import java.util.Date;
import java.util.UUID;

public class HandleBizOperLogThread extends ExThread{

	
	private IOperLog operlog=null;
	
	private String portCode = "";
	
	private String items = "";
	
	private Date date;
	
	private String funCode = "";
	
	private String userId ="";
	
	private String result = "";
	
	private Logger logger = LogManager.getLogger(getClass());
	
	public HandleBizOperLogThread(LoggingInfo logginInfo){
        super(logginInfo);
    }
	
	/**
	 * The fields are read only in run, so init must be called before the thread starts.
	 */
	public void init(String portCode,Date date,String items,String userId,String funCode,String result){
		this.portCode = portCode;
		this.date = date;
		this.items = items;
		this.funCode = funCode;
		this.userId = userId;
		this.result = result;
	}
	
	@Override
	public void run() {
		
		// Each run uses its own random key, so entries of concurrent runs are kept apart.
		String operLogKey = String.valueOf(UUID.randomUUID().toString());
		try {
			if(YssContextFactory.getInstance().getOSGI()){
				operlog = YssServiceFactory.getInstance().createService(IOperLogDataService.class);
			}else{
				operlog = HttpServiceFactory.getInstance().createService(IOperLogDataService.class);
			}
			// The key must be registered before setFunCode and addSubOperBussInfo use it, and it
			// is removed afterwards.
			operlog.addOperLogMap(operLogKey);
			operlog.setFunCode(this.funCode, operLogKey);
			operlog.addSubOperBussInfo(portCode, YssFun.formatDate(date), items, userId, funCode, result);
			operlog.removeOperLogMap(operLogKey);
		} catch (Exception ex) {
			// operlog is still null if creating the service threw, so removal is attempted only
			// when a service exists.
			if (operlog != null) {
				operlog.removeOperLogMap(operLogKey);
			}
			logger.log("记录日志出现异常！", ex);
		}

		
	}


}
