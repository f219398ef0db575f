/*
 * Refresh command serialized as JSON and passed between CacheManager, the CACHE topic, Redis and
 * cluster peers. It carries the groups to update, the operation, the affected ids, the remote
 * update mode and a flag showing whether it has already been forwarded.
 */
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.cache.assist.CacheOper;
import com.brabelor.framework.api.cache.assist.CacheUpdate;

import java.util.List;

/**
 * 缓存刷新指令数据对象。
 * 包含了需要更新的缓存组以及更新操作。
 *
 */
public class CacheRefreshInfo {
	/**
	 * CacheManager.updateFromSub reads at most the first two entries and throws if the array is
	 * null or empty.
	 */
	private CacheGroup[] groups = null; // 缓存组
	private CacheOper oper = CacheOper.EDIT; // 缓存操作
	/**
	 * Set to true before forwarding so that receiving nodes do not forward the message again.
	 */
	private boolean loadBalaced = false;
	private List<String> idList = null;
	private CacheUpdate updateType = CacheUpdate.TIMESTAMP; // 远程缓存的更新方式

	public CacheGroup[] getGroups() {
		return groups;
	}

	public void setGroups(CacheGroup[] groups) {
		this.groups = groups;
	}

	public CacheOper getOper() {
		return oper;
	}

	public void setOper(CacheOper oper) {
		this.oper = oper;
	}

	public boolean isLoadBalaced() {
		return loadBalaced;
	}

	public void setLoadBalaced(boolean loadBalaced) {
		this.loadBalaced = loadBalaced;
	}

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}

	public CacheUpdate getUpdateType() {
		return updateType;
	}

	public void setUpdateType(CacheUpdate updateType) {
		this.updateType = updateType;
	}

}
