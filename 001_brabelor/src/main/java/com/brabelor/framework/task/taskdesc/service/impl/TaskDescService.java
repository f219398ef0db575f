/*
 * Service-layer entry points for task registration records. Most methods create a new
 * TaskDescAdmin or TaskAdmin, forward the call and rewrap failures as ServiceException or
 * ErrorMessageException. The constructor sets the inherited dao to a TaskDescDao, which the query
 * overrides and queryAllRemindTask use directly. insert and dealTasks also send UserMessage
 * notifications logged to the database, from the application found in the "YSSWORKFLOW" context to
 * a User fetched through IUserDataService.
 */
package com.brabelor.framework.task.taskdesc.service.impl;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.pojo.TaskTransfer;
import com.brabelor.framework.api.task.pojo.task.TaskItemWrap;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskdesc.admin.TaskDescAdmin;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.taskitem.admin.TaskAdmin;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskDescService extends ServiceBus<ITaskDescService> implements
		ITaskDescService {

    public TaskDescService() {
		dao = new TaskDescDao(
				DbPoolFactory.getInstance().getPool(),
				new TaskDescSqlBuilder());
	}

	public List<TaskItemWrap> selectByItems(TaskTransfer taskTransfer) throws ServiceException {
		List<TaskItemWrap> list = new ArrayList<TaskItemWrap>();
		try{
		    TaskDescAdmin admin = new TaskDescAdmin();
		    list = admin.selectByItems(taskTransfer);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return list;
	}
	
	public Application findApplication(TaskTransfer taskTransfer) throws ServiceException {
        Application app = null;
        try{
            TaskDescAdmin admin = new TaskDescAdmin();
            app = admin.findApplication(taskTransfer);  
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
        return app;
    }
	
	public List<TaskItem> loadTaskItemsIncludeTaskMeta(List<TaskItem> items) throws ServiceException {
		List<TaskItem> list = new ArrayList<TaskItem>();
		try {
			TaskAdmin taskAdmin = new TaskAdmin();
			list = taskAdmin.loadTaskItemsIncludeTaskMeta(items);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return list;
	}
	
    @Override
    public String reloadTaskItem(TaskMeta taskMeta) throws ServiceException {
        // The record with this task's code is removed before the task is added again, so the
        // reload replaces it; the empty string returned carries no status.
        TaskDescAdmin taskAdmin = new TaskDescAdmin();
        try {
            taskAdmin.deleteByCode(taskMeta);
            logger.log("任务调度ID:"+taskMeta.getId());
            taskAdmin.add(taskMeta);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
        return "";
    }

    @Override
    public String removeTaskItem(TaskMeta taskMeta) throws ServiceException {
        TaskDescAdmin taskAdmin = new TaskDescAdmin();
        try {
            taskAdmin.delete(taskMeta);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
        return "";
    }
	
	/**
	 * @param pojoList 传过来的任务登记对象
	 * @return 返回成功的信息或失败的信息
	 */
    @Override
	public String insert(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
		    // Resolved once before the loop and used as the sending application for every message.
		    Application app=((ApplicationWrapper)YssContextFactory.getInstance().getAppContext(
                    "YSSWORKFLOW").
                    getLocalAppInfo()).getNativeApplication();		    
            TaskDescAdmin admin = new TaskDescAdmin();
            //以下两行为消息发送对象的初始化内容
            UserInfoProducer sender=UserInfoProducer.getInstance();    
            IUserDataService userSvc=YssServiceFactory.getInstance_2().createService(IUserDataService.class);
			for (BasePojo pojo : pojoList) {
				TaskMeta task = (TaskMeta) pojo;
                // The creator always comes from the calling context user, replacing any value on
                // the incoming task.
                task.setCreator(context.getUserCode());  //获得创建者的ID
				admin.add(task);
                
                //以下内容用于消息发送
                UserMessage userMsg=UserInfoProducer.createMessage("您有新任务了：\n"+task.getName(),app,null,"");      
                userMsg.setLog2Db(true);    //记日志
                // The recipient is the task's assigned user from getUserId, whereas dealTasks
                // notifies the creator.
                sender.send(userMsg,(User)userSvc.getDataByCode(task.getUserId()));   //发送
                
			}
			retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception ex) {		    
            logger.log(ex.getMessage());
            // Every failure is logged by message and then rethrown, so this method never returns
            // an error string.
            throw new ErrorMessageException(ex);
		}
		return retInfo;
	}
	
    @Override
    public String dealTasks(List<TaskMeta> taskList)
    {
        try {
            List<BasePojo> pojos=new ArrayList<BasePojo>();
            
            Application app=((ApplicationWrapper)YssContextFactory.getInstance().getAppContext(
                    "YSSWORKFLOW").
                    getLocalAppInfo()).getNativeApplication();       
            UserInfoProducer sender=UserInfoProducer.getInstance();    
            IUserDataService userSvc=YssServiceFactory.getInstance_2().createService(IUserDataService.class);
            for (TaskMeta task : taskList) {                
                pojos.add(task);
                UserMessage userMsg=null;
                // The creator receives the status message, and the display name in the text comes
                // from getC_USER_NAME().
                User user=(User)userSvc.getDataByCode(task.getCreator());
                // States are compared ignoring case. Any other state leaves userMsg null, so
                // nothing is sent, but the task is still added to pojos for the update.
                if(task.getState().equalsIgnoreCase("accept"))    //受理
                {
                    userMsg=UserInfoProducer.createMessage(user.getC_USER_NAME()+"已接受了任务："+task.getName(),app,null,"");
                }
                else if(task.getState().equalsIgnoreCase("reject"))    //拒绝
                {
                    userMsg=UserInfoProducer.createMessage(user.getC_USER_NAME()+"拒绝了任务："+task.getName(),app,null,"");
                }
                else if(task.getState().equalsIgnoreCase("complete"))    //完成
                {
                    userMsg=UserInfoProducer.createMessage(user.getC_USER_NAME()+"已完成了任务："+task.getName(),app,null,"");
                }
                if(userMsg!=null)
                {
                    userMsg.setLog2Db(true);    //记日志
                    sender.send(userMsg,user);   //发送
                }                    
            }
            // All messages are sent before any task is saved, and the string returned by
            // updateById is discarded.
            this.updateById(pojos);
        } catch (Exception ex) {        
            logger.log(ex.getMessage());
            throw new ErrorMessageException(ex);
        }
        // A fixed "success" is returned; updateById's own status text is not passed on.
        return "success";
    }
	/* 修改 pojoList 传过来的任务登记对象
	 * 返回成功的信息或失败的信息
	 */
	@Override
	public String updateById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			TaskDescAdmin admin = new TaskDescAdmin();
			for (BasePojo pojo : pojoList) {
				TaskMeta task = (TaskMeta) pojo;
				admin.edit(task);
			}
			retInfo = ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
			// String.valueOf makes a null message "null", which falls through to the generic
			// error. Oracle's ORA-00001 unique-constraint text selects a uniqueness message built
			// from the first pojo.
			if(String.valueOf(ex.getMessage()).contains("ORA-00001"))
			{
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(),dao,pojoList.get(0));
			}
			else if(String.valueOf(ex.getMessage()).contains("Invalid Date Data While oper UpdateById ! "))
			{
				errorMess = ReturnInfoGenerator.getDateErrStr();
			}
			else
			{
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex,errorMess);
		}
		return retInfo;
	}

	@Override
	protected List<BasePojo> query(HashMap<String, Object> paraMap, Class<?> clazz)
	{
		// The cast relies on the constructor having set dao to a TaskDescDao; a null page goes to
		// the same paged query method.
		return ((TaskDescDao) dao).queryByCondition(paraMap, (PageInation)null, clazz);	
	}

	@Override
	protected List<BasePojo> query(HashMap<String, Object> paraMap,
			PageInation page, Class<?> clazz) {
		return ((TaskDescDao) dao).queryByCondition(paraMap, page, clazz);	
	}

	@Override
	public String deleteById(List<BasePojo> pojoList) {
		String retInfo = "";
		try {
			TaskDescAdmin admin = new TaskDescAdmin();
			for(BasePojo pojo:pojoList)
			{
				// Records are removed by code, not by ID, even though the method is deleteById.
				admin.deleteByCode((TaskMeta) pojo);
			}
			
			// A delete record is saved only when safeData exists and its N_RECYCLE is above zero;
			// otherwise getDelInfo receives the empty string.
			if(this.safeData!=null && this.safeData.getN_RECYCLE()>0)
			{
				retInfo = this.saveDelRecord(pojoList);
			}
			retInfo = this.getDelInfo(retInfo);
		} catch (Exception ex) {
			// YssRuntimeException is passed on as ServiceException with no menu message; any other
			// failure is logged and reported with the delete error text for menuId.
			if(ex instanceof YssRuntimeException)
			{
				throw new ServiceException(ex);
			}
			else
			{
				retInfo = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeDelErr, menuId);
				logger.log(ex.getMessage());
				throw new ErrorMessageException(ex,retInfo);
			}
			
		}
		return retInfo;
	}

	@Override
	public List<TaskMeta> queryAllRemindTask()
	{
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		// Filters on the C_ITEM_ID key with the value remindExecute, without paging.
		paraMap.put("C_ITEM_ID", "remindExecute");
		return ((TaskDescDao) dao).queryByCondition(paraMap, (PageInation)null, TaskMeta.class);	
	}

	@Override
	public Date getNextExecTime(String invhsCode) {
		// These last three lookups forward directly and let admin exceptions through without
		// wrapping.
		TaskDescAdmin admin = new TaskDescAdmin();
		return admin.getNextExecTime(invhsCode);
	}

	@Override
	public TaskMeta queryTaskByCodeAndUser(String code, String user) {
		TaskDescAdmin admin = new TaskDescAdmin();
		return admin.queryTaskByCodeAndUser(code, user);
	}

	@Override
	public TaskMeta queryTaskByCode(String code) {
		TaskDescAdmin admin = new TaskDescAdmin();
		return admin.queryTaskByCode(code);
	}
}
