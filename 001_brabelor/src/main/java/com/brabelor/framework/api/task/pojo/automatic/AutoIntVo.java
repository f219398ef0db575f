/*
 * Bean that holds a code, a name and a parent code, with getters and setters over BasePojo.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoIntVo extends BasePojo{

	private static final long serialVersionUID = 6353995376492339839L;
	private String autoIntCode;
	private String autoIntName;
	/**
	 * Defaults to the literal "[root]", so an instance whose parent is never set reports that
	 * marker instead of null.
	 */
	private String autoIntPCode="[root]";
	public String getAutoIntCode() {
		return autoIntCode;
	}
	public void setAutoIntCode(String autoIntCode) {
		this.autoIntCode = autoIntCode;
	}
	public String getAutoIntName() {
		return autoIntName;
	}
	public void setAutoIntName(String autoIntName) {
		this.autoIntName = autoIntName;
	}
	public String getAutoIntPCode() {
		return autoIntPCode;
	}
	public void setAutoIntPCode(String autoIntPCode) {
		this.autoIntPCode = autoIntPCode;
	}	
}
