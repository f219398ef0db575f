/*
 * Maps task log fields to physical column names, and toString returns the column name so a
 * constant can be appended straight into SQL text. Several constants differ from their column; for
 * example, c_Mes_Text maps to C_RESULT and c_User_Code maps to C_UPDATE_BY.
 */
package com.brabelor.framework.task.taskdesc.dao;

public enum TaskLogColumnName {

	// 业务ID
	id("C_IDEN"),
	// 功能代号
	c_Fun_Code("C_FUN_CODE"),
	// 方案代号
	c_PLAN_CODE("C_PLAN_CODE"),
	// 功能关联主健代码ID
	c_FunRela_Id("C_FUNRELA_ID"),
	// 数据日期
	d_Trade("D_TRADE"),
	// 组合代码
	c_Port_Code("C_PORT_CODE"),
	// 选项代号
	c_Item_Code("C_ITEM_CODE"),
	// 选项名称
	c_Item_Name("C_ITEM_NAME"),
	// 提示信息
	c_Mes_Text("C_RESULT"),
	// 操作用户
    c_User_Code("C_UPDATE_BY"),
	// 操作时间
    c_Start_Time("C_UPDATE_TIME"),
	// 操作日期
    d_Update("D_UPDATE"),

	c_Mes_Detail("C_LOG_DETAIL"),
	//执行操作人
	exeOperCode("C_EXECUTE_OPER_CODE");
	private String value;

    TaskLogColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
