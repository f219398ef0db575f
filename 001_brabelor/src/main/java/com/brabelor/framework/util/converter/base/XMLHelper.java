package com.brabelor.framework.util.converter.base;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML 辅助类：转 HTML 用的 DOM 文档由这里的 DocumentBuilderFactory 创建（POI 的 XMLHelper）。
 */
public class XMLHelper {

	/**
	 * @return 已禁止外部实体的 DocumentBuilderFactory
	 */
	public static DocumentBuilderFactory getDocumentBuilderFactory() {
		return org.apache.poi.util.XMLHelper.getDocumentBuilderFactory();
	}
}
