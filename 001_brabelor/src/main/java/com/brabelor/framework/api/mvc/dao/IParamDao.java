/*
 * Declares data-access queries and deletions for parameter records, matched on creator, modifier,
 * creation date or modification date; the creator and modifier deletes also have overloads that
 * take a JDBC connection supplied by the caller.
 */
package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.exception.DataAccessException;

import java.sql.Connection;
import java.util.List;

public interface IParamDao {

	public <T extends ParamPojo> List<T> selectByCreator( T pojo )  throws DataAccessException;


	public <T extends ParamPojo> List<T> selectByModifier( T pojo ) throws DataAccessException;


	public <T extends ParamPojo> List<T> selectByCreateDate( T pojo )  throws DataAccessException;


	public <T extends ParamPojo> List<T> selectByModifyDate( T pojo )  throws DataAccessException;

	// Deletion
	public <T extends ParamPojo> void deleteByCreator( T pojo ) throws DataAccessException;


	public <T extends ParamPojo> void deleteByModifier( T pojo )  throws DataAccessException;

	/**
	 * Connection overloads of the two deletes above, which otherwise take only the pojo.
	 */
	public <T extends ParamPojo> void deleteByCreator( T pojo ,Connection conn) throws DataAccessException;


	public <T extends ParamPojo> void deleteByModifier( T pojo ,Connection conn)  throws DataAccessException;
}
