/*
 * Its stop hook and both registration hooks are empty, so it adds nothing to the inherited
 * lifecycle.
 */
package com.brabelor.example;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;

import org.osgi.framework.BundleContext;

/**
 * 示例应用的激活器：启动流程全部由 BaseApplicationActivator 完成
 */
public class SampleActivator extends BaseApplicationActivator {

	@Override
	protected void doStop(BundleContext context) {
	}

	@Override
	protected void registerManageInterface(BundleContext context) {
	}

	@Override
	protected void registerBundleOperInterface(BundleContext context) {
	}
}
