/*
 * Declares a record extending I_BASE_POJO with a port code, full, short and English name strings,
 * and several related codes. It also holds build and close dates as strings, a data type, a
 * previous code and a PortParent value, and redeclares the string and ResultSet conversions.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 组合群管理。
 */
public abstract interface I_PORT extends I_BASE_POJO {
	
	public abstract String getC_DA_CODE();
	
	public abstract void setC_DA_CODE(String cDACODE);
	
	public abstract String getC_PORT_CODE();
	
	public abstract void setC_PORT_CODE(String cPORTCODE);
	
	public abstract String getC_PORT_NAME();
	
	public abstract void setC_PORT_NAME(String cPORTNAME);
	
	public abstract String getC_PORT_NAME_ST();
	
	public abstract void setC_PORT_NAME_ST(String cPORTNAMEST);
	
	public abstract String getC_PORT_NAME_EN();
	
	public abstract void setC_PORT_NAME_EN(String cPORTNAMEEN);
	
	public abstract String getC_ASS_CODE();
	
	public abstract void setC_ASS_CODE(String cASSCODE);
	
	/**
	 * N_ASS_SCOPE is typed String, whereas the N_ members of I_BASE_POJO and I_FUN are int, so
	 * callers pass text here.
	 */
	public abstract String getN_ASS_SCOPE();
	
	public abstract void setN_ASS_SCOPE(String nASSSCOPE);
	
	public abstract String getC_DC_CODE();
	
	public abstract void setC_DC_CODE(String cDCCODE);
	
	/**
	 * D_BUILD and D_CLOSE are Strings, so this type does not fix any date format.
	 */
	public abstract String getD_BUILD();
	
	public abstract void setD_BUILD(String dBUILD);
	
	public abstract String getD_CLOSE();
	
	public abstract void setD_CLOSE(String dCLOSE);
	
	public abstract String getC_DESC();
	
	public abstract String getC_DAT_CODE();
	
	public abstract void setC_DAT_CODE(String cDATCODE);
	
	/**
	 * Named getDATA_TYPE, whereas I_CORP_ORG and I_POST_USER use getC_DATA_TYPE, so code working
	 * across these types cannot call one common data-type method.
	 */
	public abstract String getDATA_TYPE();
	
	public abstract void setDATA_TYPE(String dataType);
	
	public abstract void setC_DESC(String c_DESC);
	
	public abstract String getOldC_PORT_CODE();
	
	public abstract void setOldC_PORT_CODE(String oldC_PORT_CODE);
	
	public abstract String getPortParent();

	public abstract void setPortParent(String portParent);

	public abstract String buildAttrToStr();

	/**
	 * Declared without the throws YssException clause inherited from I_BASE_POJO.
	 */
	public abstract void parseStrToAttr(String string);
	
	public abstract void parseRsToAttr(ResultSet rs) throws SQLException, YssException;
	
}
