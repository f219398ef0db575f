package com.brabelor.framework.api.util;

/**
 * 常用词汇常量
 */
public class VocabularyConsts {

	/**
	 * 空格
	 */
	public static final String Blank = " ";

}
