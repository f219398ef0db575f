/*
 * A mutable holder for the SQL text used to clean one table. It holds the clean statement, the
 * backup statements that write to and read back from a temporary table, the statements that create
 * and drop that table, shrink-space statements, and count and earliest-data queries. Wrappers can
 * point to other wrappers through a related list and a keyed map, so a set of tables can be linked
 * together. Every method only reads or replaces one field. Some SQL fields start as empty strings
 * and others start as null, so callers must treat both as "no statement".
 */
package com.brabelor.framework.api.task.pojo.dbmigration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMigrationTaskCleanSqlWrapper {
    /**
     * Each instance starts with its own empty HashMap, so the getter returns non-null unless the
     * setter is given null. The map is returned as it is, so changes a caller makes to it show in
     * this wrapper.
     */
    private Map<String,DataMigrationTaskCleanSqlWrapper> allCleanSqlWrapperMap =new HashMap<String, DataMigrationTaskCleanSqlWrapper>();
    /**
     * Unlike the map above, this list starts null, so callers must check for null before iterating
     * it.
     */
    private List<DataMigrationTaskCleanSqlWrapper> relatedCleanWrapperList=null;
    private String tableName;
    /**
     * Defaults to true until setHasPortCode changes it.
     */
    private boolean hasPortCode=true;
    private String segmentColumn;
    /**
     * The placeholder text stays until setCleanSqlDesc replaces it, so the description is never
     * null unless null is set explicitly.
     */
    private String cleanSqlDesc="没有具体描述";//释义描述
    /**
     * These query and shrink statements start as empty strings rather than null, while
     * createTmpTableSql and dropTmpTableSql start null.
     */
    private String queryEarliestDataSql="";
    private String createTmpTableSql;
    private String dropTmpTableSql;
    private String shrinkSpaceSql="";
    private String queryDataCountSql="";
    private String asnycStatDataCoutSql="";
    public String getDropTmpTableSql() {
        return dropTmpTableSql;
    }

    public void setDropTmpTableSql(String dropTmpTableSql) {
        this.dropTmpTableSql = dropTmpTableSql;
    }

    public String getAsnycStatDataCoutSql() {
        return asnycStatDataCoutSql;
    }

    public void setAsnycStatDataCoutSql(String asnycStatDataCoutSql) {
        this.asnycStatDataCoutSql = asnycStatDataCoutSql;
    }

    public String getQueryDataCountSql() {
        return queryDataCountSql;
    }

    public void setQueryDataCountSql(String queryDataCountSql) {
        this.queryDataCountSql = queryDataCountSql;
    }

    public String getSegmentColumn() {
        return segmentColumn;
    }

    public void setSegmentColumn(String segmentColumn) {
        this.segmentColumn = segmentColumn;
    }

    /**
     * The fields below keep the Java default of null until they are set, except the shrink list.
     */
    private String cleanSql;
    /**
     * Starts as an empty ArrayList and lives apart from the single shrinkSpaceSql string. Nothing
     * here keeps the two in sync, so callers decide which one they read.
     */
    private List<String> shrinkSpaceSqlList=new ArrayList<>();
    private String bakSql_WriteToTmpTable;
    private String bakSql_ReadFromTmpTable;
    private String releatedCleanConditionSql;
    private String releatedBakConditionSql;

    public String getReleatedBakConditionSql() {
        return releatedBakConditionSql;
    }

    public void setReleatedBakConditionSql(String releatedBakConditionSql) {
        this.releatedBakConditionSql = releatedBakConditionSql;
    }

    public List<DataMigrationTaskCleanSqlWrapper> getRelatedCleanWrapperList() {
        return relatedCleanWrapperList;
    }

    public void setRelatedCleanWrapperList(List<DataMigrationTaskCleanSqlWrapper> relatedCleanWrapperList) {
        this.relatedCleanWrapperList = relatedCleanWrapperList;
    }

    public String getReleatedCleanConditionSql() {
        return releatedCleanConditionSql;
    }

    /**
     * The parameter is named releatedSql but is stored as the clean-condition SQL, separate from
     * the bak-condition SQL.
     */
    public void setReleatedCleanConditionSql(String releatedSql) {
        this.releatedCleanConditionSql = releatedSql;
    }

    public String getCreateTmpTableSql() {
        return createTmpTableSql;
    }

    public void setCreateTmpTableSql(String createTmpTableSql) {
        this.createTmpTableSql = createTmpTableSql;
    }

    public boolean isHasPortCode() {
        return hasPortCode;
    }

    public void setHasPortCode(boolean hasPortCode) {
        this.hasPortCode = hasPortCode;
    }

    public Map<String,DataMigrationTaskCleanSqlWrapper> getAllCleanSqlWrapperMap() {
        return allCleanSqlWrapperMap;
    }

    public void setAllCleanSqlWrapperMap(Map<String,DataMigrationTaskCleanSqlWrapper> allCleanSqlWrapperMap) {
        this.allCleanSqlWrapperMap = allCleanSqlWrapperMap;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getShrinkSpaceSqlList() {
        return shrinkSpaceSqlList;
    }

    public void setShrinkSpaceSqlList(List<String> shrinkSpaceSqlList) {
        this.shrinkSpaceSqlList = shrinkSpaceSqlList;
    }

    public String getQueryEarliestDataSql() {
        return queryEarliestDataSql;
    }

    public void setQueryEarliestDataSql(String queryEarliestDataSql) {
        this.queryEarliestDataSql = queryEarliestDataSql;
    }

    public String getCleanSqlDesc() {
        return cleanSqlDesc;
    }

    public void setCleanSqlDesc(String cleanSqlDesc) {
        this.cleanSqlDesc = cleanSqlDesc;
    }

    public String getCleanSql() {
        return cleanSql;
    }

    /**
     * The parameter is named cleanSqlList but holds one String, which replaces the stored clean
     * statement.
     */
    public void setCleanSql(String cleanSqlList) {
        this.cleanSql = cleanSqlList;
    }

    public String getShrinkSpaceSql() {
        return shrinkSpaceSql;
    }

    public void setShrinkSpaceSql(String shrinkSpaceSql) {
        this.shrinkSpaceSql = shrinkSpaceSql;
    }

    public String getBakSql_WriteToTmpTable() {
        return bakSql_WriteToTmpTable;
    }

    /**
     * Replaces the single write-to-temp-table statement; the parameter name says list, but the
     * value is one String.
     */
    public void setBakSql_WriteToTmpTable(String bakSqlList) {
        this.bakSql_WriteToTmpTable = bakSqlList;
    }

    public String getBakSql_ReadFromTmpTable() {
        return bakSql_ReadFromTmpTable;
    }

    public void setBakSql_ReadFromTmpTable(String bakSql_ReadFromTmpTable) {
        this.bakSql_ReadFromTmpTable = bakSql_ReadFromTmpTable;
    }
}
