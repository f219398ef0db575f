/*
 * Three container states, declared in the order INIT, STARTING, STARTED.
 */
package com.brabelor.framework.api.restful.enums;

public enum ContainerStatus {
	
	INIT,STARTING,STARTED

}
