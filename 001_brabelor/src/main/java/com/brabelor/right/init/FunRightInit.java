/*
 * Reads function-right menu definitions from an XML resource and stamps each with the caller's app
 * code and with the appName of the root element, then registers them. When the service factory
 * provides IFastFunRightService, registration happens at once. Otherwise the inner Task, a
 * TimerTask, is scheduled fifteen seconds out and registers through the OSGi service registry.
 * This inner Task shadows the package-level Task, which handles data rights.
 */
package com.brabelor.right.init;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.right.pojo.FunRightMeta;
import com.brabelor.right.pojo.Funs;
import com.brabelor.right.service.IFastFunRightService;

import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class FunRightInit {

	private Logger logger = LogManager.getLogger(getClass());
	
	public void load(URL url,BundleContext bundleContext,String appCode) {
		try{
		   // Parse errors are caught inside getFunRightMetasFromXml, so this list may be null. It
		   // is passed on to register as it is.
		   List<FunRightMeta> funRightMetas = getFunRightMetasFromXml(url,appCode);
		    
		    IFastFunRightService fastfunRightService = null;
			try{
				if(YssServiceFactory.getInstance().isServiceExists(IFastFunRightService.class)){
					fastfunRightService = YssServiceFactory.getInstance().createService(IFastFunRightService.class);
				}
			}catch (Exception e) {
				logger.error(e.getMessage());
			}
			
			if(fastfunRightService != null){
				String msg = fastfunRightService.register(funRightMetas, appCode);
				logger.log(msg);
			}else{
				Task task = new Task(bundleContext,funRightMetas,logger,appCode);
				Timer timer = new Timer();
				// Set before scheduling so the task can cancel its own timer thread when it
				// finishes.
				task.timer = timer;
				timer.schedule(task, 15000);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	/**
	 * 加载功能权限菜单
	 * @param url
	 */
	private List<FunRightMeta> getFunRightMetasFromXml(URL url,String appCode){
		List<FunRightMeta> funRightMetas = null;
		try {
			JAXBProcessor jProc = new JAXBProcessor();
			Funs funs = new Funs();
			funs = (Funs) jProc.unMarshal(funs, url);
			funRightMetas = funs.getFunRightMetas();
			// Empty input skips the stamping, and the same null or empty list is returned.
			if(null == funRightMetas || funRightMetas.size()==0){
				return funRightMetas;
			}
			setAppCode(funRightMetas,appCode);
			// appName comes from the funs root attribute, so every entry gets the same name.
			setAppName(funRightMetas,funs.getAppName());
		}catch (Exception e) {
			logger.error(e.getMessage());
		}
		return funRightMetas;
	}
	private void setAppName(List<FunRightMeta> funRightMetas,String appName) {
		for(FunRightMeta funRightMeta : funRightMetas){
			funRightMeta.setAppName(appName);
		}
	}
	
	private void setAppCode(List<FunRightMeta> funRightMetas,String appCode) {
		for(FunRightMeta funRightMeta : funRightMetas){
			funRightMeta.setAppCode(appCode);
		}
	}
	
	/**
	 * One-shot task that registers once with whatever service is present when it runs, then
	 * cancels its timer.
	 */
	class Task extends TimerTask{ 
		private BundleContext bundleContext;
		private List<FunRightMeta> funRightMetas;
		private String appCode;
		private Logger logger;
		private Timer timer;
		Task(BundleContext bundleContext,List<FunRightMeta> funRightMetas,Logger logger,String appCode){
			this.bundleContext = bundleContext;
			this.funRightMetas = funRightMetas;
			this.logger = logger;
			this.appCode = appCode;
		}
		@Override 
		public void run() {
			try{
				ServiceReference<IFastFunRightService> serviceReference = bundleContext.getServiceReference(IFastFunRightService.class);
				// If no service is registered when the task runs, nothing is registered and there
				// is no retry.
				if(serviceReference!=null){
					IFastFunRightService fastfunRightService = bundleContext.getService(serviceReference);
					try{
						String msg = fastfunRightService.register(funRightMetas, appCode);
						logger.log(msg);
					}finally{
						// Releasing in finally lowers the service use count even if register
						// throws.
						bundleContext.ungetService(serviceReference);
					}
				}
			}catch(Exception ex){
				logger.log("线程异常：", ex);
			}finally{
				// timer is null only if load never set it. Cancelling ends the timer thread after
				// this single run.
				if(timer != null){
					timer.cancel();
				}
			}
		} 
	}
}
