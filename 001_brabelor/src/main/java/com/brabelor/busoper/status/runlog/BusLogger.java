/*
 * Buffers business-operation log records per execution process code into BusiMsgPool, and returns
 * a stored HTML log file by id. Two static registries, shared by every instance, decide whether a
 * write is kept. Codes passed to stop are skipped from then on, and codes registered through
 * addTaskExecCode are skipped while they stay registered. Both write methods replace the record's
 * user code with the matching online user's code before pooling. writeWithString parses a string
 * into a record and does not consult either registry.
 */
package com.brabelor.busoper.status.runlog;

import com.brabelor.busoper.util.BusiMsgPool;
import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.enums.OperRes;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.util.YssUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.io.IOUtils;

/**
 * 写日志服务
 */
public final class BusLogger extends ServiceBus<BusLogger> implements ILogger{
	/**
	 * Holds the codes passed to stop; a write for any code listed here returns Success without
	 * pooling. In the shown code, entries are only added.
	 */
	private static List<String> stopedExecProcCodes = Collections
			.synchronizedList(new ArrayList<String>());
	//执行中的任务代码，执行期间不写日志
	private static ConcurrentMap<String, String> taskExecCodeMap = new ConcurrentHashMap<String, String>();
	@Override
	@Deprecated
	public String write(String execProcCode, String msgCode,
			BEN_RECORD record) throws ServiceException {
		// msgCode is ignored; the call behaves exactly like the two-argument write.
		return write(execProcCode,record);
	}

	@OperLog(Ignore=true)
	@Override
	public String write(String execProcCode, BEN_RECORD record)
			throws ServiceException {
		// The stopped check runs before the running-task check, so a stopped code is also logged
		// as skipped.
		if (stopedExecProcCodes.contains(execProcCode)) {
			logger.log("任务已停止内存不再记录日志" + execProcCode);
			return OperRes.Success.toString();
		}
		String retInfo = "";
		// isTaskExec answers with the strings "true" or "false", so the result is compared as
		// text.
		if ("true".equalsIgnoreCase(isTaskExec(execProcCode))) {
			return OperRes.Success.toString();
		}
		try {
			// Any exception in this block, including one raised by a null record, reaches the
			// caller wrapped in ServiceException.
			IUser user = ContextFactory.getContext().getOnlineUserByCode(record.getC_User_Code());
			record.setC_User_Code(user == null ? "" : user.getC_USER_CODE());
			BusiMsgPool.put(execProcCode, record);
			retInfo = OperRes.Success.toString();
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return retInfo;
	}

	@Override
	public String stop(String execProcCode) {
		stopedExecProcCodes.add(execProcCode);
		try {
			// The returned list is discarded, and a failure is only logged, so stop returns
			// Success either way.
			BusiMsgPool.getRecordList(execProcCode);
		} catch (Exception e) {
			logger.error("清理日志失败" + execProcCode + e.getMessage());
		}
		return OperRes.Success.toString();
	}

	@OperLog(Ignore=true)
	@Override
	public String writeWithString(String execProcCode,String recordStr) {
		String retInfo = "";
		try {
			BEN_RECORD record=new BEN_RECORD();
			// Parse failures surface as ServiceException through the catch below.
			record.listItemParse(recordStr);
			IUser user = ContextFactory.getContext().getOnlineUserByCode(record.getC_User_Code());
			// In this method the record keeps the online user's code, or an empty string.
			record.setC_User_Code(user == null ? "" : user.getC_USER_CODE());
			BusiMsgPool.put(execProcCode, record);
			retInfo = OperRes.Success.toString();
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		return retInfo;
	}
	@Override
	public String addTaskExecCode(String execProcCode){
		// Key and value are the same code, so the map works as a set and adding the same code
		// twice has no extra effect.
		taskExecCodeMap.put(execProcCode, execProcCode);
		return "";
	}
	@Override
	public String removeTaskExecCode(String execProcCode){
		taskExecCodeMap.remove(execProcCode);
		return "";
	}
	@Override
	public String isTaskExec(String execProcCode) {
		return taskExecCodeMap.containsKey(execProcCode) ? "true" : "false";
	}

	@Override
	public FileTrans getLogHtmlFile(String fileId) {
		FileTrans fileTrans = new FileTrans();
		// For example, a base path of "/logs/" with an id of "/a1" gives "/logs//a1.html", and the
		// next line turns that into "/logs/a1.html".
		String filePath = YssUtil.getLogHtmlPath() + fileId + ".html";
		filePath = filePath.replaceAll("//", "/");
		filePath = PreventInjectionUtility.pathManipulation(filePath);
		File file = new File(filePath);
		StringBuffer fileContentBuffer = new StringBuffer();
		// If the file is absent, an empty FileTrans is returned with neither a name nor bytes.
		if(file.exists()){
            fileTrans.setC_FileName(file.getName());
            InputStreamReader read = null;
        	BufferedReader bufferedReader = null;
        	try {
                // The file is decoded with the platform default charset and then re-encoded as
                // UTF-8. Because each line is rejoined with the system line separator, a separator
                // follows even the last line.
                read = new InputStreamReader(new FileInputStream(file));
                bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                String separator = System.getProperty("line.separator");
                while ((lineTxt = bufferedReader.readLine()) != null) {
                	fileContentBuffer.append(lineTxt).append(separator);
			    }
                fileTrans.setB_FileBytes(fileContentBuffer.toString().getBytes("utf-8"));
                return fileTrans;
            } catch (IOException ex) {
                // On a read error, the FileTrans returned below has its name set but no bytes.
                logger.error("读取业务日志html文件失败", ex);
            } finally {
            	IOUtils.closeQuietly(bufferedReader);
            	IOUtils.closeQuietly(read);
            }
        }
		return fileTrans;
	}
}
