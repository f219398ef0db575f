/*
 * Holds string constants for the task framework: the task configuration XML path and a register
 * class name.
 */
package com.brabelor.framework.api.task.util;

public final class TaskCons {

	public static final String SIGN_TASK_CONFIG = "task/config/Task.xml";

	public static final String SIGN_TASK_REGESTER = "com.brabelor.uco.workflow.task.taskregister.Register";

}
