/*
 * Thin wrapper over an SLF4J logger: log writes at info, or at error when a Throwable is given,
 * and the other methods map to the level of the same name. It also emits operation-log records and
 * SQL statements with their parameters.
 */
package com.brabelor.framework.api.logger;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.log.IOperLogPojo;

public class Logger {
	private org.slf4j.Logger logger = null;
	private Context context = null;
	Logger(org.slf4j.Logger logger)
	{
		this.logger = logger;
		// The context is taken once, here, and sent with every operation-log record this logger
		// writes.
		this.context = ContextFactory.getContext();
	}
	public void log(String msg)
	{
		logger.info(msg);
	}
	public void log(String msg, Throwable ex)
	{
		logger.error(msg, ex);
	}
	
	
	public void warn(String msg, Throwable ex)
	{
		logger.warn(msg, ex);
	}
	
	public void warn(String arg){
		logger.warn(arg);
	}
	
	public void debug(String msg, Throwable ex)
	{
		logger.debug(msg, ex);
	}
	
	public void debug(String arg){
		logger.debug(arg);
	}
	
	/**
	 * SLF4J pattern: each {} takes the next parameter.
	 */
	public void debug(String msg, Object... params)
	{
		logger.debug(msg, params);
	}
	
	public void info(String arg){
		logger.info(arg);
	}
	
	/**
	 * SLF4J pattern: each {} takes the next parameter; a Throwable left as the last parameter is
	 * logged with its stack trace.
	 */
	public void info(String msg, Object... params)
	{
		logger.info(msg, params);
	}
	
	public void error(String arg){
		logger.error(arg);
	}
	
	public void error(String msg, Throwable ex)
	{
		logger.error(msg, ex);
	}
	
	public void log(String msg, Object... params)
	{
		logger.info(msg, params);
	}
	public void log(IOperLogPojo operLog)
	{
		// The message is empty and has no placeholders, so the record and context show up only to
		// code that reads the event's arguments.
		Object[] params = new Object[2];
		params[0] = operLog;
		params[1] = context;
		logger.info("", params);
	}
	
	public void logSql(String sql,Object... params)
	{
		java.text.SimpleDateFormat format =  new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		String sqlParams = "";
		if(params !=null){
			for(int i=0;i<params.length;i++){
				// Dates print as yyyy-MM-dd HH:mm:ss SSS, and anything else through
				// String.valueOf, so null prints as null.
				if(params[i] instanceof java.util.Date || params[i] instanceof java.sql.Date){
					// The separator is a backslash followed by n, not a line break, so sql "a=?"
					// with 5 logs a=?\n5 on one line.
					sqlParams = sqlParams + "\\n" + format.format(params[i]);
				}else{
					sqlParams = sqlParams + "\\n" + String.valueOf(params[i]);
				}
			}
		}
		logger.debug(sql + sqlParams);
	}

}
