/*
 * Holds shared constants: separator marks for text-encoded data, database type, operation and
 * status codes, table and script file names, configuration keys and paths, message codes, JSON
 * markers and two enums. Many fields are static final, but many later message, operation and
 * naming strings are static without final, so any code can reassign them at runtime and every
 * later reader sees the new value. USER_LIC_LOCAL is computed when the class loads by calling
 * WebResourceLoader.getResourcePath, so loading this class runs that lookup.
 */
package com.brabelor.framework.api.util;

/**
 * 参数常量
 */
public final class YssCons {

	/***
	 * 自动升级脚本版本号及对应的升级包编号
	 */
	public final static String[][] YSS_AUTOUPDATE_VERSIONS = {
		{"1.0.1.0016", "0"},
		{"1.0.1.0017", "1"},
	};
	
	//数据库升级结果标记
	public final static String YSS_DBUPDATE_SUCCESS = "Success";
	/**
	 * Pairs with YSS_DBUPDATE_SUCCESS as the two database upgrade results; the success text equals
	 * _successMark further down, but "Fail" differs from _faultMark's "Fault", so the two pairs
	 * cannot be compared with each other.
	 */
	public final static String YSS_DBUPDATE_FAIL = "Fail";

	//系统首次执行Job时使用的最低版本号
	public final static String YSS_VERSION_MIN = "1.0.0.0000";

	//显示详细明细的标记
	public final static String YSS_REPORTSHOWDETAIL = "-";

	//行分割符
	public final static String YSS_LINESPLITMARK = "\f\f";
	//屏幕控件类型
	public final static String YSS_CONTROLSMARK = "controlType";
	//数据项分割符
	public final static String YSS_ITEMSPLITMARK1 = "\t";
	/**
	 * Item marks are control characters: YSS_ITEMSPLITMARK1 is a single tab and YSS_ITEMSPLITMARK2
	 * a single newline.
	 */
	public final static String YSS_ITEMSPLITMARK2 = "\n";
	/**
	 * This mark starts with YSS_ITEMSPLITMARK2, so text holding both must be split on the longer
	 * mark first; splitting "a\n\fb" on "\n" first gives "a" and "\fb", leaving a stray form feed
	 * in the second item.
	 */
	public final static String YSS_ITEMSPLITMARK3 = "\n\f";

    //段落分割符
	public final static String YSS_PASSAGESPLITMARK = "\r\f";

	//分组检索数据的层次分割标记
	public final static String YSS_GROUPSPLITMARK = "<-AGP->";
	
	/** 资产类型控件标记 */
	public final static String YSS_ASSETTYPE = "assetType";
    
    //用户在线标记
    public final static String YSS_ONLINE = "UserStatus";

    
   //自动消息交易类型
    public final static String YSS_MSG = "UserSessionBusinessMsgs";
    //开基电子指令
    public static final String YSS_KJD_DIR = "transfer/kjd/";
    /**
     * The directory prefixes are relative and end in a slash, so a file name can be appended
     * directly; for example, YSS_ER_SEND_DIR + name gives solraro/send/name.
     */
    public static final String YSS_ER_SEND_DIR = "solraro/send/";
    public static final String YSS_ER_RECEIVE_DIR = "solraro/receive/";

	//数据库类型
	public final static byte DB_SQL = 0;
	/**
	 * Database type codes are bytes numbered from 0, with DB_ORA as 1 and DB_DB2 as 2; any value
	 * outside 0 to 2 matches none of them.
	 */
	public final static byte DB_ORA = 1;
	public final static byte DB_DB2 = 2;
	
	/** job前缀 */
	public final static String JOB_TITLE = "SYS";
    /**
     * Read as date pattern letters, this gives ten-character dates with hyphens between year,
     * month and day.
     */
    public final static String YSS_DATEFORMAT = "yyyy-MM-dd";
    /**
     * This pattern writes the date without separators, then a space and a 24-hour time, for 17
     * characters in all.
     */
    public final static String YSS_DATETIMEFORMAT = "yyyyMMdd HH:mm:ss";
    /**
     * This pattern is time only, with milliseconds after a space, 12 characters, and has no date
     * part.
     */
    public final static String YSS_RECORDTIMEFORMAT = "HH:mm:ss SSS";
	
