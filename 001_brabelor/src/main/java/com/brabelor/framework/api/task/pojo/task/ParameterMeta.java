/*
 * Describes one parameter definition of a task item. It links back to its owning TaskItem and
 * holds key, code, type and name as text. All fields start null and are set through plain
 * accessors.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

/**
 * 任务项的参数元项，id对应C_PARAM_ID
 */
public class ParameterMeta extends BasePojo {

	private static final long serialVersionUID = 8120419337560296433L;

	/**
	 * 所属任务项 C_ITEM_ID
	 */
	private TaskItem item = null;

	/**
	 * C_KEY
	 */
	private String key = null;

	/**
	 * C_CODE
	 */
	private String code = null;

	/**
	 * C_TYPE
	 */
	private String type = null;

	/**
	 * C_NAME
	 */
	private String name = null;

	/**
	 * Returns the owning item object itself rather than its id, so changes made through it reach
	 * the shared TaskItem.
	 */
	public TaskItem getItem() {
		return item;
	}

	public void setItem(TaskItem item) {
		this.item = item;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
