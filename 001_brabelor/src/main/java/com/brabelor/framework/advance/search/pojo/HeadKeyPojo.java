package com.brabelor.framework.advance.search.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 表头key表
 * @see com.brabelor.framework.api.common.co.BasePojo
 * @see java.io.Serializable
 */
public class HeadKeyPojo extends BasePojo {

	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -8146027817678451308L;

	/**
	 * All three fields start as an empty string rather than null. The setters still accept null,
	 * so getters may return null after a set.
	 */
	private String c_Head_Key = "";//表头key
	private String c_Data_Type = "";//数据类型
	private String c_Head_Text = "";//数据意义
	
	/**   
	 * 函数功能说明 : 获取表头key
	 * 
	 * @param 无
	 * @return String 表头key
	*/	
	public String getC_Head_Key() {
		return c_Head_Key;
	}
	
	/**   
	 * 函数功能说明 : 设置表头key
	 * 
	 * @param c_Head_Key 表头key
	 * @return 无
	*/	
	public void setC_Head_Key(String c_Head_Key) {
		this.c_Head_Key = c_Head_Key;
	}
	
	/**   
	 * 函数功能说明 : 获取数据类型
	 * 
	 * @param 无
	 * @return String 数据类型
	*/	
	public String getC_Data_Type() {
		return c_Data_Type;
	}
	
	/**   
	 * 函数功能说明 : 设置数据类型
	 * 
	 * @param c_Data_Type 数据类型
	 * @return 无
	*/	
	public void setC_Data_Type(String c_Data_Type) {
		this.c_Data_Type = c_Data_Type;
	}
	
	/**   
	 * 函数功能说明 : 获取数据意义
	 * 
	 * @param 无
	 * @return String 数据意义
	*/	
	public String getC_Head_Text() {
		return c_Head_Text;
	}
	
	/**   
	 * 函数功能说明 : 设置数据意义
	 * 
	 * @param c_Head_Text 数据意义
	 * @return 无
	*/	
	public void setC_Head_Text(String c_Head_Text) {
		this.c_Head_Text = c_Head_Text;
	}
}
