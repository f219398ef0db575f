/*
 * Holds one operation-log record as plain fields with getters and setters, implementing
 * IOperLogPojo on top of BasePojo. Most string fields start as empty strings, so a fresh record
 * returns "" rather than null for them; the log date, start and end times and the child list start
 * as null. DV code and operation type read and write one shared field, and the child list is kept
 * by reference rather than copied.
 */
package com.brabelor.framework.log;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;
import java.util.List;

public class OperLog extends BasePojo implements IOperLogPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty-string defaults mean getters on an unset record return ""; a caller that checks only
	 * for null will treat these fields as set.
	 */
	private String c_FUN_CODE = "";
    private String c_SHOW_FUN_CODE = "";
	private String c_FUN_CODE_P = "";      //c_FUN_CODE_P 父窗口（上级）的funcode
	private String c_USER_CODE = "";
	private String c_CONTENT = "";

	private String iD_S_OPER_LOG = "";
	private String c_LOG_TIME = "";       //操作日志时间
	/**
	 * Unlike c_LOG_TIME, which is a string, the log date is a Date and starts as null.
	 */
	private Date d_LOG_DATE;

	private String c_IP = "";
	private String c_MAC = "";
	private String c_DETAIL = "";
	private String c_CLIENT_NAME = "";

	private String c_OPER_TYPE = "";

	private String c_RESULT = "";

	/**
	 * The child list and the start and end times have no default, so their getters return null
	 * until a setter is called.
	 */
	private List<IOperLogChildPojo> childs;
	private String c_Start_Time;
	private String c_End_Time;
	private String c_CLASS_NAME = "";
	private String c_METHOD_NAME = "";
	private String c_OPER_DATA_ID = "";
	private String c_OPER_DATA_CLASS = "";

	@Override
	public String getC_Start_Time() {
		return c_Start_Time;
	}

	@Override
	public void setC_Start_Time(String c_Start_Time) {
		this.c_Start_Time = c_Start_Time;
	}

	@Override
	public String getC_End_Time() {
		return c_End_Time;
	}

	@Override
	public void setC_End_Time(String c_End_Time) {
		this.c_End_Time = c_End_Time;
	}

	public String getC_FUN_CODE()
	{
		return this.c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE)
	{
		this.c_FUN_CODE = c_FUN_CODE;
	}

	public String getC_FUN_CODE_P()
	{
		return this.c_FUN_CODE_P;
	}

	public void setC_FUN_CODE_P(String c_FUN_CODE_P)
	{
		this.c_FUN_CODE_P = c_FUN_CODE_P;
	}

	public String getC_USER_CODE()
	{
		return this.c_USER_CODE;
	}
	public void setC_USER_CODE(String c_USER_CODE)
	{
		this.c_USER_CODE = c_USER_CODE;
	}

	public String getC_CONTENT()
	{
		return this.c_CONTENT;
	}

	public void setC_CONTENT(String c_CONTENT)
	{
		this.c_CONTENT = c_CONTENT;	 
	}

	public String getID_S_OPER_LOG()
	{
		return this.iD_S_OPER_LOG;	 
	}

	public void setID_S_OPER_LOG(String iD_S_OPER_LOG)
	{
		this.iD_S_OPER_LOG = iD_S_OPER_LOG;	 
	}

	public String getC_LOG_TIME()
	{
		return this.c_LOG_TIME;	 
	}

	public void setC_LOG_TIME(String c_LOG_TIME)
	{
		 this.c_LOG_TIME = c_LOG_TIME;	 
	}

	public String getC_IP()
	{
		return this.c_IP;	 
	}

	public void setC_IP(String c_IP)
	{
		 this.c_IP = c_IP;	 
	}

	public String getC_MAC()
	{
		return this.c_MAC;	 
	}

	public void setC_MAC(String c_MAC)
	{
		this.c_MAC = c_MAC;	 
	}

	public String getC_DETAIL()
	{
		return this.c_DETAIL;	 
	}

	public void setC_DETAIL(String c_DETAIL)
	{
		this.c_DETAIL = c_DETAIL;	 
	}

	public String getC_CLIENT_NAME()
	{
		return this.c_CLIENT_NAME;	 
	}

	public void setC_CLIENT_NAME(String c_CLIENT_NAME)
	{
		this.c_CLIENT_NAME = c_CLIENT_NAME;	 
	}

	/**
	 * Shares its field with the DV code accessors below.
	 */
	public String getC_OPER_TYPE() {
		return c_OPER_TYPE;
	}

	public void setC_OPER_TYPE(String c_OPER_TYPE) {
		this.c_OPER_TYPE = c_OPER_TYPE;
	}
	
	/**
	 * Reads c_OPER_TYPE, not a field of its own: after setC_OPER_TYPE("add"), getC_DV_CODE()
	 * returns "add", and the reverse holds for setC_DV_CODE.
	 */
	public String getC_DV_CODE() {
		return c_OPER_TYPE;
	}

	public void setC_DV_CODE(String c_OPER_TYPE) {
		this.c_OPER_TYPE = c_OPER_TYPE;
	}

	public String getC_RESULT() {
		return c_RESULT;
	}

	public void setC_RESULT(String c_RESULT) {
		this.c_RESULT = c_RESULT;
	}

	@Override
	public Date getD_LOG_DATE() {
		return d_LOG_DATE;
	}

	@Override
	public void setD_LOG_DATE(Date d_LOG_DATE) {
		this.d_LOG_DATE = d_LOG_DATE;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up in
	 * this record, and getChilds hands back that same list.
	 */
	public void setChilds(List<IOperLogChildPojo> childs) {
		this.childs = childs;
	}

	public List<IOperLogChildPojo> getChilds() {
		return this.childs;
	}

	@Override
	public String getC_CLASS_NAME() {
		return c_CLASS_NAME;
	}

	@Override
	public void setC_CLASS_NAME(String c_CLASS_NAME) {
		this.c_CLASS_NAME = c_CLASS_NAME;
	}

	@Override
	public String getC_METHOD_NAME() {
		return c_METHOD_NAME;
	}

	@Override
	public void setC_METHOD_NAME(String c_METHOD_NAME) {
		this.c_METHOD_NAME = c_METHOD_NAME;
	}

	@Override
	public String getC_OPER_DATA_ID() {
		return c_OPER_DATA_ID;
	}

	@Override
	public void setC_OPER_DATA_ID(String c_OPER_DATA_ID) {
		this.c_OPER_DATA_ID = c_OPER_DATA_ID;
	}

	@Override
	public String getC_SHOW_FUN_CODE() {
		return c_SHOW_FUN_CODE;
	}

	@Override
	public void setC_SHOW_FUN_CODE(String c_SHOW_FUN_CODE) {
		this.c_SHOW_FUN_CODE = c_SHOW_FUN_CODE;
	}

	@Override
	public String getC_OPER_DATA_CLASS() {
		return c_OPER_DATA_CLASS;
	}

	@Override
	public void setC_OPER_DATA_CLASS(String c_OPER_DATA_CLASS) {
		this.c_OPER_DATA_CLASS = c_OPER_DATA_CLASS;
	}

}
