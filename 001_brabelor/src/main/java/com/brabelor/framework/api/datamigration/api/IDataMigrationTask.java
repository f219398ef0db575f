package com.brabelor.framework.api.datamigration.api;

import com.brabelor.framework.api.task.pojo.dbmigration.DataMigrationTaskCleanSqlWrapper;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

/**
 * @ClassName: IDataMigrationTask 
 * @Description: 提供给客户化的大接口
 */
public interface IDataMigrationTask
{

	/**
	 * 创建执行SQL
	 * @param tableName
	 * @param sql
	 * @param migrationDate
	 * @return
	 */
	public String buildRealSql(String tableName, String sql, Date migrationDate);

	/**
	 * 数据删除，包含备份和清空
	 * 
	 * @param tableName
	 * @param dateField
	 * @param beginDate
	 * @param endDate
	 * @param isBak
	 * @param bakOrganize
	 */
	public int doCustomClean(Connection conn, String tableName, String dateField, Date beginDate, Date endDate, boolean isBak,
			String bakOrganize) ;
	
	/**
	 * 写入临时表
	 * @param tableName
	 * @param tmpTableName
	 * @param beginDate
	 * @param endDate
	 * @param isBak
	 * @param bakOrganize
	 * @return
	 */
	public boolean doWriteToTmpTableForBak(Connection conn, String tableName, String tmpTableName,
			Date beginDate, Date endDate, boolean isBak, String bakOrganize) ; 
	
	/**
	 * isTmpExist lets the clean SQL differ depending on whether the temporary table is already
	 * there.
	 */
	public String doBuildCustomCleanSql(String tableName, boolean isBak, String dateField, String orgCode, boolean isTmpExist) ;
	
	/**
	 * Unlike doWriteToTmpTableForBak, the date range arrives here as already formatted strings.
	 */
	public String doBuildCustomInsertTmpSql(String tmpTableName,String tableName, String orgCode, String dateField, String sartDate,
			String endDate);
	
	public String buildCleanExceptionMsg(Exception e);
	
	/**
	 * 插入数据路由表
	 * @param systemCode
	 * @param tableName
	 * @param bizDate
	 * @param dataSource
	 */
	public void doInsertDataRoute(String systemCode, String tableName, Date bizDate, String dataSource);

	/**
	 * 更新数据路由表
	 * 
	 * @param tableName
	 * @param bizDate
	 * @param dataSource
	 */
	public void doUpdateDataRoute(String systemCode, String tableName, Date bizDate, String dataSource);
	
	/**
	 * 设置数据路由数据源
	 * 
	 * @param name
	 */
	public void setTaskDataSourceName(String name);

	/**
	 * 设置数据路由备份数据源
	 * 
	 * @param name
	 */
	public void setTaskBakDataSourceName(String name);
	
	/**
	 * 执行入口
	 * 
	 * @param param
	 *            listener定义，为了获取指定客户化
	 * @throws Exception
	 */
	public void execute(HashMap<String, Object> param) throws Exception;
	
	/**
	 * 根据SQL和当前日期，计算需要清除的最远日期
	 * @param sql
	 * @return
	 */
	public String getEarliestDateSinceLastClean(String sql);
	
	/**
	 * 组装sql
	 * @return
	 */
	DataMigrationTaskCleanSqlWrapper buildDeleteBySegmentScripts();
	
	/**
	 * 获得sql描述
	 * @return
	 */
	String buildDeleteScriptsDesc();
	
	/**
	 * Returns whether the delete script is valid.
	 */
	boolean validateDeleteScript();
	
	/**
	 * Paired with after; both receive the same SQL and the migration date as a string, not a Date.
	 */
	void before(final String sql, final String migrationDateStr);
	
	void after(final String sql, final String migrationDateStr);
	
	/**
	 * Takes the same listener parameter map as execute.
	 */
	public void multiThreadExecute(HashMap<String, Object> param) throws Exception;
	
	/**
	 * Receives the backup system code and the table, with the date as a string.
	 */
	void bakTableSync(String bakSystemCode, String tableName, String dateStr) throws Exception;
	
	/**
	 * 执行表结构校验完成后，将结构校验成功的map清空，以供单独执行结构校验功能
	 * @param tableName
	 */
	public void removeSyncedMap(String tableName);
	
}
