package com.brabelor.stubs.platform;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 平台服务替身组件的激活器：登记本组件的上下文，按 ServiceMap.xml 把每个服务注册为本地服务
 * （OSGi 服务及服务映射，YssServiceFactory 由此找到它们），并建操作日志表。
 * 不经 BaseActivator 的启动流程，故不涉及 license 校验。
 */
public class PlatformStubActivator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
		BundleContextWrapper wrapper = new BundleContextWrapper(context);
		wrapper.setAppCode(context.getBundle().getHeaders().get("Bundle-AppCode"));
		YssContextFactory.getInstance().addBundleContext(this, wrapper);
		Element root = new SAXReader().read(context.getBundle().getEntry("META-INF/config/service/service/ServiceMap.xml")).getRootElement();
		for (Element service : (List<Element>) root.elements("class")) {
			YssServiceFactory.getInstance().registLocalService(service.attributeValue("interface"), service.attributeValue("class"), "", "", false,
					getClass().getName());
		}
		OperLogNewService.createTable();
	}

	public void stop(BundleContext context) throws Exception {
		YssContextFactory.getInstance().removeBundleContext(getClass());
	}
}
