/*
 * Records framework-level start results for tracked bundles. STARTED sets state 1. ERROR sets
 * state 2, records an error entry and appends the full stack trace to the collector's error text.
 * Either change then triggers the collector's settle check, and any Throwable is caught and logged
 * rather than propagated.
 */
package com.brabelor.framework.init.monitor;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

public class FrameworkListenerImpl extends BaseListener implements
		FrameworkListener
{
	private Logger logger = LogManager.getLogger(FrameworkListenerImpl.class);

	@Override
	public void frameworkEvent(FrameworkEvent event)
	{
		try
		{
			String symbolicName = event.getBundle().getSymbolicName();
			if (event.getType() == FrameworkEvent.STARTED)
			{
				if (collectUtil.getBundleStateMap().containsKey(symbolicName))
				{
					collectUtil.getBundleStateMap().put(symbolicName, 1);
					judgeState();
				}
			}
			else if (event.getType() == FrameworkEvent.ERROR)
			{
				if (collectUtil.getBundleStateMap().containsKey(symbolicName))
				{
					collectUtil.getBundleStateMap().put(symbolicName, 2);
					// Cost time 0 and state 2 make addAppState build an error item from the
					// event's throwable and mark this name as reported.
					collectUtil.addAppState(symbolicName, 0, event.getBundle(),
							event, 2);
					collectUtil.addErrorMsg(symbolicName
							+ "启动失败:\n"
							+ ExceptionUtils.getFullStackTrace(event
									.getThrowable()));
					judgeState();
				}
			}
		} catch (Throwable e)
		{
			logger.error(e.getMessage(),e);
		}
	}

}
