/*
 * Holds static task state shared across the whole process: the task item list and a parameter map
 * keyed by string.
 */
package com.brabelor.framework.api.task.util;

import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskContext {

	/**
	 * Null until some code assigns it, so readers must check for null first.
	 */
	public static List<TaskItem> TASKCFG = null;

	public static Map<String, Param> TASKPARAM = new HashMap<String, Param>();
}
