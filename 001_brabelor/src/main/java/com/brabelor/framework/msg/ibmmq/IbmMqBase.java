/*
 * Holds IBM MQ connection settings for subclasses, fills them from the ibmmq section of mq.xml,
 * and opens a queue manager when that section is enabled. The constructor first runs the
 * subclass's loadConfig(). The field values left afterwards, whether from loadConfig(String) or
 * the defaults, are copied into the static MQEnvironment and used to create mqManager. mqQueue is
 * left for subclasses to open, and close() releases both; bRunCorrectly records whether loading or
 * connecting failed.
 */
package com.brabelor.framework.msg.ibmmq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

public abstract class IbmMqBase {
    /**队列管理器*/
    protected String sQueueManager = "TEST";
    /**队列名称*/
    protected String sQueueName = "SENDER";
    /**IP地址*/
    protected String sIPAddress = "192.168.16.164";
    /**发送数据队列, 消息通道的名称*/
    protected String strChl = "Test_Chl";
    /**端口号*/
    protected int iPort = 1414;
    /**CCSID*/
    protected int iCCSID = 1381;
    /**IBM MQ用户名*/
    protected String sUserName = "re";
    /**IBM MQ密码*/
    protected String sPd = "PASSWORD_PLACEHOLDER";
    /**消息中间队列是否开启*/
    protected String sEnabled = "false";
    /**队列管理器 */
    protected MQQueueManager mqManager = null;
    /**队列*/
    protected MQQueue mqQueue = null;
    /**初始化队列管理器和队列是否成功*/
    protected boolean bRunCorrectly = true;

    /**打开队列时使用的选项标志*/
    protected final int openOptions = 49;

    protected Logger logger = LogManager.getLogger(IbmMqBase.class);

    /**
     * Runs the subclass loadConfig() first because the MQEnvironment assignments below read the
     * fields it sets. MQEnvironment fields are static, so these values apply to every queue
     * manager later created in the JVM.
     */
    public IbmMqBase() throws Exception {
        try {
            loadConfig();
            MQEnvironment.hostname = this.sIPAddress;
            MQEnvironment.port = this.iPort;
            MQEnvironment.channel = this.strChl;
            MQEnvironment.CCSID = this.iCCSID;
            MQEnvironment.userID = this.sUserName;
            MQEnvironment.password = this.sPd;
            // Connects only when sEnabled equals "true" ignoring case, which loadConfig(String)
            // sets on a matching entry; otherwise mqManager stays null.
            if (this.sEnabled.equalsIgnoreCase("true")) {
                this.mqManager = new MQQueueManager(this.sQueueManager);
            }
        } catch (Exception ye) {
            // Any failure marks the instance as not running correctly, is logged, and is rethrown
            // so construction fails.
            bRunCorrectly = false;
            logger.error("初始化IBM MQ的队列管理器和队列时出错：" + ye.getMessage());
            throw ye;
        }
    }

    /**
     * Maps null, empty or whitespace-only values to a single space and returns others untrimmed: "
     * " becomes " ", while " q1 " stays " q1 ".
     */
    protected String formatXmlElementStr(String sXmlEle) {
        String sReturn = sXmlEle;
        if (sXmlEle == null || sXmlEle.trim().equalsIgnoreCase("")) {
            sReturn = " ";
        }
        return sReturn;
    }

