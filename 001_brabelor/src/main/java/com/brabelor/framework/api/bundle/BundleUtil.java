/*
 * Bundle helpers for two jobs: finding a bundle's class loader from one of its class files, and
 * registering the message-push listeners a bundle declares in
 * META-INF/config/task/auto_msg_push_config.xml. Registration parses that file into
 * AutoMsgPushConfig entries and stores them through IAutoMsgPushConfigService. It then registers
 * one IAutomaticListener service per entry in the bundle's context. Finally it asks an
 * IConsumerRegistService, if one is registered, to create consumers for the same list.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.msgpush.IAutomaticListener;
import com.brabelor.framework.api.task.msgpush.service.IAutoMsgPushConfigService;
import com.brabelor.framework.api.task.msgpush.service.IConsumerRegistService;
import com.brabelor.framework.api.task.xmlPojo.AutoMsgPushConfig;
import com.brabelor.framework.api.task.xmlPojo.AutoMsgPushConfigs;
import com.brabelor.framework.api.util.JAXBProcessor;

import java.io.IOException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * 描述: bundle相关工具类
 */
public class BundleUtil {
	
	private static Logger logger = LogManager.getLogger(BundleUtil.class);
	
	/**
	 * Same lookup as BundleContextWrapper's private method, but failures throw. A
	 * ClassNotFoundException is wrapped in a RuntimeException; a bundle with no class file gives a
	 * RuntimeException naming its symbolic name.
	 */
	public static ClassLoader getBundleClassLoader(Bundle bundle) {
		Enumeration<URL> classFileEntries = bundle.findEntries("/", "*.class",
				true);
		if (classFileEntries != null && classFileEntries.hasMoreElements()) // 找出Bundle中的一个类，从而得到classLoader
		{
			URL url = classFileEntries.nextElement(); // 取出第一个class文件，不管是什么class，只是为了找出bundle的classloader
			String bundleOneClassName = url.getPath(); // Bundle的第一个类名
			bundleOneClassName = bundleOneClassName.replace("/", ".");
			bundleOneClassName = bundleOneClassName.substring(0,
					bundleOneClassName.lastIndexOf(".")); // 去掉.class
			// Strips the dot left by the path's leading slash, e.g. .com.x.A becomes com.x.A.
			while (bundleOneClassName.startsWith(".")) {
				bundleOneClassName = bundleOneClassName.substring(1); // 去掉开头的.
			}

			Class<?> bundleOneClass = null; // 选择的一个类
			try {
				bundleOneClass = bundle.loadClass(bundleOneClassName);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			return bundleOneClass.getClassLoader();
		} else {
			throw new RuntimeException(String.format("Bundle[%s]中没有一个Java类！",
					bundle.getSymbolicName()));
		}
	}

	/**
	 * @title 注册消息推送
	 * @return void 返回类型
	 */
	public static void registerAutoMsgPushConfigs(BundleContext context) throws Exception{
		 
        // A missing file, a resolve error or an unmarshal error all give null, so such a bundle
        // registers nothing and no error reaches the caller.
        List<AutoMsgPushConfig> list = parseMsgPushXMl(context);
        if (list == null || list.isEmpty()) {
			return;
		}
        IAutoMsgPushConfigService msgPushConfigService = YssServiceFactory.getInstance().createService(IAutoMsgPushConfigService.class);
        // Configs are saved before any listener is created. If a listener class fails to load or
        // instantiate, the loop stops after the save has already happened, and the exception
        // propagates to the caller.
        msgPushConfigService.saveAutoMsgPushConfig(list);
        
        //注册
        for (AutoMsgPushConfig autoMsgPushConfig : list) {
        	// Each listener class is loaded through the bundle and built with its no-argument
        	// constructor. The implClass and funCode properties let the registrations be told
        	// apart by service filters.
        	IAutomaticListener clazzInsObj = (IAutomaticListener) context.getBundle().loadClass(autoMsgPushConfig.getListener()).newInstance();
			clazzInsObj.setFunCode(autoMsgPushConfig.getFunCode());
			Dictionary<String, String> versionDic = new Hashtable<>();
			versionDic.put("implClass", autoMsgPushConfig.getListener());
			versionDic.put("funCode", autoMsgPushConfig.getFunCode());
			
			context.registerService(IAutomaticListener.class, clazzInsObj, versionDic);
		}
        //注册消费者
        ServiceReference<?> serviceReference = context.getServiceReference(IConsumerRegistService.class);
	    // The consumer service is optional: with no reference nothing happens. The finally block
	    // releases the service only when getService returned a non-null object, pairing each
	    // successful get with one unget.
	    IConsumerRegistService consumerRegistService = null;
	    if(serviceReference != null){
	    	consumerRegistService = (IConsumerRegistService) context.getService(serviceReference);
	    	try {
	    		if(consumerRegistService != null){
	    			consumerRegistService.createConsumer(list);
	    		}
	    	} finally {
	    		if(consumerRegistService != null){
	    			context.ungetService(serviceReference);
	    		}
	    	}
	    }
    }

	/**
	 * @title 解析auto_msg_push_config.xml文件
	 * @return 消息推送配置列表，文件不存在或解析失败时为null
	 */
	private static List<AutoMsgPushConfig> parseMsgPushXMl(BundleContext context) {
		List<AutoMsgPushConfig> list = null;
		Bundle bundle = context.getBundle();
		// Looks the file up only as an entry of this bundle.
		URL url = bundle.getEntry("META-INF/config/task/auto_msg_push_config.xml");
		if(url != null){
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("加载auto_msg_push_config.xml文件出错！", e);
			}
			// The resolved URL is only checked here; unmarshalling below reads the original bundle
			// entry URL.
			if (runtimeURL == null) {
				logger.log("未找到初始化auto_msg_push_config.xml文件");
				return list;
			}
			JAXBProcessor jProc = new JAXBProcessor();
			AutoMsgPushConfigs autoMsgPushConfigs = new AutoMsgPushConfigs();
			try {
				autoMsgPushConfigs  = (AutoMsgPushConfigs) jProc.unMarshal(autoMsgPushConfigs, url);
				list = autoMsgPushConfigs.getAutoMsgPushConfigList();
			} catch (YssException e) {
				logger.log(context+"应用加载auto_msg_push_config失败", e);
			}
		}
		return list;
	}

}
