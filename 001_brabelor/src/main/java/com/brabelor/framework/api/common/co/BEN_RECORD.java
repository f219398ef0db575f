/*
 * Holds one log record for an operation: its identifiers, status, timings, message and detail
 * text, which it can also turn into an HTML report page. BeginLog stamps the start times, sets the
 * status to Doing and creates a new UUID key, and then one EndLog_* method stamps the end times
 * and the final status. When versionId is "2.0" (set by addDetailParent), ending the log flattens
 * the details tree and fills an HTML template into c_Mes_Detail, with plain text in
 * c_Plain_Content; otherwise c_Plain_Content just copies c_Mes_Detail. buildAttrToStr and
 * listItemParse write and read the record as one tab-separated line, and the JAXB and Jackson
 * annotations handle XML and JSON.
 */
package com.brabelor.framework.api.common.co;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL;
import com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL_STYLE;
import com.brabelor.framework.api.common.co.bizlog.BEN_RECORD_DETAIL_TEXT;
import com.brabelor.framework.api.common.co.bizlog.LogTitleElem;
import com.brabelor.framework.api.commonInfo.service.IFastPortService;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JacksonDateDeserializer;
import com.brabelor.framework.api.util.JacksonDateSerializer;
import com.brabelor.framework.api.util.JacksonDoingTypeDeserializer;
import com.brabelor.framework.api.util.JacksonDoingTypeSerializer;
import com.brabelor.framework.api.util.JaxbDateAdapter;
import com.brabelor.framework.api.util.JaxbDoingTypeAdapter;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.YssUtil;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <ul>
 * <b>类名称：</b> BEN_RECORD
 * </ul>
 * <ul>
 * <b>类描述：</b>
 * 本类封装了可供系统调用者使用的数据
 * <p>以及相应处理数据的方法
 * <p>调用者将动态传入一些信息
 * <p>本类根据相应的信息实现一些与效率有关的操作方法
 * </ul>
 */
@XmlRootElement(name = "Recode")
@XmlAccessorType(XmlAccessType.FIELD)
public class BEN_RECORD extends ParamPojo implements Serializable {

	/**
	 * Status of the record; value() is the text buildAttrToStr writes, and for every constant
	 * except SPACE it equals the constant name, so valueOf can read it back.
	 */
	public static enum DoingType {
		Null("Null"), Load("Load"), Doing("Doing"), Success("Success"), Fail(
				"Fail"), ForcePass("ForcePass"), FailSkip("FailSkip"), //不论成功失败，都跳过
		UnStart("UnStart"), NoResult("NoResult"), ConfirmSuccess(
				"ConfirmSuccess"), Warn("Warn")
		, Approve("Approve"), Deny("Deny"), SPACE("");

		private final String value;

		DoingType(String v) {
			value = v;
		}

		public String value() {
			return value;
		}
	}

	/**
	 * 记录类型
	 */
	public static enum RecordType {
		/**
		 * Kind of record; Prompt's value() is not its constant name, so listItemParse matches it
		 * by value() instead of valueOf.
		 */
		Log("Log"), Prompt("Pormpt");
		private final String value;

		RecordType(String v) {
			value = v;
		}

		public String value() {
			return value;
		}
	}

 
    /**
     * Root elements of the detail tree; addDetailParent appends to it and generateHtml walks it.
     * JSON and XML output both leave it out.
     */
    @JsonIgnore
	// transient是JAVA写对象时活细节控制 ,jaxb将会忽略实体类中定义的transient字段 
    @XmlTransient
	private List<BEN_RECORD_DETAIL> details = new ArrayList<BEN_RECORD_DETAIL>();

 
	// 用于树形结构
    @JsonIgnore
    @XmlTransient
	private List<BEN_RECORD> levelChildren = new ArrayList<BEN_RECORD>();

	/**
	 * Returns the live list, so changes by the caller change this record.
	 */
	@NoColumnName
	public List<BEN_RECORD> getLevelChildren() {
		return levelChildren;
	}

	public void setLevelChildren(List<BEN_RECORD> levelChildren) {
		this.levelChildren = levelChildren;
	}

	/**
	 * "1.0" by default; the exact value "2.0" makes each EndLog_* method render the detail tree as
	 * HTML instead of copying c_Mes_Detail.
	 */
	@XmlTransient
	private String versionId = "1.0";
 
	// 日志详细信息文本
	@XmlTransient
	private String c_Plain_Content = "";

	private static final long serialVersionUID = 1L;

	/**
	 * After EndLog_* this holds one line per detail element in "2.0" mode, or a copy of
	 * c_Mes_Detail otherwise.
	 */
	@NoColumnName
	public String getC_Plain_Content() {
		return c_Plain_Content;
	}

