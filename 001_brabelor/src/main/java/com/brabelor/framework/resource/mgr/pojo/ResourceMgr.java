/*
 * Holds one resource record as a ParamPojo: its codes and name, its type and leaf flag as strings,
 * an order number, virtual, local and physical paths, a storage object id, check details, and the
 * business keys shared with BusinessData and DocCheckData. It also holds a size and an error text.
 * Every member is a plain getter or setter except toString, which builds a one-line summary.
 */
package com.brabelor.framework.resource.mgr.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

/**
 * 资源信息Pojo
 * 
 */
public class ResourceMgr extends ParamPojo {

	/**
	 * Serialized ResourceMgr objects must carry this value; changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 416812467743990007L;

	private String c_VIRTUAL_CODE;

	/**
	 * A second virtual code kept alongside c_VIRTUAL_CODE; nothing in this class links or checks
	 * the two.
	 */
	private String c_VIRTUAL_CODE_P;

	private String c_NAME;

	private String c_DEFAULT;

	private String c_TYPE;

	/**
	 * A String, not a boolean, so any text may be stored and no value is treated as true here.
	 */
	private String c_LEAF;

	/**
	 * A primitive int, so an unset order reads 0, never null, and toString prints it as a number.
	 */
	private int n_ORDER;

	private String c_VIRTUAL_PATH;

	private String c_LOCAL_PATH;

	private String c_PHYSICAL_PATH;

	// 云存储主键串
	private String c_GRIDFS_OBJECT_ID;

	private String c_CHECK_BY;

	private String c_CHECK_TIME;

	/**
	 * Also an int, so an unset state cannot be told apart from an explicit 0.
	 */
	private int n_CHECK_STATE;

	private String c_DOCUMENT_TYPE_CODE;

	private String c_BUSINESS_TYPE;

	private String c_FUN_CODE;

	private String c_PORT_CODE;

	private String c_DATA_ID;

	private String c_DATA_TIME;

	/**
	 * Size is kept as text, and no parsing or unit is applied here.
	 */
	private String c_SIZE;

	/**
	 * errorInfo is not part of toString, so an error stored here does not show in the summary.
	 */
	private String errorInfo;

