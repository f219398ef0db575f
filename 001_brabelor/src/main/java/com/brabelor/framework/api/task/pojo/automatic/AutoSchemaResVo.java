/*
 * Result type for scheme-code lookups; it declares only a serialization id and takes all other
 * state from BasePojo.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 自动化方案代码（IAutoSchemaService按接口列表查询的结果）
 */
public class AutoSchemaResVo extends BasePojo {

	private static final long serialVersionUID = 2620885207366231047L;

}
