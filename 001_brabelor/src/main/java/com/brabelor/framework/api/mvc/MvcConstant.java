package com.brabelor.framework.api.mvc;

/**
 * _Success, _Fault, the two date formats, _ONLY_HEAD_FLAG and _DB_ORA_UNIQUE_ERR_CODE are final.
 * Every other field is a non-final static, so any code that assigns one changes it for all readers
 * in the JVM. Message codes start with INF- for information and ERR- for errors. The _OPER_ values
 * are the operation codes passed as operationCode to IServiceBus hooks. Both date patterns count
 * hours 0 to 23 (HH). ORA-00001 is the Oracle unique-constraint violation code, so it can be
 * matched against database exception text.
 */
public class MvcConstant {

	/**
	 * 操作结果标识 - 成功
	 */
	public static final String _Success = "Success";
	/**
	 * 操作结果标识 - 失败
	 */
	public static final String _Fault = "Fault";

	/** <br>
	 * 系统消息标识前缀 <br>
	 */
	public static String _SYS_INFO = "SYS";
	/** <br>
	 * 扩展模块消息标识前缀 <br>
	 */
	public static String _EXT_INFO = "EXT";
	/** <br>
	 * 定制化消息标识前缀 <br>
	 */
	public static String _CUS_INFO = "CUS";

	/**
	 * 保存成功
	 */
	public static String _CodeSaveOK = "INF-000001";
	/**
	 * 删除成功
	 */
	public static String _CodeDelOK = "INF-000002";
	/**
	 * 删除成功，存在备份数据
	 */
	public static String _CodeDelOKSaveOk = "INF-000011";
	/**
	 * 删除失败，存在备份数据
	 */
	public static String _CodeDelOKSaveFail = "INF-000012";

	/**
	 * 审核通过
	 */
	public static String _CodeCheckOK = "INF-000003";

	/**
	 * 取消审核成功
	 */
	public static String _CodeUnCheckOK = "INF-000004";
	/**
	 * 操作成功
	 */
	public static String _CodeOperOK = "INF-000005";

	/**
	 * 修改成功
	 */
	public static String _CodeUpdateOK = "INF-000006";

	/**
	 * 数据还原成功
	 */
	public static String _CodeRecoverOK = "INF-000007";
	/**
	 * 解除绑定成功
	 */
	public static String _CodeUnBindOk = "INF-000040";
	/**
	 * 解除绑定成功，存在备份数据
	 */
	public static String _CodeUnBindOKSaveOk = "INF-000021";
	/**
	 * 解除绑定失败，存在备份数据
	 */
	public static String _CodeUnBindOKSaveFail = "INF-000022";

	/**
	 * 删除失败，数据正被使用 消息默认为： 删除失败，数据正被使用!
	 */
	public static String _CodeDelFualt = "ERR-500135";
	/**
	 * 作废成功
	 */
	public static String _CodeRevokeOK = "INF-100022";
	/**
	 * 还原成功
	 */
	public static String _CodeUnRevokeOK = "INF-100024";

	/**
	 * 估值成功
	 */
	public static String _CodePropeOK = "INF-100026";

	/**
	 * 解除估值成功
	 */
	public static String _CodeUnPropeOK = "INF-100027";
	/**
	 * 保存错误
	 */
	public static String _CodeSaveErr = "ERR-000001";
	/**
	 * 删除错误
	 */
	public static String _CodeDelErr = "ERR-000002";
	/**
	 * 审核错误
	 */
	public static String _CodeCheckErr = "ERR-000003";
	/**
	 * 取消审核错误
	 */
	public static String _CodeUnCheckErr = "ERR-000004";
	/**
	 * 操作错误
	 */
	public static String _CodeOperErr = "ERR-000005";

	/**
	 * 更新错误
	 */
	public static String _CodeUpdateErr = "ERR-000006";

	/**
	 * 查询错误
	 */
	public static String _CodeQueryErr = "ERR-000007";

	/**
	 * 数据还原错误
	 */
	public static String _CodeRecoverErr = "ERR-000010";
	/**
	 * 数据作废错误
	 */
	public static String _CodeRevokeErr = "ERR-0000011";
	/**
	 * 数据还原作废错误
	 */
	public static String _CodeUnRevokeErr = "ERR-0000012";

	/**
	 * 数据估值错误
	 */
	public static String _CodePropeErr = "ERR-0000013";
	/**
	 * 数据解除估值错误
	 */
	public static String _CodeUnPropeErr = "ERR-0000014";

	/**
	 * 信息类别 -- 信息
	 */
	public static String _TypeInfo = "INFO";
	/**
	 * 信息类别 -- 错误
	 */
	public static String _TypeError = "ERR";
	/**
	 * 信息类别 -- 警告
	 */
	public static String _TypeWarn = "WARN";
	/**
	 * 信息类别 -- 提示
	 */
	public static String _TypeHint = "HINT";

	/**
	 * 返回Json格式数据中存放INFO的title名
	 */
	public static String _JSONRetInfoTitle = "JSON_INFO:";
	/**
	 * 返回Json格式数据中存放INFO信息主要属性所使用的Key
	 */
	public static String _JSONRetInfoObjKey = "ret_INFO";

	/**
	 * 返回Json格式数据中存放的主要数据属性
	 */
	public static String _JSONRetDataObj = "DATA_OBJ";

	/**
	 * 数据查询
	 */
	public static String _OPER_BROW = "brow";
	/**
	 * 新增
	 */
	public static String _OPER_ADD = "add";
	/**
	 * 修改
	 */
	public static String _OPER_EDIT = "edit";
	/**
	 * 复制
	 */
	public static String _OPER_COPY = "copy";

	/**
	 * 删除
	 */
	public static String _OPER_DEL = "del";
	/**
	 * 审核
	 */
	public static String _OPER_AUDIT = "audit";

	/**
	 * 取消审核
	 */
	public static String _OPER_UNAUDIT = "unaudit";
	/**
	 * 数据筛选
	 */
	public static String _OPER_FILTER = "filter";

	/**
	 * 数据初始化
	 */
	public static String _OPER_INIT = "init";

	/**
	 * 保存
	 */
	public static String _OPER_SAVE = "save";

	/**
	 * 数据还原
	 */
	public static String _OPER_RECALL = "recall";

	/**
	 * 清除
	 */
	public static String _OPER_CLEAR = "clear";

	/**
	 * 查询
	 */
	public static String _OPER_QUERY = "query";

	
	/**
	 * 数据库中标准的日期时间格式
	 */
	public static final String _DATA_STD_DATE_FORMAT = "yyyyMMdd HH:mm:ss";
	/**
	 * 公共使用的时间格式
	 */
	public static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";

	/**存放只有抬头的标识*/
	public static final String _ONLY_HEAD_FLAG="onlyHead";

	/**
	 * 数据库唯一约束错误编号
	 */
	public static final String _DB_ORA_UNIQUE_ERR_CODE = "ORA-00001";
}
