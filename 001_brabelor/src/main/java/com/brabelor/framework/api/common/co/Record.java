/*
 * Holds one log entry for a business function: who ran it, the function, item and portfolio codes,
 * the trade date, a progress state, a message and an HTML detail text. Callers set the context
 * with init, call BeginLog when work starts, then EndLog_Success or EndLog_Fail when it ends. In
 * between they may add detail lines with the appendDetailMes methods. buildAttrToStr flattens the
 * entry into one tab-separated line, and clone copies every field into a new Record.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.util.YssFun;

import java.util.Date;

public class Record extends BasePojo {
	private static final long serialVersionUID = 3301814500068289331L;

	/**
	 * value() returns text equal to the constant's name. Null is the starting state, BeginLog
	 * moves to Doing, and the EndLog methods move to Success or Fail; no method here sets Load.
	 */
	public enum DoingType {
		
		Null("Null"), Load("Load"), Doing("Doing"), Success("Success"), Fail("Fail");
		
		private final String value;
		
		DoingType(String v) {
			this.value = v;
		}
		
		public String value() {
			return value;
		}
		
	}
	
	/**
	 * buildAttrToStr writes the string passed to each constant through value(), not name().
	 */
	public enum RecordType {
		
		Log("Log"), Prompt("Pormpt");
		
		private final String value;
		
		RecordType(String v) {
			this.value = v;
		}
		
		public String value() {
			return value;
		}
		
	}
	
	
	private String c_Update_By = "";//更新人
	private String c_Fun_Code = "";//功能编号
	private String c_Item_Code = "";  //业务代码
	private String c_Port_Code = "";  //组合代码
	private String c_Mes_Text = "";  //备注
	private String c_Mes_Detail = "";  //备注
	/**
	 * These defaults have no milliseconds, unlike the "HH:mm:ss SSS" text that BeginLog and the
	 * EndLog methods write. An entry that was never begun therefore prints "00:00:00" for both
	 * times.
	 */
	private String c_Start_Time = "00:00:00";  //开始时间
	private String c_End_Time = "00:00:00";  //结束时间
	private RecordType c_Record_Type = RecordType.Log;//记录类型，进度记录/错误记录
	private Date d_Trade;//业务日期
	private String c_IDF_Code;
	private Date d_Update;//更新日期
	
	public String getC_Update_By() {
		return c_Update_By;
	}

	public void setC_Update_By(String c_Update_By) {
		this.c_Update_By = c_Update_By;
	}

	public Date getD_Update() {
		return d_Update;
	}

	public void setD_Update(Date d_Update) {
		this.d_Update = d_Update;
	}
	
	public String getC_IDF_Code() {
		return c_IDF_Code;
	}

	public void setC_IDF_Code(String c_IDF_Code) {
		this.c_IDF_Code = c_IDF_Code;
	}

	/**
	 * Starts at Null. buildAttrToStr calls value() on this field, so setting it to null makes that
	 * method throw NullPointerException.
	 */
	private DoingType c_Doing_Type = DoingType.Null;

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

	public Date getD_Trade() {
		return d_Trade;
	}

	public void setD_Trade(Date dTrade) {
		d_Trade = dTrade;
	}

	public DoingType getC_Doing_Type() {
		return c_Doing_Type;
	}

	public void setC_Doing_Type(DoingType cDoingType) {
		c_Doing_Type = cDoingType;
	}

	public String getC_Fun_Code() {
		return c_Fun_Code;
	}

	public void setC_Fun_Code(String cFunCode) {
		c_Fun_Code = cFunCode;
	}

	/**
	 * Sets only the updater and function code; every other field keeps its default.
	 */
	public Record(String c_Update_By, String c_Fun_Code) {
		this.c_Update_By = c_Update_By;
		this.c_Fun_Code = c_Fun_Code;
	}
	
	public Record() {
		
	}

	/**
	 * Writes start and end as the same wall-clock time of day, such as "09:15:02 347". An entry
	 * closed without an EndLog call thus shows zero elapsed time. The date lives separately in
	 * d_Trade.
	 */
	public void BeginLog() {
		c_Start_Time = YssFun.formatDate(new java.util.Date(), "HH:mm:ss SSS");
		c_End_Time = c_Start_Time;
		c_Doing_Type = DoingType.Doing;
	}
	
	/**
	 * Leaves c_Start_Time as BeginLog set it, so the two time fields bracket the run. It replaces
	 * c_Mes_Text rather than appending to it.
	 */
	public void EndLog_Success(String cLog_Content) {
		c_End_Time = YssFun.formatDate(new java.util.Date(), "HH:mm:ss SSS");
		c_Doing_Type = DoingType.Success;
		c_Mes_Text = cLog_Content;
	}
	
	/**
	 * Same steps as EndLog_Success, but it records the Fail state.
	 */
	public void EndLog_Fail(String cLog_Content){
		c_End_Time = YssFun.formatDate(new java.util.Date(), "HH:mm:ss SSS");
		c_Doing_Type = DoingType.Fail;
		c_Mes_Text = cLog_Content;
	}
	
	/**
	 * Fills the context fields that buildAttrToStr prints first, plus the trade date.
	 */
	public void init(String c_Port_Code, String c_Item_Code, Date d_Date) {
		this.c_Port_Code = c_Port_Code;
		this.c_Item_Code = c_Item_Code;
		this.d_Trade = d_Date;
	}

	/**
	 * Detail text only grows; every call ends its piece with "<br>", so the field reads as an HTML
	 * fragment of lines.
	 */
	public void appendDetailMes(String cDetailMes) {
			c_Mes_Detail = c_Mes_Detail + cDetailMes + "<br>";
	}

	public void appendDetailMes_Red(String cDetailMes) {
			c_Mes_Detail = c_Mes_Detail + "<Font color=red>" + cDetailMes
					+ "</Font><br>";
	}

	public void appendDetailMes_Green(String cDetailMes) {
			c_Mes_Detail = c_Mes_Detail + "<Font color=green>" + cDetailMes
					+ "</Font><br>";
	}

	public void appendDetailMes_Yellow(String cDetailMes) {
			c_Mes_Detail = c_Mes_Detail + "<Font color=yellow>" + cDetailMes
					+ "</Font><br>";
	}

	/**
	 * The colour is inserted as given. For example, ("done", "blue") appends "<Font
	 * color=blue>done</Font><br>".
	 */
	public void appendDetailMes_Def(String cDetailMes, String cColor) {
			c_Mes_Detail = c_Mes_Detail + "<Font color=" + cColor + ">"
					+ cDetailMes + "</Font><br>";
	}
	
	/**
	 * Emits ten fields in a fixed order, each followed by a tab, including the last. A fresh
	 * Record gives "\t\tNull\t\t00:00:00\t00:00:00\t\tLog\t\t\t". Readers that split on tabs
	 * depend on this order.
	 */
	public String buildAttrToStr() {
        StringBuffer buf = new StringBuffer();
        buf.append(c_Item_Code).append("\t");
        buf.append(c_Port_Code).append("\t");
        buf.append(c_Doing_Type.value()).append("\t");
        buf.append(c_Mes_Text).append("\t");
        buf.append(c_Start_Time).append("\t");
        buf.append(c_End_Time).append("\t");
        // A missing trade date becomes an empty field instead of failing.
        buf.append(d_Trade == null ? "" : YssFun.formatDate(d_Trade)).append("\t");
        buf.append(c_Record_Type.value()).append("\t");
        buf.append(c_Mes_Detail).append("\t");
        buf.append(c_Fun_Code).append("\t");
        return buf.toString();
    }
	
	/**
	 * Field-by-field copy; the Date fields are copied as references, so the clone and the source
	 * share the same Date objects.
	 */
	@Override
	public Record clone() {
		Record record_Clone = new Record(c_Update_By, c_Fun_Code);
		record_Clone.c_Fun_Code = this.c_Fun_Code;
		record_Clone.c_Item_Code = this.c_Item_Code;
		record_Clone.c_Port_Code = this.c_Port_Code;
		record_Clone.c_Mes_Text = this.c_Mes_Text;
		record_Clone.c_Mes_Detail = this.c_Mes_Detail;
		record_Clone.c_Start_Time = this.c_Start_Time;
		record_Clone.c_End_Time = this.c_End_Time;
		record_Clone.c_Record_Type = this.c_Record_Type;
		record_Clone.d_Trade = this.d_Trade;
		record_Clone.c_Doing_Type = this.c_Doing_Type;
		record_Clone.c_IDF_Code = this.c_IDF_Code;
		record_Clone.d_Update = this.d_Update;
		return record_Clone;
	}
	
	

}
