/*
 * Describes one run of a task: the TaskMeta it belongs to, an execution state and a result state
 * taken from TaskUtil.JobState, run and execution dates, who triggered it, business time bounds,
 * remarks, and two temporary-job flags. A new instance starts with execution state VIRGIN, result
 * state RESULT_NULL, an empty exception text and both flags false. Every other field is null. The
 * static idGenerator derives a string id from a task id and a date without needing an instance.
 */
package com.brabelor.framework.api.task.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.util.TaskUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JobDesc extends BasePojo {
    private static final long serialVersionUID = -5057440001454669028L;

    private TaskMeta taskDesc = null;

    private TaskUtil.JobState exState = TaskUtil.JobState.VIRGIN;

    private TaskUtil.JobState rsState = TaskUtil.JobState.RESULT_NULL;

    private Date jobDate = null;

    private String userId = null;

    private Date exeDate = null;
    
    private String exeOperCode = null;
    
    private String c_EXEC_TYPE;
    
    private Date d_BIZ_END_TIME;
    
    private Date d_BIZ_START_TIME;
    
    private String c_REMARKS;
    /**
     * 任务结束时间
     */
    private String c_END_TIME;

    /**
     * Returns the end time exactly as the String that was stored. Unlike the Date-typed business
     * start and end fields, no format is imposed here.
     */
    public String getC_END_TIME() {
		return c_END_TIME;
	}

	public void setC_END_TIME(String c_END_TIME) {
		this.c_END_TIME = c_END_TIME;
	}

	public String getExeOperCode() {
		return exeOperCode;
	}

	public void setExeOperCode(String exeOperCode) {
		this.exeOperCode = exeOperCode;
	}

	public TaskUtil.JobState getExState() {
        return exState;
    }

    public void setExState(TaskUtil.JobState exState) {
        this.exState = exState;
    }

    public TaskUtil.JobState getRsState() {
        return rsState;
    }

    public void setRsState(TaskUtil.JobState rsState) {
        this.rsState = rsState;
    }

    public Date getJobDate() {
        return jobDate;
    }

    public void setJobDate(Date jobDate) {
        this.jobDate = jobDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public TaskMeta getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(TaskMeta taskDesc) {
        this.taskDesc = taskDesc;
    }

    /**
     * Starts as an empty string, so getException returns "" rather than null until a setter call.
     */
    private String exception = "";

    private boolean tempJob = false; // 是否为临时任务
    
    /**
     * 是否由接口触发临时任务
     */
    private boolean interfaceTrigerTempJob = false;

    public Date getExeDate() {
        return exeDate;
    }

    public void setExeDate(Date exeDate) {
        this.exeDate = exeDate;
    }


    /**
     * Appends the date, formatted to whole seconds, to taskId and returns the String hashCode in
     * decimal. The id can therefore be negative, and any two dates in the same second give the
     * same id for the same task. For example, taskId T1 plus a 19-character timestamp hashes a
     * 21-character string. A null taskId is appended as the text null, and a null date makes
     * format throw NullPointerException.
     */
    public static String idGenerator(String taskId, Date date) {
        StringBuffer sb = new StringBuffer();
        sb.append(taskId);
        // A new formatter is built on every call, so the static method shares no mutable formatter
        // between threads. It uses the JVM default time zone.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sb.append(sd.format(date));
        return String.valueOf(sb.toString().hashCode());
    }

    public boolean isTempJob() {
        return tempJob;
    }

    public void setTempJob(boolean tempJob) {
        this.tempJob = tempJob;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

	public String getC_EXEC_TYPE() {
		return c_EXEC_TYPE;
	}

	public void setC_EXEC_TYPE(String c_EXEC_TYPE) {
		this.c_EXEC_TYPE = c_EXEC_TYPE;
	}

	public Date getD_BIZ_END_TIME() {
		return d_BIZ_END_TIME;
	}

	public void setD_BIZ_END_TIME(Date d_BIZ_END_TIME) {
		this.d_BIZ_END_TIME = d_BIZ_END_TIME;
	}

	public Date getD_BIZ_START_TIME() {
		return d_BIZ_START_TIME;
	}

	public void setD_BIZ_START_TIME(Date d_BIZ_START_TIME) {
		this.d_BIZ_START_TIME = d_BIZ_START_TIME;
	}

	public String getC_REMARKS() {
		return c_REMARKS;
	}

	public void setC_REMARKS(String c_REMARKS) {
		this.c_REMARKS = c_REMARKS;
	}

	public boolean isInterfaceTrigerTempJob() {
		return interfaceTrigerTempJob;
	}

	public void setInterfaceTrigerTempJob(boolean interfaceTrigerTempJob) {
		this.interfaceTrigerTempJob = interfaceTrigerTempJob;
	}
}
