/*
 * Holds one deploy metadata entry together with a grouped flag, exposed through plain getter and
 * setter pairs that read and replace each field.
 */
package com.brabelor.deploy.pojo.manager;

import com.brabelor.deploy.pojo.FastDeployMetaInfo;

public class FastDeployShowInfo {

	private FastDeployMetaInfo metaInfo;
	
	private boolean isGrouped;

	public FastDeployMetaInfo getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(FastDeployMetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}

	public boolean isGrouped() {
		return isGrouped;
	}

	public void setGrouped(boolean isGrouped) {
		this.isGrouped = isGrouped;
	}
	
	
	
}
