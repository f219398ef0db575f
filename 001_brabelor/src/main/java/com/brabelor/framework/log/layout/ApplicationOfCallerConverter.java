/*
 * Gives logback a converter whose name is the local application's code, read from the shared
 * context.
 */
package com.brabelor.framework.log.layout;

import ch.qos.logback.classic.pattern.NamedConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.context.ContextFactory;

public class ApplicationOfCallerConverter extends NamedConverter {

	@Override
	protected String getFullyQualifiedName(ILoggingEvent event) {
		IApplication app = ContextFactory.getContext().getLocalAppInfo();
		if(app != null){
			return app.getAppCode();
		}
		// Returns a question mark when no local application info exists.
		return "?";
	}
}
