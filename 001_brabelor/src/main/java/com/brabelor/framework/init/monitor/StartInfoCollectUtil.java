/*
 * Tracks startup of OSGi bundles and applications in one lazily created singleton. Listeners write
 * per-bundle states (1 started, 2 failed) into bundleStateMap and call judgeState. Once every name
 * in allBundleSet is settled, judgeState starts a single background thread. That thread waits on a
 * queue fed by addAppState and rechecks applications with judgeAppState. When none are pending, it
 * marks the container started, fires a start event and renders HTML reports from the MonitorInfo
 * lists gathered through addMonitorInfo.
 */
package com.brabelor.framework.init.monitor;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.restful.enums.ContainerStatus;
import com.brabelor.framework.api.restful.impl.RestfulShellServiceImpl;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.init.monitor.enums.MonitorType;
import com.brabelor.framework.init.monitor.pojo.MonitorInfo;
import com.brabelor.framework.init.monitor.pojo.MonitorInfoBuilder;
import com.brabelor.framework.init.monitor.statistic.FreeMakerUtil;
import com.brabelor.framework.init.monitor.statistic.ItemInfo;
import com.brabelor.framework.init.monitor.statistic.JvmInfo;
import com.brabelor.framework.init.monitor.statistic.MainDetailInfo;
import com.brabelor.framework.init.monitor.statistic.MainInfo;
import com.brabelor.framework.init.monitor.statistic.StatiscInfoBuilder;
import com.brabelor.framework.util.ConcurrentHashSet;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkEvent;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class StartInfoCollectUtil
{
	private StartInfoCollectUtil(){}
	/**
	 * 单例模式
	 */
	private static volatile StartInfoCollectUtil INSTANCE = null;
	
	private Date startTime;//系统启动开始时间
	
	private Date StartedTime;//启动结束时间
	
	public static volatile boolean needJudge = false;//是否需要进行判断应用是否启动完成
	
	private boolean allStated = false;//应用是否全部启动完成
	/**
	 * Double-checked locking: the volatile field lets callers skip the lock after creation, and
	 * the inner null check stops two threads that both saw null from building two instances.
	 */
	public static StartInfoCollectUtil getInstacne(){
		if (INSTANCE == null){
			synchronized (StartInfoCollectUtil.class)
			{
				if (INSTANCE == null){
					INSTANCE = new StartInfoCollectUtil();
				}
			}
		}
		return INSTANCE;
	}
	
	//key为bundle.identity
	private Map<String,Integer> bundleStateMap = new ConcurrentHashMap<String, Integer>();
	
	//key为appcode
	private Map<String,Integer> appStateMap = new ConcurrentHashMap<String, Integer>();
	
	private Set<String> allAppSet = new ConcurrentHashSet<String>(300);
	
	//key为bundle.identity
	private Set<String> allBundleSet = new ConcurrentHashSet<String>(500);
	
	/**
	 * Set only inside the synchronized startJudgeThread and never reset, so at most one judge
	 * thread is created.
	 */
	private boolean judgeThreadStated = false;
	
	/**
	 * Serves only as a wake-up signal: addAppState puts an app code, the judge thread's poll
	 * returns early, and the values are discarded.
	 */
	private BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
	
	private StringBuffer errorMsg = new StringBuffer();
	
	private MyLogger logger = new MyLogger();
	/**
	 * 启动判断线程
	 */
	public synchronized void startJudgeThread(){
			
		if (!judgeThreadStated)
		{
			Thread t = new Thread(new Runnable()
			{
				
				@Override
				public void run()
				{
					Thread.currentThread().setName("judgeStartStateThread");
					// count grows by one each round, and poll waits up to 30*count seconds, so
					// idle rounds wait 30 s, 60 s, 90 s and so on, each followed by a 5 s sleep.
					int count = 1;
					StartInfoCollectUtil collectUtil = StartInfoCollectUtil.getInstacne();
					
					while(!Thread.currentThread().isInterrupted())
					{
						try{
							// The polled value is ignored; a queued app code only ends the wait
							// early so the check runs sooner.
							queue.poll(30 * count,TimeUnit.SECONDS);
							if (queue.size() > 0)
							{
								// Empties the queue into a throwaway list so codes that piled up
								// during this round do not cut short the next round's wait.
								queue.drainTo(new ArrayList<String>(16));
							}
							// count is at least 1 here, so judgeAppState always runs in print mode
							// and logs every pending name.
							if (judgeAppState(count > 0))
							{
								allStated = true;
								new RestfulShellServiceImpl().updateContainerStatus(ContainerStatus.STARTED);
								logger.info("所有应用启动完成，请到地址:http://" + 
											AppContext.getInstance().getCurrentNode().getIp() + ":" + 
											AppContext.getInstance().getCurrentNode().getPort() + "/" + 
											YssConstant.YSSUCOBRIDGE_MARK + "/start/report查看启动报告");
								if (!StringUtil.IsNullOrEmpty(collectUtil.getErrorMsg()))
								{
									logger.info("有应用启动失败\n:" + collectUtil.getErrorMsg());
								}
								sendStartedEvent();
								// Closes the start.log writer before the report is built. Later
								// info calls still reach LogManager, but their file write fails
								// and is logged only at debug level.
								IOUtils.closeQuietly(logger.fw);
								try
								{
									outMonitorInfo();
								} catch (Exception e)
								{
									logger.error("生成监控信息出错");
								}
								break;
							}
								count++;
							} catch (InterruptedException e)
							{
								break;
							}
						
						try
						{
							TimeUnit.SECONDS.sleep(5);
						} catch (InterruptedException e)
						{
							break;
						}
					}
				}
			});
			t.start();
			judgeThreadStated = true;
		}
	}
	
	public void genHtml(){
		try
		{
			//统计信息
			outMonitorInfo();
		} catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
	}
	
	
	private JvmInfo getJvmInfo()
	{
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		JvmInfo info = new JvmInfo();
		
		info.setJavaVersion(System.getProperty("java.version"));
		info.setJvmVersion(runtime.getVmName()+"@"+runtime.getVmVersion());
		info.setJvmArugs(StringUtils.join(runtime.getInputArguments(), ","));
		info.setPid(runtime.getName());
		
		return info;
	}
	
	

	
	/**
	 * Synchronized, so the judge thread and genHtml cannot render at the same time. It first
	 * merges every MonitorInfo list into one StatiscInfoBuilder per MonitorType code. It then
	 * derives chart items, detail rows and comma-joined summaries, and finally renders two
	 * templates into files inside this bundle.
	 */
	private synchronized void  outMonitorInfo() throws Exception
    {
		Map<String, StatiscInfoBuilder> pojoMap = new LinkedHashMap<String, StatiscInfoBuilder>();
		
		StringBuilder successMsg = new StringBuilder();
		StringBuilder errorMsg = new StringBuilder();
		StringBuilder warnningMsg = new StringBuilder();
		
		for (Map.Entry<MonitorType, List<MonitorInfo>> info : monitorInfos.entrySet())
		{
			StatiscInfoBuilder builder = null;
			if (pojoMap.containsKey(info.getKey().getCode())){
				builder = pojoMap.get(info.getKey().getCode());
			}else{
				builder = new StatiscInfoBuilder(info.getKey());
				pojoMap.put(info.getKey().getCode(), builder);
			}
			// Iterating a synchronizedList needs the list's own lock; holding it keeps
			// addMonitorInfo from adding entries during the copy.
			synchronized (info.getValue())
			{
				if(CollectionUtils.isNotEmpty(info.getValue())){
					for (MonitorInfo infoTemp : info.getValue())
					{
						builder.addMonitorInfo(infoTemp);
					}
				}
			}
			
		}
		
		List<ItemInfo> list = new ArrayList<ItemInfo>();
		List<ItemInfo> noErrorList = new ArrayList<ItemInfo>();
		
		List<MainDetailInfo> mainList = new ArrayList<MainDetailInfo>();
		Map<String,MainDetailInfo> mainMap = new LinkedHashMap<String, MainDetailInfo>();

		
		for (String key : pojoMap.keySet())
		{
			
			StatiscInfoBuilder builder = pojoMap.get(key);
			ItemInfo itemInfo = new ItemInfo(key, JsonUtil.toString(builder.buildEchartOption()));
			// Builders with errors go to list and the rest to noErrorList; appending noErrorList
			// afterwards puts the error charts first in itemList.
			if (builder.hasError()){
				list.add(itemInfo);
			}else{
				noErrorList.add(itemInfo);
			}
			
			MainDetailInfo mainDetailInfo = builder.buildMainDetailInfo();
			mainMap.put(key, mainDetailInfo);
			mainList.add(mainDetailInfo);
			
			if (StringUtils.isNotBlank(builder.buildSuccessMsg()))
				successMsg.append(builder.buildSuccessMsg() + ",");
			if (StringUtils.isNotBlank(builder.buildErrorMsg()))
				errorMsg.append(builder.buildErrorMsg() + ",");
			if (StringUtils.isNotBlank(builder.buildWarnningMsg()))
				warnningMsg.append(builder.buildWarnningMsg() + ",");
			
		}
		
		list.addAll(noErrorList);
		
		
		//模板参数
		HashMap<String,Object> paraMap = new HashMap<String, Object>();
		paraMap.put("itemList", list);
		paraMap.put("mainList", mainList);
		
		
		MainInfo mainInfo = new MainInfo();
		//系统名称
		String systemName = AppContext.getInstance().getCurrentNode().getName() == null ? "未命名" :  (AppContext.getInstance().getCurrentNode().getName() + "【" + AppContext.getInstance().getCurrentNode().getIp() + ":" + AppContext.getInstance().getCurrentNode().getPort() + "】");
		mainInfo.setSystemName(systemName);
		// Cost time is set only when both ends are known; for example, start 1000 ms and started
		// 91000 ms give 90000 ms. Otherwise those fields stay unset.
		if(StartedTime!=null&&startTime!=null)
		{
		mainInfo.setCostTime(StartedTime.getTime() - startTime.getTime());
		mainInfo.setStartTime(DateUtil.dateToString(startTime,"yyyy-MM-dd HH:mm:ss"));
		}
		mainInfo.setSuccessMsg(successMsg.toString());
		mainInfo.setErrorMsg(errorMsg.toString());
		mainInfo.setWarnningMsg(warnningMsg.toString());
		
		paraMap.put("mainInfo", mainInfo);
		
		paraMap.put("jvmInfo", getJvmInfo());
		
		paraMap.put("mainMap", mainMap);
		
		FreeMakerUtil util = new FreeMakerUtil(getTemplatePath());
		//模板文件，index.html,输出路径getOutPath(),输出字符集utf-8
		util.processInfo(paraMap, "index.html",getOutPath(),"utf-8");
		
		// The same parameters also render the mail report, which is written in GBK instead of
		// UTF-8.
		util.processInfo(paraMap, "report4mail.html",getMailPath(),"gbk");
		
        
    }
	
	
	private String getOutPath()throws IOException{
		// Requires the Equinox DefaultClassLoader, otherwise this cast throws ClassCastException.
		// FileLocator.toFileURL then turns the bundle entry into a file: URL whose path is used as
		// the output file.
		DefaultClassLoader dcl = (DefaultClassLoader)getClass().getClassLoader();
		Bundle bundle  = dcl.getBundle();
		URL url = bundle.getEntry("WebRoot/statistic/index.html");
		return FileLocator.toFileURL(url).getPath();
	}
	
	
	private String getMailPath()throws IOException{
		DefaultClassLoader dcl = (DefaultClassLoader)getClass().getClassLoader();
		Bundle bundle  = dcl.getBundle();
		URL url = bundle.getEntry("WebRoot/statistic/report4mail.html");
		return FileLocator.toFileURL(url).getPath();
	}
	private String getTemplatePath()throws IOException{
		DefaultClassLoader dcl = (DefaultClassLoader)getClass().getClassLoader();
		Bundle bundle  = dcl.getBundle();
		URL url = bundle.getEntry("WebRoot/statistic/template/");
		if(url==null)
		{
			return null;
		}
		return FileLocator.toFileURL(url).getPath();
	}

	private void sendStartedEvent()
	{
		
		try
		{
			Event event =new Event("YSS-START-EVENT", new HashMap<String, String>());
			// Recorded before the handler lookup, so the end time exists even when no EventHandler
			// service is found or dispatch fails.
			StartedTime=new Date();
			if (YssServiceFactory.getInstance().hasOsgiService(EventHandler.class))
			{	
				EventHandler handler = YssServiceFactory.getInstance().getSingletonService(
						EventHandler.class);
				handler.handleEvent(event);
			} else
			{
				logger.info("未找到EventHandler的服务，请检查com.yss.uco.deloyment组件是否是最新的");
			}
		} catch (Exception e)
		{
			logger.info("发送系统启动完成通知失败:" + e.getMessage());
		}
	}
	
	
	
	/**
	 * 判断应用是否启动完成
	 * @param print 是否打印未启动的信息
	 */
	private boolean judgeAppState(boolean print){
		// Starts true and is cleared by the first pending app. With print false the scan stops
		// there; with print true it goes on and collects every pending name.
		boolean allAppStated = true;

		try
		{
			StringBuilder sb = new StringBuilder();
			Iterator<String>appIt = allAppSet.iterator();
			while (appIt.hasNext())
			{
				String name = appIt.next();
				// An app is pending when it has a bundle state, has not been reported through
				// addAppState, and its bundle is not failed (2). Example: apps {a,b,c}, states a=1
				// b=1, appStateMap {a}. Here b is pending and c is skipped, so the result is false
				// and the text is "b,".
				if (bundleStateMap.containsKey(name))
				{
					if (!appStateMap.containsKey(name))
					{
						if (bundleStateMap.get(name) != 2)
						{
							allAppStated = false;
							if (print)
								sb.append(name).append(",");
							else
								break;
						}
					}
				}
			}
			
			unStartedInfo = sb.toString();
			
			if (!allAppStated && print)
				logger.info("还有组件未启动:" + sb.toString());
		} catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		
		return allAppStated;
	}

	private String unStartedInfo = "";
	
	/**
	 * Turns the comma list into HTML lines: "b,c," becomes the prefix followed by <br>b<br>c<br>.
	 * An empty list gives an empty string.
	 */
	public String getUnStartedInfo(){
		if (!StringUtil.IsNullOrEmpty(unStartedInfo)){
			return "还有组件未启动:<br>" + unStartedInfo.replace(",", "<br>");
		}else{
			return "";
		}
	}
	
	
	
	/**
	 * Scans allBundleSet and stops at the first unsettled name. Only if none is found does it
	 * start the judge thread, which an empty set does at once. Later calls reach startJudgeThread
	 * again, which does nothing after the first start.
	 */
	public void judgeState(){
		
			boolean allBundleStated = true;
			
			try
			{
				Iterator<String> bundleIt = allBundleSet.iterator();
				while (bundleIt.hasNext())
				{
					String name = bundleIt.next();
					
					Integer state = bundleStateMap.get(name);
					// States 1 (started) and 2 (failed) both count as settled. Any other value,
					// or no value, means the bundles are not all done yet.
					if (state == null || (state != 2 && state != 1))
					{
						allBundleStated = false;
					break;
					}
				}
			} catch (Exception e)
			{
				logger.error(e.getMessage(),e);
			}
			
			
			if (allBundleStated)
			{
				startJudgeThread();
			}
			
	}

	/**
	 * Returns the live map, not a copy. Listeners write into it only for names already present as
	 * keys, so it must be seeded before events arrive.
	 */
	public Map<String, Integer> getBundleStateMap()
	{
		return bundleStateMap;
	}

	public void setBundleStateMap(Map<String, Integer> bundleStateMap)
	{
		this.bundleStateMap = bundleStateMap;
	}

	public Set<String> getAllAppSet()
	{
		return allAppSet;
	}
	

	public Set<String> getAllBundleSet()
	{
		return allBundleSet;
	}

	public void setAllBundleSet(Set<String> allBundleSet)
	{
		this.allBundleSet = allBundleSet;
	}

	/**
	 * State 1 builds a normal BUNDLE monitor item. State 2 with an event builds an error item
	 * carrying the full stack trace, and any other case builds none. Afterwards the app code is
	 * marked in appStateMap and queued to wake the judge thread.
	 */
	public void addAppState(String appCode,long costTime,Bundle bundle,FrameworkEvent event,int state){
		Map<String, String> stateMap = new HashMap<String, String>();
		stateMap.put("bundleName", bundle.getSymbolicName());
		stateMap.put("appCode", bundle.getHeaders().get("Bundle-AppCode"));
		stateMap.put("costTime", String.valueOf(costTime));
		stateMap.put("id", String.valueOf(bundle.getBundleId()));
		stateMap.put("level", bundle.getHeaders().get("Bundle-level"));
		stateMap.put("require", bundle.getHeaders().get("Require-Bundle"));
		stateMap.put("import", bundle.getHeaders().get("Import-Package"));
		
		if (state == 1)
		{
			MonitorInfoBuilder.newInstance(MonitorType.BUNDLE)
						.addNormalItem(appCode, "",  "",stateMap).build();
		}else{
			if (state == 2 && event != null)
			{
				stateMap.put("errorMsg", ExceptionUtils.getFullStackTrace(event.getThrowable()));
				MonitorInfoBuilder.newInstance(MonitorType.BUNDLE)
				.addErrorItem("", event.getThrowable(), stateMap).build();
			}
		}
		appStateMap.put(appCode, state);
		try
		{
			// The queue is unbounded, so put does not wait for space. An interrupt is swallowed
			// here, which leaves the thread's interrupt flag cleared.
			queue.put(appCode);
		} catch (InterruptedException e)
		{
		}
	}

	public void addErrorMsg(String msg)
	{
		errorMsg.append(msg).append("\n");
	}

	public String getErrorMsg()
	{
		return errorMsg.toString();
	}
	
	/**
	 * Logs to LogManager and, for info messages only, to a start.log file under the file store
	 * path; error messages never touch the file.
	 */
	private class MyLogger{
		private FileWriter fw = null;
		
		private MyLogger(){
			String path = new FileStorePathUtil().getFilePath() + "start.log";
			path = PreventInjectionUtility.pathManipulation(path);
			File file = new File(path);
			// Any earlier start.log is deleted so each run starts a fresh file; if opening fails,
			// fw stays null.
			if (file.exists())
			{
				file.delete();
			}
			try
			{
				fw = new FileWriter(file);
			} catch (IOException e)
			{
			}
		}
		
		public void info(String s){
			{
				LogManager.getLogger(this.getClass()).info(s);
				try
				{
					fw.write(s + "\n");
					fw.flush();
				} catch (Exception e)
				{
					LogManager.getLogger(this.getClass()).debug("记录日志到文件出错："+e.getMessage(),e);
				}
			}
			
		}
		
		public void error(String s){
			{
				LogManager.getLogger(this.getClass()).error(s);
			}
			
		}
		
		public void error(String s,Throwable ex){
			{
				LogManager.getLogger(this.getClass()).error(s,ex);
			}
			
		}
	}

	public boolean isAllStated()
	{
		return allStated;
	}

	private ConcurrentHashMap<MonitorType, List<MonitorInfo>> monitorInfos = new ConcurrentHashMap<MonitorType, List<MonitorInfo>>();
	/**
	 * Lazily creates one synchronized list per MonitorType. putIfAbsent followed by a fresh get
	 * makes racing callers add to whichever list was stored, so no entries are lost.
	 */
	public void addMonitorInfo(MonitorInfoBuilder builder){
		List<MonitorInfo> infos = monitorInfos.get(builder.getType());
		if (infos == null)
		{
			infos = Collections.synchronizedList(new ArrayList<MonitorInfo>());
			monitorInfos.putIfAbsent(builder.getType(), infos);
			infos = monitorInfos.get(builder.getType());
		}
		infos.addAll(builder.getMonitorList());
	}
    public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
    public Date getStartedTime() {
		return StartedTime;
	}
}
