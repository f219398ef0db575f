/*
 * Gathers shared constants for the application: configuration file names and relative paths,
 * request-parameter and HTTP header keys, audit state codes, log property keys, and directory and
 * environment-variable names. Most are static finals fixed when compiled. YSSUCOBRIDGE_MARK and
 * LINE_SEPARATOR are read from system properties when the class first initializes.
 * DBSERVICE_OPERLOG_NAME and LINE_SEPARATOR are public non-final statics that any code can
 * reassign, so what a caller sees depends on when it reads them. The nested DbType enum maps
 * database kinds to the int codes 0 to 4 and back.
 */
package com.brabelor.framework.api.common;

public class YssConstant {

	/**
	 * The operation-log comment below names this as the data source to fall back on when
	 * dbsetting.xml lacks a source with the log id.
	 */
	public static final String DBSERVICE_NAME = "dbservice001";
	
	/**
	 * This is also the starting value of the mutable DBSERVICE_OPERLOG_NAME; reassigning that
	 * field later leaves this one unchanged.
	 */
	public final static String LOGSERVICE_NAME = "logUser";  //log service
	
	/**
	 * 操作日志所用数据源：默认为日志库；DBSettingAdmin加载dbsetting.xml时，若没有该id的数据源，改为dbservice001
	 */
	public static String DBSERVICE_OPERLOG_NAME = LOGSERVICE_NAME;
	
	/**
	 * Each WEB-INF path begins with two parent-directory steps, so the file it names depends on
	 * the base directory it is resolved against.
	 */
	public final static String dbsettingFile = "../../WEB-INF/config/dbsetting.xml";
	
	public final static String GLOBAL_LOGCONIFG_XML = "logConfig.xml";//日志相关配置	
	
	/**
	 * This path has a single parent step and no WEB-INF segment, so from the same base it points
	 * somewhere other than its neighbours.
	 */
	public final static String listHeadPath = "../config/listhead";
	
	/**
	 * This path has no file extension, as do pojoPath, rightPath, paraTypePath and FUN_XML, unlike
	 * the .xml and .properties paths.
	 */
	public final static String servicePath = "../../WEB-INF/config/service/service";
	
	public final static String pojoPath = "../../WEB-INF/config/service/pojo";
	
	public final static String rightPath = "../../WEB-INF/config/service/right";
	
	public final static String paraTypePath = "../../WEB-INF/config/service/parameter";
	
	public final static String propertyFile = "../../WEB-INF/message-center.properties";

	public final static String topicMappingFile = "../../WEB-INF/config/topic-application.xml";	
	
	public final static String taskpropertyFile = "../../WEB-INF/task.properties";
	
	public final static String FUN_XML  = "../../WEB-INF/config/function"; 

	public final static String CACHE_XML  = "../../WEB-INF/cache.xml"; //zh_ehcache 只缓存pojo类

	public final static String EHCACHE_XML  = "../../WEB-INF/config/cache/ehcache.xml";//ehcache缓存方式
	
	/**
	 * The META-INF paths have no leading slash and no parent steps, which is the relative form
	 * ClassLoader.getResource takes, unlike the file-style WEB-INF paths.
	 */
	public static final String ACT_BUSINESS_CHECK_XML = "META-INF/config/actcheck/checkConfig.xml";
	
	public static final String EXTENDSMSG_XML = "META-INF/config/inf/ExtendsMsg.xml";
	
	public static final String EXTENDSMSG_XSD = "META-INF/config/inf/ExtendsMsg.xsd";
	
	public static final String MSGRESOURCE_XML = "META-INF/config/inf/MsgResource.xml";
	
	public static final String MSGRESOURCE_XSD = "META-INF/config/inf/MsgResource.xsd";
		
	public static final String INFOOPERTYPE_XML = "META-INF/config/inf/InfoOperType.xml";
	
	//系统的缺省编码 UTF-8
	public final static String defaultCharacter = "UTF-8";
	//系统返回请求内容类型 text/html UTF-8
	public final static String contextType = "text/html; charset=" + defaultCharacter;
	
	public final static int STATE_AUDIT = 1; //审核状态值 1已审核

	public final static int STATE_UNAUDIT = 0; //审核状态值 未审核

	public final static int STATE_UNUSED = -1; //审核状态值 未启用

