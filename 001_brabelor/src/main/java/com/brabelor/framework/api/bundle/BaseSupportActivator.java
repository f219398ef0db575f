/*
 * On bundle start, reads the bundle's META-INF/appInfo.xml as UTF-8, takes the trimmed text of the
 * root's code child, and registers this class's class loader with the context factory under it.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.util.file.XmlProcessor;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.dom4j.Element;
import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 提供Bundle的一般服务支持。
 */
public class BaseSupportActivator implements BundleActivator 
{
	public void start(BundleContext context) throws Exception 
	{
		//按appInfo.xml中的应用代码登记本Bundle的类加载器
		
		Bundle bundle = context.getBundle();
		// A bundle without appInfo.xml gets a null entry and registers nothing.
		URL url = bundle.getEntry("META-INF/appInfo.xml");
		if(url != null){
			// Turns the bundle-internal entry URL into a URL that can be opened as a stream.
			url = FileLocator.resolve(url);
			InputStream is = url.openStream();
			try {
				InputStreamReader isr =  new InputStreamReader(is, "UTF-8");
				
				XmlProcessor xmlProcess = new XmlProcessor(isr);
				Element element = xmlProcess.getRootNode();
				String appCode = element.elementTextTrim("code");
				YssContextFactory.getInstance().addClassLoder(appCode, this.getClass().getClassLoader());
				
				isr.close();
			} finally {
				// Closes the raw stream even when parsing or registration throws.
				is.close();
			}
		}
	}

	/**
	 * Does nothing, so the class loader registered in start stays registered.
	 */
	public void stop(BundleContext bundleContext) throws Exception {
	}
}
