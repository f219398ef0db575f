/*
 * One filter row of an advanced search, kept as four plain strings with getters and setters. Each
 * field starts as an empty string, so an unset condition reads as "" rather than null unless a
 * setter is given null.
 */
package com.brabelor.framework.advance.search.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 高级检索条件：一条过滤条件对应一个对象，由前台以JSON列表(advFilterList)传入
 * @see com.brabelor.framework.advance.search.admin.AdminOperType
 * @see com.brabelor.framework.advance.search.admin.AdminColumnRelaOperType
 */
public class AdvanceSearchPojo extends BasePojo {

	/**
	 * Fixed serialization id; changing it stops instances serialized under this value from being
	 * read back.
	 */
	private static final long serialVersionUID = 5174083215649380417L;

	private String c_Head_Key = "";//表头key，即检索的列，数据类型取自表头信息(HeadKey)
	private String c_Oper_Type = "";//操作符，AdminOperType.getOperTypeMap()的key，如EQUAL_TYPE
	private String c_Value = "";//检索值
	private String c_Rela_Type = "";//与前一条件的关系，AdminColumnRelaOperType的编码：0-and，1-or

	public String getC_Head_Key() {
		return c_Head_Key;
	}

	public void setC_Head_Key(String c_Head_Key) {
		this.c_Head_Key = c_Head_Key;
	}

	public String getC_Oper_Type() {
		return c_Oper_Type;
	}

	public void setC_Oper_Type(String c_Oper_Type) {
		this.c_Oper_Type = c_Oper_Type;
	}

	public String getC_Value() {
		return c_Value;
	}

	public void setC_Value(String c_Value) {
		this.c_Value = c_Value;
	}

	public String getC_Rela_Type() {
		return c_Rela_Type;
	}

	public void setC_Rela_Type(String c_Rela_Type) {
		this.c_Rela_Type = c_Rela_Type;
	}
}
