/*
 * Parameter-meta service whose behaviour comes from ServiceBus; the constructor only supplies the
 * data-access object.
 */
package com.brabelor.framework.task.parameta.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.parameta.dao.ParamMetaDao;
import com.brabelor.framework.task.parameta.dao.ParamMetaSqlBuilder;
import com.brabelor.framework.task.parameta.service.IParamMetaService;

public class ParamMetaService extends ServiceBus<IParamMetaService> implements IParamMetaService {

    public ParamMetaService() {
        super();
        // The inherited dao field gets a ParamMetaDao over the pool from the DbPoolFactory
        // singleton, paired with a new ParamMetaSqlBuilder that produces its SQL.
        dao = new ParamMetaDao(DbPoolFactory.getInstance().getPool(), new ParamMetaSqlBuilder());
    }

}
