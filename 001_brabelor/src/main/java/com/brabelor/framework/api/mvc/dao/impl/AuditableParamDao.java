/*
 * Data access for records that carry an audit state: it changes a record's audit state, operator
 * and audit date by id, and it selects or deletes every row with a given audit state. Each public
 * single-record method opens a new connection, turns auto-commit off and calls the overload that
 * takes a connection, then commits; endTransFinal and releaseConnection in finally handle the end
 * state. SQL text is built by reflection over the pojo's bean properties, with table and column
 * names from sqlbuilder and dbNameResolver. For IEffectivable records, AutoDateProc runs on the
 * same connection before the update, so both share one transaction.
 */
package com.brabelor.framework.api.mvc.dao.impl;

import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.IAuditDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.DateUtil;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于审核状态的DAO
 */

public class AuditableParamDao extends ParamDao implements IAuditDao {
	/**
	 * Passes its own DBNameResolver to ParamDao; the SQL in this class reads table and column
	 * names through the inherited dbNameResolver.
	 */
	public AuditableParamDao(DbPool pool, SQLBuilder builder, DBNameResolver dbNameResolver) {
		super(pool, builder, dbNameResolver);
	}

	/**
	 * Leaves dbNameResolver to whatever the two-argument ParamDao constructor sets.
	 */
	public AuditableParamDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 反审核
	 *
	 * @param auditableParamPojo
	 * @throws DataAccessException
	 */
	public <T extends AuditableParamPojo> void antiAudit(T auditableParamPojo, Connection conn) throws DataAccessException {
	}

