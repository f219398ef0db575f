/*
 * Declares a record extending I_BASE_POJO with a post code, a C_POST_CODE_P companion code, a name
 * and a data type, and redeclares the string and ResultSet conversions.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 管理岗位类型的信息。
 */

public abstract interface I_POST_USER extends I_BASE_POJO
{

	public abstract String getC_POST_CODE();

	public abstract void setC_POST_CODE(String cPOSTCODE);

	public abstract String getC_POST_NAME();

	public abstract void setC_POST_NAME(String cPOSTNAME);

	public abstract String getC_POST_CODE_P();

	public abstract void setC_POST_CODE_P(String cPOSTCODEP);

	public abstract String getC_DATA_TYPE();

	public abstract void setC_DATA_TYPE(String cDATATYPE);

	/**
	 * Declared without the throws YssException of the I_BASE_POJO version, so I_POST_USER callers
	 * need not handle it.
	 */
	public abstract void parseStrToAttr(String string);

	public abstract String buildAttrToStr();

	public abstract void parseRsToAttr(ResultSet rs) throws SQLException,
			YssException;
}
