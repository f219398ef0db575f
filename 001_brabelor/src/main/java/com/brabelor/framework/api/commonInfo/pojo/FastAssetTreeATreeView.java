/*
 * Adds no members of its own; all state comes from BasePojo.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 资产树A-B类视图pojo（IFastAssetsTreeService.getTreeViewDataList）
 */
public class FastAssetTreeATreeView extends BasePojo {

	/**
	 * Fixed stream id for serialization.
	 */
	private static final long serialVersionUID = 1L;

}
