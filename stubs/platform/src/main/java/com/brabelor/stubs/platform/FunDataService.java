package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CacheData;
import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

/**
 * 功能菜单（替身）：功能表在平台的库里，这里没有，功能代码查不到名称。
 * 框架只调用 getKeyConvertMap(keys)（操作日志明细的功能描述）；其余成员不提供。
 */
public class FunDataService implements IFunDataService {

	private String menuId;

	/**
	 * 功能代码→功能名称：没有登记任何功能，查到的名称为空
	 */
	public HashMap<String, String> getKeyConvertMap(List<String> keys) {
		return new HashMap<String, String>();
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public HashMap<String, String> getKeyConvertMap() {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> K getPojoByCode(String code) {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) {
		throw new UnsupportedOperationException();
	}

	public QueryRes getQueryResByTypes(String[] types) {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) {
		throw new UnsupportedOperationException();
	}

	public QueryRes getQueryResByKeys(String[] keys) {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> List<K> getDataList() {
		throw new UnsupportedOperationException();
	}

	public QueryRes getDataListRes() {
		throw new UnsupportedOperationException();
	}

	public <K extends BasePojo> K getDataByCode(String code) {
		throw new UnsupportedOperationException();
	}

	public CacheData updateByTimestamp(String serviceInstance) {
		throw new UnsupportedOperationException();
	}

	public <T extends BasePojo> List<T> queryByIds(String ids) {
		throw new UnsupportedOperationException();
	}

	public <T extends BasePojo> List<T> getFunListRightManage() {
		throw new UnsupportedOperationException();
	}

	public QueryRes getFunListRightManageRes() {
		throw new UnsupportedOperationException();
	}

	public <T extends BasePojo> List<T> getReportListByUserAndPost() {
		throw new UnsupportedOperationException();
	}

	public <T extends BasePojo> List<T> getReportListByUserAndPosts(String userString, String portString) {
		throw new UnsupportedOperationException();
	}

	public <T extends BasePojo> List<T> getReportFromView() {
		throw new UnsupportedOperationException();
	}

	public List<SysFun> getAllStartedFun() {
		throw new UnsupportedOperationException();
	}

	public List<SysFun> getAllStartedFun(HashMap<String, Object> param) {
		throw new UnsupportedOperationException();
	}

	public List<SysFun> getDataListByCodes(String[] funcodes) {
		throw new UnsupportedOperationException();
	}
}
