/*
 * Process-wide registry from trigger strategy names to class names. It is held in a static
 * ConcurrentHashMap, so threads may register and read at once. The singleton from the lazy holder
 * carries no state, and all access goes through the static methods.
 */
package com.brabelor.framework.api.task.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskTriggerStrategyLoader {

	private static Map<String, String> triggerStrategyMap = new ConcurrentHashMap<String, String>();

	private TaskTriggerStrategyLoader() {

	}

	public static TaskTriggerStrategyLoader getSingleInstance() {
		return InnerHolder.getInstance();
	}

	/**
	 * Registering a name again replaces its earlier class name. A null name or class makes
	 * ConcurrentHashMap throw NullPointerException.
	 */
	public static void registryTriggerStrategy(String name, String clazz) {
		triggerStrategyMap.put(name, clazz);
	}
	
	/**
	 * Returns the live map, not a copy, so later registrations appear in it.
	 */
	public static Map<String, String> loadTriggerStrategy(){
		return triggerStrategyMap;
	}

	private static class InnerHolder {
		private static TaskTriggerStrategyLoader instance = new TaskTriggerStrategyLoader();

		public static TaskTriggerStrategyLoader getInstance() {
			return instance;
		}
	}

}
