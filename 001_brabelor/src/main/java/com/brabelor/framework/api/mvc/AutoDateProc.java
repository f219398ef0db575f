/*
 * Keeps the effective periods of rows that share one business key in a row-by-row sequence when
 * one row's start or end date is saved. The key property names come from
 * IEffectivable.bizPrimeKeyNames(). Each lookup builds SQL from the table and column names given
 * by the SQLBuilder and DBNameResolver, binds the key values read from the pojo, and maps at most
 * one row into a new instance of the pojo's class. effectiveData and inEffectiveDate first ask
 * getMaxMinStartUseDate for the range of the other rows' start dates and pick a case from it. They
 * then fetch the neighbouring rows, set end dates in memory and write only the two dates back
 * through updateById. The pojo itself is written only when its id is non-empty, and every
 * statement runs on the one Connection given to the constructor.
 */
package com.brabelor.framework.api.mvc;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.dao.SqlAssistance;
import com.brabelor.framework.db.ResultMapper;
import com.brabelor.framework.enums.OperRes;
import com.brabelor.framework.enums.OrderByFlag;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 生效失效日期处理类中的通过pojo中的开始时间和生效失效日期的处理
 */
public class AutoDateProc {
    
    /**
     * Maps the two ends of a period to their pojo property names; toString returns that name, and
     * that name is what getColumnNameByProperty receives to find the column.
     */
    public static enum DateType {
        Start("startUseDate"), End("endUseDate");
        private String value;
        DateType(String value) {
            this.value = value;
        }
        
        /**
         * Returns the property name, not the constant name, so DateType.Start.toString() gives
         * startUseDate when the SQL is built.
         */
        public String toString() {
            return value.toString();
        }
    }
    
    /**
     * LOG
     */
    private Logger logger = LogManager.getLogger(AutoDateProc.class);

    /**
     * Read once per instance; when its isCheck() is true, every lookup except getPresentPojo adds
     * an auditState = 1 filter, so unaudited rows are neither counted nor chosen as neighbours.
     */
    private Context context = ContextFactory.getContext();

    /**
     * Together with sqlbuilder, turns property names into the table and column names for every SQL
     * string built here; both are also passed to SqlAssistance and ResultMapper.
     */
    protected DBNameResolver dbnameresolver = null;

    protected SQLBuilder sqlbuilder = null;

    /**
     * Shared by all queries and updates of this instance; statements and result sets are closed
     * after each use, but this connection is not, so its lifetime stays with the caller.
     */
    protected Connection conn = null;

    /**
     * End date given to the row that becomes the latest one, marking a period with no real end.
     */
    protected Date allEndDate = null;

    /**
     * Builds and binds the set clause in updateById; created in the constructor from the same
     * resolver and builder.
     */
    protected SqlAssistance sqlAssis = null;

    /**
     * @param dbnameresolver
     *            DBNameResolver
     * @param sqlbuilder
     *            SQLBuilder
     * @param conn
     *            Connection
     */
    public AutoDateProc(DBNameResolver dbnameresolver, SQLBuilder sqlbuilder,
            Connection conn) {
        // The parse is the first statement in the try, so if it threw, the other fields would stay
        // null along with allEndDate and the error would only be logged.
        try {
            this.allEndDate = new Date(new SimpleDateFormat("yyyy-MM-dd").parse(
                    "9998-12-31").getTime());
            this.dbnameresolver = dbnameresolver;
            this.sqlbuilder = sqlbuilder;
            this.conn = conn;
            sqlAssis = new SqlAssistance(dbnameresolver, sqlbuilder);
        } catch (ParseException e) {
            logger.log(e.getMessage(), e);
        }
    }

