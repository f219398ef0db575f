package com.brabelor.framework.log.layout;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class LineOfCallerConverter extends ClassicConverter {

	public LineOfCallerConverter() {
	}
	

	@Override
	public String convert(ILoggingEvent event) {
		StackTraceElement[] callerData = event.getCallerData();
		if (callerData != null && callerData.length > 1) {
			// Picks the first com.brabelor frame, or the one after it when that frame is the Logger
			// wrapper. getLineNumber is negative when the frame has no line info.
			int index = recursion(callerData, 0);
			if(callerData[index].getClassName().startsWith("com.brabelor.framework.api.logger.Logger")){
				index = index + 1;
			}
			return Integer.toString(callerData[index].getLineNumber());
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
