/*
 * Guards and logs one business run. init stores the user, function, port, plan and log ids that
 * the other methods read. before() asks the shared BizRunMonitor whether this user and function,
 * or any of its ports, is already busy, and claims them if not. after() saves the run's records
 * through IBizRunLogService and then releases the claim. A registry, loaded lazily from
 * DayfItemLoader, maps each funCode to its service id and workflow flag, and other methods write
 * placeholder or root log rows or delete rows by plan.
 */
package com.brabelor.busoper.service.impl;

import com.brabelor.busoper.config.DayfItemLoader;
import com.brabelor.busoper.config.pojo.ItemPojo;
import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.busoper.status.operlog.HandleBizOperLogThread;
import com.brabelor.busoper.status.pojo.UserStatus;
import com.brabelor.framework.api.busoperservice.BaseBusiness;
import com.brabelor.framework.api.busoperservice.IBusiness;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class BizControlFactor extends BaseBusiness {

    /**
     * BizRunMonitor keeps its tables in static fields, so every instance's monitor sees the same
     * running functions and held ports.
     */
    private BizRunMonitor monitor = new BizRunMonitor();

    /**
     * Maps funCode to its registry entry; it stays empty until getRegistry first fills it.
     */
    private HashMap<String, ItemPojo> hmBusItemEntry = new HashMap<String, ItemPojo>();

    /**
     * funCodes in the order the loader returned them, filled in the same pass as hmBusItemEntry.
     */
    private List<String> lstFun = new ArrayList<String>();

    /**
     * Set by before() and after() to the monitor's entry for this user and function, or null when
     * there is none.
     */
    private UserStatus userStatus = null;

    private String idfCode = "";

    private String funRelaId = "";

    /**
     * Identifies this run; after() releases the monitor entry only when the entry holds the same
     * logId.
     */
    private String logId = "";

    /**
     * When true, after() saves the log but leaves the monitor's entries and ports untouched.
     */
    private boolean bPlanAutoExecute = false;

    public boolean isbPlanAutoExecute() {
        return bPlanAutoExecute;
    }

    public void setbPlanAutoExecute(boolean bPlanAutoExecute) {
        this.bPlanAutoExecute = bPlanAutoExecute;
    }

    /**
     * before() and after() read these fields, and getPortStr dereferences funCode, so init must
     * run first.
     */
    public void init(String portCode, String userCode, String funCode,
                     String idfCode, String logId, String funRelaId) {
        this.portCode = portCode;
        this.userCode = userCode;
        this.funCode = funCode;
        this.idfCode = idfCode;
        this.logId = logId;
        this.funRelaId = funRelaId;
    }

    /**
     * Returns null for a funCode the registry does not hold; otherwise a new service is looked up
     * by the entry's service id.
     */
    public IBusiness getBusItemEntry(String funCode) throws Exception {
        getRegistry();
        if (hmBusItemEntry.containsKey(funCode)) {
            ItemPojo pojo = hmBusItemEntry.get(funCode);
            return YssServiceFactory.getInstance().createServiceByServiceId(IBusiness.class,
                    pojo.getServiceId());
        }
        return null;
    }

    /**
     * An unregistered funCode gives false, the same as an item without workflow.
     */
    public boolean getWorkflowStatus(String funCode) throws Exception {
        boolean bStatus = false;
        getRegistry();
        if (hmBusItemEntry.containsKey(funCode)) {
            ItemPojo pojo = hmBusItemEntry.get(funCode);
            return pojo.isWorkflow();
        }
        return bStatus;
    }

    /**
     * Returns the instance's own map, so a caller that changes it changes later lookups too.
     */
    public HashMap<String, ItemPojo> getAllBusiness() throws Exception {
        getRegistry();
        return hmBusItemEntry;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public List<String> getAllFun() throws Exception {
        getRegistry();
        return lstFun;
    }

    /**
     * Saves through saveBizLogAutomatic and never releases the monitor claim; any failure is only
     * logged.
     */
    public void afterAutomatic(List<BEN_RECORD> lstRecord) {
        try {
            // Empty or ALLPORT_PUB expands to every port code, and data import or system init
            // gives an empty string.
            String portCodes = getPortStr(portCode);
            if (lstRecord != null) {
                LogPojo pojo = new LogPojo(lstRecord, portCodes, userCode, idfCode, funRelaId, bPlanAutoExecute, funCode);
                IBizRunLogService logSvr = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
                logSvr.saveBizLogAutomatic(pojo);
            }
        } catch (Exception ex) {
            logger.log(ex.getMessage());
        }
    }

    public void after(List<BEN_RECORD> lstRecord) {
        try {
            String portCodes = getPortStr(portCode);
            if (lstRecord != null) {
                LogPojo pojo = new LogPojo(lstRecord, portCodes, userCode, idfCode, funRelaId, bPlanAutoExecute, funCode);
                IBizRunLogService logSvr = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
                logSvr.saveBizLog(pojo);
            }
        } catch (Exception ex) {
            logger.log(ex.getMessage());
        }
        // A separate try, so a failure while saving the log still lets the claim be released.
        try {
            if (bPlanAutoExecute) {
                return;
            }
            userStatus = monitor.get(userCode, funCode);
            // only the run that holds the entry releases it, not a call that before() refused
            if (userStatus != null && String.valueOf(logId).equalsIgnoreCase(String.valueOf(userStatus.getLogId()))) {
                monitor.finalize(userCode, funCode);
                // An empty or null port is turned into ALLPORT_PUB, which makes setUnRunPort clear
                // every held port, not only this run's.
                if ("".equalsIgnoreCase(portCode) || portCode == null) {
                    portCode = "ALLPORT_PUB";
                }
                monitor.setUnRunPort(portCode);
            }
        } catch (Exception ex) {
            logger.log(ex.getMessage());
        }
    }

    /**
     * Deletes any earlier rows for the same function, plan, day, ports and items, then inserts the
     * given records and starts a thread for the operation log.
     */
    private void saveLog(List<BEN_RECORD> lstRecord, String portCodes) {
        try {
            boolean isFail = false;
            String itemCodes = "";
            String itemNames = "";
            java.util.Date dTrade = null;

            List<BasePojo> list = new ArrayList<BasePojo>();
            for (BEN_RECORD ben : lstRecord) {
                // One failed record marks the whole batch as failed for the operation log.
                if (ben.getC_Doing_Type() == BEN_RECORD.DoingType.Fail && !isFail) {
                    isFail = true;
                }
                // dTrade ends up as the last record's trade date, and that single date is used for
                // the delete and the operation log.
                dTrade = ben.getD_Trade();
                // Codes and names build up as comma-terminated lists, each added only when indexOf
                // does not already find it in the list.
                if (itemCodes.indexOf(ben.getC_Item_Code()) == -1) {
                    itemCodes = itemCodes + ben.getC_Item_Code() + ",";
                }
                if (itemNames.indexOf(ben.getC_Item_Name()) == -1) {
                    itemNames = itemNames + ben.getC_Item_Name() + ",";
                }
                portCode = portCodes;
                idfCode = idfCode == null ? " " : idfCode;
                funRelaId = ben.getC_FunRela_Id();
                funRelaId = funRelaId == null ? " " : funRelaId;
                if (!bPlanAutoExecute) {
                    ben.setC_Fun_Code(funCode);
                }
                // Empty values are stored as a single space rather than left empty.
                ben.setC_Port_Code(StringUtil.IsNullOrEmpty(ben.getC_Port_Code()) ? " " : ben.getC_Port_Code());
                ben.setC_Idf_Code("".equalsIgnoreCase(idfCode) ? " " : idfCode);
                ben.setC_FunRela_Id("".equalsIgnoreCase(funRelaId) ? " " : funRelaId);
                ben.setC_Item_Name("".equalsIgnoreCase(ben.getC_Item_Name()) ? ben.getC_Item_Code() : ben.getC_Item_Name());
                ben.setC_User_Code(StringUtil.IsNullOrEmpty(ben.getC_User_Code()) ? userCode : ben.getC_User_Code());
                list.add(ben);
            }
            if (list.size() > 0) {
                IBizRunLogService bizRunlogService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
                // Data import also matches on item names when deleting; other functions match on
                // item codes only.
                if ("dataImportImpl".equalsIgnoreCase(funCode)) {
                    bizRunlogService.delete(funCode, idfCode, dTrade, portCode, itemCodes, itemNames, userCode, funRelaId);
                } else {
                    bizRunlogService.delete(funCode, idfCode, dTrade, portCode, itemCodes, userCode, funRelaId);
                }
                bizRunlogService.insert(list);
            }

            HandleBizOperLogThread bizThread = new HandleBizOperLogThread(ContextFactory.getContext().getLogInfo());
            bizThread.init(portCode, dTrade, itemNames,
                    userCode, funCode, String.valueOf(isFail ? BEN_RECORD.DoingType.Fail : BEN_RECORD.DoingType.Success));

            // The operation log is written on its own thread, so this method does not wait for it.
            Thread thread = new Thread(bizThread);
            thread.start();
        } catch (Exception e) {
        } finally {
            // Runs even on failure, so the caller's list is always empty afterwards; an exception
            // ends the method without being reported.
            lstRecord.clear();
        }
    }

    public void deleteByPlan(String idfCode, Date dStart, Date dEnd) {
        try {
            IBizRunLogService bizRunlogService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
            bizRunlogService.delete(idfCode, dStart, dEnd);
        } catch (Exception e) {
            // Wraps checked failures so callers need not declare them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a placeholder row with DoingType.Null for every day, item and port. C_BIZ_ITEM is a
     * comma list of entries, each holding code, name and funCode separated by tabs. C_PORT_CODE is
     * expanded as getPortStr does, so an empty one gives a row for each port.
     */
    public void updateUnDoItemLog(HashMap<String, Object> paraMap) throws ServiceException {
        // Both portCode and, per item, funCode overwrite the instance fields, so after this call
        // they hold the expanded port list and the last item's funCode.
        portCode = (String) paraMap.get("C_PORT_CODE");
        idfCode = (String) paraMap.get("C_IDF_CODE");
        String bizItem = (String) paraMap.get("C_BIZ_ITEM");
        String dStartStr = (String) paraMap.get("D_START");
        String dEndStr = (String) paraMap.get("D_END");
        BEN_RECORD record = null;
        java.util.Date dCurr = null;
        List<BasePojo> lstRecord = new ArrayList<BasePojo>();
        idfCode = idfCode == null ? " " : idfCode;
        try {
            java.util.Date dStart = DateUtil.toDate(dStartStr);
            java.util.Date dEnd = DateUtil.toDate(dEndStr);
            // An empty port or ALLPORT_PUB becomes every port code, each followed by a comma.
            portCode = monitor.getPortStr(portCode);
            String[] arrItem = bizItem.split(",");
            // Both end days are included. A start and end two days apart give dayDiff 2, so i runs
            // 0, 1 and 2, and three rows are written per item and port.
            for (int i = 0; i <= DateUtil.dayDiff(dStart, dEnd); i++) {
                dCurr = DateUtil.nextDay(dStart, i);
                for (String sItem : arrItem) {
                    // Each item needs three tab-separated fields; fewer throw an index error,
                    // which is rethrown wrapped in a RuntimeException.
                    String itemCode = sItem.split("\t")[0];
                    String itemName = sItem.split("\t")[1];
                    funCode = sItem.split("\t")[2];
                    // one row per port, as in every run log row
                    for (String port : portCode.split(",")) {
                        record = new BEN_RECORD();
                        record.setC_Doing_Type(BEN_RECORD.DoingType.Null);
                        record.setC_Fun_Code(funCode);
                        record.setC_Idf_Code("".equalsIgnoreCase(idfCode) ? " " : idfCode);
                        record.setC_Item_Code(itemCode);
                        record.setC_Item_Name(itemName);
                        record.setD_Trade(dCurr);
                        record.setD_Update(new java.util.Date());
                        record.setC_Start_Time(DateUtil.getCurrDate("HH:mm:ss"));
                        record.setC_User_Code(ContextFactory.getContext().getUserCode());
                        record.setC_Port_Code(StringUtil.IsNullOrEmpty(port) ? " " : port);
                        record.setC_Fun_Code(record.getC_Fun_Code());
                        lstRecord.add(record);
                    }
                }
            }
            // Nothing is inserted when no rows were built.
            if (lstRecord.size() > 0) {
                IBizRunLogService bizRunlogService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
                bizRunlogService.insert(lstRecord);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true when the monitor reports the same user and function already running under
     * another logId, or another function holding one of the ports. False means the run may go on.
     */
    public boolean before() {
        try {
            // data import and system init skip the running-status check
            if (!"dataImportImpl".equalsIgnoreCase(funCode) && !"sysInit".equalsIgnoreCase(funCode)
                    && monitor.checkStatus(userCode, funCode, portCode, logId)) {
                return true;
            } else {
                // Reached when the run may proceed: the current monitor entry and the registry are
                // loaded for later use.
                userStatus = monitor.get(userCode, funCode);
                getRegistry();
                return false;
            }
        } catch (Exception ex) {
            // A failed check returns false, which lets the run proceed.
            logger.log(ex.getMessage());
            return false;
        }
    }

    private void getRegistry() throws Exception {
        // Loads only while the map is empty, so a loader that returns no items is asked again on
        // each call.
        if (hmBusItemEntry.isEmpty()) {
            DayfItemLoader dayfLoader = DayfItemLoader.newInstance();
            List<ItemPojo> lstPojo = dayfLoader.getListItems();
            for (ItemPojo pojo : lstPojo) {
                lstFun.add(pojo.getFunCode());
                hmBusItemEntry.put(pojo.getFunCode(), pojo);
            }
        }
    }

    public String getPortStr(String portCode) {
        // Data import and system init have no port scope, and after() logs them with an empty port
        // string.
        if (funCode.equalsIgnoreCase("dataImportImpl") || "sysInit".equalsIgnoreCase(funCode)) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        portCode = portCode == null ? "" : portCode;
        // For example, ports P1 and P2 give "P1,P2,", with a trailing comma; any other value is
        // returned unchanged.
        if ("".equalsIgnoreCase(portCode) || "ALLPORT_PUB".equalsIgnoreCase(portCode)) {
            IDataService dataService = null;
            // In an OSGi context the port service is created in-process, otherwise it is reached
            // over HTTP.
            if (YssContextFactory.getInstance().getOSGI()) {
                dataService = (IDataService) YssServiceFactory.getInstance().createService("IPortDataService");
            } else {
                dataService = (IDataService) HttpServiceFactory.getInstance().createService("IPortDataService");
            }
            List<Port> lstPort = dataService.getDataList();
            if (lstPort != null && lstPort.size() > 0) {
                for (int i = 0; i < lstPort.size(); i++) {
                    buf.append(lstPort.get(i).getC_PORT_CODE()).append(",");
                }
            }
        } else {
            buf.append(portCode);
        }
        // An empty result, for instance when there are no ports, is returned as one space.
        if (buf.length() == 0) {
            buf.append(" ");
        }

        return buf.toString();
    }

    /**
     * Writes one Success row taken from the map's string values, with dates parsed by
     * YssFun.toDate.
     */
    public void insertRootBizLog(HashMap<String, Object> paraMap) throws Exception {
        IBizRunLogService bizRunlogService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
        List<BasePojo> list = new ArrayList<>();
        BEN_RECORD bean = new BEN_RECORD();
        try {
            bean.setC_Fun_Code((String) paraMap.get("C_FUN_CODE"));
            bean.setC_Idf_Code((String) paraMap.get("C_IDF_CODE"));
            bean.setD_Trade(YssFun.toDate((String) paraMap.get("D_TRADE")));
            bean.setC_Port_Code((String) paraMap.get("C_PORT_CODE"));
            bean.setC_Item_Code((String) paraMap.get("C_ITEM_CODE"));
            bean.setC_Item_Name((String) paraMap.get("C_ITEM_NAME"));
            bean.setC_Doing_Type(BEN_RECORD.DoingType.Success);
            bean.setD_Update(YssFun.toDate((String) paraMap.get("D_UPDATE")));
            bean.setC_User_Code((String) paraMap.get("C_USER_CODE"));
            bean.setC_Start_Time((String) paraMap.get("C_START_TIME"));
            bean.setC_Mes_Detail((String) paraMap.get("C_MES_DETAIL"));
            bean.setC_FunRela_Id((String) paraMap.get("C_FUNRELA_ID"));
            bean.setC_Dispatch_ID((String) paraMap.get("C_DISPATCH_ID"));
            list.add(bean);
            bizRunlogService.insert(list);
        } catch (Exception ye) {
            // Rethrows the same exception unchanged, so callers see the original failure.
            throw ye;
        }
    }
}
