/*
 * Holds one system setting row: code, name, type, value, default value, unit, state and another
 * code. It also implements ISafeSystem. setResultSetAttr fills all fields from the current row of
 * a JDBC ResultSet, and when the stored value is blank it substitutes the default value. The
 * interface's name accessors do nothing here.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.common.pi.ISafeSystem;

import java.sql.ResultSet;

public class SafeSystem extends BasePojo implements ISafeSystem {
	private static final long serialVersionUID = 6058142965097782535L;
	/**
	 * All fields start as empty strings, but setResultSetAttr can overwrite them with null when a
	 * column is SQL NULL.
	 */
	private String c_SAFE_SYS_CODE = "";
	private String c_SAFE_SYS_NAME = "";
	private String c_DV_SASYS_TYPE = "";
	private String c_VALUE = "";
	private String C_DV_VALUE_DEF = "";
	private String c_DV_UNIT_TYPE = "";
	private String c_DV_STATE = "";
	private String c_DV_FT_CODE = "";
	
	
	

	public String getC_SAFE_SYS_CODE() {
		return c_SAFE_SYS_CODE;
	}

	public void setC_SAFE_SYS_CODE(String cSAFESYSCODE) {
		c_SAFE_SYS_CODE = cSAFESYSCODE;
	}

	public String getC_SAFE_SYS_NAME() {
		return c_SAFE_SYS_NAME;
	}

	public void setC_SAFE_SYS_NAME(String cSAFESYSNAME) {
		c_SAFE_SYS_NAME = cSAFESYSNAME;
	}

	

	public String getC_VALUE() {
		return c_VALUE;
	}

	public void setC_VALUE(String cVALUE) {
		c_VALUE = cVALUE;
	}

	public String getC_DV_UNIT_TYPE() {
		return c_DV_UNIT_TYPE;
	}

	public void setC_DV_UNIT_TYPE(String cDVUNITTYPE) {
		c_DV_UNIT_TYPE = cDVUNITTYPE;
	}

	public String getC_DV_STATE() {
		return c_DV_STATE;
	}

	public void setC_DV_STATE(String nSTATE) {
		c_DV_STATE = nSTATE;
	}

	public String getC_DV_FT_CODE() {
		return c_DV_FT_CODE;
	}

	public void setC_DV_FT_CODE(String cDVFTCODE) {
		c_DV_FT_CODE = cDVFTCODE;
	}

	public String getC_DV_SASYS_TYPE() {
		return c_DV_SASYS_TYPE;
	}

	public void setC_DV_SASYS_TYPE(String cDVSASYSTYPE) {
		c_DV_SASYS_TYPE = cDVSASYSTYPE;
	}

	/**
	 * @return the c_DV_VALUE_DEF
	 */
	public String getC_DV_VALUE_DEF() {
		return C_DV_VALUE_DEF;
	}

	/**
	 * @param cDVVALUEDEF
	 *            the c_DV_VALUE_DEF to set
	 */
	public void setC_DV_VALUE_DEF(String cDVVALUEDEF) {
		C_DV_VALUE_DEF = cDVVALUEDEF;
	}

	/**
	 * 此方法没有任何实现，始终返回null
	 */
	@Override
	@Deprecated
	public String getDEF_NAME() {
		return null;
	}

	/**
	 * 此方法没有任何实现，始终返回null
	 */
	@Override
	@Deprecated
	public String getUNI_TNAME() {
		return null;
	}

	/**
	 * 此方法没有任何实现
	 * @param defname
	 */
	@Override
	@Deprecated
	public void setDEF_NAME(String defname) {
	}

	/**
	 * 此方法没有任何实现
	 * @param unitname
	 */
	@Override
	public void setUNI_TNAME(String unitname) {
	}
	
	/**
	 * Reads the cursor's current row by column label, so the query must select all seven columns
	 * named here. A missing column makes getString throw, and the exception propagates unchanged.
	 */
	public void setResultSetAttr(ResultSet rs) throws Exception {
		c_SAFE_SYS_CODE = rs.getString("C_SAFE_SYS_CODE");
		c_SAFE_SYS_NAME = rs.getString("C_SAFE_SYS_NAME");
		// Read before C_VALUE so the fallback below has the default available.
		C_DV_VALUE_DEF = rs.getString("C_DV_VALUE_DEF");
		String valueStr = rs.getString("C_VALUE");
		// 未设置值时使用默认值
		if (valueStr == null || "".equalsIgnoreCase(valueStr.trim())) {
			c_VALUE = C_DV_VALUE_DEF;
		} else {
			c_VALUE = valueStr;
		}

		c_DV_UNIT_TYPE = rs.getString("C_DV_UNIT_TYPE");
		c_DV_STATE = rs.getString("C_DV_STATE");
		c_DV_FT_CODE = rs.getString("C_DV_FT_CODE");
	}
}
