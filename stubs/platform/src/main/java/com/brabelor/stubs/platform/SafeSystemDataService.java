package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.SafeSystem;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.safesystem.service.ISafeSystemDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 安全系统参数服务的替身：厂商的安全系统产品原提供此服务。REST、SOAP 的收发拦截器向它取参数 B7（加密总开关），
 * 框架只声明接口；这里没有安全系统参数配置，任何参数都取不到（按未配置处理，加密只看 runtime.properties 的 encryptService）
 */
public class SafeSystemDataService implements ISafeSystemDataService {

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
	public <K extends BasePojo> K getPojoByCode(String code) {
		return null;
	}

	@Override
	public SafeSystem getSafeSystemByType(String cs_type) {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) {
		return new ArrayList<K>();
	}

	@Override
	public QueryRes getQueryResByTypes(String[] types) {
		return new QueryRes();
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) {
		return new ArrayList<K>();
	}

	@Override
	public QueryRes getQueryResByKeys(String[] keys) {
		return new QueryRes();
	}

	@Override
	public HashMap<String, String> getKeyConvertMap() {
		return new HashMap<String, String>();
	}

	@Override
	public HashMap<String, String> getKeyConvertMap(List<String> keys) {
		return new HashMap<String, String>();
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
}
