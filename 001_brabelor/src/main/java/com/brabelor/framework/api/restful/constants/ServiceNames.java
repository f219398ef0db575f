/*
 * Two fixed service-name strings kept as shared constants.
 */
package com.brabelor.framework.api.restful.constants;

public class ServiceNames {

	public static final String FOMP_SYSTEMMANAGER = "fomp-systemmanager";

	public static final String FOMP_RIGHT = "fomp-right";

}
