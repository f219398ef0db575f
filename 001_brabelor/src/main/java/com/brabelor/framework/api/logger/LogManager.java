/*
 * Builds platform Loggers: each overload wraps an SLF4J logger and puts the current context's user
 * code into the MDC under userName, and when it can, the bundle's symbolic name under bundle. The
 * MDC is kept per thread, so these values tag later log lines from the calling thread until
 * something replaces them.
 */
package com.brabelor.framework.api.logger;

import org.osgi.framework.Bundle;
import org.slf4j.MDC;

public class LogManager {
	
	
	public static Logger getLogger(String name)
	{
		
		org.slf4j.Logger _logger = org.slf4j.LoggerFactory.getLogger(name);
		Logger logger = new Logger(_logger);
		MDC.put("userName", com.brabelor.framework.context.ContextFactory.getContext().getUserCode());
		return logger;
	}
	public static Logger getLogger(Class<?> clazz) {
		org.slf4j.Logger _logger = org.slf4j.LoggerFactory.getLogger(clazz);
		Logger logger = new Logger(_logger);
		MDC.put("userName", com.brabelor.framework.context.ContextFactory.getContext().getUserCode());
		ClassLoader loader = clazz.getClassLoader();
		// Only classes loaded by the Equinox bundle class loader reveal their bundle here; for
		// other classes the bundle entry left by an earlier call stays in place.
		if(loader instanceof org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader) {
			MDC.put("bundle", ((org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader) loader).getBundle().getSymbolicName());
		}
	    return logger;
	}
	/**
	 * 如果出现非Osgi加载器加载的类，可能需要根据class类通过上下文获取该类属于哪个Bundle
	 */
	public static Logger getLogger(Class<?> clazz, Bundle bundle)
	{
		org.slf4j.Logger _logger = org.slf4j.LoggerFactory.getLogger(clazz);
		Logger logger = new Logger(_logger);
		MDC.put("userName", com.brabelor.framework.context.ContextFactory.getContext().getUserCode());
		MDC.put("bundle", bundle.getSymbolicName());
	    return logger;
	}
	
}
