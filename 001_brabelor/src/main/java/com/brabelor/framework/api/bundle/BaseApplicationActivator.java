/*
 * Runs the shared startup and shutdown for an OSGi application bundle that registers itself as an
 * application. start holds the inherited semaphore for the whole sequence. It loads the server
 * name and cluster flag, runs the base start and reads META-INF/appInfo.xml into
 * BundleApplication. It then fills the inherited app with node, name, start time, level and
 * profile, adds it to AppContext and the registry, and installs and starts child jars in level
 * order. stop removes the app from the registry before the base stop and the doStop hook.
 * Subclasses supply the abstract hooks and may override aterStartChildBundles.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.bundle.bean.ChildBundleInfo;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dbupgrade.DatabaseUpgradeUtil;
import com.brabelor.framework.api.dbupgrade.DbUpgradeInitWaiter;
import com.brabelor.framework.api.dbupgrade.IDatatbaseUpgradeService;
import com.brabelor.framework.api.dbupgrade.context.DatabaseUpgradeContext;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.registry.Registry;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.RestfulConfigServiceImpl;
import com.brabelor.framework.api.restful.config.MicroServiceConfig;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.api.util.file.XmlProcessor;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.ConvertTypeUtil;
import com.brabelor.framework.util.FileUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

/**
 * 需要做应用注册的Activator继承此类
 */
@SuppressWarnings("deprecation")
public abstract class BaseApplicationActivator extends BaseActivator {
	
	
private Logger logger = LogManager.getLogger(BaseApplicationActivator.class);
	
	//是否使用新的部署目录
	protected boolean isAppUseNewDeployDir=false;
	
	/**
	 * The order matters: registerContext reads the display names that setBundleApplication
	 * collects, and the state is set to started only after the child bundles were processed.
	 */
	@SuppressWarnings("unused")
	public void start(final BundleContext context) throws Exception {
		try {
			// Taken before any setup step; the finally block releases it on every path out of
			// start, including a thrown exception.
			semaphore.acquire();	
			setServerName();
			initClusterStatus();
			super.start(context);
			setBundleApplication(context);
			registerContext(context);				
			registerBundleOperInterface(context);
			
			starChildBundles();
			
			Context appContext =  AppContext.getInstance();
			
			// Both the local app info and the matching entry in AppContext's list are set to
			// started; codes match case-insensitively, and only the first match is changed.
			Context c = YssContextFactory.getInstance().getAppContext(this.getClass());
			c.getLocalAppInfo().setState(ApplicationState.started);
			List<IApplication> wrappers = appContext.getApps();
			for(IApplication app:wrappers) {			
				if(app.getAppCode().equalsIgnoreCase(c.getLocalAppInfo().getAppCode())) {
					app.setState(ApplicationState.started);
					break;
				}
			}
		} finally {
			semaphore.release();
		}

	}

