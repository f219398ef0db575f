/*
 * Contract for role-based data-right filtering of user-or-post settings and of business keys for a
 * data type.
 */
package com.brabelor.framework.api.common;

import com.brabelor.framework.api.common.co.DataRightWrapper;

import java.util.List;

public interface IDataRightService {
	DataRightWrapper filterUserOrPostByDataRight(String postsOfuser, List<String> roles, DataRightWrapper datarightsetting);
	List<String> filterBusinessKeysByDataRight(String dataType, List<String> roles, String c_businessKeys);
}
