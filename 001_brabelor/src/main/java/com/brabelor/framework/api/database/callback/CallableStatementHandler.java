/*
 * Callback that is handed a JDBC CallableStatement and returns any Object; since execute declares
 * no SQLException, implementations must catch it themselves.
 */
package com.brabelor.framework.api.database.callback;

import java.sql.CallableStatement;

public interface CallableStatementHandler {
	Object execute(CallableStatement cs);
}
