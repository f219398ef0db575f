/*
 * Exposes business control operations through the controller interface by forwarding each call to
 * the IBizControlService from getService and returning its result unchanged.
 */
package com.brabelor.busoper.service.controller.impl;

import com.brabelor.framework.api.busopercontroller.IBizControlServiceController;
import com.brabelor.framework.api.busopercontroller.vo.IBizControlServiceControllerVo;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.IBizControlService;
import com.brabelor.framework.api.restful.base.AbstractBaseController;

import java.util.HashMap;
import java.util.List;

public class BizControlServiceControllerImpl extends  AbstractBaseController<IBizControlService>  implements IBizControlServiceController {

	@Override
	public List<BizItem> getBizAllItems(IBizControlServiceControllerVo vo) {
		// Unpacks the function code and codes from the value object; a null vo fails with
		// NullPointerException before the service is reached.
		return getService().getBizAllItems(vo.getFunCode(),vo.getCodes());
	}

	@Override
	public List<BizItem> getBizRootItems() {
		return getService().getBizRootItems();
	}

	@Override
	public String deleteBizLog(String planCode, String dStart, String dEnd) {
		return getService().deleteBizLog(planCode, dStart, dEnd);
	}

	@Override
	public String updateUnDoItemLog(HashMap<String, Object> paraMap) {
		return getService().updateUnDoItemLog(paraMap);
	}

	@Override
	public void init(IBizControlServiceControllerVo vo) {
		// The args list from vo is passed as an Object array built by toArray, after the service
		// id and method values.
		getService().init(vo.getSvc(), vo.getM(), vo.getArgs().toArray());
		  
	}
	
	@Override
	public Object doMethod() {
		return getService().doMethod();
	}

	@Override
	public String insertRootBizLog(HashMap<String, Object> paraMap) throws Exception {
		// Exceptions thrown by the service propagate to the caller, as the signature declares.
		return getService().insertRootBizLog(paraMap);
	}

}
