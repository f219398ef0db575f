/*
 * Shared string constants that serve as map keys and as fixed values for request and response
 * data. ResultDto implements this interface and reads and writes its map entries under these keys,
 * such as statusCode, success, data, datas, the paging fields, param, criterias and orderRules.
 */
package com.brabelor.framework.model;

/**
 * Fields in an interface are implicitly public static final, so a class that implements it, as
 * ResultDto does, can use the names without qualifying them.
 */
public interface PropertyConstant {


    /**************************************
     *               操作常量
     *************************************/
    // 表单英文名称
    public static final String FORM = "form";
    /**
     * Declared as a key next to FORM; ResultDto does not read or write it.
     */
    public static final String FORM_EXTEND = "formExtend";

    // 参数对象
    public static final String PARAMETER = "parameter";

    // 操作是否成功
    public static final String SUCCESS = "success";



    // 业务状态
    public static final String STATE = "state";

    // 业务处理后记录的状态码
    public static final String STATUS_CODE = "statusCode";

    // 提示信息
    public static final String MESSAGE = "message";

    // 提示详细信息
    public static final String DETAIL_MESSAGE = "detailMessage";

    // 错误信息
    public static final String ERRORS = "errors";

    // 当前页
    public static final String PAGE_NO = "pageNo";

    // 每页显示记录数
    public static final String PAGE_SIZE = "pageSize";

    // 总共记录数
    public static final String TOTAL_RECORD = "totalRecord";

    // 总页数
    public static final String TOTAL_PAGE = "totalPage";

    // json数据
    public static final String DATA = "data";

    // jsonData 列表数据
    public static final String DATAS = "datas";

    // 操作标记(create=新増 ,
    // edit=编辑，
    // detail=详情),
    public static final String OPERATE = "operate";


    /**
     * Operation type values. The note on OPERATE names only create, edit and detail, while copy,
     * save, update, delete, list and query are declared here as well.
     */
    public static final String OPERATE_CREATE = "create";
    public static final String OPERATE_EDIT = "edit";
    public static final String OPERATE_COPY = "copy";
    public static final String OPERATE_SAVE = "save";
    public static final String OPERATE_UPDATE = "update";
    public static final String OPERATE_DELETE = "delete";
    public static final String OPERATE_DETAIL = "detail";
    public static final String OPERATE_LIST = "list";
    public static final String OPERATE_QUERY = "query";

    public static final String _VIEW = "_view";



    // 提示消息
    public static final String MSG = "msg";

    // 消息国际化中间key值
    public static final String I18N = "i18n";

    // 排序字段
    public static final String ORDER_BY = "orderBy";

    // 排序降序升序方式
    public static final String ORDER_DESC = "sort";

    // 排序规则
    public static final String ORDER_RULES = "orderRules";

    // 查询过滤条件
    public static final String CRITERIAS = "criterias";

    // 提交参数
    public static final String PARAM = "param";

    // 主键
    public static final String ID = "id";

    // 主键list
    public static final String IDS = "ids";

    // 自动列表查询时过滤列
    public static final String FILTER_COLUMNS = "filterColumns";

    // 自动列表查询时变灰列
    public static final String READLONY_COLUMNS = "readlonyColumns";

    /**
     * ResultDto has no accessors for UPDATE_RULE, RECORD or CONTEXT_PATH, so any entries under
     * these keys are set and read with plain map calls.
     */
    public static final String UPDATE_RULE = "updateRule";


    public static final String RECORD = "record";


    public static final String CONTEXT_PATH = "contextPath";

}
