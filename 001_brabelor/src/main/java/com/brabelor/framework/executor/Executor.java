package com.brabelor.framework.executor;

/**
 * An executor that also has Lifecycle control and a name.
 */
public interface Executor extends java.util.concurrent.Executor, Lifecycle {

	/**
	 * Get the name of the executor
	 * 
	 * @return the name of the executor
	 */
	public String getName();

}
