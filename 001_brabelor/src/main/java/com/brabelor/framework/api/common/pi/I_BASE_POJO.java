/*
 * Declares the root contract for record pojos: the shared description, check-state and update
 * audit fields, plus ways to move data in and out. Data can be loaded from a JDBC ResultSet,
 * parsed from and built into a single string, or handled through a separate comm build/set group.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 基金的父节点接口。
 */
public abstract interface I_BASE_POJO {
	
	public abstract String getC_DESC() ;
	
	public abstract void setC_DESC(String cDESC) ;
	
	public abstract int getN_CHECK_STATE() ;
	
	public abstract void setN_CHECK_STATE(int nCHECKSTATE) ;
	
	public abstract String getC_CHECK_BY() ;
	
	public abstract void setC_CHECK_BY(String cCHECKBY) ;
	
	public abstract String getC_CHECK_TIME() ;
	
	public abstract void setC_CHECK_TIME(String cCHECKTIME) ;
	
	public abstract String getC_UPDATE_BY() ;
	
	public abstract void setC_UPDATE_BY(String cUPDATEBY) ;
	
	public abstract String getC_UPDATE_TIME() ;
	
	public abstract void setC_UPDATE_TIME(String cUPDATETIME) ;
	
	public abstract void parseRsToAttr(ResultSet rs) throws SQLException, YssException ;
	
	/**
	 * Unlike buildAttrToStr, this string parser declares YssException, so callers holding an
	 * I_BASE_POJO reference must handle it.
	 */
	public abstract void parseStrToAttr(String sAttrStr) throws YssException ;
	
	public abstract String buildAttrToStr();
	
	public abstract String buildComm();
	
	/**
	 * setComm is overloaded, with one form taking an int and the other taking no argument.
	 */
	public abstract void setComm(int Comm);
	
	public abstract void setComm();
	
}
