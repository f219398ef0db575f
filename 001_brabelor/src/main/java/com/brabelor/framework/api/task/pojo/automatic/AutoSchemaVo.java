/*
 * Result type for scheme-detail lookups; apart from a serialization id it declares nothing and
 * relies on BasePojo.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 自动化方案明细（IAutoSchemaService按方案代码查询的结果）
 */
public class AutoSchemaVo extends BasePojo {

	private static final long serialVersionUID = -4107365538062977135L;

}
