/*
 * Declares a second logging interface that takes one OperLogNewArgu per log call and can store an
 * OperLog record, plus shared constants for method and logger names.
 */
package com.brabelor.framework.log;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.log.pojo.OperLogNewArgu;

/**
 * <p>note：可以记录操作日志的类型，</p>
 */
@RestfulSupported
public interface IOperLogNew {

    String SEARCH_NEED_UPDATE = "update";
    String SEARCH_NEED_UPDATEBYID = "updateById";
    String SEARCH_NEED_DELETE = "delete";
    String SEARCH_NEED_DELETEBYID = "deleteById";

    /**
     * Gathers the four method-name constants above in one array; as an interface field it is
     * implicitly public, static and final.
     */
    String[] searchNeedMethod = {SEARCH_NEED_UPDATE, SEARCH_NEED_UPDATEBYID, SEARCH_NEED_DELETE, SEARCH_NEED_DELETEBYID};

    String OPER_LOGGER_NAME_DB = "operLogger.DB";
    String OPER_LOGGER_NAME_FILE = "operLogger.FILE";

	void log(OperLogNewArgu argu) throws Exception;

	void save2Db(OperLog operLog);

}
