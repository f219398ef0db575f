/*
 * Declares lookups of function permissions and data permissions for a given dataTable name, each
 * returning a list and allowed to throw any Exception.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.common.co.Permissions;

import java.util.List;

public interface UserPermissionsServer {

	List<Permissions> getFunPermissions(String dataTable) throws Exception;

	List<Permissions> getDataPermissions(String dataTable) throws Exception;
}
