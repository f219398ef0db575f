/*
 * Runnable base that holds the LoggingInfo for background work; its own run does nothing.
 */
package com.brabelor.framework.api.logger;

import com.brabelor.framework.api.context.LoggingInfo;

public class ExThread implements Runnable{
	public LoggingInfo logginInfo = null;
	public ExThread(LoggingInfo logginInfo)
	{
		this.logginInfo = logginInfo;
	}
	public void run() {
		
	}
}
