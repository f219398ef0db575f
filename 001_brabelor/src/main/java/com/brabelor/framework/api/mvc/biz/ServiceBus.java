/*
 * A generic service-layer base over a GeneralDao that every business service can extend for
 * insert, update, delete, audit and unaudit, the recycle bin and queries. Callers must first set
 * dao, menuId, safeData and, in OSGi mode, bundleContext, because nearly every method reads them.
 * Write methods turn failures into ErrorMessageException carrying a ReturnInfoGenerator message,
 * while YssRuntimeException is passed on wrapped in ServiceException. Query methods wrap rows in a
 * QueryRes through fillResultObject, which attaches header keys and a per-service dictionary
 * conversion map built by setShowConvertAssemble. List audit and unaudit first call
 * dealOperationWithCheckProcess, which starts review flows for matching records and leaves the
 * rest for direct auditing; doOperationAfterCheckProcess later applies the audit flag to those
 * flow ids.
 */
package com.brabelor.framework.api.mvc.biz;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.annotation.DefaultDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.advance.search.pojo.HeadKeyPojo;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.AuthOrgFilter;
import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.CopyRes;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.ShowState;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.enums.CheckType;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.YssUtil;
import com.brabelor.framework.workflow.ICheckProcessManageService;
import com.brabelor.framework.workflow.check.CheckProcessInfo;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 业务总线实现类
 */
public class ServiceBus<T> extends BaseAdmin implements IServiceBus {

	/**
	 * Bundle上下文对象
	 */
	protected BundleContextWrapper bundleContext = null;
	/**
	 * 当前用户代码
	 */
	protected String currentUser = "";
	/**
	 * GeneralDao数据操作接口
	 */
	protected GeneralDao dao = null;
	/**
	 * 日志接口
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * 菜单代码
	 */
	protected String menuId;
	/**
	 * SafeData对象接口
	 */
	protected SafeData safeData;
	/**
	 * 默认T的类对象
	 */
	protected Class<?> serviceBindingClazz = null;
	/**
	 * 部分隐藏字段信息对象
	 */
	protected ShowState showState;

	/**
	 * 按ID审核数据
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Audit)
	public String auditById(BasePojo pojo) {

		String retInfo = "";
		try {
			((AuditableParamPojo) pojo).setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			// The audit date is stamped on the pojo just before this call, so the DAO writes it
			// along with the audit. A pojo that is not an AuditableParamPojo fails the cast, and
			// the catch turns that into an ErrorMessageException.
			dao.audit((AuditableParamPojo) pojo);
			// 成功信息
			List<BasePojo> pojoList = new ArrayList<BasePojo>();
			pojoList.add(pojo);
			// The success text names the audited ids, built by rebuildDataIds from a one-element
			// list holding this pojo.
			retInfo = ReturnInfoGenerator.getOperOKStr(MvcConstant._CodeCheckOK, MvcConstant._OPER_AUDIT, menuId,
					rebuildDataIds(pojoList));
		} catch (Exception ex) {
			// A YssRuntimeException is only rewrapped in ServiceException, so it keeps its own
			// message. Any other exception is logged and rethrown as ErrorMessageException with
			// the generic check-error text for this menu.
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeCheckErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}
		return retInfo;
	}

	/**
	 * 按照ID审核数据
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Audit)
	public String auditById(List<BasePojo> pojoList) {

		String retInfo = "";
		try {
			// The size is taken before routing, because dealOperationWithCheckProcess removes the
			// pojos it hands to review flows from this same list.
			int originSize = pojoList.size();
			// Example: five pojos go in and two of them match a configured "CHK" review process. A
			// flow is started for those two, and remainPojos holds the other three, which are
			// audited directly below.
			Map<String, Object> resultMap = dealOperationWithCheckProcess(pojoList, "CHK");
			// Status 500 is set only when routing threw. The map's errorMsg, when present,
			// replaces the default text, and the exception is then converted by the catch below.
			if (resultMap.containsKey("statusCode") && (Integer) resultMap.get("statusCode") == 500) {
				String errorMsg = "\u6570\u636e\u8d70\u590d\u6838\u6d41\u7a0b\u5ba1\u6279\u51fa\u9519";
				if (resultMap.containsKey("errorMsg")) {
					errorMsg = (String) resultMap.get("errorMsg");
				}
				throw new Exception(errorMsg);
			} else if (resultMap.containsKey("statusCode") && (Integer) resultMap.get("statusCode") == 300) {
				return ReturnInfoGenerator.getOperOKStr("INF-300004", MvcConstant._OPER_AUDIT, menuId,
						new ArrayList<>());
			} else {
				// Status 200: remainPojos is the caller's list object, with the pojos sent to
				// flows already removed.
				pojoList = (List<BasePojo>) resultMap.get("remainPojos");
			}
			int postSize = pojoList.size();
			// When every pojo went into a flow, the DAO call is skipped.
			if (pojoList.size() > 0) {
				// Flag 1 marks the records as audited; unAuditById and
				// doOperationAfterCheckProcess pass 0 to the same method to reverse it.
				dao.auditById(pojoList, 1);
			}

			String msgCode = MvcConstant._CodeCheckOK;
			// Example: 5 records in and 3 left gives INF-300003 instead of the plain OK code, so
			// the caller can tell that some records are waiting in review.
			if (originSize != postSize) {
				msgCode = "INF-300003";
			}
			// Only the ids audited here are reported, not the ones handed to flows.
			retInfo = ReturnInfoGenerator.getOperOKStr(msgCode, MvcConstant._OPER_AUDIT, menuId,
					rebuildDataIds(pojoList));
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeCheckErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}
		return retInfo;
	}

	/**
	 * 对象调用前数据校验-单条记录
	 * 
	 * @param pojo
	 */
	public <K extends BasePojo> String checkData(K pojo) {

		// Returns null and checks nothing.
		return null;

	}

	/**
	 * 对象调用前数据校验-多条记录
	 * 
	 * @param pojoList
	 */
	public <K extends BasePojo> String checkData(List<BasePojo> pojoList) {

		// Returns null and checks nothing.
		return null;

	}

