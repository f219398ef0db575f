/*
 * Adds no members; all state comes from BasePojo.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 组合托管机构pojo（IFastPortOrgService.queryTrusteeByPorts）
 */
public class FastPortOrg extends BasePojo {

	/**
	 * Fixed stream id for serialization.
	 */
	private static final long serialVersionUID = 1L;

}
