/*
 * Contract for a business operation: configured through init and a message cache, then run with a
 * condition map returning a string.
 */
package com.brabelor.framework.api.mvc;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCache;

import java.util.HashMap;

public interface I_BusOperCtl {
	void init(Object... args);

	void setMsgCache(MsgCache msgCache);

	String doBusOper(HashMap<String, Object> cond) throws YssException;

}
