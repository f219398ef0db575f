/*
 * Describes one entry of the system function table: codes, name, order, level, display and file
 * settings, flags, licence and expiry values, and granted rights. The operation value is kept in
 * two synchronized forms, a BigInteger and its decimal string, and each setter rebuilds the other
 * form. Equality and hashing depend only on the function code, compared without regard to case, so
 * instances can key hash-based collections by code.
 */
package com.brabelor.framework.api.common.co;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.brabelor.framework.api.util.BigIntegerUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统功能表
 */
public class SysFun extends BasePojo {
	
	/**
	 * Fixed so serialized instances stay compatible with this class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * String fields start as "" and integer fields as 0, so unset values never read as null,
	 * except c_OPER_VALUE and n_OPER_VALUE, whose getters supply fallbacks.
	 */
	private String c_FUN_CODE = "";
	private String c_FUN_NAME = "";
	private String c_FUN_CODE_P = "";
	private int n_ORDER = 0;
	private int n_LEVEL = 0;
	private String c_DV_STATE = "";
	private String c_DV_FUN_LEVEL = "";
	private String c_DV_FUN_TYPE = "";
	private String c_DV_FUN_CLS = "";
	private String c_COMP_FILE = "";
	private String c_SRC_MARK = "";
	private String c_FUN_PARAMS = "";
	private String c_DESC = "";
	private String c_ICO_FILE = "";
	private int n_CHECK = 0;
	private int n_LOCK = 0;
	private int n_RECYCLE = 0;
	private int n_USER = 0;
	private String c_URLPATH = "";
	private String c_DV_MENU_CLS = "";
	private String c_DV_SHOW_TYPE = "";

	private String appCode = "";
	private String funRights = "";
	// 序列号到期时间
	private int n_EXPIRE_DAYS = Integer.MAX_VALUE;
    //LIC文件类型
    private String c_LIC_TYPE = "0";
	/**
	 * @return the c_LIC_TYPE
	 */
	public String getC_LIC_TYPE() {
		return c_LIC_TYPE;
	}

	/**
	 * @param c_LIC_TYPE
	 *            the c_LIC_TYPE to set
	 */
	public void setC_LIC_TYPE(String c_LIC_TYPE) {
		this.c_LIC_TYPE = c_LIC_TYPE;
	}
	
	public int getN_EXPIRE_DAYS() {
		return n_EXPIRE_DAYS;
	}

	public void setN_EXPIRE_DAYS(int n_EXPIRE_DAYS) {
		this.n_EXPIRE_DAYS = n_EXPIRE_DAYS;
	}

	/**
	 * Jackson ignores this property, so JSON carries the operation value only as c_OPER_VALUE. Its
	 * setter rebuilds this BigInteger on input.
	 */
	@JsonIgnore
	private BigInteger n_OPER_VALUE;
	private String c_OPER_VALUE;
	private String c_AUTH_ORG_CODE = "";

	public BigInteger getN_OPER_VALUE() {
		// A never-set value reads as BigIntegerUtil.bigZero rather than null.
		return n_OPER_VALUE != null ? n_OPER_VALUE : BigIntegerUtil.bigZero;
	}

	public void setN_OPER_VALUE(BigInteger n_OPER_VALUE) {
		// Null input is replaced before the string form is derived, so both fields stay
		// consistent. For example, 12 gives c_OPER_VALUE "12".
		this.n_OPER_VALUE = n_OPER_VALUE != null ? n_OPER_VALUE : BigIntegerUtil.bigZero;
		this.c_OPER_VALUE = this.n_OPER_VALUE.toString();
	}
	
	public String getC_OPER_VALUE() {
		// Falls back to "0" when the field was never set.
		return !StringUtil.IsNullOrEmpty(c_OPER_VALUE) ? c_OPER_VALUE : "0";
	}

	public void setC_OPER_VALUE(String c_OPER_VALUE) {
		// Null or empty input becomes "0", and new BigInteger("0") then yields zero. Non-decimal
		// text throws NumberFormatException after c_OPER_VALUE is assigned, leaving n_OPER_VALUE
		// at its previous value.
		this.c_OPER_VALUE = !StringUtil.IsNullOrEmpty(c_OPER_VALUE) ? c_OPER_VALUE : "0";
		this.n_OPER_VALUE = new BigInteger(this.c_OPER_VALUE);
	}

    public String getFunRights() {
        return funRights;
    }

    public void setFunRights(String funRights) {
        this.funRights = funRights;
    }

