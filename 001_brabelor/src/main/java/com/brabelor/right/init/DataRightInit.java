/*
 * Reads data-right definitions from an XML resource, stamps each with the caller's application
 * code, and fills in a web service URL for remote entries before registering the list. When the
 * service factory provides IFastDataRightService, registration happens at once. Otherwise a
 * one-shot timer runs the package's Task fifteen seconds later, and that Task looks the service up
 * through the OSGi bundle context. Any exception along the way is logged and ends the load.
 */
package com.brabelor.right.init;

import com.brabelor.framework.api.app.service.IAppSupportService;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.right.constants.RightConstants;
import com.brabelor.right.pojo.DataRightMeta;
import com.brabelor.right.pojo.Datas;
import com.brabelor.right.service.IFastDataRightService;

import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.osgi.framework.BundleContext;

public class DataRightInit {
	private Logger logger = LogManager.getLogger(getClass());
	
	public void load(URL url,BundleContext bundleContext,String appCode) {
		try {
			JAXBProcessor jProc = new JAXBProcessor();
			Datas datas = new Datas();
			datas = (Datas) jProc.unMarshal(datas, url);
			List<DataRightMeta> dataRightMetas = datas.getDataRightMetas(); 
			// With a null or empty list nothing is stamped or registered, and no timer is started.
			if(null == dataRightMetas || dataRightMetas.size()==0){
				return;
			}
			// Order matters here. fillRemoteDataRight looks up each application by the meta's app
			// code, so the codes must be set first.
			setAppCode(dataRightMetas,appCode);
			fillRemoteDataRight(dataRightMetas);
			IFastDataRightService fastDataRightService = null;
			// A lookup failure is only logged. fastDataRightService then stays null and the
			// delayed path is taken.
			try{
				if(YssServiceFactory.getInstance().isServiceExists(IFastDataRightService.class)){
					fastDataRightService = YssServiceFactory.getInstance().createService(IFastDataRightService.class);
				}
			}catch (Exception e) {
				logger.error(e.getMessage());
			}
			if(fastDataRightService != null){
				String msg = fastDataRightService.register(dataRightMetas);
				logger.log(msg);
			}else{
				final Task task = new Task(bundleContext,dataRightMetas,logger);
				// Each call creates its own Timer thread. The finally below cancels it after the
				// single run, so the thread ends even if Task.run throws.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							task.run();
						} finally {
							timer.cancel();
						}
					}
				}, 15000);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * 补充远程数据权限信息 
	 * @Title: fillRemoteDataRight   
	 * @param dataRightMetas    
	 */
	private void fillRemoteDataRight(List<DataRightMeta> dataRightMetas) {
		// Only entries whose invoke type equals "webService" and that name a class get a URL. All
		// others keep whatever URL they had.
		for(DataRightMeta dataRightMeta : dataRightMetas){
			if(RightConstants.REMOTE_TYPE.equals(dataRightMeta.getInvokeType())){
				if(!StringUtil.IsNullOrEmpty(dataRightMeta.getClazz())){
					//获取wsdl地址。
					IAppSupportService appService = HttpServiceFactory.getInstance().createService(IAppSupportService.class);
					Application app = appService.getApplicationByCode(dataRightMeta.getAppCode());
					dataRightMeta.setUrl(new StringBuilder("http://")
											.append(app.getIp())
										    .append(":")
										    .append(app.getPort())
										    .append("/")
										    .append(YssConstant.YSSUCOBRIDGE_MARK)
										    .append("/ws/")
										    .append("com/brabelor/fast/right/right/webservice/IFastDataRightWebService")
										    .append("?wsdl").toString());
				}
			}
		}
	}

	/**
	 * Overwrites any app code taken from the XML with the caller's code.
	 */
	private void setAppCode(List<DataRightMeta> dataRightMetas,String appCode) {
		for(DataRightMeta dataRightMeta : dataRightMetas){
			dataRightMeta.setAppCode(appCode);
		}
	}
	
}
