/*
 * GeneralDao subclass that adds nothing and passes the pool and SQL builder straight to the parent
 * constructor.
 */
package com.brabelor.datacheck.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class CheckBaseDao extends GeneralDao
{
	 public CheckBaseDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		 super(dbPool,sqlBuilder);
	}
}
