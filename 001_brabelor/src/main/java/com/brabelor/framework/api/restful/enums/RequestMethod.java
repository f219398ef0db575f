/*
 * Lists the eight standard HTTP request methods, all except CONNECT.
 */
package com.brabelor.framework.api.restful.enums;

public enum RequestMethod {

	GET,HEAD,POST,PUT,PATCH,DELETE,OPTIONS,TRACE

}
