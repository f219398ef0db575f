/*
 * Builds the response strings and info objects that report how an operation went. Success results
 * are RetInfo objects filled by the setOperOkInfoPojo overloads. Each is wrapped in a ReturnObj,
 * serialized with JsonUtil and prefixed with MvcConstant._JSONRetInfoTitle. Most errors and
 * warnings are ErrorMessage objects filled by the ErrorMessage overloads of setOperErrInfoPojo,
 * and most of them are serialized without that prefix. The getSysOper*, getExtOper* and getExtInfo
 * methods return unserialized RetInfo objects that can be finished and passed to
 * getInfoObjJsonStr, while the getExtWarByI18n pair resolves localized text. Every method is
 * static and the class holds no state.
 */
package com.brabelor.mvc.returninfo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.exception.pojo.ErrorMessage;
import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.i18n.I18nFactoryImpl;

import java.util.List;
import java.util.Map;

import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;

public class ReturnInfoGenerator {
	public ReturnInfoGenerator() {
	}
	/**
	 * Builds a system-group success RetInfo under infoCode with no function code, wraps it in a
	 * ReturnObj and returns the prefixed JSON; the success builders below repeat these four steps
	 * with their own info code.
	 */
	public static String getOperOKStr(String infoCode,String operType){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo,infoCode);
		ReturnObj ret = new ReturnObj();
		ret.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle + JsonUtil.toString(ret);
	}
	
	/**
	 * Stores menuId as the function code through the three-argument helper; otherwise the same as
	 * the overload above.
	 */
	public static String getOperOKStr(String infoCode,String operType,String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo,infoCode,menuId);
		ReturnObj ret = new ReturnObj();
		ret.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle + JsonUtil.toString(ret);
	}
	
	/**
	 * cidenList is attached after the helper has filled the status fields, so it is serialized
	 * inside RET_INFO next to them.
	 */
	public static String getOperOKStr(String infoCode,String operType,String menuId,List<String> cidenList){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo,infoCode,menuId);
		retInfo.setCidenList(cidenList);
		ReturnObj ret = new ReturnObj();
		ret.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle + JsonUtil.toString(ret);
	}
	
	public static String getSaveOKStr(){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeSaveOK);
		ReturnObj ret = new ReturnObj();
		ret.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle + JsonUtil.toString(ret);
	}
	
	public static String getSaveOKStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeSaveOK,menuId);
		retInfo.getSpecStrHs().put("aa", "1");
		retInfo.getSpecStrHs().put("bb", "2");
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getSaveOKStr(String menuId,List<String> cidenList){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeSaveOK,menuId);
		retInfo.getSpecStrHs().put("aa", "1");
		retInfo.getSpecStrHs().put("bb", "2");
		retInfo.setCidenList(cidenList);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * Uses the custom info group and a warning type but records the result and memo as Fault,
	 * setting the fields directly instead of through a helper.
	 */
	public static String getSaveWarnStr(String infoCode,String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._CUS_INFO);
		retInfo.setInfoCode(infoCode);
		retInfo.setInfoType(MvcConstant._TypeWarn);
		retInfo.setOperRes("Fault");
		retInfo.setMemo("Fault");
		retInfo.setFunCode(menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUpdateOKStr(){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUpdateOK);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUpdateOKStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUpdateOK,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * Returns the ErrorMessage JSON without the _JSONRetInfoTitle prefix, while the menuId
	 * overload below prepends it, so callers must expect the matching form.
	 */
	public static String getUpdateErrMsg(){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(MvcConstant._SYS_INFO);
		setOperErrInfoPojo(errorMess,MvcConstant._CodeUpdateErr);
		return JsonUtil.toString(errorMess);
	}
	
	public static String getUpdateErrMsg(String menuId){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(MvcConstant._SYS_INFO);
		setOperErrInfoPojo(errorMess, MvcConstant._CodeUpdateErr,menuId);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(errorMess);
	}
	
	public static String getOperErrMsg(String infoCode){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(MvcConstant._SYS_INFO);
		setOperErrInfoPojo(errorMess, infoCode);
		return JsonUtil.toString(errorMess);
	}
	
	/**
	 * Marks the message as priority and records menuId through the three-argument ErrorMessage
	 * helper; the JSON carries no prefix.
	 */
	public static String getOperErrMsg(String infoCode,String menuId){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(MvcConstant._SYS_INFO);
		errorMess.setPriority(true);
		setOperErrInfoPojo(errorMess, infoCode,menuId);
		return JsonUtil.toString(errorMess);
	}
	
	/**
	 * errMsg is stored as the info group, not as message text; the code and menu id come from
	 * infoCode and menuId.
	 */
	public static String getOperErrMsg(String infoCode,String menuId,String errMsg){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(errMsg);
		errorMess.setPriority(true);
		setOperErrInfoPojo(errorMess, infoCode,menuId);
		return JsonUtil.toString(errorMess);
	}
	
	public static String getDeleteOKStr(){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeDelOK);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getDeleteOKStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeDelOK,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * Delete, delete-then-save and unbind builders differ only in the info code handed to the
	 * helper.
	 */
	public static String getDeleteOKSaveOkStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeDelOKSaveOk,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getDeleteOKSaveFailStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeDelOKSaveFail,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUnBindOKStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUnBindOk,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUnBindOKSaveOkStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUnBindOKSaveOk,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUnBindOKSaveFailStr(String menuId){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUnBindOKSaveFail,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * Builds a RetInfo rather than an ErrorMessage. It uses the fixed code WRN-000050, puts
	 * message into both the detail message and detail info, and sets the function code to
	 * DataCheck.
	 */
	public static String getSaveErr(String menuId,String message){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperErrInfoPojo(retInfo, "WRN-000050");
		retInfo.setDetailMsg(message);
		retInfo.setDetailInfo(message);
		// Must follow setOperErrInfoPojo, which sets the error type; moving it above that call
		// would leave the result typed as an error instead of a warning.
		retInfo.setInfoType(MvcConstant._TypeWarn);
		retInfo.setFunCode("DataCheck");
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * Same construction as getSaveErr, with info code WRN-000046 and the same warning override
	 * after the helper.
	 */
	public static String getDataCheckFaultStr(String menuId,String message){
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperErrInfoPojo(retInfo, "WRN-000046");
		retInfo.setDetailMsg(message);
		retInfo.setDetailInfo(message);
		retInfo.setInfoType(MvcConstant._TypeWarn);
		retInfo.setFunCode("DataCheck");
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * Fills the failure fields of a RetInfo: error type plus Fault in both result and memo. No
	 * function code is set, so callers add one if needed.
	 */
	private static void setOperErrInfoPojo(RetInfo retInfo,String infoCode){
		retInfo.setInfoCode(infoCode);
		retInfo.setInfoType(MvcConstant._TypeError);
		retInfo.setOperRes("Fault");
		retInfo.setMemo("Fault");
	}
	
	/**
	 * Shared success filler: info type, Success in result and memo, and menuId as the function
	 * code; the two-argument overload below leaves the function code unset.
	 */
	private static void setOperOkInfoPojo(RetInfo retInfo,String infoCode,String menuId){
		retInfo.setInfoCode(infoCode);
		retInfo.setInfoType(MvcConstant._TypeInfo);
		retInfo.setOperRes("Success");
		retInfo.setMemo("Success");
		retInfo.setFunCode(menuId);
	}
	
	private static void setOperOkInfoPojo(RetInfo retInfo,String infoCode){
		retInfo.setInfoCode(infoCode);
		retInfo.setInfoType(MvcConstant._TypeInfo);
		retInfo.setOperRes("Success");
		retInfo.setMemo("Success");
	}
	
	/**
	 * ErrorMessage counterpart that sets only the code and the error type, leaving info group and
	 * priority to the calling builder.
	 */
	private static void setOperErrInfoPojo(ErrorMessage errorMess,String infoCode){
		errorMess.setCode(infoCode);
		errorMess.setType(MvcConstant._TypeError);
	}
	
	/**
	 * Adds menuId as the menu id on top of what the two-argument version sets.
	 */
	private static void setOperErrInfoPojo(ErrorMessage errorMess,String infoCode,String menuId){
		errorMess.setCode(infoCode);
		errorMess.setMenuId(menuId);
		errorMess.setType(MvcConstant._TypeError);
	}
	
	/**
	 * Returns the RetInfo unserialized so callers can add fields before passing it to
	 * getInfoObjJsonStr; it repeats the setOperOkInfoPojo steps inline.
	 */
	public static RetInfo getSysOperOkInfo(String infoCode) {
		RetInfo info = new RetInfo(MvcConstant._SYS_INFO);
		info.setInfoCode(infoCode);
		info.setInfoType(MvcConstant._TypeInfo);
		info.setOperRes("Success");
		info.setMemo("Success");
		return info;
	}
	
	public static RetInfo getSysOperOkInfo(String infoCode,String menuId){
		RetInfo info = new RetInfo(MvcConstant._SYS_INFO);
		info.setInfoCode(infoCode);
		info.setInfoType(MvcConstant._TypeInfo);
		info.setOperRes("Success");
		info.setMemo("Success");
		info.setFunCode(menuId);
		return info;
	}
	
	/**
	 * Same fields as the RetInfo error helper plus the function code, in the system group.
	 */
	public static RetInfo getSysOperErrInfo(String infoCode,String menuId){
		RetInfo info = new RetInfo(MvcConstant._SYS_INFO);
		info.setInfoCode(infoCode);
		info.setInfoType(MvcConstant._TypeError);
		info.setOperRes("Fault");
		info.setMemo("Fault");
		info.setFunCode(menuId);
		return info;
	}
	
	/**
	 * The Ext variants use the _EXT_INFO group and are otherwise identical to the Sys success
	 * builders.
	 */
	public static RetInfo getExtOperOkInfo(String infoCode) {
		RetInfo info = new RetInfo(MvcConstant._EXT_INFO);
		info.setInfoCode(infoCode);
		info.setInfoType(MvcConstant._TypeInfo);
		info.setOperRes("Success");
		info.setMemo("Success");
		return info;
	}
	
	public static RetInfo getExtOperOkInfo(String infoCode,String menuId){
		RetInfo info = new RetInfo(MvcConstant._EXT_INFO);
		info.setInfoCode(infoCode);
		info.setInfoType(MvcConstant._TypeInfo);
		info.setOperRes("Success");
		info.setMemo("Success");
		info.setFunCode(menuId);
		return info;
	}
	
	/**
	 * Extension-group error serialized as unprefixed priority ErrorMessage JSON; funCode goes to
	 * the fun field rather than the menu id.
	 */
	public static String getExtErr(String infoCode,String funCode){
		ErrorMessage errorMessage=new ErrorMessage();
		errorMessage.setCode(infoCode);
		errorMessage.setFun(funCode);
		errorMessage.setType(MvcConstant._TypeError);
		errorMessage.setPriority(true);
		errorMessage.setInfoGroup(MvcConstant._EXT_INFO);
		return JsonUtil.toString(errorMessage);
	}
	
	/**
	 * Attaches args to the message; apart from that, identical to the two-argument version.
	 */
	public static String getExtErr(String infoCode,String funCode,Map<String,String> args){
		ErrorMessage errorMessage=new ErrorMessage();
		errorMessage.setCode(infoCode);
		errorMessage.setFun(funCode);
		errorMessage.setArgs(args);
		errorMessage.setType(MvcConstant._TypeError);
		errorMessage.setPriority(true);
		errorMessage.setInfoGroup(MvcConstant._EXT_INFO);
		return JsonUtil.toString(errorMessage);
	}
	
	/**
	 * Differs from getExtErr only in using the warning type.
	 */
	public static String getExtWar(String infoCode,String funCode){
		ErrorMessage errorMessage=new ErrorMessage();
		errorMessage.setInfoGroup(MvcConstant._EXT_INFO);
		errorMessage.setCode(infoCode);
		errorMessage.setFun(funCode);
		errorMessage.setType(MvcConstant._TypeWarn);
		errorMessage.setPriority(true);
		return JsonUtil.toString(errorMessage);
	}
	
	/**
	 * Returns localized text instead of JSON. Under OSGi the namespace is the symbolic name of the
	 * bundle that loaded this class; otherwise it is the local application code. The lookup key is
	 * namespace.funCode.infoCode, which is also passed to getString, and a YssRuntimeException
	 * makes the key itself the returned message.
	 */
	public static String getExtWarByI18n(String infoCode,String funCode){
		I18nFactory i18n=null;
		String key="";
		String msg="";
		Logger logger=LogManager.getLogger(ReturnInfoGenerator.class);
		if(YssContextFactory.getInstance().getOSGI()){
			// Requires this class to be loaded by the Equinox DefaultClassLoader; any other class
			// loader makes this cast throw ClassCastException.
			Bundle b = ((DefaultClassLoader)ReturnInfoGenerator.class.getClassLoader()).getBundle();
			i18n=YssServiceFactory.getInstance().getSingletonService(I18nFactory.class);
			// the symbolic name may carry directives after ';'
			key=b.getSymbolicName().split(";")[0]+"."+funCode+"."+infoCode;
			// With symbolic name app.core;singleton:=true, funCode F1 and infoCode W01, the key is
			// app.core.F1.W01, and app.core is the first getString argument.
			try{
				msg=i18n.getString(b.getSymbolicName().split(";")[0], funCode, infoCode, key);
			}catch(YssRuntimeException e){
				// Only YssRuntimeException falls back to the key; any other exception from the
				// lookup propagates to the caller.
				logger.debug("获取消息["+key+"]国际化信息出错，取消国际化。");
				msg=key;
			}
		}else{
			// Outside OSGi a new I18nFactoryImpl is created on each call instead of using the
			// singleton service.
			i18n=new I18nFactoryImpl();
			// Needs a context that carries local app info; the key then reads
			// appCode.funCode.infoCode.
			String appCode=ContextFactory.getContext().getLocalAppInfo().getAppCode();
			key=appCode+"."+funCode+"."+infoCode;
			try{
				msg=i18n.getString(appCode, funCode, infoCode, key);
			}catch(YssRuntimeException e){
				logger.debug("获取消息["+key+"]国际化信息出错,取消国际化。");
				msg=key;
			}
		}
		return msg;
	}
	
	/**
	 * Warning counterpart of getExtErr with args, again as unprefixed priority ErrorMessage JSON.
	 */
	public static String getExtWar(String infoCode,String funCode,Map<String,String> args){
		ErrorMessage errorMessage=new ErrorMessage();
		errorMessage.setInfoGroup(MvcConstant._EXT_INFO);
		errorMessage.setCode(infoCode);
		errorMessage.setFun(funCode);
		errorMessage.setArgs(args);
		errorMessage.setType(MvcConstant._TypeWarn);
		errorMessage.setPriority(true);
		return JsonUtil.toString(errorMessage);
	}
	
	/**
	 * Same resolution and fallback as the two-argument version, with args also passed to each
	 * getString call.
	 */
	public static String getExtWarByI18n(String infoCode,String funCode,Map<String,String> args){
		I18nFactory i18n=null;
		String key="";
		String msg="";
		Logger logger=LogManager.getLogger(ReturnInfoGenerator.class);
		if(YssContextFactory.getInstance().getOSGI()){
			Bundle b = ((DefaultClassLoader)ReturnInfoGenerator.class.getClassLoader()).getBundle();
			i18n=YssServiceFactory.getInstance().getSingletonService(I18nFactory.class);
			key=b.getSymbolicName().split(";")[0]+"."+funCode+"."+infoCode;
			try{
				msg=i18n.getString(b.getSymbolicName().split(";")[0], funCode, infoCode, key,args);
			}catch(YssRuntimeException e){
				logger.debug("获取消息["+key+"]国际化信息出错，取消国际化。");
				msg=key;
			}
		}else{
			i18n=new I18nFactoryImpl();
			String appCode=ContextFactory.getContext().getLocalAppInfo().getAppCode();
			key=appCode+"."+funCode+"."+infoCode;
			try{
				msg=i18n.getString(appCode, funCode, infoCode, key,args);
			}catch(YssRuntimeException e){
				logger.debug("获取消息["+key+"]国际化信息出错,取消国际化。");
				msg=key;
			}
		}
		return msg;
	}
	
	/**
	 * Same as the two-argument getExtOperOkInfo, with the function code taken from funCode.
	 */
	public static RetInfo getExtInfo(String infoCode,String funCode){
		RetInfo info = new RetInfo(MvcConstant._EXT_INFO);
		info.setInfoCode(infoCode);
		info.setInfoType(MvcConstant._TypeInfo);
		info.setOperRes("Success");
		info.setMemo("Success");
		info.setFunCode(funCode);
		return info;
	}
	
	public static String getValidateInfo(String infoCode,String infoType, String specStr){
		return "";
	}
	
	/**
	 * Uses code WRN-000006; the helper sets the error type and the next line replaces it with a
	 * warning, so the helper must run first.
	 */
	public static String getChkUniqueErrStrs(String detailInfo,GeneralDao gDao,BasePojo pojo){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(MvcConstant._SYS_INFO);
		setOperErrInfoPojo(errorMess,"WRN-000006");
		errorMess.setType(MvcConstant._TypeWarn);
		errorMess.setPriority(true);
		return JsonUtil.toString(errorMess);
	}
	
	/**
	 * Uses code WRN-000015 as a priority message; the warning type is set after the helper so that
	 * it overrides the helper's error type.
	 */
	public static String getDateErrStr(){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(MvcConstant._SYS_INFO);
		errorMess.setPriority(true);
		setOperErrInfoPojo(errorMess, "WRN-000015");
		errorMess.setType(MvcConstant._TypeWarn);
		return JsonUtil.toString(errorMess);
	}
	
	/**
	 * The parameters map unusually: infoContent becomes the code, operRes the type and infoType
	 * the info group.
	 */
	public static String getCustomerInfoStr(String infoContent,String operRes,String infoType){
		ErrorMessage errorMess=new ErrorMessage();
		errorMess.setInfoGroup(infoType);
		errorMess.setPriority(true);
		errorMess.setCode(infoContent);
		errorMess.setType(operRes);
		return JsonUtil.toString(errorMess);
	}
	
	/**
	 * Maps audit, unaudit and delete operation types to their error info codes; any other operType
	 * returns the empty string.
	 */
	public static String getMarkDataErrInfoCode(String operType){
		String infoCode = "";
		if(MvcConstant._OPER_AUDIT.equals(operType)){
			infoCode = MvcConstant._CodeCheckErr;
		}else if(MvcConstant._OPER_UNAUDIT.equals(operType)){
			infoCode = MvcConstant._CodeUnCheckErr;
        }else if(MvcConstant._OPER_DEL.equals(operType)){
        	infoCode = MvcConstant._CodeDelErr;
        }
		return infoCode;
	}
	
	/**
	 * Wraps a prebuilt RetInfo, such as one from getSysOperOkInfo or getExtInfo, in the same
	 * prefixed ReturnObj envelope the success builders produce.
	 */
	public static String getInfoObjJsonStr(RetInfo info){
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(info);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	/**
	 * The revoke, unrevoke, prope and unprope builders differ only in the info code passed to the
	 * helper.
	 */
	public static String getRevokeOKStr(String menuId) {
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeRevokeOK, menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUnRevokeOKStr(String menuId) {
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUnRevokeOK,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getPropeOKStr(String menuId) {
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodePropeOK, menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}
	
	public static String getUnPropeOKStr(String menuId) {
		RetInfo retInfo = new RetInfo(MvcConstant._SYS_INFO);
		setOperOkInfoPojo(retInfo, MvcConstant._CodeUnPropeOK ,menuId);
		ReturnObj retObj=new ReturnObj();
		retObj.setRET_INFO(retInfo);
		return MvcConstant._JSONRetInfoTitle+JsonUtil.toString(retObj);
	}

}
