/*
 * Tracks the progress of one logged operation: the user and function, item and port codes, trade
 * date, start and end times, state, and message text. A caller constructs it with the user and
 * function codes and may call init for the port, item and date. It then calls BeginLog, adds
 * detail lines with the appendDetailMes methods, and finishes with EndLog_Success or EndLog_Fail.
 * buildAttrToStr turns the state into one tab-separated line, and clone copies the record.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.util.YssFun;

import java.io.Serializable;
import java.util.Date;

public class InfoRecord extends BaseBean implements Serializable {

	private static final long serialVersionUID = 3359929232366321997L;

	private String c_User_Code = "";// 执行功能的用户代码
	private String c_Fun_Code = "";// 主功能代码
	private String c_Item_Code = "";// 子功能代码
	private String c_Port_Code = "";// 条件代码
	private String c_Mes_Text = "";// 主消息内容
	private String c_Mes_Detail = "";// 详细信息
	/**
	 * These defaults use "HH:mm:ss", while BeginLog and the EndLog methods write "HH:mm:ss SSS",
	 * for example "09:15:02 347". The format therefore shows whether timing has started.
	 */
	private String c_Start_Time = "00:00:00";// 开始时间
	private String c_End_Time = "00:00:00";// 结束时间
	private RecordType c_Record_Type = RecordType.Log;
	private java.util.Date d_Trade = null;
	private InfoRecord.DoingType c_Doing_Type = InfoRecord.DoingType.Null;

	/**
	 * value() returns the same text as the constant's name, and buildAttrToStr writes it as column
	 * 2.
	 */
	public enum DoingType {
		Null("Null"), Load("Load"), Doing("Doing"), Success("Success"), Fail("Fail");
		private final String value;

		DoingType(String v) {
			value = v;
		}

		public String value() {
			return value;
		}
	}

	/**
	 * value() returns the string passed to each constant, and buildAttrToStr writes that string as
	 * column 7.
	 */
	public enum RecordType {
		Log("Log"), Prompt("Pormpt");

		private final String value;

		RecordType(String v) {
			value = v;
		}

		public String value() {
			return value;
		}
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

	public RecordType getC_Record_Type() {
		return c_Record_Type;
	}

	public void setC_Record_Type(RecordType cRecordType) {
		c_Record_Type = cRecordType;
	}

	public java.util.Date getD_Trade() {
		return d_Trade;
	}

	public void setD_Trade(java.util.Date dTrade) {
		d_Trade = dTrade;
	}

	public InfoRecord.DoingType getC_Doing_Type() {
		return c_Doing_Type;
	}

	public void setC_Doing_Type(InfoRecord.DoingType cDoingType) {
		c_Doing_Type = cDoingType;
	}

	public String getC_Fun_Code() {
		return c_Fun_Code;
	}

	public void setC_Fun_Code(String cFunCode) {
		c_Fun_Code = cFunCode;
	}

	/**
	 * 使用用户代码和功能代码初始化日志类
	 * 
	 * @param c_User_Code
	 * @param c_Fun_Code
	 */
	public InfoRecord(String c_User_Code, String c_Fun_Code) {
		this.c_User_Code = c_User_Code;
		this.c_Fun_Code = c_Fun_Code;
	}

	/**
	 * 开始记录日志时调用
	 */
	public void BeginLog() {
		// Start and end get one shared timestamp, so a record that never reaches an EndLog call
		// still has matching, non-default times.
		c_Start_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		c_End_Time = c_Start_Time;
		c_Doing_Type = DoingType.Doing;
	}

	/**
	 * 成功结束记录日志调用
	 * 
	 * @param cLog_Content
	 */
	public void EndLog_Success(String cLog_Content) {
		// Overwrites c_Mes_Text instead of appending to it. The end time comes from a new clock
		// read taken at this call.
		c_End_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		c_Doing_Type = DoingType.Success;
		c_Mes_Text = cLog_Content;
	}

	/**
	 * 失败结束记录日志调用
	 * 
	 * @param cLog_Content
	 */
	public void EndLog_Fail(String cLog_Content) {
		c_End_Time = YssFun.formatDate(new Date(), "HH:mm:ss SSS");
		c_Doing_Type = DoingType.Fail;
		c_Mes_Text = cLog_Content;
	}

	/**
	 * 初始化组合代码、子功能代码、估值日期
	 * 
	 * @param c_Port_Code
	 * @param c_Item_Code
	 * @param d_Date
	 */
	public void init(String c_Port_Code, String c_Item_Code, Date d_Date) {
		// Sets only these three fields and leaves user, function, times and state alone, so it can
		// run before or after BeginLog.
		this.c_Port_Code = c_Port_Code;
		this.c_Item_Code = c_Item_Code;
		d_Trade = d_Date;
	}

	/**
	 * 附加描述信息
	 * 
	 * @param cDetailMes
	 */
	public void appendDetailMes(String cDetailMes) {
		// Each call appends one entry ending in "<br>". For example, starting from "", appending
		// "a" and then red "b" gives "a<br><Font color=red>b</Font><br>". A null argument is added
		// as the text "null".
		c_Mes_Detail = c_Mes_Detail + cDetailMes + "<br>";
	}

	/**
	 * 附加红色描述信息
	 * 
	 * @param cDetailMes
	 */
	public void appendDetailMes_Red(String cDetailMes) {
		c_Mes_Detail = c_Mes_Detail + "<Font color=red>" + cDetailMes
				+ "</Font><br>";
	}

	/**
	 * 附加绿色颜色描述信息
	 * 
	 * @param cDetailMes
	 */
	public void appendDetailMes_Green(String cDetailMes) {
		c_Mes_Detail = c_Mes_Detail + "<Font color=green>" + cDetailMes
				+ "</Font><br>";
	}

	/**
	 * 附加黄颜色描述信息
	 * 
	 * @param cDetailMes
	 */
	public void appendDetailMes_Yellow(String cDetailMes) {
		c_Mes_Detail = c_Mes_Detail + "<Font color=yellow>" + cDetailMes
				+ "</Font><br>";
	}

	/**
	 * 附加描述信息 自定义颜色
	 * 
	 * @param cDetailMes
	 */
	public void appendDetailMes_Def(String cDetailMes, String cColor) {
		// cColor is inserted into the tag exactly as given, with no quotes added.
		c_Mes_Detail = c_Mes_Detail + "<Font color=" + cColor + ">" + cDetailMes
				+ "</Font><br>";
	}

	public String buildAttrToStr() {
		// Writes ten fields, indexed 0 to 9 as marked, and puts a tab after each one, including
		// the last. c_User_Code is not written. c_Doing_Type and c_Record_Type must be non-null
		// here, because value() is called on them.
		StringBuffer buf = new StringBuffer();
		buf.append(c_Item_Code).append("\t");// 0
		buf.append(c_Port_Code).append("\t");// 1
		buf.append(c_Doing_Type.value()).append("\t");// 2
		buf.append(c_Mes_Text).append("\t");// 3
		buf.append(c_Start_Time).append("\t");// 4
		buf.append(c_End_Time).append("\t");// 5
		buf.append(
				(d_Trade == null) ? "" : YssFun.formatDate(d_Trade)).append(
				"\t");// 6
		buf.append(c_Record_Type.value()).append("\t"); // 7
		buf.append(c_Mes_Detail).append("\t");// 8
		buf.append(c_Fun_Code).append("\t");// 9
				return buf.toString();
	}

	/**
	 * 克隆
	 */
	@Override
	public InfoRecord clone() {
		// Builds a new instance instead of calling super.clone, so it declares no
		// CloneNotSupportedException. The strings and enums are immutable, but d_Trade is the same
		// Date object, so changing it through either record changes both.
		InfoRecord ben_Clone = new InfoRecord(c_User_Code, c_Fun_Code);
		ben_Clone.c_Fun_Code = this.c_Fun_Code;
		ben_Clone.c_Item_Code = this.c_Item_Code;
		ben_Clone.c_Port_Code = this.c_Port_Code;
		ben_Clone.c_Mes_Text = this.c_Mes_Text;
		ben_Clone.c_Mes_Detail = this.c_Mes_Detail;
		ben_Clone.c_Start_Time = this.c_Start_Time;
		ben_Clone.c_End_Time = this.c_End_Time;
		ben_Clone.c_Record_Type = this.c_Record_Type;
		ben_Clone.d_Trade = this.d_Trade;
		ben_Clone.c_Doing_Type = this.c_Doing_Type;
		return ben_Clone;
	}
}
