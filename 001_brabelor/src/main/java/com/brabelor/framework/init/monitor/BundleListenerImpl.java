/*
 * Marks a tracked bundle as started (state 1) on STARTED and asks the collector whether every
 * tracked bundle has settled. Untracked bundles are ignored.
 */
package com.brabelor.framework.init.monitor;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class BundleListenerImpl extends BaseListener implements BundleListener
{
	
	
	
	@Override
	public void bundleChanged(BundleEvent event)
	{
		String symbolicName = event.getBundle().getSymbolicName();
		if (event.getType() == BundleEvent.STARTED)
		{
			if (collectUtil.getBundleStateMap().containsKey(symbolicName))
			{
				collectUtil.getBundleStateMap().put(symbolicName, 1);
				judgeState();
			}
		}
	}
}