    /**
     * A missing file, an absent or disabled ibmmq element, or no matching mqc entry leaves every
     * field, sEnabled included, at its current value.
     */
    protected void loadConfig(String sMqType) {
        LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
        String path = fileUtil.getFilePath() + "mq.xml"; //IBM MQ服务配置文件
        Document doc = null;
        try {
            // ------------------这里作file路径注入校验
            path = PreventInjectionUtility.pathManipulation(path);
            // ------------------这里作file路径注入校验
            File fFile = new File(path);
            if (fFile.exists() == true) {
                doc = (new XmlProcessor(path)).getDocument();
                Element ei = null;
                Element root = doc.getRootElement();
                Element mqEle = root.element("ibmmq");
                if (mqEle != null && mqEle.attribute("enabled") != null && mqEle.attribute("enabled").getValue().equalsIgnoreCase("true")) {
                    Iterator iter = mqEle.elementIterator("mqc");
                    while (iter.hasNext()) {
                        ei = (Element) iter.next();
                        // mqtype is compared case-insensitively, and the break makes the first
                        // matching entry win over later duplicates.
                        if (ei.attribute("mqtype") != null && ei.attribute("mqtype").getValue().equalsIgnoreCase(sMqType)) {
                            this.sEnabled = "true";
                            this.sQueueManager = this.formatXmlElementStr(ei.attribute("manager").getValue());
                            this.sQueueName = this.formatXmlElementStr(ei.attribute("queuename").getValue());
                            this.sIPAddress = this.formatXmlElementStr(ei.attribute("address").getValue());
                            this.strChl = this.formatXmlElementStr(ei.attribute("channel").getValue());
                            // A blank port or ccsid becomes " ", so parseInt throws
                            // NumberFormatException and the catch below runs, keeping the fields
                            // already assigned.
                            this.iPort = Integer.parseInt(this.formatXmlElementStr(ei.attribute("port").getValue()));
                            this.iCCSID = Integer.parseInt(this.formatXmlElementStr(ei.attribute("ccsid").getValue()));
                            this.sUserName = this.formatXmlElementStr(ei.attribute("username").getValue());
                            this.sPd = this.decode(this.formatXmlElementStr(ei.attribute("password").getValue()));
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are only logged and clear bRunCorrectly; they are not rethrown.
            bRunCorrectly = false;
            logger.warn("读取mq.xml配置并初始化Ibm Mq属性时出错：" + ex.getMessage());
        }
    }

    /**
     * Decrypts with the application password key and keeps the result only if it ends with the
     * 系统加密 marker, which is then cut off, so a decrypted "abc系统加密" yields "abc". If decryption
     * throws or the marker is absent, the stored value is returned unchanged.
     */
    private String decode(String c_PWD) {
        String password = c_PWD;
        try {
            password = EncryptUtil.DESorSM4Decrypt(c_PWD, YssConstant.APP_DB_PASSWORD_KEY);
        } catch (Exception e) {
            return password;
        }
        if (password.endsWith("系统加密")) {//判定包含该字段则是通过系统加密的
            int length = password.length();
            password = password.substring(0, length - "系统加密".length());
        } else {
            password = c_PWD;
        }
        return password;
    }

    /**
     * Closes the queue before its manager, then disconnects the manager; null fields are skipped.
     */
    protected void close() throws Exception {
        if (mqQueue != null) {
            mqQueue.close();
        }
        if (mqManager != null) {
            mqManager.close();
            mqManager.disconnect();
        }
    }

    protected abstract void loadConfig() throws Exception;


    /**
     * Connection values reach MQEnvironment only in the constructor, so these setters do not
     * change an existing connection.
     */
    public String getsEnabled() {
        return sEnabled;
    }

    public void setsEnabled(String sEnabled) {
        this.sEnabled = sEnabled;
    }

    public String getsQueueManager() {
        return sQueueManager;
    }

    public void setsQueueManager(String sQueueManager) {
        this.sQueueManager = sQueueManager;
    }

    public String getsQueueName() {
        return sQueueName;
    }

    public void setsQueueName(String sQueueName) {
        this.sQueueName = sQueueName;
    }

    public String getsIPAddress() {
        return sIPAddress;
    }

    public void setsIPAddress(String sIPAddress) {
        this.sIPAddress = sIPAddress;
    }

    public String getStrChl() {
        return strChl;
    }

    public void setStrChl(String strChl) {
        this.strChl = strChl;
    }

    public int getiPort() {
        return iPort;
    }

    public void setiPort(int iPort) {
        this.iPort = iPort;
    }

    public int getiCCSID() {
        return iCCSID;
    }

    public void setiCCSID(int iCCSID) {
        this.iCCSID = iCCSID;
    }

}
