/*
 * Callback that is handed a JDBC ResultSet and returns any Object; since execute declares no
 * SQLException, implementations must catch it themselves.
 */
package com.brabelor.framework.api.database.callback;

import java.sql.ResultSet;

public interface ResultSetHandler {
	Object execute(ResultSet rs);
}
