/*
 * Runs paraMap-driven queries against the table of the injected SQLBuilder, with optional
 * state-display wrapping, advanced filters, paging and recycle-table variants, plus upsert,
 * recycle save and clear, and stored procedure calls. The key list from getParaName drives both
 * the SQL the builder generates and the order in which setConditionValues binds values, so both
 * must see the same list. The final SQL nests wrappers around the condition SQL, first the
 * advanced filter and then paging, and binds the condition values first and the advanced values
 * after them. Every list query clears and refills pojoListMapKey, an instance field holding the
 * distinct values of each property from the last result.
 */
package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.advance.search.admin.AdminColumnRelaOperType;
import com.brabelor.framework.advance.search.admin.AdminOperType;
import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.impl.AuditableParamDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.mvc.pojo.sysinit.HeadKey;

import java.beans.PropertyDescriptor;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * 通用DAO：在审核DAO之上提供按条件(paraMap)查询、分页、高级查询、回收站、
 * 覆盖写入和存储过程调用。条件SQL由各业务的SQLBuilder按条件名列表生成。
 */
public class GeneralDao extends AuditableParamDao {

	/**
	 * 当前功能的安全数据设置
	 */
	protected SafeData safeData;

	/**
	 * 最近一次查询结果中各属性(大写属性名)出现过的值，供字典转换使用
	 */
	private HashMap<String, List<String>> pojoListMapKey = new HashMap<String, List<String>>();

	public GeneralDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	public GeneralDao(DbPool pool, SQLBuilder builder, DBNameResolver dbNameResolver) {
		super(pool, builder, dbNameResolver);
	}

