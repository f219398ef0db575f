/*
 * Spring Data MongoDB's Update under a project-local name, with no members added.
 */
package com.brabelor.nosql;

import org.springframework.data.mongodb.core.query.Update;

public class NoSqlUpdate extends Update {
	/*
	 * Update对象的封装。
	 */
}
