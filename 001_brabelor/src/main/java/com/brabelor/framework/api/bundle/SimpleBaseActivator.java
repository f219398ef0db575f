/*
 * Base activator that brings an application bundle online and takes it down again. start reads the
 * Bundle-AppCode header, wraps the context and registers the wrapper with YssContextFactory. It
 * then loads ServiceMap.xml, registers its services, joins the broadcast group, announces the
 * application, and finally records code and name from appInfo.xml. stop undoes this: it ungets the
 * recorded service references, destroys the CXF servers kept under the app code, removes the
 * context and broadcasts that the application went offline.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.app.Broadcast;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.init.ServiceFileInit;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.api.webservice.outside.CXFWebserviceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cxf.frontend.ServerFactoryBean;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * 描述:Activator基类
 */
public abstract class SimpleBaseActivator implements BundleActivator  {
	private String appCode = null;
	private Bundle bundle = null;
	/**
	 * Protected so subclasses can reach the wrapper that start registered for this activator.
	 */
	protected BundleContextWrapper wrapper = null;
	private Logger logger = LogManager.getLogger(SimpleBaseActivator.class);
	/**
	 * Created in onLine; stop uses it, so stop expects start to have reached onLine.
	 */
	protected Broadcast broadcast = null; 
	/**
	 * Filled by registerService with one reference per registered interface name; stop ungets each
	 * one and then starts a fresh list.
	 */
	public List<ServiceReference<?>> refServiceList = new ArrayList<ServiceReference<?>>(); 
	public void start(BundleContext context) throws Exception {
		
		final String KEY_NAME = "Bundle-AppCode"; 
		appCode = String.valueOf( context.getBundle().getHeaders(KEY_NAME) .get(KEY_NAME));
		bundle = context.getBundle();
		wrapper = new BundleContextWrapper(context);
		wrapper.setAppCode(appCode);
		YssContextFactory yssContext = YssContextFactory.getInstance();
		// The wrapper must be registered before onLine, which looks the application context up by
		// this activator's class.
		yssContext.addBundleContext(this, wrapper);	
		//加载serviceMap数据
		initServiceMap(context);
		//注册serviceMap服务
		registerService(context);
		//应用上线
		onLine();
		//定义应用信息
		setBundleApplication(context);
	}

	public void stop(BundleContext bundleContext) throws Exception {
		// The local app info is read before removeBundleContext drops the context, because offLine
		// needs it at the end.
		Context context = YssContextFactory.getInstance().getAppContext(this.getClass());
		ApplicationWrapper appWrapper =(ApplicationWrapper) context.getLocalAppInfo();
		//注销serviceMap服务
		for (ServiceReference<?> reference : refServiceList) {
			bundleContext.ungetService(reference);
		}
		refServiceList = new ArrayList<ServiceReference<?>>();
		//注销cxf服务
		Map<String,List<ServerFactoryBean>> serverFactoryMap = CXFWebserviceFactory.getInstance().getServerFactoryBeanMap();
		// CXF servers are kept per app code, so only this application's servers are destroyed. The
		// list is then emptied in place inside the shared map.
		List<ServerFactoryBean> serverFactoryList = serverFactoryMap.get(appCode);
		if(serverFactoryList != null){
			for (ServerFactoryBean serverFactoryBean : serverFactoryList) {
				serverFactoryBean.destroy();		
			}
			serverFactoryList.clear();	
		}
		YssContextFactory.getInstance().removeBundleContext(this.getClass());
		broadcast.offLine(appWrapper);
	}  
	
	private void initServiceMap(BundleContext bundleContext){
		URL url = bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("初始化服务配置出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化ServiceMap文件");
				return;
			}
			ServiceFileInit serviceFileInit = new ServiceFileInit();
			// Uses the concrete subclass's class loader, so the mapped classes must be visible
			// from the bundle that defines the activator.
			serviceFileInit.load(this.getClass().getClassLoader(),
					appCode, runtimeURL);
		}
	}
	
	/**
	 * @title 注册serviceMap服务
	 * @return void 返回类型
	 */
	protected void registerService(BundleContext context) throws Exception {
		org.osgi.framework.Bundle bundle = context.getBundle();
		URL url = bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");
		if(url != null){
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("加载服务映射文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化ServiceMap文件");
				return;
			}
			SAXReader saxReader = new SAXReader();
			// A parse error is not caught here and ends start before the application goes online.
			// A class that cannot be loaded, built or registered is only logged and skipped.
			Document doc = saxReader.read(runtimeURL);
			Element root = doc.getRootElement();
			List<Element> intElementList = root.elements("class");
			for (Element intElements : intElementList) {
				//创建注册服务对象
				String interfaceClassName = intElements.attributeValue("interface");
				String className = intElements.attributeValue("class");
				Object clazzInsObj = null;
				try {
					clazzInsObj = this.getClass().getClassLoader()
					.loadClass(className).newInstance();
					// Registered with no properties under the name from the interface attribute;
					// the implementation is built with its no-argument constructor.
					context.registerService(interfaceClassName,
					clazzInsObj, null);
					refServiceList.add(context.getServiceReference(interfaceClassName));
				} catch (Exception e) {
					logger.log("无法实例化服务["+className+"]", e);
				}
				
			}
		}

	}
	
	/**
	 * @title 读取appInfo.xml并登记应用信息
	 * @return void 返回类型
	 * @throws IOException 
	 */
	private void setBundleApplication(BundleContext context) throws IOException {
		Bundle bundle = context.getBundle();
		URL url = bundle.getEntry("META-INF/appInfo.xml");
		if (url != null) {
			URL locateURL = FileLocator.resolve(url);
			InputStream is = locateURL.openStream();
			InputStreamReader isr = null;
			try {
				// appInfo.xml is read as UTF-8; code and name are taken, trimmed, from the root's
				// child elements.
				isr = new InputStreamReader(is,"UTF-8");
				XmlProcessor xmlProcess = new XmlProcessor(isr);
				Element element = xmlProcess.getRootNode();
				Application app = new Application();
				app.setAppCode(element.elementTextTrim("code"));
				app.setAppName(element.elementTextTrim("name"));
				BundleApplication.addApplication(app);
			} finally {
				if (isr != null) {
					isr.close();
				}
				is.close();
			}
		}
		
	}
	
	/**
	 * @title 应用上线并发送广播
	 * @return void 返回类型
	 */
	protected void onLine() throws Exception {
		//从YssContextFactory获取上下文
		Context context = YssContextFactory.getInstance().getAppContext(this.getClass());	
		//设置广播
		setBroadcast(context);
		//加入组
		broadcast.join();
		//设置Ip地址和应用端口号
		ApplicationWrapper app =(ApplicationWrapper) context.getLocalAppInfo();
		String address = broadcast.getAddress();
		// Only the first comma-separated address is used, e.g. h1:p1,h2:p2 gives ip h1 and port
		// p1.
		String[] ss = address.split(",");
		String[] pp = ss[0].split(":");
		app.setIp(pp[0]);
		app.setPort(pp[1]);
		//发送广播
		broadcast.sendMsg(app.getNativeApplication());
	}
	private void setBroadcast(Context  context) {
		broadcast  = new Broadcast(context);
		
	}
}
