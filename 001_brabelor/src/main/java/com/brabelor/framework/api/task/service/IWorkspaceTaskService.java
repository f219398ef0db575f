package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.task.pojo.WSTaskInfo;
import com.brabelor.framework.api.task.pojo.task.KjdpRemindMsg;
import com.brabelor.framework.api.task.pojo.task.PopupRemindMsgPojo;
import com.brabelor.framework.api.task.service.vo.IWorkspaceTaskServiceControllerVo;

import java.util.Date;
import java.util.List;

/**
 * Where a method is overloaded, at most one variant carries LinkControllerMethod, and every linked
 * method shares IWorkspaceTaskServiceControllerVo as its argument type. getKjdpCurrentRemindMsgs
 * and getKjdpHistoyRemindMsgs also have variants that take an explicit userId. doSendKjdpMessage
 * without the unique flag takes only a title and content. Dates are strings in the query methods
 * but java.util.Date in isTaskWithUniqueTriggerTime, releaseTriggerLock and
 * isExistWSTaskInfosAndReTask. taskDealType is a String in addMsgReadRelaInfo, where 6 means read
 * and 7 unread, but an int in queryStateMsgReadRelaInfo. Most write operations return their
 * outcome as a String.
 */
@RestfulSupported
public interface IWorkspaceTaskService extends IServiceBus {

	/**
	 * 根据ID 查询已经检查完成的进程相关信息
	 * @param: taskId
	 * @return
	 */
	public List<WSTaskInfo> getAllUnFinishedKjdpTaskById(String taskId);

	/**
	 * 更改消息的阅读时间
	 * @param: id
	 * @return
	 */
	public String updateKjdpMsgRead(String id);
	
	/**
	 * 获取当前未读的消息
	 * @return
	 */
	public List<KjdpRemindMsg> getKjdpCurrentRemindMsgs();
	/**
	 * 获取所有历史消息 (消息的阅读日期不为空表示为历史消息)
	 * @return
	 */
	public List<KjdpRemindMsg> getKjdpHistoyRemindMsgs();

	/**
	 * 向工作平台的消息盒子中添加消息
	 * @param: title 消息标题, content 消息内容 unique 是否唯一（仅在标题和内容相同时）
	 * @return
	 */
	public String doSendKjdpMessage(String title, String content, boolean unique);

    /**
     * 向工作平台的消息盒子中添加消息
     * @param: title 消息标题, content 消息内容
     * @return
     */
    public String doSendKjdpMessage(String title, String content);

	/**
	 * @title 判断新创建的任务名称是否存在
	 * @param taskName 任务名称
	 * @return 是否存在相同名称的任务
	 */
	String isExistSameNameTask(String taskName);


	/**
	 * @title 判断用户在指定时刻是否有任务需要执行，如果有则返回true，否则返回false
	 * @param taskName
	 * @param triggerDate
	 * @return
	 */
	@LinkControllerMethod(value = "isTaskWithUniqueTriggerTime",
			arguTypes = IWorkspaceTaskServiceControllerVo.class)
	boolean isTaskWithUniqueTriggerTime(@LinkControllerMethodArgu(value = "taskName") String taskName,
									   @LinkControllerMethodArgu(value = "triggerDate") Date triggerDate);

	/**
	 * @title 批量解除当前时间点任务的操作锁，从而使得任务变化可以更新到界面上
	 * @param taskName
	 * @param triggerDate
	 * @return
	 */
	@LinkControllerMethod(value = "releaseTriggerLock",
			arguTypes = IWorkspaceTaskServiceControllerVo.class)
	String releaseTriggerLock(@LinkControllerMethodArgu(value = "taskName") String taskName,
							  @LinkControllerMethodArgu(value = "triggerDate") Date triggerDate);

	/**
	 * @title 查询当前待执行的任务
	 * @return
	 */
	List<WSTaskInfo> queryTimeWSTaskInfos();

	/**
	 * @title 根据用户和岗位，查询其能够查找的任务
	 * @param user
	 * @param post
	 * @param date
	 * @return
	 */
	@LinkControllerMethod(value = "getWFUnifyTaskInfosByDate",
			arguTypes = IWorkspaceTaskServiceControllerVo.class)
	QueryRes getWFUnifyTaskInfosByDate(@LinkControllerMethodArgu(value = "user") User user,
										@LinkControllerMethodArgu(value = "post") List<Post> post,
									   @LinkControllerMethodArgu(value = "date") String date);

	/**
	 * @title 根据日期，查询任务
	 * @param date
	 * @return
	 */
	QueryRes getWFUnifyTaskInfosByDate(String date);
	/**
	 * 获取所有没有发送到工作平台的任务
	 * @return
	 */
	public QueryRes getAllUnSendKjdpTask(String userIds);
	
	/**
	 * @title 根据ID批量取消指定任务（公共接口）
	 * @description 根据ID批量取消指定任务
	 * @param taskIds 多个任务Id
	 * @return
	 */
	String cancelTaskByTaskIdBatch(String taskIds);
	
	/**
	 * @title 根据ID取消指定任务（公共接口）
	 * @description 根据ID取消指定任务
	 * @param taskId 任务Id
	 * @return
	 */
	String cancelTaskByTaskId(String taskId);
	
	/**
	 * @title 根据ID执行指定任务（公共接口）
	 * @description 根据ID执行指定任务
	 * @param taskId 任务Id
	 * @return
	 */
	String executeTaskByTaskId(String taskId);
	
