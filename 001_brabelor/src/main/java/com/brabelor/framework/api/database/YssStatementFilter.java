/*
 * Druid filter callback that runs after a statement fails. It logs the SQL text, then the bound
 * parameter values joined by commas, together with the thrown error.
 */
package com.brabelor.framework.api.database;

import com.alibaba.druid.filter.FilterEventAdapter;
import com.alibaba.druid.proxy.jdbc.JdbcParameter;
import com.alibaba.druid.proxy.jdbc.StatementProxy;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

/**
 * 连接池语句过滤器：SQL执行出错时打印出错的SQL及其参数。
 */
public class YssStatementFilter extends FilterEventAdapter {

	private static Logger logger = LogManager.getLogger(YssStatementFilter.class);

	@Override
	protected void statement_executeErrorAfter(StatementProxy statement, String sql, Throwable error) {
		StringBuilder msg = new StringBuilder("执行SQL出错：").append(sql);
		int size = statement.getParametersSize();
		// When the statement has no parameters, the parameter line is left out entirely.
		if (size > 0) {
			msg.append("\n参数：");
			for (int i = 0; i < size; i++) {
				JdbcParameter param = statement.getParameter(i);
				if (i > 0) {
					msg.append(", ");
				}
				// An empty parameter slot is appended as the text "null". For example, values 'a',
				// missing, 3 print as "a, null, 3".
				msg.append(param == null ? null : param.getValue());
			}
		}
		logger.log(msg.toString(), error);
	}
}