	//请求参数位置常量
	public final static String REQUEST_PARAM_FUN = "FUN"; //请求参数 菜单编码

	public final static String REQUEST_PARAM_DATA = "DATA"; //请求参数 参数值

	public final static String REQUEST_PARAM_LOG = "LOG"; //请求参数 参数值
	
	public final static String REPORTCENTER_MARK = "REPORTCENTER"; //时间统计报表标识符
	
	/**
	 * This value is read once at class initialization and stays null if the JVM started without
	 * the bridgePath property; setting the property later does not change it. Because it is not a
	 * compile-time constant, callers read it from this class and do not get an inlined copy.
	 */
	public final static String YSSUCOBRIDGE_MARK = System.getProperty("bridgePath"); //基金中台数据桥 标识符

	public final static String PLATFORM_MARK = "PLATFORM";//平台业务标识符
	
	public final static String XBRL_MARK = "XBRL";//混合报表标识符
	//属性传递的key
	public final static String APPLICATION_INFO = "appinfo";

	public static final String FUNCTION_CLASS = "funloadclass";

	public final static String APPLICATION_DISPATCHER = "dispatchclass";
	
	//http 传递的用户信息
	public final static String CUS_HTTP_HEADER_LOGININFO = "logininfo";
	
	public final static String CUS_HTTP_HEADER_EXECUTEID = "executeid";

	public static final String SERVICE_EXECUTE = "serviceExecute";

	public final static String APP_IMO = "IMO";
	
	/**
	 * A '|' separates the names and also comes before the first one, so each of the four entries
	 * is preceded by the same delimiter.
	 */
	public final static String jsonListCompareStr = "|Array|HashMap|Hashtable|String[]";
	
	public static final String YSS_HOME_ENV = "YSS_HOME";
	//资源文件根目录
	public static final String YSS_FILE_ENV = "YSS_FILE";
	
	/**
	 * This name has both a leading and a trailing slash, whereas YSS_RES_DEFAULT has only a
	 * leading one.
	 */
	public static final String YSS_FILE_DIR = "/YSS_FILE/";
	//服务部署的系统目录
	public final static String FAST_TMP_DIR = "/yss_temp/";
	
	public final static String YSS_RES_DEFAULT = "/default";
	
	public static final String YSS_LOCAL_ENV = "YSS_LOCAL";
	//配置文件根目录
	public static final String YSS_HOME_DIR = "/YSS_APP/";
	
	public static final String YSS_LOCAL_DIR = "/YSS_CFG/";
	//公共配置文件目录
	public static final String GLOABL_PATH = "global";
	
	public static final String YSSSJQY_PATH = "ysssjqy";
	
	public static final String PLATFORM_PATH = "platform";
	
	public static final String YSSDATAINTEGRATION_PATH = "yssdataintegration";
	
	public static final String YSSUCO_PATH = "yssuco";
	
	//通用配置文件
	public final static String GLOABL_APP_CONFIG_XML = "app_config.xml";
	
	public final static String RIGHT_CONFIG_XML = "rightConfig.xml";
	
	public final static String GLOABL_APP_CONFIG_REMOTE_XML = "app_config_remote.xml";
	
	public final static String GLOABL_UPGRADEDB_XML = "upgradedb.xml";	
	
	public final static String GLOBAL_MQ_XML = "mq.xml";
	//ldr配置文件存放在全局问价夹 下 
	public static final String YSSDATAINTEGRATION_SQLLDR = "sqlldr.txt";
	
	public static final String YSSUCO_WEBSERVICE = "webService.xml";
	
	public static final String YSSUCO_EBANK = "connection.properties";
	/**
	 * 服务mq 数据源 系统参数配置文件
	 */
	public final static String PLATFORM_DB_XML = "dbsetting.xml";
	
	public final static String APP_DB_PASSWORD_KEY = "yssencry";
	
	public final static String APP_DB_ENCRYPT_MARK = "系统加密";
	
	public final static String YSSPERIPHERAL_ERCONFIG = "ErConfig.xml";
	
	public final static String YSSPERIPHERAL = "yssperipheral";
	
	/**
	 * Each constant passes its own int code to the constructor; value() returns it and
	 * valueOf(int) maps it back.
	 */
	public enum DbType {
		
		UNKNOW(0),
		ORA(1),
		DB2(2),
		MSSQL(3),
		POSTGRESQL(4);

		private int value = 0;
		