	//数据库建表脚本
	public final static String YSS_ORA_CREATETABLE_SCRIPT = "imsas_ora_createtable.sql";
	/**
	 * Each script name has a _PREFIX variant that differs only by "_prefix" before the extension;
	 * the create and alter scripts end in .sql.
	 */
	public final static String YSS_ORA_CREATETABLE_SCRIPT_PREFIX = "imsas_ora_createtable_prefix.sql";
	public final static String YSS_ORA_ALTERTABLE_SCRIPT = "imsas_ora_altertable.sql";
	public final static String YSS_ORA_ALTERTABLE_SCRIPT_PREFIX = "imsas_ora_altertable_prefix.sql";

	/**
	 * These are plain-text companions to the scripts above, again in a base form and a _prefix
	 * form ending in .txt.
	 */
	public final static String YSS_TABLENAME_SCRIPT = "imsas_tablename.txt";
	public final static String YSS_TABLENAME_SCRIPT_PREFIX = "imsas_tablename_prefix.txt";


	//--------------大集合表名变量---------------
	//数据库链接信息表名
	public final static String SS_DBLINK = "yss_database_connection";
	//日志数据库链接信息表名
	public final static String SS_DBLOGLINK = "yss_logdatabase_connection";
	//Public环境表名
	public final static String SS_PUBLIC = "yss_public_environment";
		
	//用户登录信息表名
	public final static String SS_LOGINFO = "user_loggin_info";
	//--------------大集合表名变量 end...-----------------------------------

	//--------------库存表名变量---------------
	//证券库存
	public final static String KC_ZC = "KC_ZC";
	//分州库存
	public final static String KC_FZ = "KC_FZ";
	//柜台库存
	public final static String KC_GT = "KC_GT";
	//期货库存
	public final static String KC_QY = "KC_QY";
	//虚拟期货库存
	public final static String KC_SY = "KC_SY";
	//保危库存
	public final static String KC_BW = "KC_BW";
	//--------------库存表名变量 end...-----------------------------------

	//--------------返回客户端的错误代码---------------
	public final static String ERROR_TO_CLIENT = "A401";
	/**
	 * Both client error codes are the letter A followed by three digits, so a client must compare
	 * the whole code to tell them apart.
	 */
	public final static String ERROR_TO_CLIENT_SERVER_NOT_START = "A501";

	/**
	 * The content type names its charset, which matches the UTF-8 decoding SysUtil applies to
	 * request bodies.
	 */
	public final static String CONTENT_TEXT = "text/html; charset=UTF-8";

	//日志路径配置文件路径
	public final static String YSS_LOG_PORPERTIES = "log4j.properties";

	//--------------操作常量
	//用于后台处理数据时，特殊情况下的操作处理
	
	//添加
	public final static byte OP_ADD = 0;
	//修改
	public final static byte OP_EDIT = 1;
	//删除
	public final static byte OP_DEL = 2;
	//审核
	public final static byte OP_AUDIT = 3;

	//成立
	public final static byte OP_BUILD = 16;
	//对帐
	public final static byte OP_DAYCON = 17;
	//反对帐
	public final static byte OP_DAYUNCON = 18;

	//状态常量
	//已审核
	public final static byte RS_AUDIT = 1;
	//未审核
	public final static byte RS_UNAUDIT = 0;
	//删除
	public final static byte RS_DEL = -1;

	//账簿属性
	//一般账簿
	public final static int BOOKATTR_GENERAL = 0;
	//日常账簿 日常明细账簿
	public final static int BOOKATTR_DAILYDETAIL = 1;
	//通用账簿 通用明细账簿
	public final static int BOOKATTR_COMMONDETAIL = 2;
	
	//账簿类型
	//一般账簿，通用账簿
	public final static int BOOKTYPE_GENERAL = 0;
	//日常账簿 日常明细账簿
	public final static int BOOKTYPE_DAILY = 1;

	//科目属性常量
	public final static String IVT_CLS_IC_TD="IC_TD";//交易
	/**
	 * All three account-class values start with IC_; the constant names add IVT_CLS_ in front of
	 * that value.
	 */
	public final static String IVT_CLS_IC_FS="IC_FS";
	public final static String IVT_CLS_IC_HM="IC_HM";


