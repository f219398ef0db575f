/*
 * Reads business history log records for paged display, combining an Oracle table with a NoSQL
 * store that holds records from an archive date onward. queryByConditionPage splits the caller's
 * trade-date range at the archive date read by getNoSqlInitTime. It fills a page from the NoSQL
 * side first, then tops it up from Oracle. Both read paths turn each row into a BEN_RECORD,
 * compute its elapsed seconds from the start and end time strings, and unpack detail text that is
 * Base64-wrapped GZIP when it carries a [Compress] marker. When NoSQL is disabled in its config,
 * only the Oracle path runs.
 */
package com.brabelor.busoper.hislog.dao;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.nosql.INosqlService;
import com.brabelor.nosql.NOSQL_ORDER;
import com.brabelor.nosql.NoSqlCriteria;
import com.brabelor.nosql.NoSqlQuery;
import com.brabelor.nosql.NoSqlServiceFactory;
import com.brabelor.nosql.NoSqlSort;
import com.brabelor.nosql.config.NoSqlConfig;

import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.ConditionalOperators;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;

import java.util.Base64;

public class BizHisLogDao extends GeneralDao {
	/**
	 * Same builder object the superclass receives, kept under its concrete type; the constructor's
	 * cast requires a BizHisLogSqlBuilder.
	 */
	private BizHisLogSqlBuilder sqlbuilder;
	private Logger logger = LogManager.getLogger(getClass());
	/**
	 * One service shared by all instances and bound to the yssbizlog store; used for the counts
	 * and paged aggregation of archived logs.
	 */
	private static final INosqlService client = NoSqlServiceFactory.createService("yssbizlog");
	/**
	 * Keys of the map built by analyzeLogTimeSpan; a key is present only when that store has to be
	 * queried.
	 */
	private static final String ORACLE_KEY = "oracle";
	private static final String NOSQL_KEY = "noSql"; 
	
