/*
 * Serializable file descriptor for deployment messages; it holds no fields beyond its serial
 * version.
 */
package com.brabelor.framework.msg.cluster;

import java.io.Serializable;

/**
 * 部署消息中的文件信息
 */
public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
