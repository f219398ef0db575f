/*
 * A serializable code-and-name pair on BasePojo; its bean accessors are what JSON mapping and
 * property-based checks read and write.
 */
package com.brabelor.example.check;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 示例类型：代码与名称（getter/setter 供 JsonUtil 的 JSON 映射和数据检查按属性取值）
 */
public class SampleType extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