	public void setC_Plain_Content(String c_Plain_Content) {
		this.c_Plain_Content = c_Plain_Content;
	}

	@NoColumnName
	public List<BEN_RECORD_DETAIL> getDetails() {
		return details;
	}

	public void setDetails(List<BEN_RECORD_DETAIL> details) {
		this.details = details;
	}

	@NoColumnName
	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * 上下文中的用户
	 */
	@NoColumnName
	public String getC_User_Code() {
		return c_User_Code;
	}

	public void setC_User_Code(String cUserCode) {
		c_User_Code = cUserCode;
	}

	/**
	 * 上下文中的用户
	 */
	private String c_User_Code = "";
	private String c_Fun_Code = "";

	private String c_Idf_Code = "";
	private String c_FunRela_Id = "";// 功能关联编号

	private String c_Item_Code = "";

	private String c_Item_Name = "";
	/**
	 * May hold several codes separated by commas; generateHtml passes it to getPortNamelistByIds
	 * to look up port names.
	 */
	private String c_Port_Code = "";
	private String c_Mes_Text = "";

	/**
	 * Gathers HTML fragments from the appendDetailMes* methods; in "2.0" mode EndLog_* replaces it
	 * with the whole rendered page.
	 */
	private String c_Mes_Detail = "";
	private String c_Mes_Detail_url = "";
	
	/**
	 * Replaced by BeginLog with the "HH:mm:ss SSS" pattern, for example "09:15:02 347".
	 */
	private String c_Start_Time = "00:00:00";

	private String c_End_Time = "00:00:00";

	/**
	 * 这个属性设置Log跟,但是不在ss_log中记录
	 */
	@XmlTransient
	private RecordType c_Record_Type = RecordType.Log;

	/**
	 * May be null; buildAttrToStr and buildLogStr then write an empty date field.
	 */
	@XmlJavaTypeAdapter(JaxbDateAdapter.class)
	@JsonDeserialize(using = JacksonDateDeserializer.class)
	@JsonSerialize(using = JacksonDateSerializer.class)
	private Date d_Trade;

	@XmlJavaTypeAdapter(JaxbDateAdapter.class)
	@JsonDeserialize(using = JacksonDateDeserializer.class)
	@JsonSerialize(using = JacksonDateSerializer.class)
	private Date d_Update;
	/**
	 * 当前节点编号
	 */
	private String c_Node_Code = "";
	/**
	 * 父节点编号
	 */
	private String c_Node_Code_P = "";
	/**
	 * 操作状态
	 */
	@XmlJavaTypeAdapter(JaxbDoingTypeAdapter.class)
	@JsonDeserialize(using = JacksonDoingTypeDeserializer.class)
	@JsonSerialize(using = JacksonDoingTypeSerializer.class)
	private DoingType c_Doing_Type = DoingType.Null;

	/**
	 * 导出编号
	 */
	private String c_Report_Code = "";

	/**
	 * 跟踪ID
	 */
	@XmlTransient
	private String c_Dispatch_ID = " ";
	/** 开始时间（yyyy-MM-dd HH:mm:ss:SSS） */
	private String c_Start_Time_New;
	/** 结束时间（yyyy-MM-dd HH:mm:ss:SSS） */
	private String c_End_Time_New;
	
	private String c_Result;
	private String c_Log_Detail;
	/**
	 * 工作流程实例ID
	 */
	private String processInstanceId;
	
	/**
	 * 任务节点实例ID
	 * 用于监控日志表联结
	 */
	private String taskInstanceId;
	
	/**
	 * 存放直接入库工作流的任务节点id
	 */
	private String batchId;
	/**
	 * 英文任务名
	 */
	private String c_INSTANCE_NAME;
	/**
	 * 任务名
	 */
	private String c_TASK_NAME;
	
	@NoColumnName
	public String getC_Task_Category() {
		return c_Task_Category;
	}

	public void setC_Task_Category(String c_Task_Category) {
		this.c_Task_Category = c_Task_Category;
	}

	/**
	 * 任务分类
	 */
	private String c_Task_Category;
	
	@NoColumnName
	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	
	@NoColumnName
	public String getTaskInstanceId() {
		return taskInstanceId;
	}

	public void setTaskInstanceId(String taskInstanceId) {
		this.taskInstanceId = taskInstanceId;
	}

	@NoColumnName
	public String getC_Log_Detail() {
		return c_Log_Detail;
	}

	public void setC_Log_Detail(String c_Log_Detail) {
		this.c_Log_Detail = c_Log_Detail;
	}

	public String getC_Result() {
		return c_Result;
	}