		private DbType(int value){
			this.value = value;
		}
		
		public int value() {
			return this.value;
		}
		
		/**
		 * Any code other than 1 to 4, including 0 and negatives, returns UNKNOW, so the result is
		 * never null. This overload takes an int and sits beside the built-in valueOf(String),
		 * which matches by constant name.
		 */
		public static DbType valueOf(int value) {
			DbType type = null;
			// Each case matches a constructor code, so valueOf(c.value()) returns c for every
			// constant. UNKNOW's code 0 reaches it only through default; for example, valueOf(4)
			// gives POSTGRESQL, and valueOf(0) or valueOf(9) gives UNKNOW.
			switch (value) {
			case 1:
				type = ORA;
				break;
                case 2:
                    type = DB2;
                    break;
                case 3:
                    type = MSSQL;
                    break;
                case 4:
                    type = POSTGRESQL;
                    break;
			default:
				type = UNKNOW;
				break;
			}
			return type;
		}		
	}
	//添加queryResource 标识符
	public static final String QUERY_SOURCE = "QUERY_SOURCE";
	
	public static final String CACHE_CONFIG_FILE = "cache.xml";	
	//标准数据的数据库实例
	public static final String STD_DBSERVICE_NAME = "stdservice";
	//新架构的服务标志
	public final static String NEW_SERVICE_TYPE = "NEW_SVC";
	//标识新日志
	public final static String LOG_V2 = "2.0";
	//标识原日志
	public final static String LOG_V1 = "1.0";
	//前端页面html名称
	public final static String LOG_TEMPLATE_NAME = "logView.html";
	//存放前端模版的目录
	public final static String LOG_TEMPLATE_FOLDER = "ysshtmllog";
	
	public static final String GLOBAL_LDAP_XML = "ldap.xml";
	
	/**
	 * The literal 60l is autoboxed into a Long object, not held as a primitive.
	 */
	public final static Long DEFAULT_DB_CHECK_INTERVAL = 60l;
	// 日志文件路径
	public static final String LOG_HOME = "logHome";
	// 最大文件大小
	public static final String LOG_FILE_MAX_SIZE = "log.maxFileSize";
	// 最小索引
	public static final String LOG_FILE_MIN_INDEX = "log.minIndex";
	// 最大索引
	public static final String LOG_FILE_MAX_INDEX = "log.maxIndex";
	// 最大保留日志文件数;
	public static final String LOG_FILE_MAX_HISTORY = "log.maxHistory";
	// 日志字符集
	public static final String LOG_CHARSET = "log.charset";
	//日志级别
	public static final String LOG_LEVEL = "log.level";
	//业务类型
	public static final String PARAM_YWTYPE = "1";
	
	public static final String PARAM_NONE = "2";
	//系统检查JAR包版本
	public final static String VERSION_TAG = "1";
	//配置文件检查标志
	public final static String DB_TAG = "1";
	
	/**
	 * The type path is written with slashes instead of dots; replacing each '/' with '.' gives the
	 * dotted class name.
	 */
	public final static String DATA_RIGT_SERVICE_PATH = "com/brabelor/fast/right/right/webservice/IFastDataRightWebService";
	// 配置文件 匹配 开始标志
	public final static String MATCHB = "${";
	// 配置文件 匹配 结束标志
	public final static String MATCHE = "}";
	// 需要匹配的配置文件
	public final static String []NEED_MATCH_FILES = new String []{
		YssConstant.PLATFORM_DB_XML,
		YssConstant.GLOABL_APP_CONFIG_XML,
		YssConstant.GLOBAL_MQ_XML
	};
	
	/**
	 * NEED_MATCH_FILES just above is final only as an array reference, so its three entries can
	 * still be reassigned at run time.
	 */
	public final static String POST_RIGHT_INCREMENT = "postRightIncrement.xml";
	
	/**
	 * 非关系型数据库架构初始化表【T_S_NOSQL_INIT】
	 */
	public final static String NOSQL_INIT_TABLE_NAME = "T_S_NOSQL_INIT";
	
	/**
	 * This field is not final and comes from the line.separator property, so it depends on the
	 * platform (\r\n on Windows), while NEW_LINE below is always a single \n.
	 */
	public static String LINE_SEPARATOR = System.getProperty("line.separator");
	
	//换行符
	public final static String NEW_LINE = "\n";
}
