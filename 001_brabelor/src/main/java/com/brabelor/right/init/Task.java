/*
 * Performs delayed registration of data-right metas. When run, it looks up IFastDataRightService
 * in the OSGi registry, registers the list, logs the returned message and releases the service.
 * DataRightInit creates it, and its wrapping TimerTask cancels the timer afterwards.
 */
package com.brabelor.right.init;

import com.brabelor.framework.api.logger.Logger;
import com.brabelor.right.pojo.DataRightMeta;
import com.brabelor.right.service.IFastDataRightService;

import java.util.List;
import java.util.TimerTask;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

class Task extends TimerTask{ 
	
	private BundleContext bundleContext;
	private List<DataRightMeta> dataRightMetas;
	private Logger logger;
	Task(BundleContext bundleContext,List<DataRightMeta> dataRightMetas,Logger logger){
		this.bundleContext = bundleContext;
		this.dataRightMetas = dataRightMetas;
		this.logger = logger;
	}
	@Override 
	public void run() {
		try{
			ServiceReference<IFastDataRightService> serviceReference = bundleContext.getServiceReference(IFastDataRightService.class);
			// If the service is absent, the run ends without registering and nothing retries it.
			if(serviceReference!=null){
				IFastDataRightService fastDataRightService = bundleContext.getService(serviceReference); 
				try{
					String msg = fastDataRightService.register(dataRightMetas);
					logger.log(msg);
				}finally{
					// Released in finally so the service use count drops even when register
					// throws.
					bundleContext.ungetService(serviceReference);
				}
			}
		}catch(Exception ex){
			logger.log("线程异常：", ex);
		}
	} 
}
