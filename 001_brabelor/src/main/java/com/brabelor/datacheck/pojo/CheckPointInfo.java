/*
 * Mutable bean for one check point. It holds the point's ids and names, its owning data item, the
 * check type, the main table, the fields to check and the procedure to call. The table, field list
 * and procedure name start non-null, so callers can add fields or read the name without a null
 * check unless a setter passes null. checkItemId has a setter but no getter.
 */
package com.brabelor.datacheck.pojo;

import com.brabelor.datacheck.pojo.cfg.FieldInfo;
import com.brabelor.datacheck.pojo.cfg.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验具体项附属存储内容
 * @description：负责存储校验点实体
 */
public class CheckPointInfo {

	private String checkPointId;//校验点ID
	private String checkPointName;//校验点名字
	private String checkItemId;//所属数据项ID
	private String checkItemName;//所属数据项名字
	private String checkType;//校验类型
	private TableInfo tableInfo = new TableInfo();//校验主表
	private List<FieldInfo> fieldList = new ArrayList<FieldInfo>();//校验字段列表
	/**
	 * Empty by default, so a point with no procedure configured gives an empty name instead of
	 * null.
	 */
	private String produreName = "";//校验存储过程名字

	public String getCheckPointId() {
		return checkPointId;
	}
	public void setCheckPointId(String checkPointId) {
		this.checkPointId = checkPointId;
	}
	public String getCheckPointName() {
		return checkPointName;
	}
	public void setCheckPointName(String checkPointName) {
		this.checkPointName = checkPointName;
	}
	public void setCheckItemId(String checkItemId) {
		this.checkItemId = checkItemId;
	}
	public String getCheckItemName() {
		return checkItemName;
	}
	public void setCheckItemName(String checkItemName) {
		this.checkItemName = checkItemName;
	}
	public String getCheckType() {
		return checkType;
	}
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
	public TableInfo getTableInfo() {
		return tableInfo;
	}
	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}
	public List<FieldInfo> getFieldList() {
		return fieldList;
	}
	public void setFieldList(List<FieldInfo> fieldList) {
		this.fieldList = fieldList;
	}
	public String getProdureName() {
		return produreName;
	}
	public void setProdureName(String produreName) {
		this.produreName = produreName;
	}
}