    /**
     * @param pojo
     *            ParamPojo
     * @param operType
     *            String
     * @return String
     * @throws Exception
     */
    public String effectiveData(ParamPojo pojo, String operType)
            throws Exception {
        // Differs from the one-argument form only in the middle case, where it re-reads the stored
        // row and, if the previous row starts after the new start, gives that row the stored row's
        // end date. Returns an empty string when nothing applies and OperRes.Success otherwise.
        String retInfo = "";
        String[] fields = null;
        Date[] startDatePeriod = null;
        Date maxStartDate = null;
        Date minStartDate = null;
        Date compareDate = null;

        ParamPojo prevPojo = null;
        ParamPojo nextPojo = null;
        ParamPojo presentPojo = null;
        try {
            // Only IEffectivable pojos carry business key names, so any other pojo is left
            // untouched and gets the empty result.
            if (!(pojo instanceof IEffectivable)) {
                return retInfo;
            }
            // Read before any query; a null start would fail at the first comparison below and
            // come back wrapped.
            compareDate = pojo.getStartUseDate();
            // If bizPrimeKeyNames is null or empty this is null; the range query then fails inside
            // its own catch, logs, and returns two nulls, so the check below ends the method.
            fields = getFieldsName((IEffectivable) pojo);
            startDatePeriod = getMaxMinStartUseDate(pojo, fields);
            minStartDate = startDatePeriod[0];
            maxStartDate = startDatePeriod[1];
            // A null minimum means no other row shares the key (counting only audited rows when
            // checking is on), so there is no neighbour to adjust.
            if (minStartDate == null) {
                return retInfo;
            }
            // New start earlier than every other start: the pojo ends the day before the earliest
            // row and no other row changes. Example: the others start on day 10 and day 30 and the
            // pojo on day 4, so the pojo ends on day 9. The minimum is used only if the ordered
            // lookup returns nothing.
            if (compareDate.compareTo(minStartDate) < 0) {
                prevPojo = getFirstRecord(pojo, fields, OrderByFlag.ASC
                        .toString());
                pojo.setEndUseDate(DateUtil.nextDay(
                        (prevPojo == null ? minStartDate : prevPojo
                                .getStartUseDate()), -1));
                // An empty id marks a row not yet stored, so only an existing row is written here;
                // for a new row the computed end date is just left on the object.
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
                return retInfo;
            }
            // New start later than every other start: the pojo gets the open end and the
            // previously latest row is closed the day before it. Example: the latest other row
            // starts on day 30 and the pojo on day 45, so that row ends on day 44 and the pojo
            // ends on allEndDate.
            if (compareDate.compareTo(maxStartDate) > 0) {
                // With DESC ordering the first row is the one with the latest start, not counting
                // the pojo's own row when it has an id.
                prevPojo = getFirstRecord(pojo, fields, OrderByFlag.DESC
                        .toString());
                pojo.setEndUseDate(allEndDate);
                if (prevPojo != null) {
                    prevPojo.setEndUseDate(DateUtil.nextDay(pojo
                            .getStartUseDate(), -1));
                    updateById(prevPojo);
                }
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
                return retInfo;
            }

            // For an update, the previous record is searched by the later of the stored and edited
            // starts. The edited start may therefore lie before the record found.
            prevPojo = getPrevRecordByPojo(pojo, fields);
            // The pojo falls between the other rows. If no previous row is found, nothing is
            // written and success is still reported.
            if (prevPojo != null) {
                // 修改了生效日期到前一条日期之前时，需要进去这个处理
                if (pojo.getStartUseDate().before(prevPojo.getStartUseDate())
                        || pojo.getStartUseDate().getTime() == prevPojo
                                .getStartUseDate().getTime()) {
                    // The edited start is on or before the start of the row found, so that row is
                    // first closed the day before the pojo's stored start and written. Its end is
                    // set again below, and this first write happens only when the stored row
                    // exists.
                    presentPojo = getPresentPojo(pojo, fields);
                    if (presentPojo != null) {
                        prevPojo.setEndUseDate(DateUtil.nextDay(presentPojo
                                .getStartUseDate(), -1));
                        updateById(prevPojo);
                    }
                }
                // The first other row starting on or after the edited start; it bounds the pojo's
                // period from above.
                nextPojo = getNextRecordByPojo(pojo, fields);
                // Fetched again because the lines below use it even when the block above was
                // skipped; it is null when the stored row is not found.
                presentPojo = getPresentPojo(pojo, fields);
                // The default: the previous row now ends the day before the pojo's new start.
                prevPojo.setEndUseDate(DateUtil.nextDay(pojo.getStartUseDate(),
                        -1));
                // The pojo has moved in front of the previous row, so that row takes over the end
                // date the pojo had in storage. Example: the stored pojo runs from day 20 to day
                // 29, another row starts on day 16, and the edit moves the pojo to day 12. The
                // search date is day 20, so that row is found and ends on day 29, while the pojo
                // ends on day 15 because the same row is also the next one.
                if (prevPojo.getStartUseDate().compareTo(pojo.getStartUseDate()) > 0) {
                    prevPojo.setEndUseDate(presentPojo.getEndUseDate());
                }
                // The pojo ends the day before the next row. The next row is written back with the
                // dates it was read with, so when it is also prevPojo, the later write of prevPojo
                // decides its final end date.
                if (nextPojo != null) {
                    pojo.setEndUseDate(DateUtil.nextDay(nextPojo
                            .getStartUseDate(), -1));
                    updateById(nextPojo);
                }
                // Written after nextPojo, so that when both refer to the same row the end date set
                // here is the one that stays.
                updateById(prevPojo);
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
                return retInfo;
            } else {
                retInfo = OperRes.Success.toString();
            }
        } catch (Exception e) {
            // Every failure, including a DataAccessException from updateById, is rewrapped as a
            // plain Exception with the original as its cause.
            throw new Exception(e);
        }
        return retInfo;
    }