    /**
     * The two transaction-mode values keep the HGJY_ prefix inside the string itself, so they are
     * compared as full strings, not bare suffixes.
     */
    public final static String HGJY_JYFS_ZHG = "HGJY_ZHG";
    public final static String HGJY_JYFS_NHG = "HGJY_NHG";

	//密码配置
    /**密码错误次数**/
    public final static String PWD_ERROR_TIMES = "A0";

    /**密码最小长度**/
    public final static String PWD_LEAST_LENGTH = "A1";

    /**是否包含大写字母**/
    public final static String PWD_CONTAIN_UPPERCASE = "A2";

    /**是否包含小写字母**/
    public final static String PWD_CONTAIN_LOWERCASE = "A3";

    /**是否包含数字**/
    public final static String PWD_CONTAIN_DIGITAL = "A4";

    /**是否包含特殊字符**/
    public final static String PWD_CONTAIN_SPECIAL_CHAR = "A5";

    /**密码有效期**/
    public final static String PWD_EFFECTIVE_PERIOD = "A6";

    /**密码过期提前提醒天数**/
    public final static String PWD_EXPIRE_ADV = "A7";

    /**系统锁定限制**/
    public final static String SYS_LOCK_LIMIT = "A8";
    /**密码重复次数**/
    public final static String PWD_REPEAT_TIME = "A9";

    /**系统锁定时间**/
    public final static String SYS_LOCK_TIME = "B0";

	/** 检查IP **/
	public final static String SYS_CHECK_IP = "B2";
	/** 检查MAC **/
	public final static String SYS_CHECK_MAC = "B3";
	/** 系统超时限制次数 **/
	public final static String SYS_CHECK_USER_LOG_MORE_TIME = "B4";
	/** 多客户端同时登录限制 **/
	public final static String SYS_CHECK_USER_LOG_MORE_CLIENT = "B5";
	
	/**离线登录客户端限制**/
	public final static String SYS_OFFLINE_USER_LOG_MORE_CLIENT = "B8";
	/** true记住用户名到cookie内，false不记住 **/
	public final static String SYS_REMEMBER_USERNAME = "B15";

	/**是否检查软件键盘**/
	public final static String SYS_CHECK_USE_KEYBOARD = "B10";
	
	/** 版本更新最大线程数 **/
	public final static String SYS_CLIENT_UPDATE_MAX_THREAD = "B16";
	/** 版本更新超时时间 **/
	public final static String SYS_CLIENT_UPDATE_OVERTIME = "B17";

    /**系统自动解锁时间**/
    public final static String SYS_USER_UNLOCK = "A12";

    //核算体系的配置文件路径
    public final static String CONFIG_PATH_ACT = "com.brabelor.dayf.act.cfg.cfgBean";
	//前置检查的配置文件路径
	public final static String CONFIG_PATH_PRECOND = "com.brabelor.dayf.act.cfg.preCondCfgBean";

	//结转体系的配置文件路径
	public final static String CONFIG_PATH_CLR = "com.brabelor.dayf.clr.cfg.cfgBean";
	//转换体系的配置文件路径
	public final static String CONFIG_PATH_CVT = "com.brabelor.dayf.ic.cfg.cfgBean";

	//校验体系的配置文件路径
	public final static String CONFIG_PATH_CHK = "com.brabelor.dayf.ic.cfg.checkbean";

    //交易接口的配置文件路径
    public final static String XML_PATH_CVT_CFG = "/WEB-INF/config/cvt/ClrConfig.xml";

    //交易接口模版的文件路径
    public final static String XSD_PATH_CVT = "/WEB-INF/config/cvt/convert.xsd";

    //数据校验模版的文件路径
    public final static String XSD_PATH_CHK = "/WEB-INF/config/cvt/chk/check.xsd";

    //核算体系配置的文件路径
    public final static String XSD_PATH_ACT = "/WEB-INF/config/act/accountConfig.xsd";
    //前置检查的文件路径
    public final static String XSD_PATH_PRECOND = "/WEB-INF/config/actcheck/preConditionConfig.xsd";


    //检查的类型
    //基础数据层
    public final static String CHK_TYPE_BASE = "baseInfo";
    //区域层
    public final static String CHK_TYPE_QY = "qyInfo";
    //分析层
    public final static String CHK_TYPE_FX = "fxInfo";

    /**
	 * 列表头配置路径
	 */
    public final static String XML_PATH_LIST_HEAD = "../../WEB-INF/config/listhead/list_head.xml";

