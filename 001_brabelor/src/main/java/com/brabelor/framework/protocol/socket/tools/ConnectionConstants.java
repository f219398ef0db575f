/*
 * Loads socket connection settings once, when the class is first initialised, from
 * connection.properties in the directory given by FileStorePathUtil, into public static fields
 * that other classes read, such as JavaCallCSend reading LOG_PATH, SEND and RECEIVE. The numeric
 * settings go through Integer.parseInt, so a missing or non-numeric entry throws inside the static
 * block. The single catch logs that error and stops loading, which leaves every field assigned
 * after it at null or 0.
 */
package com.brabelor.framework.protocol.socket.tools;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.api.util.WebResourceLoader;

import java.util.Map;
import java.util.Properties;

public class ConnectionConstants {
    /**
     * Static initialisers run in textual order, so this logger must be declared above the static
     * block that uses it.
     */
    private static Logger logger = LogManager
	.getLogger(ConnectionConstants.class);

    // 编码
    public final static String CHAR_SET = "GBK";

    // 远程服务器IP
    public static String SERVER_IP ;

    // 远程服务器端口
    public static int SERVER_PORT ;

    // 发送业务临时文件生成路径
    public static String IN_PATH ;
    public static String OUT_PATH;
    public static  String OUT_RELATIVE_PATH;
    
    /**
     * Passed as the type argument of the native Send: upload uses this value and download uses
     * RECEIVE.
     */
    public final static String SEND = "1";

    public final static String RECEIVE = "0";

    public static String LOG_PATH ; // 日志路径

    public static String LIB_PATH ; // 基金下载动态库路径

    public static String LIB_NAME;

    public static String SERVER_IP_JNI ; // 通讯服务器ip

    public static int PRODUCT_INFO_SET ; // 产品信息录入

    public static int SERVER_PORT_JNI ; // 通讯服务器端口

    public static int PRODUCT_INFO_QUERY ; // 产品信息查询

    public static int PRODUCT_LIMIT_MODIFY ; // 产品份额修改

    public static int PRODUCT_LIMIT_QUERY ; // 产品份额查询

    public static int PRODUCT_SETT_QUERY ; // 份额清算

    public static int ACC_CHECK ; // 银行账户查询、查询账户余额,客户账户状态查询,销户，样本账户登记

    public static int ACC_MERGE ; // 工作日维护

    public static int PJ_BUYSELL ; // 品脾信息查询

    public static int PRODUCT_WFSY;  //未分收益

    public static int PRODUCT_HBJJ_RECEIVE;  //活期理财查询回执

    public static String PRO_LIMIT_UPLOAD_RES; //上传压缩套接字

    public static String PRO_LIMIT_DOWN_RES; //下载压缩套接字

    public static int CHECK_WEICHA ; // 核对委托

    public static int CHECK_HEGUI ;// 核对登记

    public static int CHECK_DUIZHANG ; // 核对对账单
    
    
    // 读取连接的配置项
    static {
	try {
	    FileStorePathUtil fileUtil = new FileStorePathUtil("yssuco");

	    // The directory and file name are joined by plain concatenation, so getFilePath() must
	    // already end with a separator.
	    String filePath = fileUtil.getFilePath() + "connection.properties";
	    Properties prop = SysUtil.ReadProperties(filePath);
	    logger.debug("prop=" + prop.toString());

	    SERVER_IP = prop.getProperty("SERVER_IP");

	    // A missing key makes parseInt receive null and throw NumberFormatException, which skips
	    // every assignment after it.
	    SERVER_PORT = Integer.parseInt(prop.getProperty("SERVER_PORT"));

	    OUT_PATH = prop.getProperty("SEND_FILE_PATH");
	    
	    OUT_RELATIVE_PATH = prop.getProperty("SEND_RELATIVE_PATH");

	    // This path comes from a fixed location among the web resources, not from the properties
	    // file.
	    LOG_PATH = WebResourceLoader.getResourcePath("../../cfg/log/log.txt"); // 路径

	    PRODUCT_INFO_SET = Integer.parseInt(prop
		    .getProperty("PRODUCT_INFO_SET"));

	    PRODUCT_INFO_QUERY = Integer.parseInt(prop
		    .getProperty("PRODUCT_INFO_QUERY"));

	    PRODUCT_LIMIT_MODIFY = Integer.parseInt(prop
		    .getProperty("PRODUCT_LIMIT_MODIFY"));

	    PRODUCT_LIMIT_QUERY = Integer.parseInt(prop
		    .getProperty("PRODUCT_LIMIT_QUERY"));

	    PRODUCT_SETT_QUERY = Integer.parseInt(prop
		    .getProperty("PRODUCT_SETT_QUERY"));

	    ACC_CHECK = Integer.parseInt(prop.getProperty("ACC_CHECK"));

	    ACC_MERGE = Integer.parseInt(prop.getProperty("ACC_MERGE"));

	    PJ_BUYSELL = Integer.parseInt(prop.getProperty("PJ_BUYSELL"));
   
	    PRODUCT_WFSY = Integer.parseInt(prop.getProperty("PRODUCT_WFSY"));
	    PRO_LIMIT_UPLOAD_RES = prop.getProperty("PRO_LIMIT_UPLOAD_RES");
	    PRO_LIMIT_DOWN_RES = prop.getProperty("PRO_LIMIT_DOWN_RES");

	    CHECK_WEICHA = Integer.parseInt(prop.getProperty("CHECK_WEICHA"));

	    CHECK_HEGUI = Integer.parseInt(prop.getProperty("CHECK_HEGUI"));

	    CHECK_DUIZHANG = Integer.parseInt(prop.getProperty("CHECK_DUIZHANG"));
	    
	    // 接收文件目录取自 OS_FILE_PATH 所指定的环境变量
	    String  osFilePath=prop.getProperty("OS_FILE_PATH");
		Map env=System.getenv();
		// fileDir stays empty when the variable is absent; for example, OS_FILE_PATH=RECV_DIR with
		// RECV_DIR=/data/in set in the environment gives IN_PATH /data/in.
		String fileDir="";
		if(env!=null&&env.containsKey(osFilePath)){
			fileDir=env.get(osFilePath).toString();
		}
		// IN_PATH is assigned last, so any earlier failure leaves it null rather than empty.
		IN_PATH = fileDir == null ? "" : fileDir;	    
	    
	} catch (Exception e) {
	    // Errors are only logged, so class initialisation still completes and callers see unset
	    // fields instead of an exception.
	    logger.log("加载配置文件出错", e);
	}
    }

}
