/*
 * Serializable holder of a license id, which can be read through its getter.
 */
package com.brabelor.framework.api.license;

import java.io.Serializable;

/**
 * 客户端持有的license信息，由license包中的校验类生成
 */
public class License4Client implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * license id，按"|"分隔的license id检查服务是否可用
	 */
	private String id;

	public String getId() {
		return id;
	}
}
