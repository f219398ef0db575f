/*
 * A service-bus contract that finds a User by user code, checks for a corp org by type, and
 * inserts corp orgs from BasePojo lists.
 */
package com.brabelor.framework.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface IThirdUserService extends IServiceBus {

	public User getUserByUserCode(String userCode);
	
	public String isCorpOrgExisted(String corpType);
	
	public String insertCorpOrg(List<BasePojo> list);
}
