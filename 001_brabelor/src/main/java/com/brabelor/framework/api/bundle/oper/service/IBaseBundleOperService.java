package com.brabelor.framework.api.bundle.oper.service;

import org.osgi.framework.Bundle;

/**
 * bundle在install和uninstall时做的操作
 *
 */
public interface IBaseBundleOperService {
	
	/**
	 * uninstall后执行
	 * @param bd bundle
	 */
	 void afterUninstall(Bundle bd);
	
	 /**
	  * install后执行
	  * @param bd bundle
	  */
	 void afterInstall(Bundle bd);
}
