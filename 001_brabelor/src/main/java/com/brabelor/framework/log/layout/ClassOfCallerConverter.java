package com.brabelor.framework.log.layout;

import ch.qos.logback.classic.pattern.NamedConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

public class ClassOfCallerConverter extends NamedConverter {

	@Override
	protected String getFullyQualifiedName(final ILoggingEvent event) {
		StackTraceElement[] callerData = event.getCallerData();
		if (callerData != null && callerData.length > 1) {
			// Moves to the first com.brabelor frame. If that frame is the framework Logger wrapper, the
			// next frame, the actual caller, gives the class.
			int index = recursion(callerData, 0);
			if(callerData[index].getClassName().startsWith("com.brabelor.framework.api.logger.Logger")){
				index = index + 1;
			}
			return callerData[index].getClassName();
		}
		return "?";
	}
	
	/**
	 * Returns the index of the first frame whose class name starts with com.brabelor, or 0, the direct caller, when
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
