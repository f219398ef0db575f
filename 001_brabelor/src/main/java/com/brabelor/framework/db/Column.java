/*
 * Holds the description of one column as a mutable bean: its table, name, type, length, precision,
 * scale and nullability. The fields are filled through setters and read through getters, with no
 * validation and no state shared between instances.
 */
package com.brabelor.framework.db;

public class Column {
	/**
	 * 表名
	 */
	private String table_Name;
	
	/**
	 * 列名
	 */
	private String column_Name;
	
	/**
	 * 数据类型
	 */
	private String data_Type;
	
	/**
	 * 列长度
	 */
	private int data_Length;
	
	/**
	 * 数字精度
	 */
	private int data_Precision;
	
	/**
	 * 小数位数
	 */
	private int data_Scale;
	
	/**
	 * 是否可为空
	 */
	private boolean null_Able;
	
	/**
	 * Starts every field at an empty or zero value, so the string getters return "" rather than
	 * null, and the column reads as not nullable until a setter runs.
	 */
	public Column() {
		table_Name = "";
		column_Name = "";
		data_Type = "";
		data_Length = 0;
		data_Precision = 0;
		data_Scale = 0;
		null_Able = false;
	}
	
	public String getTable_Name() {
		return table_Name;
	}
	
	/**
	 * Stores the argument as given, null included, which replaces the empty-string default; the
	 * other setters likewise assign without checks.
	 */
	public void setTable_Name(String tableName) {
		this.table_Name = tableName;
	}
	
	public String getColumn_Name() {
		return column_Name;
	}
	
	public void setColumn_Name(String columnName) {
		this.column_Name = columnName;
	}
	
	public String getData_Type() {
		return data_Type;
	}
	
	public void setData_Type(String dataType) {
		this.data_Type = dataType;
	}
	
	public int getData_Length() {
		return data_Length;
	}
	
	public void setData_Length(int dataLength) {
		this.data_Length = dataLength;
	}
	
	public int getData_Precision() {
		return data_Precision;
	}
	
	public void setData_Precision(int dataPrecision) {
		this.data_Precision = dataPrecision;
	}
	
	public int getData_Scale() {
		return data_Scale;
	}
	
	public void setData_Scale(int dataScale) {
		this.data_Scale = dataScale;
	}
	
	public boolean isNull_Able() {
		return null_Able;
	}
	
	public void setNull_Able(boolean nullAble) {
		this.null_Able = nullAble;
	}
		
}