    /**
     * 系统结转配置文件模版路径
     */
    public final static String XSD_PATH_CLR = "/WEB-INF/config/clr/clear.xsd";
	
    /**--文件扩展名标识--*/
    public final static String _EXT_TEXT = ".txt";
    /**
     * Extensions include the leading dot, so they are appended to a base name as they are; for
     * example, base + _EXT_EXCEL gives base.xls.
     */
    public final static String _EXT_EXCEL = ".xls";
    public final static String _EXT_WORD = ".doc";
    public final static String _EXT_WORD_RTF = ".rtf";
    public final static String _EXT_BAK = ".bak";
    /**
     * The two log kind codes are two-digit strings, so "01" and "1" are different values.
     */
    public final static String _MSG_LOG = "01";
    public final static String _ERR_LOG = "02";
    
    /** 操作类型标识 **/
    public static String _CodeSaveOK="INF-000001";
    /**
     * Message codes are INF- for success or ERR- for failure, followed by six digits. The numbers
     * are not contiguous: INF-000008 is skipped, and the ERR codes jump from 000008 to 000022. The
     * same number can stand for different operations, as with recover at INF-000007 but
     * ERR-000008, so a code cannot be derived by counting or by swapping the prefix.
     */
    public static String _CodeDelOK="INF-000002";
    public static String _CodeCheckOK="INF-000003";
    public static String _CodeUnCheckOK="INF-000004";
    public static String _CodeOperOK="INF-000005";
    public static String _CodeUpdateOK="INF-000006";
    public static String _CodeRecoverOK="INF-000007";
    public static String _CodeLoginOnOK="INF-000009";
    public static String _CodeLoginOffOK="INF-000010";
    public static String _CodeEXEOK="INF-000011";
    public static String _CodeGREOK="INF-000012";

    public static String _CodeSaveErr="ERR-000001";
    public static String _CodeDelErr="ERR-000002";
    public static String _CodeCheckErr="ERR-000003";
    public static String _CodeUnCheckErr="ERR-000004";
    public static String _CodeOperErr="ERR-000005";
    public static String _CodeUpdateErr="ERR-000006";
    public static String _CodeQueryErr="ERR-000007";
    public static String _CodeRecoverErr="ERR-000008";
    public static String _CodeEXEErr="ERR-000022";
    public static String _CodeGREErr="ERR-000023";
    
    /**
     * _TypeError is "ERR", the same text that starts the error codes above, while _TypeInfo is
     * "INFO" rather than the "INF" that starts the success codes.
     */
    public static String _TypeInfo="INFO";
    public static String _TypeError="ERR";
    public static String _TypeWarn="WARN";
    public static String _TypeHint="HINT";
    public static String _successMark="Success";//操作成功标记
    public static String _faultMark="Fault";//操作失败标记
    
    /** JSON固定格式变量及定义 **/
    public static String _JSONRetInfoTitle ="JSON_INFO:";
    /**
     * The title value ends in a colon, while the two key names beside it have none.
     */
    public static String _JSONRetInfoObjKey = "ret_INFO";
    public static String _JSONRetDataObj ="DATA_OBJ";

    /** 公用操作定义 **/
    public static String _OPER_BROW ="brow";
    /**
     * Operation names are lowercase, so "audit" and "unaudit" do not equal the uppercase AUDIT and
     * UNAUDIT values below under a case-sensitive compare.
     */
    public static String _OPER_ADD ="add";
    public static String _OPER_EDIT ="edit";
    public static String _OPER_COPY ="copy";
    public static String _OPER_DEL ="del";
    public static String _OPER_AUDIT ="audit";
    public static String _OPER_UNAUDIT ="unaudit";
    public static String _OPER_FILTER ="filter";
    public static String _OPER_INIT ="init";
	public static String _OPER_SAVE ="save";
    public static String _OPER_RECALL ="recall";
    public static String _OPER_CLEAR ="clear";
	public static String _OPER_QUERY ="query";
    
    /** 凭证校验定义 **/
	public static String CHKNUM="CHKNUM";	//判断摘要未填
	public static String BDEBIT="BDEBIT";	//判断借贷不平
	public static String DDURING="DDURING";	//检查是否在启用时间之间			
	public static String REDAMOUT="REDAMOUT";	//判断与红字相冲的蓝字是否存在	
	public static String AMOUTM="AMOUTM";
	public static String CURRENCY="CURRENCY"; //币种日期的设置	
	
