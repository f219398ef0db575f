/*
 * Declares the shared description, check-state and update audit fields as get/set pairs, plus a
 * method that fills them from a JDBC ResultSet. Pojos that need those fields implement it, and the
 * ResultSet load may fail with SQLException or YssException.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 申明Base_pojo中定义的几个字段。
 * 要用着几个字段的话，请在pojo实现该接口
 * 
 * 
 */
public interface IBasePojo {

	String	getC_DESC();

	void	setC_DESC(String cDESC);

	int getN_CHECK_STATE();

	void	setN_CHECK_STATE(int nCHECKSTATE);

	String getC_CHECK_BY();

	void	setC_CHECK_BY(String cCHECKBY);

	String getC_CHECK_TIME();

	void	setC_CHECK_TIME(String cCHECKTIME);

	String getC_UPDATE_BY();

	void	setC_UPDATE_BY(String cUPDATEBY);

	String getC_UPDATE_TIME();

	void	setC_UPDATE_TIME(String cUPDATETIME);

	void      parseRsToAttr(ResultSet rs) throws SQLException,YssException;
}
