package com.brabelor.framework.model;

import java.io.Serializable;

/**
 * 排序规则，放在 Parameter / ResultDto 的 orderRules 列表中。
 */
public class OrderRule implements Serializable {

	private static final long serialVersionUID = 1L;

}
