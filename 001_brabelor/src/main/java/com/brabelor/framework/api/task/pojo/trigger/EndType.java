/*
 * Names the three ways a trigger can end, each paired with an int code of 0, 1 or 2 that value()
 * returns and valueOf(int) maps back.
 */
package com.brabelor.framework.api.task.pojo.trigger;

/**
 * 终止类型
 * 从不、 次数、 日期
 */
public enum EndType {
	/**从不*/
	NEVER (0),
	/**次数*/
	COUNT (1),
	/**日期*/
	DATE (2);
	
	private int value; 
	private EndType(int value) {
		this.value = value;
	}
	public int value() {
		return this.value;
	}
	public static EndType valueOf(int value) {    // 手写的从int到enum的转换函数
		
		EndType type = null;
		
        switch (value) {   
        case 0:  
            type = NEVER;  
            break;   
        case 1:   
            type = COUNT;
            break;   
        case 2:   
            type = DATE;
            break;  
        // Any other code, such as 3 or -1, leaves type null, so callers get null rather than an
        // exception.
        default:   
            
        }   
        
        return type;   
    }  
}