    /**
     * @param pojo
     *            ParamPojo
     * @return String
     * @throws Exception
     */
    public String effectiveData(ParamPojo pojo) throws Exception {
        // Same case analysis as the two-argument form, except that in the middle case the previous
        // row always ends the day before the edited start and never takes over the stored end
        // date.
        String retInfo = "";
        String[] fields = null;
        Date[] startDatePeriod = null;
        Date maxStartDate = null;
        Date minStartDate = null;
        Date compareDate = null;

        ParamPojo prevPojo = null;
        ParamPojo nextPojo = null;
        ParamPojo presentPojo = null;
        try {
            if (!(pojo instanceof IEffectivable)) {
                return retInfo;
            }
            compareDate = pojo.getStartUseDate();
            fields = getFieldsName((IEffectivable) pojo);
            startDatePeriod = getMaxMinStartUseDate(pojo, fields);
            minStartDate = startDatePeriod[0];
            maxStartDate = startDatePeriod[1];
            if (minStartDate == null) {
                return retInfo;
            }
            if (compareDate.compareTo(minStartDate) < 0) {
                prevPojo = getFirstRecord(pojo, fields, OrderByFlag.ASC
                        .toString());
                pojo.setEndUseDate(DateUtil.nextDay(
                        (prevPojo == null ? minStartDate : prevPojo
                                .getStartUseDate()), -1));
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
                return retInfo;
            }
            if (compareDate.compareTo(maxStartDate) > 0) {
                prevPojo = getFirstRecord(pojo, fields, OrderByFlag.DESC
                        .toString());
                pojo.setEndUseDate(allEndDate);
                if (prevPojo != null) {
                    prevPojo.setEndUseDate(DateUtil.nextDay(pojo
                            .getStartUseDate(), -1));
                    updateById(prevPojo);
                }
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
                return retInfo;
            }

            // For an update this search uses the later of the stored and edited starts, so the row
            // found can start after the edited one; the block below first closes it at the stored
            // start.
            prevPojo = getPrevRecordByPojo(pojo, fields);
            if (prevPojo != null) {
                // 修改了生效日期到前一条日期之前时，需要进去这个处理
                if (pojo.getStartUseDate().before(prevPojo.getStartUseDate())
                        || pojo.getStartUseDate().getTime() == prevPojo
                                .getStartUseDate().getTime()) {
                    presentPojo = getPresentPojo(pojo, fields);
                    if (presentPojo != null) {
                        prevPojo.setEndUseDate(DateUtil.nextDay(presentPojo
                                .getStartUseDate(), -1));
                        updateById(prevPojo);
                    }
                }
                nextPojo = getNextRecordByPojo(pojo, fields);
                prevPojo.setEndUseDate(DateUtil.nextDay(pojo.getStartUseDate(),
                        -1));
                if (nextPojo != null) {

                    pojo.setEndUseDate(DateUtil.nextDay(nextPojo
                            .getStartUseDate(), -1));
                    updateById(nextPojo);
                }

                // Comes after the nextPojo write for the same reason as in the other overload: if
                // one row is both neighbours, this final write sets its end date.
                updateById(prevPojo);
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
                return retInfo;
            } else {
                retInfo = OperRes.Success.toString();
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return retInfo;
    }

    /**
     * 在失效日期功能点修改是使用，不进行生效日期的修改 ,目前只处理当前对象修改一个日期的情况。
     * 
     * @param pojo
     *            ParamPojo
     * @return String
     * @throws DataAccessException
     */
    public String inEffectiveDate(ParamPojo pojo) throws DataAccessException {
        // Used when only the end date was edited: the pojo's start is not moved, and only a
        // neighbouring row's end changes. Returns success once past the IEffectivable check, and
        // wraps any failure in DataAccessException.
        String retInfo = "";
        String[] fields = null;
        Date[] startDatePeriod = null;
        Date maxStartDate = null;
        Date minStartDate = null;
        Date compareDate = null;
        ParamPojo prevPojo = null;
        try {
            if (!(pojo instanceof IEffectivable)) {
                return retInfo;
            }
            compareDate = pojo.getStartUseDate();
            fields = getFieldsName((IEffectivable) pojo);
            startDatePeriod = getMaxMinStartUseDate(pojo, fields);
            minStartDate = startDatePeriod[0];
            maxStartDate = startDatePeriod[1];
            // No other row has the same key, so there is nothing to adjust.
            if (minStartDate == null) {
                retInfo = OperRes.Success.toString();
            } else if (compareDate.compareTo(maxStartDate) == 0) {
                // The pojo's start equals the latest start among the other rows, so that latest
                // row is given allEndDate, and the pojo is written if it is stored.
                prevPojo = getFirstRecord(pojo, fields, OrderByFlag.DESC
                        .toString());
                if (prevPojo != null) {
                    prevPojo.setEndUseDate(allEndDate);
                    updateById(prevPojo);
                }
                if (!"".equalsIgnoreCase(pojo.getId())) {
                    updateById(pojo);
                }
                retInfo = OperRes.Success.toString();
            } else {
                // Otherwise the row before the pojo (found from the later of the stored and edited
                // starts for an update) gets the pojo's end date copied onto it; the pojo itself
                // is not written on this path.
                prevPojo = getPrevRecordByPojo(pojo, fields);
                if (prevPojo != null) {// 前一条记录不为空
                    // 修改的失效日期时直接修改
                    prevPojo.setEndUseDate(pojo.getEndUseDate());
                    updateById(prevPojo);
                }
                retInfo = OperRes.Success.toString();
            }

        } catch (Exception e) {
            // Unlike effectiveData, failures here come out as DataAccessException, with the
            // cause's message appended to a fixed prefix.
            throw new DataAccessException("更新失败：" + e.getMessage(), e);
        }
        return retInfo;
    }

    /**
     * 修改生效日期的情况
     * 
     * @param pojo
     *            ParamPojo
     * @param fields
     *            String[]
     * @return ParamPojo
     */
    private ParamPojo getNextRecordByPojo(ParamPojo pojo, String[] fields) {
        // Finds the first other row with the same key whose start is on or after the pojo's start,
        // ordered by ascending start. Returns null when there is none, and also on any failure,
        // since errors are only logged.
        StringBuffer quyBuf = new StringBuffer();
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        Class clazz = null;
        HashMap<String, Object> rsMap = new HashMap<String, Object>();

        ParamPojo valuePojo = null;
        PropertyDescriptor[] props = null;
        Object value = null;
        try {

            clazz = pojo.getClass();
            quyBuf.append(" SELECT * FROM ").append(
                    sqlbuilder.getTableName(dbnameresolver));
            quyBuf.append(" WHERE ");
            quyBuf.append(getQuyConStrByFields(fields));
            quyBuf.append(" AND ");
            quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                    DateType.Start.toString()));
            // On or after: a row starting on the same day as the pojo counts as the next row.
            quyBuf.append(" >= ? ");
            // The pojo's own row is excluded only when it has an id; a new row has nothing to
            // exclude.
            if (!"".equalsIgnoreCase(pojo.getId())) {// 修改保存
                quyBuf.append(" AND ");
                quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver, "id"));
                quyBuf.append(" != ? ");
            }
            // The audit filter uses a literal value, so it adds no placeholder and leaves the
            // binding order below unchanged.
            if (context.isCheck()) {
                quyBuf.append(" AND ");
                quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                        "auditState"));
                quyBuf.append(" = 1 ");
            }
            quyBuf.append(" ORDER BY ");
            quyBuf
                    .append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                            DateType.Start.toString()));
            quyBuf.append(" ASC ");

            ptmt = conn.prepareStatement(quyBuf.toString());
            // Placeholders are bound in the order the SQL was built: each key field, then the
            // start date, then the id when present.
            int index = 1;
            for (String field : fields) {
                ptmt.setObject(index++, ReflectionUtil
                        .getAttributeValueObjWithSupperClass(pojo, field));
            }
            // Bound as java.sql.Date, so the column is compared as a SQL DATE value.
            ptmt.setObject(index++, new java.sql.Date(pojo.getStartUseDate()
                    .getTime()));
            if (!"".equalsIgnoreCase(pojo.getId())) {// 修改保存
                ptmt.setObject(index++, pojo.getId());
            }

            rs = ptmt.executeQuery();

            // Only the first row of the ordered result is used.
            if (rs.next()) {
                // A new instance of the pojo's runtime class receives the row, so that class needs
                // an accessible no-argument constructor; properties missing from the mapped row
                // keep their defaults.
                valuePojo = (ParamPojo) clazz.newInstance();
                props = PojoUtils.getPropertyDescriptors(valuePojo);
                rsMap = ResultMapper.getResultMap(rs, PojoUtils
                        .getPropertyDescriptors(valuePojo), dbnameresolver,
                        sqlbuilder);
                for (PropertyDescriptor pd : props) {
                    if (rsMap.containsKey(pd.getName())) {
                        value = rsMap.get(pd.getName());
                        value = DaoAssistance.resultSetValueConvert(value, pd);
                        pd.getWriteMethod().invoke(valuePojo, value);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and null is returned, which callers treat as no next row.
            logger.log(e.getMessage(), e);
        } finally {
            // The result set and statement are closed here; the shared connection stays open.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(ptmt);
        }
        return valuePojo;
    }

    /**
     * @param pojo
     *            ParamPojo
     * @param fields
     *            String[]
     * @return ParamPojo
     * @throws Exception
     */
    private ParamPojo getPrevRecordByPojo(ParamPojo pojo, String[] fields)
            throws Exception {
        // Finds the nearest other row with the same key starting on or before the search date,
        // ordered by descending start. Unlike the other lookups, it rethrows failures wrapped in
        // Exception instead of returning null.
        StringBuffer quyBuf = new StringBuffer();
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        Class clazz = null;
        HashMap<String, Object> rsMap = new HashMap<String, Object>();
        ParamPojo valuePojo = null;
        ParamPojo presentPojo = null;
        PropertyDescriptor[] props = null;
        Object value = null;
        // For an update, the stored row is read so the search date can be the later of where the
        // record was and where it is moving.
        if (!"".equalsIgnoreCase(pojo.getId())) {
            presentPojo = getPresentPojo(pojo, fields);
        }
        try {

            clazz = pojo.getClass();
            quyBuf.append(" SELECT * FROM ").append(
                    sqlbuilder.getTableName(dbnameresolver));
            quyBuf.append(" WHERE ");
            quyBuf.append(getQuyConStrByFields(fields));
            quyBuf.append(" AND ");
            quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                    DateType.Start.toString()));
            // On or before: a row starting on the same day as the search date is taken as the
            // previous row.
            quyBuf.append(" <= ? ");

            if (!"".equalsIgnoreCase(pojo.getId())) {// 修改保存
                quyBuf.append(" AND ");
                quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver, "id"));
                quyBuf.append(" != ? ");
            }
            if (context.isCheck()) {
                quyBuf.append(" AND ");
                quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                        "auditState"));
                quyBuf.append(" = 1 ");
            }
            quyBuf.append(" ORDER BY ");
            quyBuf
                    .append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                            DateType.Start.toString()));
            quyBuf.append(" DESC ");

            ptmt = conn.prepareStatement(quyBuf.toString());

            int index = 1;
            for (String field : fields) {
                ptmt.setObject(index++, ReflectionUtil
                        .getAttributeValueObjWithSupperClass(pojo, field));
            }

            // A new row searches from its own start.
            if ("".equalsIgnoreCase(pojo.getId())) {// 插入保存
                ptmt.setObject(index++, new java.sql.Date(pojo
                        .getStartUseDate().getTime()));
            } else {// 修改，更新保存记录
                // The later of the stored and edited starts is used; the edited one if the stored
                // row is not found.
                ptmt
                        .setDate(
                                index++,
                                (presentPojo == null || presentPojo.getStartUseDate()
                                        .before(pojo.getStartUseDate()) ? DbFun.sqlDate(pojo
                                        .getStartUseDate())
                                        : new java.sql.Date(presentPojo
                                                .getStartUseDate().getTime())));
            }

            if (!"".equalsIgnoreCase(pojo.getId())) {// 修改保存
                ptmt.setObject(index++, pojo.getId());
            }

            rs = ptmt.executeQuery();

            if (rs.next()) {
                valuePojo = (ParamPojo) clazz.newInstance();
                props = PojoUtils.getPropertyDescriptors(valuePojo);
                rsMap = ResultMapper.getResultMap(rs, PojoUtils
                        .getPropertyDescriptors(valuePojo), dbnameresolver,
                        sqlbuilder);
                for (PropertyDescriptor pd : props) {
                    if (rsMap.containsKey(pd.getName())) {
                        value = rsMap.get(pd.getName());
                        value = DaoAssistance.resultSetValueConvert(value, pd);
                        pd.getWriteMethod().invoke(valuePojo, value);
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(ptmt);
        }
        return valuePojo;
    }

    /**
     * @param pojo
     *            ParamPojo
     * @param fields
     *            String[]
     * @return ParamPojo
     */
    private ParamPojo getPresentPojo(ParamPojo pojo, String[] fields) {
        // Reads the stored version of the pojo: the row with the same key values and the pojo's id
        // in the C_IDEN column. No audit filter applies. Returns null when the row is absent, and
        // also on any failure, since errors are only logged.
        StringBuffer quyBuf = new StringBuffer();
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        Class clazz = null;
        HashMap<String, Object> rsMap = new HashMap<String, Object>();
        ParamPojo presentPojo = null;
        PropertyDescriptor[] props = null;
        Object value = null;
        try {

            clazz = pojo.getClass();
            quyBuf.append(" SELECT * FROM ").append(
                    sqlbuilder.getTableName(dbnameresolver));
            quyBuf.append(" WHERE ");
            quyBuf.append(getQuyConStrByFields(fields));
            quyBuf.append(" AND ");
            quyBuf.append(" C_IDEN = ? ");

            ptmt = conn.prepareStatement(quyBuf.toString());

            int index = 1;
            for (String field : fields) {
                ptmt.setObject(index++, ReflectionUtil
                        .getAttributeValueObjWithSupperClass(pojo, field));
            }

            ptmt.setObject(index++, pojo.getId());

            rs = ptmt.executeQuery();

            if (rs.next()) {
                presentPojo = (ParamPojo) clazz.newInstance();
                props = PojoUtils.getPropertyDescriptors(presentPojo);
                rsMap = ResultMapper.getResultMap(rs, PojoUtils
                        .getPropertyDescriptors(presentPojo), dbnameresolver,
                        sqlbuilder);
                for (PropertyDescriptor pd : props) {
                    if (rsMap.containsKey(pd.getName())) {
                        value = rsMap.get(pd.getName());
                        value = DaoAssistance.resultSetValueConvert(value, pd);
                        pd.getWriteMethod().invoke(presentPojo, value);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(ptmt);
        }
        return presentPojo;
    }

    /**
     * 获取满足主键条件情况下按生效日期排序的第一条记录
     * 
     * @param pojo
     *            ParamPojo
     * @param fields
     *            String[]
     * @param orderFlag
     *            String
     * @return ParamPojo
     * @throws SQLException
     */
    private ParamPojo getFirstRecord(ParamPojo pojo, String[] fields,
            String orderFlag) throws SQLException {
        // Returns the first other row with the same key, ordered by start in the direction named
        // by orderFlag, so it gives the earliest or the latest row; null if there is none or on a
        // logged failure. orderFlag is appended to the SQL as text.
        StringBuffer buf = new StringBuffer();
        String sql = "";
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        Class clazz = null;
        ParamPojo valuePojo = null;

        HashMap<String, Object> rsMap = new HashMap<String, Object>();
        PropertyDescriptor[] props = null;
        Object value = null;
        try {
            clazz = pojo.getClass();
            buf.append(" SELECT * FROM ");
            buf.append(sqlbuilder.getTableName(dbnameresolver));
            buf.append(" WHERE ");
            // 此时字段也取的是属性名，列名通过属性名来转换。
            buf.append(getQuyConStrByFields(fields));
            // An update excludes the pojo's own row so it is not chosen as its own neighbour.
            if (!"".equalsIgnoreCase(pojo.getId())) {
                buf.append(" AND ");
                buf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver, "id"));
                buf.append(" != ? ");
            }
            if (context.isCheck()) {
                buf.append(" AND ");
                buf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                        "auditState"));
                buf.append(" = 1 ");
            }
            buf.append(" ORDER BY  ");
            buf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                    DateType.Start.toString()));
            buf.append(" ").append(orderFlag);
            sql = buf.toString();

            // The SQL text was already copied into sql, so clearing the buffer does not affect the
            // statement.
            StringUtil.clearStringBuffer(buf);

            ptmt = conn.prepareStatement(sql);
            // The descriptors come from the input pojo; it has the same class as the new instance,
            // so they apply to that instance too.
            props = PojoUtils.getPropertyDescriptors(pojo);
            int index = 1;

            for (String field : fields) {
                ptmt.setObject(index++, ReflectionUtil
                        .getAttributeValueObjWithSupperClass(pojo, field));
            }

            if (!"".equalsIgnoreCase(pojo.getId())) {
                ptmt.setObject(index++, pojo.getId());
            }

            rs = ptmt.executeQuery();
            if (rs.next()) {
                valuePojo = (ParamPojo) clazz.newInstance();
                rsMap = ResultMapper.getResultMap(rs, PojoUtils
                        .getPropertyDescriptors(valuePojo), dbnameresolver,
                        sqlbuilder);
                for (PropertyDescriptor pd : props) {
                    if (rsMap.containsKey(pd.getName())) {
                        value = rsMap.get(pd.getName());
                        value = DaoAssistance.resultSetValueConvert(value, pd);
                        pd.getWriteMethod().invoke(valuePojo, value);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and give null, which effectiveData and inEffectiveDate treat as
            // having no such row.
            logger.log(e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(ptmt);
        }
        return valuePojo;
    }

    /**
     * @param pojo
     *            ParamPojo
     * @param fields
     *            String[]
     * @return Date[]
     * @throws SQLException
     */
    private Date[] getMaxMinStartUseDate(ParamPojo pojo, String[] fields)
            throws SQLException {
        // Returns the minimum and maximum start dates of the other rows with the same key, leaving
        // out the pojo's own id. Both are null when no row matches or the query fails.
        Date maxStartDate = null;
        Date minStartDate = null;

        StringBuffer quyBuf = new StringBuffer();
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            // When exactly one other row matches, the maximum is reported as the same far date as
            // allEndDate instead of that row's start. In effectiveData a later start then skips
            // the "after all others" case and takes the previous-row path. Example: one other row
            // on day 10 and a pojo on day 20 give a minimum of day 10 and the far date as maximum;
            // that row is then closed on day 19.
            quyBuf.append(" SELECT ( CASE WHEN ")
                    .append(" COUNT(*) = 1 THEN  TO_DATE('9998-12-31','yyyy-MM-dd') ").append(
                            " ELSE MAX( ");
            quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                    DateType.Start.toString()));
            quyBuf.append(" ) END ) AS maxStartDate, MIN( ");
            quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                    DateType.Start.toString()));
            quyBuf.append(" ) AS minStartDate FROM ");
            quyBuf.append(sqlbuilder.getTableName(dbnameresolver));
            quyBuf.append(" WHERE ");
            quyBuf.append(getQuyConStrByFields(fields));
            // The id is compared through the fixed column C_IDEN, while the other lookups except
            // getPresentPojo resolve the id column through the SQLBuilder.
            quyBuf.append(" AND C_IDEN != ? ");

            if (context.isCheck()) {
                quyBuf.append(" AND ");
                quyBuf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver,
                        "auditState"));
                quyBuf.append(" = 1 ");
            }
            String sql = quyBuf.toString();
            sql = PreventInjectionUtility.sqlInjection1(sql);
            ptmt = conn.prepareStatement(sql);
            int index = 1;
            for (String field : fields) {
                ptmt.setObject(index++, ReflectionUtil
                        .getAttributeValueObjWithSupperClass(pojo, field));
            }
            // A new row has an empty id, so a single space is bound in its place; the exclusion
            // then still receives a non-empty value.
            ptmt.setObject(index++,
                    ("".equalsIgnoreCase(pojo.getId()) ? " " : pojo.getId()));

            rs = ptmt.executeQuery();
            // The aggregate yields one row. Both bounds are copied only when the maximum is
            // non-null; with no matching rows MAX gives null, so both stay null.
            while (rs.next()) {
                if (rs.getDate("maxStartDate") != null) {
                    maxStartDate = new Date(rs.getDate("maxStartDate")
                            .getTime());
                    minStartDate = new Date(rs.getDate("minStartDate")
                            .getTime());
                }
            }
        } catch (Exception e) {
            logger.log(e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(ptmt);
        }
        // Minimum first, maximum second; callers read index 0 and index 1 in that order.
        return new Date[] { minStartDate, maxStartDate };
    }

    /**
     * @param fields
     *            String
     * @return StringBuffer
     */
    private StringBuffer getQuyConStrByFields(String[] fields) {
        // Turns key property names into the WHERE condition, one equality placeholder per field in
        // array order, and callers bind the key values in that same order. Example: fields {a, b}
        // give the column for a, "=? AND ", the column for b, "=? AND ", before the buffer is
        // passed to StringUtil.delLastSplitMark with " AND ".
        StringBuffer buf = new StringBuffer();
        for (String field : fields) {
            buf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver, field));
            buf.append("=? AND ");
        }
        StringUtil.delLastSplitMark(buf, " AND ");
        return buf;
    }

    /**
     * @param fields
     *            String
     * @return StringBuffer
     */
    private StringBuffer getQuyConStrByFieldsWithAlias(String[] fields,
            String alias) {
        // Same as getQuyConStrByFields, but each column is prefixed with the given table alias and
        // a dot.
        StringBuffer buf = new StringBuffer();
        for (String field : fields) {
            buf.append(alias).append(".");
            buf.append(sqlbuilder.getColumnNameByProperty(dbnameresolver, field));
            buf.append("=? AND ");
        }
        StringUtil.delLastSplitMark(buf, " AND ");
        return buf;
    }

    /**
     * 
     * @param pojo
     *            IEffectivable
     * @return String[]
     */
    private String[] getFieldsName(IEffectivable pojo) {
        String[] fieldsArr = null;
        // bizPrimeKeyNames is a comma-separated list of property names. It is split without
        // trimming, so spaces around a name stay part of it.
        String fieldsArrStr = pojo.bizPrimeKeyNames();

        // A null or empty list gives a null array, not an empty one.
        if (fieldsArrStr != null && !"".equalsIgnoreCase(fieldsArrStr)) {
            fieldsArr = fieldsArrStr.split(",");
        }
        return fieldsArr;
    }

    /**
     * 更新对应主键id的有效期
     * 
     * @param <T>
     * @param basePojo
     *            T
     * @throws DataAccessException
     */
    public <T extends BasePojo> void updateById(T basePojo)
            throws DataAccessException {
        // Writes only startUseDate and endUseDate of the given object to the row matched by the
        // column of its id property; other columns are not touched.
        PreparedStatement pstmt = null;
        try {
            // ---------------------获取对象的所有属性描述data---------------------
            java.beans.PropertyDescriptor[] proDescriptors = PojoUtils
                    .getPropertyDescriptors(basePojo);
            // ---------------------拼接sql语句set部分---------------------
            StringBuffer sets = new StringBuffer();
            // Property names are matched ignoring case, and the set clause follows descriptor
            // order.
            for (PropertyDescriptor prop : proDescriptors) {
                if ("startUseDate".equalsIgnoreCase(prop.getName())
                        || "endUseDate".equalsIgnoreCase(prop.getName())) {//只需要保存→生效日期和失效日期这两个属性。
                    sqlAssis.buildFieldByEqual(sets, prop, basePojo);
                    sqlAssis.buildWildcardsByComma(sets, prop, basePojo);
                }
            }
            // ---------------------拼接完整的sql语句并初始化statement---------------------
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("update ");
            sqlBuffer.append(sqlbuilder.getTableName(dbnameresolver));
            sqlBuffer.append(" set ");
            if (sets.length() > 0) {
                // The last character of the built set clause is dropped before the WHERE part is
                // appended.
                sqlBuffer.append(sets.substring(0, sets.length() - 1));
                // ---------------------拼接sql语句where部分---------------------
                PropertyDescriptor prop = new PropertyDescriptor("id",
                        basePojo.getClass());
                // The class needs an id property: the PropertyDescriptor above throws if it has no
                // matching getter and setter, and that error is wrapped below.
                String columnName = sqlbuilder.getColumnNameByProperty(
                        dbnameresolver, prop.getName());
                sqlBuffer.append(" where ");
                sqlBuffer.append(columnName);
                sqlBuffer.append("=");
                sqlBuffer.append("?");
                pstmt = conn.prepareStatement(sqlBuffer.toString());
                // ---------------------设置参数值，并执行sql语句---------------------
                int index = 1;
                // Walks the same descriptor array with the same name test as the set clause, so
                // the values line up with their placeholders; setFieldsValue returns the next
                // index to use.
                for (int i = 0; i < proDescriptors.length; i++) {
                    PropertyDescriptor dataprop = proDescriptors[i];
                    if ("startUseDate".equalsIgnoreCase(dataprop.getName())
                            || "endUseDate".equalsIgnoreCase(dataprop
                                    .getName())) {
                        index = sqlAssis.setFieldsValue(dataprop, basePojo,
                                index, pstmt);
                    }

                }
                // The id goes into the last placeholder, and a null id stops the update before it
                // runs.
                Object value = prop.getReadMethod().invoke(basePojo);
                if (value == null) {
                    throw new InvalidParametersException("id不能为空");
                }
                pstmt.setObject(index, value);
                pstmt.executeUpdate();
            } else {
                // Thrown when neither date property was found, which leaves no set clause.
                throw new InvalidDataException(basePojo.getClass().toString()
                        + "的实例没有属性值");
            }
        } catch (Exception ex) {
            // Every failure, including the checks above, is thrown as DataAccessException with the
            // original as its cause.
            throw new DataAccessException("更新失败：" + ex.getMessage(), ex);
        } finally {
            DbFun.closeStatementFinal(pstmt);
        }
    }

}
