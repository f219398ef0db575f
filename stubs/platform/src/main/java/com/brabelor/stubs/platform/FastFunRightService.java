package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.right.pojo.FunRightMeta;
import com.brabelor.right.service.IFastFunRightService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能权限（替身）：FunRightInit 送来的各应用功能权限按应用代码登记（内存中，后登记的替换先前的）。
 * 框架只调用 register；其余成员不提供。
 */
public class FastFunRightService extends ServiceBus<IFastFunRightService> implements IFastFunRightService {

	/**
	 * 应用代码 → 该应用登记的功能权限（服务每次取用都是新实例，故登记表为静态）
	 */
	static final Map<String, List<FunRightMeta>> REGISTERED = new ConcurrentHashMap<String, List<FunRightMeta>>();

	public String register(List<FunRightMeta> funRightMetas, String appCode) {
		List<FunRightMeta> metas = funRightMetas == null ? new ArrayList<FunRightMeta>() : funRightMetas;
		REGISTERED.put(appCode, metas);
		return "应用[" + appCode + "]登记功能权限" + metas.size() + "项";
	}

	public List<SysFun> queryByAppCodes(String[] appCodes) {
		throw new UnsupportedOperationException();
	}

	public List<SysFun> queryByAppCodes(String[] appCodes, HashMap<String, String> params) {
		throw new UnsupportedOperationException();
	}

	public List<SysFun> queryByTypes(String[] funTypes) {
		throw new UnsupportedOperationException();
	}

	public Hashtable<String, List<String>> getFunRightTable() {
		throw new UnsupportedOperationException();
	}

	public List<FunRightMeta> queryFunRightMetas() {
		throw new UnsupportedOperationException();
	}
}
