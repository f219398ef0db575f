/*
 * Declares data-access operations for auditing records: audit and reverse audit, selecting or
 * deleting by audit state, and audit calls keyed on ID, some of which take a JDBC connection
 * supplied by the caller.
 */
package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.DataAccessException;

import java.sql.Connection;
import java.util.List;

/**
 * POST记录审核处理DAO
 *
 */
public interface IAuditDao {
	
	
	
	public <T extends AuditableParamPojo> void audit( T pojo )  throws DataAccessException;


	public <T extends AuditableParamPojo> void antiAudit( T pojo )  throws DataAccessException;


	public <T extends AuditableParamPojo> List<T> selectByState( T pojo) throws DataAccessException;

	public <T extends AuditableParamPojo> void deleteByState( T pojo ) throws DataAccessException;
	

	/**
	 * ID专用复核接口
	 */
	public <T extends BasePojo> void auditById( T pojo ,Connection conn )  throws DataAccessException;
	/**
	 * Batch form that takes a list of pojos and an explicit audit state value instead of a
	 * connection.
	 */
	public void auditById( List<BasePojo> pojos ,int auditState )  throws DataAccessException;

	public <T extends BasePojo> void unAuditById( T pojo ,Connection conn )  throws DataAccessException;


	/**
	 * Overload of deleteByState that runs on the connection passed in by the caller.
	 */
	public <T extends AuditableParamPojo> void deleteByState( T pojo ,Connection conn ) throws DataAccessException;


}