	public void setC_Result(String c_Result) {
		this.c_Result = c_Result;
	}

	/**
	 * 获取跟踪ID
	 */
	@NoColumnName
	public String getC_Dispatch_ID() {
		return c_Dispatch_ID;
	}

	public void setC_Dispatch_ID(String c_Dispatch_ID) {
		this.c_Dispatch_ID = c_Dispatch_ID;
	}

	public String getC_Item_Code() {
		return c_Item_Code;
	}

	public void setC_Item_Code(String cItemCode) {
		c_Item_Code = cItemCode;
	}

	public String getC_Port_Code() {
		return c_Port_Code;
	}

	public void setC_Port_Code(String cPortCode) {
		c_Port_Code = cPortCode;
	}

	public String getC_Mes_Text() {
		return c_Mes_Text;
	}

	public void setC_Mes_Text(String cMesText) {
		c_Mes_Text = cMesText;
	}

	public String getC_Mes_Detail() {
		return c_Mes_Detail;
	}

	public void setC_Mes_Detail(String cMesDetail) {
		c_Mes_Detail = cMesDetail;
	}

	public String getC_Start_Time() {
		return c_Start_Time;
	}

	public void setC_Start_Time(String cStartTime) {
		c_Start_Time = cStartTime;
	}

	public String getC_End_Time() {
		return c_End_Time;
	}

	public void setC_End_Time(String cEndTime) {
		c_End_Time = cEndTime;
	}

	@NoColumnName
	public RecordType getC_Record_Type() {
		return c_Record_Type;
	}

	public void setC_Record_Type(RecordType cRecordType) {
		c_Record_Type = cRecordType;
	}

	public Date getD_Trade() {
		return d_Trade;
	}

	public void setD_Trade(Date dTrade) {
		d_Trade = dTrade;
	}

	@NoColumnName
	public DoingType getC_Doing_Type() {
		return c_Doing_Type;
	}

	public void setC_Doing_Type(DoingType cDoingType) {
		c_Doing_Type = cDoingType;
	}

 
	/**
	 * Every field keeps its declared default: empty strings, status Null, record type Log, version
	 * "1.0".
	 */
	public BEN_RECORD() {
		super();
	}



	public String getC_Fun_Code() {
		return c_Fun_Code;
	}

	public void setC_Fun_Code(String cFunCode) {
		c_Fun_Code = cFunCode;
	}

	public String getC_Idf_Code() {
		return c_Idf_Code;
	}

	public void setC_Idf_Code(String cIdfCode) {
		c_Idf_Code = cIdfCode;
	}

	public String getC_FunRela_Id() {
		return c_FunRela_Id;
	}

	public void setC_FunRela_Id(String c_FunRela_Id) {
		this.c_FunRela_Id = c_FunRela_Id;
	}

	public String getC_Item_Name() {
		return c_Item_Name;
	}

	public void setC_Item_Name(String cItemName) {
		c_Item_Name = cItemName;
	}

	public Date getD_Update() {
		return d_Update;
	}

	public void setD_Update(Date dUpdate) {
		d_Update = dUpdate;
	}

	/**
	 * 当前节点编号
	 */
	@NoColumnName
	public String getC_Node_Code() {
		return c_Node_Code;
	}

	public void setC_Node_Code(String cNodeCode) {
		c_Node_Code = cNodeCode;
	}

	/**
	 * 父节点编号
	 */
	@NoColumnName
	public String getC_Node_Code_P() {
		return c_Node_Code_P;
	}

	public void setC_Node_Code_P(String cNodeCodeP) {
		c_Node_Code_P = cNodeCodeP;
	}
	
	@NoColumnName
	public String getC_Report_Code() {
		return c_Report_Code;
	}

	public void setC_Report_Code(String c_Report_Code) {
		this.c_Report_Code = c_Report_Code;
	}
	
	public String getC_Start_Time_New() {
		return c_Start_Time_New;
	}

	public void setC_Start_Time_New(String c_Start_Time_New) {
		this.c_Start_Time_New = c_Start_Time_New;
	}

	public String getC_End_Time_New() {
		return c_End_Time_New;
	}

	public void setC_End_Time_New(String c_End_Time_New) {
		this.c_End_Time_New = c_End_Time_New;
	}
	
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getC_INSTANCE_NAME() {
		return c_INSTANCE_NAME;
	}

	public void setC_INSTANCE_NAME(String c_INSTANCE_NAME) {
		this.c_INSTANCE_NAME = c_INSTANCE_NAME;
	}

	public String getC_TASK_NAME() {
		return c_TASK_NAME;
	}

