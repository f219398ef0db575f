/*
 * Holds a shared static list of applications that activators fill at startup.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.common.co.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用提供者，用于获取bundle对应的应用信息
 * 在各framework Activator中被添加应用
 *
 */
public class BundleApplication 
{
	/**
	 * 已添加的应用信息
	 */
	public static List<Application> appList = new ArrayList<Application>();
	
	/**
	 * 添加应用信息
	 * @param app
	 */
	public static void addApplication(Application app){
		// Appends with no duplicate check, so the same app can appear twice.
		appList.add(app);
	}
}
