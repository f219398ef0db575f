/*
 * Enumerates the task rule kinds; each constant carries a text value equal to its name, and
 * toString returns that value.
 */
package com.brabelor.framework.api.task.pojo.auto;

public  enum TaskRuleType {
	
	DayHour("DayHour"),Day("Day"),Week("Week"), Month("Month"), Minute("Minute"),Disposable("Disposable") ,Year("Year");
	
	private String v;
	
	TaskRuleType(String v) {
		this.v = v;
	}
	
	@Override
    public String toString() { 
        return v.toString();
    } 

}