	public BizHisLogDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.sqlbuilder = (BizHisLogSqlBuilder) sqlBuilder;
	}

	/**
	 * 查询分页
	 * 重写父类的同名方法：当未开启NOSQL组件时，原逻辑执行；当开启NOSQL组件时，分两处处理业务日志，即
	 * 	NOSQL服务器上已归档的业务数据取自NOSQL，
	 * 	ORACLE数据库表上仍存有未归档的业务数据，则取自ORACLE表
	 * @param paraMap 查询的参数
	 * @param page 分页后的页面参数
	 * @param clazz 结果对象的class
	 * @return 返回归档表（NOSQL服务器）以及ORACLE数据库表的总结果集
	 */
	@Override
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		// 当未开启NOSQL组件时，执行原逻辑
		if (!NoSqlConfig.getInstance().isEnable()) {
			// Both currPage and beginRow are 1-based: pageSize 10 and page 3 give beginRow 21, so
			// rows 21 to 30 are read.
			return queryByConditionRangeFromOracle(paraMap, (page.getPageSize() *(page.getCurrPage() - 1)) + 1, page.getPageSize(), clazz);
		}
		
		// 根据查询时间范围，判断需要从NOSQL或ORACLE取数或同时取数
		HashMap<String, HashMap<String, Object>> dbsParaMap = analyzeLogTimeSpan(paraMap);

		// 定义查询结果List对象
		ArrayList<BasePojo> pojoList = new ArrayList<BasePojo>();

		// NOSQL中满足条件的总记录数
		int nosqlLogTocalNum = 0;

		// 如果需要从NOSQL组件取业务日志，则按分页取数
		if (dbsParaMap.get(NOSQL_KEY) != null) {
			// NoSQL records come first in the combined order, so the NoSQL page uses the same
			// offset as if it held every record; this side always maps to BEN_RECORD whatever
			// clazz is.
			ArrayList<BasePojo> list = (ArrayList<BasePojo>)queryByConditionPageFromNoSql(dbsParaMap.get(NOSQL_KEY), page, BEN_RECORD.class);
			for (int i = 0; i < list.size(); i ++) {
				pojoList.add(list.get(i));
			}
		}
		
		// 如果已得记录数已达每页记录数，直接返回结果
		if (pojoList.size() >= page.getPageSize()) {
			// A full page from NoSQL means Oracle is not queried, even when the range also covers
			// Oracle.
			return pojoList;
		}
		
		// 如果从NOSQL取到的记录数不足页面所需的记录数，并且需要从ORACLE中取数
		if (dbsParaMap.get(ORACLE_KEY) != null) {
			// 从ORACLE表取数的起始行号
			int beginRow = 1;
			// 从ORACLE读取记录数
			int readNum = 0; 
			
			// 如果从NOSQL中取到的记录数>0，只需从ORACLE第一行起取pageSize-pojoList.size()条后追加即可
			if (pojoList.size() > 0) {
				// A partly filled NoSQL page means the NoSQL matches ran out on this page, so the
				// remainder starts at the first Oracle row.
				readNum = page.getPageSize() - pojoList.size();
			} else {	
				// beginRow=pageSize*(currPage-1)-NOSQL满足条件的总记录数+1，未从NOSQL取数时该记录数为0
				if (dbsParaMap.get(NOSQL_KEY) != null) {
					nosqlLogTocalNum = queryByConditionCountFromNoSql(dbsParaMap.get(NOSQL_KEY));
				}
				// Oracle rows are numbered as if they followed all NoSQL matches. Example:
				// pageSize 10, page 3 and 15 NoSQL matches give beginRow 20 - 15 + 1 = 6, so
				// Oracle rows 6 to 15. Page 2 showed NoSQL matches 11 to 15 followed by Oracle
				// rows 1 to 5.
				beginRow = page.getPageSize() * (page.getCurrPage() - 1) - nosqlLogTocalNum + 1;
				readNum = page.getPageSize();
			}
			// 从ORACLE表取数
			ArrayList<BasePojo> list = (ArrayList<BasePojo>)queryByConditionRangeFromOracle(dbsParaMap.get(ORACLE_KEY), beginRow, readNum, clazz);
			for (int i = 0; i < list.size(); i ++) {
				pojoList.add(list.get(i));
			}
			return pojoList;
		} else {
			// 都不用从ORACLE取数的话，直接返回
			return pojoList;
		}
	}
	
	/**
	 * 获取NOSQL组件的初始化归档时间
	 * @return
	 */
	public String getNoSqlInitTime() {
		// 从NOSQL数据表T_S_NOSQL_INIT取历史日志归档日期
		INosqlService client = NoSqlServiceFactory.createService("T_S_NOSQL_INIT");

		NoSqlQuery condition =  new NoSqlQuery();
		
		// 设定c_table_name为条件
		condition.addCriteria(NoSqlCriteria.where("c_table_name").is("t_s_biz_log"));
		// Expects at least one row for t_s_biz_log, since get(0) on an empty result throws; only
		// the first row's c_enable_time is used, cast to String.
		List<HashMap> noSqlInitInfoList = client.query(condition, HashMap.class);
		return (String) noSqlInitInfoList.get(0).get("c_enable_time");
	}
	
	/**
	 * 根据传入的页面查询条件，分析日志查询时间范围，日志的查询根据归档日期，可能涉及NOSQL服务器，也可能还要查询ORACLE表中的数据
	 * @param paraMap
	 * @return
	 */
	private HashMap<String,HashMap<String,Object>> analyzeLogTimeSpan(HashMap<String, Object> paraMap) {
		// 定义结果集
		HashMap<String,HashMap<String,Object>> resultMap = new HashMap<String,HashMap<String,Object>>();
				
		HashMap<String,Object> oracleParaMap = new HashMap<String,Object>();
		HashMap<String,Object> noSqlParaMap = new HashMap<String,Object>();
				
		// D_TRADE_START and D_TRADE_END are matched case-insensitively and held back; every other
		// parameter is copied unchanged into both maps.
		Iterator<Map.Entry<String, Object>> it = paraMap.entrySet().iterator();   
		
		// These stay empty when the caller sends no date keys; an empty end date sorts below any
		// archive date, so the query then goes to Oracle alone.
		String tradeStartDate = "";
		String tradeEndDate = "";
		
		while (it.hasNext()) {
			Map.Entry<String, Object> paraEntry = it.next();
			
			String entryKey = paraEntry.getKey();
			
			if ("D_TRADE_START".equalsIgnoreCase(entryKey)) {
				tradeStartDate = String.valueOf(paraEntry.getValue());
			} else if ("D_TRADE_END".equalsIgnoreCase(entryKey)) {
				tradeEndDate = String.valueOf(paraEntry.getValue());
			} else {
				oracleParaMap.put(entryKey, paraEntry.getValue());
				noSqlParaMap.put(entryKey, paraEntry.getValue());
			}
		}
		
		// 从NOSQL数据表T_S_NOSQL_INIT取历史日志归档日期
		String noSqlInitTime = getNoSqlInitTime();
		
		// 从归档时间中提取日期字符串'yyyy-MM-dd'
		String firstNoSqlLogDate = noSqlInitTime.substring(0, 10);
		
		// 根据日志查询时间与日志归档日期作比较，将查询条件分别归入ORACLE数据库或NOSQL服务器对应的条件中
		if (firstNoSqlLogDate.compareTo(tradeEndDate) > 0) {
			// 存放入ORACLE的查询参数MAP中
			oracleParaMap.put("D_TRADE_START", tradeStartDate);
			// Reached when the end date is before the archive date. Dates are compared as strings,
			// which matches calendar order only when both sides are yyyy-MM-dd; the archive time
			// must have at least ten characters for the substring above.
			oracleParaMap.put("D_TRADE_END", tradeEndDate);
			
			resultMap.put(ORACLE_KEY, oracleParaMap);
			
		} else if (firstNoSqlLogDate.compareTo(tradeStartDate) < 0) {
			// 存放入NOSQL的查询参数MAP中
			noSqlParaMap.put("D_TRADE_START", tradeStartDate);
			// Reached when the archive date is before the start date, so the whole range lies in
			// the archive.
			noSqlParaMap.put("D_TRADE_END", tradeEndDate);
			
			resultMap.put(NOSQL_KEY, noSqlParaMap);
		} else {
			// 归档日期前的业务日志从ORACLE数据库中查询
			oracleParaMap.put("D_TRADE_START", tradeStartDate);
			// The range straddles the archive date: Oracle gets start through the archive date,
			// and NoSQL gets the archive date through end. The archive date itself is therefore a
			// bound of both queries.
			oracleParaMap.put("D_TRADE_END", firstNoSqlLogDate);
			
			resultMap.put("oracle", oracleParaMap);
			
			// 归档日期起的业务日志从NOSQL服务器上查询
			noSqlParaMap.put("D_TRADE_START", firstNoSqlLogDate);
			noSqlParaMap.put("D_TRADE_END", tradeEndDate);
			
			resultMap.put("noSql", noSqlParaMap);
		}
		
		return resultMap;
	}

	/**
	 * 从NoSql中取条件查询语句返回的记录总数
	 * @param paraMap
	 * @return
	 */
	public int queryByConditionCountFromNoSql(HashMap<String, Object> paraMap) {
		int recCount = 0;
		
		// Uses the same criteria as the paged NoSQL query, so the count and the page agree on what
		// matches; the long count is narrowed to int.
		recCount = new Long(client.queryCount(new NoSqlQuery(getNoSqlCondition(paraMap)))).intValue();

		return recCount;
	}
	
	/**
	 * Reads up to readNum Oracle log rows starting at the 1-based beginRow, binding paraMap values
	 * to the placeholders produced from its parameter names. Any failure, including a clazz that
	 * is not a BEN_RECORD, is rethrown as DataAccessException. The result set, statement and
	 * connection are released in every case.
	 */
	public List<BasePojo> queryByConditionRangeFromOracle(HashMap<String, Object> paraMap, int beginRow, int readNum, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		ResultSetTools rsTools = null;

		try {
			rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			// 获得条件语句字段名
			List<String> paraNameList = getParaName(paraMap);
			
			conn = loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			
			// 根据状态显示设置构建查询语句
			if(showState != null && showState.isShow() && !showState.getIsPlm()){
				// showState is inherited; the state wrapper applies only when states are shown
				// outside Plm mode, and Plm mode takes the relation wrapper instead.
				sql = buildStateSql(sql,sqlbuilder.getTableName(dbNameResolver));  
			} else if(showState != null && showState.getIsPlm()) {
				sql = buildRelaSql(sql,sqlbuilder.getTableName(dbNameResolver),showState);
			}
			
			// 构建指定行范围的查询语句
			sql = buildSpecifiedRangeSql(sql, beginRow, readNum);
			
			pstmt = conn.prepareStatement(sql);
			
			// 设置参数
			if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
				// When a search-type value is present, the last name is dropped before binding, so
				// no value is bound for it.
				paraNameList.remove(paraNameList.size() - 1);
			}
			if (sql.indexOf("?") > -1) {
				int index = 1;
				for (String valueFieldName : paraNameList) {
					// These names are skipped without advancing index, so they take no placeholder
					// position.
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName) || "QUERY_SOURCE".equalsIgnoreCase(valueFieldName)
							|| "N_AUTHORG".equalsIgnoreCase(valueFieldName)){
						continue;
					}
					if (valueFieldName.startsWith("ARRAY_")) {
						// Pipe-separated values are rewritten as comma-separated text before being
						// bound as one array parameter through OraDbTool.
						if(!StringUtil.IsNullOrEmptyT(String.valueOf(paraMap.get(valueFieldName))) && String.valueOf(paraMap.get(valueFieldName)).contains("|")){
							pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)).replace('|',','),conn));
						}else{
							pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)),conn));
						}
					} 
					else {
						Object paraValue = paraMap.get(valueFieldName);
						if (paraValue instanceof java.util.Date) {
							// java.util.Date values are bound through setDate as java.sql.Date;
							// every other value goes through setObject.
							java.sql.Date dateValue = new java.sql.Date(((Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}
			
			rs = pstmt.executeQuery();

			// 获取查询结果
			BasePojo pojo = (BasePojo) clazz.newInstance();

			// This instance serves only to read the property descriptors once; setResultSet maps
			// each row into a new object.
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);
			
			Base64.Decoder decode = Base64.getMimeDecoder();
			while (rs.next()) {
				BasePojo t = setResultSet(rsTools, rs, clazz, props);
				getConvertKey(props, t);
				
				// 业务日志字段取值：耗时
				BEN_RECORD record =(BEN_RECORD)t;
				// The cast requires clazz to be BEN_RECORD or a subtype. Elapsed time is computed
				// from the raw times, before the date prefix below is added.
				record.setSumTime(getDiffTime(record.getC_Start_Time(),record.getC_End_Time()));
				
				//获取详细信息clob
				String mes_detail = getDataSource(rs.getClob("C_LOG_DETAIL"));
				// [Compress] is ten characters long, so substring(10) strips a leading marker, and
				// the rest is MIME Base64 of GZIP bytes. These bytes travel as an ISO-8859-1
				// string because that charset maps each byte to one char and back unchanged.
				if (mes_detail.contains("[Compress]"))
				{
					byte[] bytes;
					bytes = decode.decode(mes_detail.substring(10,mes_detail.length()));
					String compressedText = new String(bytes,"ISO-8859-1");
					record.setC_Log_Detail(uncompress(compressedText));
				}
				else
				{
					record.setC_Log_Detail(mes_detail);
				}				
				// 时间格式化：只有时间部分时补上日期
				if (record.getD_Update() != null) {					
					String formatDate = YssFun.formatDate(record.getD_Update(), "yyyy-MM-dd");
					// Lengths 8 and 12 fit HH:mm:ss with or without a three-digit fraction; such
					// times get the D_Update date and a space prefixed.
					if (record.getC_End_Time().length() == 12 || record.getC_End_Time().length() == 8) {
						record.setC_End_Time(formatDate + " " + record.getC_End_Time());
					}
					if (record.getC_Start_Time().length() == 12 || record.getC_Start_Time().length() == 8) {
						record.setC_Start_Time(formatDate + " " + record.getC_Start_Time());
					}
				}
				pojoList.add(record);
			}
			return pojoList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);

			closeStatementFinal(pstmt);

			releaseConnection(conn);
		}
	}
	
	/** 
	 * 查询分页
	 * 
	 * 从NOSQL按分页取业务日志
	 * 
	 * @param paraMap 查询的参数
	 * @param page 分页后的页面参数
	 * @param clazz 结果对象的class
	 * @return 返回分页结果集
	 * 
	 */	
	public List<BasePojo> queryByConditionPageFromNoSql(HashMap<String, Object> paraMap, 
			PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		// 获取条件参数
		NoSqlCriteria criteria = getNoSqlCondition(paraMap);
		// 设置Projection参数
		ProjectionOperation projOper = Aggregation.project(new String[]{"c_Idf_Code","c_Fun_Code","c_Port_Code",
				"d_Trade","c_User_Code","c_Item_Code","c_Item_Name","c_Start_Time","c_End_Time","d_Update","c_Mes_Detail",
				"c_Mes_Text"});		
		// c_Result is derived from c_Doing_Type: Fail, Success, Doing and Warn become their
		// display labels, and any other value becomes an empty string.
		projOper = projOper.and(
				ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Fail")).then("失败").
						otherwiseValueOf(
								ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Success")).then("成功").
								otherwiseValueOf(
										ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Doing")).then("执行中").
										otherwiseValueOf(ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Warn")).then("警告").
												otherwise(""))))).as("c_Result");
		// n_ord is 1 for failed runs, so with the sort below, failures come first among records
		// that share the same d_Update.
		projOper = projOper.and(ConditionalOperators.Cond.when(NoSqlCriteria.where("c_Doing_Type").is("Fail")).then(1).otherwise(0)).as("n_ord");
		
		// 设置排序条件
		List<NoSqlSort> sortList = new ArrayList<NoSqlSort>();
		sortList.add(new NoSqlSort("d_Update",NOSQL_ORDER.DESC));
		sortList.add(new NoSqlSort("n_ord",NOSQL_ORDER.DESC));
		// Without a page, both stay -1 and are passed to the store as is. With one, page 3 of size
		// 10 skips 20 records and takes 10.
		long skip = -1;
		long limit = -1;
		if (page != null) {
			skip = (page.getCurrPage() - 1) * page.getPageSize();
			limit = page.getPageSize();
		}
		// 获取数据结果
		List<BEN_RECORD> dataList = client.aggregateWithProjectOper(criteria, projOper, sortList, skip, limit, BEN_RECORD.class);
		try {
			Base64.Decoder decoder = Base64.getMimeDecoder();
			for (BEN_RECORD record:dataList)
			{
				record.setSumTime(getDiffTime(record.getC_Start_Time(),record.getC_End_Time()));
				String mes_detail = record.getC_Mes_Detail();
				if (mes_detail.contains("[Compress]"))
				{
					// Same unpacking as the Oracle path, but the source is c_Mes_Detail; the
					// result is stored in c_Log_Detail.
					byte[] bytes = decoder.decode(mes_detail.substring(10,mes_detail.length()));
					String compressedText = new String(bytes,"ISO-8859-1");
					record.setC_Log_Detail(uncompress(compressedText));
				}
				else
				{
					record.setC_Log_Detail(mes_detail);
				}
				// Modifier is filled from the user code projected from the store.
				record.setModifier(record.getC_User_Code());
				pojoList.add(record);
			}
			return pojoList;
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 获取NOSQL查询条件
	 * @param paraMap 
	 * @return 
	 */

	private NoSqlCriteria getNoSqlCondition(HashMap<String, Object> paraMap) {
		// Only C_FUN_CODE, D_TRADE_START, D_TRADE_END and C_RESULT become criteria, joined with
		// AND; every other parameter is ignored on the NoSQL side.
		NoSqlCriteria criteria = new NoSqlCriteria();
		List<NoSqlCriteria> conditions = new ArrayList<NoSqlCriteria>();

        List<String> paraNameList = getParaName(paraMap);

        for (String fieldName : paraNameList) {
        	if(fieldName.equalsIgnoreCase("C_FUN_CODE")) {
        		conditions.add(NoSqlCriteria.where("c_Fun_Code").is((String)paraMap.get(fieldName)));
        	} else if(fieldName.equalsIgnoreCase("D_TRADE_START")) {
        		String dateStr = (String)paraMap.get(fieldName);
        		Date date =null;
        		try {
        			date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
				} catch (ParseException e) {
					logger.log("日期转换异常：", e);
				}
        		// A start date that fails to parse is logged, and null is then used as the lower
        		// bound.
        		conditions.add(NoSqlCriteria.where("d_Trade").gte(date));
        	} else if(fieldName.equalsIgnoreCase("D_TRADE_END")) {
        		String dateStr = (String)paraMap.get("D_TRADE_END");
        		Date date =null;
        		Calendar calendar = Calendar.getInstance();
        		try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
					calendar.setTime(date);
					// Adding one day and filtering with lt makes the whole end day inclusive. If
					// parsing fails, the calendar still holds the current time, which then becomes
					// the upper bound.
					calendar.add(Calendar.DAY_OF_YEAR, 1); 
				} catch (ParseException e) {
					logger.logSql("日历转换异常：", e);
				}
        		conditions.add(NoSqlCriteria.where("d_Trade").lt(calendar.getTime()));
        	}else if(fieldName.equalsIgnoreCase("C_RESULT")) {
        		conditions.add(NoSqlCriteria.where("c_Doing_Type").is((String)paraMap.get(fieldName)));
        	}
		}

        NoSqlCriteria[] array = conditions.toArray(new NoSqlCriteria[conditions.size()]);
        criteria.andOperator(array);

		return criteria;
	}

	/**
	 * GZIP解压
	 * @param compressed
	 * @return
	 */
	private String uncompress(String compressed)
	{ 
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();   
			// The ISO-8859-1 encoding restores the exact compressed bytes produced by the callers'
			// Base64 decoding.
			ByteArrayInputStream in = new ByteArrayInputStream(compressed.getBytes("ISO-8859-1"));   
			GZIPInputStream gunzip = new GZIPInputStream(in);   
			byte[] buffer = new byte[256];   
			int n;   
			// Reads in 256-byte chunks until end of stream; toString then decodes the collected
			// bytes with the platform default charset.
			while ((n = gunzip.read(buffer)) >= 0) {    
				out.write(buffer, 0, n);   
			}    
			return 	out.toString();
		}
		catch (Exception ex)
		{
			// Any failure, such as input that is not GZIP, returns the input text unchanged.
			return compressed;
		}
	}
	/**
	 * 计算c_Start_Time与c_End_Time的时间差（秒）
	 * @param c_Start_Time
	 * @param c_End_Time
	 * @return 
	 */
	private double getDiffTime(String c_Start_Time, String c_End_Time)
	{
		double diffTime	= 0;
		double startMillis = 0;
		double endMillis = 0;
		try
		{
			Date startDate = null;
			Date endDate = null;
			// Two layouts are accepted. A value longer than 19 chars is yyyy-MM-dd HH:mm:ss
			// (slashes allowed) with a fraction after the 20th character; 10 to 19 chars is
			// HH:mm:ss with a fraction from index 9. The fraction is read as a plain number of
			// milliseconds.
			if (c_End_Time.length() > 19) {
				endMillis = Double.valueOf(c_End_Time.substring(20));
				c_End_Time = c_End_Time.substring(0, 19);
				c_End_Time = c_End_Time.replaceAll("/", "-");
				endDate = DateUtil.stringtoDate(c_End_Time, "yyyy-MM-dd HH:mm:ss");
			} else if (c_End_Time.length() > 9) {
				endMillis = Double.valueOf(c_End_Time.substring(9));
				c_End_Time = c_End_Time.substring(0, 8);
				endDate = DateUtil.stringtoDate(c_End_Time,
						"HH:mm:ss");
			}
			if (c_Start_Time.length() > 19) {
				startMillis = Double.valueOf(c_Start_Time.substring(20));
				c_Start_Time = c_Start_Time.substring(0, 19);
				c_Start_Time = c_Start_Time.replaceAll("/", "-");
				startDate = DateUtil.stringtoDate(c_Start_Time, "yyyy-MM-dd HH:mm:ss");
			} else if (c_Start_Time.length() > 9) {
				startMillis = Double.valueOf(c_Start_Time.substring(9));
				c_Start_Time = c_Start_Time.substring(0, 8);
				startDate = DateUtil.stringtoDate(c_Start_Time,
						"HH:mm:ss");
			}
			// Example: start 10:00:00.250 and end 10:00:03.750 give (3000 + 500) / 1000 = 3.5
			// seconds; a negative result is clamped to 0.
			diffTime = ((endDate.getTime() - startDate.getTime()) + (endMillis - startMillis)) / 1000;
			if (diffTime < 0)
			{
				return 0;
			}
		}
		catch (Exception e) 
		{
			logger.log("getDiffTime异常：", e);
			logger.error("日志时间差计算错误：" + "startTime = " + c_Start_Time + ", endTime = " + c_End_Time);
			// A string in neither layout leaves its date null, so the subtraction fails and ends
			// here; the error is logged and 0 is returned, as diffTime was never assigned.
			return diffTime;
		}

		return diffTime;
	}
	/**
	 * 读取CLOB内容
	 * @param clob
	 * @return
	 */
    private String getDataSource(Clob clob) {
        // A null CLOB yields an empty string. Lines are rejoined with \n between them and no
        // trailing newline; a read error is logged and whatever was read so far is returned.
        StringBuffer strBuff = new StringBuffer();
        try {
        	if (clob != null) {
                BufferedReader br = new BufferedReader(clob.getCharacterStream());
                String line = br.readLine(); //每次读一行
                while (line != null){
                	strBuff.append(line);
                	line = br.readLine();
                	if (line != null) 
                		strBuff.append("\n"); // 换行
            	}
                br.close();
            }
        } catch (SQLException e) { 
        	logger.log("合规监控指标设置：获取DataSource CLOB对象出错", e);        	
        } catch (IOException e) { 
        	logger.log("合规监控指标设置：获取DataSource CLOB对象出错", e);        	
        }
        return strBuff.toString();
    }
}
