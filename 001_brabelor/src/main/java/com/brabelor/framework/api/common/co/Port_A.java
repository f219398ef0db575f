/*
 * Holds one portfolio record as nine string fields with plain getters and setters, on top of what
 * it inherits from BasePojo. Each field starts as an empty string, the parent portfolio code
 * included, so an empty c_PORT_CODE_P is the unset state rather than a marker like "[root]".
 * Setters store the argument as given, with no check or conversion.
 */
package com.brabelor.framework.api.common.co;

/** 组合代码信息(PORT)实体 **/
public class Port_A extends com.brabelor.framework.api.common.co.BasePojo {

	/**
	 * A fixed version constant; if instances are serialized, changing it makes forms written under
	 * the old value unreadable.
	 */
	private static final long serialVersionUID = 7711936360825019471L;
	private java.lang.String c_PORT_CODE = ""; // [c_PORT_CODE]:组合代码 {cPORTCODE}	
	private java.lang.String c_PORT_NAME = ""; // [c_PORT_NAME]:组合名称 {cPORTNAME}	
	private java.lang.String c_PORT_NAME_ST = ""; // [c_PORT_NAME_ST]:组合简称 {cPORTNAMEST}	
	private java.lang.String c_DAT_CLS = ""; // [c_DAT_CLS]:资产类型 {cDATCLS}
	private java.lang.String c_ASS_CODE = ""; // [c_ASS_CODE]:托管机构 {cASSCODE}
	/**
	 * Kept apart from c_DAT_CLS, and nothing in this class derives one from the other, so both
	 * must be set on their own.
	 */
	private java.lang.String c_DAT_CODE="";
	private java.lang.String c_DV_PORT_CODE = ""; // [c_DV_PORT_CODE]:管理类型 {cDVPORTCODE}	
	private java.lang.String c_PORT_CODE_P = ""; // [c_PORT_CODE_P]:上级组合 {cPORTCODEP}
	private java.lang.String dATA_TYPE = "";   // dataType

	/** {cASSCODE} **/ 
	public java.lang.String getC_ASS_CODE() {
		return c_ASS_CODE;
	}
	
	/** {cASSCODE} **/ 
	public void setC_ASS_CODE(java.lang.String cASSCODE) {
		c_ASS_CODE = cASSCODE;
	}
	/** {cPORTCODE} **/ 
	public java.lang.String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	
	/** {cPORTCODE} **/ 
	public void setC_PORT_CODE(java.lang.String cPORTCODE) {
		c_PORT_CODE = cPORTCODE;
	}
	/** {cPORTNAME} **/ 
	public java.lang.String getC_PORT_NAME() {
		return c_PORT_NAME;
	}
	
	/** {cPORTNAME} **/ 
	public void setC_PORT_NAME(java.lang.String cPORTNAME) {
		c_PORT_NAME = cPORTNAME;
	}
	/** {cPORTNAMEST} **/ 
	public java.lang.String getC_PORT_NAME_ST() {
		return c_PORT_NAME_ST;
	}
	
	/** {cPORTNAMEST} **/ 
	public void setC_PORT_NAME_ST(java.lang.String cPORTNAMEST) {
		c_PORT_NAME_ST = cPORTNAMEST;
	}
	
	/** {cDATCLS} **/ 
	public java.lang.String getC_DAT_CLS() {
		return c_DAT_CLS;
	}
	
	/** {cDATCLS} **/ 
	public void setC_DAT_CLS(java.lang.String cDATCLS) {
		c_DAT_CLS = cDATCLS;
	}
	/** {cDVPORTCODE} **/ 
	public java.lang.String getC_DV_PORT_CODE() {
		return c_DV_PORT_CODE;
	}
	
	/** {cDVPORTCODE} **/ 
	public void setC_DV_PORT_CODE(java.lang.String cDVPORTCODE) {
		c_DV_PORT_CODE = cDVPORTCODE;
	}
	/** {cPORTCODEP} **/ 
	public java.lang.String getC_PORT_CODE_P() {
		return c_PORT_CODE_P;
	}
	
	/** {cPORTCODEP} **/ 
	public void setC_PORT_CODE_P(java.lang.String cPORTCODEP) {
		c_PORT_CODE_P = cPORTCODEP;
	}
	/** {dATATYPE} **/ 
	public java.lang.String getdATA_TYPE() {
		return dATA_TYPE;
	}
	
	/** {dATATYPE} **/ 
	public void setdATA_TYPE(java.lang.String dATATYPE) {
		dATA_TYPE = dATATYPE;
	}
	/** {cDATCODE} **/ 
	public java.lang.String getC_DAT_CODE() {
		return c_DAT_CODE;
	}
	
	/** {cDATCODE} **/ 
	public void setC_DAT_CODE(java.lang.String cDATCODE) {
		c_DAT_CODE = cDATCODE;
	}
	
}
