/*
 * Persists beans by reflection over their getters, either one at a time or as a JDBC batch, each
 * inside its own transaction on a connection taken from the pool. The single-bean insert builds
 * its column list from whichever getters return non-null, while the list insert binds every getter
 * against the fixed statement from buildInsertSql. Both reject beans with primitive-typed instance
 * fields before any SQL runs. The select and delete methods do no database work, and select
 * returns a new empty list.
 */
package com.brabelor.framework.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现entity的缺省实现.
 * 
 * @param <P>
 *            实体类型
 */
class BaseDao<P extends BaseBean> implements Dao<BaseBean> {

	/**
	 * Source of connections for both public inserts; each call takes one and releases it in its
	 * finally block.
	 */
	protected DbPool pool = null;

	/**
	 * The name resolver of the underline database.
	 */
	protected DBNameResolver dbNameResolver = null;

	/**
	 * The sql builder.
	 */
	protected SQLBuilder sqlbuilder = null;

	/**
	 * Constructor.
	 * 
	 * @param pool
	 *            the database connection pool.
	 * 
	 * @param sqlBuilder
	 *            the sql builder.
	 */
	public BaseDao(DbPool pool, SQLBuilder sqlBuilder) {
		this(pool, sqlBuilder, new DefaultDBNameResolver());
	}

	/**
	 * Constructor.
	 * 
	 * @param pool
	 *            the database connection pool.
	 * 
	 * @param builder
	 *            the sql builder.
	 * 
	 * @param dbNameResolver
	 *            the name resolver of the underline database.
	 */
	public BaseDao(DbPool pool, SQLBuilder builder,
			DBNameResolver dbNameResolver) {
		this.pool = pool;
		sqlbuilder = builder;
		this.dbNameResolver = dbNameResolver;
	}

