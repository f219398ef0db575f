/*
 * Holder pairing a schema code with a Group; both fields start null and are read and written only
 * through the getters and setters.
 */
package com.brabelor.deploy.vo;

import com.brabelor.deploy.pojo.manager.Group;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class AddDeployGroupVo {
	private String schemaCode;
	private Group group;
	public String getSchemaCode() {
		return schemaCode;
	}
	public void setSchemaCode(String schemaCode) {
		this.schemaCode = schemaCode;
	}
	public Group getGroup() {
		return group;
	}
	public void setGroup(Group group) {
		this.group = group;
	}

}
