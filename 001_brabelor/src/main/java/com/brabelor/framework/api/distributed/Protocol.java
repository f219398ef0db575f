/*
 * Communication protocol constants: OSGI, HTTP, WEBSERVICE and RESTFUL.
 */
package com.brabelor.framework.api.distributed;

/**
 * 通讯协议
 */
public enum Protocol {
	OSGI,
	HTTP,
	WEBSERVICE,
    RESTFUL
}
