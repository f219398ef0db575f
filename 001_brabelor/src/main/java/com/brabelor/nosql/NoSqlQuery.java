/*
 * Subclasses Spring Data's Query without changes, giving its two constructors this package's type.
 */
package com.brabelor.nosql;

import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Query;

public class NoSqlQuery extends Query{

	public NoSqlQuery(CriteriaDefinition criteriaDefinition) {
		super(criteriaDefinition);
	}

	public NoSqlQuery() {
		super();
	}

}
