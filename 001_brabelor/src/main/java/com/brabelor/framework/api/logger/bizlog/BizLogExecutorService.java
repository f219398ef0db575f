/*
 * Holds one process-wide single-thread scheduler for periodic tasks, reached through a
 * holder-class singleton. Call initSingleThread before registering, because both register methods
 * silently drop the task while no executor exists. After a shutdown, initSingleThread swaps in a
 * fresh executor.
 */
package com.brabelor.framework.api.logger.bizlog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BizLogExecutorService {
	
	private BizLogExecutorService(){}
	
	ScheduledExecutorService service = null;
	
	public static BizLogExecutorService getinstance() {
		return BizLogExecutorServiceHolder.instance;
	}
	
	public void initSingleThread(){
		if(service==null || service.isShutdown()){
			service = Executors.newSingleThreadScheduledExecutor();
		}
	}
	
	public void registerTaskWithDayInterval(Runnable command, int dayInterval){
		if(service!=null){
			 // The first run starts at once, and later runs follow every dayInterval days.
			 service.scheduleAtFixedRate(command, 0, dayInterval, TimeUnit.DAYS);
		}
	}
	public void registerTaskWithMinuteInterval(Runnable command, int minuteInterval, int minuteDelay){
		if(service!=null){
			service.scheduleAtFixedRate(command, minuteDelay, minuteInterval, TimeUnit.MINUTES);
		}
	}
	  private static class BizLogExecutorServiceHolder {

		  private static BizLogExecutorService instance = new BizLogExecutorService();
	 }
	  
	  public void shutDown(){
		  if(service!=null){
			  service.shutdown();
		  }
	  }
	  
	  public void forceShutDown(){
		  if(service!=null){
			  service.shutdownNow();
		  }
	  }
	 
}
