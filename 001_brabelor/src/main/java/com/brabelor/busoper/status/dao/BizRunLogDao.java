/*
 * Reads, writes and summarizes business run logs (BEN_RECORD) held in two stores: table
 * T_S_BIZ_LOG over pooled JDBC connections, and a NoSQL collection reached through the static
 * client. The enable time stored in the T_S_NOSQL_INIT collection divides the two stores. An
 * insert goes to NoSQL when its first record's trade date is not before that time. Most queries
 * pass their parameters through analyzeLogTimeSpan, query the oracle and noSql parts it returns,
 * and append relational results after NoSQL ones. When NoSqlConfig reports NoSQL disabled, the
 * dispatching methods go straight to their relational variants. Detail text is stored
 * GZIP-compressed, MIME Base64 encoded and prefixed with "[Compress]", and readers reverse those
 * steps.
 */
package com.brabelor.busoper.status.dao;

import com.brabelor.busoper.status.IBizRunLogDependService;
import com.brabelor.busoper.status.pojo.GanttPojo;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlPage;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.nosql.NoSqlSort;
import com.brabelor.nosql.config.NoSqlConfig;

import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.ConditionalOperators;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;

import java.util.Base64;

/**
 * 操作业务日志业务层 包含日志的插入，一致性验证
 *
 *
 */
public class BizRunLogDao extends GeneralDao {

	/**
	 * Store that holds a given trade date, as decided by getWhereDbHappends from the NoSQL enable
	 * time.
	 */
	enum DBTYPE{
		ORACLE,NOSQL,ORACLEANDNOSQL
	}
	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Shared NoSQL service for the log documents; every NoSQL read and write in this class goes
	 * through it.
	 */
	private static final INosqlService client  = NoSqlServiceFactory.createService("yssbizlog");

	/**
	 * Second NoSQL service; in this class it only receives the port, function and trade-date index
	 * built in the static block.
	 */
	private static final INosqlService clientTime  = NoSqlServiceFactory.createService("yssbizlogtime");
	

	/**
	 * Keys of the map analyzeLogTimeSpan returns; they must stay equal to the literals "oracle"
	 * and "noSql" that method writes.
	 */
	private static final String ORACLE_KEY="oracle";
	private static final String NOSQL_KEY="noSql";
	/**
	 * Name of a parameter that getBizLogFromOracle does not bind; its presence in paraMap also
	 * stops that method from appending the item name to the item code.
	 */
	private static final String SEARCH_TYPE_RESULTFUL = "SEARCH_TYPE_RESULTFUL";
	/**
	 * The same builder object the superclass holds, kept with its concrete type so the
	 * log-specific SQL methods can be called.
	 */
	private BizRunLogSqlBuilder sqlbuilder;