	/**
	 * 按条件查询数据（不分页）
	 * 
	 * @param paraMap 查询条件
	 * @param clazz 结果对象的class
	 * @return 结果集
	 */
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			// The same paraNameList goes to the builder and to queryPojoList, so placeholder order
			// and binding order stay aligned; the condition SQL is passed twice because here it is
			// also the final SQL.
			String conditionSql = buildShowStateSql(sqlbuilder.getQueryConditionSql(paraNameList));
			return queryPojoList(conditionSql, conditionSql, paraNameList, paraMap, null, clazz, false);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 高级查询（不分页）：条件SQL的结果再按高级查询条件过滤
	 */
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz,
			List<AdvanceSearchPojo> advFilterList) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			String conditionSql = buildShowStateSql(sqlbuilder.getQueryConditionSql(paraNameList));
			List<Object> advValues = new ArrayList<Object>();
			// buildAdvanceSql fills advValues in placeholder order; a null or empty filter list
			// returns the SQL unchanged and adds no values.
			String sql = buildAdvanceSql(conditionSql, advFilterList, advValues);
			return queryPojoList(sql, conditionSql, paraNameList, paraMap, advValues, clazz, false);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 按条件分页查询数据
	 * 
	 * @param paraMap 查询条件
	 * @param page 分页信息
	 * @param clazz 结果对象的class
	 * @return 当前页的结果集
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			String conditionSql = buildShowStateSql(sqlbuilder.getQueryConditionSql(paraNameList));
			String sql = buildPagingSql(conditionSql, page);
			return queryPojoList(sql, conditionSql, paraNameList, paraMap, null, clazz, true);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 高级查询（分页）
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz,
			List<AdvanceSearchPojo> advFilterList) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			String conditionSql = buildShowStateSql(sqlbuilder.getQueryConditionSql(paraNameList));
			List<Object> advValues = new ArrayList<Object>();
			// Paging wraps the filtered SQL rather than the reverse, so filters apply before rows
			// are split into pages, while the bare condition SQL is still passed so its values are
			// bound first.
			String sql = buildPagingSql(buildAdvanceSql(conditionSql, advFilterList, advValues), page);
			return queryPojoList(sql, conditionSql, paraNameList, paraMap, advValues, clazz, true);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 按条件查询总记录数
	 * <p>
	 * 需要按状态显示(showState)时，统计包装后的条件查询的行数，否则使用SQLBuilder的计数语句
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			String conditionSql = null;
			String sql = null;
			// This test is true exactly when buildShowStateSql would rewrite the SQL; only then is
			// the rewritten query counted as a subquery, and otherwise the builder's own count SQL
			// is used as is.
			if (showState != null && (showState.isShow() || showState.getIsPlm())) {
				conditionSql = buildShowStateSql(sqlbuilder.getQueryConditionSql(paraNameList));
				sql = "select count(*) from (" + conditionSql + ") cnt";
			} else {
				conditionSql = sqlbuilder.getQueryConditionCountSql(paraNameList);
				sql = conditionSql;
			}
			return queryCount(sql, conditionSql, paraNameList, paraMap, null);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 高级查询的总记录数，与不分页的高级查询条件一致
	 * 
	 * @param headKeyList 当前功能的表头
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap, List<AdvanceSearchPojo> advFilterList,
			List<HeadKey> headKeyList) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			String conditionSql = buildShowStateSql(sqlbuilder.getQueryConditionSql(paraNameList));
			List<Object> advValues = new ArrayList<Object>();
			// The count wraps the same filtered SQL as the unpaged advanced query, so the list and
			// the total apply the same conditions.
			String sql = "select count(*) from (" + buildAdvanceSql(conditionSql, advFilterList, advValues) + ") cnt";
			return queryCount(sql, conditionSql, paraNameList, paraMap, advValues);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 按条件分页查询回收站数据：条件SQL中的表名换成回收站表名
	 */
	public List<BasePojo> queryByConditionRecyclePage(HashMap<String, Object> paraMap, PageInation page,
			Class<?> clazz) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			// String.replace swaps every occurrence of the main table name, so the same conditions
			// run against the recycle table; state-display wrapping is not applied to recycle
			// queries.
			String conditionSql = sqlbuilder.getQueryConditionSql(paraNameList).replace(
					sqlbuilder.getTableName(dbNameResolver), sqlbuilder.getRecycleTableName(dbNameResolver));
			String sql = buildPagingSql(conditionSql, page);
			return queryPojoList(sql, conditionSql, paraNameList, paraMap, null, clazz, true);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 按条件查询回收站数据的总记录数
	 */
	public int queryByConditionRecycleCount(HashMap<String, Object> paraMap) {
		try {
			List<String> paraNameList = getParaName(paraMap);
			String sql = sqlbuilder.getQueryConditionCountSql(paraNameList).replace(
					sqlbuilder.getTableName(dbNameResolver), sqlbuilder.getRecycleTableName(dbNameResolver));
			// With no wrapper, the count SQL also serves as the condition SQL used for binding.
			return queryCount(sql, sql, paraNameList, paraMap, null);
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 按ID查询
	 * 
	 * @param ids 以逗号分隔的ID串，可以逗号结尾
	 * @param clazz 结果对象的class
	 * @return 结果集
	 */
	@SuppressWarnings("unchecked")
	public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {
		List<K> dataList = new ArrayList<K>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			K pojo = (K) clazz.newInstance();
			PropertyDescriptor[] proDescriptors = getPropertyDescriptors(pojo);
			StringBuffer fieldNames = new StringBuffer();
			for (PropertyDescriptor prop : proDescriptors) {
				// Properties of type Class and the c_USER_PWD property are never selected.
				if (prop.getPropertyType().isAssignableFrom(Class.class) || "c_USER_PWD".equals(prop.getName())) {
					continue;
				}
				buildFieldByCommaQuery(fieldNames, prop, pojo);
			}
			// An empty column list would produce invalid SQL, so the method fails early; the catch
			// below wraps the InvalidDataException in DataAccessException.
			if (fieldNames.length() == 0) {
				throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
			}
			StringUtil.delLastSplitMark(fieldNames, ",");

			// String.split drops trailing empty strings, so "a,b," yields two ids and two
			// placeholders, which is why a trailing comma is allowed.
			String[] idArr = ids.split(",");
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ").append(fieldNames);
			sqlBuffer.append(" from ").append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" where ").append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			sqlBuffer.append(" in (");
			for (int i = 0; i < idArr.length; i++) {
				sqlBuffer.append(i > 0 ? ",?" : "?");
			}
			sqlBuffer.append(")");

			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			for (int i = 0; i < idArr.length; i++) {
				pstmt.setString(i + 1, idArr[i]);
			}
			rs = pstmt.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			// Cleared before reading, so the map holds values from this result only.
			pojoListMapKey.clear();
			while (rs.next()) {
				// Each row becomes a new instance of clazz, and getConvertKey records its values
				// using the descriptors read from the probe instance above.
				K t = (K) setResultSet(rsTools, rs, clazz);
				getConvertKey(proDescriptors, t);
				dataList.add(t);
			}
			return dataList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据id查询指定属性的值
	 * 
	 * @param fieldNames 属性名列表
	 * @param id 主键
	 * @return 属性名与值的映射，没有记录时为空
	 */
	public Map<String, Object> querySpecificalFieldsById(List<String> fieldNames, String id) {
		Map<String, Object> result = new HashMap<String, Object>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			StringBuffer columns = new StringBuffer();
			for (String fieldName : fieldNames) {
				// Columns are selected in fieldNames order, so result column i+1 maps back to
				// fieldNames[i].
				columns.append(sqlbuilder.getColumnNameByProperty(dbNameResolver, fieldName)).append(",");
			}
			StringUtil.delLastSplitMark(columns, ",");
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select ").append(columns);
			sqlBuffer.append(" from ").append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" where ").append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			sqlBuffer.append(" = ?");

			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			pstmt.setString(1, id);
			rs = pstmt.executeQuery();
			// Only the first matching row is read; with no row the map stays empty instead of
			// holding nulls.
			if (rs.next()) {
				for (int i = 0; i < fieldNames.size(); i++) {
					result.put(fieldNames.get(i), rs.getObject(i + 1));
				}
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
	 * 覆盖写入：按主键判定，记录已存在则更新，否则新增。整个列表一个事务
	 */
	public <K extends BasePojo> void renew(List<K> pojos) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// 事务进行中标志，finally中据此结束事务
		boolean bTrans = false;
		try {
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("select count(*) from ").append(sqlbuilder.getTableName(dbNameResolver));
			sqlBuffer.append(" where ").append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			sqlBuffer.append(" = ?");

			conn = loadNewConnection();
			// bTrans is false here, so this call turns auto-commit off; the matching call after
			// commit passes true and turns it back on.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			for (K pojo : pojos) {
				boolean exists = false;
				// A null or empty id skips the existence check, so that pojo is always inserted.
				if (!StringUtil.IsNullOrEmpty(pojo.getId())) {
					pstmt.setString(1, pojo.getId());
					rs = pstmt.executeQuery();
					// The count query returns one row, and exists is true only when the count is
					// at least 1; a count of 1 leads to an update.
					exists = rs.next() && rs.getInt(1) > 0;
					// Closed for each pojo because the same statement is reused for every id.
					closeResultSetFinal(rs);
					rs = null;
				}
				if (exists) {
					// updateById and insert run on this connection, inside the transaction opened
					// above.
					updateById(pojo, conn);
				} else {
					insert(pojo, conn);
				}
			}
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("保存失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			// endTransFinal receives true only when the commit was not reached.
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 保存到回收站：记录连同原ID写入回收站表。整个列表一个事务
	 */
	public void saveDelRecord(List<BasePojo> pojoList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean bTrans = false;
		try {
			String recycleTable = sqlbuilder.getRecycleTableName(dbNameResolver);
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			for (BasePojo pojo : pojoList) {
				// Descriptors are read for each pojo because the list may hold different classes,
				// so each pojo gets its own insert statement.
				PropertyDescriptor[] proDescriptors = getPropertyDescriptors(pojo);
				StringBuffer fieldNames = new StringBuffer();
				StringBuffer wildcards = new StringBuffer();
				for (PropertyDescriptor prop : proDescriptors) {
					if (prop.getPropertyType().isAssignableFrom(Class.class))
						continue;
					// Only base-type properties become columns; Class-typed properties were
					// already skipped above.
					if (SysUtil.isBaseType(prop.getPropertyType())) {
						buildFieldByComma(fieldNames, prop, pojo);
						buildWildcardsByComma(wildcards, prop, pojo);
					}
				}
				if (wildcards.length() == 0) {
					throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
				}
				StringBuffer sqlBuffer = new StringBuffer();
				sqlBuffer.append("insert into ").append(recycleTable);
				// substring drops the last character of each buffer, the separator left after the
				// final column or placeholder.
				sqlBuffer.append(" (").append(fieldNames.substring(0, fieldNames.length() - 1)).append(")");
				sqlBuffer.append(" values (").append(wildcards.substring(0, wildcards.length() - 1)).append(")");
				pstmt = conn.prepareStatement(sqlBuffer.toString());
				int index = 1;
				// The binding loop repeats the column loop's filters in the same order, so
				// setFieldsValue fills placeholders in column order and returns the next index.
				for (PropertyDescriptor prop : proDescriptors) {
					if (prop.getPropertyType().isAssignableFrom(Class.class))
						continue;
					if (SysUtil.isBaseType(prop.getPropertyType()))
						index = setFieldsValue(prop, pojo, index, pstmt);
				}
				pstmt.executeUpdate();
				// Closed after each insert and set to null so the finally block does not close it
				// a second time.
				closeStatementFinal(pstmt);
				pstmt = null;
			}
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("保存回收站失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 保存到回收站，修改人记为指定的用户
	 * 
	 * @param userCode 用户代码
	 */
	public void saveDelRecords(List<BasePojo> pojoList, String userCode) {
		// Only ParamPojo instances carry a modifier; other pojos are saved unchanged.
		for (BasePojo pojo : pojoList) {
			if (pojo instanceof ParamPojo) {
				((ParamPojo) pojo).setModifier(userCode);
			}
		}
		saveDelRecord(pojoList);
	}

	/**
	 * 按ID清除回收站记录
	 */
	public void clearDelRecord(List<BasePojo> pojoList) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean bTrans = false;
		try {
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("delete from ").append(sqlbuilder.getRecycleTableName(dbNameResolver));
			sqlBuffer.append(" where ").append(sqlbuilder.getColumnNameByProperty(dbNameResolver, "id"));
			sqlBuffer.append(" = ?");

			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			pstmt = conn.prepareStatement(sqlBuffer.toString());
			// Every id goes into one batch that runs inside a single transaction.
			for (BasePojo pojo : pojoList) {
				pstmt.setString(1, pojo.getId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 清空回收站表
	 */
	public void clearAllDelRecord() {
		// Deletes every row of the recycle table in one statement.
		executeSql("delete from " + sqlbuilder.getRecycleTableName(dbNameResolver));
	}

	/**
	 * 调用存储过程，入参依次为args，最后一个参数为字符型的出参
	 * 
	 * @param procName 存储过程名
	 * @param args 入参
	 * @return 出参的值
	 */
	public String callPrcWithReturnString(String procName, Object[] args) {
		Connection conn = null;
		CallableStatement cstmt = null;
		try {
			StringBuffer sqlBuffer = new StringBuffer();
			// For two args the call text is {call name(?,?,?)}: one placeholder per input plus a
			// final one for the output.
			sqlBuffer.append("{call ").append(procName).append("(");
			for (int i = 0; i < args.length; i++) {
				sqlBuffer.append("?,");
			}
			sqlBuffer.append("?)}");

			conn = loadNewConnection();
			cstmt = conn.prepareCall(sqlBuffer.toString());
			for (int i = 0; i < args.length; i++) {
				cstmt.setObject(i + 1, args[i]);
			}
			// The output parameter sits right after the inputs, at position args.length + 1, and
			// is read back as a string after execute.
			cstmt.registerOutParameter(args.length + 1, Types.VARCHAR);
			cstmt.execute();
			return cstmt.getString(args.length + 1);
		} catch (Exception ex) {
			throw new DataAccessException("执行存储过程失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(cstmt);
			releaseConnection(conn);
		}
	}

	public void setSafeData(SafeData safeData) {
		this.safeData = safeData;
	}

	/**
	 * 最近一次查询结果中各属性出现过的值，key为大写的属性名。使用方用完后清空
	 */
	public HashMap<String, List<String>> getPojoListMapKey() {
		return pojoListMapKey;
	}

	/**
	 * 设值结果集到对象上（不分页的查询使用）
	 * 
	 * @param rsTools 结果集操作管理器
	 * @param rs 结果集
	 * @param clazz 对象类
	 * @return 设值后的对象
	 */
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz) throws Exception {
		// A new instance is created on every call just to obtain its descriptors, whereas the
		// paging variant reuses the descriptors it is given.
		return rsTools.ResultToBean(rs, clazz, PojoUtils.getPropertyDescriptors((BaseBean) clazz.newInstance()));
	}

	/**
	 * 设值结果集到对象上（分页的查询使用）
	 * 
	 * @param rsTools 结果集操作管理器
	 * @param rs 结果集
	 * @param clazz 对象类
	 * @param props 对象类的属性描述
	 * @return 设值后的对象
	 */
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz, PropertyDescriptor[] props)
			throws Exception {
		return rsTools.ResultToBean(rs, clazz, props);
	}

	/**
	 * 收集对象各基础类型属性的非空值，存入getPojoListMapKey()的映射
	 * 
	 * @param props 对象的属性描述
	 * @param basePojo 查询出的对象
	 */
	protected <T extends BasePojo> void getConvertKey(PropertyDescriptor[] props, T basePojo) {
		for (PropertyDescriptor prop : props) {
			// Properties with no getter, no type or a non-base type are skipped, and a getter that
			// throws is skipped as well instead of failing the query.
			if (prop.getReadMethod() == null || prop.getPropertyType() == null
					|| !SysUtil.isBaseType(prop.getPropertyType())) {
				continue;
			}
			Object value = null;
			try {
				value = prop.getReadMethod().invoke(basePojo);
			} catch (Exception e) {
				continue;
			}
			// Null values and values whose string form is empty are not recorded.
			if (value == null || "".equals(value.toString())) {
				continue;
			}
			String key = prop.getName().toUpperCase();
			List<String> values = pojoListMapKey.get(key);
			if (values == null) {
				values = new ArrayList<String>();
				pojoListMapKey.put(key, values);
			}
			// Values are kept distinct per property: two rows whose code is "A" give CODE -> [A].
			if (!values.contains(value.toString())) {
				values.add(value.toString());
			}
		}
	}

	/**
	 * 获得条件语句的条件名：paraMap的key（不含dataClass）。
	 * N_CHECK_STATE的值为查询标记(SearchAll/SearchAudit/SearchUnAudit)时，标记追加在最后，
	 * 由SQLBuilder(SqlUtil.getCheckStateClause)转为审核状态条件。
	 * 
	 * @param paraMap 查询条件
	 * @return 条件名列表，可修改
	 */
	protected List<String> getParaName(HashMap<String, Object> paraMap) {
		List<String> paraNameList = new ArrayList<String>();
		String searchType = null;
		for (Map.Entry<String, Object> entry : paraMap.entrySet()) {
			// dataClass never becomes a condition name.
			if ("dataClass".equalsIgnoreCase(entry.getKey())) {
				continue;
			}
			// Example: {code=x, N_CHECK_STATE=SearchAudit} gives code and N_CHECK_STATE in HashMap
			// iteration order, followed by SearchAudit, because the flag is appended only after
			// the loop.
			if ("N_CHECK_STATE".equalsIgnoreCase(entry.getKey())
					&& SqlUtil.isSearchTypeValueExists(Arrays.asList(String.valueOf(entry.getValue())))) {
				searchType = String.valueOf(entry.getValue());
			}
			paraNameList.add(entry.getKey());
		}
		if (searchType != null) {
			paraNameList.add(searchType);
		}
		return paraNameList;
	}

	/**
	 * 根据状态显示设置构建查询语句
	 */
	private String buildShowStateSql(String sql) {
		// PLM takes precedence: buildRelaSql is used whenever getIsPlm is true, buildStateSql only
		// when states are shown without PLM, and otherwise the SQL is returned unchanged.
		if (showState != null && showState.isShow() && !showState.getIsPlm()) {
			sql = buildStateSql(sql, sqlbuilder.getTableName(dbNameResolver));
		} else if (showState != null && showState.getIsPlm()) {
			sql = buildRelaSql(sql, sqlbuilder.getTableName(dbNameResolver), showState);
		}
		return sql;
	}

	/**
	 * 在条件查询外层加高级查询条件：列取表头key，操作符和与前一条件的关系取自
	 * AdminOperType和AdminColumnRelaOperType，值按顺序放入advValues作为参数
	 */
	private String buildAdvanceSql(String sql, List<AdvanceSearchPojo> advFilterList, List<Object> advValues) {
		if (advFilterList == null || advFilterList.isEmpty()) {
			return sql;
		}
		HashMap<String, String> operMap = new AdminOperType().getOperTypeMap();
		HashMap<String, String> relaMap = new AdminColumnRelaOperType().getColumnRelaOperMap();
		StringBuffer where = new StringBuffer();
		for (AdvanceSearchPojo filter : advFilterList) {
			String column = filter.getC_Head_Key();
			// 列名只能拼接进SQL，须为合法的标识符
			if (!column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				// For example C_CODE passes, while a name containing a space, dash or quote is
				// rejected here before any SQL is built.
				throw new InvalidParametersException("高级查询的列名不合法：" + column);
			}
			String oper = operMap.get(filter.getC_Oper_Type());
			// The first filter gets no relation word; later filters use their mapped relation, or
			// AND_TYPE_NAME when their relation type has no mapping.
			if (where.length() > 0) {
				String rela = relaMap.get(filter.getC_Rela_Type());
				where.append(rela == null ? AdminColumnRelaOperType.AND_TYPE_NAME : rela);
			}
			where.append(column).append(oper);
			String value = filter.getC_Value();
			if (AdminOperType.IN_TYPE_NAME.equals(oper)) {
				// An IN value is split on commas, with one placeholder per part: "A,B" appends
				// (?,?) and adds A and B to advValues.
				String[] values = value.split(",");
				where.append("(");
				for (int i = 0; i < values.length; i++) {
					where.append(i > 0 ? ",?" : "?");
					advValues.add(advanceValue(column, values[i]));
				}
				where.append(")");
			} else if (AdminOperType.LIKE_TYPE_NAME.equals(oper)) {
				where.append("?");
				// LIKE matches anywhere in the column, so the value ab is bound as %ab%.
				advValues.add("%" + value + "%");
			} else {
				where.append("?");
				advValues.add(advanceValue(column, value));
			}
		}
		// Filters apply to the outer query over the aliased result, so their columns must appear
		// in that result's select list.
		return "select * from (" + sql + ") adv where " + where;
	}

	/**
	 * 高级查询的值：D_开头的日期列按yyyy-MM-dd转为日期，其余按字符串
	 */
	private Object advanceValue(String column, String value) {
		// Only non-empty values of D_ columns are parsed; an empty value is passed on as the empty
		// string.
		if (column.toUpperCase().startsWith("D_") && !"".equals(value)) {
			return new java.sql.Date(DateUtil.stringtoDate(value, "yyyy-MM-dd").getTime());
		}
		return value;
	}

	/**
	 * 按条件名顺序给条件SQL的参数赋值，返回下一个参数位置。
	 * N_CHECK_STATE、QUERY_SOURCE、N_AUTHORG在条件SQL中没有参数，不占位置；
	 * ARRAY_开头的条件按逗号分隔的数组传入。
	 */
	private int setConditionValues(PreparedStatement pstmt, String conditionSql, List<String> paraNameList,
			HashMap<String, Object> paraMap, Connection conn) throws Exception {
		// 未被SQLBuilder用掉的查询标记不作为参数
		if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
			// Relies on getParaName having put the flag last; the caller's list is changed in
			// place.
			paraNameList.remove(paraNameList.size() - 1);
		}
		int index = 1;
		// With no placeholder in the condition SQL nothing is bound and 1 is returned, so advanced
		// values start at the first position.
		if (conditionSql.indexOf("?") > -1) {
			for (String valueFieldName : paraNameList) {
				if ("N_CHECK_STATE".equalsIgnoreCase(valueFieldName) || "QUERY_SOURCE".equalsIgnoreCase(valueFieldName)
						|| "N_AUTHORG".equalsIgnoreCase(valueFieldName)) {
					// Example: [code, N_CHECK_STATE, name] binds code at 1 and name at 2 and
					// returns 3.
					continue;
				}
				if (valueFieldName.startsWith("ARRAY_")) {
					pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(
							String.valueOf(paraMap.get(valueFieldName)), conn));
				} else {
					Object paraValue = paraMap.get(valueFieldName);
					// java.util.Date values are bound with setDate as a java.sql.Date holding the
					// same milliseconds; every other value, including null, goes through
					// setObject.
					if (paraValue instanceof java.util.Date) {
						pstmt.setDate(index, new java.sql.Date(((java.util.Date) paraValue).getTime()));
					} else {
						pstmt.setObject(index, paraValue);
					}
				}
				index++;
			}
		}
		return index;
	}

	/**
	 * 执行查询并逐行设值到对象，同时收集字典转换的key
	 * 
	 * @param sql 最终执行的SQL
	 * @param conditionSql 其中的条件SQL部分
	 * @param advValues 高级查询的参数，可为null
	 * @param paging 分页查询使用带属性描述的setResultSet
	 */
	private List<BasePojo> queryPojoList(String sql, String conditionSql, List<String> paraNameList,
			HashMap<String, Object> paraMap, List<Object> advValues, Class<?> clazz, boolean paging)
			throws Exception {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			int index = setConditionValues(pstmt, conditionSql, paraNameList, paraMap, conn);
			// Advanced values come after the condition values because their placeholders follow
			// the nested condition SQL in the final text.
			setAdvanceValues(pstmt, index, advValues);
			rs = pstmt.executeQuery();

			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			// Descriptors come from a new instance of clazz, so clazz must be a BaseBean with an
			// accessible no-arg constructor.
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors((BaseBean) clazz.newInstance());
			pojoListMapKey.clear();
			while (rs.next()) {
				// The paging flag selects the variant that reuses props; the other variant reads
				// descriptors again for every row.
				BasePojo t = paging ? setResultSet(rsTools, rs, clazz, props) : setResultSet(rsTools, rs, clazz);
				getConvertKey(props, t);
				pojoList.add(t);
			}
			return pojoList;
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 执行计数查询
	 */
	private int queryCount(String sql, String conditionSql, List<String> paraNameList, HashMap<String, Object> paraMap,
			List<Object> advValues) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			int index = setConditionValues(pstmt, conditionSql, paraNameList, paraMap, conn);
			setAdvanceValues(pstmt, index, advValues);
			rs = pstmt.executeQuery();
			int count = 0;
			// With no row the count stays 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			return count;
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	private void setAdvanceValues(PreparedStatement pstmt, int index, List<Object> advValues) throws Exception {
		// null means there is no advanced filter, so nothing is bound after the condition
		// parameters.
		if (advValues == null) {
			return;
		}
		for (Object value : advValues) {
			pstmt.setObject(index++, value);
		}
	}
}
