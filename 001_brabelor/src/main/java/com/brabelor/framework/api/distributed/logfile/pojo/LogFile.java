/*
 * Serializable element type for product-line log listings; it declares nothing but its
 * serialVersionUID.
 */
package com.brabelor.framework.api.distributed.logfile.pojo;

import java.io.Serializable;

/**
 * 日志文件信息，ILogFileService.queryAllProductLinesLog 按产品线返回的列表元素
 */
public class LogFile implements Serializable {

	private static final long serialVersionUID = -6482379183160923215L;

}
