/*
 * Builds operation-log records for service calls. It tags each call by its method name, collects
 * the pojo arguments, reads success or failure from the return value, and turns old and new data
 * into XML detail text. setIsSucByResult, getNewData, getNewChildData, setOperDataHead and
 * setArgsBasePojoStr each fill the shared OperLogNewArgu, and getOperLogPojoList and
 * getOperLogPojo read it back into records. The detail XML reads only each wrapper's pojoDataStr,
 * which setArgsBasePojoStr alone fills, so that step has to come before log building for any
 * fields to appear. The instance field info holds the message for the most recent record and is
 * what setLogChilds reads.
 */
package com.brabelor.framework.log.support;

import com.brabelor.framework.api.common.co.BEN_INFO;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.dataservice.IFunDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.log.IOperLogChildPojo;
import com.brabelor.framework.log.IOperLogPojo;
import com.brabelor.framework.log.OperLog;
import com.brabelor.framework.log.OperLogChild;
import com.brabelor.framework.log.enums.OperType;
import com.brabelor.framework.log.pojo.BEN_LOG_DATAS;
import com.brabelor.framework.log.pojo.BEN_LOG_DATA_FIELD_INFO;
import com.brabelor.framework.log.pojo.BEN_LOG_DATA_POJOS;
import com.brabelor.framework.log.pojo.BEN_LOG_ROOT;
import com.brabelor.framework.log.pojo.BEN_LOG_SUB_OPERS;
import com.brabelor.framework.log.pojo.OperLogNewArgu;
import com.brabelor.framework.log.pojo.OperLogNewArguDataWrapper;
import com.brabelor.framework.util.AssertUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.returninfo.RetInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 *  操作日志支持类。
 */
public class OperLogSupportNew {

    /**
     * Class-wide logger for failures while computing column heads and collecting argument data;
     * marshalling failures go to the named file logger instead.
     */
    private static Logger logger = LogManager.getLogger(OperLogSupportNew.class);      //获取日志项

    /**
     * Built by setInfoContent or exceptionOper inside getOperLogPojo and read right after there
     * and in setLogChilds; every getOperLogPojo call replaces it, so an instance only holds the
     * latest record's message.
     */
    private BEN_INFO info = null;//操作详细信息

    public static final String OPER_LOGGER_NAME_DB = "operLogger.DB";   //DB日志名称

    /**
     * Named logger that receives XML marshalling failures from getDetailMsgInfo and
     * getDetailChildMsgInfo.
     */
    public static final String OPER_LOGGER_NAME_FILE = "operLogger.FILE"; //File日志名称

    private static final String F_SPLIT = "@;;@";//字段分隔

    /**
     * Separates a field name from its value inside one pair; when a pair is read back only the
     * first occurrence splits name from value.
     */
    private static final String F_VALUE_SPLIT = "%::%";//字段字段值分隔