	public void setC_TASK_NAME(String c_TASK_NAME) {
		this.c_TASK_NAME = c_TASK_NAME;
	}

	/**
	 * 
	 * @param c_User_Code
	 *            上下文中的用户
	 */
	public BEN_RECORD(String c_User_Code) {
		super();
		this.c_User_Code = c_User_Code;
	}

	@Deprecated
	public BEN_RECORD(String c_User_Code, String c_Fun_Code) {
		super();
		this.c_User_Code = c_User_Code;
		this.c_Fun_Code = c_Fun_Code;
	}

	/**
	 * 总耗时
	 */
	private double sumTime = 0.00;

	@NoColumnName
	public double getSumTime() {
		return sumTime;
	}

	public void setSumTime(double sumTime) {
		this.sumTime = sumTime;
	}
	
	
	// 日志唯一标识
	@NoColumnName
	public String getC_Identity_Key() {
		return c_Identity_Key;
	}

	public void setC_Identity_Key(String c_Identity_Key) {
		this.c_Identity_Key = c_Identity_Key;
	}
	
	private String c_Diff_Time;
	
	@NoColumnName
	public String getC_Diff_Time() {
		return c_Diff_Time;
	}

	public void setC_Diff_Time(String c_Diff_Time) {
		this.c_Diff_Time = c_Diff_Time;
	}
	
	// 日志唯一标识
	private String c_Identity_Key;
	
	

	public String getC_Extra_Info() {
		return c_Extra_Info;
	}

	public void setC_Extra_Info(String c_Extra_Info) {
		this.c_Extra_Info = c_Extra_Info;
	}

	private String c_Extra_Info; // 信息
	
	/**
	 * Adds d to the running total with no unit conversion; for example, calls with 1.5 and 2.25
	 * give sumTime 3.75.
	 */
	public void add(double d) {
		this.sumTime += d;
	}

	/**
	 * End times start equal to the start times, so a record read before it ends shows zero
	 * duration. Each call makes a new UUID key, so calling it again gives the record a new
	 * identity.
	 */
	public void BeginLog() {
		c_Start_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		d_Update = new Date();
		c_End_Time = c_Start_Time;
		c_Doing_Type = DoingType.Doing;
		// A second Date is created here, so this full timestamp can differ by a millisecond from
		// c_Start_Time.
		c_Start_Time_New = YssFun.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss:SSS");
		c_End_Time_New = c_Start_Time_New;
		
		// 生成日志唯一标识
		c_Identity_Key = java.util.UUID.randomUUID().toString();
	}

	/**
	 * Does the same as BeginLog() and also stores the message text.
	 */
	public void BeginLog(String cLog_Content) {
		c_Start_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		d_Update = new Date();
		c_End_Time = c_Start_Time;
		c_Doing_Type = DoingType.Doing;
		c_Mes_Text = cLog_Content;
		c_Start_Time_New = YssFun.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss:SSS");
		c_End_Time_New = c_Start_Time_New;
		
		// 生成日志唯一标识
		c_Identity_Key = java.util.UUID.randomUUID().toString();
	}

	/**
	 * Sets Success and the message only while the status is still Doing, so a record already
	 * marked Fail or Warn keeps that status and its message but still gets new end times.
	 */
	public void EndLog_Success(String cLog_Content) {
		c_End_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		if (this.c_Doing_Type == DoingType.Doing) {
			this.c_Doing_Type = DoingType.Success;
			c_Mes_Text = cLog_Content;
		}
		// Runs after the status is settled, because generateHtml uses c_Doing_Type to decide which
		// buttons to show.
		if ("2.0".equals(versionId)) {
			c_Mes_Detail = generateHtml();
		} else {
			c_Plain_Content = c_Mes_Detail;
		}
		// 取得结束日志的时间
		c_End_Time_New = YssFun.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss:SSS");
	}

	/**
	 * Unlike EndLog_Success, this sets Fail and the message whatever the earlier status was.
	 */
	public void EndLog_Fail(String cLog_Content) {
		c_End_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		c_Doing_Type = DoingType.Fail;
		c_Mes_Text = cLog_Content;
		if ("2.0".equals(versionId)) {
			c_Mes_Detail = generateHtml();
		} else {
			c_Plain_Content = c_Mes_Detail;
		}

		// 取得结束日志的时间
		c_End_Time_New = YssFun.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss:SSS");
	}
	
	/**
	 * Sets Warn and the message whatever the earlier status was, then renders or copies the detail
	 * the same way as the other EndLog_* methods.
	 */
	public void EndLog_Warn(String cLog_Content) {
		c_End_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		c_Doing_Type = DoingType.Warn;// 警告标识
		c_Mes_Text = cLog_Content;
		if ("2.0".equals(versionId)) {
			c_Mes_Detail = generateHtml();
		} else {
			c_Plain_Content = c_Mes_Detail;
		}

		// 取得结束日志的时间
		c_End_Time_New = YssFun.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss:SSS");
	}

