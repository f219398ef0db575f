/*
 * A Logback appender that bypasses the JDBC machinery of its base class and hands operation-log
 * objects to a service instead. For each event, if the first logging argument implements
 * IOperLogPojo, it gets an IOperLogNew service from the service factory and passes that object to
 * save2Db. The JDBC hook methods are left empty.
 */
package com.brabelor.framework.log.appender;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.db.DBAppenderBase;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.log.IOperLogNew;
import com.brabelor.framework.log.IOperLogPojo;
import com.brabelor.framework.log.OperLog;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * 日志输出到数据库
 */
public class OperLogAppender extends DBAppenderBase<ILoggingEvent> {

	protected String insert = "";

	/**
	 * Sets the started flag without calling super.start(), so none of the base class's startup
	 * work runs; the appender's doAppend passes events to append only once this flag is true.
	 */
	public void start() {
		started = true;
	}

	@Deprecated
	protected Method getGeneratedKeysMethod() {
		return null;
	}

	@Deprecated
	protected String getInsertSQL() {
		return "";
	}

	@Override
	@Deprecated
	protected void secondarySubAppend(ILoggingEvent arg0, Connection arg1,
			long arg2) throws Throwable {

	}

	@Override
	@Deprecated
	protected void subAppend(ILoggingEvent arg0, Connection arg1,
			PreparedStatement arg2) throws Throwable {

	}

	@Override
	public void append(ILoggingEvent event) {
		// An event with a null or empty argument array, a failed service lookup or a failed save
		// throws inside this block and is reported through addError instead of reaching the
		// caller.
		try{
			//获得写到数据的对象
			if (event.getArgumentArray()[0] instanceof IOperLogPojo) {
				IOperLogPojo operLogBean = (IOperLogPojo) event.getArgumentArray()[0];
				IOperLogNew operLogNew = YssServiceFactory.getInstance().createService(IOperLogNew.class);
				// The object is cast to OperLog, so an IOperLogPojo that is not an OperLog raises
				// ClassCastException, which the catch below reports.
				operLogNew.save2Db((OperLog)operLogBean);
			}
		}catch (Exception e) {
			addError("problem appending event", e);
		}
	}

}