	public static String AUDIT="AUDIT";	//审核
	public static String UNAUDIT="UNAUDIT";	//取消审核
	public static String RECHECK="RECHECK";	//复核
	public static String UNRECHECK="UNRECHECK";	//复核取消
	/**
	 * CLOSE and UNCLOSE follow the same UN- pairing as AUDIT/UNAUDIT and RECHECK/UNRECHECK, where
	 * the reverse action is the action name with UN in front.
	 */
	public static String CLOSE="CLOSE";
	public static String UNCLOSE="UNCLOSE";
	public static String REDSUB="REDSUB";	//凭证生成红字冲销
	
	public static String CHECKKMISNULL="CHECKKMISNULL";	//检查科目代码为空的情况
	public static String CHECKKMFZYSNOTNULL="CHECKKMFZYSNOTNULL";	//检查科目辅助核算为空，但是科目辅助项不为空的情况

	public static String CHKUSER="CHKUSER";	//判断制单人
	
	/** 文件命名定义 **/
	public static String _SYS_INFO ="SYS";	//系统模块
	public static String _EXT_INFO ="EXT";	//扩展开发模块
	public static String _CUS_INFO ="CUS";	//定制模块
	
	/**
	 * Terminal tags are two uppercase letters, while the module tags above have three.
	 */
	public static String _TERMINAL_SERVER ="SV";	//服务端
	public static String _TERMINAL_CLIENT ="CL";	//客户端
	
	/** SQL参数定义 **/
    public final static String _SQL_FORMATE_QUYCON = "orignalSql";
    
    //用户在线状态
    public final static String _SYS_ONLINE ="在线";
    /**
     * These are the online and offline display texts; YSS_ONLINE near the top is a separate key
     * string and is not one of these values.
     */
    public final static String _SYS_OFFLINE ="离线";
    
    //许可证文件路径
    public final static String USER_LIC_LOCAL=WebResourceLoader.getResourcePath("../../WEB-INF/config/FundAcc.lic");
	
	/** 主键更改记录标记 **/
	public final static String PRIMARY_KEY_TAG = "Old";

	/** 到账未核销凭证生成配置 **/
	public static String CHECKPZISNULL="CHECKPZISNULL";

	/**支持的服务器类型**/
	public final static String TOMCAT = "tomcat";
	/**
	 * The server type names are lowercase plain strings, separate from the uppercase
	 * SysUtil.WebServer constants, so converting needs a case change, as in
	 * WebServer.valueOf(TOMCAT.toUpperCase()).
	 */
	public final static String WEBLOGIC = "weblogic";
    public final static String WEBSPHERE = "websphere";
	
	//获取应用系统对应的系统代码
    public static String WEBPLUS_SYSTEM_CODES ="webplus.system.codes";
    /**
     * These are dotted property key names that share the webplus. prefix; the constants hold the
     * keys themselves, not the configured values.
     */
    public static String WEBPLUS_SYSTEM_NAME ="webplus.system.name";
    public static String WEBPLUS_MAIN_URL ="webplus.main.url";
    
    //获取应用系统对应的作者信息
    public static String WEBPLUS_SYSTEM_AUTHOR ="webplus.system.author";

    //获取应用系统对应的定制菜单
    public static String WEBPLUS_CUSTOM_MENU ="webplus.custom.menu";

    //获取应用系统对应的context,context_root
    public static String WEBPLUS_CONTEXT_PATH ="webplus.context.path";
    /**
     * 第三方鉴权业务类型,获取公共配置
     */
    public static String THIRD_PARTY_AUTH_GDYH ="GDYH";
    
    
    /**
     * Declaration order fixes ordinal(): _OperLog is 0, _ErrLog 1 and _BussLog 2, so reordering
     * the constants changes any stored ordinal.
     */
    public enum  LogType {
		_OperLog,
		_ErrLog,
		_BussLog,
	}


	/**
	 * One constant has the same name as the enum, so CacheType.CacheType refers to that constant;
	 * Key is ordinal 0 and CacheType is ordinal 1.
	 */
	public enum CacheType {
		Key,
		CacheType
	}
}
