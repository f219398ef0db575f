/*
 * Same shape as DeployInstallProductLineVo but holds a list, so one install request can target
 * several product lines. The list stays null if the body omits it.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * IFastDeployAdmin.install(type, files, productLineList) 的合并参数（多产品线）。
 */
@ControllerMixArgu
public class DeployInstallProductLinesVo extends BaseDeployInstallVo {
	private List<ProductLine> productLineList;

	public List<ProductLine> getProductLineList() {
		return productLineList;
	}

	public void setProductLineList(List<ProductLine> productLineList) {
		this.productLineList = productLineList;
	}
}