	/**
	 * These two start as empty strings, while every other String field is null until set.
	 */
	private String c_MKT_CODE = "";
	private String c_DT_CODE = "";

	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}

	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}

	public String getC_DT_CODE() {
		return c_DT_CODE;
	}

	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}

	public String getC_VIRTUAL_CODE() {
		return c_VIRTUAL_CODE;
	}

	public void setC_VIRTUAL_CODE(String c_VIRTUAL_CODE) {
		this.c_VIRTUAL_CODE = c_VIRTUAL_CODE;
	}

	public String getC_VIRTUAL_CODE_P() {
		return c_VIRTUAL_CODE_P;
	}

	public void setC_VIRTUAL_CODE_P(String c_VIRTUAL_CODE_P) {
		this.c_VIRTUAL_CODE_P = c_VIRTUAL_CODE_P;
	}

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_DEFAULT() {
		return c_DEFAULT;
	}

	public void setC_DEFAULT(String c_DEFAULT) {
		this.c_DEFAULT = c_DEFAULT;
	}

	public String getC_TYPE() {
		return c_TYPE;
	}

	public void setC_TYPE(String c_TYPE) {
		this.c_TYPE = c_TYPE;
	}

	public String getC_LEAF() {
		return c_LEAF;
	}

	public void setC_LEAF(String c_LEAF) {
		this.c_LEAF = c_LEAF;
	}

	public int getN_ORDER() {
		return n_ORDER;
	}

	public void setN_ORDER(int n_ORDER) {
		this.n_ORDER = n_ORDER;
	}

	public String getC_VIRTUAL_PATH() {
		return c_VIRTUAL_PATH;
	}

	public void setC_VIRTUAL_PATH(String c_VIRTUAL_PATH) {
		this.c_VIRTUAL_PATH = c_VIRTUAL_PATH;
	}

	public String getC_LOCAL_PATH() {
		return c_LOCAL_PATH;
	}

	public void setC_LOCAL_PATH(String c_LOCAL_PATH) {
		this.c_LOCAL_PATH = c_LOCAL_PATH;
	}

	public String getC_PHYSICAL_PATH() {
		return c_PHYSICAL_PATH;
	}

	public void setC_PHYSICAL_PATH(String c_PHYSICAL_PATH) {
		this.c_PHYSICAL_PATH = c_PHYSICAL_PATH;
	}

	public String getC_GRIDFS_OBJECT_ID() {
		return c_GRIDFS_OBJECT_ID;
	}

	public void setC_GRIDFS_OBJECT_ID(String c_GRIDFS_OBJECT_ID) {
		this.c_GRIDFS_OBJECT_ID = c_GRIDFS_OBJECT_ID;
	}

	public String getC_CHECK_BY() {
		return c_CHECK_BY;
	}

	public void setC_CHECK_BY(String c_CHECK_BY) {
		this.c_CHECK_BY = c_CHECK_BY;
	}

	public String getC_CHECK_TIME() {
		return c_CHECK_TIME;
	}

	public void setC_CHECK_TIME(String c_CHECK_TIME) {
		this.c_CHECK_TIME = c_CHECK_TIME;
	}

	public int getN_CHECK_STATE() {
		return n_CHECK_STATE;
	}

	public void setN_CHECK_STATE(int n_CHECK_STATE) {
		this.n_CHECK_STATE = n_CHECK_STATE;
	}

	public String getC_DOCUMENT_TYPE_CODE() {
		return c_DOCUMENT_TYPE_CODE;
	}

	public void setC_DOCUMENT_TYPE_CODE(String c_DOCUMENT_TYPE_CODE) {
		this.c_DOCUMENT_TYPE_CODE = c_DOCUMENT_TYPE_CODE;
	}

	public String getC_BUSINESS_TYPE() {
		return c_BUSINESS_TYPE;
	}

	public void setC_BUSINESS_TYPE(String c_BUSINESS_TYPE) {
		this.c_BUSINESS_TYPE = c_BUSINESS_TYPE;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_DATA_ID() {
		return c_DATA_ID;
	}

	public void setC_DATA_ID(String c_DATA_ID) {
		this.c_DATA_ID = c_DATA_ID;
	}

	public String getC_DATA_TIME() {
		return c_DATA_TIME;
	}

	public void setC_DATA_TIME(String c_DATA_TIME) {
		this.c_DATA_TIME = c_DATA_TIME;
	}

	public String getC_SIZE() {
		return c_SIZE;
	}

	public void setC_SIZE(String c_SIZE) {
		this.c_SIZE = c_SIZE;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	@Override
	public String toString() {
		// Prints the inherited id first, then the fields in declaration order, with null fields as
		// the text null. c_GRIDFS_OBJECT_ID, errorInfo, c_MKT_CODE and c_DT_CODE are left out. A
		// fresh object shows c_VIRTUAL_CODE=null and n_ORDER=0.
		return "ResourceMgr [id=" + this.getId() + ", c_VIRTUAL_CODE=" + c_VIRTUAL_CODE + ", c_VIRTUAL_CODE_P="
				+ c_VIRTUAL_CODE_P + ", c_NAME=" + c_NAME + ", c_DEFAULT=" + c_DEFAULT + ", c_TYPE=" + c_TYPE
				+ ", c_LEAF=" + c_LEAF + ", n_ORDER=" + n_ORDER + ", c_VIRTUAL_PATH=" + c_VIRTUAL_PATH
				+ ", c_LOCAL_PATH=" + c_LOCAL_PATH + ", c_PHYSICAL_PATH=" + c_PHYSICAL_PATH + ", c_CHECK_BY="
				+ c_CHECK_BY + ", c_CHECK_TIME=" + c_CHECK_TIME + ", n_CHECK_STATE=" + n_CHECK_STATE
				+ ", c_DOCUMENT_TYPE_CODE=" + c_DOCUMENT_TYPE_CODE + ", c_BUSINESS_TYPE=" + c_BUSINESS_TYPE
				+ ", c_FUN_CODE=" + c_FUN_CODE + ", c_PORT_CODE=" + c_PORT_CODE + ", c_DATA_ID=" + c_DATA_ID
				+ ", c_DATA_TIME=" + c_DATA_TIME + ", c_SIZE=" + c_SIZE + "]";
	}
}
