/*
 * Job-description administration that hands add, delete, edit and select directly to a JobDescDao.
 * The DAO is built from the shared connection pool and a JobDescSqlBuilder, and DAO exceptions
 * pass to the caller unchanged.
 */
package com.brabelor.framework.task.job.admin;

import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.dao.JobDescDao;
import com.brabelor.framework.task.job.dao.JobDescSqlBuilder;

import java.util.List;

/**
 * @ClassName: JobAdmin
 * @Description: 作业管理类
 *
 */
public class JobAdmin {

    private JobDescDao dao = null;

    public JobAdmin() {
        // The pool is fetched once, when this object is constructed, and that DAO serves every
        // later call on this object.
        dao = new JobDescDao(DbPoolFactory.getInstance().getPool(), new JobDescSqlBuilder());
    }

    /**
     * 增加一条Job
     */
    public void add(JobDesc job) throws BusinessException {
        dao.insert(job);
    }

    /**
     * 删除一条Job
     */
    public void delete(JobDesc job) throws Exception {
        dao.delete(job);
    }

    /**
     * 修改任务
     */
    public void edit(JobDesc job) throws Exception {
        dao.update(job);
    }

    /**
     * 查询任务
     */
    public List<JobDesc> select(JobDesc t) throws Exception {
        return dao.select(t);
    }

    /**
     * 查询其他作业，当前始终返回null
     *
     * @param t 查询条件
     * @return java.util.List<com.brabelor.framework.api.task.pojo.JobDesc>
     */
    public List<JobDesc> selectOther(JobDesc t) throws Exception {
        return null;
    }

}
