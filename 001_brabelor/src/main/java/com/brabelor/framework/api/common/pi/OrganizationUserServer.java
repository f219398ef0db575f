/*
 * Declares a source of organizations and their users that can return all organizations, all users,
 * or the users matching one organization code. Every call may throw any Exception.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.common.co.OrgUser;
import com.brabelor.framework.api.common.co.Organization;

import java.util.List;

public interface OrganizationUserServer {

	List<Organization> getOrganizations() throws Exception;

	List<OrgUser> getUsers() throws Exception;

	List<OrgUser> getUsers(String orgCode) throws Exception;

}
