/*
 * Declares an empty deprecated class with no fields or methods.
 */
package com.brabelor.framework.task.job;

@Deprecated
public class VerifyTaskItem {
}