	@Override
	public <T extends AuditableParamPojo> void antiAudit(T auditableParamPojo) throws DataAccessException {
		Connection conn = null;
		// 事务进行中标志，finally中据此结束事务
		boolean bTrans = false;
		try {
			// The null check sits inside try, so the InvalidParametersException reaches callers
			// wrapped in DataAccessException.
			if (auditableParamPojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			// bTrans is still false here, so this turns auto-commit off; the flag becomes true
			// only afterwards, so if unAuditById or commit throws, finally is told a transaction
			// is open.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			unAuditById(auditableParamPojo, conn);

			conn.commit();
			// bTrans is true at this point, so auto-commit is turned back on; the flag is then
			// cleared, and finally sees no open transaction.
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("反审核失败：" + ex.getMessage(), ex);
		} finally {
			// Runs on success and on failure; the flag says whether the transaction was left
			// unfinished before the connection goes back.
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 审核
	 *
	 * @param auditableParamPojo
	 * @throws DataAccessException
	 */
	public <T extends AuditableParamPojo> void audit(T auditableParamPojo, Connection conn) throws DataAccessException {
	}

	@Override
	public <T extends AuditableParamPojo> void audit(T auditableParamPojo) throws DataAccessException {
		Connection conn = null;
		// 事务进行中标志，finally中据此结束事务
		boolean bTrans = false;
		try {
			if (auditableParamPojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}

			conn = loadNewConnection();
			// Same sequence as antiAudit: the flag turns auto-commit off, then marks the
			// transaction as open until commit succeeds.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			auditById(auditableParamPojo, conn);

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("审核失败：" + ex.getMessage(), ex);
		} finally {
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 按照审核状态删除
	 *
	 * @param auditableParamPojo
	 * @throws DataAccessException
	 */
	@Override
	public <T extends AuditableParamPojo> void deleteByState(T auditableParamPojo) throws DataAccessException {
		Connection conn = null;
		// 事务进行中标志，finally中据此结束事务
		boolean bTrans = false;
		try {
			if (auditableParamPojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}

			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			// Deletes every row whose audit state equals the pojo's auditState, not only the
			// pojo's own row.
			deleteByState(auditableParamPojo, conn);

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 按照审核状态查询
	 *
	 * @param auditableParamPojo
	 * @return
	 * @throws DataAccessException
	 */
	@Override
	public <T extends AuditableParamPojo> List<T> selectByState(T auditableParamPojo) throws DataAccessException {
		List<T> list = new ArrayList<T>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			if (auditableParamPojo == null) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}

			// Adds one column per bean property, each followed by a separator; the last character
			// is cut off below, so "a,b," becomes "a,b". If no property adds anything,
			// substring(0, -1) throws and the error comes back as DataAccessException.
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(auditableParamPojo);
			StringBuffer showFields = new StringBuffer();
			for (PropertyDescriptor prop : proDescriptors) {
				buildFieldByComma(showFields, prop, auditableParamPojo);
			}

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ");
			sqlBuffer.append(showFields.substring(0, showFields.length() - 1));
			sqlBuffer.append(" from ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));

			// The pojo class must have a readable and writable auditState property, or this
			// constructor throws and nothing is queried.
			PropertyDescriptor prop = new PropertyDescriptor("auditState", auditableParamPojo.getClass());
			String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
			sqlBuffer.append(" where ");
			sqlBuffer.append(columnName);
			sqlBuffer.append("=");
			sqlBuffer.append("?");

			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sqlBuffer.toString());

			// The filter value is the pojo's own current auditState; a null value is rejected
			// before the query runs.
			Object value = prop.getReadMethod().invoke(auditableParamPojo);
			if (value == null) {
				throw new InvalidParametersException("创建人不能为空");
			}
			pstmt.setObject(1, value);
			rs = pstmt.executeQuery();
			// Each row becomes a new instance of the argument's runtime class, made with its
			// no-arg constructor. Every property is set from the column mapped to its name, so
			// every property needs a setter and a matching column in the result.
			while (rs.next()) {
				@SuppressWarnings("unchecked")
				Class<T> clazz = (Class<T>) auditableParamPojo.getClass();
				clazz.cast(auditableParamPojo);
				T t = clazz.newInstance();
				proDescriptors = getPropertyDescriptors(auditableParamPojo);
				for (int i = 0; i < proDescriptors.length; i++) {
					prop = proDescriptors[i];
					String name = prop.getName();
					columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, name);
					prop.getWriteMethod().invoke(t, rs.getObject(columnName));
				}
				list.add(t);
			}
			// An empty list is returned when no row matches.
			return list;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 审核
	 *
	 * @param basePojo
	 * @param conn
	 * @throws DataAccessException
	 */
	@Override
	public <T extends BasePojo> void auditById(T basePojo, Connection conn) throws DataAccessException {
		PreparedStatement pstmt = null;
		try {
			// For IEffectivable records, effectiveData runs with the Audit group on the caller's
			// connection, so it commits or fails together with this update; the record must also
			// be a ParamPojo. The autDateProc field is replaced on every call.
			if (basePojo instanceof IEffectivable) {
				this.autDateProc = new AutoDateProc(dbNameResolver, sqlbuilder, conn);
				this.autDateProc.effectiveData((ParamPojo) basePojo, CheckFuncGroup.Audit.toString());
			}

			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(basePojo);
			StringBuffer sets = new StringBuffer();
			// Only auditState, auditDate and operator, matched case-insensitively, go into the SET
			// list; each one adds its assignment through the two helpers, and the trailing
			// separator is cut at 245.
			for (PropertyDescriptor prop : proDescriptors) {
				if ("auditState".equalsIgnoreCase(prop.getName()) || "auditDate".equalsIgnoreCase(prop.getName())
						|| "operator".equalsIgnoreCase(prop.getName())) {
					// 只更新审核状态、审核时间和操作人
					buildFieldByEqual(sets, prop, basePojo);
					buildWildcardsByComma(sets, prop, basePojo);
				}
			}

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("update ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" set ");
			// If none of the three properties produced text, no statement is prepared and
			// InvalidDataException is thrown instead.
			if (sets.length() > 0) {
				sqlBuffer.append(sets.substring(0, sets.length() - 1));

				// id属性一定要有
				PropertyDescriptor prop = new PropertyDescriptor("id", basePojo.getClass());
				String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
				sqlBuffer.append(" where ");
				sqlBuffer.append(columnName);
				sqlBuffer.append("=");
				sqlBuffer.append("?");

				pstmt = conn.prepareStatement(sqlBuffer.toString());

				// Binds values in the same order of the same descriptor array that built the SET
				// list; setFieldsValue returns the next free index. If all three are bound at 1, 2
				// and 3, the id goes to 4.
				int index = 1;
				for (int i = 0; i < proDescriptors.length; i++) {
					PropertyDescriptor dataprop = proDescriptors[i];
					if ("auditState".equalsIgnoreCase(dataprop.getName())
							|| "auditDate".equalsIgnoreCase(dataprop.getName())
							|| "operator".equalsIgnoreCase(dataprop.getName())) {
						index = this.setFieldsValue(dataprop, basePojo, index, pstmt);
					}
				}
				// The id is read only after the statement is prepared; a null id throws before
				// anything runs, and finally still closes the statement.
				Object value = prop.getReadMethod().invoke(basePojo);
				if (value == null) {
					throw new InvalidParametersException("id不能为空");
				}
				pstmt.setObject(index, value);
				pstmt.executeUpdate();
			} else {
				throw new InvalidDataException(basePojo.getClass().toString() + "的实例没有属性值");
			}
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			// Only the statement is closed here; the caller owns the connection and the commit.
			this.closeStatementFinal(pstmt);
		}
	}

	/**
	 * 反审核
	 *
	 * @param basePojo
	 * @param conn
	 * @throws DataAccessException
	 */
	@Override
	public <T extends BasePojo> void unAuditById(T basePojo, Connection conn) throws DataAccessException {
		PreparedStatement pstmt = null;
		try {
			// Mirrors auditById, except that IEffectivable records go through inEffectiveDate,
			// which takes no function group.
			if (basePojo instanceof IEffectivable) {
				this.autDateProc = new AutoDateProc(dbNameResolver, sqlbuilder, conn);
				this.autDateProc.inEffectiveDate((ParamPojo) basePojo);
			}

			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(basePojo);
			StringBuffer sets = new StringBuffer();
			for (PropertyDescriptor prop : proDescriptors) {
				if ("auditState".equalsIgnoreCase(prop.getName()) || "auditDate".equalsIgnoreCase(prop.getName())
						|| "operator".equalsIgnoreCase(prop.getName())) {
					// 只更新审核状态、审核时间和操作人
					buildFieldByEqual(sets, prop, basePojo);
					buildWildcardsByComma(sets, prop, basePojo);
				}
			}

			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("update ");
			sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" set ");
			if (sets.length() > 0) {
				sqlBuffer.append(sets.substring(0, sets.length() - 1));

				// id属性一定要有
				PropertyDescriptor prop = new PropertyDescriptor("id", basePojo.getClass());
				String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
				sqlBuffer.append(" where ");
				sqlBuffer.append(columnName);
				sqlBuffer.append("=");
				sqlBuffer.append("?");

				pstmt = conn.prepareStatement(sqlBuffer.toString());

				int index = 1;
				for (int i = 0; i < proDescriptors.length; i++) {
					PropertyDescriptor dataprop = proDescriptors[i];
					if ("auditState".equalsIgnoreCase(dataprop.getName())
							|| "auditDate".equalsIgnoreCase(dataprop.getName())
							|| "operator".equalsIgnoreCase(dataprop.getName())) {
						index = this.setFieldsValue(dataprop, basePojo, index, pstmt);
					}
				}
				Object value = prop.getReadMethod().invoke(basePojo);
				if (value == null) {
					throw new InvalidParametersException("id不能为空");
				}
				pstmt.setObject(index, value);
				pstmt.executeUpdate();
			} else {
				throw new InvalidDataException(basePojo.getClass().toString() + "的实例没有属性值");
			}
		} catch (Exception ex) {
			throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
		} finally {
			// As in auditById, the caller's connection stays open and uncommitted.
			this.closeStatementFinal(pstmt);
		}
	}

	@Override
	public void auditById(List<BasePojo> pojoList, int auditState) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer buf = new StringBuffer();
		// 事务进行中标志，finally中据此结束事务
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			// One fixed UPDATE with four placeholders, in the order state, operator, audit date,
			// id; it is prepared once and reused for every record.
			buf.append(" UPDATE ");
			buf.append(sqlbuilder.getTableName(dbNameResolver));
			buf.append(" SET ").append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "auditState"));
			buf.append(" = ?, ");
			buf.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "operator"));
			buf.append(" = ?, ");
			buf.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "auditDate"));
			buf.append(" = ? ");
			buf.append(" WHERE ").append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			buf.append(" = ? ");

