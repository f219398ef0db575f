package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.right.pojo.DataRightMeta;
import com.brabelor.right.service.IFastDataRightService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据权限（替身）：DataRightInit 送来的数据权限提供者按各条的应用代码登记（内存中，后登记的替换先前的）。
 * 框架只调用 register；其余成员不提供。
 */
public class FastDataRightService extends ServiceBus<IFastDataRightService> implements IFastDataRightService {

	/**
	 * 应用代码 → 该应用登记的数据权限（服务每次取用都是新实例，故登记表为静态）
	 */
	static final Map<String, List<DataRightMeta>> REGISTERED = new ConcurrentHashMap<String, List<DataRightMeta>>();

	public String register(List<DataRightMeta> metas) {
		Map<String, List<DataRightMeta>> byApp = new HashMap<String, List<DataRightMeta>>();
		for (DataRightMeta meta : metas) {
			if (!byApp.containsKey(meta.getAppCode())) {
				byApp.put(meta.getAppCode(), new ArrayList<DataRightMeta>());
			}
			byApp.get(meta.getAppCode()).add(meta);
		}
		REGISTERED.putAll(byApp);
		return "登记数据权限" + metas.size() + "项：" + byApp.keySet();
	}

	public List<DataRight> query(String classCode) {
		throw new UnsupportedOperationException();
	}

	public List<BasePojo> queryByType(String classCode) {
		throw new UnsupportedOperationException();
	}

	public List<BasePojo> query(String type, String[] codes) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> queryByType(String classCode, String dimensionCode) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> queryByDimension(String type, String dimensionType, String[] codes) {
		throw new UnsupportedOperationException();
	}

	public List<BasePojo> query(String dataType, String[] array, HashMap<String, String> customParam) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> query(String dataType, HashMap<String, String> customParam) {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, String> queryConditions(String dataType) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> queryByDimension(String type, String dimensionType, String[] codes, HashMap<String, String> customParam) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> query() {
		throw new UnsupportedOperationException();
	}

	public List<DataDimension> queryDimension(String dataType) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> queryByType(String dataType, String dimensionCode, HashMap<String, String> customParam) {
		throw new UnsupportedOperationException();
	}

	public List<DataRight> getDataByUserCodeAndPostCode(String userCode, String postCode, String appCode, String dataType) {
		throw new UnsupportedOperationException();
	}
}
