/*
 * Enumerates the two request methods, GET and POST, as constants.
 */
package com.brabelor.framework.api.restful.base;

public enum RestfulMethod {
	GET,
	POST
}