	/**
	 * @title 根据ID完成指定任务（公共接口）
	 * @description 根据ID完成指定任务
	 * @param taskId 任务Id
	 * @return
	 */
	String completeTaskByTaskId(String taskId);
	
	/**
	 * @title 删除自定义任务（公共接口）
	 * @description 删除自定义任务
	 * @param taskInfo
	 * @return
	 */
	String deleteTask(WSTaskInfo taskInfo);

	/**
	 * @title 创建任务，同时删除重复任务
	 * @description 创建任务，同时删除重复任务
	 * @param taskInfo
	 * @return
	 */
	String createTask(WSTaskInfo taskInfo);

	/**
	 * @title 创建任务调度器，放置在服务器中进行定时任务注册，作为系统任务存在
	 * @description 创建任务调度器，放置在服务器中进行定时任务注册，作为系统任务存在
	 * @param taskInfo
	 * @return
	 */
	String createTaskScheduler(WSTaskInfo taskInfo);

	/**
	 * @title 删除任务调度器，取消普通任务
	 * @description 删除任务调度器，取消普通任务
	 * @param taskInfo
	 * @return
	 */
	String cancelTaskScheduler(WSTaskInfo taskInfo);

	/**
	 * @title 创建任务，创建成功，则更新其他同任务
	 * @description 创建任务，创建成功，则更新其他同任务
	 * @param taskInfo
	 * @return
	 */
	String createNormalTask(WSTaskInfo taskInfo);

	/**
	 * @title 用ID，查询任务信息
	 * @description 用ID，查询任务信息
	 * @param taskId
	 * @return
	 */
	WSTaskInfo getWFUnifyTaskInfosById(String taskId);

	/**
	 * @title 按照日前，查询指定任务
	 * @param newTask 新任务
	 * @param currentDate 当前日期
	 * @return
	 */
	@LinkControllerMethod(value = "isExistWSTaskInfosAndReTask",
			arguTypes = IWorkspaceTaskServiceControllerVo.class)
	boolean isExistWSTaskInfosAndReTask(@LinkControllerMethodArgu(value = "wsTaskInfo") WSTaskInfo newTask,
											  @LinkControllerMethodArgu(value = "currentDate") Date currentDate);

	/**
	 * @title 查询数据库是否存在当前任务
	 * @param newTask 新任务
	 * @return
	 */
	boolean isExistWSTask(WSTaskInfo newTask);

	/**
	 * @title 根据日期和用户ID，查询前一日期和后一日期，分别去除已经执行的任务
	 * @description 根据日期和用户ID，查询前一日期和后一日期
	 * @param date 查询的参数日期
	 * @param userCode 查询的用户ID
	 * @return
	 */
	QueryRes getPreAndFutureWFUnifyTaskInfosByDate(String date, String userCode);

	/**
	 * @title 根据日期和待处理状态，分别查询具体任务，即查询未执行和未完成的任务，与工作平台查询参数一致
	 * @param date
	 * @param dataType
	 * @return
	 */
	QueryRes getWFUnifyTaskInfosByDateAndStatus(String date, String dataType);

	/**
	 * @title 根据日期、数据类型、组合代码查询任务信息
	 * @param date  日期
	 * @param dataType  任务数据分类
	 * @param portCode  looknetportcode
	 * @return 任务list
	 */
	QueryRes getWFUnifyTaskInfosByDateAndPortCode(String date, String dataType, String portCode);

	/**
	 * @title 增加关联信息，当用户点击提醒消息，则用户对此任务已读
	 * @param msgId 信息id
	 * @param taskId 任务id
	 * @param taskDealType 对此任务的处理状态  6-已阅  7-未阅
	 * @return
	 */
	String addMsgReadRelaInfo(String msgId, String taskId, String taskDealType);

	/**
	 * @title 根据任务ID，修改多个用户的消息读取状态
	 * @param taskId
	 * @param userCodes
	 * @return
	 */
	@LinkControllerMethod(value = "updateMsgReadRelaInfo",
			arguTypes = IWorkspaceTaskServiceControllerVo.class)
	String updateMsgReadRelaInfo(@LinkControllerMethodArgu(value = "taksId") String taskId,
								 @LinkControllerMethodArgu(value = "userCode") List<String> userCodes);

	/**
	 * @title 根据任务ID，修改用户的消息读取状态
	 * @param taskId
	 * @param userCode
	 * @return
	 */
	String updateMsgReadRelaInfo(String taskId, String userCode);

	/**
	 * @title 区分查询是否阅读相关联的任务
	 * @param isRead
	 * @param taskDealType
	 * @return
	 */
	List<String> queryStateMsgReadRelaInfo(String isRead, int taskDealType);

	/**
     * @title 调用kjdp相关接口，发送弹出信息消息
     * @param title
     * @param body
     * @param buttonCode
     * @param userCode
     * @param receiveNode
     * @param url
     * @param combinationCode
     * @return
     */
    String sendPopupMustReadMsg(String title, String body, String buttonCode, String userCode, String receiveNode, String url, String combinationCode);

    /**
     * @title 查询数据库中，当前是否存在相同信息
     * @return
     */
    List<PopupRemindMsgPojo> queryPopupMustReadInfo();

    /**
     * @title 获取当前信息
     * @return
     */
    List<KjdpRemindMsg> getKjdpCurrentRemindMsgs(String userId);

    /**
     * @title 获取历史信息
     * @return
     */
    List<KjdpRemindMsg> getKjdpHistoyRemindMsgs(String userId);

    /**
     * @title 更新推送消息的接收时间
     * @param info
     * @return
     */
    String updatePopupMsgReceiveTime(String info);
}
