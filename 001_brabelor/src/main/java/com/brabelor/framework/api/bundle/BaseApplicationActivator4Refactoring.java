/*
 * Sets the inherited loadServiceToNewMap flag, then runs the whole BaseApplicationActivator start
 * sequence with that flag already set.
 */
package com.brabelor.framework.api.bundle;

import org.osgi.framework.BundleContext;

/**
 * 需要重构的应用继承此类
 *
 */
public abstract class BaseApplicationActivator4Refactoring extends BaseApplicationActivator {

	@Override
	public void start(final BundleContext context) throws Exception {
		this.loadServiceToNewMap = true;//启动前标记服务加载到新的Map
		super.start(context);
	}
}