	/**
	 * Sets only port, item and trade date; other fields are left as they are.
	 */
	public void init(String c_Port_Code, String c_Item_Code, Date d_Date) {
		this.c_Port_Code = c_Port_Code;
		this.c_Item_Code = c_Item_Code;
		this.d_Trade = d_Date;
	}

	/**
	 * The text goes into the HTML as given, followed by a line break tag.
	 */
	public void appendDetailMes(String cDetailMes) {
		c_Mes_Detail += cDetailMes + "<br>";
	}

	public void appendDetailMes_Red(String cDetailMes) {
		c_Mes_Detail += "<Font color=red>" + cDetailMes + "</Font><br>";
	}

	public void appendDetailMes_Green(String cDetailMes) {
		c_Mes_Detail += "<Font color=green>" + cDetailMes + "</Font><br>";
	}

	public void appendDetailMes_Yellow(String cDetailMes) {
		c_Mes_Detail += "<Font color=darkorange>" + cDetailMes + "</Font><br>";
	}
	
	/**
	 * cColor is put into the font tag's color attribute as given, without quotes.
	 */
	public void appendDetailMes_Def(String cDetailMes,String cColor) {
		c_Mes_Detail += "<Font color=" + cColor + ">" + cDetailMes + "</Font><br>";
	}
	
	/**
	 * build一个以制表符分隔的简单的串，用于传输
	 */
	public String buildAttrToStr() {
		// Writes 18 fields in a fixed order, each followed by a tab, the last one included.
		// listItemParse reads them back by index, so the order here and there must change
		// together. A null String field is written as the text "null".
		StringBuffer buf = new StringBuffer();
		buf.append(c_Item_Code).append("\t");
		buf.append(c_Port_Code).append("\t");
		buf.append(c_Doing_Type.value()).append("\t");
		buf.append(c_Mes_Text).append("\t");
		buf.append(c_Start_Time).append("\t");
		buf.append(c_End_Time).append("\t");
		buf.append(c_User_Code).append("\t");
		buf.append(d_Trade == null ? "" : YssFun.formatDate(d_Trade)).append("\t");
		buf.append(c_Record_Type.value()).append("\t");
		buf.append(c_Mes_Detail).append("\t");
		buf.append(c_Fun_Code).append("\t");
		// Written in Double's text form, for example "3.75", which Double.parseDouble in
		// listItemParse reads back.
		buf.append(sumTime).append("\t");
		buf.append(c_Report_Code).append("\t");
		// 保存唯一标示
		buf.append(c_Identity_Key).append("\t");
		
		// 开始时间与结束时间
		buf.append(c_Start_Time_New).append("\t");
		buf.append(c_End_Time_New).append("\t");
		// 版本ID
		buf.append(versionId).append("\t");
		// Fields 16 and 17 are the version and the detail URL; listItemParse reads only up to
		// index 15.
		buf.append(c_Mes_Detail_url).append("\t");
		return buf.toString();
	}
	
	/**
	 * 按照BLOG列表里面的格式要求build字符串
	 */
	public String buildLogStr() {
		// A labelled, human-readable form that uses the full yyyy-MM-dd timestamps; it leaves out
		// the identity key, version and URL.
		StringBuffer buf = new StringBuffer();
		buf.append("项目代码：").append(c_Item_Code).append("\t");
		buf.append("组合代码：").append(c_Port_Code).append("\t");
		buf.append("执行状态：").append(c_Doing_Type.value()).append("\t");
		buf.append("信息：").append(c_Mes_Text).append("\t");
		buf.append("开始时间：").append(c_Start_Time_New).append("\t");
		buf.append("结束时间：").append(c_End_Time_New).append("\t");
		buf.append("用户：").append(c_User_Code).append("\t");
		buf.append("业务日期：").append(d_Trade == null ? "" : YssFun.formatDate(d_Trade)).append("\t");
		buf.append("记录类型：").append(c_Record_Type.value()).append("\t");
		buf.append("日志详细信息：").append(c_Mes_Detail).append("\t"); 
		buf.append("功能代码：").append(c_Fun_Code).append("\t");
		buf.append("总耗时：").append(sumTime).append("\t");
		buf.append("导出接口代码：").append(c_Report_Code).append("\t");
		return buf.toString();
	}

