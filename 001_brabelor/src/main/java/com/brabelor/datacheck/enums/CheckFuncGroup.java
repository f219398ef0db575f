/*
 * Data operation groups, each holding a Chinese label that toString returns in place of the
 * constant name.
 */
package com.brabelor.datacheck.enums;

/**
 * 校验系统数据组策略.
 *
 */
public enum CheckFuncGroup
{
	Add("新增"),
	Edit("修改"),
	Delete("删除"),
	Audit("审核"),
	UnAudit("反审核")
	;

	private String value = "";
	CheckFuncGroup(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		return this.value.toString();
	}
}
