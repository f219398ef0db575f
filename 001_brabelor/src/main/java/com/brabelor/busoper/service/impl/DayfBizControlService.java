/*
 * Wraps a service call in business control. `init` stores the target service, method and
 * arguments. `doMethod` sends a `doBusOper` call on an `IBaseOper` service through
 * `parseParameters` and `doFunBusOper`, and invokes any other method by reflection. `doFunBusOper`
 * initialises `factor` with the parsed codes, runs either the `IBusiness` workflow path or the
 * `BaseOper`/`IBaseOper` path, and then hands any produced records to `factor.after`. The parsed
 * codes are instance fields, overwritten on every call, so `init` must precede `doMethod` and one
 * instance carries one call's state at a time. The remaining methods read workflow items or
 * maintain logs through `factor`.
 */
package com.brabelor.busoper.service.impl;

import com.brabelor.busoper.config.pojo.ItemPojo;
import com.brabelor.framework.api.busoperservice.BaseOper;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBizControlService;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DayfBizControlService implements IBizControlService {
	private static Logger logger = LogManager.getLogger(DayfBizControlService.class);

	/**
	 * Context codes filled by `parseParameters` from the parameter map; they stay empty until the
	 * first `doBusOper` call.
	 */
	private String portCode = "";
	private String funCode = "";
	private String userCode = "";
	private String idfCode = "";
	private String funRelaId = "";
	private String menuId = "";

	/**
	 * 记录日志ID
	 */
	private String logId = "";

	/**
	 * Created in the constructor; every control step, item lookup and log operation goes through
	 * this object.
	 */
	private BizControlFactor factor = null;
	/**
	 * 由init传入,在内部并不初始化
	 */
	private IService svc;
	/**
	 * Set by `init`; `doMethod` compares its name with "doBusOper", ignoring case, to choose the
	 * route.
	 */
	private Method method;
	private Object[] args;

	List<BEN_RECORD> lstRecord = new ArrayList<BEN_RECORD>();

	@Override
	public String getMenuId() {
		return menuId;
	}

	@Override
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public DayfBizControlService() {
		factor = new BizControlFactor();
	}

	/**
	 * 业务数据控制服务
	 * 
	 * @param svc
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	private String doBusOper(IService svc, HashMap<String, Object> paraMap) throws ServiceException {
		// 调用操作方法
		String reVal = "";
		try {
			// 解析环境参数
			parseParameters(paraMap);
			// Parsing must run first because `doFunBusOper` passes these fields to `factor.init`.
			reVal = doFunBusOper(svc, paraMap);
		} catch (ServiceException sex) {
			// A `ServiceException` is rethrown as is, so it is not wrapped a second time; any
			// other exception is wrapped.
			throw sex;

		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return reVal;
	}

	/**
	 * 聚合调用的服务
	 * 
	 * @param svc
	 * @param paraMap
	 * @return
	 * @throws ServiceException
	 */
	private String doFunBusOper(IService svc, HashMap<String, Object> paraMap) throws ServiceException {

		String reVal = "";
		// Shadows the field of the same name and stays null unless a path returns records, so
		// `after` may receive null.
		List<BEN_RECORD> lstRecord = null;
		try {
			factor.init(portCode, userCode, funCode, idfCode, logId, funRelaId);
			// When `before()` returns true nothing executes, `reVal` stays "", and the finally
			// block still calls `after`.
			if (!factor.before()) {// before()返回true时不继续执行
				if (svc != null) {
					// Workflow function codes take the `IBusiness` path; if `svc` does not
					// implement `IBusiness`, the cast fails and surfaces as a `ServiceException`.
					if (factor.getWorkflowStatus(funCode)) {
						IBusiness iBizEntry = (IBusiness) svc;
						iBizEntry.init(paraMap);
						// The key becomes the return string and the value supplies the records for
						// `after`.
						Map.Entry<String, List<BEN_RECORD>> result = iBizEntry.execute();
						reVal = result.getKey();
						lstRecord = result.getValue();
					} else if (svc instanceof IBaseOper) {
						// Only `BaseOper` exposes records, and only when `isDbLog()` is true; a
						// plain `IBaseOper` yields none.
						if (svc instanceof BaseOper) {
							BaseOper baseOper = (BaseOper) svc;
							reVal = baseOper.doBusOper(paraMap);
							if (baseOper.isDbLog())
								lstRecord = baseOper.getListRecord();
						} else {
							IBaseOper iBaseOper = (IBaseOper) svc;
							reVal = iBaseOper.doBusOper(paraMap);
						}
					}
				}
			}
		} catch (Exception ex) {
			throw new ServiceException(ex);
		} finally {
			// Runs on success, on skip and on failure alike.
			factor.after(lstRecord);
		}

		return reVal;
	}

	/**
	 * 解析Service传入的参数
	 * 
	 * @param hm
	 * @throws ServiceException
	 */
	private void parseParameters(HashMap<String, Object> hm) throws ServiceException {
		try {
			// Each value is cast to `String`, so a non-string entry throws and is wrapped.
			portCode = (String) hm.get("C_PORT_CODE");
			funCode = (String) hm.get("C_FUN_CODE");
			idfCode = (String) hm.get("C_IDF_CODE");
			funRelaId = (String) hm.get("C_RELA_ID");
			logId = (String) hm.get("C_OPER_CODE");
			// The user code comes from the current context, not from the map.
			userCode = ContextFactory.getContext().getUserCode();
		} catch (Exception e) {
			throw new ServiceException(e);
		}

	}

	/**
	 * 获取当前功能号所有的业务环节
	 * 
	 * @param funCode
	 *            功能号
	 * @param codes
	 */
	@Override
	public List<BizItem> getBizAllItems(String funCode, List<String> codes) throws ServiceException {
		List<BizItem> list = new ArrayList<BizItem>();
		try {
			// 获取所有有环节的功能号
			List<String> lstFun = factor.getAllFun();
			// 获取所有业务处理
			HashMap<String, ItemPojo> bizMap = factor.getAllBusiness();

			for (String fun : lstFun) {
				try {
					if (bizMap.containsKey(fun) && bizMap.get(fun).isWorkflow()) {
						// Function codes are matched ignoring case; only workflow-enabled
						// functions present in `bizMap` reach here.
						if (fun.equalsIgnoreCase(funCode)) {
							List<BizItem> bizItems = factor.getBusItemEntry(fun).getBizItems(codes);
							// Removes items with duplicate codes and keeps the first one; for
							// example, codes A, B, A give A, B.
							Set<String> bizItemCodes = new HashSet<String>();
							for (BizItem bizItem : bizItems) {
								if (bizItemCodes.contains(bizItem.getC_BizItem_Code()))
									continue;
								list.add(bizItem);
								bizItemCodes.add(bizItem.getC_BizItem_Code());
							}

						}
					}
				} catch (Exception e) {
					// A failure for one function is logged and the loop moves on to the next.
					logger.error(e.getMessage());
				}
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new ServiceException(ex);
		}
		return list;
	}

	@Override
	public List<BizItem> getBizRootItems() throws ServiceException {
		List<BizItem> list = new ArrayList<BizItem>();
		try {
			// 获取所有有环节的功能号
			List<String> lstFun = factor.getAllFun();
			// 获取所有业务处理
			HashMap<String, ItemPojo> bizMap = factor.getAllBusiness();

			for (String fun : lstFun) {
				if (bizMap.containsKey(fun) && bizMap.get(fun).isWorkflow()) {
					try {
						// Functions without a service id contribute no root items.
						if (bizMap.get(fun).getServiceId() != null) {
							List<BizItem> bizItemList = factor.getBusItemEntry(fun).getRootBizItems();
							if (bizItemList != null && !bizItemList.isEmpty()) {
								ItemPojo itemPojo = bizMap.get(fun);
								// Copies the product dimension, data dimension and window flag
								// from the function's configuration onto each root item.
								for (BizItem item : bizItemList) {
									item.setC_Product_Dimension(itemPojo.getC_Product_Dimension());
									item.setC_Data_Dimension(itemPojo.getC_Data_Dimension());
									item.setCustomWindowFlag(itemPojo.getCustomWindowFlag());
								}
								list.addAll(bizItemList);
							}
						}
					} catch (Exception e) {
						logger.error(e.getMessage());
					}
				}
			}
		} catch (Exception ex) {
			// A `ServiceException` from the lookups is only logged, and the list gathered so far
			// is returned; other exceptions are wrapped and thrown.
			if (!(ex instanceof ServiceException))
				throw new ServiceException(ex);
			else
				logger.error(ex.getMessage());
		}
		return list;
	}

	@Override
	public Object doMethod() throws ServiceException {
		Object obj = null;
		try {
			// `args[0]` must be the parameter `HashMap`; the cast is unchecked. If `method` is
			// null because `init` was not called, the resulting exception is wrapped here.
			if (svc instanceof IBaseOper && "doBusOper".equalsIgnoreCase(method.getName())) {
				obj = doBusOper(svc, (HashMap<String, Object>) args[0]);
			} else {
				obj = method.invoke(svc, args);
			}
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return obj;
	}

	@Override
	public void init(IService svc, Method method, Object[] args) {
		this.svc = svc;
		this.method = method;
		this.args = args;
	}

	@Override
	public String updateUnDoItemLog(HashMap<String, Object> paraMap) throws ServiceException {

		factor.updateUnDoItemLog(paraMap);

		return "";

	}

	@Override
	public String deleteBizLog(String planCode, String dStartStr, String dEndStr) throws ServiceException {
		try {
			Date dStart;
			Date dEnd;
			// Both strings go through `DateUtil`; a parse failure is wrapped as a
			// `ServiceException`.
			dStart = DateUtil.toDate(dStartStr);
			dEnd = DateUtil.toDate(dEndStr);
			factor.deleteByPlan(planCode, dStart, dEnd);
		} catch (Exception e) {
			throw new ServiceException(e);
		}

		return "";
	}

	@Override
	public String insertRootBizLog(HashMap<String, Object> paraMap) throws Exception {
		factor.insertRootBizLog(paraMap);
		return "";
	}
}