    /***
    * 根据日志参数对象获取javabean形式的操作日志
    	*@param arguData OperLogNewArgu
    	*@throws Exception
     */
    public IOperLogPojo getOperLogPojo(final OperLogNewArgu arguData)
        throws Exception {
        // Fills client and user details, an operation label, timestamps and class and method names
        // first, then builds a success or failure message into info, copies it with its child
        // entries onto the record, and last sets the data id.
        OperLog operLog = new OperLog();
        LoggingInfo loginfo = arguData.getLogginInfo();
        //todo 什么时候需要注入到参数对象？
        if (loginfo == null) {
            // With no logging info on the argument the context's info is used; its fields are read
            // without a null check, so one of the two must be present.
            loginfo = ContextFactory.getContext().getLogInfo();
        }
        operLog.setC_IP(loginfo.getClientPCAddr());				//客户端IP
        operLog.setC_CLIENT_NAME(loginfo.getClientPCName());		//客户端计算机名称
        operLog.setC_MAC(loginfo.getClientMacAddr());				//客户端MAC地址
        operLog.setC_USER_CODE(loginfo.getLoggingUserCode());		//操作员

        String methodName = arguData.getMethodName();
        // A null method name would throw inside getOperTagByMethodName, so the argument must name
        // the method.
        String operType = getOperTagByMethodName(methodName);////方法指示的操作类型（add/edit/del）；对应数据库的C_DV_CODE字段值
        // An explicit operation name wins; otherwise getOperTypeName looks the tag up in OperType,
        // and a tag with no matching constant throws out of this method.
        if (!StringUtil.IsNullOrEmpty(arguData.getOperName())) {
            operLog.setC_DV_CODE(arguData.getOperName());
        } else {
            operLog.setC_DV_CODE(getOperTypeName(operType));			//操作类别
        }
        // The time is stored twice, as formatted text and as a Date.
        operLog.setC_LOG_TIME(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"));//操作日期
        operLog.setD_LOG_DATE(new Date());						//操作日期
        operLog.setC_CLASS_NAME(arguData.getClassName());			//操作类名
        operLog.setC_METHOD_NAME(methodName);						//方法名
        operLog.setC_SHOW_FUN_CODE(arguData.getShowFunCode());

        operLog.setC_OPER_DATA_CLASS(arguData.getOperDataClass());

        // Only the exact string "Fault" takes the failure path; any other value, null included,
        // builds a success message. exceptionOper sets neither detail nor child messages itself.
        if (arguData.getIsSuc() != null && "Fault".equals(arguData.getIsSuc())) {
            exceptionOper(operType);                  // 报错信息构建
        } else {
            setInfoContent(operType, arguData);        //成功信息构建
        }
        // Both branches above assign info; C_FUN_CODE and C_FUN_CODE_P then receive the same fun
        // code.
        if (info != null) {
            operLog.setC_FUN_CODE(info.getFunCode());//对应功能代码(用作操作日志的模块区分信息等)
            operLog.setC_FUN_CODE_P(info.getFunCode());
            operLog.setC_CONTENT(info.getMemo());		//处理信息(标题，即用户在界面上看到的前台信息)
            operLog.setC_DETAIL(info.getDetailMsg());//用户具体操作动作(详细信息，在明细及日志明细处展示内容)
            operLog.setC_RESULT(info.getOperRes());	//操作结果
            setLogChilds(operLog, false); //暂不记录jsom明细信息，只记录关键信息
        }

        operLog.setC_Start_Time(arguData.getStartTime());//操作开始时间
        operLog.setC_End_Time(arguData.getEndTime());	//操作结束时间

        // Prefers the first new record's id over the first old record's; for an insert the new id
        // is whatever setIdByReturnObj assigned from the returned id list.
        String id = getOperDataId(arguData);                       //操作数据主键
        operLog.setC_OPER_DATA_ID(id);

        return operLog;
    }

    /**
     * Without merging and with old main data present, each old main record becomes its own log:
     * record i is paired with new record i, and only child lists whose keys end with "." plus that
     * record's id are carried over. Otherwise one log covers all data. Example: old ids 7 and 9
     * with child key "pkg.Line.lines.9" give two logs, only the second carrying that child list.
     */
    public List<IOperLogPojo> getOperLogPojoList(final OperLogNewArgu arguData)
        throws Exception {
        List<IOperLogPojo> pojoList = new ArrayList<IOperLogPojo>();//结果集
        //不按操作日志合并
        if (AssertUtil.isNotEmpty(arguData.getMainOperOldData()) && arguData.isMergeLog() == false) {

            // Each pass builds a fresh OperLogNewArgu holding only record i's slice plus the
            // shared head maps, names and times.
            for (int i = 0; i < arguData.getMainOperOldData().size(); i++) {
                //old
                OperLogNewArguDataWrapper mainOperOldData = arguData.getMainOperOldData().get(i);
                //获取子操作数据，需要根据父数据id从map中选取
                Map<String, List<OperLogNewArguDataWrapper>> targetChildOperOldDataMap = new HashMap<String, List<OperLogNewArguDataWrapper>>();
                Map<String, List<OperLogNewArguDataWrapper>> childOperOldDataMap = arguData.getChildOperOldData();

                if (childOperOldDataMap != null) {
                    // The old record's pojo is read without a null check here; the suffix test
                    // relies on keys ending in ".parentId", the format getNewChildData builds.
                    String oldDataPojoId = mainOperOldData.getPojoData().getId();
                    Set<String> set = childOperOldDataMap.keySet();
                    for (String key : set) {
                        //根据pojoClss和id选取子操作数据
                        if (key.endsWith("." + oldDataPojoId)) {
                            targetChildOperOldDataMap.put(key, childOperOldDataMap.get(key));
                        }
                    }
                }
                //主数据是list对象
                List<OperLogNewArguDataWrapper> mainOperOldDataList = new ArrayList<OperLogNewArguDataWrapper>();
                //new
                mainOperOldDataList.add(mainOperOldData);
                //初始化日志对象
                OperLogNewArgu logArgu = new OperLogNewArgu(mainOperOldDataList, targetChildOperOldDataMap, arguData.getFunCode(), arguData.getMethodName(), arguData.getMethodResut(), arguData.getLogginInfo(), arguData.getStartTime(), arguData.getEndTime(), arguData.getClassName(), arguData.getShowFunCode());
                //操作数据表头
                logArgu.setOperDataHead(arguData.getOperDataHead());
                //操作数据表头映射
                logArgu.setOperDataHeadConver(arguData.getOperDataHeadConver());
                //新子操作数据
                logArgu.setChildOperNewData(arguData.getChildOperNewData());
                //操作是否成功
                logArgu.setIsSuc(arguData.getIsSuc());
                //主新操作数据
                logArgu.setMainOperNewData(arguData.getMainOperNewData());
                //操作入参类名集合
                logArgu.setPojoClass(arguData.getPojoClass());
                //操作数据类名
                logArgu.setOperDataClass(arguData.getOperDataClass());

                //新数据
                OperLogNewArguDataWrapper mainOperNewData = null;
                // New data is matched to old by list position, so both lists must share an order;
                // a missing entry yields an empty wrapper whose null pojo skips the child lookup
                // below.
                if (arguData.getMainOperNewData() != null && arguData.getMainOperNewData().size() > i) {
                    mainOperNewData = arguData.getMainOperNewData().get(i);
                } else {
                    mainOperNewData = new OperLogNewArguDataWrapper();
                }
                //获取子操作数据，需要根据父数据id从map中选取
                Map<String, List<OperLogNewArguDataWrapper>> targetChildOperNewDataMap = new HashMap<String, List<OperLogNewArguDataWrapper>>();
                Map<String, List<OperLogNewArguDataWrapper>> childOperNewDataMap = arguData.getChildOperNewData();

                if (childOperNewDataMap != null && mainOperNewData.getPojoData() != null) {
                    String newDataPojoId = mainOperNewData.getPojoData().getId();
                    Set<String> set = childOperNewDataMap.keySet();
                    for (String key : set) {
                        //根据pojoClss和id选取子操作数据
                        if (key.endsWith("." + newDataPojoId)) {
                            targetChildOperNewDataMap.put(key, childOperNewDataMap.get(key));
                        }
                    }
                }
                //主数据是list对象
                List<OperLogNewArguDataWrapper> mainOperNewDataList = new ArrayList<OperLogNewArguDataWrapper>();
                mainOperNewDataList.add(mainOperNewData);
                //new
                logArgu.setMainOperNewData(mainOperNewDataList);
                //new child
                logArgu.setChildOperNewData(targetChildOperNewDataMap);
                //操作名称
                logArgu.setOperName(arguData.getOperName());
                //獲取操作日誌对象
                IOperLogPojo operLog = getOperLogPojo(logArgu);
                pojoList.add(operLog);
            }
            return pojoList;
        }
        // Merged mode, or no old main data: one record whose id comes from the first new or else
        // first old record.
        pojoList.add(getOperLogPojo(arguData));
        return pojoList;
    }

    /***
    * 获取操作数据的Id
    */
	private String getOperDataId(final OperLogNewArgu arguData) {
        //操作数据Id
        String id = null;
        List<OperLogNewArguDataWrapper> mainOperNewData = arguData.getMainOperNewData();
        if (mainOperNewData != null && mainOperNewData.size() > 0) {
            OperLogNewArguDataWrapper dataWrapper = mainOperNewData.get(0);
            if (dataWrapper != null && dataWrapper.getPojoData() != null) {
                id = dataWrapper.getPojoData().getId();
            }
        }
        // Falls back to old data when no new record carries a pojo; returns null when neither list
        // has one.
        if (id == null) {
            List<OperLogNewArguDataWrapper> mainOperOldData = arguData.getMainOperOldData();
            if (mainOperOldData != null && mainOperOldData.size() > 0) {
                OperLogNewArguDataWrapper dataWrapper = mainOperOldData.get(0);
                if (dataWrapper != null && dataWrapper.getPojoData() != null) {
                    id = dataWrapper.getPojoData().getId();
                }
            }
        }
        return id;
    }

    /***
    * 添加操作日志明细和子明细
    * @param operLog IOperLogPojo
     */
    public void setLogChilds(IOperLogPojo operLog, boolean isChildDetail) {
        //添加子项
        Map<String, String> detailChildMsgs = info.getDetailChildMsg();
        // Requires info to be set, as getOperLogPojo does before calling this. One child is built
        // per key of the child message map, with the parent's label, memo and a fresh time; the
        // key's XML is attached only when isChildDetail is true. With no child map, setChilds is
        // not called.
        if (detailChildMsgs != null) {
            Set<String> set = detailChildMsgs.keySet();
            List<IOperLogChildPojo> childs = new ArrayList<IOperLogChildPojo>();
            for (String key : set) {
                OperLogChild operLogChild = new OperLogChild();
                operLogChild.setC_OPER_TYPE(operLog.getC_DV_CODE());

                operLogChild.setC_CONTENT(info.getMemo());
                // Each child gets its own timestamp at creation, separate from the parent's
                // C_LOG_TIME.
                operLogChild.setC_LOG_TIME(YssFun.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

                if (isChildDetail) {
                    String detailChildMsg = detailChildMsgs.get(key);
                    operLogChild.setC_DETAIL(detailChildMsg);
                }
                childs.add(operLogChild);
            }
            operLog.setChilds(childs);
        }
    }

    /***
     * 构建操作成功信息
     * @param operType String
     * @param argu OperLogNewArgu
     * @throws Exception
     */
    private void setInfoContent(String operType, OperLogNewArgu argu) throws Exception {
        // Picks the success template by tag, with clear reusing the delete code and unlisted tags
        // getting a plain BEN_INFO from YssCons._SYS_INFO. It then fills main detail XML, one XML
        // per child key, memo, result and fun code, falling back to the context menu id when the
        // argument's fun code is blank.
        if ("add".equalsIgnoreCase(operType)) {				//操作类型new
            info = YssFun.getSysOperOkInfo(YssCons._CodeSaveOK);  //操作信息类型
        } else if ("edit".equalsIgnoreCase(operType)) {                                     //操作类型update
            info = YssFun.getSysOperOkInfo(YssCons._CodeUpdateOK);
        } else if ("del".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeDelOK);
        } else if ("audit".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeCheckOK);
        } else if ("unaudit".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeUnCheckOK);
        } else if ("restore".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeRecoverOK);
        } else if ("clear".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeDelOK);
        } else if ("loginOn".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeLoginOnOK);
        } else if ("loginOff".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeLoginOffOK);
        } else if (operType != null && operType.startsWith("doOper")) {
            // These prefix checks are case-sensitive, unlike the equality checks above.
            info = YssFun.getSysOperOkInfo(YssCons._CodeEXEOK);
        } else if (operType != null && operType.startsWith("Gre")) {
            info = YssFun.getSysOperOkInfo(YssCons._CodeGREOK);
        } else {
            info = new BEN_INFO(YssCons._SYS_INFO);
        }
        //获得函数路径
        String funCode = argu.getFunCode();
        // Both detail builders call getOperInfo, which queries the fun-code description once per
        // call, so a record with n child keys issues n + 1 lookups.
        info.setDetailMsg(getDetailMsgInfo(operType, argu));
        info.setDetailChildMsg(getDetailChildMsgInfo(operType, argu));
        // getLogContent throws YssException when the tag has no OperType constant, which aborts
        // the whole record.
        info.setMemo(getLogContent("Success", operType));
        info.setOperRes("Success");
        info.setOperType(operType);
        info.setFunCode((funCode == null || funCode.trim().length() == 0) ? ContextFactory.getContext().getMenuId() : funCode);
    }

    /***
     * 构建详细日志信息
     * @param operType String
     * @param argu OperLogNewArgu
     * @throws Exception
     * @return String
     */
    private String getDetailMsgInfo(String operType, OperLogNewArgu argu) throws Exception {
        // Serialises the main old and new data to XML through JAXB in UTF-8. A YssException from
        // marshalling is logged to the file logger and leaves the result empty; failures in
        // getOperInfo sit outside the try and propagate.
        String retInfo = "";

        BEN_LOG_ROOT logDetailObj = getOperInfo(operType, argu, argu.getMainOperOldData(), argu.getMainOperNewData());
        try {
            retInfo = JAXBProcessor.marshalWithReturnString(BEN_LOG_ROOT.class, logDetailObj, "UTF-8");

        } catch (YssException ex) {
            Logger logger = LogManager.getLogger(OPER_LOGGER_NAME_FILE);
            logger.log("主操作日志出错！", ex);
        }
        return retInfo;
    }

    /***
    *构建子对象日志详细信息
    	*@param operType String
    	*@param argu OperLogNewArgu
    	*@throws Exception
    	*@return Map<String,String>
     */
    private Map<String, String> getDetailChildMsgInfo(String operType, OperLogNewArgu argu) throws Exception {
        // Keys come from both child maps, so a list present only before or only after the
        // operation still gets an entry, with the missing side passed as null. Example: old keys
        // {A} and new keys {A, B} give two entries, A with OLD and NEW pojos and B with NEW only.
        Map<String, String> retInfos = new HashMap<String, String>();
        Map<String, List<OperLogNewArguDataWrapper>> oldChildMap = argu.getChildOperOldData();
        Map<String, List<OperLogNewArguDataWrapper>> newChildMap = argu.getChildOperNewData();
        //取新旧数据类名集合
        Set<String> set = new HashSet<String>();
        if (oldChildMap != null) {
            Set<String> oldSet = oldChildMap.keySet();
            set.addAll(oldSet);
        }
        if (newChildMap != null) {
            Set<String> newSet = newChildMap.keySet();
            set.addAll(newSet);
        }
        try {
            for (String key : set) {
                List<OperLogNewArguDataWrapper> olddatas = null;
                List<OperLogNewArguDataWrapper> newdatas = null;
                if (oldChildMap != null) {
                    olddatas = oldChildMap.get(key);
                }
                if (newChildMap != null) {
                    newdatas = newChildMap.get(key);
                }
                BEN_LOG_ROOT logDetailObj = getOperInfo(operType, argu, olddatas, newdatas);
                String retInfo = JAXBProcessor.marshalWithReturnString(BEN_LOG_ROOT.class, logDetailObj, "UTF-8");
                retInfos.put(key, retInfo);
            }
            return retInfos;
        } catch (YssException ex) {
            // A marshalling failure ends the loop; entries built before it are kept and returned.
            Logger logger = LogManager.getLogger(OPER_LOGGER_NAME_FILE);
            logger.log("主操作日志出错！", ex);
        }
        return retInfos;
    }

    /***
    * 以操作日志数据明细对象形式获取操作后旧值\新值的字符串表达式
    	*@param operType String
    	*@param argu OperLogNewArgu
    	*@param oldData List<OperLogNewArguDataWrapper>
    	*@param newData List<OperLogNewArguDataWrapper>
    	*@throws Exception
    	*@return BEN_LOG_ROOT
     */
    private BEN_LOG_ROOT getOperInfo(String operType, OperLogNewArgu argu, List<OperLogNewArguDataWrapper> oldData, List<OperLogNewArguDataWrapper> newData) throws Exception {
        // Builds a root tagged with operation type and version, holding exactly one sub-operation
        // whose data block lists every OLD pojo before every NEW one; each pojo carries the fun
        // code and its description looked up here on every call.
        IFunDataService funDataService = YssServiceFactory.getInstance().createService(IFunDataService.class);
        List<String> keys = new ArrayList<String>();
        keys.add(argu.getFunCode());
        String fundesc = funDataService.getKeyConvertMap(keys).get(argu.getFunCode());
        BEN_LOG_ROOT logRootInfo = new BEN_LOG_ROOT();
        logRootInfo.setOpertype(operType);
        logRootInfo.setVersion("1.0.0.0");
        List<BEN_LOG_SUB_OPERS> subOperList = new ArrayList<BEN_LOG_SUB_OPERS>();
        BEN_LOG_SUB_OPERS subOperInfo = new BEN_LOG_SUB_OPERS();
        subOperInfo.setOpertype(operType);
        BEN_LOG_DATAS dataObj = new BEN_LOG_DATAS();
        List<BEN_LOG_DATA_POJOS> pojoList = new ArrayList<BEN_LOG_DATA_POJOS>();
        if (oldData != null) {
            for (OperLogNewArguDataWrapper wrapper : oldData) {
                Map<String, String> pojoHead = null;
                Map<String, Map<String, String>> pojoConver = null;
                // When head maps are present the conversion map is read without a null check;
                // setOperDataHead always sets both. Both are keyed by the wrapper's class name, as
                // setOperDataHead stores them.
                if (argu.getOperDataHead() != null) {
                    pojoHead = argu.getOperDataHead().get(wrapper.getPojoClassName());
                    pojoConver = argu.getOperDataHeadConver().get(wrapper.getPojoClassName());
                }
                // pojoDataStr is filled only by setArgsBasePojoStr; when it is null,
                // ConverStrToMap returns no fields and the pojo appears with an empty field list.
                String pojo = wrapper.getPojoDataStr();
                BEN_LOG_DATA_POJOS datapojo = setDataFieldList(pojo, pojoHead, pojoConver);
                datapojo.setDesc(fundesc);
                datapojo.setBeanId(argu.getFunCode());
                datapojo.setStatus("OLD");
                pojoList.add(datapojo);
            }
        }

        if (newData != null) {
            for (OperLogNewArguDataWrapper wrapper : newData) {
                Map<String, String> pojoHead = null;
                Map<String, Map<String, String>> pojoConver = null;
                if (argu.getOperDataHead() != null) {
                    pojoHead = argu.getOperDataHead().get(wrapper.getPojoClassName());
                    pojoConver = argu.getOperDataHeadConver().get(wrapper.getPojoClassName());
                }
                String pojo = wrapper.getPojoDataStr();
                BEN_LOG_DATA_POJOS datapojo = setDataFieldList(pojo, pojoHead, pojoConver);
                datapojo.setDesc(fundesc);
                datapojo.setBeanId(argu.getFunCode());
                datapojo.setStatus("NEW");
                pojoList.add(datapojo);
            }
        }
        dataObj.setPojoList(pojoList);
        subOperInfo.setLogData(dataObj);
        subOperList.add(subOperInfo);
        logRootInfo.setSubOperList(subOperList);
        return logRootInfo;
    }

    /***
     * 转换pojoStr值为BEN_LOG_DATA_POJOS
     * @param string String
     * @throws Exception
     * @return BEN_LOG_DATA_POJOS
     */
    private BEN_LOG_DATA_POJOS setDataFieldList(String string, Map<String, String> pojoHead, Map<String, Map<String, String>> pojoConver) throws Exception {
        //声明
        BEN_LOG_DATA_POJOS pojoInfo = null;
        // Parses the pair string into fields, then, only when a head map is given, labels each
        // field and converts its value. Field names are upper-cased for both lookups, e.g. field
        // cName is looked up as CNAME.
        List<BEN_LOG_DATA_FIELD_INFO> fieldList = new ArrayList<BEN_LOG_DATA_FIELD_INFO>();
        //转换字符串为表格数据行
        fieldList = ConverStrToMap(string);
        //设置字段名列表
        if (pojoHead != null) {
            for (BEN_LOG_DATA_FIELD_INFO field : fieldList) {
                //设置字段中文名内容
                field.setFieldText(pojoHead.get(field.getFieldName().toUpperCase()));
                //字段映射内容
                String fieldKey = field.getFieldName().toUpperCase();
                // fieldKey is upper-cased, so these case-insensitive checks map the bean's audit
                // fields onto the column names used as keys in the value conversion maps.
                if ("modifier".equalsIgnoreCase(fieldKey)) {
                    fieldKey = "C_UPDATE_BY";
                } else if ("modifyDate".equalsIgnoreCase(fieldKey)) {
                    fieldKey = "C_UPDATE_TIME";
                } else if ("operator".equalsIgnoreCase(fieldKey)) {
                    fieldKey = "C_CHECK_BY";
                } else if ("auditDate".equalsIgnoreCase(fieldKey)) {
                    fieldKey = "C_CHECK_TIME";
                } else if ("auditState".equalsIgnoreCase(fieldKey)) {
                    fieldKey = "N_CHECK_STATE";
                }
                //设置字段值转换内容
                if (pojoConver != null && pojoConver.containsKey(fieldKey)) {
                    // Conversion is keyed by the raw value string: with map {"1": "X"} under
                    // N_CHECK_STATE, an auditState value of 1 gets conversion text X; values
                    // missing from the map get none.
                    if (pojoConver.get(fieldKey) != null && pojoConver.get(fieldKey).containsKey(field.getFieldValue())) {
                        field.setFieldConver(pojoConver.get(fieldKey).get(field.getFieldValue()));
                    }
                }
            }
        }
        pojoInfo = new BEN_LOG_DATA_POJOS();
        pojoInfo.setFieldList(fieldList);
        return pojoInfo;
    }

    /**
     * Splits into pairs on F_SPLIT and each pair on F_VALUE_SPLIT. Input without any F_SPLIT, null
     * included, yields an empty list even if it holds one pair, such as a pojo written with only
     * its className. Blank pairs are skipped, and "a%::%" splits to just "a" because split drops
     * trailing empty strings, leaving the value unset.
     */
    private List<BEN_LOG_DATA_FIELD_INFO> ConverStrToMap(String string) {

        List<BEN_LOG_DATA_FIELD_INFO> lstFieldInfo = new ArrayList<BEN_LOG_DATA_FIELD_INFO>();
        if (string != null && string.indexOf(F_SPLIT) > -1) {
            String[] arrFieldInfo = string.split(F_SPLIT);
            for (String s : arrFieldInfo) {
                if (s != null && s.trim().length() > 0) {
                    String[] arrRow = s.split(F_VALUE_SPLIT);
                    if (arrRow.length == 0) {
                        continue;
                    }
                    BEN_LOG_DATA_FIELD_INFO fieldInfo = new BEN_LOG_DATA_FIELD_INFO();
                    fieldInfo.setFieldName(arrRow[0]);
                    if (arrRow.length > 1) {
                        fieldInfo.setFieldValue(arrRow[1]);
                    }
                    // More than two parts means the value itself held the separator; the pair is
                    // re-cut at the first one, e.g. "a%::%x%::%y" gives name a and value "x%::%y".
                    if (arrRow.length > 2) {
                        int firstIndex = s.indexOf(F_VALUE_SPLIT); //找到第一个下标
                        String fieldName = s.substring(0, firstIndex); //得到第一个字段内容
                        String fieldValue = s.substring(firstIndex + F_VALUE_SPLIT.length(), s.length());
                        fieldInfo.setFieldName(fieldName);
                        fieldInfo.setFieldValue(fieldValue);
                    }
                    lstFieldInfo.add(fieldInfo);
                }
            }
            return lstFieldInfo;
        }
        return lstFieldInfo;
    }

    /***
     * 构建操作错误信息
     * @param operType String
     * @throws YssException
     */
    private void exceptionOper(String operType) throws YssException {

        // Picks the failure template by tag, with both query tags mapped to the query code and
        // unlisted tags getting an empty BEN_INFO. Unlike the success path, the fun code is always
        // the context's current menu id, whatever the argument holds.
        if ("add".equalsIgnoreCase(operType)) {                           //new
            info = YssFun.getSysOperErrInfo(YssCons._CodeSaveErr);
        } else if ("edit".equalsIgnoreCase(operType)) {                                                   //update
            info = YssFun.getSysOperErrInfo(YssCons._CodeUpdateErr);
        } else if ("del".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperErrInfo(YssCons._CodeDelErr);
        } else if ("audit".equalsIgnoreCase(operType)) { 		//复核
            info = YssFun.getSysOperErrInfo(YssCons._CodeCheckErr);
        } else if ("unaudit".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperErrInfo(YssCons._CodeUnCheckErr);
        } else if ("getViewData".equalsIgnoreCase(operType) || "getSpecValue".equalsIgnoreCase(operType)) {
            info = YssFun.getSysOperErrInfo(YssCons._CodeQueryErr);
        } else if (operType != null && operType.startsWith("doOper")) {
            info = YssFun.getSysOperErrInfo(YssCons._CodeEXEErr);
        } else if (operType != null && operType.startsWith("Gre")) {
            info = YssFun.getSysOperErrInfo(YssCons._CodeGREErr);
        } else {
            info = new BEN_INFO("");
        }
        info.setMemo(getLogContent(YssCons._faultMark, operType));			//错误信息
        info.setOperRes(YssCons._faultMark);
        info.setOperType(operType);
        info.setFunCode(ContextFactory.getContext().getMenuId());//当前功能菜单
    }

    /***
    * 根据方法返回信息类型标记和操作类型标记获取方法日志信息
    	*@param operRes String
    	*@param operType String
    	*@throws YssException
    	*@return String
     */
    protected String getLogContent(String operRes, String operType) throws YssException {
        // Builds the memo as the OperType description plus a success or failure suffix, chosen by
        // comparing operRes with YssCons._faultMark. An empty tag gives just the suffix; a null
        // tag or an undeclared name makes valueOf throw, and that is rethrown as YssException.
        String retInfo = "";
        String opertypeDesc = "";
        try {
            if (!"".equalsIgnoreCase(operType)) {
                opertypeDesc = OperType.valueOf(operType).getTypeDesc();
            }
            if (YssCons._faultMark.equals(operRes)) {
                retInfo = opertypeDesc + "操作失败。";
            } else {
                retInfo = opertypeDesc + "操作成功。";
            }
        } catch (Exception ex) {
            throw new YssException(ex);
        }
        return retInfo;
    }

    /**
     * 获取用户参数操作类型标记的中文
     * @param operType String
     * @return String
     */
    protected String getOperTypeName(String operType) {
        // Returns the value field of the OperType constant named by the tag, or "" for an empty
        // tag; a null or undeclared tag's exception propagates unwrapped.
        String opertypeName = "";
        if (!"".equalsIgnoreCase(operType)) {
            opertypeName = OperType.valueOf(operType).value;
        }
        return opertypeName;
    }

    /***
    * 根据方法标记获取到当前操作，用以标注日志参数对象标记
    	*@param methodName String
    	*@return String
     */
    public String getOperTagByMethodName(String methodName) {
        //新增
        if (methodName.toLowerCase().startsWith("insert") || methodName.toLowerCase().startsWith("add")) {
            // Matching is by lower-cased prefix and the first matching branch wins, e.g.
            // "insertUser" gives add, "batchAuditList" gives audit and "getOperInfo" gives
            // getViewData.
            return "add";
        }
        //修改
        else if (methodName.toLowerCase().startsWith("update")) {
            return "edit";
        }
        //删除
        else if (methodName.toLowerCase().startsWith("delete")) {
            return "del";
        }
        //审核
        else if (methodName.toLowerCase().startsWith("audit") || methodName.toLowerCase().startsWith("batchaudit")) {
            return "audit";
        }
        //反审核
        else if (methodName.toLowerCase().startsWith("unaudit") || methodName.toLowerCase().startsWith("batchunaudit")) {
            // No audit prefix is a prefix of an unaudit name, so testing audit first never takes
            // an unaudit method.
            return "unaudit";
        }
        //查询
        else if (methodName.toLowerCase().startsWith("select") || methodName.toLowerCase().startsWith("get")) {
            return "getViewData";
        } else if (methodName.toLowerCase().startsWith("query")) {
            return "getViewData";
        }
        //清空
        else if (methodName.toLowerCase().startsWith("clear")) {
            return "clear";
        }
        //恢复
        else if (methodName.toLowerCase().startsWith("recover")) {
            return "restore";
        } else {
            //其他
            return "other";
        }
    }

    /***
     * 设置操作成功后返回的id值
     * @param argu OperLogNewArgu
     * @param retInfo RetInfo
     */
    protected void setIdByReturnObj(final OperLogNewArgu argu, final RetInfo retInfo) {
        // Only method names starting with insert, in any case, are handled. Ids are assigned by
        // position, and only when the wrapper count equals the returned id count, e.g. two
        // wrappers and ids [A1, A2] give A1 and A2; on a mismatch nothing changes.
        String methodName = argu.getMethodName();
        List<OperLogNewArguDataWrapper> dataWrappers = argu.getMainOperNewData();
        //新增
        if (methodName.toLowerCase().startsWith("insert") && retInfo != null && dataWrappers != null) {
            //如果 dataWrapper 和 返回的id 数量相等，则依次设置id
            if (retInfo == null || retInfo.getCidenList() == null)
                return;
            if (dataWrappers.size() == retInfo.getCidenList().size()) {
                List<String> cidens = retInfo.getCidenList();
                //循环给各数据对象的id赋值
                for (int i = 0; i < dataWrappers.size(); i++) {
                    BasePojo pojo = dataWrappers.get(i).getPojoData();
                    pojo.setId(cidens.get(i));
                }
            }
        }
    }

    /**
     * 计算操作数据的列头信息
     *
     * @param service
     * @param argu
     */
    public void setOperDataHead(IService service, OperLogNewArgu argu) {
        // Builds two maps keyed by pojo class name: upper-cased column key to display text, and
        // column key to a value-conversion map from the service named by the column's serviceId.
        // The main entry uses the first main record's class, new data before old, and the
        // service's menu id; child entries use each child class's registered service. Both maps
        // are stored on the argument at the end, even when empty.
        Map<String, Map<String, String>> operDataHead = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, Map<String, String>>> operDataConver = new HashMap<String, Map<String, Map<String, String>>>();
        // 1.主数据列头
        List<OperLogNewArguDataWrapper> mainDatas = argu.getMainOperNewData();
        if (mainDatas == null || mainDatas.size() == 0) {
            mainDatas = argu.getMainOperOldData();
        }
        if (mainDatas != null && mainDatas.size() > 0) {
            // pojo类名
            String pojoClassName = mainDatas.get(0).getPojoClassName();
            // 操作数据列头字段对应转换
            Map<String, String> mainDataHeadMap = null;
            // 字段值转换
            Map<String, Map<String, String>> mainDataConverMap = null;
            // 主数据功能路径
            String funCode = service.getMenuId();
            if (!StringUtil.IsNullOrEmpty(funCode)) {
                ListHeadDtl listHeadDtl = AppContext.getInstance().getListHeadMap(funCode);
                if (listHeadDtl != null) {
                    List<HeadKey> listHead = listHeadDtl.getHeadKeyList();
                    if (listHead != null && listHead.size() > 0) {
                        mainDataHeadMap = new HashMap<String, String>();
                        mainDataConverMap = new HashMap<String, Map<String, String>>();
                        for (HeadKey headKey : listHead) {
                            mainDataHeadMap.put(headKey.getKey().toUpperCase(), headKey.getText());
                            // A conversion service that cannot be created or read is logged and
                            // skipped; the column keeps its display text without value conversion.
                            if (!StringUtil.IsNullOrEmpty(headKey.getServiceId())) {
                                try {
                                    IKeyConvertDataService keyConvertService = YssServiceFactory.getInstance().createServiceByServiceId(IKeyConvertDataService.class, headKey.getServiceId());
                                    mainDataConverMap.put(headKey.getKey().toUpperCase(), keyConvertService.getKeyConvertMap());
                                } catch (Exception e) {
                                    logger.log("setOperDataHead方法异常：", e);
                                }
                            }
                        }
                    }
                }
            }
            // The main class is recorded even when no head configuration was found, with null
            // maps; getOperInfo then does no labelling for it.
            operDataHead.put(pojoClassName, mainDataHeadMap);
            operDataConver.put(pojoClassName, mainDataConverMap);
        }
        // 2. 子数据列头
        // 2.1.子服务对象Map
        Map<String, ServiceBus<?>> childServiceMap = null;
        // Only IServiceBus services expose child services; for any other service no child heads
        // are computed.
        if (service instanceof IServiceBus) {
            IServiceBus serviceBus = (IServiceBus) service;
            childServiceMap = serviceBus.getChildServiceBus();
        }
        if (childServiceMap != null) {
            // 2.2.子更新|新增|删除名称集合
            Set<String> childOperKeys = new HashSet<String>();
            Map<String, List<OperLogNewArguDataWrapper>> childNewData = argu.getChildOperNewData();
            if (childNewData != null) {
                childOperKeys.addAll(childNewData.keySet());
            }
            Map<String, List<OperLogNewArguDataWrapper>> childOldData = argu.getChildOperOldData();
            if (childOldData != null) {
                childOperKeys.addAll(childOldData.keySet());
            }
            // 2.3.遍历子数据集合，查找对应的列头信息
            for (String childOperKey : childOperKeys) {
                // Strip the trailing parent id from the child key, e.g. "pkg.Child.items.42" gives
                // "pkg.Child.items". Its plain class name "pkg.Child" is the head key and, as in
                // AddOnBeforeProc, the lookup key into the child service map.
                String subPojoClassName = childOperKey.substring(0, childOperKey.lastIndexOf("."));
                String childPojoClassName = subPojoClassName.substring(0, subPojoClassName.lastIndexOf("."));
                // Skips classes already recorded, such as one seen under another field or parent
                // id; a main entry stored with a null map does not count as present.
                if(operDataHead.get(childPojoClassName) != null){
                    continue;
                }
                ServiceBus<?> childService = childServiceMap.get(childPojoClassName);
                if (childService != null) {
                    String childFunCode = childService.getMenuId();
                    if (!StringUtil.IsNullOrEmpty(childFunCode)) {
                        ListHeadDtl listHeadDtl = AppContext.getInstance().getListHeadMap(childFunCode);
                        if (listHeadDtl != null) {
                            List<HeadKey> listHead = listHeadDtl.getHeadKeyList();
                            if (listHead != null && listHead.size() > 0) {
                                Map<String, String> childDataHead = new HashMap<String, String>();
                                Map<String, Map<String, String>> childDataConverMap = new HashMap<String, Map<String, String>>();
                                for (HeadKey headKey : listHead) {
                                    childDataHead.put(headKey.getKey().toUpperCase(), headKey.getText());
                                    if (!StringUtil.IsNullOrEmpty(headKey.getServiceId())) {
                                        try {
                                            // Child conversion services are created by id through
                                            // createService, whereas the main block uses
                                            // createServiceByServiceId; failures are logged the
                                            // same way.
                                            IKeyConvertDataService keyConvertService = (IKeyConvertDataService) YssServiceFactory.getInstance()
                                                    .createService(headKey.getServiceId());
                                            childDataConverMap.put(headKey.getKey().toUpperCase(), keyConvertService.getKeyConvertMap());
                                        } catch (Exception e) {
                                            logger.log("setOperDataHead方法异常：", e);
                                        }
                                    }
                                }
                                operDataHead.put(childPojoClassName, childDataHead);
                                operDataConver.put(childPojoClassName, childDataConverMap);
                            }
                        }
                    }
                }
            }
        }
        argu.setOperDataHead(operDataHead);
        argu.setOperDataHeadConver(operDataConver);
    }

    /**
     * 获取新数据
     *
     * @param methodArgs
     * @param argu
     * @return
     */
    public List<OperLogNewArguDataWrapper> getNewData(Object[] methodArgs, OperLogNewArgu argu, RetInfo retInfo) {
        // Collects every BasePojo found directly in the arguments, in a List argument, or as a Map
        // value that is a pojo or a List of pojos; deeper nesting and other types are ignored. Any
        // exception is logged and the list gathered so far is returned; a null argument array ends
        // the same way with an empty list.
        List<OperLogNewArguDataWrapper> mainOperNewData = new ArrayList<OperLogNewArguDataWrapper>();
        try {
            for (Object object : methodArgs) {
                if (object instanceof BasePojo) {
                    mainOperNewData.add(constructWrapper(object));
                } else if (object instanceof List) {
                    List<?> lst = (List<?>) object;
                    for (Object obj : lst) {
                        if (obj instanceof BasePojo) {
                            mainOperNewData.add(constructWrapper(obj));
                        }
                    }
                } else if (object instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) object;
                    Set<?> keys = map.keySet();
                    for (Object key : keys) {
                        Object obj = map.get(key);
                        if (obj instanceof BasePojo) {
                            mainOperNewData.add(constructWrapper(obj));
                        } else if (obj instanceof List) {
                            List<?> lst = (List<?>) obj;
                            for (Object objv : lst) {
                                if (objv instanceof BasePojo) {
                                    mainOperNewData.add(constructWrapper(objv));
                                }
                            }
                        }
                    }
                }
            }
            // setIdByReturnObj reads the main new data set here, so this assignment has to come
            // first.
            argu.setMainOperNewData(mainOperNewData);
            setIdByReturnObj(argu, retInfo);
        } catch (Exception ex) {
            logger.log(ex.getMessage(), ex);
        }
        return mainOperNewData;
    }

    /**
     * 根据返回结果分析是否操作成功
     *
     * @param argu
     * @param returnObj
     * @return
     */
    public RetInfo setIsSucByResult(OperLogNewArgu argu, Object returnObj) {
        // Defaults to Success, then a QueryRes or a JSON_INFO-prefixed string may override it;
        // other return types stay Success. A RetInfo is returned only in the string case, for
        // getNewData to pass on to setIdByReturnObj.
        boolean isQueryRes = (returnObj instanceof QueryRes);
        RetInfo retInfo = null;
        argu.setIsSuc("Success");
        if (returnObj instanceof QueryRes) {
            QueryRes queryRes = (QueryRes) returnObj;
            argu.setIsSuc(queryRes.getOperRes());
        } else if (returnObj instanceof String) {
            String value = (String) returnObj;
            if (value.startsWith("JSON_INFO:{\"ret_INFO\"")) {
                // Drops the 21-character prefix plus the two characters after it and the last two
                // characters, then rewraps in braces: JSON_INFO:{"ret_INFO":{"operRes":"Fault"}}
                // becomes {"operRes":"Fault"}.
                String json = "{" + value.substring(23, value.length() - 2) + "}";
                //通过json获取返回对象
                retInfo = JsonUtil.toBean(json, RetInfo.class);
                argu.setIsSuc(retInfo.getOperRes());
            }
        }
        return retInfo;
    }

    /**
     * 获取新数据的子数据信息，以parentPojo的id+childPojoClassName为主键
     *
     * @param mainOperNewData
     * @param argu
     */
    public void getNewChildData(List<OperLogNewArguDataWrapper> mainOperNewData, OperLogNewArgu argu) {
        // For each main new pojo, scans the fields declared on its own class, not inherited ones,
        // for a pojo or a List holding pojos and files them under childClass.fieldName.parentId,
        // e.g. "pkg.Line.lines.42", taking the class from the first element. The key embeds the
        // parent id as it is now, so ids must already be assigned. The result replaces the
        // argument's child new data.
        Map<String, List<OperLogNewArguDataWrapper>> map = new HashMap<String, List<OperLogNewArguDataWrapper>>();
        //父pojo对象
        for (OperLogNewArguDataWrapper parentWrapper : mainOperNewData) {
            BasePojo parentPojo = parentWrapper.getPojoData();
            Field fields[] = parentPojo.getClass().getDeclaredFields();
            //扫描父pojo对象的各个字段
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    // serialVersionUID is skipped by name; other static fields are read too, since
                    // Field.get ignores the target for statics.
                    if (!"serialVersionUID".equalsIgnoreCase(fieldName)) {
                        Object object = field.get(parentPojo);
                        List<BasePojo> fieldPojos = new ArrayList<BasePojo>();
                        if (object instanceof BasePojo) {
                            BasePojo fieldPojo = (BasePojo) object;
                            fieldPojos.add(fieldPojo);
                        } else if (object instanceof List) {
                            List<?> list = (List<?>) object;
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Object obj = list.get(i);
                                    if (obj instanceof BasePojo) {
                                        BasePojo fieldPojo = (BasePojo) obj;
                                        fieldPojos.add(fieldPojo);
                                    }
                                }
                            }
                        } else {
                            continue;
                        }
                        if (fieldPojos != null && fieldPojos.size() > 0) {
                            //字段实体类
                            String fieldPojoClassName = fieldPojos.get(0).getClass().getName();
                            //字段在父对象中的字段名
                            //此处以父对象id+子pojoClass.子pojofieldName为主键
                            String key = fieldPojoClassName + "." + fieldName + "." + parentPojo.getId();
                            // Parents sharing an id, child class and field name add to one list
                            // rather than replacing it.
                            List<OperLogNewArguDataWrapper> wrappers = map.get(key);
                            if (wrappers == null) {
                                wrappers = new ArrayList<OperLogNewArguDataWrapper>();
                            }
                            for (BasePojo fieldPojo : fieldPojos) {
                                wrappers.add(constructWrapper(fieldPojo));
                            }
                            map.put(key, wrappers);
                        }
                    }
                } catch (Exception e) {
                    // A field that cannot be read is logged and skipped; remaining fields and
                    // parents are still scanned.
                    logger.log(e.getMessage(), e);
                }
            }
        }
        argu.setChildOperNewData(map);
    }

    //构造数据包装对象
    protected OperLogNewArguDataWrapper constructWrapper(Object obj) {
        // Stores the runtime class name, which later selects the head and conversion maps; a
        // non-BasePojo would throw ClassCastException, so every caller here tests instanceof
        // first.
        BasePojo pojo = (BasePojo) obj;
        OperLogNewArguDataWrapper wrapper = new OperLogNewArguDataWrapper();
        wrapper.setPojoData(pojo);
        wrapper.setPojoClassName(pojo.getClass().getName());
        return wrapper;
    }

    /**
     * 将操作数据转换为字符串格式
     *
     * @param argu
     */
    public void setArgsBasePojoStr(OperLogNewArgu argu) throws Exception {
        // Fills pojoDataStr on each wrapper of the four collections; wrappers without a pojo keep
        // their old string. Detail XML reads only these strings, so pojo changes made after this
        // call do not show in the log.
        if (argu != null) {
            // 1.转换主数据
            ConvertWrappers(argu.getMainOperOldData());
            ConvertWrappers(argu.getMainOperNewData());

            // 2.转换子数据
            Map<String, List<OperLogNewArguDataWrapper>> childOperOldData = argu.getChildOperOldData();
            if (childOperOldData != null) {
                Set<String> set = childOperOldData.keySet();
                if (set != null) {
                    for (String key : set) {
                        ConvertWrappers(childOperOldData.get(key));
                    }
                }
            }
            Map<String, List<OperLogNewArguDataWrapper>> childOperNewData = argu.getChildOperNewData();
            if (childOperNewData != null) {
                Set<String> set = childOperNewData.keySet();
                if (set != null) {
                    for (String key : set) {
                        ConvertWrappers(childOperNewData.get(key));
                    }
                }
            }
        }
    }

    //转换wrapper列表
    private void ConvertWrappers(List<OperLogNewArguDataWrapper> wrappers) throws Exception {
        if (wrappers != null && wrappers.size() > 0) {
            for (OperLogNewArguDataWrapper wrapper : wrappers) {
                BasePojo pojo = wrapper.getPojoData();
                if (pojo != null) {
                    wrapper.setPojoDataStr(convertBeanToStr(pojo));
                }
            }
        }
    }

    //获取bean字符串
    private String convertBeanToStr(BasePojo pojo) throws Exception {

        //------------------定义---------------------
        Field[] fields = null;
        // Writes name%::%value pairs joined by F_SPLIT for String, Date and Number fields from
        // getAllDeclaredFieldsWithOutBaseBean, omitting null and other-typed ones, then appends a
        // className pair. Example: cName "Bob" and nAmount 5 give
        // cName%::%Bob@;;@nAmount%::%5@;;@className%::%pkg.Item.
        Object objValue = null;

        StringBuffer buf = new StringBuffer();

        //--------------1.根据类获取字段--------------------

        fields = ReflectionUtil.getAllDeclaredFieldsWithOutBaseBean(pojo.getClass());

        //----------------2.获取字段值---------------------
        //标记为可访问
        String fieldValue = "";
        for (Field field : fields) {
            field.setAccessible(true);
            objValue = field.get(pojo);

            if (objValue instanceof String) {
                fieldValue = String.valueOf(objValue);
            } else if (objValue instanceof Date) {
                // Dates are written with YssFun.formatDate's default pattern.
                fieldValue = YssFun.formatDate((Date) objValue);
            } else if (objValue instanceof Number) {
                fieldValue = ((Number) objValue).toString();
            } else {
                // Accessibility is reset to false on both the skip path and the append path.
                field.setAccessible(false);
                continue;
            }
            field.setAccessible(false); //设置回不可访问
            buf.append(field.getName()).append(F_VALUE_SPLIT); //字段名称
            buf.append(fieldValue).append(F_SPLIT); //字段值
        }
        //className
        buf.append("className").append(F_VALUE_SPLIT); //字段名称
        buf.append(pojo.getClass().getName()).append(F_SPLIT); //字段值
        if (buf.length() > 0) {
            // Drops the separator appended after className so the string ends with the class name.
            buf.setLength(buf.length() - F_SPLIT.length());
        }
        return buf.toString();

    }
}
