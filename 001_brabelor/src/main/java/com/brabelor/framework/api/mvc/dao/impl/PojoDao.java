/*
 * Reads, updates and deletes rows of the table named by the SQLBuilder, keyed on the column mapped
 * from the bean property id, building the SQL from the pojo's property descriptors. Each method
 * that takes a Connection works inside the caller's transaction and closes only its own statement.
 * Its counterpart without one takes a connection from loadNewConnection, turns auto-commit off,
 * delegates, commits, restores auto-commit and releases the connection. selectById reads on a
 * fresh connection with no transaction. Failures raised inside the try blocks reach the caller as
 * DataAccessException.
 */
package com.brabelor.framework.api.mvc.dao.impl;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.IPojoDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.SysUtil;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * <br>
 * 按主键(id)操作POJO的持久化实现：查询、更新、删除，
 * 不带连接的方法自开事务，带连接的方法加入调用方的事务
 */
public class PojoDao extends DaoImpl implements IPojoDao {

	public PojoDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	public PojoDao(DbPool pool, SQLBuilder builder, DBNameResolver dbNameResolver) {
		super(pool, builder, dbNameResolver);
	}

	/**
	 * 根据主键查询，没有记录时返回null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends BasePojo> T selectById(T pojo) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			if (pojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			// Descriptors whose type Class is assignable to, such as Class itself or Object, are
			// skipped, which keeps the bean's class property out of the column list. The same
			// array later drives mapping the row back into a bean.
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(pojo);
			StringBuffer showFields = new StringBuffer();
			for (PropertyDescriptor prop : proDescriptors) {
				if (prop.getPropertyType().isAssignableFrom(Class.class))
					continue;
				buildFieldByCommaQuery(showFields, prop, pojo);
			}
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ");
			// Trims one trailing character from what the field loop appended before the column
			// list is closed.
			sqlBuffer.append(showFields.substring(0, showFields.length() - 1));
			sqlBuffer.append(" from ");
			// The table comes from the SQLBuilder alone, not from the pojo's class, so this DAO
			// reads one table. The key column is the one mapped from property id.
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" where ");
			sqlBuffer.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			sqlBuffer.append(" = ?");

			// Statement, result set and connection are all closed or released in finally, on
			// success and on failure alike.
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			pstmt.setString(1, pojo.getId());
			rs = pstmt.executeQuery();
			T result = null;
			// Only the first matching row is mapped. With no match the result stays null, and a
			// null pojo comes back wrapped as DataAccessException.
			if (rs.next()) {
				ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
				result = (T) rsTools.ResultToBean(rs, pojo.getClass(), proDescriptors);
			}
			return result;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 按主键更新
	 */
	@Override
	public <T extends BasePojo> void updateById(T pojo) throws DataAccessException {
		Connection conn = null;
		// 事务进行中标志，finally中据此结束事务
		boolean bTrans = false;
		try {
			if (pojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			// The flag is still false here, so this call turns auto-commit off. The flag becomes
			// true once the transaction is open.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			updateById(pojo, conn);
			conn.commit();
			// Now the flag is true, so auto-commit is switched back on before the flag is cleared.
			// If anything threw between the two calls, the flag stays true when endTransFinal
			// runs.
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 按主键批量更新，整个列表一个事务
	 */
	@Override
	public <T extends BasePojo> void updateById(List<T> pojos) throws DataAccessException {
		Connection conn = null;
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			// One transaction covers the whole list: updateByIds runs every pojo on this
			// connection, so a failure on any element skips the commit. A null list fails inside
			// the try and is wrapped.
			updateByIds(pojos, conn);
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 按主键删除
	 */
	@Override
	public <T extends BasePojo> void deleteById(T pojo) throws DataAccessException {
		Connection conn = null;
		boolean bTrans = false;
		try {
			if (pojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			deleteById(pojo, conn);
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 按主键批量删除，整个列表一个事务
	 */
	@Override
	public <T extends BasePojo> void deleteById(List<T> pojos) throws DataAccessException {
		Connection conn = null;
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			// Every delete goes through one JDBC batch on this connection and is committed
			// together.
			deleteByIds(pojos, conn);
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 按主键更新，使用调用方的连接和事务。
	 * 空值属性、id和primeKey不更新；有效期实例先处理前后记录的有效期。
	 */
	@Override
	public <T extends BasePojo> void updateById(T pojo, Connection con) throws DataAccessException {
		PreparedStatement pstmt = null;
		try {
			// Effective-dated instances are cast to ParamPojo, so an IEffectivable that is not a
			// ParamPojo fails with a wrapped ClassCastException.
			if (pojo instanceof IEffectivable) {
				ParamPojo paramPojo = (ParamPojo) pojo;
				// 生效日期为空或晚于失效日期
				if (paramPojo.getStartUseDate() == null || (paramPojo.getEndUseDate() != null
						&& paramPojo.getStartUseDate().after(paramPojo.getEndUseDate()))) {
					// after is strict, so equal start and end dates pass, while a start one day
					// past the end is rejected. A null end date is accepted as open-ended.
					throw new InvalidDataException("Invalid Date Data While oper UpdateById ! ");
				}
				// A new AutoDateProc on the caller's connection is stored in the autDateProc
				// field. effectiveData then runs with the Edit group before the row itself is
				// written.
				autDateProc = new AutoDateProc(dbNameResolver, sqlbuilder, con);
				autDateProc.effectiveData(paramPojo, CheckFuncGroup.Edit.toString());
			}
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(pojo);
			StringBuffer sets = new StringBuffer();
			for (PropertyDescriptor prop : proDescriptors) {
				// isUpdateField is applied to the same array in the same order here and in the
				// binding loop below, which keeps each placeholder lined up with its value.
				if (isUpdateField(prop)) {
					buildFieldByEqual(sets, prop, pojo);
					buildWildcardsByComma(sets, prop, pojo);
				}
			}
			// An empty set clause means no property added a fragment, so no update statement is
			// prepared.
			if (sets.length() == 0) {
				throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
			}
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("update ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" set ");
			sqlBuffer.append(sets.substring(0, sets.length() - 1));
			sqlBuffer.append(" where ");
			sqlBuffer.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			sqlBuffer.append(" = ?");

			pstmt = con.prepareStatement(sqlBuffer.toString());
			// 参数顺序与set子句的拼装顺序一致，id在最后
			int index = 1;
			for (PropertyDescriptor prop : proDescriptors) {
				if (isUpdateField(prop)) {
					// setFieldsValue returns the next free index. If it advances by one per field,
					// two updated fields leave index 3 for the id.
					index = setFieldsValue(prop, pojo, index, pstmt);
				}
			}
			// A null or empty id stops the call before executeUpdate, so no update runs without a
			// key value.
			if (pojo.getId() == null || "".equals(pojo.getId())) {
				throw new InvalidParametersException("id不能为空");
			}
			pstmt.setString(index, pojo.getId());
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
		}
	}

	/**
	 * 按主键批量更新，使用调用方的连接和事务
	 */
	@Override
	public <T extends BasePojo> void updateByIds(List<T> pojos, Connection con) throws DataAccessException {
		// Each pojo gets its own statement through updateById. The first failure ends the loop,
		// and earlier updates stay in the caller's transaction for the caller to commit or roll
		// back.
		for (T pojo : pojos) {
			updateById(pojo, con);
		}
	}

	/**
	 * 按主键删除，使用调用方的连接和事务
	 */
	@Override
	public <T extends BasePojo> void deleteById(T pojo, Connection con) throws DataAccessException {
		PreparedStatement pstmt = null;
		try {
			if (pojo.getId() == null || "".equals(pojo.getId())) {
				throw new InvalidParametersException("id不能为空");
			}
			// The SQL comes from buildDeleteByIdSql, the same text deleteByIds batches.
			pstmt = con.prepareStatement(buildDeleteByIdSql());
			pstmt.setString(1, pojo.getId());
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
		}
	}

	/**
	 * 按主键批量删除，使用调用方的连接和事务
	 */
	@Override
	public <T extends BasePojo> void deleteByIds(List<T> pojos, Connection con) throws DataAccessException {
		PreparedStatement pstmt = null;
		try {
			// One prepared statement is reused for every id, each bound and added as a batch
			// entry. A null or empty id anywhere throws before executeBatch, so addBatch has only
			// queued the earlier ids and none of them are sent.
			pstmt = con.prepareStatement(buildDeleteByIdSql());
			for (T pojo : pojos) {
				if (pojo.getId() == null || "".equals(pojo.getId())) {
					throw new InvalidParametersException("id不能为空");
				}
				pstmt.setString(1, pojo.getId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
		}
	}

	/**
	 * 按主键更新时参与set子句的属性：基础类型，且不是id和primeKey
	 */
	private boolean isUpdateField(PropertyDescriptor prop) {
		// isAssignableFrom is true for Class and its supertypes such as Object, so Object-typed
		// properties are excluded along with the class property.
		if (prop.getPropertyType().isAssignableFrom(Class.class))
			return false;
		// Names are compared ignoring case, so properties named ID or primekey are also kept out
		// of the set clause.
		if ("id".equalsIgnoreCase(prop.getName()) || "primeKey".equalsIgnoreCase(prop.getName()))
			return false;
		// Only types accepted by SysUtil.isBaseType reach the set clause; other properties are
		// neither written nor bound.
		return SysUtil.isBaseType(prop.getPropertyType());
	}

	/**
	 * Builds the single-row delete shared by deleteById and deleteByIds, keyed on the column
	 * mapped from property id.
	 */
	private String buildDeleteByIdSql() {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("delete from ");
		sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
		sqlBuffer.append(" where ");
		sqlBuffer.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
		sqlBuffer.append(" = ?");
		return sqlBuffer.toString();
	}
}