	/**
	 * Builds the registration record in the inherited app field from the current node, the name in
	 * BundleApplication, the bundle headers and runtime properties. It appends a wrapper of that
	 * record to AppContext's list, copies ip, port and web content into the local app info, and
	 * then registers with the registry.
	 */
	private void registerContext(BundleContext context) {
		//注册服务；当前的node和server
		Node node = AppContext.getInstance().getCurrentNode();
		String ip =node.getIp();
		String port =node.getPort();
		
		
		Context appContext = AppContext.getInstance();
		
		
		Context c = YssContextFactory.getInstance().getAppContext(this.getClass());
		
		List<IApplication> wrappers = appContext.getApps();
		app.setAppCode(c.getLocalAppInfo().getAppCode());
		
		app.setIp(ip);
		app.setPort(port);
		app.setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
		app.setNode(node);
		
		//获取中文名称
		for(Application apptemp:BundleApplication.appList) {
			if(app.getAppCode().equalsIgnoreCase(apptemp.getAppCode())) {
				app.setAppName(apptemp.getAppName());
				break;
			}
		}
		
		app.setStartTime(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
		// Bundle-level must be present and numeric: a missing header makes parseDouble throw,
		// which aborts start, while "5" becomes 5.0.
		app.setStartLevel(Double.parseDouble(context.getBundle().getHeaders().get("Bundle-level")));
		app.setState(ApplicationState.started);
		// 获取部署的集群节点环境：prod/test/dev
		String  bundleName=context.getBundle().getSymbolicName().split(";")[0];
		// For a symbolic name such as "com.x.app;singleton:=true", the split keeps "com.x.app", so
		// the key ends in ".profile.com.x.app".
		String profileKey="com.brabelor.fast.serviceCenter.profile."+bundleName;
		String profileStr=new PropertiesUtil().getRuntimeProperty(profileKey);
		// A blank property falls back to the node's profile. A value that is not an exact Profile
		// constant name, such as "prod" instead of PROD, is logged and replaced by PROD.
		if(StringUtils.isNotBlank(profileStr)) {
			try {
				app.setProfile(Profile.valueOf(profileStr));
			} catch (Exception ex) {
				logger.warn(profileKey+"设置出错，值："+profileStr+"不合法，将被设置为："+Profile.PROD,ex);
				app.setProfile(Profile.PROD);
			}
		} else {
			app.setProfile(node.getProfile());	
		}
		
		// This appends the wrapped record that start later looks up by code in the same list.
		wrappers.add(new ApplicationWrapper(app));					
		
		c.getLocalAppInfo().setIp(ip);
		c.getLocalAppInfo().setPort(port);
		c.getLocalAppInfo().setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
		// The cast requires the local app info to be an ApplicationWrapper; any other type throws
		// ClassCastException here.
		ApplicationWrapper wrapper = (ApplicationWrapper)c.getLocalAppInfo();
		wrapper.getNativeApplication().setNode(node);
		registAppToRegistry();
	}
	
	/**
	 * Returns without registering in microservice shell mode. Any failure, whether in loading the
	 * config, getting the registry or registering, is only logged, so start goes on unregistered.
	 */
	private void registAppToRegistry(){
		try {
			MicroServiceConfig restfulConfig = new RestfulConfigServiceImpl().getConfig();
			boolean isShellMode = restfulConfig.isShell();//是否是微服务外壳模式
			if(isShellMode){//外壳模式下，应用不向注册中心注册自己
				return;
			}
			Registry registry = YssServiceFactory.getInstance().getSingletonService(Registry.class);
			registry.register(app);
			logger.log("成功注册应用!!!!! ------->"+app.toStaticString());
		} catch (Exception e) {
			logger.log("注册APP失败。"+app,e);
		}
	}
	
	/**
	 * 设置服务器名称
	 */
	public void setServerName() throws IOException {
		// Always marks the factory as running under OSGi. Only when no server info is cached does
		// it read serverName from config/server/info.properties. A file without that key stores
		// the text "null", and a missing file throws FileNotFoundException out of start.
		YssContextFactory.getInstance().setOSGI(Boolean.TRUE);
		String serverInfo = YssContextFactory.getInstance().getServerInfo();
		if (("").equalsIgnoreCase(serverInfo)||serverInfo == null) {
			FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("config/server/info.properties");
			String infoFilePath = fileStorePathUtil.getOSGIContrainerFilePath();
			Properties pro = new Properties();
			infoFilePath = PreventInjectionUtility.pathManipulation(infoFilePath);
			InputStream is = new FileInputStream(new File(infoFilePath));
			pro.load(is);
			YssContextFactory.getInstance().setServerInfo(String.valueOf(pro.get("serverName")));
			is.close();
		}
	}
	
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		//需要先进行删除
		Registry registry = YssServiceFactory.getInstance().getSingletonService(Registry.class);
		// Unregistering comes first, as the existing note asks; if either registry call throws,
		// neither super.stop nor doStop runs.
		registry.unregister(app);
		registry.unregisterServiceInApp(app);
		super.stop(bundleContext);
		doStop(bundleContext);		
	}

	
	

