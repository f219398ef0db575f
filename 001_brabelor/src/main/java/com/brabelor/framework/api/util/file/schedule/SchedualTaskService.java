/*
 * Runs a background cleanup that deletes files in the fast temp directory last modified more than
 * 24 hours ago, first after five minutes and then an hour after each run ends. getInstance returns
 * one shared instance. Its synchronized start and stop methods create and shut down a
 * single-thread scheduler. Each run walks the directory recursively, skipping the log template
 * folder at the top level, and removes a directory only once it is empty and itself expired.
 */
package com.brabelor.framework.api.util.file.schedule;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 文件定时任务：定时删除临时目录(FileStorePathUtil.getFastTempDir())下超过存活时间(TTL)的文件
 */
public class SchedualTaskService {
	
	private Logger logger = LogManager.getLogger(this.getClass());
	
	/**
	 * 临时文件存活时间：24小时
	 */
	private static final long TEMP_FILE_TTL = TimeUnit.HOURS.toMillis(24);
	
	/**
	 * 启动后首次检查的延迟与检查间隔(分钟)
	 */
	private static final int FIRST_DELAY = 5;
	
	private static final int CHECK_INTERVAL = 60;
	
	/**
	 * Null until started and again after stopping; stop uses this to tell whether anything is
	 * running.
	 */
	private ScheduledExecutorService service = null;
	
	private SchedualTaskService(){}
	
	public static SchedualTaskService getInstance() {
		return SchedualTaskServiceHolder.instance;
	}
	
	/**
	 * 启动临时文件删除任务
	 */
	public synchronized void startFileDeleteScheduleTask() {
		service = Executors.newSingleThreadScheduledExecutor();
		// With a fixed delay, the next run starts 60 minutes after the previous one finishes, so
		// runs never overlap.
		service.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				try {
					String path = new FileStorePathUtil().getFastTempDir();
					path = PreventInjectionUtility.pathManipulation(path);
					File dir = new File(path);
					File[] files = dir.listFiles();
					// listFiles returns null when the directory is missing or unreadable; the run
					// then does nothing.
					if (files == null) {
						return;
					}
					// A run at 10:00 deletes files last modified before 10:00 the previous day.
					long expireTime = System.currentTimeMillis() - TEMP_FILE_TTL;
					for (File file : files) {
						// 业务日志html文件目录(YssUtil.getLogHtmlPath)不在此清理
						if (file.isDirectory() && YssConstant.LOG_TEMPLATE_FOLDER.equals(file.getName())) {
							continue;
						}
						deleteExpired(file, expireTime);
					}
				} catch (Exception ex) {
					logger.error("删除过期临时文件出错", ex);
				}
			}
		}, FIRST_DELAY, CHECK_INTERVAL, TimeUnit.MINUTES);
	}
	
	/**
	 * 停止临时文件删除任务，正在执行的一次删除会执行完
	 */
	public synchronized void stopFileDeleteTask() {
		if (service != null) {
			service.shutdown();
			service = null;
		}
	}
	
	/**
	 * 删除修改时间早于expireTime的文件；目录先处理其下内容，删空且已过期时再删除目录本身
	 */
	private void deleteExpired(File file, long expireTime) {
		if (file.isDirectory()) {
			// 删除其下文件会刷新目录的修改时间，故先取
			long modified = file.lastModified();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteExpired(child, expireTime);
				}
			}
			String[] left = file.list();
			if (left != null && left.length == 0 && modified < expireTime) {
				file.delete();
			}
		} else if (file.lastModified() < expireTime) {
			// A file that cannot be deleted is only logged and is tried again on the next run.
			if (!file.delete()) {
				logger.debug("临时文件删除失败：" + file.getPath());
			}
		}
	}
	
	/**
	 * The holder class creates the single instance lazily and thread-safely on the first
	 * getInstance call.
	 */
	private static class SchedualTaskServiceHolder {
		private static SchedualTaskService instance = new SchedualTaskService();
	}
}