	/**
	 * 清空所有回收站的数据
	 * 
	 * @return
	 */
	public String clearAllDelRecord() {
		String retInfo = "";
		try {
			// Empties the whole recycle bin through the DAO. Unlike most write methods, the
			// failure path here does not log before rethrowing.
			dao.clearAllDelRecord();
			retInfo = ReturnInfoGenerator.getDeleteOKStr(menuId);
		} catch (Exception e) {
			if (e instanceof YssRuntimeException)
				throw new ServiceException(e);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, menuId);
			throw new ErrorMessageException(e, retInfo);
		}
		return retInfo;
	}

	/**
	 * 清空回收站对应的数据表记录
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	public String clearDelRecord(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			// Only the recycle-bin records matching these pojos are cleared.
			dao.clearDelRecord(pojoList);
			retInfo = ReturnInfoGenerator.getDeleteOKStr(menuId);
		} catch (Exception e) {
			if (e instanceof YssRuntimeException)
				throw new ServiceException(e);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, menuId);
			throw new ErrorMessageException(e, retInfo);
		}
		return retInfo;
	}

	/**
	 * 复制数据
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	public List<CopyRes> copyList(List<BasePojo> pojoList) {

		// Always throws DataAccessException, so copying is not available through this class.
		throw new DataAccessException("\u672a\u5b9e\u73b0\u7684\u65b9\u6cd5\uff01");
	}

	/**
	 * 按ID删除数据
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@DefaultDataCheck
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Delete)
	public <K extends BasePojo> String delete(K pojo) {

		// Returns null without any DAO call.
		return null;
	}

	/**
	 * 按ID删除数据
	 * 
	 * @param pojoList
	 * @return
	 */
	@Deprecated
	@Override
	public <K extends BasePojo> String delete(List<BasePojo> pojoList) {

		// Returns null without any DAO call.
		return null;
	}

	/**
	 * 按照ID删除数据
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Delete)
	public String deleteById(BasePojo pojo) {

		String retInfo = "";
		try {
			// The single-record delete never saves a copy to the recycle bin; only the list
			// overload does.
			dao.deleteById(pojo);
			retInfo = ReturnInfoGenerator.getDeleteOKStr(menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}
		return retInfo;
	}

	/**
	 * 按照ID删除数据
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Delete)
	public String deleteById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			// The records are deleted first and the recycle copy is saved afterwards.
			// saveDelRecord reports a failure as "Fault" instead of throwing, so a failed save
			// still leaves the delete in place.
			dao.deleteById(pojoList);
			// 保存回收站的记录
			if ((this.safeData != null) && (this.safeData.getN_RECYCLE() > 0)) {
				retInfo = saveDelRecord(pojoList);
			}
			// getDelInfo maps "Success", "Fault" or "" to three different delete messages.
			retInfo = getDelInfo(retInfo);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}

		return retInfo;
	}

	/**
	 * 获取子服务列表
	 * 
	 * @return
	 */
	@Override
	public Map<String, ServiceBus<?>> getChildServiceBus() {

		// Returns null.
		return null;
	}

	/**
	 * 获取表头字段列表
	 * 
	 * @return
	 */
	public List<HeadKeyPojo> getHeadKeyListByFunCode(String funCode) {
		List<HeadKeyPojo> listHead = new ArrayList<HeadKeyPojo>();
		ListHeadDtl listHeadInfo = null;
		// The returned flag is ignored. The lookup below always reads AppContext, whether or not
		// OSGi mode is on.
		YssContextFactory.getInstance().getOSGI();
		listHeadInfo = AppContext.getInstance().getListHeadMap(funCode);

		// If no header is registered for funCode, listHeadInfo is null and this line throws a
		// NullPointerException, which is not caught here.
		List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
		for (HeadKey headKey : headKeyList) {
			HeadKeyPojo pojo = new HeadKeyPojo();
			pojo.setC_Head_Text(headKey.getText());
			// The real table name wins over the key whenever it is set. Example: key "code" with
			// real table name "T_CODE" yields C_Head_Key "T_CODE".
			if (StringUtil.IsNullOrEmpty(headKey.getRealTableName())) {
				pojo.setC_Head_Key(headKey.getKey());
			} else {
				pojo.setC_Head_Key(headKey.getRealTableName());
			}
			listHead.add(pojo);
		}
		return listHead;
	}

	/**
	 * 获取表头字段列表
	 * 
	 * @return
	 */
	public QueryRes getListHead() {
		QueryRes queryRes = new QueryRes();
		try {
			ListHeadDtl listHeadInfo = null;
			// In OSGi mode headers are registered per application, so bundleContext must already
			// be set or the getAppCode call fails.
			boolean isOSGI = YssContextFactory.getInstance().getOSGI();
			if (isOSGI) {
				Context context = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode());
				listHeadInfo = context.getListHeadMap(menuId);
			} else {
				listHeadInfo = AppContext.getInstance().getListHeadMap(menuId);
			}
			// With no header registered for this menu the result still reports Success, just
			// without a header list.
			if (listHeadInfo != null) {
				List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
				queryRes.setHeadKeyList(headKeyList);
			}
			// Only headers are returned, so the total row count is set to 0.
			queryRes.getPage().setTotalNum(0);
			queryRes.setOperRes("Success");
			queryRes.setMenuId(menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 获取菜单ID
	 * 
	 * @return
	 */
	@Override
	public String getMenuId() {

		return menuId;
	}

	/**
	 * 获取SafeData对象
	 */
	public SafeData getSafeData() {
		return safeData;
	}

	/**
	 * 获取ShowState对象
	 */
	@Override
	public ShowState getShowState() {
		return showState;
	}

	/**
	 * 获取解绑结果信息
	 * 
	 * @param retInfo
	 * @return
	 */
	public String getUnBindInfo(String retInfo) {
		// 获取解绑成功信息
		if (retInfo.equalsIgnoreCase("Success")) {
			// "Success" and "Fault" are the strings saveDelRecord returns. Any other value,
			// including "", gets the plain unbind message. A null retInfo would throw on the
			// equalsIgnoreCase above.
			retInfo = ReturnInfoGenerator.getUnBindOKSaveOkStr(menuId);
		} else if (retInfo.equalsIgnoreCase("Fault")) {
			retInfo = ReturnInfoGenerator.getUnBindOKSaveFailStr(menuId);
		} else {
			retInfo = ReturnInfoGenerator.getUnBindOKStr(menuId);
		}
		return retInfo;
	}

	/**
	 * 添加数据-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public <K extends BasePojo> String insert(K pojo) {
		String retInfo = "";
		try {
			// 修改日期
			if (pojo instanceof ParamPojo) {
				((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			}
			// 添加不启用检查
			if ((this.safeData != null) && (this.safeData.getN_CHECK() <= 0)) {
				// When safeData has N_CHECK <= 0, review is off and the record is stored already
				// audited, with the current user as operator and the current time. If safeData is
				// null, no auto-audit is applied.
				if (pojo instanceof AuditableParamPojo) {
					AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
					auditPojo.setAuditState(YssConstant.STATE_AUDIT);
					auditPojo.setOperator(ContextFactory.getContext().getUserCode());
					auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				}
			}
			List<String> cidenList = new ArrayList<String>();
			// insertData is an overridable hook that defaults to dao.insert. It returns the id of
			// the new record, which is reported in the success message.
			String ciden = insertData(pojo);
			cidenList.add(ciden);
			// 获取成功信息
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
		} catch (Exception ex) {
			String errorMess = "";
			// String.valueOf turns a null message into "null", so the contains check cannot throw.
			// ORA-00001 is the database's unique-constraint code, and for it the message is built
			// from the DAO and the pojo to describe the duplicate.
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), dao, pojo);
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			// This catch has no YssRuntimeException branch, so every failure, including those,
			// becomes an ErrorMessageException.
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}

	/**
	 * 添加数据-多条记录
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public String insert(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			logger.debug("================================= \r\n  Start Insert Data... ");
			// Unlike insert(K) and insertList, this list insert does not set the modify date; only
			// the auto-audit stamp is applied.
			if ((this.safeData != null) && (this.safeData.getN_CHECK() <= 0)) {
				for (BasePojo pojo : pojoList) {
					if (pojo instanceof AuditableParamPojo) {
						AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
						auditPojo.setAuditState(YssConstant.STATE_AUDIT);
						auditPojo.setOperator(ContextFactory.getContext().getUserCode());
						auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					}
				}
			}
			// The whole list goes to the DAO in one call, which returns the ids used in the
			// success message.
			List<String> cidenList = dao.insert(pojoList);
			// 获取成功信息
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
			logger.debug("  Complete \r\n================================= ");
		} catch (Exception ex) {
			String errorMess = "";
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				// The duplicate message is built against the first pojo only, whichever record
				// actually clashed.
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), dao, pojoList.get(0));
			} else if (String.valueOf(ex.getMessage()).contains("Invalid Date Data While oper UpdateById ! ")) {
				errorMess = ReturnInfoGenerator.getDateErrStr();
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}

	/**
	 * 逐条添加数据-多条记录
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.Add)
	public <K extends BasePojo> String insertList(List<K> pojoList) {

		List<String> cidenList = new ArrayList<String>();
		String retInfo = "";
		try {
			logger.debug("================================= \r\n  Start Insert Data... ");
			// Each pojo is stamped and inserted with its own dao.insert call. An exception stops
			// the loop at the failing pojo, and the ids gathered so far are dropped with the
			// error.
			for (BasePojo pojo : pojoList) {
				// 修改日期
				if (pojo instanceof ParamPojo) {
					((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				}
				if ((this.safeData != null) && (this.safeData.getN_CHECK() <= 0)) {
					if (pojo instanceof AuditableParamPojo) {
						AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
						auditPojo.setAuditState(YssConstant.STATE_AUDIT);
						auditPojo.setOperator(ContextFactory.getContext().getUserCode());
						auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					}
				}
				String ciden = dao.insert(pojo);
				cidenList.add(ciden);
			}
			// 获取成功信息
			retInfo = ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
			logger.debug("  Complete \r\n================================= ");
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}

		return retInfo;
	}

	/**
	 * 重新配置
	 * 
	 * @param pojoList
	 * @throws Exception
	 */
	@Override
	public <K extends BasePojo> void overwrite(List<K> pojoList) throws Exception {
		try {
			// The list goes straight to dao.renew. Any exception is rethrown unchanged, with none
			// of the message conversion the other write methods do.
			dao.renew(pojoList);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 按条件查询数据
	 * 
	 * @param paraMap
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByCondition(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		List<BasePojo> dataList = null;
		try {
			// The "dataClass" entry names the pojo class. If it is missing, String.valueOf passes
			// the text "null" to PojoLoader, which resolves the id through bundleContext.
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			// The org-permission flag comes from safeData. When it is above 0 it is written into
			// the caller's paraMap, so the same map carries the filter into the DAO query.
			AuthOrgFilter filter = this.getAuthOrgFilter(this.getMenuId());
			if ((filter != null) && (filter.getN_AUTHORG() > 0)) {
				paraMap.put("N_AUTHORG", filter.getN_AUTHORG());
			}
			// The non-paged query refreshes showState and pushes it to the DAO before querying.
			dataList = query(paraMap, clazz);
			// With page null and count 0, fillResultObject attaches a fresh PageInation, so the
			// result carries no total.
			fillResultObject(queryRes, dataList, 0, null, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 按条件查询数据
	 * 
	 * @param paraMap
	 * @param page
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			// A null page becomes the default: page 1, 5 rows, paging on.
			if (page == null) {
				page = getDefaultPageInation();
			}
			AuthOrgFilter filter = this.getAuthOrgFilter(this.getMenuId());
			if ((filter != null) && (filter.getN_AUTHORG() > 0)) {
				paraMap.put("N_AUTHORG", filter.getN_AUTHORG());
			}
			dataList = query(paraMap, page, clazz);

			// recCount is never assigned in this method, so the page total is set to 0 here.
			fillResultObject(queryRes, dataList, recCount, page, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 带高级查询的复杂查询条件查询
	 */
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByConditionAdvance(HashMap<String, Object> paraMap, List<AdvanceSearchPojo> advFilterList) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		List<BasePojo> dataList = null;
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			// The advanced variants do not apply the org-permission filter or refresh showState;
			// the DAO uses whatever show state it was last given.
			dataList = query(paraMap, clazz, advFilterList);
			fillResultObject(queryRes, dataList, 0, null, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 带高级查询的复杂查询条件查询
	 */
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByConditionAdvance(HashMap<String, Object> paraMap, PageInation page,
			List<AdvanceSearchPojo> advFilterList) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			if (page == null) {
				page = getDefaultPageInation();
			}
			// Paged advanced search: the default page is applied as above, and the total is again
			// left at 0.
			dataList = query(paraMap, page, clazz, advFilterList);
			fillResultObject(queryRes, dataList, recCount, page, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 按条件查询回收站数据
	 * 
	 * @param paraMap
	 * @param page
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByConditionRecycle(HashMap<String, Object> paraMap, PageInation page) {
		QueryRes queryRes = new QueryRes();
		String classString = "";
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			if (page == null) {
				page = getDefaultPageInation();
			}
			// Rows and count come from separate DAO calls, so the recycle page carries a real
			// total unlike queryByCondition.
			dataList = queryRecycle(paraMap, page, clazz);
			recCount = queryRecycleCount(paraMap);
			fillResultObject(queryRes, dataList, recCount, page, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 按ID查询
	 * 
	 * @param paraMap
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public QueryRes queryByIds(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		List<BasePojo> dataList = null;
		try {
			String classString = String.valueOf(paraMap.get("dataClass"));
			// The "ids" entry is passed to the DAO as one string. If it is missing, the text
			// "null" is passed.
			String ids = String.valueOf(paraMap.get("ids"));
			// Pojo是一个单独的class，需要按照完整的包路径来获取
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			dataList = dao.queryByIds(ids, clazz);
			fillResultObject(queryRes, dataList, 0, null, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * Joins the ids into a comma-terminated string, e.g. {"a","b"} gives "a,b,", and queries them
	 * as serviceBindingClazz. That class must be set through setServiceBindingClass first. An
	 * empty array sends "".
	 */
	@Override
	public <K extends BasePojo> List<K> queryByIds(String[] ids) {
		String idsStr = "";
		List<K> result = null;
		for (String id : ids) {
			idsStr += id + ",";
		}
		try {
			// The cast to List<K> is unchecked. Any DAO failure is wrapped in ServiceException
			// with no logging.
			result = dao.queryByIds(idsStr, serviceBindingClazz);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return result;
	}

	/**
	 * 从我的待办或者已办进来的按ID查询方法
	 * 
	 * @param ids
	 * @return
	 */
	@Override
	public QueryRes queryByIdsForWF(String[] ids) {

		// Returns null.
		return null;
	}

	/**
	 * 按ID查询数据
	 * 
	 * @param pojos
	 * @return
	 */
	@Override
	public <K extends BasePojo> List<K> queryByPojoIds(List<BasePojo> pojos) throws Exception {
		// A null or empty list returns a new empty list without touching the DAO.
		if ((pojos == null) || (pojos.size() == 0)) {
			return new ArrayList<K>();
		}
		String[] ids = new String[pojos.size()];
		for (int i = 0; i < pojos.size(); i++) {
			// The ids keep the order of the pojos and are then queried through
			// queryByIds(String[]).
			ids[i] = pojos.get(i).getId();
		}
		return queryByIds(ids);
	}

	/**
	 * 按条件查询数据行数
	 * 
	 * @param paraMap
	 * @return
	 */
	@Override
	public String queryDataTotal(HashMap<String, Object> paraMap) {
		// 获取当前组织权限过滤
		AuthOrgFilter filter = this.getAuthOrgFilter(this.getMenuId());
		// The org-permission flag is written into the caller's map before the count, the same as
		// in queryByCondition.
		if ((filter != null) && (filter.getN_AUTHORG() > 0)) {
			paraMap.put("N_AUTHORG", filter.getN_AUTHORG());
		}
		// Without a DAO the count is reported as "0".
		if (dao != null) {
			// showState is a shared field, created on first use and updated on every call.
			if (this.showState == null) {
				this.showState = new ShowState();
			}
			Boolean isShow = false;
			// The show flag is read per menu only in OSGi mode, where "true" in any case turns it
			// on. Otherwise it is always false.
			if (YssContextFactory.getInstance().getOSGI()) {
				String showValue = YssContextFactory.getInstance().getShowStateByKey(this.getMenuId());
				isShow = ((showValue != null) && (showValue.equalsIgnoreCase("true")));
			}
			this.showState.setShow(isShow);
			dao.setShowState(showState);
			// The count is returned as a decimal string, e.g. 42 becomes "42".
			return String.valueOf(dao.queryByConditionCount(paraMap));
		}
		return "0";
	}

	/**
	 * 带高级查询的查询行数
	 */
	@Override
	public String queryDataTotal(HashMap<String, Object> paraMap, List<AdvanceSearchPojo> advFilterList) {
		// The advanced count needs the menu's header keys, because advanced filters are resolved
		// against them. A menu without registered headers throws a NullPointerException at
		// getHeadKeyList.
		if (dao != null) {
			ListHeadDtl listHeadInfo = null;
			boolean isOSGI = YssContextFactory.getInstance().getOSGI();
			if (isOSGI) {
				Context context = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode());
				listHeadInfo = context.getListHeadMap(menuId);
			} else {
				listHeadInfo = AppContext.getInstance().getListHeadMap(menuId);
			}
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			// This count gets no org-permission filter and no show-state refresh.
			return String.valueOf(dao.queryByConditionCount(paraMap, advFilterList, headKeyList));
		}
		return "0";
	}

	/**
	 * WebServiceQueryByCondition
	 * 
	 * @param paraMap
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public List<BasePojo> queryListByCondition(HashMap<String, Object> paraMap) throws Exception {
		List<BasePojo> dataList = new ArrayList<BasePojo>();
		String classString = "";
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			// Returns the raw pojo list with no QueryRes wrapping, header keys or dictionary
			// conversion.
			dataList = query(paraMap, clazz);
		} catch (Exception ex) {
			// The class id is logged first, so a failed class lookup can be traced to the
			// requested "dataClass".
			logger.error(classString);
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}

		return dataList;
	}

	/**
	 * WebServiceQueryPageByCondition
	 * 
	 * @param paraMap
	 * @param page
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public List<BasePojo> queryPageListByCondition(HashMap<String, Object> paraMap, PageInation page) throws Exception {

		List<BasePojo> dataList = new ArrayList<BasePojo>();
		String classString = "";
		try {
			classString = String.valueOf(paraMap.get("dataClass"));
			Class<?> clazz = PojoLoader.getPojoClassById(classString, bundleContext);
			// Unlike queryByCondition, a null page is not replaced by the default here; it is
			// passed to the DAO as given.
			dataList = query(paraMap, page, clazz);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return dataList;
	}

	/**
	 * 按条件查询可反审核以及驳回数据
	 * 
	 * @param paraMap
	 * @return
	 */
	@Override
	public QueryRes queryRevokeDataByCondition(HashMap<String, Object> paraMap, PageInation page) {

		// Returns null.
		return null;
	}

	/**
	 * 按条件查询可反审核以及驳回数据行数
	 * 
	 * @param paraMap
	 * @return
	 */
	@Override
	public String queryRevokeDataTotal(HashMap<String, Object> paraMap) {

		// Returns null.
		return null;
	}

	/**
	 * 根据id查询指定列的值
	 * 
	 * @param fieldNames
	 * @param id
	 * @return
	 */
	@Override
	public Map<String, Object> querySpecificalFieldsById(List<String> fieldNames, String id) {
		// Delegates straight to the DAO with no error conversion.
		return dao.querySpecificalFieldsById(fieldNames, id);
	}

	/**
	 * 恢复数据
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	public String recoverDelRecord(List<BasePojo> pojoList) {
		// The ids are recorded before the insert and written back after it. That way
		// clearDelRecord below receives the ids the records had in the recycle bin, even if the
		// insert changed them on the pojos.
		String retInfo = "";
		List<String> ids = new ArrayList<String>();
		try {
			for (BasePojo p : pojoList) {
				ids.add(p.getId());
			}
			// The recycle pojos are inserted back into the live data.
			dao.insert(pojoList);
			int i = 0;
			for (BasePojo p : pojoList) {
				// Each pojo gets back the id at its own position; ids.get(i++) relies on both
				// loops walking the list in the same order.
				p.setId(ids.get(i++));
			}
			// 清除回收站历史记录
			dao.clearDelRecord(pojoList);
			// 设置为数据恢复成功消息
			retInfo = ReturnInfoGenerator.getOperOKStr(MvcConstant._CodeRecoverOK, "restore", menuId);
		} catch (Exception e) {
			if (e instanceof YssRuntimeException)
				throw new ServiceException(e);
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeRecoverErr, menuId);
			throw new ErrorMessageException(e, retInfo);
		}
		return retInfo;
	}

	/**
	 * 反审核
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	public String revoke(List<BasePojo> pojoList) {
		// Returns null.
		return null;
	}

	/**
	 * 保存到回收站
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public String saveDelRecord(List<BasePojo> pojoList) {
		// Returns "" when the recycle bin is off or safeData is null, "Success" after saving, and
		// "Fault" on any exception. getDelInfo and getUnBindInfo turn these three strings into
		// messages.
		String retInfo = "";
		try {
			if ((this.safeData != null) && (this.safeData.getN_RECYCLE() > 0)) {
				// 修改日期
				for (BasePojo pojo : pojoList) {
					if (pojo instanceof ParamPojo) {
						((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					}
				}
				// Each ParamPojo gets a fresh modify date first, so the recycle copy records when
				// it was deleted.
				dao.saveDelRecord(pojoList);
				retInfo = "Success";
			}
		} catch (Exception e) {
			// The exception is swallowed and not logged. Only the "Fault" string tells the caller
			// the recycle copy was not written.
			retInfo = "Fault";
		}

		return retInfo;
	}

	/**
	 * 数据校验查询-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public <K extends BasePojo> QueryRes select(K pojo) {
		QueryRes queryRes = new QueryRes();
		try {
			// The single-pojo select uses the pojo as the condition with no paging, so no total is
			// set.
			List<BasePojo> dataList = dao.select(pojo);
			fillResultObject(queryRes, dataList, 0, null, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 数据校验查询-多条记录(分页)
	 * 
	 * @param pojo
	 * @param page
	 * @return
	 */
	@Override
	@OperLog(Ignore = true)
	public <K extends BasePojo> QueryRes select(K pojo, PageInation page) {
		QueryRes queryRes = new QueryRes();
		int recCount = 0;
		List<BasePojo> dataList = null;
		try {
			if (page == null) {
				page = getDefaultPageInation();
			}
			// The rows and the total come from separate DAO calls with the same pojo and page.
			dataList = dao.select(pojo, page);
			recCount = dao.selectCount(pojo, page);
			fillResultObject(queryRes, dataList, recCount, page, menuId);
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		}
		return queryRes;
	}

	/**
	 * 设置Bundle上下文
	 * 
	 * @param bundleContext
	 */
	@Override
	public void setBundlContext(BundleContextWrapper bundleContext) {

		// Stores the bundle context used by PojoLoader and by the OSGi header lookups.
		this.bundleContext = bundleContext;
	}

	/**
	 * 设置当前用户
	 * 
	 * @param userCode
	 */
	@Override
	public void setCurrentUser(String userCode) {

		// Stores the user code in currentUser. The auto-audit code in this class takes the
		// operator from the context instead.
		this.currentUser = userCode;
	}

	/**
	 * 菜单ID
	 * 
	 * @param menuId
	 */
	@Override
	public void setMenuId(String menuId) {
		// menuId is used as the function code for header lookup, messages, the auth filter and
		// review flows.
		this.menuId = menuId;
	}

	/**
	 * SafeData对象
	 */
	@Override
	public void setSafeData(SafeData safeData) {
		this.safeData = safeData;
		// safeData is passed on to the DAO only if a DAO is already set. Setting the DAO after
		// this call leaves the DAO without it.
		if (this.dao != null)
			this.dao.setSafeData(safeData);
	}

	/**
	 * 通过服务路由的配置设置类
	 */
	@Override
	public <K extends BasePojo> void setServiceBindingClass(Class<K> bindingClazz) {

		// Sets the class that queryByIds(String[]) and queryByPojoIds load.
		this.serviceBindingClazz = bindingClazz;
	}

	/**
	 * 设置showState对象
	 */
	@Override
	public void setShowState(ShowState showState) {
		// Replaces the shared showState, but the query methods overwrite its show flag on every
		// call.
		this.showState = showState;
	}

	/**
	 * 按ID反审核数据-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.UnAudit)
	public String unAuditById(BasePojo pojo) {
		String retInfo = "";
		try {
			((AuditableParamPojo) pojo).setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			// antiAudit reverses the audit of this one record, and the date stamped just above is
			// written with it. The pojo must be an AuditableParamPojo.
			dao.antiAudit((AuditableParamPojo) pojo);
			// 成功信息
			List<BasePojo> pojoList = new ArrayList<BasePojo>();
			pojoList.add(pojo);
			// The message reports the single pojo's id.
			retInfo = ReturnInfoGenerator.getOperOKStr(MvcConstant._CodeUnCheckOK, MvcConstant._OPER_UNAUDIT, menuId,
					rebuildDataIds(pojoList));
		} catch (Exception ex) {

			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			// 获取错误信息
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeUnCheckErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}
		return retInfo;
	}

	/**
	 * 按ID反审核数据-多条记录
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@CommonDataCheck(checkFuncGroup = CheckFuncGroup.UnAudit)
	public String unAuditById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			int originSize = pojoList.size();
			// Same workflow routing as auditById, but with operation "UCHK", so only processes
			// whose button code is UCHK apply.
			Map<String, Object> resultMap = dealOperationWithCheckProcess(pojoList, "UCHK");
			// Status 500 becomes an exception. The default text is used only when the map has no
			// errorMsg.
			if (resultMap.containsKey("statusCode") && (Integer) resultMap.get("statusCode") == 500) {
				String errorMsg = "\u6570\u636e\u8d70\u590d\u6838\u6d41\u7a0b\u5ba1\u6279\u51fa\u9519";
				if (resultMap.containsKey("errorMsg")) {
					errorMsg = (String) resultMap.get("errorMsg");
				}
				throw new Exception(errorMsg);
			} else if (resultMap.containsKey("statusCode") && (Integer) resultMap.get("statusCode") == 300) {
				return ReturnInfoGenerator.getOperOKStr("INF-300006", MvcConstant._OPER_UNAUDIT, menuId,
						new ArrayList<>());
			} else {
				pojoList = (List<BasePojo>) resultMap.get("remainPojos");
			}
			// postSize counts the pojos left after routing, for the partial-routing check below.
			int postSize = pojoList.size();

			// Flag 0 clears the audit state. This runs whatever the size of the remaining list.
			dao.auditById(pojoList, 0);

			String msgCode = MvcConstant._CodeUnCheckOK;
			// Example: 4 in and 1 left gives INF-300005, showing that three records went into
			// review.
			if (originSize != postSize) {
				msgCode = "INF-300005";
			}
			retInfo = ReturnInfoGenerator.getOperOKStr(msgCode, MvcConstant._OPER_UNAUDIT, menuId,
					rebuildDataIds(pojoList));
		} catch (Exception ex) {
			if (ex instanceof YssRuntimeException)
				throw new ServiceException(ex);
			retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeUnCheckErr, menuId);
			logger.log(ex.getMessage());
			throw new ErrorMessageException(ex, retInfo);
		}
		return retInfo;
	}

	/**
	 * 反驳回
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	public String unRevoke(List<BasePojo> pojoList) {

		// Returns null.
		return null;
	}

	/**
	 * 按ID更新数据-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@DefaultDataCheck(checkType = { CheckType.input, CheckType.dependance })
	public <K extends BasePojo> String update(K pojo) {

		// update(K) calls dao.updateById directly. updateById(K) instead goes through the
		// overridable updateDataById hook.
		String retInfo = "";
		try {
			// 修改日期
			if (pojo instanceof ParamPojo) {
				((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			}
			// 更新不启用检查
			if ((this.safeData != null) && (this.safeData.getN_CHECK() <= 0)) {
				if (pojo instanceof AuditableParamPojo) {
					AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
					// As in insert(K): with review off, the record is saved as already audited by
					// the current user.
					auditPojo.setAuditState(YssConstant.STATE_AUDIT);
					auditPojo.setOperator(ContextFactory.getContext().getUserCode());
					auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				}
			}
			// Any failure is converted below. ORA-00001 is reported as a duplicate-key message for
			// this pojo.
			dao.updateById(pojo);
			// 获取成功信息
			retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), dao, pojo);
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
		return retInfo;
	}

	/**
	 * 按ID更新数据-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	@Override
	@DefaultDataCheck
	public <K extends BasePojo> String updateById(K pojo) {
		// Same stamping as update(K), except that the audit date comes from DateUtil.getCurrent
		// instead of the formatted "yyyyMMdd HH:mm:ss" string.
		String operRes = "";
		try {
			// 修改日期
			if (pojo instanceof ParamPojo) {
				((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			}
			// 修改不启用检查
			if ((this.safeData != null) && (this.safeData.getN_CHECK() <= 0)) {
				if (pojo instanceof AuditableParamPojo) {
					AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
					auditPojo.setAuditState(YssConstant.STATE_AUDIT);
					auditPojo.setOperator(ContextFactory.getContext().getUserCode());
					// This is the only audit stamp in the class that uses DateUtil.getCurrent.
					auditPojo.setAuditDate(DateUtil.getCurrent());
				}
			}
			// updateDataById defaults to dao.updateById, and subclasses can override it to change
			// how the single record is stored.
			updateDataById(pojo);

			// 获取成功信息
			operRes = ReturnInfoGenerator.getUpdateOKStr(menuId);

		} catch (Exception ex) {
			String errorMess = "";
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), dao, pojo);
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
		return operRes;
	}

	/**
	 * 按ID更新数据-多条记录
	 * 
	 * @param pojoList
	 * @return
	 */
	@Override
	@DefaultDataCheck
	public String updateById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {

			// 修改不启用检查
			if ((this.safeData != null) && (this.safeData.getN_CHECK() <= 0) && (pojoList != null)
					&& (pojoList.size() > 0)) {
				// Every pojo in the list is stamped here.
				for (BasePojo pojo : pojoList) {
					// Only pojos that are AuditableParamPojo get the audit stamp; any other pojo
					// passes through unchanged. This list version does not set the modify date.
					if (pojo instanceof AuditableParamPojo) {
						AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
						auditPojo.setAuditState(YssConstant.STATE_AUDIT);
						auditPojo.setOperator(ContextFactory.getContext().getUserCode());
						auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					}
				}
			}
			// The whole list is updated in one DAO call.
			dao.updateById(pojoList);
			retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				// As in insert(List), the duplicate message is built from the first pojo in the
				// list.
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), dao, pojoList.get(0));
			} else if (String.valueOf(ex.getMessage()).contains("Invalid Date Data While oper UpdateById ! ")) {
				errorMess = ReturnInfoGenerator.getDateErrStr();
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}

		return retInfo;
	}

	/**
	 * 拼装字典转换的类型和默认值
	 * @param defaultValue
	 * @param codeList
	 * @return
	 */
	private List<String> buildDictTypeAndDefaultValue(String defaultValue,
                                                      List<String> codeList) {
		// Prefixes each code with the default value. Example: default "D" and codes ["01","02"]
		// give ["D_01","D_02"].
		StringBuffer buf = new StringBuffer();
		List<String> lstKey = new ArrayList<String>();
		try {
			for (String code : codeList) {
				buf.append(defaultValue).append("_").append(code);
				lstKey.add(buf.toString());
				// The buffer is cleared after each key, so the next key starts from empty.
				StringUtil.clearStringBuffer(buf);
			}
		} catch (Exception e) {
			// On failure the error is logged at debug level and the keys built so far are
			// returned.
			logger.debug("\u62fc\u88c5\u88c5\u6362\u5b57\u5178defaultValue=" + defaultValue + "codeList="
					+ codeList.toArray() + "\u5931\u8d25:"
					+ e.getMessage(), e);
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return lstKey;
	}

	/**
	 * 拼装字典转换的类型和转换的key
	 * 
	 * @param dictTypeList
	 * @param codeList
	 * @return
	 */
	private List<String> buildDictTypeAndKey(List<String> dictTypeList,
                                             List<String> codeList) {
		StringBuffer buf = new StringBuffer();
		List<String> lstKey = new ArrayList<String>();
		try {
			// Builds the cross product in type order. Example: types ["A","B"] and codes ["1","2"]
			// give ["A_1","A_2","B_1","B_2"].
			for (String dictType : dictTypeList) {
				for (String code : codeList) {
					buf.append(dictType).append("_").append(code);
					lstKey.add(buf.toString());
					StringUtil.clearStringBuffer(buf);
				}
			}
		} catch (Exception e) {
			logger.debug("\u62fc\u88c5\u88c5\u6362\u5b57\u5178dictTypeList="
					+ dictTypeList.toArray() + "codeList="
					+ codeList.toArray() + "\u5931\u8d25:"
					+ e.getMessage(), e);
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return lstKey;
	}

	/**
	 * List<BasePojo>转list<Map<String, Object>>
	 * @param dataList
	 * @return
	 */
	private List<Map<String, Object>> dataList2MapList(List<BasePojo> dataList) {
		List<Map<String, Object>> beanMapList = new ArrayList<Map<String, Object>>();
		for (BasePojo dataPojo : dataList) {
			// Each pojo is serialised to JSON and read back as a map, so its property names become
			// keys.
			Map<String, Object> jsonMap = JsonUtil.toMap(
					JsonUtil.toString(dataPojo), String.class, Object.class);
			Map<String, Object> result = new HashMap<String, Object>();
			for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
				// Keys are upper-cased so header keys can be looked up the same way, e.g.
				// "auditState" becomes "AUDITSTATE". Two properties that differ only in case end
				// up as one entry.
				result.put(entry.getKey().toUpperCase(), entry.getValue());
			}
			beanMapList.add(result);
		}
		return beanMapList;
	}

	/**
	 * 获取当前调用业务类的方法上下文信息对象
	 * 
	 * @param stes
	 * @return
	 */
	private StackTraceElement getCurrentStackTraceElement(
			StackTraceElement[] stes) throws ClassNotFoundException {

		StackTraceElement ste = null;
		// 遍历上下文信息，寻找第一个在业务类之下的方法以及类名
		for (StackTraceElement stElm : stes) {
			String className = stElm.getClassName();
			Class<?> implClass = Class.forName(className);
			if (ServiceBus.class.isAssignableFrom(implClass)) {
				ste = stElm;
				break;
			}
		}
		return ste;
	}

	/**
	 * 获取字典拼装key的默认值
	 * @param listHeadInfo
	 * @param dictType
	 * @return
	 */
	private String getDictTypeDefaultValue(List<HeadKey> listHeadInfo,
                                           String dictType) {
		// Finds the header whose key equals dictType, ignoring case, and returns its default
		// dictionary type value. Returns null when no header matches.
		for (HeadKey headKey : listHeadInfo) {
			if (dictType.equalsIgnoreCase(headKey.getKey())) {
				return headKey.getDefaultDictTypeValue();
			}
		}
		return null;
	}

	/**
	 * 兼容两种写法
	 * 
	 * @param dataList
	 * @param showConvertElement
	 * @param headKey
	 * @param dictType
	 * @param dictTypeDefaultValue
	 * @return
	 */
	private HashMap<String, String> getFilterConvertElement(
			List<BasePojo> dataList, HashMap<String, String> showConvertElement,
			String headKey, String dictType, String dictTypeDefaultValue) {
		// 1 获取转换字典的key
		if (StringUtil.IsNullOrEmpty(headKey))
			return showConvertElement;
		HashMap<String, String> reShowConvertElement = new HashMap<String, String>();
		// A one-row list whose pojo has an empty id is treated the same way isPassPubMethod treats
		// it, and the map is returned unfiltered.
		if ((dataList.size() == 1) && (StringUtil.IsNullOrEmpty(dataList.get(0).getId()))) {
			return showConvertElement;
		}
		for (BasePojo dataPojo : dataList) {
			String existKey = "";
			Map<String, Object> jsonMap = JsonUtil.toMap(
					JsonUtil.toString(dataPojo), String.class, Object.class);
			Map<String, Object> result = new HashMap<String, Object>();
			for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
				result.put(entry.getKey().toUpperCase(), entry.getValue());
			}
			// Column names are mapped to pojo property names, e.g. C_UPDATE_BY to MODIFIER.
			// Calling this again on the result is harmless, because the mapped names are returned
			// unchanged.
			headKey = this.replaceHeadKey(headKey);
			if (result.get(headKey.toUpperCase()) != null) {
				existKey = result.get(headKey.toUpperCase()).toString();
				if (!StringUtil.IsNullOrEmpty(existKey)) {
					// 2拼装key
					// 有类型时
					if (!"".equalsIgnoreCase(dictType)) {
						// Example: the header field holds "01" and the dict-type field holds "A",
						// so the key is "A_01". If the dict-type field is absent, "D_01" is used
						// when the default is "D"; with an empty default the key stays "01".
						if (result.get(dictType.toUpperCase()) != null) {
							existKey = result.get(dictType.toUpperCase()) + "_"
									+ existKey;
						} else if (!"".equalsIgnoreCase(dictTypeDefaultValue)) {
							existKey = dictTypeDefaultValue + "_" + existKey;
						}
						// With a dictionary type, only keys that have a non-empty translation are
						// kept.
						if (!StringUtil.IsNullOrEmpty(showConvertElement
								.get(existKey)))
							reShowConvertElement.put(existKey,
									showConvertElement.get(existKey));
					} else {
						// Without a dictionary type, a value with no translation maps to itself,
						// so the raw value is shown.
						if (!StringUtil.IsNullOrEmpty(showConvertElement
								.get(existKey)))
							reShowConvertElement.put(existKey,
									showConvertElement.get(existKey));
						else
							reShowConvertElement.put(existKey, existKey);
					}
				}
			}
		}
		return reShowConvertElement;
	}

	/**
	 * 兼容两种写法
	 * 
	 * @param dataMapList
	 * @param showConvertElement
	 * @param headKey
	 * @param dictType
	 * @param dictTypeDefaultValue
	 * @param isPassPubMethod
	 * @return
	 */
	private HashMap<String, String> getFilterConvertElement(
			List<Map<String, Object>> dataMapList,
			HashMap<String, String> showConvertElement, String headKey,
			String dictType, String dictTypeDefaultValue,
			boolean isPassPubMethod) {
		// 1 获取转换字典的key
		if (StringUtil.IsNullOrEmpty(headKey))
			return showConvertElement;
		HashMap<String, String> reShowConvertElement = new HashMap<String, String>();
		// Rows from custom queries are not filtered, and the full map is returned as given.
		if (!isPassPubMethod) {
			return showConvertElement;
		}
		// Same key-building rules as the pojo overload, but it reads the upper-cased maps already
		// built by dataList2MapList, so rows are not serialised again for each header.
		for (Map<String, Object> dataMap : dataMapList) {
			String existKey = "";
			headKey = this.replaceHeadKey(headKey);
			if (dataMap.get(headKey.toUpperCase()) != null) {
				existKey = dataMap.get(headKey.toUpperCase()).toString();
				if (!StringUtil.IsNullOrEmpty(existKey)) {
					// 2拼装key
					// 有类型时
					if (!"".equalsIgnoreCase(dictType)) {
						if (dataMap.get(dictType.toUpperCase()) != null) {
							existKey = dataMap.get(dictType.toUpperCase())
									+ "_" + existKey;
						} else if (!"".equalsIgnoreCase(dictTypeDefaultValue)) {
							existKey = dictTypeDefaultValue + "_" + existKey;
						}
						if (!StringUtil.IsNullOrEmpty(showConvertElement
								.get(existKey)))
							reShowConvertElement.put(existKey,
									showConvertElement.get(existKey));
					} else {
						if (!StringUtil.IsNullOrEmpty(showConvertElement
								.get(existKey)))
							reShowConvertElement.put(existKey,
									showConvertElement.get(existKey));
						else
							reShowConvertElement.put(existKey, existKey);
					}
				}
			}
		}
		return reShowConvertElement;
	}

	/**
	 * 根据多个LABEL的key只取对应的值
	 * @param showConvertElement
	 * @param lstKey
	 * @return
	 */
	private HashMap<String, String> getFilterLstKey(
			HashMap<String, String> showConvertElement, List<String> lstKey) {
		HashMap<String, String> reShowConvertElement = new HashMap<String, String>();
		for (String keyList : lstKey) {
			// One entry can hold several keys joined by '|'. Example: "01|02" is looked up as "01"
			// and "02".
			String[] keyArr = keyList.split("\\|");
			for (String key : keyArr) {
				// 1拼装key
				if (!StringUtil.IsNullOrEmpty(showConvertElement.get(key))
						&& !reShowConvertElement.containsKey(key)) {
					// Only keys with a non-empty translation are kept, and the first one seen
					// wins.
					reShowConvertElement.put(key, showConvertElement.get(key));
				} else if ((key != null)
						&& (key.toString().equalsIgnoreCase(" "))// 空格key原样保留
						&& (!reShowConvertElement.containsKey(" "))) {
					// A key of a single space has no translation and is kept as itself, once.
					reShowConvertElement.put(" ", " ");
				}
			}
		}
		return reShowConvertElement;
	}

	/**
	 * 组装参数的类型和值
	 * @param args
	 * @return
	 */
	private List<HashMap<String, String>> getParasAssemble(Object[] args) {
		List<HashMap<String, String>> argAssemble = new ArrayList<HashMap<String, String>>();
		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				HashMap<String, String> paraMap = new HashMap<String, String>();
				// Each argument is recorded by runtime class name and toString. A null element
				// throws a NullPointerException, and an empty array gives an empty list.
				paraMap.put("paraType", args[i].getClass().getName());
				paraMap.put("paraValue", args[i].toString());
				argAssemble.add(paraMap);
			}
			return argAssemble;
		} else
			return argAssemble;
	}

	/**
	 * 判断是否通过公共方法带过来的,过滤掉自己定制的,不进行转换
	 * @param dataList
	 * @return
	 */
	private boolean isPassPubMethod(List<BasePojo> dataList) {
		// A single row with an empty id marks a custom result, which is left unconverted. An empty
		// list counts as a normal result and returns true.
		if ((dataList.size() == 1)
				&& (StringUtil.IsNullOrEmpty(dataList.get(0).getId()))) {
			return false;
		}
		return true;
	}

	/**
	 * 判断服务是否注册到当前服务器
	 * 
	 * @param serviceId
	 * @return
	 */
	private boolean isServiceEnable(String serviceId) {
		ServiceMap serviceMap = null;
		boolean isOSGI = YssContextFactory.getInstance().getOSGI();
		// The lookup order is the same in both modes: new map, full map, short-name map, then the
		// part after the last dot. Only the context object differs.
		if (isOSGI) {
			YssContextFactory context = YssContextFactory.getInstance();
			// serviceid获取的serviceMap
			serviceMap = context.getNewServiceMap(serviceId);
			if (serviceMap == null) {
				serviceMap = context.getFullServiceMap(serviceId);
			}

			// 如果没有的话,用简写的serviceMap兼容以前的
			if (serviceMap == null) {
				serviceMap = context.getServiceMap(serviceId);
			}

			// 如果没有的话,通过serviceid截取的不带包的serviceid获取的serviceMap
			if ((serviceMap == null) && (serviceId.contains("."))) {
				// Example: "a.b.KeySvc" is looked up last as "KeySvc".
				String simpleId = serviceId.substring(serviceId
						.lastIndexOf(".") + 1);
				serviceMap = context.getServiceMap(simpleId);
			}

		} else {
			AppContext context = AppContext.getInstance();
			// serviceid获取的serviceMap
			serviceMap = context.getNewServiceMap(serviceId);
			if (serviceMap == null) {
				serviceMap = context.getFullServiceMap(serviceId);
			}

			// 如果没有的话,用简写的serviceMap兼容以前的
			if (serviceMap == null) {
				serviceMap = context.getServiceMap(serviceId);
			}

			// 如果没有的话,通过serviceid截取的不带包的serviceid获取的serviceMap
			if ((serviceMap == null) && (serviceId.contains("."))) {
				String simpleId = serviceId.substring(serviceId
						.lastIndexOf(".") + 1);
				serviceMap = context.getServiceMap(simpleId);
			}
		}
		// The service counts as enabled if any one of the lookups found a ServiceMap.
		if (serviceMap != null) {
			return true;
		}
		return false;
	}

	/**
	 * 重新组装pojo的ids
	 * 
	 * @param pojoList
	 * @return
	 */
	private List<String> rebuildDataIds(List<BasePojo> pojoList) {
		// The ids keep list order, and null ids are included as they are.
		List<String> list = new ArrayList<String>();
		for (BasePojo pojo : pojoList) {
			list.add(pojo.getId());
		}
		return list;
	}

	/**
	 * 将表头字段名映射为pojo的属性名
	 * @param oldHeadKey
	 * @return
	 */
	private String replaceHeadKey(String oldHeadKey) {
		// The five audit and update column names map to the matching pojo properties, so row
		// values can be found by header key. Any other key is returned unchanged.
		if (oldHeadKey.toUpperCase().equalsIgnoreCase("C_UPDATE_BY")) {
			return "MODIFIER";
		}
		if (oldHeadKey.toUpperCase().equalsIgnoreCase("C_UPDATE_TIME")) {
			return "MODIFYDATE";
		}
		if (oldHeadKey.toUpperCase().equalsIgnoreCase("C_CHECK_BY")) {
			return "OPERATOR";
		}
		if (oldHeadKey.toUpperCase().equalsIgnoreCase("C_CHECK_TIME")) {
			return "AUDITDATE";
		}
		if (oldHeadKey.toUpperCase().equalsIgnoreCase("N_CHECK_STATE")) {
			return "AUDITSTATE";
		}
		return oldHeadKey;
	}

	/**
	 * 填充返回的QueryRes对象相关数据
	 * 
	 * @param queryRes
	 * @param dataList
	 * @param countAll
	 * @param page
	 * @param menuId
	 */
	protected void fillResultObject(QueryRes queryRes,
                                    List<BasePojo> dataList, int countAll, PageInation page, String menuId)
			throws Exception {
		ListHeadDtl listHeadInfo = null;
		boolean isOSGI = YssContextFactory.getInstance().getOSGI();
		// Headers come from the per-application context in OSGi mode and from AppContext
		// otherwise. A menu without headers throws a NullPointerException at getHeadKeyList, and
		// the callers wrap it in ServiceException.
		if (isOSGI) {
			Context context = YssContextFactory.getInstance().getAppContext(bundleContext.getAppCode());
			listHeadInfo = context.getListHeadMap(menuId);
		} else {
			listHeadInfo = AppContext.getInstance().getListHeadMap(menuId);
		}
		List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();

		queryRes.setDataList(dataList);
		queryRes.setHeadKeyList(headKeyList);
		// A null page is replaced by a new PageInation with no total. A given page is changed in
		// place with countAll as its total.
		if (page == null) {
			page = new PageInation();
		} else {
			page.setTotalNum(countAll);
		}
		queryRes.setPage(page);
		// This must run after the data list and header keys are set on queryRes, because
		// setShowConvertAssemble reads both back from it.
		this.setShowConvertAssemble(queryRes);

		queryRes.setOperRes("Success");
		queryRes.setMenuId(menuId);
	}

	/**
	 * 获取AppCode
	 * 
	 * @return
	 */
	protected String getAppCode() {

		return bundleContext.getAppCode();
	}

	/**
	 * 获取组织权限过滤对象
	 * 
	 * @param funCode
	 * @return
	 */
	protected AuthOrgFilter getAuthOrgFilter(String funCode) {
		String authOrgCode = YssUtil.getSessionAuthOrgCode();
		// N_AUTHORG stays 0 when safeData is null, and every caller then skips adding the filter.
		int N_AUTHORG = 0;
		if (this.safeData != null) {
			N_AUTHORG = this.safeData.getN_AUTHORG();
		}
		AuthOrgFilter filter = new AuthOrgFilter();
		filter.setAuthOrgCode(authOrgCode);
		filter.setFunCode(funCode);
		filter.setN_AUTHORG(N_AUTHORG);
		return filter;
	}

	/**
	 * 获取默认PageInation对象
	 * 
	 * @return
	 */
	@OperLog(Ignore = true)
	protected PageInation getDefaultPageInation() {
		PageInation page = new PageInation();
		// Default paging: first page, 5 rows, paging on.
		page.setCurrPage(1);
		page.setPageSize(5);
		page.setUsePage(true);
		return page;
	}

	/**
	 * 删除
	 * 
	 * @param retInfo
	 * @return
	 */
	protected String getDelInfo(String retInfo) {
		// 获取删除成功信息
		if (retInfo.equalsIgnoreCase("Success")) {
			// "Success" means the recycle copy was saved, and "Fault" means the delete worked but
			// the copy failed. Any other value gets the plain delete message.
			retInfo = ReturnInfoGenerator.getDeleteOKSaveOkStr(menuId);
		} else if (retInfo.equalsIgnoreCase("Fault")) {
			retInfo = ReturnInfoGenerator.getDeleteOKSaveFailStr(menuId);
		} else {
			retInfo = ReturnInfoGenerator.getDeleteOKStr(menuId);
		}
		return retInfo;
	}

	/**
	 * Builds a transfer object naming the IServiceBus interface and method of the first ServiceBus
	 * frame in the stack, plus the argument types and values. The last matching interface wins. If
	 * there is no such frame or interface, the returned object is empty.
	 */
	protected TransferStruct getPostServerTransObj(
			StackTraceElement[] stes, Object[] args)
			throws ClassNotFoundException {
		TransferStruct transObj = new TransferStruct();
		Class<?> interfaceCls = null;
		StackTraceElement ste = getCurrentStackTraceElement(stes);
		if (ste != null) {
			String methodName = ste.getMethodName();
			String className = ste.getClassName();
			Class<?> serviceClass = Class.forName(className);
			for (Class<?> svcInterfaceCls : serviceClass.getInterfaces()) {
				if (IServiceBus.class.isAssignableFrom(svcInterfaceCls)) {
					interfaceCls = svcInterfaceCls;
				}
			}
			if (interfaceCls != null) {
				transObj.setMethodName(methodName);
				transObj.setClassName(interfaceCls.getSimpleName());
				transObj.setParaAssemble(getParasAssemble(args));
			}
		}
		return transObj;
	}

	/**
	 * 数据添加接口-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	protected <K extends BasePojo> String insertData(K pojo) {
		// Default single insert, returning the new record's id. insert(K) calls it so subclasses
		// can override the storage step.
		return dao.insert(pojo);
	}

	/**
	 * 查询数据-不分页
	 * 
	 * @param paraMap
	 * @param clazz
	 * @return
	 */
	@OperLog(Ignore = true)
	protected List<BasePojo> query(HashMap<String, Object> paraMap, Class<?> clazz) {
		// showState is created lazily. Its show flag is worked out again on every call and pushed
		// to the DAO before the query, because the DAO keeps the last state it was given.
		if (this.showState == null) {
			this.showState = new ShowState();
		}
		Boolean isShow = false;
		if (YssContextFactory.getInstance().getOSGI()) {
			String showValue = YssContextFactory.getInstance().getShowStateByKey(this.getMenuId());
			isShow = ((showValue != null) && (showValue.equalsIgnoreCase("true")));
		}
		this.showState.setShow(isShow);
		dao.setShowState(showState);
		return dao.queryByCondition(paraMap, clazz);
	}

	/**
	 * 高级查询
	 */
	@OperLog(Ignore = true)
	protected List<BasePojo> query(HashMap<String, Object> paraMap, Class<?> clazz, List<AdvanceSearchPojo> advFilterList) {
		// Advanced search goes straight to the DAO without refreshing showState.
		return dao.queryByCondition(paraMap, clazz, advFilterList);
	}

	/**
	 * 查询数据-分页
	 * 
	 * @param paraMap
	 * @param page
	 * @param clazz
	 * @return
	 */
	@OperLog(Ignore = true)
	protected List<BasePojo> query(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		if (this.showState == null) {
			this.showState = new ShowState();
		}
		Boolean isShow = false;
		if (YssContextFactory.getInstance().getOSGI()) {
			String showValue = YssContextFactory.getInstance().getShowStateByKey(this.getMenuId());
			isShow = ((showValue != null) && (showValue.equalsIgnoreCase("true")));
		}
		this.showState.setShow(isShow);
		dao.setShowState(showState);
		return dao.queryByConditionPage(paraMap, page, clazz);
	}

	/**
	 * 带高级查询的分页查询
	 */
	@OperLog(Ignore = true)
	protected List<BasePojo> query(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz,
			List<AdvanceSearchPojo> advFilterList) {
		// Paged advanced search, likewise without refreshing showState.
		return dao.queryByConditionPage(paraMap, page, clazz, advFilterList);
	}

	/**
	 * 查询数据条数
	 * 
	 * @param paraMap
	 * @return
	 */
	@OperLog(Ignore = true)
	protected int queryCount(HashMap<String, Object> paraMap) {

		// Same show-state refresh as the non-paged query, then the condition count.
		if (this.showState == null) {
			this.showState = new ShowState();
		}
		Boolean isShow = false;
		if (YssContextFactory.getInstance().getOSGI()) {
			String showValue = YssContextFactory.getInstance().getShowStateByKey(this.getMenuId());
			isShow = ((showValue != null) && (showValue.equalsIgnoreCase("true")));
		}
		this.showState.setShow(isShow);
		dao.setShowState(showState);
		return dao.queryByConditionCount(paraMap);
	}

	/**
	 * 查询回收站数据-分页
	 * 
	 * @param paraMap
	 * @param page
	 * @param clazz
	 * @return
	 */
	@OperLog(Ignore = true)
	protected List<BasePojo> queryRecycle(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		// Recycle queries read the DAO's recycle-bin data without touching showState.
		return dao.queryByConditionRecyclePage(paraMap, page, clazz);
	}

	/**
	 * 查询回收站数据条数
	 * 
	 * @param paraMap
	 * @return
	 */
	@OperLog(Ignore = true)
	protected int queryRecycleCount(HashMap<String, Object> paraMap) {
		// Count of recycle-bin rows for the same conditions, used as the page total by
		// queryByConditionRecycle.
		return dao.queryByConditionRecycleCount(paraMap);
	}

	/**
	 * 拼装字典转换信息，设置到QueryRes对象中
	 * 
	 * @param queryRes
	 * @throws Exception
	 */
	protected void setShowConvertAssemble(QueryRes queryRes) throws Exception {
		// 原表头对象，新对象，用于挑选使用
		List<BasePojo> dataList = new ArrayList<BasePojo>();
		List<HeadKey> listHeadInfo = new ArrayList<HeadKey>();
		HashMap<String, HashMap<String, String>> showConvertAssemble = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> showConvertElement = new HashMap<String, String>();
		String dataId = "";
		String dictType = "";
		String dictTypeDefaultValue = "";
		// 1.1 POJO中表头key的list
		HashMap<String, List<String>> lstMapKey = null;
		List<String> lstKey = null;
		// 1.1 把处理过的添加进来,防止重复调用
		List<String> listAll = new ArrayList<String>();

		List<Map<String, Object>> beanMapList = new ArrayList<Map<String, Object>>();

		boolean isOSGI = YssContextFactory.getInstance().getOSGI();
		try {
			// 1从业务实体中获取表头key集合
			lstMapKey = dao.getPojoListMapKey();

			// 2拼装SHOW对象(数据从转换服务中拿取)
			if (queryRes != null) {
				// With a null queryRes the data list stays empty, nothing is built, and no map is
				// set.
				dataList = queryRes.getDataList();

			}

			// With no rows, the loop is skipped and an empty conversion map is set.
			if (dataList.size() > 0) {
				listHeadInfo = queryRes.getHeadKeyList();

				// 为了表头有多个写法
				for (HeadKey headKey : listHeadInfo) {
					// Each header may name a conversion service (serviceId) and a dictionary-type
					// field, and together they decide the keys to translate.
					lstKey = new ArrayList<String>();
					dataId = headKey.getServiceId();
					if (dataId == null) {
						dataId = "";
					}
					// 类型
					dictType = headKey.getDictType();
					if (dictType == null) {
						dictType = "";
					}
					// 如果有字典转换,查询出对应的值,拼装key
					if (!"".equalsIgnoreCase(dictType)) {
						// 获取默认值
						dictTypeDefaultValue = this.getDictTypeDefaultValue(
								listHeadInfo, dictType);
						// dictTypeDefaultValue is reset only for headers that have a dictionary
						// type. Its value is read only on those paths, so a stale value from an
						// earlier header is never used.
						if (dictTypeDefaultValue == null) {
							dictTypeDefaultValue = "";
						}
					}
					// 直接拼装key集合
					if (lstMapKey != null
							&& lstMapKey.containsKey(headKey.getKey())) {
						// 有额外类型的
						if (!"".equalsIgnoreCase(dictType)) {
							// 如果返回的字段包含类型,加入新集合,拼装字典字段的类型+key
							if (lstMapKey.containsKey(dictType)) {
								// The default value is appended to the DAO-supplied type list, so
								// the cross product below also yields the default-prefixed keys.
								if (!"".equalsIgnoreCase(dictTypeDefaultValue)) {
									lstMapKey.get(dictType).add(
											dictTypeDefaultValue);// 默认值也加进去
								}
								// Example: types ["A"] plus default "D", and codes ["01","02"],
								// give "A_01", "A_02", "D_01", "D_02".
								lstKey = this.buildDictTypeAndKey(
										lstMapKey.get(dictType),
										lstMapKey.get(headKey.getKey()));
							} else if (!"".equalsIgnoreCase(dictTypeDefaultValue)) {
								// When the rows carry no type field, only default-prefixed keys
								// are built, e.g. "D_01".
								lstKey = this.buildDictTypeAndDefaultValue(
										dictTypeDefaultValue,
										lstMapKey.get(headKey.getKey()));
							}
						} else {
							// 没额外类型的,直接只拼装key集合
							lstKey = lstMapKey.get(headKey.getKey());
						}
					} else {
						// 防止空值
						lstKey = new ArrayList<String>();
					}
					// Headers without a conversion service add nothing to the result.
					if (!"".equalsIgnoreCase(dataId)) {
						// 先从缓存读取转换字典
						showConvertElement = CacheManager.getInstance()
								.getConvertMapBySvcId(dataId, lstKey);
						// The cache is checked first, and null means a miss. On a miss the service
						// is called only if isServiceEnable finds it registered.
						if (showConvertElement == null) {
							// 检测字典服务是否存在
							boolean isServiceEnable = this.isServiceEnable(dataId);
							if (isServiceEnable) {
								try {
									IKeyConvertDataService convertSvc = null;
									// In OSGi mode the service comes from the service factory by
									// id; otherwise an HTTP client proxy is created for the same
									// id.
									if (isOSGI) {
										convertSvc = YssServiceFactory.getInstance()
												.createServiceByServiceId(
														IKeyConvertDataService.class,
														dataId);
									} else {
										convertSvc = (IKeyConvertDataService) HttpServiceFactory
												.getInstance().createService(dataId);
									}
									// Keys are requested only when some were built. A null or
									// empty answer falls back to the service's full map.
									if (lstKey.size() > 0) {
										showConvertElement = convertSvc.getKeyConvertMap(lstKey);
									}
									// 传空的改为查询唯一字段对应的值
									if ((showConvertElement == null)
											|| (showConvertElement.size() == 0)) {
										showConvertElement = convertSvc
												.getKeyConvertMap();
									}
									listAll.add(dataId);
								} catch (Exception e) {
									// A failing conversion service is logged and skipped, and this
									// header then gets an empty map.
									logger.debug("\u83b7\u53d6\u88c5\u6362\u5b57\u5178" + dataId + "\u5931\u8d25:"
											+ e.getMessage(), e);
								}
							}
						}
						// 2过滤掉不存在的key,防止前台显示0
						if (showConvertElement == null) {
							// An empty map keeps the filtering below from meeting null.
							showConvertElement = new HashMap<String, String>();
						}
						// With no prepared keys, the keys are built from the row values instead.
						// The row maps are built once and reused for later headers.
						if (lstKey.size() == 0) {
							// 取得现在pojo中存在的唯一字段进行转换
							if (beanMapList.isEmpty()) {
								beanMapList = this.dataList2MapList(dataList);
							}
							showConvertElement = this.getFilterConvertElement(
									beanMapList, showConvertElement,
									headKey.getKey(), dictType, dictTypeDefaultValue,
									this.isPassPubMethod(dataList));
						} else {
							// 过滤唯一字段key
							showConvertElement = this.getFilterLstKey(
									showConvertElement, lstKey);
						}
						// Several headers can share one service id, and their filtered maps are
						// merged under that id.
						if (showConvertAssemble.containsKey(dataId)) {
							showConvertAssemble.get(dataId)
									.putAll(showConvertElement);
							continue;
						}
						showConvertAssemble.put(dataId, showConvertElement);
					}
				}
			}
			if (queryRes != null) {
				queryRes.setShowConvertAssemble(showConvertAssemble);
			}

		} catch (Exception ex) {
			// YssRuntimeException is rethrown as is; any other exception is logged and wrapped in
			// ServiceException.
			if (ex instanceof YssRuntimeException)
				throw (ex);
			logger.log(ex.getMessage());
			throw new ServiceException(ex);
		} finally {
			// The DAO's key lists and map are emptied after every call, whether it succeeds or
			// throws. Each call reads them afresh from getPojoListMapKey.
			if (lstMapKey != null) {
				for (Map.Entry<String, List<String>> list : lstMapKey.entrySet()) {
					list.getValue().clear();
				}
				lstMapKey.clear();
			}
			lstMapKey = null;
		}
	}

	/**
	 * 更新数据接口-单条记录
	 * 
	 * @param pojo
	 * @return
	 */
	protected <K extends BasePojo> void updateDataById(K pojo) {
		// Default single-record update, called by updateById(K); subclasses can override it.
		dao.updateById(pojo);
	}

	/**
	 * Returns null.
	 */
	@Override
	public String prope(List<BasePojo> pojoList) {
		return null;
	}

	/**
	 * Returns null.
	 */
	@Override
	public String unPrope(List<BasePojo> pojoList) {
		return null;
	}

	/**
	 * 处理掉参数pojoList中流程中正在进行的复核流程数据
	 * 
	 * @param pojoList
	 * @return remainPojos
	 */
	@Override
	public Map<String, Object> dealOperationWithCheckProcess(
			List<BasePojo> pojoList, String operation) {

		// resultMap always gets a statusCode: 300 on a running flow, 500 on any exception, 200
		// otherwise.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			ICheckProcessManageService ckProcMgrService = YssServiceFactory
					.getInstance().createService(ICheckProcessManageService.class);


			// The menu id serves as the function code for every workflow lookup below.
			String funCode = this.menuId;

			// These are the ids of records that already have a running flow for this function and
			// operation.
			List<String> runningPojoIds = ckProcMgrService
					.listRunningAuditByFlowRecords(funCode, operation);

			// 2 判断pojoList中是否有在执行的流程，如果有则直接返回
			List<BasePojo> runningPojo = new ArrayList<BasePojo>();
			for (BasePojo pojo : pojoList) {
				if (runningPojoIds.contains(pojo.getId())) {
					runningPojo.add(pojo);
				}
			}

			// One overlap is enough to return 300 with the list untouched, and the caller then
			// processes nothing.
			if ((runningPojo != null) && (runningPojo.size() > 0)) {
				resultMap.put("statusCode", 300);
				resultMap.put("remainPojos", pojoList);
				return resultMap;
			}

			// The flow sponsor is the logged-in user, identified by user code and post codes.
			LoggingInfo loggingInfo = ContextFactory.getContext().getLogInfo();
			String currentUserCode = loggingInfo.getLoggingUserCode();
			String currentUserPostCodes = loggingInfo.getLoggingPostCode();

			// 4. 根据funCode和当前用户获取所有复核流程
			List<CheckProcessInfo> procinfoList = ckProcMgrService
					.listProcessByFunCode(funCode, currentUserCode,
							currentUserPostCodes);

			// 过滤掉不是操作按钮的数据
			if ((procinfoList != null) && !procinfoList.isEmpty()) {
				List<CheckProcessInfo> operationProcList = new ArrayList<CheckProcessInfo>();
				for (CheckProcessInfo ckp : procinfoList) {
					// Only processes whose button code equals the operation, ignoring case, are
					// kept, e.g. "CHK" for audit and "UCHK" for unaudit.
					if (ckp.getC_Btn_Code().equalsIgnoreCase(operation)) {
						operationProcList.add(ckp);
					}
				}
				procinfoList = operationProcList;
			}

			// No matching process means no routing. The list returns unchanged with status 200 and
			// is handled directly.
			if ((procinfoList == null) || procinfoList.isEmpty()) {
				// 无需设置resultMap，会按正常数据处理
			} else {
				// 转map 业务类型（procinfoList中可以有多个业务类型） 按钮(具体复核操作按钮) Key为funCode_bizType_btnCode
				Map<String, CheckProcessInfo> map = new HashMap<String, CheckProcessInfo>();
				for (CheckProcessInfo ckp : procinfoList) {
					String cFunCode = ckp.getC_Fun_Code();
					String cBizType = ckp.getC_Biz_Type();
					if (StringUtil.IsNullOrEmptyT(cBizType)) {
						cBizType = "";
					}
					// One process can cover several business types joined by '|'. Example: fun
					// code "F", types "T1|T2" and operation "CHK" give keys "F_T1_CHK" and
					// "F_T2_CHK"; a null or empty type gives "F__CHK". For the same key, the first
					// process wins.
					String[] bizTypeList = cBizType.split("\\|");
					for (String bizType : bizTypeList) {
						String key = this
								.buildKey(cFunCode, bizType, operation);
						if (!map.containsKey(key)) {
							map.put(key, ckp);
						}

					}
				}

				List<BasePojo> filterdPojoList = new ArrayList<BasePojo>();
				List<BasePojo> filterdPojoListNoBizType = new ArrayList<BasePojo>();
				// 5. 从pojoList中取出符合条件的pojo（业务类型）
				Iterator<BasePojo> it = pojoList.iterator();
				// First pass: a pojo whose own business type has a process is moved out of the
				// caller's list through it.remove.
				while (it.hasNext()) {
					BasePojo pojo = it.next();
					String key = this.buildKey(funCode,
							(StringUtil.IsNullOrEmptyT(pojo.specBizType()) ? ""
									: pojo.specBizType()), operation);
					if (map.containsKey(key)) {
						filterdPojoList.add(pojo);
						it.remove();
					}
				}

				// Second pass: if a process with no business type exists ("F__CHK"), it takes
				// every pojo still left, so the list ends up empty.
				it = pojoList.iterator();
				while (it.hasNext()) {
					BasePojo pojo = it.next();
					String key = this.buildKey(funCode, "", operation);
					if (map.containsKey(key)) {
						filterdPojoListNoBizType.add(pojo);
						it.remove();
					}
				}

				if ((filterdPojoList.size() > 0)
						|| (filterdPojoListNoBizType.size() > 0)) {
					// The ids are grouped by process key, so each flow receives only its own
					// records.
					Map<String, List<String>> idsByKey = new HashMap<String, List<String>>();
					for (BasePojo pojo : filterdPojoList) {
						String key = this.buildKey(funCode,
								(StringUtil.IsNullOrEmptyT(pojo.specBizType()) ? ""
										: pojo.specBizType()), operation);
						if (!idsByKey.containsKey(key)) {
							List<String> idList = new ArrayList<String>();
							idsByKey.put(key, idList);
						}
						idsByKey.get(key).add(pojo.getId());
					}

					for (BasePojo pojo : filterdPojoListNoBizType) {
						String key = this.buildKey(funCode, "", operation);
						if (!idsByKey.containsKey(key)) {
							List<String> idList = new ArrayList<String>();
							idsByKey.put(key, idList);
						}
						idsByKey.get(key).add(pojo.getId());
					}

					// The ids are joined with commas, e.g. ["7","9"] becomes "7,9".
					// doOperationAfterCheckProcess splits this same format.
					for (String key : idsByKey.keySet()) {
						CheckProcessInfo cp = map.get(key);
						List<String> ids = idsByKey.get(key);
						// 每个流程只带上自己的数据id
						boolean isFirst = true;
						StringBuilder sb = new StringBuilder();
						for (String id : ids) {
							if (isFirst) {
								isFirst = false;
							} else {
								sb.append(",");
							}
							sb.append(id);
						}

						// 6. 启动复核流程
						String bizIds = sb.toString();
						Map<String, String> param = new HashMap<String, String>();
						param.put("businessKeys", bizIds);
						param.put("c_Biz_Type", cp.getC_Biz_Type());
						param.put("c_Biz_Type_Name", cp.getC_Biz_Type_Name());
						param.put("btnCode", cp.getC_Btn_Code());
						param.put("btnName", cp.getC_Btn_Name());
						param.put("businessKeys", bizIds);
						param.put("sponsor", currentUserCode);
						param.put("sponsorPost", currentUserPostCodes);
						param.put("processCode", cp.getC_Process_Code());
						param.put("funCode", funCode);
						// The implementing class name and the operation go into the flow
						// parameters along with the ids.
						param.put("serviceImplClassName", this.getClass()
								.getName());
						param.put("operation", operation); // 该操作是什么操作
						// One review flow is started for each process key.
						ckProcMgrService.doStartCheckProcess(param);
					}
				}
			}
		} catch (Exception e) {
			// On failure the map holds only 500 and the message. Pojos already moved out of the
			// caller's list, and flows already started, stay as they are.
			resultMap.put("statusCode", 500);
			resultMap.put("errorMsg",
					"\u542f\u7528\u590d\u6838\u6d41\u7a0b\u5ba1\u6279\u6570\u636e\u51fa\u9519\uff1a" + e.getMessage());
			return resultMap;
		}

		// remainPojos is the caller's own list object, now without the pojos handed to flows.
		resultMap.put("statusCode", 200);
		resultMap.put("remainPojos", pojoList);
		return resultMap;
	}

	/**
	 * Example: ("F", "", "CHK") gives "F__CHK", which is the key for processes with no business
	 * type.
	 */
	private String buildKey(String funCode, String bizType, String operation) {
		return funCode + "_" + bizType + "_" + operation;
	}

	/**
	 * Takes the comma-joined ids of a finished flow. "CHK" sets audit flag 1 and "UCHK" sets flag
	 * 0, while any other operation changes nothing; "success" is returned in every case.
	 */
	@Override
	public String doOperationAfterCheckProcess(String ids, String operation) {
		// 这里依赖于操作，不一致则做不同处理

		// CHK时审核通过数据，UCHK时反审核数据
		if ("CHK".equals(operation)) {
			List<BasePojo> basePojos = new ArrayList<BasePojo>();
			// Example: "7,9" becomes two pojos carrying only the ids 7 and 9. An empty string
			// still gives one pojo with an empty id.
			String[] idsArr = ids.split(",");
			for (String id : idsArr) {
				AuditableParamPojo pojo = new AuditableParamPojo();
				pojo.setId(id);
				basePojos.add(pojo);
			}
			// The list always holds at least one pojo, since split returns at least one element.
			if (basePojos.size() > 0) {
				dao.auditById(basePojos, 1);
			}
			return "success";
		} else if ("UCHK".equals(operation)) {
			List<BasePojo> basePojos = new ArrayList<BasePojo>();
			String[] idsArr = ids.split(",");
			for (String id : idsArr) {
				AuditableParamPojo pojo = new AuditableParamPojo();
				pojo.setId(id);
				basePojos.add(pojo);
			}
			if (basePojos.size() > 0) {
				dao.auditById(basePojos, 0);
			}
			return "success";
		}
		return "success";
	}

}