			pstmt = conn.prepareStatement(buf.toString());
			for (BasePojo pojo : pojoList) {
				// Every element must be an AuditableParamPojo; any other BasePojo throws
				// ClassCastException, and the records already updated are not committed.
				AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
				// Stamps the current time onto the pojo itself, so callers see the new audit date
				// afterwards; every row gets the same auditState argument.
				auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				pstmt.setInt(1, auditState);
				pstmt.setString(2, auditPojo.getOperator());
				pstmt.setString(3, auditPojo.getAuditDate());
				pstmt.setString(4, auditPojo.getId());
				// Runs one update per record, and all of them commit together below; an empty list
				// prepares the statement, runs nothing and commits.
				pstmt.executeUpdate();
			}
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			// On failure, endTransFinal is called with the flag forced to true before the error is
			// wrapped; finally then calls it again with the current bTrans.
			this.endTransFinal(conn, true);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.endTransFinal(conn, bTrans);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 按照审核状态删除
	 *
	 * @param auditableParamPojo
	 * @param conn
	 * @throws DataAccessException
	 */
	@Override
	public <T extends AuditableParamPojo> void deleteByState(T auditableParamPojo, Connection conn) throws DataAccessException {
		PreparedStatement pstmt = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("delete from ");
			sql.append(sqlbuilder.getTableName(dbNameResolver));

			// Builds DELETE ... WHERE auditState column = ?, so the pojo's id plays no part in
			// which rows go.
			PropertyDescriptor prop = new PropertyDescriptor("auditState", auditableParamPojo.getClass());
			String columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
			sql.append(" where ");
			sql.append(columnName);
			sql.append("=");
			sql.append("?");

			// A null state is rejected before any statement exists, so finally has nothing to
			// close.
			Object value = prop.getReadMethod().invoke(auditableParamPojo);
			if (value == null) {
				throw new InvalidParametersException("审核状态不能为空");
			}

			pstmt = conn.prepareStatement(sql.toString());
			// Logs the SQL text with its placeholder; the bound state value is not in the log.
			logger.debug(sql.toString());
			pstmt.setObject(1, value);
			pstmt.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			// The connection is left open; the overload without a connection commits and releases
			// it.
			this.closeStatementFinal(pstmt);
		}
	}

}