	public BizRunLogDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		// Passing any SQLBuilder that is not a BizRunLogSqlBuilder fails here with
		// ClassCastException, at construction time.
		this.sqlbuilder = (BizRunLogSqlBuilder) sqlBuilder;
	}

	static {
		// Runs once when the class loads. With NoSQL enabled and no t_s_biz_log row in
		// T_S_NOSQL_INIT yet, the current time is recorded as the NoSQL enable time.
		// getNosqlMinDateBizLog reads the first row of that query, so this seed must exist before
		// any routing decision is made.
		if (NoSqlConfig.getInstance().isEnable()) {
			INosqlService noSqlService = NoSqlServiceFactory
					.createService("T_S_NOSQL_INIT");
			// The count check makes only the first start with NoSQL enabled write the row; later
			// starts keep the earlier boundary, so the routing of already stored dates does not
			// move.
			long count = noSqlService.queryCount(new NoSqlQuery(NoSqlCriteria
					.where("c_table_name").is("t_s_biz_log")));
			if(count == 0){
				//尚无启用记录时，以当前时间作为NoSQL业务日志的启用时间
				Map<String, String> data = new HashMap<String, String>();
				data.put("c_table_name", "t_s_biz_log");
				// Written as yyyy-MM-dd HH:mm:ss, the pattern getNosqlMinDateBizLog parses;
				// analyzeLogTimeSpan later uses its first 10 characters as the enable day.
				data.put("c_enable_time", DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				noSqlService.insert(data);
			}
		}
		// The index definitions below run on every class load, whether or not NoSQL is enabled.
		// Both lists are reused, and field i is paired with order i, so both lists are cleared and
		// refilled to equal length before each createMixIndex call.
		List<String> indexColNames = new ArrayList<String>();
		List<NOSQL_ORDER> order = new ArrayList<>();
		// Compound key for IDX_S_BIZ_LOG0: function, idf, trade date, port and item, the same
		// fields getWhereCondition filters on.
		indexColNames.add("c_Fun_Code");
		indexColNames.add("c_Idf_Code");
		indexColNames.add("d_Trade");
		indexColNames.add("c_Port_Code");
		indexColNames.add("c_Item_Code");

		order.add(NOSQL_ORDER.ASC); //升序
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		// Five ascending orders, one per field above; the next two calls create IDX_S_BIZ_LOG0 and
		// the single-field trade-date index IDX_S_BIZ_LOG1.
		order.add(NOSQL_ORDER.ASC);
		//建立索引
		client.createMixIndex(indexColNames, "IDX_S_BIZ_LOG0", order, false);
		//建立按交易时间的索引
		client.createIndex("d_Trade","IDX_S_BIZ_LOG1",NOSQL_ORDER.ASC,false);

		//日期+计划代码
		indexColNames.clear();
		// IDX_S_BIZ_LOG2 keys trade date then idf, the pair that getBizLogStatusFromNoSql filters
		// on over a date range.
		indexColNames.add("d_Trade");
		indexColNames.add("c_Idf_Code");
		order.clear();
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		client.createMixIndex(indexColNames, "IDX_S_BIZ_LOG2", order, false);

		//组合代码+功能代码+业务日期
		indexColNames.clear();
		// Port, function and trade-date index; it is created through clientTime rather than
		// client, so it applies to that service's collection.
		indexColNames.add("c_Port_Code");
		indexColNames.add("c_Fun_Code");
		indexColNames.add("d_Trade");
		order.clear();
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		clientTime.createMixIndex(indexColNames, "IDX_S_BIZ_LOG_TIME", order, false);
		//自动化流程使用的索引 processInstanceId taskInstanceId
		indexColNames.clear();
		// Keys the instance-id pair that queryDetailByProcessInstIdAndTaskInstId and
		// queryDetailByRecode query on the NoSQL side.
		indexColNames.add("processInstanceId");
		indexColNames.add("taskInstanceId");
		order.clear();
		order.add(NOSQL_ORDER.ASC);
		order.add(NOSQL_ORDER.ASC);
		client.createMixIndex(indexColNames, "IDX_S_BIZ_LOG_AUTOMATIC", order, false);
		// Descending single-field indexes on d_Update and batchId complete the set.
		client.createIndex("d_Update","idx_d_update",NOSQL_ORDER.DESC,false);
	    client.createIndex("batchId","idx_batchId",NOSQL_ORDER.DESC,false);
	}
	/**
	 * 设值结果集到对象上
	 * @param rsTools 结果集操作管理器
	 * @param rs 结果集
	 * @param clazz 对象类
	 * @return 设值后的对象
	 */
	@Override
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs,
									Class<?> clazz) throws Exception {
		// Maps one row of a per-portfolio summary SELECT. The SELECT must supply D_TRADE,
		// C_IDF_CODE, C_FUN_CODE, C_PORT_CODE, c_result, C_MES and C_UPDATE_BY; a missing column
		// makes getString throw SQLException. The item code is left as an empty string.
		BEN_RECORD record = new BEN_RECORD();
		//只设置按照组合任务查询结果集的对应值
		record.setD_Trade((rs.getDate("D_TRADE")));
		record.setC_Idf_Code(rs.getString("C_IDF_CODE"));
		record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
		record.setC_Port_Code(rs.getString("C_PORT_CODE"));
		record.setC_Item_Code("");
		// Status text goes into C_Mes_Text and C_MES into C_Mes_Detail, the same two fields
		// queryByConditionFromNoSql fills for its grouped records.
		record.setC_Mes_Text(rs.getString("c_result"));
		//以下字段只针对此sql查询有用
		record.setC_Mes_Detail(rs.getString("C_MES"));
		record.setModifier(rs.getString("C_UPDATE_BY"));
		return record;
	}
	/**
	 * 设值结果集到对象上
	 * @param rsTools 结果集操作管理器
	 * @param rs 结果集
	 * @return 设值后的对象
	 */
	private BasePojo setBizLogDispatchIDResultSet(ResultSetTools rsTools,ResultSet rs) throws Exception {
		// Maps rows of the dispatch query used by queryByUpdateDateAndIdfCodeFromOracle. Unlike
		// setDetailResultSet, it reads C_MES as plain text and fills the doing type, the dispatch
		// id and a combined modify-date text.
		BEN_RECORD record = new BEN_RECORD();
		record.setD_Trade((rs.getDate("D_TRADE")));
		record.setC_Idf_Code(rs.getString("C_IDF_CODE"));
		record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
		// A single space is the stored port for logs with no portfolio and is shown as 公共;
		// setDetailResultSet and the NoSQL readers apply the same replacement.
		record.setC_Port_Code(rs.getString("C_PORT_CODE").equalsIgnoreCase(" ") ? "公共" : rs.getString("C_PORT_CODE"));
		// DoingType.valueOf needs C_RESULT to equal a constant name exactly, case included. Any
		// other text throws IllegalArgumentException and aborts the whole query. The raw value is
		// also copied into C_Mes_Text.
		record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_RESULT")));
		record.setC_Mes_Text(rs.getString("C_RESULT"));
		record.setModifier(rs.getString("C_UPDATE_BY"));
		// Modify-date text is the D_UPDATE date as yyyyMMdd, a space, then C_UPDATE_TIME as
		// stored; insert(List) writes the bean's start time into that column.
		record.setModifyDate(YssFun.formatDate(rs.getDate("D_UPDATE"), "yyyyMMdd")+ " " + rs.getString("C_UPDATE_TIME"));
		record.setC_Mes_Detail(rs.getString("C_MES"));
		record.setC_Dispatch_ID(rs.getString("C_DISPATCH_ID"));
		return record;
	}

	/**
	 * 设值结果集到对象上
	 * @param rsTools 结果集操作管理器
	 * @param rs 结果集
	 * @return 设值后的对象
	 */
	protected BasePojo setDetailResultSet(ResultSetTools rsTools,ResultSet rs,Class<?> clazz) throws Exception {
		// The MIME decoder ignores the '\n' separators that the insert paths' MIME encoder adds
		// every 76 characters, so stored text decodes without stripping them first.
		Base64.Decoder decode = Base64.getMimeDecoder();
		BEN_RECORD record = new BEN_RECORD();
		record.setId(rs.getString("C_IDEN"));
		// Wraps the java.sql.Date millis in a plain java.util.Date, so the record holds no JDBC
		// type.
		record.setD_Trade(new Date(rs.getDate("D_TRADE").getTime()));
		record.setC_Idf_Code(rs.getString("C_IDF_CODE"));
		record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
		record.setC_Port_Code(rs.getString("C_PORT_CODE").equalsIgnoreCase(" ") ? "公共" : rs.getString("C_PORT_CODE"));
		record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
		record.setC_Item_Name(rs.getString("C_ITEM_NAME"));
		record.setC_End_Time(rs.getString("C_END_TIME"));
		record.setC_Mes_Text(rs.getString("C_MES_TEXT"));
		record.setC_Start_Time(rs.getString("C_START_TIME"));
		// Same exact-name rule for DoingType.valueOf as in the dispatch mapper; C_Result keeps the
		// raw text.
		record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_RESULT")));
		record.setC_Result(rs.getString("C_RESULT"));
		record.setModifier(rs.getString("C_UPDATE_BY"));
		record.setModifyDate(YssFun.formatDate(rs.getDate("D_UPDATE"), "yyyyMMdd")+ " " + rs.getString("C_UPDATE_TIME"));
 		//压缩存储的明细需先解码再解压
 		if (this.getColValue(rs,"C_LOG_DETAIL").contains("[Compress]")) {
			byte[] compressed = decode.decode(this.getColValue(rs,"C_LOG_DETAIL").substring(10, this.getColValue(rs,"C_LOG_DETAIL").length()));
			// uncompress returns an empty string instead of throwing when inflation fails, so a
			// damaged stored value shows as empty detail.
			record.setC_Mes_Detail(this.uncompress(compressed));
		}else {
			record.setC_Mes_Detail(this.getColValue(rs,"C_LOG_DETAIL"));
		}
		// D_Update keeps the full Date, while ModifyDate above holds the formatted text.
		record.setD_Update(new Date(rs.getDate("D_UPDATE").getTime()));
		record.setC_Dispatch_ID(rs.getString("C_DISPATCH_ID"));
		return record;
	}


	/**
	 * Inverse of compress: inflates GZIP bytes and decodes them as UTF-8, the charset compress
	 * encodes with. Any exception, including one from null or non-GZIP input, is swallowed and
	 * yields an empty string.
	 */
	private String uncompress(byte[] data){
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			GZIPInputStream gunzip = new GZIPInputStream(in);
			// Reads in 256-byte chunks until read returns -1 at end of stream; a read of 0 bytes
			// just loops again.
			byte[] buffer = new byte[256];
			int n;
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			// toString()使用平台默认编码，也可以显式的指定如toString("GBK")
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取结果集中指定CLOB列的值
	 * @param rs 结果集
	 * @param name 列名
	 * @return 列值转化为String后的值
	 */
	private String getColValue(ResultSet rs,String name) {
		// Reads a CLOB column into a String line by line. SQL NULL gives an empty string. An
		// SQLException or IOException is logged and the text read so far is returned, so callers
		// never see the exception.
		StringBuffer strBuff = new StringBuffer();
		Clob clob = null;
		try {
			clob = rs.getClob(name);
			try {
				if (clob == null) {
					return "";
				}
				// 将取得的clob数据修饰为String
				BufferedReader br = new BufferedReader(clob.getCharacterStream());
				// readLine strips line terminators, and the loop puts '\n' only between lines.
				// CRLF therefore becomes LF and a final terminator is dropped: stored "a\r\nb\n"
				// comes back as "a\nb".
				String line = br.readLine();
				while (line != null) {
					strBuff.append(line);
					line = br.readLine();
					if (line != null) {
						strBuff.append("\n");
					}
				}
				br.close();
			} catch (SQLException e) {
				logger.log("数据库取值错误",e);
			} catch (IOException e) {
				logger.log("数据库取值错误",e);
			}
		} catch (SQLException e1) {
			logger.log("数据库取值错误",e1);
		}
		return strBuff.toString();
	}
	/**
	 * 根据'功能代码'清除对应设置方案的业务日志
	 * @param funCode 功能代码
	 * @param idfCode 通用标识
	 * @param dTrade 业务日期
	 * @param portCodes 投资组合代码集合
	 * @param itemCodes 证券代码集合
	 * @throws ServiceException
	 */
	public void delete(String funCode, String idfCode, Date dTrade, String portCodes,
					   String itemCodes, String userCode, String funRelaId) throws  ServiceException{
		// Passes itemNames as null, which selects the statement form without the item-name array
		// in deleteFromOracle.
		delete(funCode, idfCode, dTrade, portCodes, itemCodes, null, userCode, funRelaId);

	}

	/**
	 * Deletes matching rows from T_S_BIZ_LOG on a new connection, inside one transaction.
	 * deleteSql returns one of two statement shapes, depending on whether item names are given,
	 * and the binds below follow it. Without names there are seven parameters; with names there
	 * are eight, with the name array at position 7. Any exception is wrapped in ServiceException.
	 * The finally block closes the statement, hands bTrans to endTransFinal and releases the
	 * connection.
	 */
	private synchronized void deleteFromOracle(String funCode, String idfCode, Date dTrade, String portCodes,
											   String itemCodes, String itemNames, String userCode, String funRelaId) {

		Connection conn = null;
		PreparedStatement pst = null;
		// True only while a transaction is open. It is set once autocommit is off and reset after
		// the successful commit, so endTransFinal can tell a finished run from one that stopped
		// midway.
		boolean bTrans = false;
		String sql ="";
		try{
			conn = loadNewConnection();
			// bTrans is still false, so this call turns autocommit off; the same call after commit
			// passes true and turns it back on before the connection is released.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			OraDbTool oraDbTool = OraDbTool.newInstance();
			// The flag chooses the SQL shape. It must use the same emptiness test as the branch
			// that binds parameter 7 below, or the placeholders and binds fall out of step.
			sql = sqlbuilder.deleteSql(!(StringUtil.IsNullOrEmpty(itemNames)));

			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			// An empty idfCode is bound as a single space, the value the table uses for blank
			// codes.
			pst.setString(2, "".equalsIgnoreCase(idfCode) ? " " : idfCode);
			pst.setDate(3, DbFun.sqlDate(dTrade));

			pst.setString(4, userCode);
			// For sysInit and assetclear the portCodes argument is ignored, and the port array
			// holds only a single space.
			if(funCode.equalsIgnoreCase("sysInit") || funCode.equalsIgnoreCase("assetclear")){
				pst.setArray(5, oraDbTool.sqlOverLongCondition(" ".split(","),conn));
			}else{
				// portCodes is a comma-separated list, split into one array parameter via
				// sqlOverLongCondition: "P1,P2" becomes [P1, P2], and an empty string becomes ["
				// "].
				pst.setArray(5, oraDbTool.sqlOverLongCondition(("".equalsIgnoreCase(portCodes) ? " " : portCodes).split(","),conn));
			}
			// A null itemCodes becomes [" "], but an empty string stays [""], because only null is
			// replaced here.
			pst.setArray(6, oraDbTool.sqlOverLongCondition((itemCodes == null ? " " : itemCodes).split(","),conn));
			if(StringUtil.IsNullOrEmpty(itemNames)) {
				// Without item names, parameter 7 is the relation id, and an empty id is bound as
				// a single space.
				pst.setString(7, (funRelaId.equalsIgnoreCase("") ? " " : funRelaId));
			}else{
				// With item names, parameter 7 is the name array and the relation id moves to
				// parameter 8.
				pst.setArray(7, oraDbTool.sqlOverLongCondition((itemNames == null ? " " : itemNames).split(","),conn));
				pst.setString(8, funRelaId.equalsIgnoreCase("") ? " " : funRelaId);
			}
			// The update and the commit both happen before bTrans is reset, so an exception from
			// either leaves bTrans true for endTransFinal.
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally{
			closeStatementFinal(pst);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * With NoSQL enabled, rows are deleted only when the trade date falls before the NoSQL enable
	 * time. For a date at or after it, no relational delete runs and no NoSQL delete is issued
	 * either. With NoSQL disabled, every call deletes from the relational table. This method and
	 * deleteFromOracle are both synchronized on the instance, so the nested call re-enters the
	 * lock it already holds.
	 */
	public synchronized void delete(String funCode, String idfCode, Date dTrade, String portCodes, String itemCodes, String itemNames, String userCode, String funRelaId) throws ServiceException{
		if(isEnableNoSql()){
			// getWhereDbHappends compares against the full enable timestamp. A trade date at
			// midnight of the enable day is therefore ORACLE, unless the enable time itself was
			// exactly midnight.
			DBTYPE type = this.getWhereDbHappends(dTrade);
			if(type != DBTYPE.NOSQL){
				deleteFromOracle( funCode,  idfCode,  dTrade,  portCodes,itemCodes, itemNames,userCode, funRelaId);
			}
		}else{
			deleteFromOracle( funCode,  idfCode,  dTrade,  portCodes,itemCodes, itemNames,userCode, funRelaId);
		}

	}
	
	/**
	 * 按照通用标识清除通用标识的业务日志
	 * @param idfCode 通用标识
	 * @throws ServiceException
	 */


	public synchronized void deleteByIdf(String idfCode, Date dStart, Date dEnd) throws  ServiceException{
		// Deletes an idf's rows between dStart and dEnd, with bounds as deleteSqlByIdf defines
		// them, in one transaction using the same bTrans pattern as deleteFromOracle. It touches
		// only the relational table and makes no NoSQL check.
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = false;
		String sql ="";
		try{
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sqlbuilder.deleteSqlByIdf();
			pst = conn.prepareStatement(sql);
			pst.setString(1, idfCode);
			pst.setDate(2, DbFun.sqlDate(dStart));
			pst.setDate(3, DbFun.sqlDate(dEnd));
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally{
			closeStatementFinal(pst);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 日志的批量插入
	 * @param T extends BEN_RECORD列表
	 */
	@Override
	public  synchronized  <T extends BaseBean>  List<String>  insert(List<T> list) throws DataAccessException {
		// The whole list is routed by its first element's trade date. If that date is not before
		// the NoSQL enable time, every record goes to NoSQL with one insert each. Otherwise every
		// record goes to T_S_BIZ_LOG in one JDBC batch and one transaction. An empty list skips
		// the NoSQL branch and reaches the JDBC path, which commits an empty batch. Both paths
		// return null.
		if(isEnableNoSql() && CollectionUtils.isNotEmpty(list)){
			BEN_RECORD beanTemp = (BEN_RECORD)list.get(0);
			//业务日期不早于NoSQL启用时间时写入NoSQL
			if(beanTemp.getD_Trade().after(this.getNosqlMinDateBizLog()) || beanTemp.getD_Trade().getTime() == this.getNosqlMinDateBizLog().getTime()){
				for (T t  : list) {
					BEN_RECORD bean = (BEN_RECORD)t;
					// NoSQL inserts are separate calls outside any transaction. An exception
					// partway leaves the earlier records stored and propagates unwrapped, since it
					// is outside the try.
					client.insert(bean);
				}
				return null;
			}
		}
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = false;
		String sql ="";
		try{
			// C_IDEN takes SEQU_S_BIZ_LOG.Nextval, so the placeholders start at C_FUN_CODE, one
			// per remaining column in listed order, and index++ below must advance once per
			// column. C_UPDATE_TIME is filled from getC_Start_Time; C_START_TIME and C_END_TIME
			// are filled from the *_New getters.
			sql = "INSERT INTO T_S_BIZ_LOG(C_IDEN,C_FUN_CODE,C_IDF_CODE,D_TRADE,"+
					"C_PORT_CODE,C_ITEM_CODE,C_ITEM_NAME,C_RESULT," +
					"D_UPDATE,C_UPDATE_BY,C_UPDATE_TIME,C_LOG_DETAIL,c_funrela_id,C_DISPATCH_ID,C_START_TIME,C_END_TIME," +
					"C_PROCESS_INST_ID,C_TASK_INST_ID,C_TASK_CATEGORY,c_plain_content,c_mes_text,C_EXTRA_INFO)  " +
					"VALUES(SEQU_S_BIZ_LOG.Nextval,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			pst = conn.prepareStatement(sql);
			// One bind set per record, all added to a single batch that runs after the loop; index
			// restarts at 1 for each record.
			for (T t  : list) {
				int index=1;
				BEN_RECORD bean = (BEN_RECORD)t;
				pst.setString(index++, bean.getC_Fun_Code());
				pst.setString(index++, bean.getC_Idf_Code());
				pst.setDate(index++, DbFun.sqlDate(bean.getD_Trade()));
				// For assetclear, only the first code of a comma-separated port list is stored:
				// "P1,P2" stores "P1". A blank value stores a single space.
				if (bean.getC_Fun_Code().equalsIgnoreCase("assetclear")) {
					String portCodeStr = bean.getC_Port_Code();
					if (!StringUtil.IsNullOrEmptyT(portCodeStr)) {
						List<String> lstPort = StringUtil.split(portCodeStr, ",");
						if (!lstPort.isEmpty()) {
							pst.setString(index++, lstPort.get(0));
						}
					} else {
						pst.setString(index++, " ");
					}
				} else {
					// Other functions store the port string as given, with null or empty replaced
					// by a single space.
					pst.setString(index++, StringUtil.IsNullOrEmpty(bean.getC_Port_Code()) ? " " : bean.getC_Port_Code());
				}

				String c_Item_Code = bean.getC_Item_Code();
				// A blank item code is stored as a single space. A blank item name then falls back
				// to that code, so it too becomes a single space.
				if (c_Item_Code == null || "".equalsIgnoreCase(c_Item_Code)) {
					c_Item_Code = " ";
				}
				pst.setString(index++, c_Item_Code);
				String c_Item_Name = bean.getC_Item_Name();
				if (c_Item_Name == null || "".equalsIgnoreCase(c_Item_Name)) {
					c_Item_Name = c_Item_Code;
				}
				pst.setString(index++, c_Item_Name);

				// C_RESULT holds the DoingType constant name, which the readers turn back into an
				// enum with DoingType.valueOf.
				pst.setString(index++, bean.getC_Doing_Type().toString());
				// A missing update date defaults to the current date; DbFun.sqlDate converts it
				// for the date column.
				pst.setDate(index++, DbFun.sqlDate(bean.getD_Update()==null ? new Date() : bean.getD_Update()));

				// User written to C_UPDATE_BY: the bean's user code, else the logged-in user from
				// the current context, else the literal "Scheduler". Runs with no user therefore
				// still store a non-blank updater.
				String updateBy = bean.getC_User_Code();
				if(StringUtil.IsNullOrEmptyT(updateBy)){
					LoggingInfo loginInfo = ContextFactory.getContext().getLogInfo();
					updateBy = loginInfo.getLoggingUserCode();
				}

				pst.setString(index++,StringUtil.IsNullOrEmptyT(updateBy) ? "Scheduler" : updateBy);

				// Bound to C_UPDATE_TIME, the column that setDetailResultSet appends to the
				// formatted D_UPDATE to build ModifyDate.
				pst.setString(index++, bean.getC_Start_Time());


				//日志detail 字段是clob字段 pst不支持setClob 只能通过字符流
				StringReader strClob = null;
				// Empty detail is stored as a single-space stream of length 1. Otherwise the text
				// is GZIP-compressed as UTF-8, MIME Base64 encoded in 76-character lines separated
				// by '\n', and prefixed with "[Compress]". Readers test for that marker and strip
				// its 10 characters.
				if(bean.getC_Mes_Detail().equalsIgnoreCase("")){
					strClob = new StringReader(" ");
					pst.setCharacterStream(index++, strClob, 1);
				}else{
					Base64.Encoder encode = Base64.getMimeEncoder(76, new byte[] { '\n' });
					pst.setString(index++ ,new StringBuilder("[Compress]").append(encode.encodeToString(this.compress(bean.getC_Mes_Detail()))).toString());
				}


				// The relation id is stored as given; getBizLog later keys each function run by
				// the function code and this id.
				pst.setString(index++, bean.getC_FunRela_Id());

				pst.setString(index++,bean.getC_Dispatch_ID());
				//这些字段有可能为空为空的情况下 就将注入NULL到数据库中
				pst.setString(index++, bean.getC_Start_Time_New());
				pst.setString(index++, bean.getC_End_Time_New());
				pst.setString(index++, bean.getProcessInstanceId());
				pst.setString(index++, bean.getTaskInstanceId());

				// The task category is read back explicitly by the four-argument setResultSet
				// override.
				pst.setString(index++, bean.getC_Task_Category());

				//增加 plain_content 和 mes_text
				if(StringUtil.IsNullOrEmptyT(bean.getC_Plain_Content())){
					pst.setString(index++, " ");//不传非空字段会报错
				}else{
					pst.setString(index++, bean.getC_Plain_Content());
				}
				pst.setString(index++, bean.getC_Mes_Text());
				
				//增加额外信息
				pst.setString(index++, bean.getC_Extra_Info());

				pst.addBatch();
			}
			// The batch runs after all records are bound, followed by commit. If either throws,
			// the exception becomes DataAccessException and bTrans is still true for
			// endTransFinal.
			pst.executeBatch();
			pst.clearBatch();


			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		}catch(Exception ex){
			throw new DataAccessException(ex);
		}finally{
			closeStatementFinal(pst);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
		return null;
	}

	@Override
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz){
		// With NoSQL off, the superclass query runs unchanged. Otherwise analyzeLogTimeSpan splits
		// the trade-date range, NoSQL results are added first and relational results after, and
		// both return statements give back the same accumulated list.
		if(!isEnableNoSql()){
			return  super.queryByCondition(paraMap, clazz);
		}

		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		ArrayList<BasePojo> pojoList  = new ArrayList<BasePojo>();
		if(dbsParaMap.get(NOSQL_KEY) != null){
			// Passing null for the page makes queryByConditionFromNoSql use a skip and limit of
			// -1, which returns every group.
			List<BasePojo> list = queryByConditionFromNoSql(dbsParaMap.get(NOSQL_KEY),null,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
		}
		if(dbsParaMap.get(ORACLE_KEY) != null){
			// The relational side gets its own sub-map, whose trade-date bounds come from the
			// split, so each store is queried only for its part of the range.
			List<BasePojo> list = super.queryByCondition(dbsParaMap.get(ORACLE_KEY),clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
			return   pojoList;
		}
		return  pojoList;
	}

	/**
	 * 功能：按照查询条件从NOSQL中按组合、功能等分组汇总业务日志的成功、失败次数
	 *
	 */
	public List<BasePojo> queryByConditionFromNoSql(HashMap<String, Object> paraMap, PageInation page,Class<?> clazz){
		// Groups matching log documents by idf, function, port, trade date, user, item and update
		// time, and counts Fail and Success documents per group with conditional sums. Each group
		// becomes one BEN_RECORD. C_Mes_Text is 失败 when any failure exists, else 成功 when any
		// success exists, else 警告, and C_Mes_Detail holds the counts. Example: 2 successes and 1
		// failure give 失败 with 成功(2)失败(1).
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();
		//设置查询条件，设值； 按组合展示记录及其记录的最近一次状态
		List<String> paraNameList = this.getParaName(paraMap);
		// Criteria come from the parameter names present in paraMap; names that getWhereCondition
		// does not recognize add no condition.
		NoSqlCriteria condition = this.getWhereCondition(paraNameList,paraMap);
		 //加上用户查询
		if(paraNameList.contains("C_IDF_CODE")){
			// When an idf filter is given, results are also limited to the plans the logged-in
			// user may view, as listed in T_S_WF_RELA_N.
			String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
			List<String> planCodeList = this.queryPlanCodesWithViewUser(userCode);
			condition.andOperator(NoSqlCriteria.where("c_Idf_Code").in(planCodeList));
		}

		// All seven fields form the group key, so two documents share a row only when all seven
		// values match; documents that differ only in d_Update stay in separate rows.
		String[] groupFields =  new String[] {"c_Idf_Code", "c_Fun_Code", "c_Port_Code", "d_Trade","c_User_Code","c_Item_Code","d_Update"} ; // <-- fields to group by
		GroupOperation groupOperation = Aggregation.group(groupFields).
				sum(ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Fail")).then(1).otherwise(0)).as("fail_cnt").
				sum(ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Success")).then(1).otherwise(0)).as("success_cnt");

		List<NoSqlSort> sortList =  new ArrayList<NoSqlSort>();
		// Groups with failures come first, then the order runs by trade date, idf, function and
		// port.
		sortList.add(new NoSqlSort("fail_cnt",NOSQL_ORDER.DESC));
		sortList.add(new NoSqlSort("d_Trade",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Idf_Code",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Fun_Code",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Port_Code",NOSQL_ORDER.ASC));
		// -1 is passed through when there is no page. With a page, skip is (currPage - 1) *
		// pageSize: page 3 of size 20 skips 40 groups and returns at most 20.
		long skip = -1, limit = -1;
		if(page != null) {
			skip = (page.getCurrPage() - 1) * page.getPageSize();
			limit = page.getPageSize();
		}
		List<HashMap> dataList =client.aggregateWithGroupOper(condition,groupOperation,sortList,skip,limit,HashMap.class);
		for (HashMap hashMap : dataList) {
			BEN_RECORD record = new BEN_RECORD();
			String c_result = "警告";
			// Counts are parsed through toString, so either an Integer or a Long from the
			// aggregation works.
			int fail_cnt = Integer.valueOf(hashMap.get("fail_cnt").toString());
			int success_cnt = Integer.valueOf(hashMap.get("success_cnt").toString());
			if(fail_cnt>0){
				c_result="失败";
			} else if(success_cnt > 0){
				c_result="成功";
			}
			record.setC_Mes_Text(c_result);
			String c_Mes = new StringBuilder("成功(").append(success_cnt).append(")").append("失败(").append(fail_cnt).append(")").toString();
			record.setC_Mes_Detail(c_Mes);
			record.setC_Idf_Code(hashMap.get("c_Idf_Code").toString());
			record.setC_Fun_Code(hashMap.get("c_Fun_Code").toString());
			// A missing or blank port becomes 公共, as in the relational mappers.
			if(hashMap.get("c_Port_Code") == null || "".equalsIgnoreCase(hashMap.get("c_Port_Code").toString().trim())){
				record.setC_Port_Code("公共");
			}else{
				record.setC_Port_Code(hashMap.get("c_Port_Code").toString());
			}
			// Trade date and update date come back as Date objects; the update date is formatted
			// as yyyy-MM-dd HH:mm:ss for ModifyDate.
			record.setD_Trade((Date)hashMap.get("d_Trade"));
			record.setModifier(hashMap.get("c_User_Code").toString());
			record.setC_Item_Code(hashMap.get("c_Item_Code").toString());
			record.setModifyDate(DateUtil.dateToString((Date)hashMap.get("d_Update"),"yyyy-MM-dd HH:mm:ss"));
			pojoList.add(record);
		}

		return pojoList;
	}

	@Override
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page,Class<?> clazz){
		// Pages across both stores as if all NoSQL rows came before all relational rows. page must
		// be non-null on this path, because its size is read even when NoSQL returns nothing.
		if(!isEnableNoSql()){
			return  super.queryByConditionPage(paraMap,page,clazz);
		}
		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		ArrayList<BasePojo> pojoList  = new ArrayList<BasePojo>();
		if(dbsParaMap.get(NOSQL_KEY) != null){
			//分页查询时查询
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) queryByConditionFromNoSql(dbsParaMap.get(NOSQL_KEY),page,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
		}
		// A full page from NoSQL ends the query without touching the relational store.
		if(pojoList.size() >= page.getPageSize()){
			return   pojoList;//nosql 已满一页
		}
		if(dbsParaMap.get(ORACLE_KEY) != null){
			int beginRow = 1;
			int readNum = 0;
			// A partly filled NoSQL page means the boundary falls inside this page, so the rest is
			// read from relational row 1. Page size 10 with 4 NoSQL rows reads 6 relational rows.
			if(pojoList.size() >0){//证明可以取读
				readNum = page.getPageSize() - pojoList.size();
			}else{//计算oracle需要取的条数
				//查询NOSQL中有多少条数据
				if(dbsParaMap.get(NOSQL_KEY) != null){
					// An empty NoSQL page means this page lies beyond the NoSQL rows, so the
					// relational start is shifted by the NoSQL total: beginRow = pageSize *
					// (currPage - 1) - total + 1. Page 4 of size 10 with a total of 25 gives
					// beginRow 30 - 25 + 1 = 6 and reads 10 rows.
					int nosqlLogTocalNum = this.queryByConditionCountFromNoSql(dbsParaMap.get(NOSQL_KEY)) ;
					//要取的条数 和条数的起点
					beginRow = page.getPageSize() * (page.getCurrPage() - 1)  - nosqlLogTocalNum + 1;
				}
				readNum = page.getPageSize();
			}
			// queryByConditionRangeFromOracle applies the row window to the relational SQL.
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) this.queryByConditionRangeFromOracle(dbsParaMap.get(ORACLE_KEY),beginRow,readNum, clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
			return   pojoList;
		}
		return  pojoList;
	}

	/**
	 * Counts NoSQL documents matching the getWhereCondition criteria; it applies neither the
	 * grouping nor the view-user restriction of queryByConditionFromNoSql.
	 */
	public int queryByConditionCountFromNoSql(HashMap<String, Object> paraMap){
		int recCount = 0;
		List<String> paraNameList = this.getParaName(paraMap);
		// The long count is narrowed with intValue, so a count beyond Integer.MAX_VALUE wraps.
		recCount=new Long(client.queryCount(new NoSqlQuery(this.getWhereCondition(paraNameList,paraMap)))).intValue();
		return recCount;
	}

	/**
	 * Relational read of one row window. It builds the condition SQL for the present parameter
	 * names and wraps it with the state or relation SQL chosen by the inherited showState. It then
	 * restricts the result to readNum rows from beginRow, binds the parameters and maps each row
	 * with the four-argument setResultSet.
	 */
	public List<BasePojo> queryByConditionRangeFromOracle(HashMap<String, Object> paraMap,int beginRow,int readNum,Class<?> clazz){
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		ResultSetTools rsTools=null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			//设置查询条件，设值； 按组合展示记录及其记录的最近一次状态
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			// State SQL is used when showState asks for display outside plm mode, relation SQL is
			// used in plm mode, and with showState null the condition SQL is kept as is.
			if(showState != null && showState.isShow() && !showState.getIsPlm()){
				sql = buildStateSql(sql,sqlbuilder.getTableName(dbNameResolver));
			}else if(showState != null && showState.getIsPlm()){
				sql = buildRelaSql(sql, sqlbuilder.getTableName(dbNameResolver), showState);
			}
			// The range wrapper is applied last, so it limits the already wrapped query.
			sql = buildSpecifiedRangeSql(sql,beginRow,readNum);
			pstmt = conn.prepareStatement(sql);
			// 设值

			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				// The code removes the last name, so a search-type name must be the last one
				// getParaName returns; it has no placeholder to bind.
				paraNameList.remove(paraNameList.size()-1);
			}

			if(sql.indexOf("?")>-1){
				int index =1;
				for(String valueFieldName: paraNameList){
					// These names have no placeholder in the SQL, so skipping them before index++
					// keeps the index aligned with the '?' positions.
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)
							|| "QUERY_SOURCE".equalsIgnoreCase(valueFieldName)
							|| "N_AUTHORG".equalsIgnoreCase(valueFieldName)){
						continue;
					}
					// ARRAY_ values are comma-separated text, turned into one array parameter by
					// sqlOverLongCondition.
					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						Object paraValue = paraMap.get(valueFieldName);
						if(java.util.Date.class == paraValue){
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}

			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			BasePojo pojo = (BasePojo)clazz.newInstance();
			// Property descriptors come from one instance created up front. clazz therefore needs
			// an accessible no-argument constructor, and the descriptors are reused for every row.
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);
			while(rs.next()) {
				// Uses the four-argument override near the end of this class, which maps by bean
				// property and then sets C_TASK_CATEGORY.
				BasePojo t = setResultSet(rsTools, rs, clazz,props);
				getConvertKey(props, t);
				pojoList.add(t);
			}
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}
	/**
	 * 根据'日期，功能代码，通用标识'查询对应的业务日志(业务日志明细)
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BasePojo> queryDetailByCondition(HashMap<String, Object> paraMap,Class<?> clazz){
		// With NoSQL on, analyzeLogTimeSpan only decides which stores to query. Each store
		// receives the original paraMap with the full requested range, and NoSQL rows are listed
		// before relational ones.
		if(!isEnableNoSql()){
			return queryDetailByConditionFromOracle(paraMap,clazz);
		}

		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		ArrayList<BasePojo> pojoList  = new ArrayList<BasePojo>();
		// These literals equal NOSQL_KEY and ORACLE_KEY.
		if(dbsParaMap.get("noSql") != null){
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) queryDetailByConditionFromNoSql(paraMap,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
		}
		if(dbsParaMap.get("oracle") != null){
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) queryDetailByConditionFromOracle(paraMap,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
			return   pojoList;
		}
		return  pojoList;

	}
	/**
	 * 根据'日期，功能代码，通用标识'查询对应的业务日志(业务日志明细)
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BasePojo> queryDetailByConditionFromNoSql(HashMap<String, Object> paraMap,Class<?> clazz){
		// Returns individual NoSQL log documents, without grouping, sorted by doing type, update
		// time, item and idf. Each document gets its user code copied to the modifier, a
		// single-space port shown as 公共, and its compressed detail inflated.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		List<String> paraNameList = this.getParaName(paraMap);
		NoSqlCriteria condition = null;

		if(paraNameList.contains("ARRAY_C_PORT_CODE")){
			//如果简单的需要添加 or c_port_code=' '则只能用如下原生方式实现
			paraNameList.remove("ARRAY_C_PORT_CODE");
			// With ARRAY_C_PORT_CODE removed from the names, getWhereCondition adds no port filter
			// of its own.
			condition = this.getWhereCondition(paraNameList,paraMap) ;
			// The port list is split on commas into exact-match values.
			String[] portCodeArray = ((String)paraMap.get("ARRAY_C_PORT_CODE")).split(",");
			// Accepts a port in the requested list or the single-space port of records stored
			// without a portfolio.
			condition.andOperator(NoSqlCriteria.where("c_Port_Code").in(Arrays.asList(portCodeArray)).orOperator(NoSqlCriteria.where("c_Port_Code").is(" ")));
		}else {
			condition = this.getWhereCondition(paraNameList,paraMap) ;
		}


		List<NoSqlSort> sortList =  new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("c_Doing_Type",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("d_Update",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Item_Code",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Idf_Code",NOSQL_ORDER.ASC));



		// The query criteria are built again from paraNameList by getWhereCondition.
		List<BEN_RECORD> datas = client.queryAndSort(new NoSqlQuery(this.getWhereCondition(paraNameList,paraMap)),BEN_RECORD.class,sortList);
		Base64.Decoder decode = Base64.getMimeDecoder();
		for (BEN_RECORD log  : datas) {
			log.setModifier(log.getC_User_Code());
			if(log.getC_Port_Code() != null && " ".equalsIgnoreCase(log.getC_Port_Code())){
				log.setC_Port_Code("公共");
			}
			// Only marked text is decoded. A Base64 decode error aborts the query with
			// DataAccessException, while a GZIP error is absorbed by uncompress as empty text.
			if (log.getC_Mes_Detail().contains("[Compress]")) {
				byte[] compressed;
				try {
					compressed = decode.decode(log.getC_Mes_Detail().substring(10));
					log.setC_Mes_Detail(this.uncompress(compressed));
				} catch (Exception ex) {
					throw new DataAccessException("查询失败："+ex.getMessage(), ex);
				}
			}
			pojoList.add(log);
		}
		return pojoList;
	}
	/**
	 * 根据'日期，功能代码，通用标识'查询对应的业务日志(业务日志明细)
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BasePojo> queryDetailByConditionFromOracle(HashMap<String, Object> paraMap,Class<?> clazz){
		// Detail rows from the relational table for the present parameter names. Each row is
		// mapped by setDetailResultSet, which also inflates compressed detail; only N_CHECK_STATE
		// is skipped when binding.
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		ResultSetTools rsTools=null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryDetailConditionSql(paraNameList);
			pstmt = conn.prepareStatement(sql);
			// 设值
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size()-1);
			}
			if(sql.indexOf("?")>-1){
				int index =1;
				Object paraValue = null;
				for(String valueFieldName: paraNameList){
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)){
						continue;
					}

					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						paraValue = paraMap.get(valueFieldName);
						if(java.util.Date.class == paraValue){
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}
			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				BasePojo t = setDetailResultSet(rsTools, rs, clazz);
				pojoList.add(t);
			}
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * 按照分页查询详细
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BasePojo> queryDetailByConditionPage(HashMap<String, Object> paraMap, PageInation page,Class<?> clazz){
		// With NoSQL off, row numbering is 1-based: page 3 of size 20 reads rows 41 to 60 from the
		// relational table.
		if(!isEnableNoSql()){
			return  queryDetailByConditionRangeFromOracle(paraMap,(page.getPageSize() * (page.getCurrPage()  - 1)+1),page.getPageSize(), clazz);
		}
		// Same two-store paging as queryByConditionPage. A full NoSQL page returns immediately, a
		// partial one is topped up from relational row 1, and an empty one shifts the relational
		// start by the NoSQL document count.
		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		ArrayList<BasePojo> pojoList  = new ArrayList<BasePojo>();
		if(dbsParaMap.get(NOSQL_KEY) != null){
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) queryDetailByConditionPageFromNoSql(dbsParaMap.get(NOSQL_KEY),page,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
		}

		if(pojoList.size() >= page.getPageSize()){
			return   pojoList;//nosql 已满一页
		}

		if(dbsParaMap.get(ORACLE_KEY) != null){
			int beginRow = 1;
			int readNum = 0;
			if(pojoList.size() >0){//证明可以取读
				readNum = page.getPageSize() - pojoList.size();
			}else{//计算oracle需要取的条数
				//查询NOSQL中有多少条数据
				if(dbsParaMap.get(NOSQL_KEY) != null){
					// Count of matching NoSQL documents. Page 2 of size 50 with 30 NoSQL documents
					// starts the relational read at 50 - 30 + 1 = 21.
					int nosqlLogTocalNum = this.queryDetailByConditionCountFromNoSql(dbsParaMap.get(NOSQL_KEY)) ;
					//要取的条数 和条数的起点
					beginRow = page.getPageSize() * (page.getCurrPage() - 1)  - nosqlLogTocalNum + 1;
				}
				readNum = page.getPageSize();
			}
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) this.queryDetailByConditionRangeFromOracle(dbsParaMap.get(ORACLE_KEY),beginRow,readNum, clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
			return   pojoList;
		}
		return  pojoList;


	}

	/**
	 * One NoSQL page of detail documents: NoSqlPage gets the page size and current page, and the
	 * sort matches queryDetailByConditionFromNoSql. Compressed detail is inflated, but ports and
	 * modifiers are not rewritten here.
	 */
	public List<BasePojo> queryDetailByConditionPageFromNoSql(HashMap<String, Object> paraMap,PageInation page,Class<?> clazz){
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		List<String> paraNameList = this.getParaName(paraMap);

		List<NoSqlSort> sortList =  new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("c_Doing_Type",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("d_Update",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Item_Code",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Idf_Code",NOSQL_ORDER.ASC));

		// Criteria come straight from getWhereCondition for all present names.
		List<BEN_RECORD> datas = client.queryPageAndSort(new NoSqlPage(page.getPageSize(),page.getCurrPage()),new NoSqlQuery(this.getWhereCondition(paraNameList,paraMap)),BEN_RECORD.class,sortList);
		Base64.Decoder decode = Base64.getMimeDecoder();
		for (BEN_RECORD log  : datas) {
			if (log.getC_Mes_Detail().contains("[Compress]")) {
				byte[] compressed;
				try {
					compressed = decode.decode(log.getC_Mes_Detail().substring(10));
					log.setC_Mes_Detail(this.uncompress(compressed));
				} catch (Exception ex) {
					throw new DataAccessException("查询失败："+ex.getMessage(), ex);
				}
			}
			pojoList.add(log);
		}
		return pojoList;
	}

	/**
	 * Counts matching NoSQL documents for the detail paging offset; the long is narrowed to int.
	 */
	public int queryDetailByConditionCountFromNoSql(HashMap<String, Object> paraMap){
		int recCount = 0;
		List<String> paraNameList = this.getParaName(paraMap);
		recCount=new Long(client.queryCount(new NoSqlQuery(this.getWhereCondition(paraNameList,paraMap)))).intValue();
		return recCount;
	}

	/**
	 * 查询详细的在一段范围内的值
	 * @param paraMap
	 * @param beginRow
	 * @param readNum
	 * @param clazz
	 * @return
	 */
	public List<BasePojo> queryDetailByConditionRangeFromOracle(HashMap<String, Object> paraMap,int beginRow,int readNum,Class<?> clazz){
		// Relational detail rows for one window: the same SQL as queryDetailByConditionFromOracle,
		// wrapped by buildSpecifiedRangeSql with beginRow and readNum before binding.
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		ResultSetTools rsTools=null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getQueryDetailConditionSql(paraNameList);
			sql = buildSpecifiedRangeSql(sql,beginRow,readNum);
			pstmt = conn.prepareStatement(sql);
			// 设值
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size()-1);
			}
			if(sql.indexOf("?")>-1){
				int index =1;
				for(String valueFieldName: paraNameList){
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)){
						continue;
					}

					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						Object paraValue = paraMap.get(valueFieldName);
						if(java.util.Date.class == paraValue){
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}
			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				BasePojo t = setDetailResultSet(rsTools, rs, clazz);
				pojoList.add(t);
			}
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}
	/**
	 * 根据'日期，功能代码，通用标识,业务代码'查询对应的业务日志(组合级别)
	 *
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BEN_RECORD> getBizLog(HashMap<String, Object> paraMap) throws ServiceException{
		// Combined plan-log read. As in queryDetailByCondition, each store gets the original
		// paraMap and the split only decides which stores are queried; NoSQL rows come first.
		if(!isEnableNoSql()){
			return getBizLogFromOracle(paraMap) ;
		}

		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		List<BEN_RECORD> pojoList  = new ArrayList<BEN_RECORD>();
		if(dbsParaMap.get(NOSQL_KEY) != null){
			List<BEN_RECORD> list = this.getBizLogFromNoSql(paraMap);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
		}
		if(dbsParaMap.get(ORACLE_KEY) != null){
			List<BEN_RECORD> list = this.getBizLogFromOracle(paraMap);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
			return   pojoList;
		}
		return  pojoList;

	}


	/**
	 * 根据'日期，功能代码，通用标识,业务代码'查询对应的业务日志(组合级别)
	 *
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BEN_RECORD> getBizLogFromNoSql(HashMap<String, Object> paraMap) throws ServiceException{
		// NoSQL form of the plan-log read, sorted by update time, item and idf. Compressed detail
		// is inflated and the item code is combined with the item name.
		List<BEN_RECORD> pojoList  = new ArrayList<BEN_RECORD>();
		List<String> paraNameList = this.getParaName(paraMap);
		// ARRAY_ names are renamed to FAST_ so that getWhereCondition takes its FAST_ branches.
		// Those branches fetch codes from R_S_FAST_CODE by type and, for port and item, add the
		// single-space code.
		for(int i=0;i<paraNameList.size();i++){
			if(paraNameList.get(i).startsWith("ARRAY_")){
				paraNameList.set(i, paraNameList.get(i).replace("ARRAY_", "FAST_"));
			}
		}
		
		List<NoSqlSort> sortList =  new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("d_Update",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Item_Code",NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Idf_Code",NOSQL_ORDER.ASC));


		List<BEN_RECORD> datas = client.queryAndSort(new NoSqlQuery(this.getWhereCondition(paraNameList,paraMap)),BEN_RECORD.class,sortList);
		Base64.Decoder decode = Base64.getMimeDecoder();


		for (BEN_RECORD log  : datas) {
			if (log.getC_Mes_Detail().contains("[Compress]")) {
				byte[] compressed;
				try {
					compressed = decode.decode(log.getC_Mes_Detail().substring(10));
					log.setC_Mes_Detail(this.uncompress(compressed));
				} catch (Exception ex) {
					throw new DataAccessException("查询失败："+ex.getMessage(), ex);
				}
			}
			// Item code and name are joined with a form feed: "I1" and "Name" give "I1\fName", the
			// same form getBizLogFromOracle builds.
			log.setC_Item_Code(log.getC_Item_Code() + "\f" + log.getC_Item_Name());
			pojoList.add(log);

		}
		return pojoList;
	}
	
	/**
	 * 根据'日期，功能代码，通用标识,业务代码'查询对应的业务日志
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	public List<BEN_RECORD> getBizLogFromOracle(HashMap<String, Object> paraMap) throws ServiceException{
		// Relational plan-log read. Autocommit is switched off so that the temp-table rows
		// inserted for FAST_ names share one transaction with the main query on this connection.
		List<BEN_RECORD> pojoList  = new ArrayList<BEN_RECORD>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmtTempTable = null;
		ResultSet rs = null;
		String sql ="";
		ResultSetTools rsTools = null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// The SQL is built from the names before the search-type name is removed, as in the
			// other relational readers.
			sql = sqlbuilder.getLogConditionSql(paraNameList);
			pstmt = conn.prepareStatement(sql);
			// 设值
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size()-1);
			}
			if(sql.indexOf("?")>-1){
				int index =1;
				for(String valueFieldName: paraNameList){
					// N_CHECK_STATE and SEARCH_TYPE_RESULTFUL have no placeholder and are skipped,
					// keeping index aligned.
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)
						|| SEARCH_TYPE_RESULTFUL.equalsIgnoreCase(valueFieldName)){
						continue;
					}

					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}
					//日志查询大数据量，代码先写入临时表
					else if(valueFieldName.startsWith("FAST_")) {
						// A FAST_ name reads its codes from the matching ARRAY_ entry, so
						// FAST_C_PORT_CODE uses ARRAY_C_PORT_CODE. Each non-empty code is batched
						// into the fast temp table, tagged with the FAST_ name. The placeholder is
						// bound to that name, so the SQL can select the codes by tag.
						String dataTemp = String.valueOf(paraMap.get(valueFieldName.replace("FAST_", "ARRAY_")));
						String[] dataTempArray = dataTemp.split(",");
						String tempSql = sqlbuilder.insertPortToFastTempTableAndType();
						pstmtTempTable = conn.prepareStatement(tempSql);
						for(String temp : dataTempArray) {
							if(!StringUtil.IsNullOrEmpty(temp)) {
								pstmtTempTable.setString(1, temp);
								pstmtTempTable.setString(2,valueFieldName);
								pstmtTempTable.addBatch();
							}
						}
						pstmtTempTable.executeBatch();
						pstmtTempTable.clearBatch();
						// Closed after each batch, because a new temp statement is prepared for
						// every FAST_ name.
						this.closeStatementFinal(pstmtTempTable);
						pstmt.setString(index, valueFieldName);
					}

					else{
						Object paraValue = paraMap.get(valueFieldName);
						if (Date.class == paraValue) {
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}

			//执行查询

			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				BEN_RECORD t = (BEN_RECORD) setDetailResultSet(rsTools, rs, BEN_RECORD.class);	
				// When SEARCH_TYPE_RESULTFUL is absent, the item code becomes code + '\f' + name,
				// read fresh from the row.
				if(!paraMap.containsKey(SEARCH_TYPE_RESULTFUL)){
					t.setC_Item_Code( rs.getString("C_ITEM_CODE") + "\f" + rs.getString("C_ITEM_NAME"));
				}
				pojoList.add(t);
			}
			// Under JDBC rules, turning autocommit back on commits the open transaction, including
			// the temp-table rows inserted above.
			conn.setAutoCommit(true);

			return pojoList;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			closeStatementFinal(pstmtTempTable);
			releaseConnection(conn);
		}
	}


    /**
	 * 以主任务id为基准，查询共用一个主任务id的所有子任务Id及其状态

	 */
	public HashMap<String, String> getBizLog(String idfCode,String sStart,String sEnd,boolean funCond,String fun) throws ServiceException{
		// Plan-run status per function. Only the two date strings are split by analyzeLogTimeSpan,
		// and each store is queried for its own sub-range. The maps are merged with putAll, so a
		// key present in both, such as the idf entry, ends with the relational value.
		if(!isEnableNoSql()){
			return getBizLogFromOracle(idfCode,sStart,sEnd,funCond,fun);
		}

		HashMap<String ,Object> timeSpanMap =  new HashMap<String ,Object>();
		timeSpanMap.put("D_TRADE_START", sStart);
		timeSpanMap.put("D_TRADE_END",sEnd);
		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(timeSpanMap);//分析日志时间应该存在哪个数据库中

		HashMap<String,String> resHashMap = new HashMap<String,String>();
		if(dbsParaMap.get(NOSQL_KEY) != null){
			HashMap<String ,Object> noSqlTimeSpanMap = dbsParaMap.get(NOSQL_KEY);
			// The bounds are the yyyy-MM-dd strings from the sub-map; when the range spans the
			// enable day, that day is a bound for both stores.
			HashMap<String,String> hashMap = this.getBizLogFromNoSql(idfCode,noSqlTimeSpanMap.get("D_TRADE_START").toString(),noSqlTimeSpanMap.get("D_TRADE_END").toString(),funCond,fun);
			resHashMap.putAll(hashMap);
		}
		if(dbsParaMap.get(ORACLE_KEY) != null){
			HashMap<String ,Object> oracleTimeSpanMap = dbsParaMap.get(ORACLE_KEY);
			HashMap<String,String> hashMap = this.getBizLogFromOracle(idfCode,oracleTimeSpanMap.get("D_TRADE_START").toString(),oracleTimeSpanMap.get("D_TRADE_END").toString(),funCond,fun);
			resHashMap.putAll(hashMap);
		}
		return  resHashMap;

	}



	/**
	 * 以主任务id为基准，查询共用一个主任务id的所有子任务Id及其状态

	 */
	@SuppressWarnings("rawtypes")
	public HashMap<String, String>  getBizLogFromNoSql(String idfCode,String sStart,String sEnd,boolean funCond,String fun) throws ServiceException{
		// Builds a map from key to buildAttrToStr text. Each function run gets one entry keyed
		// funCode_funRelaId, and the plan as a whole gets one entry keyed by idfCode. Status comes
		// from getBizLogStatusFromNoSql; the latest update time and user come from a groupBy over
		// matching documents.
		HashMap<String, String> lstRes = new HashMap<String, String>();
		HashMap<String, String> hmStatus = this.getBizLogStatusFromNoSql(idfCode,sStart,sEnd,funCond,fun);
		HashMap<String, BEN_RECORD>  recordMap = new HashMap<String, BEN_RECORD>();
		// Filters by plan, by the function fun and by the trade-date range; a date parse error
		// becomes ServiceException.
		NoSqlCriteria condition = NoSqlCriteria.where("c_Idf_Code").is(idfCode);
		condition.andOperator(NoSqlCriteria.where("c_Fun_Code").is(fun));
		try{
			condition.andOperator(NoSqlCriteria.where("d_Trade").gte(YssFun.toDate(sStart)));
			condition.andOperator(NoSqlCriteria.where("d_Trade").lte(YssFun.toDate(sEnd)));
		}catch (Exception e){
			throw  new ServiceException(e);
		}
		// Groups by function, user and relation id, so one function run can yield several rows,
		// one per user.
		String[] groupColumns =  new String[] {"c_Fun_Code", "c_User_Code","c_FunRela_Id"} ;
		// Each group's d_Update starts at the epoch, so the reduce function, which keeps the
		// larger d_Update, replaces it with the first document's value.
		String initial = "{d_Update:ISODate('1970-01-01T00:00:00')}";
		String reduceFunction = "function Reduce(doc, out) { if (out.d_Update < doc.d_Update) {out.d_Update = doc.d_Update;}}";
		List<HashMap> rsList  = client.groupBy(condition, groupColumns, reduceFunction, initial, HashMap.class);
		HashMap<String,String> userCodeNameMap = new HashMap<String, String>();
		//方案级别的
		BEN_RECORD recordIdf = new BEN_RECORD();
		// The plan-level record uses idfCode as its function code too, and that becomes its key in
		// recordMap.
		recordIdf.setC_Fun_Code(idfCode);
		recordIdf.setC_Idf_Code(idfCode);
		if(hmStatus.containsKey(idfCode)){
			recordIdf.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(hmStatus.get(idfCode)));
		}
		for (HashMap<String, Object> rs : rsList) {
			BEN_RECORD record = null;
			String funCode =  rs.get("c_Fun_Code").toString();
			String userCode =  rs.get("c_User_Code").toString();
			// Update time text, parsed with YssFun.toDate; a parse failure becomes
			// ServiceException.
			String dateTime = rs.get("c_Update").toString();
			String funRelaId = rs.get("c_FunRela_Id").toString();
			Date dDt  = null;
			try {
				dDt = YssFun.toDate(dateTime);
			} catch (Exception e) {
				throw new ServiceException(e);
			}
			// The key is the function code, '_', then the relation id: "valuation" and "R1" give
			// "valuation_R1", and a null code becomes "null". hmStatus is looked up with keys
			// built the same way.
			if(recordMap.containsKey(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString())){
				record = recordMap.get(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString());
				// In these records D_Trade holds the parsed update time, not a trade date. For an
				// existing key, the end time, that time and the user are replaced when
				// YssFun.dateDiff from the stored value to dDt is positive.
				if (YssFun.dateDiff(record.getD_Trade(), dDt) > 0) {
					record.setC_End_Time(dateTime);
					record.setD_Trade(dDt);
					record.setC_User_Code(userCode);
				}
			} else {
				record = new BEN_RECORD();
				record.setC_Fun_Code(funCode);
				record.setC_End_Time(dateTime);
				record.setD_Trade(dDt);
				record.setC_User_Code(userCode);
				record.setC_FunRela_Id(funRelaId);
				// A status is attached only when hmStatus has the same key; otherwise the doing
				// type stays as BEN_RECORD leaves it.
				if(hmStatus.containsKey(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString())){
					record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(hmStatus.get(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString())));
				}
				recordMap.put(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString(), record);
			}
			// The plan-level record tracks the latest time over all rows; the first row sets it,
			// because its D_Trade starts null.
			if (recordIdf.getD_Trade() == null
					|| YssFun.dateDiff(recordIdf.getD_Trade(), dDt) > 0) {
				recordIdf.setC_End_Time(dateTime);
				recordIdf.setD_Trade(dDt);
				recordIdf.setC_User_Code(userCode);
				recordIdf.setC_FunRela_Id(funRelaId);
			}
			// User codes are collected as map keys with empty names, ready for the lookup below.
			userCodeNameMap.put(userCode, "");
		}
		// The plan-level entry is added only when at least one function row was found, so an empty
		// range returns an empty map.
		if(recordMap.size()>0){
			//默认加入通用标识
			recordMap.put(recordIdf.getC_Fun_Code(), recordIdf);
		}

		// Codes found in T_S_USER get their names; codes that are not found keep an empty name.
		userCodeNameMap = this.queryUserNameFromUserCode(userCodeNameMap);
		for(Map.Entry<String, BEN_RECORD> kv :recordMap.entrySet()){
			BEN_RECORD record = kv.getValue();
			// Each record's user code is replaced by the looked-up name before it is turned into
			// text.
			record.setC_User_Code(userCodeNameMap.get(record.getC_User_Code()));
			lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
		}
		return lstRes;
	}
	
	
	/**
	 * 以主任务id为基准，查询共用一个主任务id的所有子任务Id及其状态

	 */
	public HashMap<String, String>  getBizLogFromOracle(String idfCode,String sStart,String sEnd,boolean funCond,String fun) throws ServiceException{

		// Relational counterpart of getBizLogFromNoSql, with the same keys and latest-row rule. It
		// reads rows from queryUserLast and turns user codes into names through getAllUserMaps; a
		// code missing from that map becomes null.
		HashMap<String, BEN_RECORD>  recordMap = new HashMap<String, BEN_RECORD>();
		HashMap<String, String> lstRes = new HashMap<String, String>();
		HashMap<String, String> hmStatus = this.getBizLogStatus(idfCode,sStart,sEnd,funCond,fun);
		IBizRunLogDependService logDependService = YssServiceFactory.getInstance().createService(IBizRunLogDependService.class);
		Map<String ,String> userMap = logDependService.getAllUserMaps();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql ="";
		BEN_RECORD recordIdf = new BEN_RECORD();

		//方案级别
		recordIdf.setC_Fun_Code(idfCode);
		recordIdf.setC_Idf_Code(idfCode);
		if(hmStatus.containsKey(idfCode)){
			recordIdf.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(hmStatus.get(idfCode)));
		}
		try{
			Date dStart = YssFun.toDate(sStart);
			Date dEnd = YssFun.toDate(sEnd);
			// queryUserLast(funCond) adds a fourth placeholder for the function only when funCond
			// is true, matching the conditional bind below.
			sql = sqlbuilder.queryUserLast(funCond);
			conn = this.loadNewConnection();
			pst =conn.prepareStatement(sql);
			pst.setDate(1,DbFun.sqlDate(dStart));
			pst.setDate(2, DbFun.sqlDate(dEnd));
			pst.setString(3, idfCode);
			if(funCond){
				pst.setString(4, fun);
			}
			rs=pst.executeQuery();
			while(rs.next()){
				BEN_RECORD record = null;
				String funCode =  rs.getString("C_FUN_CODE");
				String userCode =  rs.getString("C_USER_CODE");
				userCode = userMap.get(userCode);
				String dateTime = rs.getString("C_UPDATE_TIME");
				String funRelaId = rs.getString("c_funrela_id");
				Date dDt = YssFun.toDate(dateTime);
				// Same funCode_funRelaId key as the NoSQL variant, so both sides produce
				// comparable maps.
				if(recordMap.containsKey(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString())){
					record = recordMap.get(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString());
					if(YssFun.dateDiff(record.getD_Trade(), dDt)>0){
						record.setC_End_Time(dateTime);
						record.setD_Trade(dDt);
						record.setC_User_Code(userCode);
					}
				}else{
					record = new BEN_RECORD();
					record.setC_Fun_Code(funCode);
					record.setC_End_Time(dateTime);
					record.setD_Trade(dDt);
					record.setC_User_Code(userCode);
					record.setC_FunRela_Id(funRelaId);
					if(hmStatus.containsKey(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString())){
						record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(hmStatus.get(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString())));
					}
					recordMap.put(new StringBuilder(String.valueOf(funCode)).append('_').append(funRelaId).toString(), record);
				}
				if(recordIdf.getD_Trade() ==null || YssFun.dateDiff(recordIdf.getD_Trade(), dDt)>0){
					recordIdf.setC_End_Time(dateTime);
					recordIdf.setD_Trade(dDt);
					recordIdf.setC_User_Code(userCode);
					recordIdf.setC_FunRela_Id(funRelaId);
				}
			}
			// As on the NoSQL side, the plan-level entry is added only when some function row
			// exists.
			if(recordMap.size()>0){
				//默认加入通用标识
				recordMap.put(recordIdf.getC_Fun_Code(), recordIdf);
			}
			for(Map.Entry<String, BEN_RECORD> kv :recordMap.entrySet()){
				lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
			}
			return lstRes;
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}

	/**
	 * Status per function run over the date range: a groupBy keyed by function and relation id
	 * counts N_SUCCESS and N_FAIL. A group with any failure is Fail, otherwise Success if it has a
	 * success, otherwise Warn. The idfCode entry is Fail when any group failed and Success
	 * otherwise, including when no groups exist.
	 */
	private HashMap<String, String> getBizLogStatusFromNoSql(String idfCode,String sStart,String sEnd,boolean funCond,String fun)
		throws ServiceException{
		HashMap<String, String> hmStatus = new HashMap<String, String>();
		NoSqlCriteria condition = NoSqlCriteria.where("c_Idf_Code").is(idfCode);
		// The function filter is applied only when funCond is true.
		if(funCond){
			condition.andOperator(NoSqlCriteria.where("c_Fun_Code").is(fun));
		}

		try{
			condition.andOperator(NoSqlCriteria.where("d_Trade").gte(YssFun.toDate(sStart)));
			condition.andOperator(NoSqlCriteria.where("d_Trade").lte(YssFun.toDate(sEnd)));
		}catch (Exception e){
			throw  new ServiceException(e);
		}
		String[] groupColumns =  new String[] {"c_Fun_Code","c_FunRela_Id"};//业务日志按照功能代码和功能编码分组
		// Both counters start at 0 in every group.
		String initial = "{N_SUCCESS:0, N_FAIL:0}";
		//业务日志成功失败次数统计
		String reduceFunction = "function Reduce(doc, out) { if (doc.c_Doing_Type = 'Success') {out.N_SUCCESS++;}else if (doc.c_Doing_Type = 'Fail') {out.N_FAIL++;}}";
		List<HashMap> rsList  = client.groupBy(condition, groupColumns, reduceFunction, initial, HashMap.class);
		int nSuccess;
		int nError;
		String status;

		boolean idfIsError = false; // <-- Set to true if any of the fun code has fail

		for (HashMap<String, Object> rs : rsList) {
			nSuccess = Integer.valueOf(rs.get("N_SUCCESS").toString());
			nError = Integer.valueOf(rs.get("N_FAIL").toString());
			// Example: 3 successes and 1 failure give Fail; 0 and 0 give Warn.
			status = nError>0 ? "Fail" :  (nSuccess>0 ? "Success" : "Warn");
			hmStatus.put(rs.get("C_FUN_CODE") + "_" + rs.get("c_funrela_id"), status);
			if(status.equalsIgnoreCase("Fail")){
				idfIsError = true;
			}
		}

		hmStatus.put(idfCode, (idfIsError ? "Fail" : "Success"));
			
		return hmStatus;
	}
	
	
	/**
	 * Relational status per function run from getSqlStatusByIdf, with the same Fail/Success/Warn
	 * rule and plan-level entry as getBizLogStatusFromNoSql; the function placeholder exists only
	 * when funCond is true.
	 */
	private HashMap<String, String> getBizLogStatus(String idfCode,String sStart,String sEnd,boolean funCond,String fun) throws ServiceException{
		HashMap<String, String> hmStatus = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql ="";
		int nSuccess;
		int nError;
		String status;
		boolean idfIsError = false; // <-- Set to true if any of the fun code has fail
		try{
			Date dStart = YssFun.toDate(sStart);
			Date dEnd = YssFun.toDate(sEnd);
			conn = this.loadNewConnection();
			sql = sqlbuilder.getSqlStatusByIdf(funCond);
			pst = conn.prepareStatement(sql);
			pst.setDate(1,DbFun.sqlDate(dStart));
			pst.setDate(2, DbFun.sqlDate(dEnd));
			pst.setString(3, idfCode);
			if(funCond){
				pst.setString(4, fun);
			}
			rs=pst.executeQuery();
			while(rs.next()){
				nSuccess = rs.getInt("N_SUCCESS");
				nError = rs.getInt("N_FAIL");
				status = nError>0 ? "Fail" :  (nSuccess>0 ? "Success" : "Warn");
				hmStatus.put(rs.getString("C_FUN_CODE")+"_"+rs.getString("c_funrela_id"), status);
				if(status.equalsIgnoreCase("Fail")){
					idfIsError = true;
				}
			}
			// With no rows, the plan status is Success.
			hmStatus.put(idfCode, (idfIsError ? "Fail" : "Success"));
			return hmStatus;
		}catch(Exception ex){
			throw new ServiceException(ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}

	/**
	 * 按照详细查询条件查询结果集的个数
	 * @param paraMap
	 * @return
	 */
	public int queryByDetailCondition(HashMap<String, Object> paraMap){
		// Sums the relational and NoSQL counts for the split sub-ranges. When the range spans the
		// enable day, that day is a bound of both sub-ranges, so its rows can be counted from both
		// stores.
		if(!isEnableNoSql()){
			return  queryByDetailConditionFromOracle(paraMap);
		}

		int recCount = 0;
		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		if(dbsParaMap.get(ORACLE_KEY) != null){
			recCount +=this.queryByDetailConditionFromOracle(dbsParaMap.get(ORACLE_KEY));
		}
		if(dbsParaMap.get(NOSQL_KEY) != null){
			recCount +=this.queryByDetailConditionFromNoSql(dbsParaMap.get(NOSQL_KEY));
		}
		return  recCount;
	}

	public int queryByDetailConditionFromNoSql(HashMap<String, Object> paraMap){
		List<String> paraNameList = this.getParaName(paraMap);
		// The (int) cast narrows the long count; larger values wrap.
		return  (int)client.queryCount(new NoSqlQuery(this.getWhereCondition(paraNameList,paraMap)));
	}

	/**
	 * 按照详细查询条件查询结果集的个数
	 * @param paraMap
	 * @return
	 */
	public int queryByDetailConditionFromOracle(HashMap<String, Object> paraMap){
		// Counts rows with the detail-count SQL for the present names, binding parameters like the
		// detail readers.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		int recCount = 0;
		try{
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql =  sqlbuilder.getQueryDetailConditionCountSql(paraNameList);
			pstmt = conn.prepareStatement(sql);
			// 设值
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size()-1);
			}
			if(sql.indexOf("?")>-1){
				int index =1;
				Object paraValue = null;
				for(String valueFieldName: paraNameList){
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)){
						continue;
					}

					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						paraValue = paraMap.get(valueFieldName);
						if(java.util.Date.class == paraValue){
							java.util.Date dateValue = new java.util.Date(((java.util.Date)paraValue).getTime());
							pstmt.setObject(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}

			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				// Keeps the first column of the last row, which stays 0 when no row is returned.
				recCount = rs.getInt(1);
			}
			return recCount;
		}catch(Exception ex){
			throw new DataAccessException("条件查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}


	/**
	 * 查询结果集的个数
	 * @param paraMap
	 * @return
	 */
	public int queryBizLogTotalCount(HashMap<String, Object> paraMap){
		// Same split-and-sum scheme as queryByDetailCondition, applied to the dispatch-level
		// totals.
		if(!isEnableNoSql()){
			return  queryBizLogTotalCountFromOracle(paraMap);
		}
		int recCount = 0;
		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		if(dbsParaMap.get(ORACLE_KEY) != null){
			recCount +=this.queryBizLogTotalCountFromOracle(dbsParaMap.get(ORACLE_KEY));
		}
		if(dbsParaMap.get(NOSQL_KEY) != null){
			recCount +=this.queryBizLogTotalCountFromNoSql(dbsParaMap.get(NOSQL_KEY));
		}
		return  recCount;
	}

	/**
	 * Counts the distinct combinations of idf, function, port, update time, user, dispatch id,
	 * trade date and doing type among dispatchExecute documents that have a dispatch id. The date
	 * bounds use else-if: the start date is applied when present, and the end date only when no
	 * start date is given.
	 */
	public int queryBizLogTotalCountFromNoSql(HashMap<String, Object> paraMap){
		//设置查询条件，设值； 按组合展示记录及其记录的最近一次状态
		NoSqlCriteria conditionA = NoSqlCriteria.where("c_Fun_Code").is("dispatchExecute");
		conditionA.andOperator(NoSqlCriteria.where("c_Dispatch_ID").exists(true));

		if (paraMap.get("D_TRADE_START") != null) {
			String dateStr = (String) paraMap.get("D_TRADE_START");
			Date date = null;
			try {
				// A parse failure is logged and leaves date null, so the filter becomes d_Trade >=
				// null.
				date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
			} catch (ParseException e) {
				logger.log("queryBizLogTotalCountFromNoSql异常：",e);
			}
			conditionA.andOperator(NoSqlCriteria.where("d_Trade").gte(date));
		} else if (paraMap.get("D_TRADE_END") != null) {
			String dateStr = (String) paraMap.get("D_TRADE_END");
			Date date = null;
			Calendar calendar =  Calendar.getInstance();
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				calendar.setTime(date);
				// The end date is moved to the next day's midnight and compared with lte, so the
				// whole end day is included, plus documents stamped exactly at that next midnight.
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			} catch (ParseException e) {
				logger.log("queryBizLogTotalCountFromNoSql异常：",e);
			}
			conditionA.andOperator(NoSqlCriteria.where("d_Trade").lte(calendar.getTime()));
		}

		// Group-key fields; each distinct combination is one aggregated row.
		String[] groupFields = new String[]{"c_Idf_Code", "c_Fun_Code", "c_Port_Code", "d_Update","c_User_Code","c_Dispatch_ID","d_Trade","c_Doing_Type"};
		List<NoSqlSort> sortList = new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("d_Update", NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Idf_Code", NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Fun_Code", NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Port_Code", NOSQL_ORDER.ASC));

		//查询所有
		List<BEN_RECORD> record_list_A =client.aggregate(conditionA,groupFields,sortList,BEN_RECORD.class);

		// Every group is loaded just to count it, so memory use grows with the number of groups.
		return record_list_A.size();
	}

	/**
	 * Wraps the dispatch SQL built from C_QUERYCONDITION in select count(*) and binds the
	 * remaining parameters like the other relational readers.
	 */
	public int queryBizLogTotalCountFromOracle(HashMap<String, Object> paraMap){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		int count = 0;
		try {
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			// C_QUERYCONDITION shapes the SQL text and is skipped during binding.
			sql = sqlbuilder.queryByUpdateDateAndIdfCode((String)paraMap.get("C_QUERYCONDITION"));
			sql = new StringBuilder("select count(*) from ( ").append(sql).append(")")
					.toString();
			pstmt = conn.prepareStatement(sql);
			// 设值
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size()-1);
			}
			if(sql.indexOf("?")>-1){
				int index =1;
				for(String valueFieldName: paraNameList){
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)
							|| "C_QUERYCONDITION".equalsIgnoreCase(valueFieldName)){
						continue;
					}

					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						Object paraValue = paraMap.get(valueFieldName);
						if(java.util.Date.class == paraValue){
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}

			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				count = rs.getInt(1);
			}
			return count;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 根据C_QUERYCONDITION,C_START_DATE,C_DISPATCH_ID查询日志记录
	 * @param paraMap
	 * @return
	 */
	public List<BasePojo> queryByUpdateDateAndIdfCode(HashMap<String, Object> paraMap,Class<?> clazz){
		// Dispatch-log read. As in queryDetailByCondition, each store gets the full paraMap and
		// the split only decides which stores to query.
		if(!isEnableNoSql()){
			return  queryByUpdateDateAndIdfCodeFromOracle(paraMap,clazz);
		}

		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中

		ArrayList<BasePojo> pojoList  = new ArrayList<BasePojo>();
		if(dbsParaMap.get(NOSQL_KEY) != null){
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) queryByUpdateDateAndIdfCodeFromNoSql(paraMap,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
		}
		if(dbsParaMap.get(ORACLE_KEY) != null){
			ArrayList<BasePojo> list = (ArrayList<BasePojo>) queryByUpdateDateAndIdfCodeFromOracle(paraMap,clazz);
			for(int i=0;i<list.size();i++){
				pojoList.add(list.get(i));
			}
			return   pojoList;
		}
		return  pojoList;



	}

	/**
	 * 根据C_QUERYCONDITION,C_START_DATE,C_DISPATCH_ID查询日志记录
	 * @param paraMap
	 * @return
	 */
	public List<BasePojo> queryByUpdateDateAndIdfCodeFromNoSql(HashMap<String, Object> paraMap,Class<?> clazz){
		// Lists dispatchExecute groups from NoSQL. For each group it counts, by doing type, the
		// child documents with the same idf and dispatch id but other function codes. Each group
		// record gets port 公共 and detail text such as 成功(3)失败(1)警告(0) for 3 successes, 1 failure
		// and no warnings. One child query runs per group.
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();

		//设置查询条件，设值； 按组合展示记录及其记录的最近一次状态
		NoSqlCriteria conditionA = NoSqlCriteria.where("c_Fun_Code").is("dispatchExecute");
		// Documents without a c_Dispatch_ID field are left out.
		conditionA.andOperator(NoSqlCriteria.where("c_Dispatch_ID").exists(true));

		if (paraMap.get("D_TRADE_START") != null) {
			String dateStr = (String) paraMap.get("D_TRADE_START");
			Date date = null;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
			} catch (ParseException e) {
				logger.log("时间转换异常：",e);
			}
			conditionA.andOperator(NoSqlCriteria.where("d_Trade").gte(date));
		} else if (paraMap.get("D_TRADE_END") != null) {
			String dateStr = (String) paraMap.get("D_TRADE_END");
			Date date = null;
			Calendar calendar =  Calendar.getInstance();
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				calendar.setTime(date);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			} catch (ParseException e) {
				logger.log("日历转换异常：",e);
			}
			conditionA.andOperator(NoSqlCriteria.where("d_Trade").lte(calendar.getTime()));
		}

		String[] groupFields = new String[]{"c_Idf_Code", "c_Fun_Code", "c_Port_Code", "d_Update","c_User_Code","c_Dispatch_ID","d_Trade","c_Doing_Type"};
		List<NoSqlSort> sortList = new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("d_Update", NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Idf_Code", NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Fun_Code", NOSQL_ORDER.ASC));
		sortList.add(new NoSqlSort("c_Port_Code", NOSQL_ORDER.ASC));

		//查询所有
		List<BEN_RECORD> record_list_A =client.aggregate(conditionA,groupFields,sortList,BEN_RECORD.class);
		for (BEN_RECORD recordA : record_list_A) {
			//根据dispatch_id查询所有id
			NoSqlCriteria conditionB = NoSqlCriteria.where("c_Idf_Code").is(recordA.getC_Idf_Code());
			// The child filter excludes blank idf and dispatch ids and the dispatchExecute records
			// themselves, leaving the jobs run under this dispatch.
			conditionB.andOperator(NoSqlCriteria.where("c_Idf_Code").ne(" "));
			conditionB.andOperator(NoSqlCriteria.where("c_Dispatch_ID").is(recordA.getC_Dispatch_ID()));
			conditionB.andOperator(NoSqlCriteria.where("c_Dispatch_ID").ne(" "));
			conditionB.andOperator(NoSqlCriteria.where("c_Dispatch_ID").exists(true));
			conditionB.andOperator(NoSqlCriteria.where("c_Fun_Code").ne("dispatchExecute"));
			List<BEN_RECORD> record_list_B =client.query(new NoSqlQuery(conditionB),BEN_RECORD.class);
			recordA.setC_Result(recordA.getC_Doing_Type().value());
			recordA.setC_Port_Code("公共");
			int iSuccessCnt = 0;
			int iFailCnt = 0;
			int iWarnCnt=0;
			for (BEN_RECORD  recordB: record_list_B) {
				String cMesDetail ="";
				// Doing types other than these three are not counted.
				if(recordB.getC_Doing_Type() == BEN_RECORD.DoingType.Success){
					iSuccessCnt +=1;
				}else if(recordB.getC_Doing_Type() == BEN_RECORD.DoingType.Fail){
					iFailCnt +=1;
				}else if(recordB.getC_Doing_Type() == BEN_RECORD.DoingType.Warn){
					iWarnCnt+=1;
				}

				recordB.setC_Mes_Detail(cMesDetail);
			}
			// Counts are written into the parent record's detail, which the caller shows in place
			// of a message.
			String cMesDetail = "成功("+iSuccessCnt+")失败("+iFailCnt+")"+"警告("+iWarnCnt+")";
			recordA.setC_Mes_Detail(cMesDetail);
			pojoList.add(recordA);
		}

		return pojoList;
	}

	/**
	 * 根据C_QUERYCONDITION,C_START_DATE,C_DISPATCH_ID查询日志记录
	 * @param paraMap
	 * @return
	 */
	public List<BasePojo> queryByUpdateDateAndIdfCodeFromOracle(HashMap<String, Object> paraMap,Class<?> clazz){
		// Relational dispatch-log read using the SQL shaped by C_QUERYCONDITION; rows are mapped
		// by setBizLogDispatchIDResultSet.
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			//设置查询条件，设值； 按组合展示记录及其记录的最近一次状态
			List<String> paraNameList = this.getParaName(paraMap);
			conn = this.loadNewConnection();
			sql = sqlbuilder.queryByUpdateDateAndIdfCode((String)paraMap.get("C_QUERYCONDITION"));
			pstmt = conn.prepareStatement(sql);
			// 设值
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size()-1);
			}
			if(sql.indexOf("?")>-1){
				int index =1;
				for(String valueFieldName: paraNameList){
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)||
							"C_QUERYCONDITION".equalsIgnoreCase(valueFieldName)){
						continue;
					}

					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						Object paraValue = paraMap.get(valueFieldName);
						if(java.util.Date.class == paraValue){
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date)paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}

			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				BasePojo t = this.setBizLogDispatchIDResultSet(rsTools, rs);
				pojoList.add(t);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}




	/**
	 * 功能：按照选定的日期+选定功能编码 查询功能的最近结果
	 * @param dateStr
	 * @param funCode
	 * @return
	 */
	public String queryFuncRecentResult(String dateStr,String funCode){
		// Queries NoSQL regardless of isEnableNoSql. It groups one function's documents on the
		// given trade day by item code and name, taking the largest d_Update and the smallest
		// c_Doing_Type per group. It sorts the groups by that doing type ascending and returns the
		// first group's value. An empty result throws IndexOutOfBoundsException.
		NoSqlCriteria condition = NoSqlCriteria.where("c_Fun_Code").is(funCode);


		//当天日历
		Date date = null;
		Date nextDate = null;
		try {
			// A parse failure leaves both dates null, and the day filter is skipped, so documents
			// from every trade date match.
			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
			Calendar calendar =  new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 1); //当前时间加1天
			nextDate = calendar.getTime();//下一天
		} catch (ParseException e) {
			logger.log("queryFuncRecentResult异常：",e);
		}
		// The day is the interval [date, next day): gte the day's midnight and lt the following
		// midnight.
		if(date !=null && nextDate != null){
			condition.andOperator(NoSqlCriteria.where("d_Trade").gte(date));
			condition.andOperator(NoSqlCriteria.where("d_Trade").lt(nextDate));
		}


		//按ITEM_CODE分组， 更新时间取最大的作为最近的执行结果
		String[] groupFields =  new String[] {"c_Item_Code", "c_Item_Name"} ;
		// min over c_Doing_Type compares the stored values. If those are the constant names, the
		// order is alphabetical, so a group holding Fail and Success yields Fail.
		GroupOperation groupOperation = Aggregation.group(groupFields)
				.max("d_Update").as("d_Update")
				.min("c_Doing_Type").as("c_Doing_Type");

		List<NoSqlSort> sortList =  new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("c_Doing_Type",NOSQL_ORDER.ASC));

		List<HashMap> resList = client.aggregateWithGroupOper(condition,groupOperation,sortList,-1,-1,HashMap.class);

		// get(0) after the ascending sort gives the smallest doing type across all item groups.
		return resList.get(0).get("c_Doing_Type").toString();
	}
	/**
	 * 功能：按照选定日期，功能代码，组合代码，查询各组合最近一次的操作结果。
	 * 按照组合分组，选择最大的修改日期，
	 * 再按照修改日期，获得对应的记录
	 * 
	 */
	
	public List<BEN_RECORD> queryFuncRecentPortResult(String dateStr,String funCode,String portCodes){
		//查询条件 排除运行中的业务日志
		NoSqlCriteria condition = NoSqlCriteria.where("c_Fun_Code").is(funCode);
		// Running (Doing) entries are excluded, so only finished results count as the latest.
		condition.andOperator(NoSqlCriteria.where("c_Doing_Type").ne("Doing"));

		// portCodes is comma-separated; each piece is matched exactly.
		String[] portCodeArray = portCodes.split(",");
		condition.andOperator(NoSqlCriteria.where("c_Port_Code").in(Arrays.asList(portCodeArray)));//组合查找到


		//当天日历
		Date date = null;
		Date nextDate = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
			Calendar calendar =  new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 1); //当前时间加1天
			nextDate = calendar.getTime();//下一天
		} catch (ParseException e) {
			logger.log("日期转换出错",e);
		}
		if(date !=null && nextDate != null){
			condition.andOperator(NoSqlCriteria.where("d_Trade").gte(date));
			condition.andOperator(NoSqlCriteria.where("d_Trade").lt(nextDate));
		}


		//按组合代码分组，取最大的更新时间的作为最近一次操作结果
		String[] groupFields = new String[]{"c_Port_Code"};
		// Groups by port only and keeps each port's largest d_Update.
		GroupOperation groupOperation = Aggregation.group(groupFields)
				.max("d_Update").as("d_Update");

		List<HashMap> list = client.aggregateWithGroupOper(condition,groupOperation,null,-1,-1,HashMap.class);

		//再根据修改时间获取对应的记录
		List<BEN_RECORD> resList = new ArrayList<BEN_RECORD>();
		for (HashMap<String, Object> hashMap : list) {
			String c_Port_Code = hashMap.get("c_Port_Code").toString();
			Date d_Update = (Date)hashMap.get("d_Update");
			// Second query per port: documents with that port and exactly that d_Update on the
			// same day. Every document sharing the timestamp is returned, sorted by doing type, so
			// one port can contribute several records.
			NoSqlCriteria conditionA = NoSqlCriteria.where("c_Port_Code").is(c_Port_Code);
			conditionA.andOperator(NoSqlCriteria.where("d_Update").is(d_Update));

			//当天日历，再加上一个时间条件
			if(date !=null && nextDate != null){
				conditionA.andOperator(NoSqlCriteria.where("d_Trade").gte(date));
				conditionA.andOperator(NoSqlCriteria.where("d_Trade").lt(nextDate));
			}

			List<NoSqlSort> sortList =  new ArrayList<NoSqlSort>();
			//按照状态升序排序
			sortList.add(new NoSqlSort("c_Doing_Type",NOSQL_ORDER.ASC));
			List<BEN_RECORD> recList = client.queryAndSort(new NoSqlQuery(conditionA),BEN_RECORD.class,sortList);

			for (BEN_RECORD record : recList) {
				resList.add(record);
			}
		}
		return resList;
	}

	/**
	 * 根据'业务日期','组合'查询甘特图对象及各功能的运行结果
	 * @param paraMap
	 * @return
	 */
	public List<GanttPojo> getGanttPojos(HashMap<String, String> paraMap) {
		// Builds Gantt rows. The GanttPojo list comes from the depend service. Five relational
		// queries on one connection then collect one result each for data import, system init and
		// asset clearing, and per-port results for valuation and stock statistics. Two service
		// maps add eConfirmResMap per port and eleGenResMap per asset code. Each pojo receives a
		// map from function key to display label via covertResultForGantt; a function with no
		// result for that port or asset gets no key.
		IBizRunLogDependService logDependService = YssServiceFactory.getInstance().createService(IBizRunLogDependService.class);
		String dateStr = paraMap.get("BizDate");
		String portCodes = paraMap.get("ARRAY_C_PORT_CODE");
		List<GanttPojo> list = new ArrayList<>();
		// The empty ArrayList is replaced by the service's list.
		list = logDependService.getAllGanttPojos(dateStr,portCodes);

		Connection conn = null;
		PreparedStatement pstmtDataImp = null;
		ResultSet rsDataImp = null;
		PreparedStatement pstmtSysInit = null;
		ResultSet rsSysInit = null;
		PreparedStatement pstmtAssClear = null;
		ResultSet rsAssClear = null;
		PreparedStatement pstmtValuation = null;
		ResultSet rsValuation = null;
		PreparedStatement pstmtStockStat = null;
		ResultSet rsStockStat = null;

		String sql = "";
		try {
			conn = this.loadNewConnection();
			//1.查询数据导入结果
			sql = sqlbuilder.getGanttDataImportResultSql();
			pstmtDataImp = conn.prepareStatement(sql);
			// Each Gantt query takes the date string twice, at placeholders 1 and 2.
			pstmtDataImp.setString(1, dateStr);
			pstmtDataImp.setString(2, dateStr);
			rsDataImp = pstmtDataImp.executeQuery();
			String dataImpRes = "";
			// Only the last row's c_result is kept; with no rows it stays empty and converts to
			// 未执行.
			while (rsDataImp.next()) {
				dataImpRes = rsDataImp.getString("c_result");
			}
			//2.查询系统参数初始化结果
			pstmtSysInit = conn.prepareStatement(sqlbuilder.getGanttSysInitResultSql());
			pstmtSysInit.setString(1, dateStr);
			pstmtSysInit.setString(2, dateStr);
			rsSysInit = pstmtSysInit.executeQuery();
			String sysInitRes = "";
			while (rsSysInit.next()) {
				sysInitRes = rsSysInit.getString("c_result");
			}
			//3.查询资产清算运行结果
			pstmtAssClear = conn.prepareStatement(sqlbuilder.getGanttAssClearResultSql());
			pstmtAssClear.setString(1, dateStr);
			pstmtAssClear.setString(2, dateStr);
			rsAssClear = pstmtAssClear.executeQuery();
			String assClearRes="";
			while (rsAssClear.next()) {
				assClearRes = rsAssClear.getString("c_result");
			}

			//4.查询估值运行结果
			pstmtValuation = conn.prepareStatement(sqlbuilder.getGanttValuationResultSql());
			pstmtValuation.setString(1, dateStr);
			pstmtValuation.setString(2, dateStr);
			rsValuation = pstmtValuation.executeQuery();
			// Per-port result; a later row for the same port overwrites an earlier one.
			Map<String, String> valuationResultMap = new HashMap<String, String>();
			while (rsValuation.next()) {
				String portCode = rsValuation.getString("c_port_code");
				String cResult = rsValuation.getString("c_result");
				valuationResultMap.put(portCode, cResult);
			}

			//5.查询库存统计的运行结果
			pstmtStockStat = conn.prepareStatement(sqlbuilder.getGanttStockStatResultSql());
			pstmtStockStat.setString(1, dateStr);
			pstmtStockStat.setString(2, dateStr);
			rsStockStat = pstmtStockStat.executeQuery();
			Map<String, String> stockStatResultMap = new HashMap<String, String>();
			while (rsStockStat.next()) {
				String portCode = rsStockStat.getString("c_port_code");
				String cResult = rsStockStat.getString("c_result");
				stockStatResultMap.put(portCode, cResult);
			}
			Map<String, String> eConfirmResMap = logDependService.getGanttEConfirmResMap(dateStr,portCodes);
			Map<String, String> eleGenResMap = logDependService.getGanttEleGenResMap(dateStr);
			//将结果值转换为甘特图对象属性
			for (GanttPojo pojo : list) {
				//key为功能名，value为状态名称
				HashMap<String, String> resMap = new HashMap<String, String>();
				resMap.put("dataImportImpl", this.covertResultForGantt(dataImpRes));
				resMap.put("sysInit", this.covertResultForGantt(sysInitRes));
				resMap.put("assetclear", this.covertResultForGantt(assClearRes));
				String portCode = pojo.getC_PORT_CODE();
				// Ports missing from a result map get no entry for that function.
				if(valuationResultMap.containsKey(portCode)){
					resMap.put("valuation", this.covertResultForGantt(valuationResultMap.get(portCode)));
				}
				if(stockStatResultMap.containsKey(portCode)){
					resMap.put("stockStats", this.covertResultForGantt(stockStatResultMap.get(portCode)));
				}
				if(eConfirmResMap.containsKey(portCode)){
					resMap.put("eConfirm", this.covertResultForGantt(eConfirmResMap.get(portCode)));
				}
				// eleGenResMap is looked up by the pojo's asset code, not its port.
				String assCode = pojo.getC_Ass_Code();
				if(eleGenResMap.containsKey(assCode)){
					resMap.put("elecGene", this.covertResultForGantt(eleGenResMap.get(assCode)));
				}
				pojo.setResultMap(resMap);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rsDataImp);
			closeStatementFinal(pstmtDataImp);
			closeResultSetFinal(rsSysInit);
			closeStatementFinal(pstmtSysInit);
			closeResultSetFinal(rsAssClear);
			closeStatementFinal(pstmtAssClear);
			closeResultSetFinal(rsValuation);
			closeStatementFinal(pstmtValuation);
			closeResultSetFinal(rsStockStat);
			closeStatementFinal(pstmtStockStat);
			releaseConnection(conn);
		}
		return list;

	}

	/**
	 * Maps raw result codes to display labels, ignoring case. Null, empty or UNLOCK give 未执行;
	 * LOCK, Success or ER_ACCECPED give 成功; Fail or ER_IDENTICAL give 失败; anything else, such as
	 * Warn, gives 警告.
	 */
	private String covertResultForGantt(String result) {
		if (StringUtil.IsNullOrEmptyT(result) || "UNLOCK".equalsIgnoreCase(result)) {
			return "未执行";

		} else if ("LOCK".equalsIgnoreCase(result) || "Success".equalsIgnoreCase(result)) {
			return "成功";

		} else if ("Fail".equalsIgnoreCase(result)) {
			return "失败";

		} else if ("ER_ACCECPED".equalsIgnoreCase(result)) {
			return "成功";

		} else if ("ER_IDENTICAL".equalsIgnoreCase(result)) {
			return "失败";

		} else {
			return "警告";
		}

	}

	/**
	 * 功能 用于日志汇总中根据查询条件查询业务日志，再按ITEM_CODE汇总，
	 * 最新更新条目所对应的状态和最新更新日期
	 * @param paraMap
	 * @return
	 */
	public HashMap<String, String> getBizLogs(HashMap<String, Object> paraMap) {
		// Item summary. With NoSQL on, each store gets its split sub-map, and the maps are merged
		// so that relational entries replace NoSQL ones with the same item code.
		if(!isEnableNoSql()){
			return this.getBizLogsFromOracle(paraMap) ;
		}
		HashMap<String, String> resHashMap = new HashMap<String, String>();
		HashMap<String ,HashMap<String ,Object>> dbsParaMap =  this.analyzeLogTimeSpan(paraMap);//分析日志时间应该存在哪个数据库中
		if(dbsParaMap.get(NOSQL_KEY) != null){
			HashMap<String, String>  hashMap =this.getBizLogsFromNoSql(dbsParaMap.get(NOSQL_KEY));
			resHashMap.putAll(hashMap);
		}
		if(dbsParaMap.get(ORACLE_KEY) != null){
			HashMap<String, String> hashMap =this.getBizLogsFromOracle(dbsParaMap.get(ORACLE_KEY));
			resHashMap.putAll(hashMap);
		}
		return resHashMap;
	}

	/**
	 * Runs two groupBy passes. Pass B applies all filters and counts Fail, Warn and Success
	 * documents per function and item, keeping the latest d_Update. Pass A applies only the date
	 * range and keeps the latest d_Update per function, item, user and trade date. Each B row
	 * takes the user and trade date of the first A row with an equal latest d_Update, and the
	 * result is keyed by item code.
	 */
	public HashMap<String, String> getBizLogsFromNoSql(HashMap<String, Object> paraMap) {
		HashMap<String, String> lstRes = new HashMap<String, String>();
		List<String> paraNameList = this.getParaName(paraMap);
		//查询符合
		NoSqlCriteria conditionB = this.getBizLogsWhereCondition(paraNameList,paraMap);
		//按照功能代码和item_code分组
		String[] groupColumns =  new String[] {"c_Fun_Code", "c_Item_Code"} ;
		// Counters start at 0 and d_Update at the epoch, so the first document's update time
		// replaces it.
		String initial = "{Fail:0,Warn:0,Success:0,d_Update:ISODate('1970-01-01T00:00:00')}";
		// The reduce function increments the counter named by the document's doing type and keeps
		// the larger d_Update.
		String reduceFunction = "function Reduce(doc, out) { if (doc.c_Doing_Type == 'Fail') {out.Fail++;}if (doc.c_Doing_Type == 'Warn') {out.Warn++;}if (doc.c_Doing_Type == 'Success') {out.Success++;}if (out.d_Update < doc.d_Update) {out.d_Update = doc.d_Update;}}";
		//计算成功失败次数，最后更新时间
		List<HashMap> tableBList  = client.groupBy(conditionB, groupColumns, reduceFunction, initial, HashMap.class);
		
		// A fresh list with only the two date names, so pass A ignores every other filter.
		paraNameList = new ArrayList<String>();
		paraNameList.add("D_TRADE_START");
		paraNameList.add("D_TRADE_END");
		//查询日志中对应的最后日志的用户代码
		NoSqlCriteria conditionA = this.getBizLogsWhereCondition(paraNameList,paraMap);
		// The user and trade date are part of pass A's key, so each A row carries the user who
		// last touched that item on that day.
		String[] groupColumnsA =  new String[] {"c_Fun_Code", "c_Item_Code","c_User_Code","d_Trade"} ;
		String initialA = "{d_Update:ISODate('1970-01-01T00:00:00')}";
		String reduceFunctionA = "function Reduce(doc, out) { if (out.d_Update < doc.d_Update) {out.d_Update = doc.d_Update;}}";
		List<HashMap> tableAList  = client.groupBy(conditionA, groupColumnsA, reduceFunctionA, initialA, HashMap.class);
		
		HashMap<String,String> userCodeNameMap =  new  HashMap<String,String>();
		for (HashMap<String, Object> recordA : tableAList) {
			userCodeNameMap.put(recordA.get("c_User_Code").toString(), "");
		}
		// queryUserNameFromUserCode fills the given map in place, so the discarded return value
		// loses nothing.
		this.queryUserNameFromUserCode(userCodeNameMap);
		HashMap<String, BEN_RECORD>  recordMap = new HashMap<String, BEN_RECORD>();
		for (HashMap<String, Object> recordB : tableBList) {
			//取最后更新时间相同的记录的用户代码和业务日期
			for (HashMap<String, Object> recordA : tableAList) {
				// Matches by equal latest update time; break ends the scan at the first match, so
				// when several A rows share that time, the first in list order wins.
				if(recordB.get("d_Update").equals(recordA.get("d_Update"))){
					BEN_RECORD ben_record = new BEN_RECORD();
					ben_record.setC_Fun_Code(recordB.get("c_Fun_Code").toString());
					ben_record.setC_Item_Code(recordB.get("c_Item_Code").toString());
					String c_status = "";
					// Precedence is Fail, then Warn, then Success: counts of 1/5/9 give Fail, and
					// 0/2/9 give Warn.
					if(Integer.valueOf(recordB.get("Fail").toString()) > 0 ){
						c_status = "Fail";
					}else if(Integer.valueOf(recordB.get("Warn").toString()) > 0){
						c_status = "Warn";
					}else if(Integer.valueOf(recordB.get("Success").toString()) > 0){
						c_status = "Success";
					}else{
						c_status = "";
					}
					
					ben_record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(c_status));
					ben_record.setC_End_Time(recordB.get("d_Update").toString());
					try {
						ben_record.setD_Trade(YssFun.toDate(recordA.get("d_Trade").toString()));
					} catch (Exception e) {
						throw new ServiceException(e);
					}
					ben_record.setC_User_Code(userCodeNameMap.get(recordA.get("c_User_Code").toString()));
					// Keyed by item code alone, so when the same item appears under two functions,
					// only the last one processed is kept.
					recordMap.put(ben_record.getC_Item_Code(), ben_record);
					break;
				}
			}
		}
		for (Map.Entry<String, BEN_RECORD> kv : recordMap.entrySet()) {
			lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
		}
		return lstRes;
	}
	
	/**
	 * 功能 用于日志汇总中根据查询条件查询业务日志，再按ITEM_CODE汇总，
	 * 最新更新条目所对应的状态和最新更新日期
	 * @param paraMap
	 * @return
	 */
	public HashMap<String, String> getBizLogsFromOracle(HashMap<String, Object> paraMap) {
		// Relational item summary: one row per item from the getBizLogs SQL, with the status from
		// C_STATUS and the user name from getAllUserMaps. FAST_ names load their codes into the
		// fast temp table first, as in getBizLogFromOracle.
		HashMap<String, BEN_RECORD>  recordMap = new HashMap<String, BEN_RECORD>();
		HashMap<String, String> lstRes = new HashMap<String, String>();
		BEN_RECORD record = null;
		List<String> paraNameList = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		IBizRunLogDependService logDependService = YssServiceFactory.getInstance().createService(IBizRunLogDependService.class);
		// The whole user map is loaded once before the query and used to turn codes into names.
		Map<String ,String> userMap = logDependService.getAllUserMaps();
		//日志详细 大数据量查询
		PreparedStatement pstmtTempTable = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			// Keeps the temp-table inserts and the main query in one transaction on this
			// connection.
			conn.setAutoCommit(false);
			paraNameList = this.getParaName(paraMap);
			sql = sqlbuilder.getBizLogs(paraNameList);
			pstmt = conn.prepareStatement(sql);
			// 设值
			paraNameList.add("D_TRADE_START");
			// The two date names are appended after the SQL is built, so their values bind to the
			// last two placeholders, start first and then end.
			paraNameList.add("D_TRADE_END");
			if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			if (sql.indexOf("?") > -1) {
				int index = 1;
				Object paraValue = null;
				for (String valueFieldName : paraNameList) {
					if ("N_CHECK_STATE".equalsIgnoreCase(valueFieldName)) {
						continue;
					}

					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}
					//日志查询大数据量，代码先写入临时表
					else if(valueFieldName.startsWith("FAST_")) {
						String dataTemp = String.valueOf(paraMap.get(valueFieldName.replace("FAST_", "ARRAY_")));
						String[] dataTempArray = dataTemp.split(",");
						String tempSql = sqlbuilder.insertPortToFastTempTableAndType();
						pstmtTempTable = conn.prepareStatement(tempSql);
						for(String temp : dataTempArray) {
							if(!StringUtil.IsNullOrEmpty(temp)) {
								pstmtTempTable.setString(1, temp);
								pstmtTempTable.setString(2,valueFieldName);
								pstmtTempTable.addBatch();
							}
						}
						pstmtTempTable.executeBatch();
						pstmtTempTable.clearBatch();
						this.closeStatementFinal(pstmtTempTable);
						// The placeholder receives the FAST_ tag under which the codes were
						// stored.
						pstmt.setString(index, valueFieldName);
					}
					else {
						paraValue = paraMap.get(valueFieldName);
						if (Date.class == paraValue) {
							java.sql.Date dateValue = new java.sql.Date(((java.util.Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}
			//执行查询
			rs = pstmt.executeQuery();
			while (rs.next()) {
				record = new BEN_RECORD();
				record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
				record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
				record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
				record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
				record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
				String userCode = rs.getString("C_USER_NAME");
				// C_USER_NAME carries a code that is turned into a name through getAllUserMaps;
				// unknown codes become null.
				userCode = userMap.get(userCode);
				record.setC_User_Code(userCode);
				// Keyed by item code. A later row for the same item replaces the earlier one, so
				// the SQL's row order decides which record is kept.
				recordMap.put(rs.getString("C_ITEM_CODE"), record);
			}
			for (Map.Entry<String, BEN_RECORD> kv : recordMap.entrySet()) {
				lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
			}
			return lstRes;
		} catch (Exception ex) {
			throw new ServiceException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			closeStatementFinal(pstmtTempTable);
			releaseConnection(conn);
		}
	}


	/**
	 * 日志的批量插入，使用传入的连接，随外部事务一起提交
	 * @param T extends BEN_RECORD列表
	 */
	@Override
	public  synchronized  <T extends BaseBean>  List<String>  insert(List<T> list,Connection conn) throws DataAccessException {
		// Variant that writes on the caller's connection and leaves commit, rollback and closing
		// the connection to the caller; only the statement is closed here. Routing uses the first
		// element, as in insert(List). list.get(0) runs without an empty check, so an empty list
		// with NoSQL enabled throws IndexOutOfBoundsException.
		if(isEnableNoSql()){
			BEN_RECORD beanTemp = (BEN_RECORD)list.get(0);
			//业务日期不早于NoSQL启用时间时写入NoSQL
			if(beanTemp.getD_Trade().after(this.getNosqlMinDateBizLog()) || beanTemp.getD_Trade().getTime() == this.getNosqlMinDateBizLog().getTime()){
				for (T t  : list) {
					BEN_RECORD bean = (BEN_RECORD)t;
					client.insert(bean);
				}
				return null;
			}
		}
		PreparedStatement pst = null;
		String sql ="";
		try{

			// The column order differs from insert(List): C_LOG_DETAIL is last, and there is no
			// task category or plain-content column. The binds below follow this list, with 19
			// placeholders after the sequence value.
			sql = "INSERT INTO T_S_BIZ_LOG(C_IDEN,C_FUN_CODE,C_IDF_CODE,D_TRADE,"+
					"C_PORT_CODE,C_ITEM_CODE,C_ITEM_NAME,C_RESULT," +
					"D_UPDATE,C_UPDATE_BY,C_UPDATE_TIME,c_funrela_id,C_DISPATCH_ID,C_START_TIME," +
					"C_END_TIME,C_MES_TEXT,C_PROCESS_INST_ID,C_TASK_INST_ID,C_EXTRA_INFO,C_LOG_DETAIL)  " +
					"VALUES(SEQU_S_BIZ_LOG.Nextval,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


			pst = conn.prepareStatement(sql);
			for (Iterator<T> it = list.iterator(); it.hasNext();) {
				int index=1;
				BEN_RECORD bean = (BEN_RECORD)it.next();

				// A blank function code is stored as a single space.
				if(StringUtil.IsNullOrEmpty(bean.getC_Fun_Code())) {
					pst.setString(index++, " ");
				}else {
					pst.setString(index++, bean.getC_Fun_Code());
				}
				pst.setString(index++, bean.getC_Idf_Code());
				pst.setDate(index++, DbFun.sqlDate(bean.getD_Trade()));
				// For assetclear the port here is a single space, while insert(List) stores the
				// first listed port.
				if(bean.getC_Fun_Code().equalsIgnoreCase("assetclear")){
					pst.setString(index++, " ");
				}else{
					pst.setString(index++, bean.getC_Port_Code());
				}

				String c_Item_Code = bean.getC_Item_Code() ;
				if(c_Item_Code == null || "".equalsIgnoreCase(c_Item_Code)){
					c_Item_Code = " ";
				}
				pst.setString(index++, c_Item_Code);
				String c_Item_Name = bean.getC_Item_Name();
				if(c_Item_Name == null || "".equalsIgnoreCase(c_Item_Name)){
					c_Item_Name = c_Item_Code;
				}
				pst.setString(index++, c_Item_Name);

				pst.setString(index++, bean.getC_Doing_Type().toString());
				pst.setDate(index++, DbFun.sqlDate(bean.getD_Update()==null ? new Date() : bean.getD_Update()));
				// The updater is the bean's user code or a single space; unlike insert(List),
				// there is no context or Scheduler fallback.
				pst.setString(index++,StringUtil.IsNullOrEmpty(bean.getC_User_Code()) ? " " : bean.getC_User_Code());
				// The start time fills C_UPDATE_TIME here and, two binds later, C_START_TIME as
				// well.
				pst.setString(index++, bean.getC_Start_Time());
				//funcRealatedID
				pst.setString(index++, bean.getC_FunRela_Id());
				//dispatchID
				pst.setString(index++, bean.getC_Dispatch_ID());
				pst.setString(index++, bean.getC_Start_Time());
				pst.setString(index++, bean.getC_End_Time());

				pst.setString(index++, bean.getC_Mes_Text());
				pst.setString(index++, bean.getProcessInstanceId());
				pst.setString(index++, bean.getTaskInstanceId());
				pst.setString(index++, bean.getC_Extra_Info());
				StringReader strClob = null;

				// Same detail encoding as insert(List): a single space for empty text, otherwise
				// "[Compress]" followed by MIME Base64 of GZIP UTF-8 bytes.
				if(bean.getC_Mes_Detail().equalsIgnoreCase("")){
					strClob = new StringReader(" ");
					pst.setCharacterStream(index++, strClob, 1);
				}else{
					Base64.Encoder encode = Base64.getMimeEncoder(76, new byte[] { '\n' });
					pst.setString(index++ ,new StringBuilder("[Compress]").append(encode.encodeToString(this.compress(bean.getC_Mes_Detail()))).toString());
				}
				// After batching, each element is removed through the iterator, so on this path
				// the caller's list ends up empty and must support removal. An unmodifiable list
				// throws UnsupportedOperationException, which is wrapped in DataAccessException.
				pst.addBatch();

				//及时删除list 的内容。
				it.remove();
				bean = null;
			}
			// One executeBatch for all records; a failure is wrapped in DataAccessException, and
			// the caller's transaction decides what happens to it.
			pst.executeBatch();
			pst.clearBatch();

		}catch(Exception ex){
			throw new DataAccessException(ex);
		}finally{
			closeStatementFinal(pst);
		}
		return null;
	}
	/**
	 * 查询各项目代码最近一次的执行结果
	 * @param paraMap
	 * @return HashMap<String, String> 项目代码=》状态
	 */
	public HashMap<String, String> queryRecentResult(HashMap<String, Object> paraMap ,List<String> itemCode) {
		// Latest result per item code for one function and date range. assetclear and valuation
		// are answered by the depend service. Other functions write the item codes into
		// R_D_CLR_PORT and run the queryRecentResult SQL in one transaction on a new connection.
		// Values are buildAttrToStr text keyed by item code.
		HashMap<String, BEN_RECORD>  recordMap = new HashMap<String, BEN_RECORD>();
		HashMap<String, String> lstRes = new HashMap<String, String>();
		BEN_RECORD record = null;
		Connection conn =null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		// flag records whether the key C_PORT_CODE is present, even with a null value, and selects
		// the SQL with a port placeholder.
		Boolean flag = false;
		if(paraMap.containsKey("C_PORT_CODE")){
			flag = true;
		}
		String funtext =	(String)paraMap.get("C_FUN_CODE");
		boolean bTrans = false;
		//查询资产清算，估值中需要使用
		IBizRunLogDependService logDependService = YssServiceFactory.getInstance().
				createService(IBizRunLogDependService.class);

		String funCode = (String)paraMap.get("C_FUN_CODE");
		String startTrade = (String)paraMap.get("D_TRADE_START");
		String endTrade = (String)paraMap.get("D_TRADE_END");
		String portCode =  (String)paraMap.get("C_PORT_CODE");
		
		if("assetclear".equals(funtext)){
			//查询资产清算
			Map<String, BEN_RECORD> clearLogMap =
					logDependService.qyeryLatestClearLog(
							funCode, startTrade, endTrade, portCode, flag, itemCode);
			recordMap.putAll(clearLogMap);
		}else if("valuation".equals(funtext)){
			//查询估值表
			Map<String, BEN_RECORD> actLogMap =
					logDependService.qyeryLatestActLog(
							funCode,startTrade,endTrade,portCode,flag,itemCode);
			recordMap.putAll(actLogMap);

		}else{

			try{
				conn = this.loadNewConnection();
				conn.setAutoCommit(bTrans);
				bTrans = true;

				// The codes are inserted before the query, in the same uncommitted transaction, so
				// the query on this connection sees them; commit comes only after the rows are
				// read.
				insertTempItemCode(conn, itemCode);
				sql = sqlbuilder.queryRecentResult(flag, funtext);

				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, (String)paraMap.get("C_FUN_CODE"));
				// Dates arrive as strings and are converted by YssFun.toSqlDate.
				pstmt.setDate(2, YssFun.toSqlDate((String)paraMap.get("D_TRADE_START")));
				pstmt.setDate(3, YssFun.toSqlDate((String)paraMap.get("D_TRADE_END")));
				if(flag){
					pstmt.setString(4, (String)paraMap.get("C_PORT_CODE"));
				}
				rs = pstmt.executeQuery();
				//C_STATUS as C_RESULT
				while (rs.next()) {
					record = new BEN_RECORD();
					record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
					record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
					record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
					record.setC_User_Code(rs.getString("C_UPDATE_BY"));
					record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
					record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
					// A later row for the same item replaces the earlier record.
					recordMap.put(rs.getString("C_ITEM_CODE"), record);
				}
				// Commit after reading; bTrans is then reset, so endTransFinal sees a finished
				// transaction.
				conn.commit();
				conn.setAutoCommit(bTrans);
				bTrans = false;
			}catch(Exception ex){
				throw new ServiceException(ex);
			}finally{
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				endTransFinal(conn, bTrans);
				releaseConnection(conn);
			}
		}
		for (Map.Entry<String, BEN_RECORD> kv : recordMap.entrySet()) {
			lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
		}
		return lstRes;
	}


	/**
	 * 查询各项目代码及额外信息最近一次的执行结果
	 * @param paraMap
	 * @return HashMap<String, String> 项目代码_额外信息=》状态
	 */
	public HashMap<String, String> queryRecentResultWithExtra(HashMap<String, Object> paraMap ,List<String> itemCodeExtraInfoList) {
		// Like queryRecentResult, but keyed by item code, '_', then the extra info: item "I1" with
		// extra "X" gives "I1_X", and a null extra gives "I1_null". Results for assetclear and
		// valuation come straight from the depend service as finished text.
		HashMap<String, BEN_RECORD>  recordMap = new HashMap<String, BEN_RECORD>();
		HashMap<String, String> lstRes = new HashMap<String, String>();
		BEN_RECORD record = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		Boolean flag = false;
		if(paraMap.containsKey("C_PORT_CODE")){
			flag = true;
		}
		String funtext =  (String)paraMap.get("C_FUN_CODE");

		String funCode = (String)paraMap.get("C_FUN_CODE");
		String startTrade = (String)paraMap.get("D_TRADE_START");
		String endTrade = (String)paraMap.get("D_TRADE_END");
		String portCode =  (String) paraMap.get("C_PORT_CODE");

		IBizRunLogDependService logDependService = YssServiceFactory.getInstance().
				createService(IBizRunLogDependService.class);

		//1.查询资产清算相关的执行结果
		if("assetclear".equals(funtext)){
			HashMap<String, String> resultMap =	logDependService.queryClearRecentResultWithExtra(
							funCode, startTrade, endTrade, portCode, flag, itemCodeExtraInfoList);
			lstRes.putAll(resultMap);

		}else if("valuation".equals(funtext)){//2.查询估值相关的执行结果
			HashMap<String, String> resultMap =	logDependService.queryActRecentResultWithExtra(
					funCode, startTrade, endTrade, portCode, flag, itemCodeExtraInfoList);
			lstRes.putAll(resultMap);
		}else{//3.查询业务日志
			boolean bTrans = false;
			try{
				conn = this.loadNewConnection();
				conn.setAutoCommit(bTrans);
				bTrans = true;
				//将项目代码写入临时表
				insertTempItemCode(conn,itemCodeExtraInfoList);
				// The temp rows written just before are in the same transaction as this query; the
				// port placeholder is added only when flag is true.
				sql = sqlbuilder.queryRecentResultWithExtra(flag, funtext);
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, funCode);
				pstmt.setDate(2, YssFun.toSqlDate(startTrade));
				pstmt.setDate(3, YssFun.toSqlDate(endTrade));
				if(flag){
					pstmt.setString(4, portCode);
				}
				//执行查询
				rs = pstmt.executeQuery();
				while (rs.next()) {
					record = new BEN_RECORD();
					record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
					record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
					record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
					record.setC_User_Code(rs.getString("C_UPDATE_BY"));
					record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
					record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
					recordMap.put(rs.getString("C_ITEM_CODE") +
							"_" +
							rs.getString("C_EXTRA_INFO"), record);
				}
				// The map is converted to text inside the try, before the commit.
				for (Map.Entry<String, BEN_RECORD> kv : recordMap.entrySet()) {
					lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
				}
				conn.commit();
				conn.setAutoCommit(bTrans);
				bTrans = false;
			}catch(Exception ex){
				throw new ServiceException(ex);
			}finally{
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				endTransFinal(conn, bTrans);
				releaseConnection(conn);
			}
		}
		return lstRes;
	}



	/**
	 * 将待查询的代码列表写入临时表R_D_CLR_PORT
	 * @throws SQLException
	 */
	public void insertTempItemCode(Connection conn, List<String> codeList) throws SQLException {
		// A SQLException is logged and rethrown, so callers do not query a partial temp table. An
		// empty list executes an empty batch.
		String sql = "INSERT INTO R_D_CLR_PORT (C_PORT_CODE) VALUES (?)";
		// Rows are batched on the caller's connection and are neither committed nor rolled back
		// here; the caller's transaction holds them.
		PreparedStatement pst = null;
		try{
			pst = conn.prepareStatement(sql);
			for (int i = 0; i < codeList.size(); i++) {
				pst.setString(1, codeList.get(i));
				pst.addBatch();
			}
			pst.executeBatch();
			pst.clearBatch();
			return ;
		}catch(SQLException e){
			logger.log("插入临时表[R_D_CLR_PORT]中数据失败", e);
			throw e;
		}finally{
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 压缩字符串转换为字节数组
	 *
	 * @param str
	 * @return
	 */
	public byte[] compress(String str) {
		// Null or empty input returns null; both insert paths call it only for non-empty detail.
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(out);
			//UTF-8可以保证数据的一致性
			gzip.write(str.getBytes("UTF-8"));
			// close finishes the GZIP stream and writes its trailer into out, so toByteArray must
			// come after it. An IOException is swallowed, and whatever bytes were written are
			// returned.
			gzip.close();
		} catch (IOException e) {

		}
		return out.toByteArray();
	}





	/**
	 * 根据processInstId taskInstId 查询业务日志详细
	 * @param processInstId
	 * @param taskInstId
	 * @param taskExeDate 任务执行时间
	 * @throws DataAccessException
	 */
	private List<BasePojo> queryDetailByProcessInstIdAndTaskInstIdFromOracle(String processInstId, String taskInstId, Date taskExeDate){
		// Relational detail rows for a process instance and, optionally, a task instance. The task
		// placeholder is bound only when taskInstId is non-empty, so the builder's SQL must add it
		// under the same test. Start and end times get the D_UPDATE date as a prefix, and a
		// duration is computed.
		List<BasePojo> pojoList  = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		ResultSetTools rsTools=null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			conn = this.loadNewConnection();
			sql = sqlbuilder.queryDetailByProcessInstIdAndTaskInstId(processInstId, taskInstId);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,processInstId);
			if(!StringUtil.IsNullOrEmpty(taskInstId)){
				pstmt.setString(2,taskInstId);
			}
			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			while(rs.next()) {
				BEN_RECORD record = (BEN_RECORD) this.setDetailResultSet(rsTools, rs, BEN_RECORD.class);

				// Times are stored as time-of-day text; prefixing the D_UPDATE date as yyyyMMdd
				// gives the yyyyMMdd HH:mm:ss form parsed below.
				record.setC_Start_Time(YssFun.formatDate(rs.getDate("D_UPDATE"),"yyyyMMdd")
						+ " " + rs.getString("C_Start_Time"));
				record.setC_End_Time(YssFun.formatDate(rs.getDate("D_UPDATE"),"yyyyMMdd")
						+ " " + rs.getString("C_End_Time"));
				record.setModifyDate(record.getC_Start_Time());
				if (!StringUtil.IsNullOrEmpty(record.getC_Start_Time()) &&
						!StringUtil.IsNullOrEmpty(record.getC_End_Time())) {
					String diffTime = YssFun.dateMin
							(DateUtil.stringtoDate(record.getC_Start_Time(), "yyyyMMdd HH:mm:ss"),
									DateUtil.stringtoDate(record.getC_End_Time(), "yyyyMMdd HH:mm:ss"));
					// When the computed difference contains '-', the end is moved to the next
					// day's date and the difference is recomputed. Without this, a start late in
					// the evening and an end just after midnight would carry the same date.
					if (diffTime.contains("-")) {
						record.setC_End_Time(YssFun.formatDate
										(YssFun.addDay(rs.getDate("D_UPDATE"), 1), "yyyyMMdd")
										+ " " + rs.getString("C_End_Time"));
						diffTime = YssFun.dateMin
								(DateUtil.stringtoDate(record.getC_Start_Time(), "yyyyMMdd HH:mm:ss"),
										DateUtil.stringtoDate(record.getC_End_Time(), "yyyyMMdd HH:mm:ss"));

					}
					record.setC_Diff_Time(diffTime);
				}

				record.setProcessInstanceId(rs.getString("C_PROCESS_INST_ID"));
				record.setTaskInstanceId(rs.getString("C_TASK_INST_ID"));
				pojoList.add(record);
			}
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;

	}

	/**
	 * 根据processInstId taskInstId 查询业务日志详细
	 * @param processInstId
	 * @param taskInstId
	 * @param taskExeDate 任务执行时间
	 * @throws DataAccessException
	 */
	public List<BasePojo> queryDetailByProcessInstIdAndTaskInstId(String processInstId, String taskInstId, Date taskExeDate){
		// Logs the execution time used for routing; taskExeDate picks the store only when NoSQL is
		// enabled.
		logger.log("开始查询自动化日志,查询时间为：{}",DateUtil.dateToString(taskExeDate, "yyyy-MM-dd HH:mm:ss"));

		Base64.Decoder decode = Base64.getMimeDecoder();
		if(isEnableNoSql()){
			logger.log("已经开启了nosql与kafka");
			// ORACLE reads the relational table; NOSQL queries documents matching both instance
			// ids exactly.
			DBTYPE type = this.getWhereDbHappends(taskExeDate);
			logger.log(new StringBuilder("应该到{}").append(type.toString()).append("中查询").toString());
			logger.log("查询条件为：processInstId={},taskInstId={}",processInstId, taskInstId);
			if(type == DBTYPE.ORACLE){
				return queryDetailByProcessInstIdAndTaskInstIdFromOracle(processInstId, taskInstId, taskExeDate);
			}else if(type == DBTYPE.NOSQL){
				// Both ids are matched exactly, including a null or empty task id.
				List<BEN_RECORD> result =client.query(new NoSqlQuery(NoSqlCriteria.where("taskInstanceId").is(taskInstId).and("processInstanceId").is(processInstId)),BEN_RECORD.class);
				List<BasePojo> resultBasePojo = new ArrayList<BasePojo>();
				for (BEN_RECORD  record: result) {
					record.setC_Port_Code(record.getC_Port_Code().equalsIgnoreCase(" ") ? "公共" : record.getC_Port_Code());
					record.setModifier(record.getC_User_Code());
					record.setModifyDate(DateUtil.dateToString(record.getD_Update(), "yyyy-MM-dd HH:mm:ss"));
					String htmlDetail = record.getC_Mes_Detail();
					// A Base64 decode error is logged and the stored text kept; GZIP errors yield
					// empty text through uncompress.
					if (htmlDetail.contains("[Compress]")) {
						byte[] compressed;
						try {
							compressed = decode.decode(htmlDetail.substring(10, htmlDetail.length()));
							record.setC_Mes_Detail(this.uncompress(compressed));
						} catch (IllegalArgumentException e) {
							logger.log("解压业务日志html失败",e);
						}
					}
					resultBasePojo.add(record);
				}

				return resultBasePojo;
			}
			return queryDetailByProcessInstIdAndTaskInstIdFromOracle(processInstId, taskInstId, taskExeDate);
		}else{
			return queryDetailByProcessInstIdAndTaskInstIdFromOracle(processInstId, taskInstId, taskExeDate);
		}

	}



	/**
	 * Reads the configuration on each call rather than caching it in this object.
	 */
	private boolean isEnableNoSql(){
		return NoSqlConfig.getInstance().isEnable();
	}

	/**
	 * NOSQL when date is not before the full enable timestamp; ORACLE otherwise, or when no enable
	 * time is recorded.
	 */
	private DBTYPE getWhereDbHappends(Date date){
		Date dateMin = this.getNosqlMinDateBizLog();
		if(dateMin != null && !date.before(dateMin)){//判断date在数据库的位置
			return DBTYPE.NOSQL;
		}else{
			return DBTYPE.ORACLE;
		}
	}

	/**
	 * Reads the enable time from T_S_NOSQL_INIT on every call and uses the first returned row. An
	 * empty collection makes get(0) throw IndexOutOfBoundsException; the static block seeds the
	 * row only when NoSQL is enabled at class load. A null or empty value gives null.
	 */
	private Date getNosqlMinDateBizLog (){
		Date result = null;
		INosqlService nosqlService = NoSqlServiceFactory.createService("T_S_NOSQL_INIT");
		List<HashMap> dbresult =nosqlService.query(new NoSqlQuery(NoSqlCriteria
						.where("c_table_name").is("t_s_biz_log")),HashMap.class);
		String strResult  = (String)dbresult.get(0).get("c_enable_time");
		if(strResult != null && !"".equalsIgnoreCase(strResult)){
			result = DateUtil.stringtoDate(strResult, "yyyy-MM-dd HH:mm:ss");
		}
		return result;
	}

	/**
	 * Splits a parameter map by the NoSQL enable day into the keys "oracle" and "noSql", copying
	 * every entry except D_TRADE_START and D_TRADE_END into both maps. Dates are compared as
	 * yyyy-MM-dd strings, which order like dates because the format is fixed-width and
	 * zero-padded. Values are turned into text with String.valueOf, so they must already be in
	 * that form.
	 */
	private  HashMap<String ,HashMap<String ,Object>> analyzeLogTimeSpan(HashMap<String ,Object> paraMap){
		HashMap<String ,HashMap<String ,Object>> resultMap = new HashMap<String, HashMap<String,Object>>();
		HashMap<String,Object> oracleParaMap= new HashMap<String,Object>();
		HashMap<String,Object> noSqlParaMap= new HashMap<String,Object>();

		Iterator<Map.Entry<String, Object>> it = paraMap.entrySet().iterator();
		String tradeStartDate="";
		String tradeEndDate="";

		while(it.hasNext()){
			Map.Entry<String, Object> paraEntry = it.next();
			String entryKey = paraEntry.getKey();
			// Keys are matched ignoring case, but the sub-maps get the upper-case names.
			if("D_TRADE_START".equalsIgnoreCase(entryKey)){
				tradeStartDate = String.valueOf(paraEntry.getValue());
				continue;
			}
			if("D_TRADE_END".equalsIgnoreCase(entryKey)){
				tradeEndDate = String.valueOf(paraEntry.getValue());
				continue;
			}
			oracleParaMap.put(entryKey, paraEntry.getValue());
			noSqlParaMap.put(entryKey, paraEntry.getValue());

		}
		//获取NOSQL日志起始时间的判断
		Date noSqlInitTime  = this.getNosqlMinDateBizLog();
		// First 10 characters of the formatted enable time, the yyyy-MM-dd enable day.
		String firstNoSqlLogDate = DateUtil.dateToString(noSqlInitTime, "yyyy-MM-dd HH:mm:ss").substring(0, 10) ;
		// Enable day after the end date: the whole range is in the relational store. A missing end
		// date leaves "", and any non-empty day compares greater, so this branch is taken.
		if(firstNoSqlLogDate.compareTo(tradeEndDate) > 0){//之前
			oracleParaMap.put("D_TRADE_START", tradeStartDate);
			oracleParaMap.put("D_TRADE_END", tradeEndDate);
			resultMap.put("oracle", oracleParaMap);
		}else if(firstNoSqlLogDate.compareTo(tradeStartDate) < 0){//之后
			noSqlParaMap.put("D_TRADE_START", tradeStartDate);
			noSqlParaMap.put("D_TRADE_END", tradeEndDate);
			resultMap.put("noSql", noSqlParaMap);
		}else{//在时间之中
			//按天划分，NoSQL启用当天两边都查询
			oracleParaMap.put("D_TRADE_START", tradeStartDate);
			// Otherwise start ≤ enable day ≤ end: the relational part ends on the enable day and
			// the NoSQL part starts on it, so that day is queried on both sides. With start S,
			// enable day N and end E, this gives oracle S..N and noSql N..E.
			oracleParaMap.put("D_TRADE_END", firstNoSqlLogDate);
			resultMap.put("oracle", oracleParaMap);

			noSqlParaMap.put("D_TRADE_START", firstNoSqlLogDate);
			noSqlParaMap.put("D_TRADE_END", tradeEndDate);
			resultMap.put("noSql", noSqlParaMap);
		}
		return resultMap;
	}

	/**
	 * Builds one AND-ed NoSQL criteria from parameter names. Each recognized name adds a condition
	 * on the matching document field, and unrecognized names are ignored. ARRAY_ names split
	 * comma-separated values into in-lists, date names are parsed as yyyy-MM-dd, and FAST_ names
	 * resolve their codes through R_S_FAST_CODE.
	 */
	private NoSqlCriteria getWhereCondition(List<String> paraNameList,HashMap<String, Object> paraMap){
		NoSqlCriteria criteria = new  NoSqlCriteria();
		//一条条判断，组装查询条件
		List<NoSqlCriteria> conditions = new ArrayList<NoSqlCriteria>();
		for (String fieldedName : paraNameList) {
			// Names are compared ignoring case.
			if(fieldedName.equalsIgnoreCase("ARRAY_C_PORT_CODE")){
				String[] portCodeArray = ((String)paraMap.get("ARRAY_C_PORT_CODE")).split(",");
				conditions.add(NoSqlCriteria.where("c_Port_Code").in(Arrays.asList(portCodeArray)));
			}else if(fieldedName.equalsIgnoreCase("ARRAY_C_PLAN_CODE")){
				String[] planCodeArray = ((String)paraMap.get("ARRAY_C_PLAN_CODE")).split(",");
				conditions.add(NoSqlCriteria.where("c_Idf_Code").in(Arrays.asList(planCodeArray)));
			}else if(fieldedName.equalsIgnoreCase("C_RESULT")){
				conditions.add(NoSqlCriteria.where("c_Doing_Type").is(paraMap.get("C_RESULT")));
			}else if(fieldedName.equalsIgnoreCase("D_TRADE_START")){
				String dateStr = (String) paraMap.get("D_TRADE_START");
				Date date = null;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				} catch (ParseException e) {
					logger.log("日期转换出错",e);
				}
				// An unparseable start is logged and leaves date null, giving d_Trade >= null.
				conditions.add(NoSqlCriteria.where("d_Trade").gte(date));
			}else if(fieldedName.equalsIgnoreCase("D_TRADE_END")){
				String dateStr = (String) paraMap.get("D_TRADE_END");
				Date date = null;
				//小于等于某一天的某一时间点的时候 需要在这个日期上加一天，也就是小于第二天的00:00:00
				Calendar calendar =  Calendar.getInstance();
				// The end date moves to the next midnight and is compared with lt, so all times on
				// the end day match: end day D gives d_Trade < D+1 00:00.
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_YEAR, 1);
				} catch (ParseException e) {
					logger.log("日期转换出错",e);
				}
				conditions.add(NoSqlCriteria.where("d_Trade").lt(calendar.getTime()));
			}else if(fieldedName.equalsIgnoreCase("D_TRADE")){
				String dateStr = (String) paraMap.get("D_TRADE");
				Date date = null;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				} catch (ParseException e) {
					logger.log("日期转换错误",e);
				}
				// D_TRADE matches the exact midnight timestamp of the parsed day.
				conditions.add(NoSqlCriteria.where("d_Trade").is(date));
			}else if(fieldedName.equalsIgnoreCase("C_FUN_CODE")){
				conditions.add(NoSqlCriteria.where("c_Fun_Code").is(paraMap.get("C_FUN_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_PLAN_CODE")){
				conditions.add(NoSqlCriteria.where("c_Idf_Code").is(paraMap.get("C_PLAN_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_FUNRELA_ID")){
				conditions.add(NoSqlCriteria.where("c_FunRela_Id").is(paraMap.get("C_FUNRELA_ID")));
			}else if(fieldedName.equalsIgnoreCase("C_ITEM_CODE")){
				conditions.add(NoSqlCriteria.where("c_Item_Code").is(paraMap.get("C_ITEM_CODE")));
			}else if(fieldedName.equalsIgnoreCase("ARRAY_ITEM_CODE")){
				String[] itemCodeArray = ((String)paraMap.get("ARRAY_ITEM_CODE")).split(",");
				conditions.add(NoSqlCriteria.where("c_Item_Code").in(Arrays.asList(itemCodeArray)));
			}else if(fieldedName.equalsIgnoreCase("C_IDF_CODE")){
				conditions.add(NoSqlCriteria.where("c_Idf_Code").is(paraMap.get("C_IDF_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_DISPATCH_ID")){
				conditions.add(NoSqlCriteria.where("c_Dispatch_ID").is(paraMap.get("C_DISPATCH_ID")));
				conditions.add(NoSqlCriteria.where("c_Fun_Code").ne("dispatchExecute"));
			}else if(fieldedName.equalsIgnoreCase("C_UPDATE_BY")){
				conditions.add(NoSqlCriteria.where("c_Dispatch_ID").is(paraMap.get("c_User_Code")));
			}
			// FAST_ names are checked in a second, independent chain. Port and item lists also get
			// the single-space code, so records without a portfolio or item match.
			if(fieldedName.equalsIgnoreCase("FAST_C_PORT_CODE")) {
				List<String> fastCodeList = this.queryFastCodeForPortIdfItem((String) paraMap.get("FAST_C_PORT_CODE"));
				fastCodeList.add(" ");
				conditions.add(NoSqlCriteria.where("c_Port_Code").in(fastCodeList));
			}else if(fieldedName.equalsIgnoreCase("FAST_C_PLAN_CODE")) {
				List<String> fastCodeList = this.queryFastCodeForPortIdfItem((String) paraMap.get("FAST_C_PLAN_CODE"));
				conditions.add(NoSqlCriteria.where("c_Idf_Code").in(fastCodeList));
			}else if(fieldedName.equalsIgnoreCase("FAST_ITEM_CODE")) {
				List<String> fastCodeList = this.queryFastCodeForPortIdfItem((String) paraMap.get("FAST_ITEM_CODE"));
				fastCodeList.add(" ");
				conditions.add(NoSqlCriteria.where("c_Item_Code").in(fastCodeList));
			}
		}
		// All collected conditions are AND-ed under one root criteria.
		NoSqlCriteria[] array =  conditions.toArray(new NoSqlCriteria[conditions.size()]);
		criteria.andOperator(array);

		return criteria;
	}

	/**
	 * Like getWhereCondition, but for the item summary. ARRAY_ names resolve their codes through
	 * R_S_FAST_CODE and also write their comma-separated codes into the fast temp table on a
	 * separate connection. D_TRADE_END is compared with lte against the next midnight.
	 */
	private NoSqlCriteria getBizLogsWhereCondition(List<String> paraNameList,HashMap<String, Object> paraMap){
		NoSqlCriteria criteria = new  NoSqlCriteria();
		//一条条判断，组装查询条件
		List<NoSqlCriteria> conditions = new ArrayList<NoSqlCriteria>();
		for (String fieldedName : paraNameList) {

			if(fieldedName.equalsIgnoreCase("C_RESULT")){
				conditions.add(NoSqlCriteria.where("c_Doing_Type").is(paraMap.get("C_RESULT")));
			}else if(fieldedName.equalsIgnoreCase("D_TRADE_START")){
				String dateStr =  (String) paraMap.get("D_TRADE_START");
				Date date = null;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				} catch (ParseException e) {
					logger.log("日期转换错误",e);
				}
				conditions.add(NoSqlCriteria.where("d_Trade").gte(date));
			}else if(fieldedName.equalsIgnoreCase("D_TRADE_END")){
				String dateStr =  (String) paraMap.get("D_TRADE_END");
				Date date = null;
				//结束日期加一天
				Calendar calendar =  Calendar.getInstance();
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
					calendar.setTime(date);
					calendar.add(Calendar.DAY_OF_YEAR, 1);
				} catch (ParseException e) {
					logger.log("日期转换错误",e);
				}
				// lte against the next midnight includes the whole end day plus that exact
				// instant.
				conditions.add(NoSqlCriteria.where("d_Trade").lte(calendar.getTime()));
			}else if(fieldedName.equalsIgnoreCase("D_TRADE")){
				String dateStr = (String) paraMap.get("D_TRADE");
				Date  date = null;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				} catch (ParseException e) {
					logger.log("日期转换错误",e);
				}
				conditions.add(NoSqlCriteria.where("d_Trade").is(date));
			}else if(fieldedName.equalsIgnoreCase("C_FUN_CODE")){
				conditions.add(NoSqlCriteria.where("c_Fun_Code").is(paraMap.get("C_FUN_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_PLAN_CODE")){
				conditions.add(NoSqlCriteria.where("c_Idf_Code").is(paraMap.get("C_PLAN_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_FUNRELA_ID")){
				conditions.add(NoSqlCriteria.where("c_FunRela_Id").is(paraMap.get("C_FUNRELA_ID")));
			}else if(fieldedName.equalsIgnoreCase("C_ITEM_CODE")){
				conditions.add(NoSqlCriteria.where("c_Item_Code").is(paraMap.get("C_ITEM_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_IDF_CODE")){
				conditions.add(NoSqlCriteria.where("c_Idf_Code").is(paraMap.get("C_IDF_CODE")));
			}else if(fieldedName.equalsIgnoreCase("C_DISPATCH_ID")){
				conditions.add(NoSqlCriteria.where("c_Dispatch_ID").is(paraMap.get("C_DISPATCH_ID")));
				conditions.add(NoSqlCriteria.where("c_Fun_Code").ne("dispatchExecute"));
			}else if(fieldedName.equalsIgnoreCase("C_UPDATE_BY")){
				conditions.add(NoSqlCriteria.where("c_Dispatch_ID").is(paraMap.get("c_User_Code")));
			}
			// Port and item lists get the single-space code added, so unassigned records match.
			if(fieldedName.equalsIgnoreCase("ARRAY_C_PORT_CODE")) {
				List<String> fastCodeList = this.queryFastCodeForPortIdfItem((String) paraMap.get("ARRAY_C_PORT_CODE"));
				fastCodeList.add(" ");
				conditions.add(NoSqlCriteria.where("c_Port_Code").in(fastCodeList));
			}else if(fieldedName.equalsIgnoreCase("ARRAY_C_PLAN_CODE")) {
				List<String> fastCodeList = this.queryFastCodeForPortIdfItem((String) paraMap.get("ARRAY_C_PLAN_CODE"));
				conditions.add(NoSqlCriteria.where("c_Idf_Code").in(fastCodeList));
			}else if(fieldedName.equalsIgnoreCase("ARRAY_ITEM_CODE")) {
				List<String> fastCodeList = this.queryFastCodeForPortIdfItem((String) paraMap.get("ARRAY_ITEM_CODE"));
				fastCodeList.add(" ");
				conditions.add(NoSqlCriteria.where("c_Item_Code").in(fastCodeList));
			}
			// Each ARRAY_ name opens its own connection with autocommit off, batches its non-empty
			// codes tagged with the name, and releases the connection in finally.
			if(fieldedName.startsWith("ARRAY_")) {
				Connection conn = null;
				PreparedStatement pstmtTempTable = null;
				try {
					conn = this.loadNewConnection();
					conn.setAutoCommit(false);
					String dataTemp = String.valueOf(paraMap.get(fieldedName.replace("FAST_", "ARRAY_")));
					String[] dataTempArray = dataTemp.split(",");
					String tempSql = sqlbuilder.insertPortToFastTempTableAndType();
					pstmtTempTable = conn.prepareStatement(tempSql);
					for(String temp : dataTempArray) {
						if(!StringUtil.IsNullOrEmpty(temp)) {
							pstmtTempTable.setString(1, temp);
							pstmtTempTable.setString(2,fieldedName);
							pstmtTempTable.addBatch();
						}
					}
					pstmtTempTable.executeBatch();
					pstmtTempTable.clearBatch();
				} catch (Exception ex) {
					throw new ServiceException(ex);
				} finally {
					this.closeStatementFinal(pstmtTempTable);
					this.releaseConnection(conn);
				}
			}
			
		}
		NoSqlCriteria[] array =  conditions.toArray(new NoSqlCriteria[conditions.size()]);
		criteria.andOperator(array);

		return criteria;
	}


	/**
	 * Codes stored in R_S_FAST_CODE under the given type. Returns a new mutable list, so callers
	 * can add the single-space code.
	 */
	private List<String> queryFastCodeForPortIdfItem (String port_codes){
		List<String> fastCodeList = new ArrayList<String>();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";

		try{
			conn = this.loadNewConnection();
			sql = "SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, port_codes);
			rs = pstmt.executeQuery();
			while(rs.next()){
				fastCodeList.add(rs.getString("C_CODE"));
			}
			return fastCodeList;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	/**
	 * Fills the given map in place. Keys are user codes, and values become names for the codes the
	 * query returns; codes that are not returned keep their existing value. The codes are joined
	 * with commas and the trailing comma removed, so keys U1 and U2 give "U1,U2".
	 */
	private HashMap<String, String> queryUserNameFromUserCode(HashMap<String, String> userCodeNameMap){
		String user_codes = "";
		Iterator<Map.Entry<String, String>> it = userCodeNameMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, String> entry =it.next();
			user_codes= user_codes + entry.getKey() + ",";
		}
		if(user_codes != ""){
			user_codes =  user_codes.substring(0, user_codes.length()-1);//移除最后一个,
		}

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		try{
			conn = this.loadNewConnection();
			sql = "SELECT C_USER_CODE,C_USER_NAME FROM T_S_USER WHERE C_USER_CODE IN (?)";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,user_codes);
			rs = pstmt.executeQuery();
			while(rs.next()){
				userCodeNameMap.put(rs.getString("C_USER_CODE"), rs.getString("C_USER_NAME"));
			}
			return userCodeNameMap;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	/**
	 * Distinct plan codes for which the user is the view user in T_S_WF_RELA_N; the list is empty
	 * when there are none.
	 */
	private List<String> queryPlanCodesWithViewUser(String userCode){
		List<String> resList = new  ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		try{
			conn = this.loadNewConnection();
			sql = "select distinct c_plan_code from T_S_WF_RELA_N a where a.c_view_user = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, userCode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				resList.add(rs.getString("c_plan_code"));
			}
			return resList;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Reads every code in R_D_CLR_PORT through its own new connection.
	 */
	private List<String> queryClrPorts(){
		List<String> resList = new  ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql ="";
		try{
			conn = this.loadNewConnection();
			sql = "SELECT C_PORT_CODE FROM R_D_CLR_PORT";
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				resList.add(rs.getString("C_PORT_CODE"));
			}
			return resList;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}


	/**
	 * Maps the row by bean properties through ResultSetTools, then sets C_TASK_CATEGORY
	 * explicitly. clazz must be BEN_RECORD or a subtype for the cast to succeed.
	 */
	@Override
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz, PropertyDescriptor[] props) throws Exception {
		BasePojo basePojo = rsTools.ResultToBean(rs, clazz, props);
		BEN_RECORD ben_record = (BEN_RECORD) basePojo;
		ben_record.setC_Task_Category(rs.getString("C_TASK_CATEGORY"));
		return ben_record;
	}

	/**
	 * 根据索引查明细数据
	 *
	 * @param recodePojo
	 * @return
	 */
	public BEN_RECORD queryDetailByRecode(BEN_RECORD recodePojo) {
		// Single detail record by process and task instance, optionally narrowed by function code
		// and item code. With NoSQL enabled, the record's trade date chooses the store. The NoSQL
		// path returns the first matching document, or an empty BEN_RECORD when none matches.
		Base64.Decoder decode = Base64.getMimeDecoder();
		if (isEnableNoSql()) {
			DBTYPE type = this.getWhereDbHappends(recodePojo.getD_Trade());
			if (type == DBTYPE.ORACLE) {
				return queryDetailByRecodeFromOracle(recodePojo);
			} else if (type == DBTYPE.NOSQL) {
				NoSqlCriteria where = NoSqlCriteria.where("taskInstanceId")
						.is(recodePojo.getTaskInstanceId())
						.and("processInstanceId")
						.is(recodePojo.getProcessInstanceId());
				// Function and item filters are added only when non-empty, mirroring the optional
				// placeholders in queryDetailByRecodeFromOracle.
				if (!StringUtil.IsNullOrEmpty(recodePojo.getC_Fun_Code())) {
					where.and("c_Fun_Code").is(recodePojo.getC_Fun_Code());
				}
				if (!StringUtil.IsNullOrEmpty(recodePojo.getC_Item_Code())) {
					where.and("c_Item_Code").is(recodePojo.getC_Item_Code());
				}
				List<BEN_RECORD> result = client.query(new NoSqlQuery(where), BEN_RECORD.class);
				List<BEN_RECORD> resultBasePojo = new ArrayList<BEN_RECORD>();
				for (BEN_RECORD record : result) {
					record.setC_Port_Code(record.getC_Port_Code().equals(" ") ? "公共" : record.getC_Port_Code());
					record.setModifier(record.getC_User_Code());
					record.setModifyDate(DateUtil.dateToString(record.getD_Update(), "yyyy-MM-dd HH:mm:ss"));
					String htmlDetail = record.getC_Mes_Detail();
					if (htmlDetail.contains("[Compress]")) {
						byte[] compressed;
						try {
							compressed = decode.decode(htmlDetail.substring(10, htmlDetail.length()));
							record.setC_Mes_Detail(this.uncompress(compressed));
						} catch (IllegalArgumentException e) {
							logger.log("解压业务日志html失败", e);
						}
					}
					// Returns inside the loop, so only the first document is rewritten and
					// returned.
					return record;
				}
				return new BEN_RECORD();
			}
			return queryDetailByRecodeFromOracle(recodePojo);
		}else {
			return queryDetailByRecodeFromOracle(recodePojo);
		}

	}

	/**
	 * Relational single detail. The placeholders are the process id and task id, then the function
	 * code and item code when non-empty, then the trade date when non-null;
	 * sqlbuilder.queryDetailByRecodeFromOracle must add them under the same tests and in this
	 * order. Only the first row is mapped; with no row an empty BEN_RECORD is returned.
	 */
	private BEN_RECORD queryDetailByRecodeFromOracle (BEN_RECORD recodePojo) {
		BEN_RECORD record = new BEN_RECORD();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;
		try{
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			conn = this.loadNewConnection();
			sql = sqlbuilder.queryDetailByRecodeFromOracle(recodePojo);
			pstmt = conn.prepareStatement(sql);
			int index = 1;
			pstmt.setString(index++,recodePojo.getProcessInstanceId());
			pstmt.setString(index++,recodePojo.getTaskInstanceId());
			if (!StringUtil.IsNullOrEmpty(recodePojo.getC_Fun_Code())) {
				pstmt.setString(index++,recodePojo.getC_Fun_Code());
			}
			if (!StringUtil.IsNullOrEmpty(recodePojo.getC_Item_Code())) {
				pstmt.setString(index++,recodePojo.getC_Item_Code());
			}
			if (recodePojo.getD_Trade() != null) {
				pstmt.setDate(index++,YssFun.toSqlDate(recodePojo.getD_Trade()));
			}
			//执行查询
			rs = pstmt.executeQuery();
			// 设值结果集
			if(rs.next()) {
				// Same date prefixing and next-day rule for the duration as in the
				// process-instance query above.
				record = (BEN_RECORD) this.setDetailResultSet(rsTools, rs, BEN_RECORD.class);
				record.setC_Start_Time(YssFun.formatDate(rs.getDate("D_UPDATE"),"yyyyMMdd")
						+ " " + rs.getString("C_Start_Time"));
				record.setC_End_Time(YssFun.formatDate(rs.getDate("D_UPDATE"),"yyyyMMdd")
						+ " " + rs.getString("C_End_Time"));
				record.setModifyDate(record.getC_Start_Time());
				if (!StringUtil.IsNullOrEmpty(record.getC_Start_Time()) &&
						!StringUtil.IsNullOrEmpty(record.getC_End_Time())) {
					String diffTime = YssFun.dateMin
							(DateUtil.stringtoDate(record.getC_Start_Time(), "yyyyMMdd HH:mm:ss"),
									DateUtil.stringtoDate(record.getC_End_Time(), "yyyyMMdd HH:mm:ss"));
					if (diffTime.contains("-")) {
						record.setC_End_Time(YssFun.formatDate
										(YssFun.addDay(rs.getDate("D_UPDATE"), 1), "yyyyMMdd")
										+ " " + rs.getString("C_End_Time"));
						diffTime = YssFun.dateMin
								(DateUtil.stringtoDate(record.getC_Start_Time(), "yyyyMMdd HH:mm:ss"),
										DateUtil.stringtoDate(record.getC_End_Time(), "yyyyMMdd HH:mm:ss"));

					}
					record.setC_Diff_Time(diffTime);
				}

				record.setProcessInstanceId(rs.getString("C_PROCESS_INST_ID"));
				record.setTaskInstanceId(rs.getString("C_TASK_INST_ID"));
			}
			return record;
		}catch(Exception ex){
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 判断是否存在（日志表中）读取期货持仓数据文件的记录
	 * 功能代码为：dataImportImpl
	 * 条目代码为：INFI_ZX_HOLDDATA_QH
	 * @param port 组合代码(占位符)
	 * @param accDate 账务日期
	 * @param secCode 证券代码(占位符)
	 * @param tradeAttribute 交易属性(占位符)
	 * @param tradeChannel 交易渠道(占位符)
	 * @return
	 */
	public boolean hasReadHoldDataFile(String port,Date accDate,String secCode,String tradeAttribute,
									   String tradeChannel) throws DataAccessException {
		// Returns false without querying when the date, secCode, tradeAttribute or tradeChannel is
		// null. Those three values and port play no part in the SQL, which only checks the
		// relational table for a dataImportImpl log of item INFI_ZX_HOLDDATA_QH on the given trade
		// date.
		if(accDate==null || secCode==null || tradeAttribute==null || tradeChannel==null) {
			return false;
		}
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" SELECT 1 FROM T_S_BIZ_LOG WHERE C_FUN_CODE='dataImportImpl' AND C_ITEM_CODE='INFI_ZX_HOLDDATA_QH' AND D_TRADE=? AND 1=1 ");
		PreparedStatement pst = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(sqlBuffer.toString());
			java.sql.Date sqlDate = new java.sql.Date(accDate.getTime());
			pst.setDate(1, sqlDate);
			rs = pst.executeQuery();
			// Any matching row counts as the file having been read.
			if(rs.next()) {
				return true;
			}else {
				return false;
			}
		}catch (SQLException e) {
			// An SQLException is logged and wrapped in DataAccessException; other exceptions
			// propagate unchanged.
			logger.error(new StringBuilder("获取是否读取期货持仓文件状态时失败!：" + e.getMessage()).toString(), e);
			throw new DataAccessException(e);
		}finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
	}


}
