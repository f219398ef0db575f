/*
 * Plain data holder for one error message: code, fun and type strings, a string-to-string args
 * map, a menu id, an info group and a priority flag. Each is read and written through a getter and
 * setter pair with no checks, and setArgs keeps the map it is given.
 */
package com.brabelor.framework.api.exception.pojo;

import java.util.Map;

public class ErrorMessage {
	private String code;

	private String fun;

	private String type;

	private Map<String, String> args;

	private String menuId;

	/**
	 * The field isPriority is exposed as the bean property priority through isPriority() and
	 * setPriority().
	 */
	private boolean isPriority;

	private String infoGroup;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getArgs() {
		return args;
	}

	public void setArgs(Map<String, String> args) {
		this.args = args;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public boolean isPriority() {
		return isPriority;
	}

	public void setPriority(boolean isPriority) {
		this.isPriority = isPriority;
	}

	public String getInfoGroup() {
		return infoGroup;
	}

	public void setInfoGroup(String infoGroup) {
		this.infoGroup = infoGroup;
	}
}
