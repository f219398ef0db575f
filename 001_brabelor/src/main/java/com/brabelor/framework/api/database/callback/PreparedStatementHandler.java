/*
 * Callback that is handed a JDBC PreparedStatement and returns any Object; since execute declares
 * no SQLException, implementations must catch it themselves.
 */
package com.brabelor.framework.api.database.callback;

import java.sql.PreparedStatement;

public interface PreparedStatementHandler {
	Object execute(PreparedStatement ps);
}
