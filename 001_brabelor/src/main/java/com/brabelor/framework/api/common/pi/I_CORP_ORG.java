/*
 * Declares a record extending I_BASE_POJO with a C_CORP_ORG_CODE, its C_CORP_ORG_CODE_P companion,
 * a name, a data type and a previous code kept in OldC_CORP_ORG_CODE. The string and ResultSet
 * conversions are redeclared.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 组合群管理。
 */

public abstract interface I_CORP_ORG extends I_BASE_POJO
{

	public abstract String getC_DATA_TYPE();

	public abstract void setC_DATA_TYPE(String cDATATYPE);

	public abstract String getOldC_CORP_ORG_CODE();

	public abstract void setOldC_CORP_ORG_CODE(String oldC_CORP_ORG_CODE);

	public abstract String getC_CORP_ORG_CODE();

	public abstract void setC_CORP_ORG_CODE(String c_CORP_ORG_CODE);

	public abstract String getC_CORP_ORG_CODE_P();

	public abstract void setC_CORP_ORG_CODE_P(String c_CORP_ORG_CODE_P);

	public abstract String getC_CORP_ORG_NAME();

	public abstract void setC_CORP_ORG_NAME(String c_CORP_ORG_NAME);

	public abstract String getC_DESC();

	public abstract void setC_DESC(String c_DESC);

	/**
	 * Redeclared without the throws YssException clause of the I_BASE_POJO version, so calls made
	 * through an I_CORP_ORG reference need not handle it.
	 */
	public abstract void parseStrToAttr(String string);

	public abstract String buildAttrToStr();

	public abstract void parseRsToAttr(ResultSet rs) throws SQLException,
			YssException;
}
