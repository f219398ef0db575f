/*
 * Holds a single process-wide message center. It can be set once; a second set throws, and reading
 * it before any set throws.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.msg.IMessageCenter;

public class MessageCenterFactory {
	private static IMessageCenter mc = null;
	public static void setMessageCenter(IMessageCenter mcc){
		if(mc==null){
			mc=mcc;
		}else{
			throw new RuntimeException("用户消息中心已经存在，不能再次实例化。");
		}
	}
	
	public static IMessageCenter getMessageCenter(){
		if(mc==null){
			throw new RuntimeException("未实例化用户消息中心");
		}
		return mc;
	}
	
}
