/*
 * Resolves Eclipse platform locations and OSGi bundle entries to URLs and Files through one
 * eagerly created instance. Each location getter returns its public override field when that is
 * set; otherwise it asks Platform on every call and does not store the answer. A resource lookup
 * goes from a class (via FrameworkUtil) or a bundle id (via Platform) to a bundle. From there it
 * takes the bundle entry with one leading slash removed, converts it with FileLocator.toFileURL,
 * and for the File variants passes the result through toFile. A null URL at any step gives null.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.exception.YssRuntimeException;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * OSGI平台下取文件路径的类.
 * 分析、解决路径问题。
 */
@SuppressWarnings("deprecation")
public class OsgiPathSupport{

	/**
	 * 采用单例模式构造.
	 */
	private OsgiPathSupport() {
		super();
	}
	
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static OsgiPathSupport instance=new OsgiPathSupport();
	
	public static OsgiPathSupport getInstance(){
		return instance;
	}
	
	/**
	 * The PRODUCT_ overrides are instance fields, while the other overrides are static; a non-null
	 * value replaces the Platform lookup in its getter.
	 */
	public File PRODUCT_PATH;
	public URL PRODUCT_URL;
	public static File WORKSPACE_PATH;
	public static URL WORKSPACE_URL;
	public static File CONFIGURATION_PATH;
	public static File LOG_FILE;

	/**
	 * 取工作空间路径.
	 */
	public File getWorkspacePath(){
		if (WORKSPACE_PATH == null) {
			// If only WORKSPACE_URL is set, the path is derived from that override.
			return toFile(getWorkspaceURL());
		}
		return WORKSPACE_PATH;
	}
	
	/**
	 * 取工作空间URL.
	 */
	public URL getWorkspaceURL(){
		if(WORKSPACE_URL==null){
			return Platform.getInstanceLocation().getURL();
		}
		return WORKSPACE_URL;
	}

	/**
	 * 取产品路径.
	 */
	public File getProductPath(){
		if (PRODUCT_PATH == null) {
			return toFile(getProductURL());
		}
		return PRODUCT_PATH;
	}
	
	/**
	 * 取产品URL.
	 */
	public URL getProductURL(){
		if(PRODUCT_URL==null){
			// Entry "" is the root of the bundle that defines the running product, turned into a
			// file: URL.
			return toFileURL(Platform.getProduct().getDefiningBundle().getEntry(""));
		}
		return PRODUCT_URL;
	}

	/**
	 * 取配置路径.
	 */
	public File getConfigurationPath(){
		if (CONFIGURATION_PATH == null) {
			return toFile(Platform.getConfigurationLocation().getURL());
		}
		return CONFIGURATION_PATH;
	}

	/**
	 * 取日志文件.
	 */
	public File getLogFile(){
		if (LOG_FILE == null) {
			return Platform.getLogFileLocation().toFile();
		}
		return LOG_FILE;
	}

	/**
	 * 取状态路径.
	 */
	public File getStateLocation(Bundle bundle){
		return Platform.getStateLocation(bundle).toFile();
	}

	/**
	 * 从本类所在bundle取资源.
	 */
	public URL getResources(String filePath){
		// A null class means the bundle containing OsgiPathSupport.
		return getResources(null,filePath);
	}	
	
	/**
	 * 从clazz所在bundle取资源，clazz为空时取本类所在bundle.
	 */
	public URL getResources(Class<?> clazz,String filePath){
		return getBundleResource(clazz,filePath);
	}	
	
	/**
	 * 从本类所在bundle取资源文件.
	 */
	public File getResourcesFile(String filePath){
		return getResourcesFile(null,filePath);
	}	
	
	/**
	 * 从clazz所在bundle取资源文件，clazz为空时取本类所在bundle.
	 */
	public File getResourcesFile(Class<?> clazz,String filePath){
		return toFile(getResources(clazz, filePath));
	}	

	/**
	 * OSGI平台资源路径访问.
	 * @param clazz 类
	 * @param filePath 文件地址
	 * @return URL形式的文件。
	 */
	public URL getBundleResource(Class<?> clazz,String filePath){
		// 未指定类时使用本类所在bundle
		if(clazz==null){
			clazz=OsgiPathSupport.class;
		}
		Bundle bundle=FrameworkUtil.getBundle(clazz);
		return getBundleResource(bundle, filePath);
	}

	/**
	 * OSGI平台资源路径访问.
	 * @param bundleId bundle ID
	 * @param filePath 文件地址
	 * @return URL形式的文件。
	 */
	public URL getBundleResource(String bundleId,String filePath){
		return getBundleResource(Platform.getBundle(bundleId), filePath);
	}

	/**
	 * OSGI平台资源路径访问.
	 * @param bundle bundle
	 * @param filePath 文件地址
	 * @return URL形式的文件。
	 */
	public URL getBundleResource(Bundle bundle,String filePath){
		// The entry path is relative to the bundle root, hence the leading-slash strip; a missing
		// entry yields null.
		return toFileURL(bundle.getEntry(getFilePath(filePath)));
	}
	
	/**
	 * OSGI平台资源路径访问.
	 * @param bundleId bundle ID
	 * @param filePath 文件地址
	 * @return File形式的文件。
	 */
	public File getBundleResourceFile(String bundleId,String filePath){
		return toFile(getBundleResource(bundleId,filePath));
	}
	
	/**
	 * OSGI平台资源路径访问.
	 * @param clazz 类
	 * @param filePath 文件地址
	 * @return File形式的文件。
	 */
	public File getBundleResourceFile(Class<?> clazz,String filePath){
		return toFile(getBundleResource(clazz,filePath));
	}
	
	/**
	 * OSGI平台资源路径访问.
	 * @param bundle bundle
	 * @param filePath 文件地址
	 * @return File形式的文件。
	 */
	public File getBundleResourceFile(Bundle bundle,String filePath){
		return toFile(getBundleResource(bundle,filePath));
	}

	/**
	 * 取类所在的bundle.
	 * @param clazz 类
	 * @return 类所在的bundle。
	 */
	public Bundle getBundle(Class<?> clazz){
		return FrameworkUtil.getBundle(clazz);
	}

	public File toFile(URL url){
		if (url == null)
			return null;
		// Built from the URL's file part, so this is meant for file: URLs such as those from
		// toFileURL.
		Path path = new Path(url.getFile());
		return path.toFile();
	}

	public URL toFileURL(URL url){
		if (url == null)
			return null;
		try {
			// Turns a bundle-internal URL into a file: URL; any failure is rethrown unchecked as
			// YssRuntimeException.
			return FileLocator.toFileURL(url);
		} catch (Exception e) {
			throw new YssRuntimeException(e);
		}
	}

	protected String getFilePath(String filePath) {
		// Removes at most one slash, e.g. "/conf/a.xml" becomes "conf/a.xml" and "//x" becomes
		// "/x"; null and empty values are returned as given.
		if(filePath != null && filePath.length() > 0 && filePath.startsWith("/")) {
			filePath = filePath.substring(1); 
		}
		return filePath;
	}

}
