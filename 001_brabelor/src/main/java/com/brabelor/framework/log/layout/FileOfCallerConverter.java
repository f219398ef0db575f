package com.brabelor.framework.log.layout;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class FileOfCallerConverter extends ClassicConverter {

	@Override
	public String convert(final ILoggingEvent event) {
		StackTraceElement[] callerData = event.getCallerData();
		if (callerData != null && callerData.length > 1) {
			// Same caller search as the class converter: first com.brabelor frame, or the frame after
			// it when that one is the Logger wrapper.
			int index = recursion(callerData, 0);
			if(callerData[index].getClassName().startsWith("com.brabelor.framework.api.logger.Logger")){
				index = index + 1;
			}
			return callerData[index].getFileName();
		}
		return "?";
	}
	
	/**
	 * Index of the first frame whose class name starts with com.brabelor, or 0, the direct caller, when
	 * no frame does (a library logging on its own thread).
	 */
	private int recursion(StackTraceElement[] callerData,int index){
		if(index == callerData.length){
			return 0;
		}
		if(callerData[index].getClassName().startsWith("com.brabelor")){
			return index;
		}else{
			index = index + 1;
			return recursion(callerData,index);
		}
	}
}
