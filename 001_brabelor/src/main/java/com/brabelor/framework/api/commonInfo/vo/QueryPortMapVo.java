/*
 * Argument holder named as arguTypes for queryPortMap in IFastPortService; its two list properties
 * match that method's portCodes and productState argument names.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

@ControllerMixArgu
public class QueryPortMapVo {
	/**
	 * Both lists are kept by reference and are null until set.
	 */
	private List<String> portCodes;
	private List<String> productState;
	
    public List<String> getPortCodes() {
        return portCodes;
    }

    public void setPortCodes( List<String> portCodes ) {
        this.portCodes = portCodes;
    }

    public List<String> getProductState() {
        return productState;
    }

    public void setProductState( List<String> productState ) {
        this.productState = productState;
    }
	
}