	/**
	 * @see Object#clone()
	 */
	@Override
	public BEN_RECORD clone() {
		// Copies the listed fields into a new record built with the same user code. Fields not
		// assigned here, such as levelChildren, c_Plain_Content, batchId and c_Extra_Info, keep
		// the constructor's defaults in the copy.
		BEN_RECORD ben_Clone = new BEN_RECORD(c_User_Code);
		ben_Clone.c_Fun_Code = c_Fun_Code;
		ben_Clone.c_Item_Code = c_Item_Code;
		ben_Clone.c_Item_Name = c_Item_Name;
		ben_Clone.c_Idf_Code = c_Idf_Code;
		ben_Clone.c_FunRela_Id = c_FunRela_Id;
		ben_Clone.c_Port_Code = c_Port_Code;
		ben_Clone.c_Mes_Text = c_Mes_Text;
		ben_Clone.c_Mes_Detail = c_Mes_Detail;
		ben_Clone.c_Start_Time = c_Start_Time;
		ben_Clone.c_End_Time = c_End_Time;
		ben_Clone.c_Record_Type = c_Record_Type;
		ben_Clone.d_Trade = d_Trade;
		ben_Clone.c_Doing_Type = c_Doing_Type;
		ben_Clone.sumTime = sumTime;
		ben_Clone.d_Update = d_Update;
		ben_Clone.c_Node_Code = c_Node_Code;
		ben_Clone.c_Node_Code_P = c_Node_Code_P;
		ben_Clone.c_Report_Code = c_Report_Code;
		ben_Clone.c_Dispatch_ID = c_Dispatch_ID;

		ben_Clone.versionId = versionId;

		ben_Clone.processInstanceId = processInstanceId;
		ben_Clone.taskInstanceId = taskInstanceId;
		
		// Each detail is cloned, so editing the copy's detail list or elements leaves this
		// record's details unchanged.
		List<BEN_RECORD_DETAIL> copy = new ArrayList<>(details.size());
		for (BEN_RECORD_DETAIL detail : details) {
			copy.add((BEN_RECORD_DETAIL) detail.clone());
		}
		ben_Clone.details = copy;

		ben_Clone.c_Start_Time_New = c_Start_Time_New;
		ben_Clone.c_End_Time_New = c_End_Time_New;

		// 日志唯一标识
		ben_Clone.c_Identity_Key = c_Identity_Key;

		ben_Clone.c_Start_Time_New = c_Start_Time_New;
		ben_Clone.c_End_Time_New = c_End_Time_New;

		return ben_Clone;
	}

	public void listItemParse(String respStr) {
		// String.split drops trailing empty strings, so a line can be shorter than it was written.
		// Indices 13 to 15 are read only when present, but 0 to 12 must exist or an
		// ArrayIndexOutOfBoundsException is thrown.
		String[] arrReq = respStr.split("\t");
		c_Item_Code = arrReq[0];
		c_Port_Code = arrReq[1];
		// valueOf takes the constant name, while buildAttrToStr writes value(). They differ only
		// for DoingType.SPACE ("") and RecordType.Prompt ("Pormpt"), so those are matched by value().
		c_Doing_Type = DoingType.SPACE.value().equals(arrReq[2]) ? DoingType.SPACE : DoingType.valueOf(arrReq[2]);
		c_Mes_Text = arrReq[3];
		c_Start_Time = arrReq[4];
		c_End_Time = arrReq[5];
		c_User_Code = arrReq[6];
		// A field that is not a date, or that fails to parse, leaves the current d_Trade
		// unchanged.
		if (YssFun.isDate(arrReq[7])) {
			try {
				d_Trade = YssFun.parseDate(arrReq[7]);
			} catch (YssException e) {
			}
		}
		// "Null" in any case keeps the current record type; any other text must be a constant name
		// or "Pormpt", or valueOf throws IllegalArgumentException.
		if (!"Null".equalsIgnoreCase(arrReq[8])) {
			c_Record_Type = RecordType.Prompt.value().equals(arrReq[8]) ? RecordType.Prompt : RecordType.valueOf(arrReq[8]);
		}
		c_Mes_Detail = arrReq[9];
		c_Fun_Code = arrReq[10];
		// Throws NumberFormatException if the field is not numeric, for example the empty string.
		sumTime = Double.parseDouble(arrReq[11]);
		c_Report_Code = arrReq[12];
		
		if(arrReq.length > 13){
			c_Identity_Key = arrReq[13];
		}
		
		if(arrReq.length > 14){
			c_Start_Time_New = arrReq[14];
		}
		if(arrReq.length > 15){
			c_End_Time_New = arrReq[15];
		}
	}

