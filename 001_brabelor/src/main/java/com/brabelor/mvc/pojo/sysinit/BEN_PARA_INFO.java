/*
 * Serializable holder for one para element; it declares no data fields.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;

/**
 * 功能参数配置中的一个 para 元素
 */
public class BEN_PARA_INFO implements Serializable {

	private static final long serialVersionUID = 6280734153947291365L;

}
