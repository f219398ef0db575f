/*
 * Bean holding an item code and the code of its type; SampleItemService writes them to C_CODE and
 * C_TYPE_CODE.
 */
package com.brabelor.example.check;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 示例项目：代码与所属类型代码（getter/setter 供 JsonUtil 的 JSON 映射和数据检查按属性取值）
 */
public class SampleItem extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String code;

	private String typeCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
}
