/*
 * Maps each trigger schedule kind to a fixed integer code. value() returns the code, and
 * valueOf(int) turns a code back into its constant.
 */
package com.brabelor.framework.api.task.pojo.trigger;

/**
 * 触发类型
 *
 */
public enum TriggerType {
	
	/**
	 * The codes are not in declaration order and skip 5 and 10, so ordinal() differs from value().
	 * For example, QUARTERLY has ordinal 5 but code 7, and YEAR has ordinal 6 but code 9.
	 */
	DayHour(0),		//日期
    DAILY(1),		//每天
    WEEKDAY(2),		//每工作
    WEEKLY(3),		//每周
    MONTHLY(4),		//每月
    QUARTERLY(7),	//季度财
    YEAR(9),    //固定年度
    CYCLE(6),  		//固定周期
    Minute(8),  	//分钟
    Second(11); 	//秒
    
    private int value; 
    TriggerType(int value) { 
         this.value = value; 
    } 
    
    public int value() { 
         return this.value; 
    } 
    
    /**
     * Looks a constant up by its integer code, not by its name. Because it takes an int, it sits
     * beside the enum's own valueOf(String) without replacing it.
     */
    public static TriggerType valueOf ( int value ) { 
        TriggerType t = null;

        switch (value) {

            case 0:
                t = DayHour;
                break;
            case 1:
                t = DAILY;
                break;
            case 2:
                t = WEEKDAY;
                break;
            case 3:
                t = WEEKLY;
                break;
            case 4:
                t = MONTHLY;
                break;
            case 6:
                t = CYCLE;
                break;
            case 7:
                t = QUARTERLY;
                break;
            case 8:
                t = Minute;
                break;
            case 9:
                t = YEAR;
                break;
            case 11:
                t = Second;
                break;

        }

        // A code with no case, such as 5, 10 or -1, leaves t null, so callers get null instead of
        // an exception.
        return t; 
    }

}
