/*
 * Callback that is handed a JDBC Connection and returns any Object; since execute declares no
 * SQLException, implementations must catch it themselves.
 */
package com.brabelor.framework.api.database.callback;

import java.sql.Connection;

public interface ConnectionHandler {
	Object execute(Connection conn);
}
