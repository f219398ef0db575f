/*
 * Mutable row extending AuditableParamPojo that ties a data item (code, name, parent code, type)
 * to a user and a post. It also carries a source number, an operation type, a signature value and
 * a replace id. Three post-code lists track current, audited and old posts. Unlike the string
 * fields, which start null, these lists start empty, so callers can add to them without a null
 * check unless a setter has put null in.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.ArrayList;
import java.util.List;

public class UserPostDataVo extends AuditableParamPojo{
	/**
	 * Fixed serialization id; changing it makes rows serialized under the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1968635410582691972L;

	private String c_DATA_CODE;

	private String c_DATA_NAME;

	private String c_DATA_CODE_P;

	private String c_DATA_TYPE;

	private String c_USER_CODE;

	/**
	 * Primitive with an explicit default of 0, so unlike the string fields it can never be null.
	 */
	private int n_SOURCE = 0;

	private String c_POST_CODE;

	private String c_POST_NAME;
	
	private String oPER_TYPE;
	//签名值
	private String n_SignVal;
	private String replaceId;
	
	/**
	 * Each instance gets its own fresh ArrayList here; the setters below swap in the caller's list
	 * as given, which may be null.
	 */
	private List<String> postList = new ArrayList<String>();
	
	private List<String> auditedPostList = new ArrayList<String>();
	
	private List<String> oldPostList = new ArrayList<String>();

	public String getC_DATA_CODE() {
		return c_DATA_CODE;
	}

	public void setC_DATA_CODE(String c_DATA_CODE) {
		this.c_DATA_CODE = c_DATA_CODE;
	}

	public String getC_DATA_NAME() {
		return c_DATA_NAME;
	}

	public void setC_DATA_NAME(String c_DATA_NAME) {
		this.c_DATA_NAME = c_DATA_NAME;
	}

	public String getC_DATA_CODE_P() {
		return c_DATA_CODE_P;
	}

	public void setC_DATA_CODE_P(String c_DATA_CODE_P) {
		this.c_DATA_CODE_P = c_DATA_CODE_P;
	}

	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String c_DATA_TYPE) {
		this.c_DATA_TYPE = c_DATA_TYPE;
	}

	public String getC_POST_NAME() {
		return c_POST_NAME;
	}

	public void setC_POST_NAME(String c_POST_NAME) {
		this.c_POST_NAME = c_POST_NAME;
	}

	public String getC_USER_CODE() {
		return c_USER_CODE;
	}

	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}

	public List<String> getPostList() {
		return postList;
	}

	public void setPostList(List<String> postList) {
		this.postList = postList;
	}

	public List<String> getAuditedPostList() {
		return auditedPostList;
	}

	public void setAuditedPostList(List<String> auditedPostList) {
		this.auditedPostList = auditedPostList;
	}

	public List<String> getOldPostList() {
		return oldPostList;
	}

	public void setOldPostList(List<String> oldPostList) {
		this.oldPostList = oldPostList;
	}

	public String getC_POST_CODE() {
		return c_POST_CODE;
	}

	public void setC_POST_CODE(String c_POST_CODE) {
		this.c_POST_CODE = c_POST_CODE;
	}

	public int getN_SOURCE() {
		return n_SOURCE;
	}

	public void setN_SOURCE(int n_SOURCE) {
		this.n_SOURCE = n_SOURCE;
	}

	/**
	 * The accessor keeps the field's lower-case first letter, giving getoPER_TYPE rather than
	 * getOPER_TYPE; callers must use this exact name.
	 */
	public String getoPER_TYPE() {
		return oPER_TYPE;
	}

	public void setoPER_TYPE(String oPER_TYPE) {
		this.oPER_TYPE = oPER_TYPE;
	}

	public String getN_SignVal() {
		return n_SignVal;
	}

	public void setN_SignVal(String n_SignVal) {
		this.n_SignVal = n_SignVal;
	}

	public String getReplaceId() {
		return replaceId;
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;
	}
}
