/*
 * Fixed framework message texts: E_ constants are used as they are, and F_ constants go through
 * bind.
 */
package com.brabelor.framework.i18n;

import java.text.MessageFormat;

/**
 * 框架内部的提示信息（数据库访问等）
 * <p>E_开头为直接使用的信息，F_开头带{0}占位符，需经bind填入参数。</p>
 */
public class Msg {

	public static final String E_CONN_GET = "获取数据库连接失败";

	public static final String E_CONN_EXECUTE = "执行SQL语句失败";

	public static final String E_CONN_COMMIT = "提交数据库事务失败";

	public static final String E_CONN_ROLLBACK = "回滚数据库事务失败";

	public static final String E_CONN_AUTO_COMMIT = "设置数据库连接自动提交失败";

	public static final String E_INIT_SQL_ARGS = "设置SQL语句参数失败";

	public static final String F_SET_PROPERTY = "设置属性[{0}]的值失败";

	/**
	 * 用binding替换message中的{0}占位符
	 */
	public static String bind(String message, Object binding) {
		// MessageFormat treats single quotes as quoting; bind(F_SET_PROPERTY, "name") yields
		// 设置属性[name]的值失败.
		return MessageFormat.format(message, binding);
	}
}
