package com.brabelor.busoper.service.impl;

import com.brabelor.busoper.status.pojo.UserStatus;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.Hashtable;
import java.util.List;

/**
 * Run registry for the whole process: both tables are static, so every instance sees the same
 * claims.
 */
final class BizRunMonitor {
    private static Hashtable<String, UserStatus> bizRunFun = new Hashtable<String, UserStatus>(); //正在运行的业务
    /**
     * Keys are single port codes and values are the funCode that claimed them. checkStatus refuses
     * a function whose ports another function holds, so only the same funCode claims a held port
     * again.
     */
    private static Hashtable<String, String> bizRunPort = new Hashtable<String, String>(); //运行中的业务其对应的组合

    public UserStatus get(String userCode, String funCode) {
        UserStatus userStatus = new UserStatus(userCode, funCode);
        try {
            if (bizRunFun.containsKey(userStatus.getKey())) {
                return bizRunFun.get(userStatus.getKey());
            }
        } catch (Exception ex) {
        } finally {
            userStatus = null;
        }
        return null;
    }

    /**
     * This overloads Object.finalize() rather than overriding it, so garbage collection never
     * calls it. It removes the entry, calls the entry's own finalize, and swallows every
     * Throwable.
     */
    public void finalize(String userCode, String funCode) {
        UserStatus userStatus = new UserStatus(userCode, funCode);
        try {
            if (bizRunFun.containsKey(userStatus.getKey())) {
                UserStatus oldUserStatus = bizRunFun.remove(userStatus.getKey());
                oldUserStatus.finalize();
                oldUserStatus = null;
            }
        } catch (Throwable ex) {
        } finally {
            userStatus = null;
        }
    }

    /**
     * An entry with the same logId counts as not running, so a repeat call from the same run
     * claims its ports again and returns false. With a different logId the result is true and the
     * running entry is kept. A function that is not running gets true and claims nothing when
     * another function holds one of its ports.
     */
    public boolean checkStatus(String userCode, String funCode, String portCode, String logId) {
        boolean bStatus = false;

        portCode = getPortStr(portCode);
        // check and claim under one lock, shared by every instance as the tables are
        synchronized (bizRunFun) {
            UserStatus userStatus = new UserStatus(userCode, funCode);
            bStatus = bizRunFun.containsKey(userStatus.getKey());
            if (bStatus && logId.equalsIgnoreCase(bizRunFun.get(userStatus.getKey()).getLogId())) {
                bStatus = false;
            }
            if (!bStatus) { //未运行：组合已被其他业务占用时不运行
                if (!"ALLPORT_PUB".equalsIgnoreCase(portCode)) {  //组合都扔不为全部，才进行校验
                    // split drops trailing empty strings, so "P1,P2," yields P1 and P2.
                    String[] arrPort = portCode.split(",");
                    for (String port : arrPort) {
                        if (bizRunPort.containsKey(port) && !funCode.equalsIgnoreCase(bizRunPort.get(port))) {
                            return true;
                        }
                    }
                } else {
                    if (bizRunPort.size() > 0) {
                        return true;
                    }
                }
            }
            if (!bStatus) {  //未运行
                userStatus.setLogId(logId);
                bizRunFun.put(userStatus.getKey(), userStatus);
                setRunPort(portCode, funCode);
            }
            return bStatus;
        }
    }

    /**
     * Takes the port string as stored by the caller, not expanded. ALLPORT_PUB clears every claim.
     */
    public void setUnRunPort(String portCode) {
        if (!"ALLPORT_PUB".equalsIgnoreCase(portCode)) {
            String[] arrPort = portCode.split(",");
            for (String cPort : arrPort) {
                bizRunPort.remove(cPort);
            }
        } else {
            bizRunPort.clear();
        }
    }

    /**
     * A port string of " " (no ports found) is stored as the single key " ".
     */
    private void setRunPort(String portCode, String funCode) {
        if ("ALLPORT_PUB".equalsIgnoreCase(portCode)) {
            IDataService dataService = null;
            if (YssContextFactory.getInstance().getOSGI()) {
                dataService = (IDataService) YssServiceFactory.getInstance().createService("IPortDataService");
            } else {
                dataService = (IDataService) HttpServiceFactory.getInstance().createService("IPortDataService");
            }
            List<Port> lstPort = dataService.getDataList();
            for (Port port : lstPort) {
                bizRunPort.put(port.getC_PORT_CODE(), funCode);
            }
        } else {
            String[] arrPort = portCode.split(",");
            for (String cPort : arrPort) {
                bizRunPort.put(cPort, funCode);
            }
        }
    }

    /**
     * Same expansion as BizControlFactor.getPortStr, but with no import or init shortcut. A null
     * list from the port service throws here.
     */
    public String getPortStr(String portCode) {
        StringBuffer buf = new StringBuffer();
        portCode = portCode == null ? "" : portCode;
        if ("".equalsIgnoreCase(portCode) || "ALLPORT_PUB".equalsIgnoreCase(portCode)) {
            IDataService dataService = null;
            if (YssContextFactory.getInstance().getOSGI()) {
                dataService = (IDataService) YssServiceFactory.getInstance().createService("IPortDataService");
            } else {
                dataService = (IDataService) HttpServiceFactory.getInstance().createService("IPortDataService");
            }
            List<Port> lstPort = dataService.getDataList();
            for (int i = 0; i < lstPort.size(); i++) {
                buf.append(lstPort.get(i).getC_PORT_CODE()).append(",");
            }
        } else {
            buf.append(portCode);
        }
        if (buf.length() == 0) {
            buf.append(" ");
        }

        return buf.toString();
    }

}
