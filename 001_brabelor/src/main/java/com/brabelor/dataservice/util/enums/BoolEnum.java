/*
 * Maps two constants to the lowercase strings that toString returns, so each prints as that text.
 */
package com.brabelor.dataservice.util.enums;

public enum BoolEnum {
	_true("true"),_false("false");
	private String value; 
	BoolEnum(String value){
		this.value = value;
	}
	@Override
	public String toString() {
		return value.toString();
	}
	
}
