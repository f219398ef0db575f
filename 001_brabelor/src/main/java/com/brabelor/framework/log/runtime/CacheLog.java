/*
 * Last-in, first-out store of Date values, so each pop returns the most recently pushed time.
 */
package com.brabelor.framework.log.runtime;

import java.util.Date;
import java.util.Stack;

class CacheLog{
	private Stack<Date> logStack = new Stack<Date>();
	public CacheLog(){
		
	}
	
	public void push(Date item){
		logStack.push(item);
	}
	
	public Date pop(){
		Date item = null;
		// Throws EmptyStackException when nothing is left.
		item = logStack.pop();
		// A null entry, which push accepts, comes back as the current time.
		if(item == null){
			item = new Date();
		}
		return item;
	}
}