	/**
	 * A null argument is ignored. Otherwise the element becomes a top-level title under "[root]"
	 * and the record switches to "2.0", so the next EndLog_* call renders HTML. Adding the same
	 * element twice puts it in the list twice.
	 */
	public void addDetailParent(BEN_RECORD_DETAIL_TEXT parent) {
		if (parent == null) {
			return;
		}
		parent.setCodeP("[root]");
		parent.setTitle(true);
		this.versionId = "2.0";
		details.add(parent);
	}

	private String generatePlainContent() {

		return null;
	}

	/**
	 * Flattens the tree depth-first with levels and builds the title tree for the menu. It returns
	 * "" when there are no elements, and it also fills c_Plain_Content as a side effect.
	 */
	private String generateHtml() {
		// 获取所有的元素
		List<BEN_RECORD_DETAIL> allElements = extractAllElements(details, 0);
		List<LogTitleElem> titleElems = extractTitleElems(details);
		
		// 没有内容，不需要生成文件
		if (allElements == null || allElements.size() == 0) {
			return "";
		}

		// HTML 正文内容
		StringBuffer mainContent = new StringBuffer();
		// 纯日志内容
		StringBuffer mainContentPlain = new StringBuffer();

		for (int i = 0; i < allElements.size(); i++) {
			BEN_RECORD_DETAIL detail = allElements.get(i);

			if (detail != null) {
				// Each level-0 element starts a section: the first one opens a div and later ones
				// close the previous div. For example, levels 0,1,0 give two divs, with the
				// level-1 element inside the first.
				if (detail.getLevel() == 0 && i == 0) {
					mainContent.append("<div class=\"bs-docs-section\">");
				} else if (detail.getLevel() == 0) {
					mainContent.append("</div><div class=\"bs-docs-section\">");
				}
				mainContent.append(detail.convertToHtml());
				mainContentPlain.append(detail.getC_Plain_Content()).append("\r\n");
			}
		}
		mainContent.append("</div>");
		setC_Plain_Content(mainContentPlain.toString());
		// 替换模板内容
		
		String itemNameList = "";
		// Port names are looked up from the port codes; if that gives nothing, or there are no
		// port codes, the item name is shown instead.
		if(!StringUtil.IsNullOrEmpty(getC_Port_Code())) {
			itemNameList = getPortNamelistByIds(getC_Port_Code());
			if(StringUtil.IsNullOrEmpty(itemNameList)) {
				itemNameList = getC_Item_Name();
			}
		}else {
			itemNameList = getC_Item_Name();
		}

		String showErrorBtn = "display: block;";
		String showWarningBtn = "display: block;";

		// Success hides both buttons, Warn hides only the error button, Fail hides only the
		// warning button, and every other status shows both.
		if (c_Doing_Type == BEN_RECORD.DoingType.Success || c_Doing_Type == BEN_RECORD.DoingType.Warn) {
			showErrorBtn = "display: none;";
		}
		if (c_Doing_Type == BEN_RECORD.DoingType.Success || c_Doing_Type == BEN_RECORD.DoingType.Fail) {
			showWarningBtn = "display: none;";
		}

		// The random name appears only in the page title here; no file is written.
		String fileName = java.util.UUID.randomUUID().toString();
		// portName uses replaceAll, so "$" or "\" inside the names are read as replacement syntax.
		// The final pass turns every tab into a space, so the page can go into the tab-separated
		// line from buildAttrToStr without moving its fields.
		String fileContent = BEN_RECORD_DETAIL_STYLE.htmlTemplate.toString()
				.replace("${mainContent}", mainContent)
				.replace("${logDate}", String.valueOf(YssFun.formatDate(d_Trade)))
				.replaceAll("\\$\\{portName\\}", "项目  : " + itemNameList)
				.replace("${treeMenuJsonStr}", JsonUtil.toString(titleElems))
				
				.replace("${loghtmlTitle}", "(version2.0)|" + fileName)
				.replace("${showErrorBtn}", showErrorBtn)
				.replace("${showWarningBtn}", showWarningBtn)
				.replaceAll("\t", " ");

		return fileContent;
	}

