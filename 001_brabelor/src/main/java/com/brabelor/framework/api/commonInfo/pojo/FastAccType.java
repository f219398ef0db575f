/*
 * Adds no members; all state comes from BasePojo.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 资产类型信息pojo（IFastAssetsService.getDataByCode按类型代码返回）
 */
public class FastAccType extends BasePojo {

	/**
	 * Fixed stream id for serialization.
	 */
	private static final long serialVersionUID = 1L;

}
