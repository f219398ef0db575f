/*
 * Declares a DAO interface that has no methods of its own.
 */
package com.brabelor.framework.api.mvc.dao;

public interface IFilterDao {
}
