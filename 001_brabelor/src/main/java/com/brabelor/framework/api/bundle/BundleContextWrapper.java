/*
 * Implements BundleContext by forwarding each overridden method to the BundleContext given to the
 * one-argument constructor. It also carries an application code that callers can set and read, and
 * gives access to the bundle's class loader. The class loader is found by loading one class file
 * shipped in the bundle and asking that class for its loader. SimpleBaseActivator builds one of
 * these for each started bundle, sets the code from the bundle manifest and hands the wrapper to
 * YssContextFactory.
 */
package com.brabelor.framework.api.bundle;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class BundleContextWrapper implements BundleContext {

	
	public BundleContextWrapper(){
	}
	/**
	 * Target of every forwarded call; only the one-argument constructor sets it.
	 */
	private BundleContext context = null;
	
	/**
	 * Keeps the given context as is, so listener and service registrations made through the
	 * wrapper land in that bundle's own context.
	 */
	public BundleContextWrapper(BundleContext context){
		this.context = context;
	}
	
	/**
	 * Resolves the loader of the bundle behind the wrapped context. Returns null when the bundle
	 * holds no class file or the chosen class cannot be loaded.
	 */
	public ClassLoader getClassLoader(){
		return getBundleClassLoader(this.getBundle());
	}
	/**
	 * Searches the whole bundle recursively for *.class entries and uses only the first entry the
	 * framework returns.
	 */
	private ClassLoader getBundleClassLoader(Bundle bundle) {
		Enumeration<URL> classFileEntries = bundle.findEntries("/", "*.class",
				true);
		if (classFileEntries != null && classFileEntries.hasMoreElements()) // 找出Bundle中的一个类，从而得到classLoader
		{
			URL url = classFileEntries.nextElement(); // 取出第一个class文件，不管是什么class，只是为了找出bundle的classloader
			// Turns the entry path into a binary class name. For example, /com/x/A.class becomes
			// .com.x.A.class, then .com.x.A after cutting at the last dot, then com.x.A once the
			// leading dots are stripped.
			String bundleOneClassName = url.getPath();
			bundleOneClassName = bundleOneClassName.replace("/", ".");
			bundleOneClassName = bundleOneClassName.substring(0,
					bundleOneClassName.lastIndexOf(".")); // 去掉.class
			// The path starts with a slash, so at least one leading dot must go before loadClass
			// can accept the name.
			while (bundleOneClassName.startsWith(".")) {
				bundleOneClassName = bundleOneClassName.substring(1); // 去掉开头的.
			}

			Class<?> bundleOneClass = null; // 选择的一个类
			try {
				// Loads through the bundle so the class comes from the bundle's own class space. A
				// failure yields null instead of an exception, unlike
				// BundleUtil.getBundleClassLoader.
				bundleOneClass = bundle.loadClass(bundleOneClassName);
			} catch (ClassNotFoundException e) {
				return null;
			}
			return bundleOneClass.getClassLoader();
		} else {
			return null;
		}
	}
	@Override
	public void addBundleListener(BundleListener listener) {
		this.context.addBundleListener(listener);

	}

	@Override
	public void addFrameworkListener(FrameworkListener listener) {
		this.context.addFrameworkListener(listener);

	}

	@Override
	public void addServiceListener(ServiceListener listener) {
		this.context.addServiceListener(listener);

	}

	@Override
	public void addServiceListener(ServiceListener listener, String name)
			throws InvalidSyntaxException {
		this.context.addServiceListener(listener, name);

	}

	@Override
	public Filter createFilter(String name) throws InvalidSyntaxException {
		return this.context.createFilter(name);
	}

	@Override
	public Bundle getBundle() {
		return this.context.getBundle();
	}

	@Override
	public Bundle getBundle(long id) {
		return this.context.getBundle(id);
	}

	@Override
	public Bundle[] getBundles() {
		return this.context.getBundles();
	}

	@Override
	public File getDataFile(String name) {
		return this.context.getDataFile(name);
	}

	@Override
	public String getProperty(String key) {
		return this.context.getProperty(key);
	}

	@Override
	public Bundle installBundle(String location) throws BundleException {
		return this.context.installBundle(location);
	}

	@Override
	public Bundle installBundle(String location, InputStream input)
			throws BundleException {
		return this.context.installBundle(location, input);
	}

	@Override
	public void removeBundleListener(BundleListener listener) {
		this.context.removeBundleListener(listener);

	}

	@Override
	public void removeFrameworkListener(FrameworkListener listener) {
		this.context.removeFrameworkListener(listener);

	}

	@Override
	public void removeServiceListener(ServiceListener listener) {
		this.context.removeServiceListener(listener);
	}

	
	
	
	/**
	 * Application code set by the activator from the Bundle-AppCode manifest header; it lives only
	 * in this wrapper and is never passed to the delegate.
	 */
	private String appCode = "";

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	@Override
	public Bundle getBundle(String name) {
		return this.context.getBundle(name);
	}

	@Override
	public <S> S getService(ServiceReference<S> reference) {
		return this.context.getService(reference);
	}

	@Override
	public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
		return this.context.getServiceReference(clazz);
	}

	@Override
	public <S> Collection<ServiceReference<S>> getServiceReferences(
			Class<S> clazz, String filter) throws InvalidSyntaxException {
		return this.context.getServiceReferences(clazz, filter);
	}

	@Override
	public ServiceRegistration<?> registerService(String[] interfaces,
			Object service, Dictionary<String, ?> properties) {
		return this.context.registerService(interfaces, service, properties);
	}

	@Override
	public ServiceRegistration<?> registerService(String interfaceName,
			Object service, Dictionary<String, ?> properties) {
		return this.context.registerService(interfaceName, service, properties);
	}

	@Override
	public <S> ServiceRegistration<S> registerService(Class<S> clazz,
			S service, Dictionary<String, ?> properties) {
		return this.context.registerService(clazz, service, properties);
	}

	@Override
	public boolean ungetService(ServiceReference<?> reference) {
		return this.context.ungetService(reference);
	}
	@Override
	public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
		return context.getAllServiceReferences(clazz, filter);
	}
	@Override
	public ServiceReference<?> getServiceReference(String className) {
		return context.getServiceReference(className);
	}
	@Override
	public ServiceReference<?>[] getServiceReferences(String clazz,
			String filter) throws InvalidSyntaxException {
		return context.getServiceReferences(clazz, filter);
	}

}
