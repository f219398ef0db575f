package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CacheData;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.common.pi.ISafeDataDataService;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全数据服务的替身：框架给带 menuId 的服务取安全数据（ServiceInstance、RestfulLocalServiceFactory），
 * 框架只声明接口；这里没有安全数据配置，任何功能都取不到（按未配置处理）
 */
public class SafeDataDataService implements ISafeDataDataService {

	private String menuId;

	@Override
	public String getMenuId() {
		return menuId;
	}

	@Override
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	@Override
	public SafeData getByFunCode(String funCode) {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataList() {
		return new ArrayList<K>();
	}

	@Override
	public QueryRes getDataListRes() {
		return new QueryRes();
	}

	@Override
	public <K extends BasePojo> K getDataByCode(String code) {
		return null;
	}

	@Override
	public CacheData updateByTimestamp(String serviceInstance) {
		return new CacheData();
	}

	@Override
	public <T extends BasePojo> List<T> queryByIds(String ids) {
		return new ArrayList<T>();
	}
}
