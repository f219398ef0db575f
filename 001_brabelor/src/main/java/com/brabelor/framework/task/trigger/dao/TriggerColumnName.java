/*
 * Maps each trigger property to its database column; toString yields the column name, for example
 * startOn gives D_START.
 */
package com.brabelor.framework.task.trigger.dao;

public enum TriggerColumnName
{
	id("C_TRIGGER_ID"),
	taskDesc("C_TASK_ID"),
	type("N_TYPE"),
	repeatEvery("N_REPEAT"),
	repeatOn("C_REPEAT"),
	startOn("D_START"),
	endType("N_ENDTYPE"),
	endOn("C_END");
	
	private String value	= null;
	TriggerColumnName(String value){this.value	= value;}
	
	@Override
	public String toString(){return value.toString();}
}
