/*
 * Maps logical run-log field names to database column names, and each constant returns its column
 * name from toString. Several constants share a column, so more than one field name can resolve to
 * the same column.
 */
package com.brabelor.busoper.status.dao;

public enum BizRunLogColumnName {
    id("C_IDEN"), 
    /**
     * batchId, c_TASK_NAME, c_INSTANCE_NAME and c_End_Time hold an empty column name, so toString
     * returns an empty string for them.
     */
    batchId(""),
    c_TASK_NAME(""),
    
    c_INSTANCE_NAME(""),
    
    c_End_Time(""),
    /**
     * 对应C_FUN_CODE
     */
    c_Fun_Code("C_FUN_CODE"),
    /**
     * 对应C_IDF_CODE
     */
    c_Idf_Code("C_IDF_CODE"),
    /**
     * 对应C_FUNRELA_ID
     */
    c_FunRela_Id("C_FUNRELA_ID"),
    /**
     * 对应D_TRADE
     */
    d_Trade("D_TRADE"),

	/**
	 * 对应C_PORT_CODE
	 */
	c_Port_Code("C_PORT_CODE"),
	/**
	 * 对应C_ITEM_CODE
	 */
	c_Item_Code("C_ITEM_CODE"),
	/**
	 * 对应C_ITEM_NAME
	 */
	c_Item_Name("C_ITEM_NAME"),
	/**
	 * 对应C_RESULT
	 */
	c_Mes_Text("C_RESULT"),
	/**
	 * 对应C_UPDATE_BY
	 */
	c_Update_By("C_UPDATE_BY"),
	/**
	 * C_UPDATE_TIME
	 */
	c_Start_Time("C_UPDATE_TIME"),
	/**
	 * D_UPDATE
	 */
	d_Update("D_UPDATE"),
	
	/**
	 * c_Mes_Detail reads C_MES, separate from c_Mes_Text which reads C_RESULT. modifier and
	 * modifyDate repeat the columns of c_Update_By and c_Start_Time, and c_Start_Time resolves to
	 * C_UPDATE_TIME, not C_START_TIME.
	 */
	c_Mes_Detail("C_MES"),
	/**
     * 对应C_UPDATE_BY
     */
    modifier("C_UPDATE_BY"),
    /**
     * C_UPDATE_TIME
     */
    modifyDate("C_UPDATE_TIME"),
    
    /**
     * C_START_TIME
     */
    c_Start_Time_New("C_START_TIME"),
    
    /**
     * C_END_TIME
     */
    c_End_Time_New("C_END_TIME"),
    
    /**
     * C_EXTRA_INFO
     */
    c_Extra_Info("C_EXTRA_INFO");
    
    

    /**
     * The constructor sets this once for each constant from a string literal, so it is never null
     * when toString reads it.
     */
    private String value;

    private BizRunLogColumnName(String sql_code) {
        this.value = sql_code;
    }

    /**
    * @return the sql_code
    */
    @Override
    public String toString() {
        return value.toString();
    }
}