    public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String cFUNCODE) {
		c_FUN_CODE = cFUNCODE;
	}

	public String getC_FUN_NAME() {
		return c_FUN_NAME;
	}

	public void setC_FUN_NAME(String cFUNNAME) {
		c_FUN_NAME = cFUNNAME;
	}

	public String getC_FUN_CODE_P() {
		return c_FUN_CODE_P;
	}

	public void setC_FUN_CODE_P(String cFUNCODEP) {
		c_FUN_CODE_P = cFUNCODEP;
	}

	public int getN_ORDER() {
		return n_ORDER;
	}

	public void setN_ORDER(int nORDER) {
		n_ORDER = nORDER;
	}

	public String getC_DV_STATE() {
		return c_DV_STATE;
	}

	public void setC_DV_STATE(String cDVSTATE) {
		c_DV_STATE = cDVSTATE;
	}

	public String getC_DV_FUN_LEVEL() {
		return c_DV_FUN_LEVEL;
	}

	public void setC_DV_FUN_LEVEL(String cDVFUNLEVEL) {
		c_DV_FUN_LEVEL = cDVFUNLEVEL;
	}

	public String getC_DV_FUN_TYPE() {
		return c_DV_FUN_TYPE;
	}

	public void setC_DV_FUN_TYPE(String cDVFUNTYPE) {
		c_DV_FUN_TYPE = cDVFUNTYPE;
	}

	public String getC_DV_FUN_CLS() {
		return c_DV_FUN_CLS;
	}

	public void setC_DV_FUN_CLS(String cDVFUNCLS) {
		c_DV_FUN_CLS = cDVFUNCLS;
	}

	public String getC_COMP_FILE() {
		return c_COMP_FILE;
	}

	public void setC_COMP_FILE(String cCOMPFILE) {
		c_COMP_FILE = cCOMPFILE;
	}

	public String getC_SRC_MARK() {
		return c_SRC_MARK;
	}

	public void setC_SRC_MARK(String cSRCMARK) {
		c_SRC_MARK = cSRCMARK;
	}

	public String getC_FUN_PARAMS() {
		return c_FUN_PARAMS;
	}

	public void setC_FUN_PARAMS(String cFUNPARAMS) {
		c_FUN_PARAMS = cFUNPARAMS;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public String getC_ICO_FILE() {
		return c_ICO_FILE;
	}

	public void setC_ICO_FILE(String cICOFILE) {
		c_ICO_FILE = cICOFILE;
	}

	public int getN_CHECK() {
		return n_CHECK;
	}

	public void setN_CHECK(int nCHECK) {
		n_CHECK = nCHECK;
	}

	public int getN_LOCK() {
		return n_LOCK;
	}

	public void setN_LOCK(int nLOCK) {
		n_LOCK = nLOCK;
	}

	public int getN_RECYCLE() {
		return n_RECYCLE;
	}

	public void setN_RECYCLE(int nRECYCLE) {
		n_RECYCLE = nRECYCLE;
	}

	public int getN_USER() {
		return n_USER;
	}

	public void setN_USER(int nUSER) {
		n_USER = nUSER;
	}

	

    /**
     * Public and handed out by getRights as the live list, so callers that add to it change this
     * object. setRights swaps in the caller's list itself.
     */
    public List<String> rights = new ArrayList<>();

    

    public List<String> getRights() {
		return rights;
	}

	public void setRights(List<String> rights) {
		this.rights = rights;
	}

	public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * Overwrites funRights instead of appending, so it acts like setFunRights; takeFunRights
     * returns the same field as getFunRights.
     */
    public void addFunRight(String funRights) {
        this.funRights = funRights;
    }

    public String takeFunRights() {
        return funRights;
    }
    
    public void setN_LEVEL(int n_LEVEL) {
		this.n_LEVEL = n_LEVEL;
	}
	
	public int getN_LEVEL() {
		return n_LEVEL;
	}

	public String getC_URLPATH() {
		return c_URLPATH;
	}

	public void setC_URLPATH(String c_URLPATH) {
		this.c_URLPATH = c_URLPATH;
	}

	public String getC_DV_MENU_CLS() {
		return c_DV_MENU_CLS;
	}

	public void setC_DV_MENU_CLS(String cDVMENUCLS) {
		c_DV_MENU_CLS = cDVMENUCLS;
	}

	public String getC_DV_SHOW_TYPE() {
		return c_DV_SHOW_TYPE;
	}

	public void setC_DV_SHOW_TYPE(String c_DV_SHOW_TYPE) {
		this.c_DV_SHOW_TYPE = c_DV_SHOW_TYPE;
	}
	
	public String getC_AUTH_ORG_CODE() {
		return c_AUTH_ORG_CODE;
	}

	public void setC_AUTH_ORG_CODE(String c_AUTH_ORG_CODE) {
		this.c_AUTH_ORG_CODE = c_AUTH_ORG_CODE;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// The exact-class check means a subclass instance never equals a SysFun. The code
		// comparison ignores case, so "F001" equals "f001".
		if (getClass() != obj.getClass()) {
			return false;
		}
		if (obj instanceof SysFun) {
			SysFun other = (SysFun) obj;
			return this.getC_FUN_CODE().equalsIgnoreCase(other.getC_FUN_CODE());
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Must stay in step with equals. Each character goes through toUpperCase then toLowerCase,
		// the same per-character folding equalsIgnoreCase uses, so codes that differ only in case
		// hash alike. For example, "Ab" and "aB" both give 31*97+98 = 3105.
		String code = getC_FUN_CODE();
		if (code == null) {
			// A null code hashes to 0 instead of throwing.
			return 0;
		}
		int h = 0;
		for (int i = 0; i < code.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
		}
		return h;
	}
}
