/*
 * Strategy contract deciding from a task name and input parameters whether the task fires.
 */
package com.brabelor.framework.service;

import java.util.Map;

public interface ITaskTriggerStrategy {
    public boolean isTaskShouldTrigger(String taskName, Map<String, Object> inParams);
}
