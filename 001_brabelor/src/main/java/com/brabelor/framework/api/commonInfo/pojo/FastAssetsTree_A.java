/*
 * Adds no members; all state comes from BasePojo.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 树型数据A类pojo（IFastAssetsTreeService、IFastPortService）
 */
public class FastAssetsTree_A extends BasePojo {

	/**
	 * Fixed stream id for serialization.
	 */
	private static final long serialVersionUID = 1L;

}
