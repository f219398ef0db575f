/*
 * Maps history log field names to database column names; toString returns the column name, not the
 * constant name, so use name() when the field name is needed.
 */
package com.brabelor.busoper.hislog.dao;

public enum BizHisLogColumnName {

		id("C_IDEN"),
		// 功能代码
		c_Fun_Code("C_FUN_CODE"),
		// 流水号
		c_Idf_Code("C_IDF_CODE"),
		// 功能关联流水号
		c_FunRela_Id("C_FUNRELA_ID"),
		// 交易日期
		d_Trade("D_TRADE"),
		// 组合代码
		c_Port_Code("C_PORT_CODE"),
		//项目代码
		c_Item_Code("C_ITEM_CODE"),
		//项目名称
		c_Item_Name("C_ITEM_NAME"),
		//过程信息
		c_Mes_Text("C_MES_TEXT"),
		//操作人
		c_Update_By("C_UPDATE_BY"),
		//执行开始时间
		c_Start_Time("C_START_TIME"),
		//执行结束时间
		c_End_Time("C_END_TIME"),
		//执行时间
		d_Update("D_UPDATE"),
		//错误代码
		c_Mes_Detail("C_MES"),
		/**
		 * modifier maps to C_UPDATE_BY, the same column as c_Update_By, so both constants give one
		 * column.
		 */
		modifier("C_UPDATE_BY"),
		modifyDate("C_UPDATE_TIME"),
		c_Result("C_RESULT"),
		c_Start_Time_New("C_START_TIME_NEW"),
		c_End_Time_New("C_END_TIME_NEW"),
		/**
		 * These constants and all that follow carry an empty value, so toString gives an empty
		 * string and they name no column.
		 */
		versionId(""),
		c_User_Code(""),
		sumTime(""),
		c_Report_Code(""),
		c_Node_Code_P(""),
		c_Node_Code(""),
		c_Doing_Type(""),
		c_Dispatch_ID(""),
		details(""),
		c_Record_Type(""),
		c_Log_Detail("");

		private String value;
		private BizHisLogColumnName(String value){
			this.value=value;
		}
		@Override
		public String toString() {
			// All constants pass a non-null value, so this call does not meet null.
			return value.toString();
		}
}
