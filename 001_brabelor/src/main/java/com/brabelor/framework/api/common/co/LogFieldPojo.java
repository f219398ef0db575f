/*
 * Serializable bean with a fixed serialVersionUID and no fields of its own.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

/**
 * 日志对象中的一个字段
 */
public class LogFieldPojo implements Serializable {

	private static final long serialVersionUID = 3305870142297713858L;

}