	/**
	 * 将生成的HTML写到本地文件
	 * 
	 * @param fileContent
	 *            html 内容
	 * @param fileName
	 *            文件名
	 */
	public void exportToLocal(String fileContent, String fileName) {
		// The file path is YssUtil.getLogHtmlPath() + fileName + ".html". If the file cannot be
		// opened, the method returns with nothing written, and the writer is always closed in
		// finally.
		java.io.PrintWriter pw = null;
		String filefullName = YssUtil.getLogHtmlPath() + fileName + ".html";
		try {
			pw = new PrintWriter(filefullName);
			pw.write(fileContent);
		} catch (FileNotFoundException e) {
			return;
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/** 根据组合代码查询组合名称，以逗号分隔 */
	private String getPortNamelistByIds(String c_Port_Code) {
		// Splits the codes on commas, asks the port service for them and joins the port names with
		// commas, dropping the last comma. For example, two ports named X and Y give "X,Y". A null
		// or empty code string, or no ports found, gives "". Any exception ends the lookup and
		// returns the names gathered so far.
		StringBuffer buf = new StringBuffer();
		if (StringUtil.IsNullOrEmptyT(c_Port_Code)) {
			return "";
		}
		try {
			IFastPortService itemServcie = YssServiceFactory.getInstance().createService(IFastPortService.class);
			List<Port> portList = itemServcie.queryPortByCodes(Arrays.asList(c_Port_Code.split(",")));
			if (portList == null ||  portList.size() == 0) {
				return "";
			}
			for (Port port : portList) {
				buf.append(port.getC_PORT_NAME() + ",");
			}
		} catch (ServiceException e) {
		} catch (Exception e) {
		}
		if (buf.length() == 0) {
			return "";
		}
		return buf.substring(0, buf.length() - 1);
	}
	
	/**
	 * Only top-level text elements marked as titles become menu entries; loopAllChildren then
	 * fills each entry's children with nested titles.
	 */
	private List<LogTitleElem> extractTitleElems(List<BEN_RECORD_DETAIL> details) {
		List<LogTitleElem> titleElems = new ArrayList<>();
		for (BEN_RECORD_DETAIL detail : details) {
			LogTitleElem ele = new LogTitleElem();
			if (detail instanceof BEN_RECORD_DETAIL_TEXT && ((BEN_RECORD_DETAIL_TEXT) detail).isTitle()) {
				ele.setID(detail.getCode());
				ele.setNodeName(((BEN_RECORD_DETAIL_TEXT) detail).getContent());
				titleElems.add(ele);
			}
			loopAllChildren(ele, detail);
		}
		return titleElems;
	}

	/**
	 * Goes down only through children that are title text elements, so titles below a non-title
	 * child are not reached. The children list is set only when the detail has children.
	 */
	private void loopAllChildren(LogTitleElem titleElem, BEN_RECORD_DETAIL detail) {
		if (detail == null) {
			return;
		}
		// 如果有子元素，那么循环子元素
		if (detail.getChildren() != null && detail.getChildren().size() > 0) {
			List<LogTitleElem> childTitleElems = new ArrayList<>();
			for (BEN_RECORD_DETAIL child : detail.getChildren()) {
				if (child instanceof BEN_RECORD_DETAIL_TEXT && ((BEN_RECORD_DETAIL_TEXT) child).isTitle()) {
					LogTitleElem childEle = new LogTitleElem();
					childEle.setID(child.getCode());
					childEle.setNodeName(((BEN_RECORD_DETAIL_TEXT) child).getContent());
					childTitleElems.add(childEle);
					loopAllChildren(childEle, child);
				}
			}
			titleElem.setChildren(childTitleElems);
		}
	}
	
	/**
	 * Returns the elements in pre-order, each parent before its children, with top-level elements
	 * at the given level.
	 */
	private List<BEN_RECORD_DETAIL> extractAllElements(List<BEN_RECORD_DETAIL> details, int level) {
		List<BEN_RECORD_DETAIL> allChildren = new ArrayList<>();
		for (BEN_RECORD_DETAIL detail : details) {
			loopAllChildren(allChildren, detail, level);
		}
		return allChildren;
	}
	
	/**
	 * Writes the level into each element itself, which changes the stored details.
	 */
	private void loopAllChildren(List<BEN_RECORD_DETAIL> allElements, BEN_RECORD_DETAIL detail, int level) {
		if (detail == null) {
			return;
		}
		detail.setLevel(level);
		// 首先添加自己
		allElements.add(detail);
		// 如果有子元素，那么循环子元素
		if (detail.getChildren() != null && detail.getChildren().size() > 0) {
			// 那么子元素的层次，就需要自己+1；
			level++;
			// level was raised before this loop, so every child gets its parent's level plus one:
			// a root at 0, its child at 1, a grandchild at 2.
			for (BEN_RECORD_DETAIL child : detail.getChildren()) {
				loopAllChildren(allElements, child, level);
			}
		}
	}

	/**
	 * Written as the last field of buildAttrToStr.
	 */
	public String getC_Mes_Detail_url() {
		return c_Mes_Detail_url;
	}

	public void setC_Mes_Detail_url(String c_Mes_Detail_url) {
		this.c_Mes_Detail_url = c_Mes_Detail_url;
	}
	
}