	@Override
	public void insert(BaseBean t) throws Exception {
		Connection conn = null;
		// True only between switching off auto-commit and the successful commit, so endTransFinal
		// in finally is told whether a transaction is still open.
		boolean bTrans = false;
		try {
			conn = pool.getConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			this.insert(t, conn);
			conn.commit();

			// bTrans is true at this point, so auto-commit is switched back on before the flag is
			// cleared.
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new Exception("保存失败：" + ex.getMessage(), ex);
		} finally {
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * 用于插入对象
	 * 
	 * @param beanObject
	 *            需要插入数据库的实体对象
	 * @throws Exception
	 */
	protected void insert(BaseBean beanObject, Connection conn) throws Exception {
		// Commit, rollback and releasing conn are left to the caller; this overload closes only
		// its own statement.
		if (beanObject == null) {
			throw new SQLException("POjo实例不能为空");
		}
		Class<?> beanClass = beanObject.getClass();
		beanClass.cast(beanObject);
		Field[] fieldBean = beanClass.getDeclaredFields();
		// A primitive field is detected by its type's simple name starting with a lowercase
		// letter, as int or long do; static fields are exempt.
		for (int i = 0; i < fieldBean.length; i++) {
			if (!Modifier.isStatic(fieldBean[i].getModifiers())
					&& Character.isLowerCase(fieldBean[i].getType().getSimpleName()
					.charAt(0))) {
				throw new SQLException(beanObject.getClass().getSimpleName()
						+ "中的属性：" + fieldBean[i].getName() + "为原始数据类型"
						+ fieldBean[i].getType().getSimpleName()
						+ "。调用本方法要求Java Bean的所有属性用对象类型");
			}
		}
		// Only methods declared on the bean's own class are seen, so inherited getters contribute
		// no columns; both passes below walk this same array in the same order.
		Method[] beanAttrMethod = beanClass.getDeclaredMethods();
		// 拼接sql语句
		String sqlStr = "insert into "
				+ sqlbuilder.getTableName(dbNameResolver);

		String finalFieldName = "";
		String fieldValues = "";

		PreparedStatement pstmt = null;
		try {
			for (int i = 0; i < beanAttrMethod.length; i++) {
				String methodName = beanAttrMethod[i].getName();
				if (methodName.startsWith("get")) {
					Object invokeResult = beanAttrMethod[i]
							.invoke(beanObject);
					if (invokeResult != null) {
						// The column is the getter name minus "get": with getA returning "x", getB
						// null and getC 5, the SQL becomes insert into T (A,C) values (?,?) for
						// table T.
						String fieldName = methodName.substring(3,
								methodName.length());
						finalFieldName = finalFieldName + "," + fieldName;
						fieldValues = fieldValues + "?,";
					}
				}
			}

			// If every getter returned null, no column list is appended and the statement is only
			// insert into plus the table name.
			if (finalFieldName.length() > 0) {
				sqlStr = sqlStr + " (" + finalFieldName.substring(1)
						+ ") values ("
						+ fieldValues.substring(0, fieldValues.length() - 1)
						+ ")";
			}

			pstmt = conn.prepareStatement(sqlStr);
			int index = 1;
			// The second pass repeats the same non-null test in the same order, so each value
			// lands on the placeholder built for it; each getter is invoked again here.
			for (int i = 0; i < beanAttrMethod.length; i++) {
				String methodName = beanAttrMethod[i].getName();
				if (methodName.startsWith("get")) {
					Object invokeResult = beanAttrMethod[i]
							.invoke(beanObject);
					if (invokeResult != null) {
						pstmt.setObject(index++,
								beanAttrMethod[i].invoke(beanObject));
					}
				}
			}
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (pstmt != null)
				DbFun.closeStatementFinal(pstmt);
		}
	}

	/**
	 * The getters come from the first bean's class, so every element must be that class. Each bean
	 * binds every getter, a null one as NULL, in declared-method order, and these must line up with
	 * the placeholders of buildInsertSql.
	 */
	@Override
	public <P extends BaseBean> void insert(List<P> list)
			throws Exception {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement pstmt = null;
		try {
			conn = pool.getConnection();
			conn.setAutoCommit(trans);
			trans = true;

			// The check runs after the transaction has started, so a null or empty list still goes
			// through the cleanup in finally.
			if (list == null || list.size() == 0) {
				throw new SQLException("POjo实例不能为空");
			}

			// Only the first element is checked for primitive fields and supplies the getters, so
			// every element must share its class.
			Object beanObject = list.get(0);
			Class<?> beanClass = beanObject.getClass();
			beanClass.cast(beanObject);
			Field[] fieldBean = beanClass.getDeclaredFields();
			for (int i = 0; i < fieldBean.length; i++) {
				if (!Modifier.isStatic(fieldBean[i].getModifiers())
						&& Character.isLowerCase(fieldBean[i].getType()
						.getSimpleName().charAt(0))) {
					throw new SQLException(beanObject.getClass()
							.getSimpleName()
							+ "中的属性："
							+ fieldBean[i].getName()
							+ "为原始数据类型"
							+ fieldBean[i].getType().getSimpleName()
							+ "。调用本方法要求Java Bean的所有属性用对象类型");
				}
			}
			Method[] beanAttrMethod = beanClass.getDeclaredMethods();
			// 拼接sql语句
			pstmt = conn.prepareStatement(sqlbuilder
					.buildInsertSql(dbNameResolver));

			// One batch entry per bean, with the parameter index restarting at 1 for each.
			for (int j = 0; j < list.size(); j++) {
				beanObject = list.get(j);

				int index = 1;
				for (int i = 0; i < beanAttrMethod.length; i++) {
					String methodName = beanAttrMethod[i].getName();
					if (methodName.startsWith("get")) {
						Object invokeResult = beanAttrMethod[i]
								.invoke(beanObject);
						if (invokeResult != null) {
							pstmt.setObject(index++,
									beanAttrMethod[i].invoke(beanObject));
						} else {
							// the placeholders are fixed, so a null value still takes its own
							pstmt.setNull(index++, Types.VARCHAR);
						}
					}
				}
				pstmt.addBatch();
			}
			// All rows commit together; a failure while binding or executing the batch skips the
			// commit and leaves trans true for the cleanup.
			pstmt.executeBatch();
			conn.commit();

			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			throw new Exception("保存失败：" + ex.getMessage(), ex);
		} finally {
			// The statement is closed before the transaction is ended and the connection released.
			DbFun.closeStatementFinal(pstmt);
			DbFun.endTransFinal(conn, trans);
			DbFun.releaseConnection(conn);
		}
	}

	@Override
	public <S extends BaseBean> List<S> select(S whereEx)
			throws Exception {
		return new ArrayList<S>();
	}

	@Override
	public void delete(BaseBean t) throws Exception {
	}

	@Override
	public <S extends BaseBean> void delete(List<S> list)
			throws Exception {
	}
}
