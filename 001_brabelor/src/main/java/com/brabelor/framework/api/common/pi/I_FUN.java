/*
 * Declares a record extending I_BASE_POJO with a C_FUN_CODE, its C_FUN_CODE_P companion and a
 * previous code, plus name, classification, state, component, icon, parameter and source-mark
 * strings. It also carries an int order and several int N_ flags, and redeclares the string and
 * ResultSet conversions.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 功能的接口。
 */
public abstract interface I_FUN extends I_BASE_POJO
{

	public abstract String getOldFunCode();

	public abstract void setOldFunCode(String oldFunCode);

	public abstract String getC_COMP_FILE();

	public abstract void setC_COMP_FILE(String cCOMPFILE);

	/**
	 * These C_DESC accessors repeat the inherited I_BASE_POJO signatures exactly, so one
	 * implementation satisfies both declarations.
	 */
	public abstract String getC_DESC();

	public abstract void setC_DESC(String cDESC);

	public abstract String getC_DV_FUN_CLS();

	public abstract void setC_DV_FUN_CLS(String cDVFUNCLS);

	public abstract String getC_DV_FUN_LEVEL();

	public abstract void setC_DV_FUN_LEVEL(String cDVFUNLEVEL);

	public abstract String getC_DV_FUN_TYPE();

	public abstract void setC_DV_FUN_TYPE(String cDVFUNTYPE);

	public abstract String getC_DV_STATE();

	public abstract void setC_DV_STATE(String cDVSTATE);

	public abstract String getC_FUN_CODE();

	public abstract void setC_FUN_CODE(String cFUNCODE);

	public abstract String getC_FUN_CODE_P();

	public abstract void setC_FUN_CODE_P(String cFUNCODEP);

	public abstract String getC_FUN_NAME();

	public abstract void setC_FUN_NAME(String cFUNNAME);

	public abstract String getC_FUN_PARAMS();

	public abstract void setC_FUN_PARAMS(String cFUNPARAMS);

	public abstract String getC_ICO_FILE();

	public abstract void setC_ICO_FILE(String cICOFILE);

	public abstract String getC_SRC_MARK();

	public abstract void setC_SRC_MARK(String cSRCMARK);

	/**
	 * N_ORDER and the N_ members below are int, while every C_ member in this interface is a
	 * String.
	 */
	public abstract int getN_ORDER();

	public abstract void setN_ORDER(int nORDER);

	/**
	 * setYssAsscia is write-only here: no matching getter is declared in this interface or in
	 * I_BASE_POJO.
	 */
	public abstract void setYssAsscia(String yssasscia);

	public abstract int getN_LEVEL();

	public abstract void setN_LEVEL(int level);

	public abstract int getN_CHECK();

	public abstract void setN_CHECK(int check);

	public abstract int getN_LOCK();

	public abstract void setN_LOCK(int lock);

	public abstract int getN_RECYCLE();

	public abstract void setN_RECYCLE(int recycle);

	public abstract int getN_USER();

	public abstract void setN_USER(int user);

	/**
	 * Declared without the throws YssException clause of the I_BASE_POJO version, so calls made
	 * through an I_FUN reference need not handle it.
	 */
	public abstract void parseStrToAttr(String string);

	public abstract String buildAttrToStr();

	public abstract void parseRsToAttr(ResultSet rs) throws SQLException,
			YssException;

}