	/**
	 * 解析jar中的appInfo.xml配置定义的应用
	 * @param context
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	private void setBundleApplication(BundleContext context) throws IOException {
		Bundle bundle = context.getBundle();
		// appInfo.xml is optional. When present, the trimmed text of the root's code and name
		// children is added to BundleApplication, and registerContext later reads the display name
		// from there.
		URL url = bundle.getEntry("META-INF/appInfo.xml");
		if (url != null) {
			URL locateURL = FileLocator.resolve(url);
			InputStream is = locateURL.openStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			XmlProcessor xmlProcess = new XmlProcessor(isr);
			Element element = xmlProcess.getRootNode();
			Application app = new Application();
			app.setAppCode(element.elementTextTrim("code"));
			app.setAppName(element.elementTextTrim("name"));
			BundleApplication.addApplication(app);
			is.close();
			isr.close();
		}

	}
	
	/**
	 * 加载子jar
	 * 
	 */
	private void starChildBundles() {		
		// Publishes the webplus settings from runtime properties into the context data, picks the
		// child-jar directory, and then installs and starts each jar in level order.
		BundleContext bundleContext =YssContextFactory.getInstance().getBundleContext(this.getClass());		
		boolean isFastPlugins = false;
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			// If reading the properties fails, the error is only logged and isFastPlugins stays
			// false, so plugins/<appCode> is used; the system codes default to PLM and are stored
			// as a list.
			Properties properties = propertiesUtil.getRuntimeProperties();
			//获取子系统信息到缓存中
			isFastPlugins = Boolean.valueOf(properties.getProperty("fastPlugin", "false"));
			String webplusSystemCodes = properties.getProperty(YssCons.WEBPLUS_SYSTEM_CODES, "PLM");
			String webplusSystemName = properties.getProperty(YssCons.WEBPLUS_SYSTEM_NAME, "");
			String webplusMainUrl = properties.getProperty(YssCons.WEBPLUS_MAIN_URL, "");
			String webplusOpenCustomFunWeb = properties.getProperty(YssCons.WEBPLUS_CUSTOM_MENU, "");
			String webplusContextPath = properties.getProperty(YssCons.WEBPLUS_CONTEXT_PATH, "");
			YssContextFactory.getInstance().setData(YssCons.WEBPLUS_SYSTEM_CODES, ConvertTypeUtil.toList(webplusSystemCodes));
			YssContextFactory.getInstance().setData(YssCons.WEBPLUS_SYSTEM_NAME, webplusSystemName);
			YssContextFactory.getInstance().setData(YssCons.WEBPLUS_MAIN_URL, webplusMainUrl);
			YssContextFactory.getInstance().setData(YssCons.WEBPLUS_CUSTOM_MENU, webplusOpenCustomFunWeb);
			YssContextFactory.getInstance().setData(YssCons.WEBPLUS_CONTEXT_PATH, webplusContextPath);
		} catch (Exception e) {
			logger.log("starChildBundles方法异常：", e);
		}
		//获取插件目录的jar
		String childFilePath = bundleContext.getBundle().getSymbolicName().split(";")[0];
		FileStorePathUtil pathUtil = new FileStorePathUtil(childFilePath);
		//区分开发路径
		String path = pathUtil.getDeployPath(false);
		path =PreventInjectionUtility.pathManipulation(path);
		File directoryFirst = new File(path);
		File directory = null;
		//未启用新部署目录时，直接使用plugins下的应用目录
		if (!isFastPlugins || !isAppUseNewDeployDir) {
			String appCode = String.valueOf(bundleContext.getBundle().getHeaders("Bundle-AppCode").get("Bundle-AppCode"));
			pathUtil = new FileStorePathUtil("plugins/" + appCode);
			String path1 = pathUtil.getFilePath();
			path1 =PreventInjectionUtility.pathManipulation(path1);
			directory = new File(path1);
		} else {
			//判断第一个是否存在插件包，如果不存在则从plugins去复制过去
			if (!directoryFirst.exists()) {
				String appCode = String.valueOf(bundleContext.getBundle().getHeaders("Bundle-AppCode").get("Bundle-AppCode"));
				FileStorePathUtil pathUtilCopy = new FileStorePathUtil("plugins/" + appCode);
				try {
					FileUtil.copyFiles(pathUtilCopy.getFilePath(), directoryFirst.getPath(), false);
				} catch (IOException e) {
					logger.log("starChildBundles方法异常：", e);
				}
			}
			String path1=pathUtil.getDeployPath(true);
			path1 =PreventInjectionUtility.pathManipulation(path1);
			directory = new File(path1);
		}
		// With no directory, no child bundle is installed and aterStartChildBundles is not called.
		if (directory.exists()) {
			File[] files = directory.listFiles();
			Map<ChildBundleInfo,File> fileMap =new  HashMap<ChildBundleInfo,File>();
			List<ChildBundleInfo> childBundleInfolist =new ArrayList<ChildBundleInfo>();
			if (files != null && files.length > 0) {
				for (File tf : files) {
					if(!tf.isDirectory()){
						ChildBundleInfo levelInfo =new ChildBundleInfo();
						// Subdirectories and files that cannot be read as jars, for which
						// readMFFile returns null, are skipped.
						Attributes attrs = readMFFile(tf.getPath());
						if (attrs == null) {
							continue;
						}
						// A jar without Bundle-level gets level 10. A non-numeric level makes
						// Integer.valueOf throw NumberFormatException, which is not caught here
						// and so ends start.
						String bundleLevel=attrs.getValue("Bundle-level");
						if(bundleLevel != null){
							bundleLevel =bundleLevel.trim();
						}else{
							bundleLevel ="10";
						}
						levelInfo.setLevel(Integer.valueOf(bundleLevel));
						fileMap.put(levelInfo,tf);
						childBundleInfolist.add(levelInfo);
					}
				}
			}
			// Sorting uses the ordering defined by ChildBundleInfo's compareTo, so install order
			// follows the levels read above.
			if(childBundleInfolist.size() >1){
				Collections.sort(childBundleInfolist);
			}
			List<Bundle> bundleList = new ArrayList<Bundle>();
			for (ChildBundleInfo tcb : childBundleInfolist) {
				// Each level object is a key in fileMap, so this recovers the jar recorded for it.
				File tempFile =fileMap.get(tcb);
				FileInputStream fileInputStream;
				if (!tempFile.isDirectory()) {
					try {
						Attributes headers = readMFFile(tempFile.getPath());
						// The install location is "<symbolic name>_<version>", for example
						// com.x.child_1.0.0, and the same string fetches the bundle back to start
						// it. A failure is logged for that jar, and the loop moves on to the next
						// one.
						String bundleCode = headers.getValue("Bundle-SymbolicName").split(";")[0];
						String bundleVersion = headers.getValue("Bundle-version");
						fileInputStream = new FileInputStream(tempFile);
						bundleContext.installBundle(bundleCode + "_" + bundleVersion, fileInputStream);
						fileInputStream.close();
						Bundle bundle = bundleContext.getBundle(bundleCode + "_" + bundleVersion);
						bundle.start();
						bundleList.add(bundle);
					} catch (FileNotFoundException e) {
						logger.log("解析Bundle[" + tempFile.getName() + "]出错！", e);
					} catch (BundleException e) {
						logger.log("解析Bundle[" + tempFile.getName() + "]出错！", e);
					} catch (IOException e) {
						logger.log("解析Bundle[" + tempFile.getName() + "]出错！", e);
					}catch (Exception e) {
						logger.log("解析Bundle[" + tempFile.getName() + "]出错！", e);
					}
				}

			}
			//子Bundle启动完成后的扩展处理
			aterStartChildBundles(bundleList);		

		}
	}
	
	/**
	 * Empty hook that subclasses override to act on the started child bundles.
	 */
	protected void aterStartChildBundles(List<Bundle> bundleList) {
		
	}

	/**
	 * 读取jar包中MANIFEST.MF的主属性
	 * @param path
	 */
	@SuppressWarnings({ "deprecation" })
	private Attributes readMFFile(String path) {
		// Returns the manifest's main attributes, or null when the jar cannot be opened or read;
		// the caller treats null as not a bundle.
		Attributes attrs = null;
		JarFile jarfile = null;
		try {
			jarfile = new JarFile(path);
			ZipEntry entry = jarfile.getEntry("META-INF/MANIFEST.MF");
			Manifest manifest = new Manifest(jarfile.getInputStream(entry));
			attrs = manifest.getMainAttributes();		
			jarfile.close();
		} catch (MalformedURLException e) {
			logger.log("解析Bundle MANIFEST 文件出错！", e);
		} catch (IOException e) {
			logger.log("解析Bundle MANIFEST 文件出错！",e);
		}finally{
			if (jarfile != null){
				try {
					jarfile.close();
				} catch (IOException e1) {
					logger.log(e1.getMessage(),e1);
				}
				}
		}
		return attrs;
	}
	
	/**
	 * 初始化群集相关状态
	 * @throws Exception
	 */
	
	private void initClusterStatus() throws Exception{
		// Boolean.valueOf gives true only for "true" in any letter case, so an absent cluster
		// property means false. Exceptions from loading the properties propagate out of start.
		boolean mark = false;
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		Properties properties =propertiesUtil.getRuntimeProperties();
		mark = Boolean.valueOf(properties.getProperty("cluster", "false"));
		//设置上缓存中，便于下面用到
		ContextFactory.getContext().setClusterMark(mark);
	}

	/**
	 * start does not call this; a subclass does. When the bundle needs an upgrade, it blocks until
	 * the upgrade component is ready. It then passes the app code mapped from the full symbolic
	 * name, the context and this activator to the upgrade service.
	 */
	protected void doDbUpgrade(BundleContext context) {
		try {
			if (DatabaseUpgradeUtil.needUpgrade(context)) {
				logger.debug("开始等待数据库升级准备完成");
				DbUpgradeInitWaiter.wait4Init();
				String symbolicName = context.getBundle().getSymbolicName();
				logger.debug("数据库升级组件准备完成，开始进行数据库升级");
				String appCode = DatabaseUpgradeContext.getContext().getSymbolicAppMap().get(symbolicName);
				IDatatbaseUpgradeService datatbaseUpgradeService = YssServiceFactory.getInstance()
						.getSingletonService(IDatatbaseUpgradeService.class);
				datatbaseUpgradeService.update(appCode, context, this);
			} else {
				logger.debug("组件{}无数据库升级需要",wrapper.getAppCode());
			}
		} catch (InterruptedException e) {
			return;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Called last in stop, after the registry removal and the base stop.
	 */
	protected abstract void doStop(BundleContext context);

	/**
	 * Neither start nor stop calls this hook.
	 */
	@Deprecated
	protected abstract void registerManageInterface(BundleContext context);

	/**
	 * Called by start after registerContext and before the child bundles are installed.
	 */
	protected abstract void registerBundleOperInterface(BundleContext context);
}
