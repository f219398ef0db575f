/*
 * Turns a service result into one JSON string for the client. encode first normalises the input
 * into a QueryRes. A QueryRes is used as is, an InterceptorRes becomes a fault string in retValue,
 * and any other object becomes retValue with the current context menu id.
 * setQueryResToTransDataObj then writes each QueryRes part into a string field of a TransDataObj,
 * and that object is serialised last.
 */
package com.brabelor.framework.api.distributed.encode;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransDataObj;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.HashMap;
import java.util.List;

public class JoinResultEcoder {

	public static String encode(Object rs) {

		// 转换用中间变量
		String dataList = "";
		String returnObj = "";
		String showConvertAssembleStr = "";

		String retStr = "";

		QueryRes resObj = new QueryRes();
		TransDataObj transObj = new TransDataObj();
		
		// A null result yields the empty string, not a JSON object.
		if (rs == null) {
			return retStr;
		}

		// This is an exact class match, so a subclass of QueryRes falls to the last branch and
		// gets wrapped as a return value.
		if (QueryRes.class == rs.getClass()) {
			resObj = (QueryRes) rs;
		} else if (InterceptorRes.class == rs.getClass()) {
			
			// Only the fault text is kept here, and the menu id stays unset, unlike the generic
			// branch.
			resObj.setRetValue(getIncErrInfo((InterceptorRes)rs));
		} else {
			// The menu id comes from the current context, so this branch depends on
			// YssContextFactory holding one for the calling thread or request.
			resObj.setRetValue(rs);
			resObj.setMenuId(YssContextFactory.getInstance().getMenuId());
		}

		// 将QueryRes对象转换为TransDataObj对象
		setQueryResToTransDataObj(resObj, transObj);

		if (!StringUtil.IsNullOrEmpty(dataList))
			transObj.setDataList(dataList);

		// 添加字段关联对象转换成json串
		if (!StringUtil.IsNullOrEmpty(showConvertAssembleStr))
			transObj.setShowConvertAssemble(showConvertAssembleStr);

		// 处理返回的对象封装到TransDataObj
		if (!StringUtil.IsNullOrEmpty(returnObj)) {
			if (returnObj.startsWith("\"") && returnObj.endsWith("\"")) {
				if (returnObj.length() > 1) {
					String newReturnObj = returnObj.substring(1, returnObj.length() - 1);
					transObj.setRetValue(newReturnObj);
				}
			} else {
				transObj.setRetValue(returnObj);
			}
		}

		retStr = JsonUtil.toString(transObj);

		return retStr;
	}
	
	private static String getIncErrInfo(InterceptorRes incRes) {
		
		// 封装错误信息
		StringBuffer buf = new StringBuffer();
		String retStr = "";
		
		buf.append(incRes.getExecMessage());			
		
		retStr = buf.toString();
		
		// The exec message is wrapped by getDataCheckFaultStr with an empty first argument.
		retStr = ReturnInfoGenerator.getDataCheckFaultStr("", retStr);
		
		StringUtil.clearStringBuffer(buf);
		
		return retStr;
	}

	/**
	 * Fills transObj in place and returns that same object, which encode ignores. Each null part
	 * of res becomes an empty string rather than a JSON null.
	 */
	private static TransDataObj setQueryResToTransDataObj(QueryRes res, TransDataObj transObj) {

		String dataListStr = "";
		String headKeyListStr = "";
		String pageStr = "";
		String retValueStr = "";
		String showConvertAssembleStr = "";

		List<BasePojo> dataList = res.getDataList();
		if (dataList != null) {
			dataListStr = JsonUtil.toString(dataList);
		}

		// 查询表头时使用
		List<HeadKey> headKeyList = res.getHeadKeyList();
		if (headKeyList != null) {
			headKeyListStr = JsonUtil.toString(headKeyList);
		}

		PageInation page = res.getPage();
		if (page != null)
			pageStr = JsonUtil.toString(page);

		Object retValueObj = res.getRetValue();
		if (retValueObj != null) {
			// Base types go through String.valueOf rather than JsonUtil, so an Integer 5 is stored
			// as the text 5.
			if(SysUtil.isBaseType(retValueObj.getClass())) {
				retValueStr = String.valueOf(retValueObj);
			}else {
				retValueStr = JsonUtil.toString(retValueObj);
			}
		}

		HashMap<String, HashMap<String, String>> showConvertAssemble = res.getShowConvertAssemble();
		if (showConvertAssemble != null)
			showConvertAssembleStr = JsonUtil.toString(showConvertAssemble);

		transObj.setDataList(dataListStr);
		transObj.setHeadKeyList(headKeyListStr);
		transObj.setListDataClass(res.getListDataClass());
		transObj.setMenuId(res.getMenuId());
		transObj.setOperRes(res.getOperRes());
		transObj.setPage(pageStr);
		transObj.setRetValue(retValueStr);
		transObj.setShowConvertAssemble(showConvertAssembleStr);
		return transObj;
	}
}
