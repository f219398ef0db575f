/*
 * Service with no logic of its own: the constructor only sets the inherited dao field to a
 * RemIdrDao built on the pool from DbPoolFactory and a RemIdrSqlBuilder, and everything else comes
 * from ServiceBus.
 */
package com.brabelor.framework.task.remidr.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.remidr.dao.RemIdrDao;
import com.brabelor.framework.task.remidr.dao.RemIdrSqlBuilder;
import com.brabelor.framework.task.remidr.service.IRemIdrService;

public class RemIdrService extends ServiceBus<IRemIdrService> implements IRemIdrService
{

    public RemIdrService()
    {
        super();
        this.dao = new RemIdrDao(DbPoolFactory.getInstance().getPool(),new RemIdrSqlBuilder());
    }

}
