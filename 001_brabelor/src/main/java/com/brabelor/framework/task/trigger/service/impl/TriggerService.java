/*
 * Trigger service that, on construction, wires the inherited dao to a TriggerDao built from the
 * shared database pool and the trigger SQL builder.
 */
package com.brabelor.framework.task.trigger.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.trigger.dao.TriggerDao;
import com.brabelor.framework.task.trigger.dao.TriggerSqlBuilder;
import com.brabelor.framework.task.trigger.service.ITriggerService;

public class TriggerService extends ServiceBus<ITriggerService> 
        implements ITriggerService {

    public TriggerService() {
        // The pool comes from the DbPoolFactory singleton, so every TriggerService instance draws
        // from the same pool.
        dao = new TriggerDao(DbPoolFactory.getInstance().getPool(), new TriggerSqlBuilder());
    }

}
