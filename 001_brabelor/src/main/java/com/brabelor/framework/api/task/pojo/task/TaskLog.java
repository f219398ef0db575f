/*
 * One log record of a task run: who ran it, the function and item codes, message text, result and
 * detail, start and end times, trade and update dates, node codes and a doing type. A record can
 * hold child records through its children list, so records can form a tree. Most String fields
 * start as "" so reads rarely meet null, but several fields have other defaults, noted below.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;
import java.util.List;

public class TaskLog extends BasePojo {
	private static final long serialVersionUID = 1L;

	private String c_User_Code = "";// 任务执行人：（系统默认、Admin等）

	private String c_Fun_Code = "";// 功能指令：（“000026”等）

	private String c_Idf_Code = "";// 唯一代码：（自动账户分类的唯一代码）

	private String c_FunRela_Id = "";// 系统代码，表示唯一一次功能操作的关联代码

	private String c_Item_Code = "";// 关联代码：（可以是账户等）

	private String c_Item_Name = "";// 名称：（账户名称等）

	private String c_Port_Code = "";// 组合代码：（功能的组合）

	private String c_Mes_Text = "";// 处理信息：（初始处理开始，分类成功，OR分类失败等）

	private String c_Mes_Result = "";// 执行结果

	private String c_Mes_Detail = "";// 处理详情：（出现异常的情况，内部包含钩函数的具体异常信息）

	/**
	 * Start and end times are Strings that default to "00:00:00", not Date values. Callers format
	 * and parse them, and nothing here checks that the end comes after the start.
	 */
	private String c_Start_Time = "00:00:00";// 开始时间：（该任务开始执行的时间）

	private String c_End_Time = "00:00:00";// 结束时间：（该任务结束执行的时间）

	private String c_Plain_Content="";   // 明文内容

	/**
	 * Starts null, unlike most String fields in this class, which start as "".
	 */
	private String c_Extra_Info;

	public String getC_Extra_Info() {
		return c_Extra_Info;
	}

	public void setC_Extra_Info(String c_Extra_Info) {
		this.c_Extra_Info = c_Extra_Info;
	}

	public String getC_Mes_Result() {
		return c_Mes_Result;
	}

	public void setC_Mes_Result(String c_Mes_Result) {
		this.c_Mes_Result = c_Mes_Result;
	}

	public String getC_Plain_Content() {
		return c_Plain_Content;
	}

	public void setC_Plain_Content(String c_Plain_Content) {
		this.c_Plain_Content = c_Plain_Content;
	}

	private String c_Node_Code="";//描述不存

	/**
	 * Set and read independently of c_Node_Code; this class does not link either one to the
	 * children list.
	 */
	private String c_Node_Code_P="";

	/**
	 * The default is the enum constant DoingType.Null, not a Java null, so the getter returns a
	 * real constant unless the setter is given null.
	 */
	private BEN_RECORD.DoingType c_Doing_Type=BEN_RECORD.DoingType.Null;//0 执行log,1实际类型

	private String c_Task_Category="";
	
	/**
	 * Starts null and is never created here. Code that builds a tree must set a list first, and
	 * the getter returns the stored list itself.
	 */
	private List<TaskLog> children;

	@NoColumnName
	public List<TaskLog> getChildren() {
		return children;
	}

	public void setChildren(List<TaskLog> children) {
		this.children = children;
	}

	public String getC_Task_Category() {
		return c_Task_Category;
	}

	public void setC_Task_Category(String c_Task_Category) {
		this.c_Task_Category = c_Task_Category;
	}


	/**
	 * Both Date fields start null, because they have no defaults.
	 */
	private Date d_Trade;// 交易日期日期：（该任务执行哪一天的任务）

	private Date d_Update;// 日志记录时间

	/**
	 * Defaults to a single space rather than "", so an emptiness test with isEmpty is false for an
	 * unset record.
	 */
	private String c_Dispatch_ID=" ";//描述不存

	private String c_PLAN_CODE;
	
	/**
	 * Starts null. It is separate from c_User_Code, and either one can be set without the other.
	 */
	private String exeOperCode = null;//执行人标识

	public String getC_PLAN_CODE() {
		return c_PLAN_CODE;
	}

	public void setC_PLAN_CODE(String c_PLAN_CODE) {
		this.c_PLAN_CODE = c_PLAN_CODE;
	}

	public String getExeOperCode() {
		return exeOperCode;
	}

	public void setExeOperCode(String exeOperCode) {
		this.exeOperCode = exeOperCode;
	}
	
	public String getC_User_Code() {
		return c_User_Code;
	}

	public void setC_User_Code(String c_User_Code) {
		this.c_User_Code = c_User_Code;
	}

	public String getC_Fun_Code() {
		return c_Fun_Code;
	}

	public void setC_Fun_Code(String c_Fun_Code) {
		this.c_Fun_Code = c_Fun_Code;
	}

	public String getC_Idf_Code() {
		return c_Idf_Code;
	}

	public void setC_Idf_Code(String c_Idf_Code) {
		this.c_Idf_Code = c_Idf_Code;
	}

	public String getC_FunRela_Id() {
		return c_FunRela_Id;
	}

	public void setC_FunRela_Id(String c_FunRela_Id) {
		this.c_FunRela_Id = c_FunRela_Id;
	}

	public String getC_Item_Code() {
		return c_Item_Code;
	}

	public void setC_Item_Code(String c_Item_Code) {
		this.c_Item_Code = c_Item_Code;
	}

	public String getC_Item_Name() {
		return c_Item_Name;
	}

	public void setC_Item_Name(String c_Item_Name) {
		this.c_Item_Name = c_Item_Name;
	}

	public String getC_Port_Code() {
		return c_Port_Code;
	}

	public void setC_Port_Code(String c_Port_Code) {
		this.c_Port_Code = c_Port_Code;
	}

	public String getC_Mes_Text() {
		return c_Mes_Text;
	}

	public void setC_Mes_Text(String c_Mes_Text) {
		this.c_Mes_Text = c_Mes_Text;
	}

	public String getC_Mes_Detail() {
		return c_Mes_Detail;
	}

	public void setC_Mes_Detail(String c_Mes_Detail) {
		this.c_Mes_Detail = c_Mes_Detail;
	}

	public String getC_Start_Time() {
		return c_Start_Time;
	}

	public void setC_Start_Time(String c_Start_Time) {
		this.c_Start_Time = c_Start_Time;
	}

	public String getC_End_Time() {
		return c_End_Time;
	}

	public void setC_End_Time(String c_End_Time) {
		this.c_End_Time = c_End_Time;
	}

	public Date getD_Trade() {
		return d_Trade;
	}

	public void setD_Trade(Date d_Trade) {
		this.d_Trade = d_Trade;
	}

	public Date getD_Update() {
		return d_Update;
	}

	public void setD_Update(Date d_Update) {
		this.d_Update = d_Update;
	}

	public String getC_Node_Code() {
		return c_Node_Code;
	}

	public void setC_Node_Code(String c_Node_Code) {
		this.c_Node_Code = c_Node_Code;
	}

	public String getC_Node_Code_P() {
		return c_Node_Code_P;
	}

	public void setC_Node_Code_P(String c_Node_Code_P) {
		this.c_Node_Code_P = c_Node_Code_P;
	}

	public BEN_RECORD.DoingType getC_Doing_Type() {
		return c_Doing_Type;
	}

	public void setC_Doing_Type(BEN_RECORD.DoingType c_Doing_Type) {
		this.c_Doing_Type = c_Doing_Type;
	}

	public String getC_Dispatch_ID() {
		return c_Dispatch_ID;
	}

	public void setC_Dispatch_ID(String c_Dispatch_ID) {
		this.c_Dispatch_ID = c_Dispatch_ID;
	}
}
