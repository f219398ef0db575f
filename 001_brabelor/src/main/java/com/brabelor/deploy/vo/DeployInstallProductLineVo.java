/*
 * Adds one target product line to the fields of BaseDeployInstallVo, so a single JSON body carries
 * every argument of the single-line install.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * IFastDeployAdmin.install(type, files, productLine) 的合并参数（单产品线）。
 */
@ControllerMixArgu
public class DeployInstallProductLineVo extends BaseDeployInstallVo {
	private ProductLine productLine;

	public ProductLine getProductLine() {
		return productLine;
	}

	public void setProductLine(ProductLine productLine) {
		this.productLine = productLine;
	}
}
