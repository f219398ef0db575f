/*
 * Mutable holder for one operation message. infoGroup is fixed by the only constructor and has no
 * getter or setter, while the other fields start null and are set one at a time.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;
import java.util.Map;

/**
 * 操作信息：操作日志的标题、详细信息、子明细和操作结果
 */
public class BEN_INFO implements Serializable {

	private static final long serialVersionUID = -1187642301967034569L;

	/**
	 * 信息所属模块，如 YssCons._SYS_INFO
	 */
	private String infoGroup;

	/**
	 * 功能代码
	 */
	private String funCode;

	/**
	 * 处理信息（标题）
	 */
	private String memo;

	/**
	 * 详细信息
	 */
	private String detailMsg;

	/**
	 * 子明细，key 为子项，value 为明细
	 */
	private Map<String, String> detailChildMsg;

	/**
	 * 操作结果
	 */
	private String operRes;

	/**
	 * 操作类型
	 */
	private String operType;

	/**
	 * With no no-argument constructor, every instance must be created with its info group.
	 */
	public BEN_INFO(String infoGroup) {
		this.infoGroup = infoGroup;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDetailMsg() {
		return detailMsg;
	}

	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	/**
	 * Returns the stored map reference itself, so changes the caller makes to it are visible
	 * through this object.
	 */
	public Map<String, String> getDetailChildMsg() {
		return detailChildMsg;
	}

	public void setDetailChildMsg(Map<String, String> detailChildMsg) {
		this.detailChildMsg = detailChildMsg;
	}

	public String getOperRes() {
		return operRes;
	}

	public void setOperRes(String operRes) {
		this.operRes = operRes;
	}

	/**
	 * operType can be set but has no getter in this class.
	 */
	public void setOperType(String operType) {
		this.operType = operType;
	}
}
