/*
 * Base OSGi bundle activator that reads a bundle's XML files under META-INF/config and registers
 * what they describe with the OSGi service registry, the framework's context factory, a
 * distributed registry, caches, expression functions, CXF web and REST endpoints, task services
 * and proxies. start does quick setup on the calling thread, then, unless the bundle is marked
 * container-managed, runs the long registration chain on a background thread. That thread waits
 * out any database upgrade, verifies the license once per class, then calls the register methods
 * in a fixed order. stop releases what each instance tracked: auto tasks, service references,
 * class services, cache, expressions, web services and message clients.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.deploy.FastDeployFactory;
import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.DeployGroup;
import com.brabelor.deploy.pojo.DeployItem;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.FastDeployConfigs;
import com.brabelor.deploy.pojo.FastDeployMetaInfo;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.deploy.service.IFastDeployGroup;
import com.brabelor.deploy.service.IFastDeployGroupItem;
import com.brabelor.deploy.util.DeployUtil;
import com.brabelor.framework.CP.IMailPolicyRegister;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.bundle.bean.BundleInfo;
import com.brabelor.framework.api.bundle.bean.WaitLock;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.cfgbean.Ehcache;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.context.YssContextPacking;
import com.brabelor.framework.api.datamigration.api.IDataMigrationTask;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.distributed.configCenter.ConfigCenterListener;
import com.brabelor.framework.api.distributed.configCenter.ConfigCenterRegistry;
import com.brabelor.framework.api.distributed.configCenter.ConfigCenterService;
import com.brabelor.framework.api.distributed.configCenter.ConfigInfo;
import com.brabelor.framework.api.distributed.registry.Registry;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.expression.YssFunctionLoader;
import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.imp.api.IImpKeyWordConvert;
import com.brabelor.framework.api.imp.api.IImpKeyWordDepandConvert;
import com.brabelor.framework.api.imp.xmlpojo.ImportInfo;
import com.brabelor.framework.api.imp.xmlpojo.KeyWord;
import com.brabelor.framework.api.init.ListHeadFileInit;
import com.brabelor.framework.api.init.MsgTypeFileInit;
import com.brabelor.framework.api.init.PojoFileInit;
import com.brabelor.framework.api.init.ServiceFileInit;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.IMQClientManagerService;
import com.brabelor.framework.api.proxy.ProxyInfo;
import com.brabelor.framework.api.proxy.ProxyNetWorkType;
import com.brabelor.framework.api.proxy.ProxyRule;
import com.brabelor.framework.api.proxy.ProxyType;
import com.brabelor.framework.api.proxy.service.IProxyRegist;
import com.brabelor.framework.api.restful.CXFRestfulServiceFactory;
import com.brabelor.framework.api.restful.RestfulConfigServiceImpl;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ClassExtMap;
import com.brabelor.framework.api.service.ServiceExtMap;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.IAutomaticTaskDynamicService;
import com.brabelor.framework.api.task.api.I_Auto_Task;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.api.TaskTriggerStrategyLoader;
import com.brabelor.framework.api.task.service.IDataMigrationTaskService;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.service.IWorkSpaceTaskProvider;
import com.brabelor.framework.api.task.xmlPojo.CustomParam;
import com.brabelor.framework.api.task.xmlPojo.DataMigrationTaskXmlPojo;
import com.brabelor.framework.api.task.xmlPojo.DataMigrationTasks;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.task.xmlPojo.TaskItems;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.api.webservice.outside.CXFWebserviceFactory;
import com.brabelor.framework.api.webservice.outside.xml.OWService;
import com.brabelor.framework.api.webservice.outside.xml.OWServiceFileLoader;
import com.brabelor.framework.init.monitor.StartInfoCollectUtil;
import com.brabelor.framework.init.monitor.enums.MonitorType;
import com.brabelor.framework.init.monitor.pojo.MonitorInfoBuilder;
import com.brabelor.framework.service.ITaskTriggerStrategy;
import com.brabelor.framework.sqlfilter.pojo.ReplaceTableNameModel;
import com.brabelor.framework.sqlfilter.pojo.SQLFilterModel;
import com.brabelor.framework.thirdparty.pojo.AuthServiceModel;
import com.brabelor.framework.thirdparty.pojo.TaskTriggerStrategyModel;
import com.brabelor.framework.thirdparty.pojo.TaskTriggerStrategyService;
import com.brabelor.framework.thirdparty.pojo.ThirdPartyAuthModel;
import com.brabelor.framework.thirdparty.service.IThirdPartyAuthService;
import com.brabelor.framework.util.LicenseOperUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.framework.util.ServiceMapUtil;
import com.brabelor.framework.util.YssAESCipher;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.framework.workflow.IWorkflowRegisterService;
import com.brabelor.framework.workflow.register.CustomDelegate;
import com.brabelor.framework.workflow.register.CustomDelegates;
import com.brabelor.framework.workflow.register.CustomListener;
import com.brabelor.framework.workflow.register.CustomListeners;
import com.brabelor.framework.workflow.register.WorkflowConfig;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;
import com.brabelor.mvc.pojo.sysinit.ClassesInfoMethod;
import com.brabelor.mvc.pojo.sysinit.ClientParaMap;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;
import com.brabelor.right.init.DataRightInit;
import com.brabelor.right.init.FunRightInit;
import com.brabelor.right.pojo.DataRightMeta;
import com.brabelor.right.pojo.Datas;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.framework.internal.core.BundleFragment;
import org.eclipse.osgi.framework.internal.core.BundleHost;
import org.eclipse.osgi.internal.serviceregistry.ServiceReferenceImpl;
import org.h2.util.StringUtils;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Concrete activators extend this class. Instance fields hold this bundle's state and what stop
 * must release; the static fields are shared by every activator instance loaded from this class.
 */
public abstract class BaseActivator implements BundleActivator {

	/**
	 * Each start thread that must wait for a database upgrade adds its own lock here and waits on
	 * it. The wait loop in start only wakes when that lock is notified, so this list is how the
	 * locks are reached. It is synchronized because many start threads add to it at once.
	 */
	public static List<WaitLock> waitLocks = Collections.synchronizedList(new LinkedList<WaitLock>());

	/**
	 * Set in start from the Bundle-AppCode header, only after the message-bus check passes. It
	 * keys the CXF server lookup in stop, the extension maps and the app-context lookups.
	 */
	private String appCode = null;
	/**
	 * Assigned in start; nearly every register method reads its configuration entries from this
	 * bundle, so none of them may run before start has set it.
	 */
	private Bundle bundle = null;
	/**
	 * Static and volatile, so the post-upgrade license verification in start runs at most once for
	 * all activators of this class; start reads it again under a lock on BaseActivator.class
	 * before setting it.
	 */
	private static volatile boolean isLicVerifyed = false;
	/**
	 * Wraps the BundleContext with the app code and is stored in the context factory keyed by this
	 * activator, which addClassService later reads back by class.
	 */
	protected BundleContextWrapper wrapper = null;
	private Logger logger = LogManager.getLogger(BaseActivator.class);

	/**
	 * References to services this bundle registered, filled by registerService and the
	 * config-center thread. stop ungets each one. It is copy-on-write because the config-center
	 * thread adds entries from its own thread.
	 */
	public List<ServiceReference<?>> refServiceList = new CopyOnWriteArrayList<ServiceReference<?>>();

	/**
	 * Class names added through addClassService; stop removes each from ClassServiceHandler.
	 */
	public List<String> classList = new ArrayList<String>();

	/**
	 * When true, service definitions go to the new service maps (loadToNewMap, addNewServiceMap,
	 * newFlag 1) instead of the old ones. Defaults to false; subclasses can change it.
	 */
	protected boolean loadServiceToNewMap = false;

	/**
	 * When true, the start thread waits for any database upgrade to finish and may run the
	 * one-time license verification; when false it skips both and goes straight to registration.
	 */
	protected boolean needWaitDbUp = true;

	/**
	 * Application descriptor attached to remote ServiceMap entries. Several methods publish to the
	 * registry only when its app code is non-empty. It starts as a blank Application.
	 */
	protected Application app = new Application();

	/**
	 * One permit per instance. The start thread holds it for the whole registration chain and
	 * releases it in finally, so two start calls on the same instance run their chains one after
	 * the other.
	 */
	protected Semaphore semaphore = new Semaphore(1);

	/**
	 * unRegisterAutoTask runs first and throws when a process template uses this bundle's tasks.
	 * That exception leaves stop before any service reference, cache, expression or web service is
	 * released.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		unRegisterAutoTask();
		for (ServiceReference<?> reference : refServiceList) {
			context.ungetService(reference);
		}
		// A fresh list replaces the old one, so a later start begins with no stale references.
		refServiceList = new CopyOnWriteArrayList<ServiceReference<?>>();
		for (String key : classList) {
			ClassServiceHandler.removeClassServiceMap(key);
		}
		unRegisterCache();
		unRegisterExpression();
		// 卸载webservice服务
		Map<String, List<ServerFactoryBean>> serverFactoryMap = CXFWebserviceFactory.getInstance()
				.getServerFactoryBeanMap();
		// The CXF factory groups servers by app code, so only servers published under this
		// bundle's code are destroyed. Clearing the list afterwards leaves an empty entry under
		// that code.
		List<ServerFactoryBean> serverFactoryList = serverFactoryMap.get(appCode);
		if (serverFactoryList != null) {
			for (ServerFactoryBean serverFactoryBean : serverFactoryList) {
				serverFactoryBean.destroy();
			}
			serverFactoryList.clear();
		}
		
        //释放消息中心
		this.stopMQClient(context.getBundle().toString());
		// Keyed by the concrete activator class, matching the lookup by class in addClassService.
		YssContextFactory.getInstance().removeBundleContext(getClass());
	}

	/**
	 * Shuts down message clients keyed by the bundle's toString text. Any failure, including an
	 * unavailable manager service, is only logged so stop can continue.
	 */
	private void stopMQClient (String bundle){
		try{
			IMQClientManagerService mqClientManagerService = YssServiceFactory.getInstance()
					.getSingletonService(IMQClientManagerService.class);
			mqClientManagerService.shutdownAll(bundle);
		}catch (Exception ex){
			logger.log("stop MQ clients failed!", ex);
		}
	}

	/**
	 * Blocks start until the message bus reports itself online, or gives up. It returns at once
	 * when the bus is not enabled in the app context.
	 */
	private void checkFastMqIsOnline(String appCode) throws YssException {
		//如果消息总线未启用，直接进入启动逻辑
		if (!AppContext.getInstance().getUseFastMq()){
			return;
		}
		// These two app codes skip the wait entirely and start regardless of the bus state.
		if("FASTMQSUPPORT".equals(appCode) || "FASTCACHE".equals(appCode)){
			return;
		}
		// count starts at 1 and the loop stops at 20. A bus that never comes online costs 19
		// one-second sleeps, about 19 s, before the exception. The flag is read again after each
		// sleep.
		int count = 1;
		int countLimit =20;
		boolean flag = AppContext.getInstance().getFastMqOnlineFlag();
		while (!flag && count < countLimit){
			count++;
			logger.warn(appCode+"start Check=============================fastmq is not started, check time :【"+(count)+"】");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.debug(e.getMessage(),e);
			}
			flag = AppContext.getInstance().getFastMqOnlineFlag();
		}
		// The exception propagates out of start before appCode, bundle and wrapper are set, so
		// none of the later setup runs for this bundle.
		if (!flag){
			throw new YssException("消息总线20秒未启动，将停止后续功能启动");
		}
	}

	/**
	 * Reads FastDeploy.xml and, for each deploy type, registers its config with the registry and
	 * context and publishes its enabled plugins. It seeds group and item rows when none exist,
	 * then hands the successful configs to the admin service. A missing file does nothing.
	 */
	protected void registerFastDeploy(BundleContext bundleContext) {
		URL url = this.bundle.getEntry("META-INF/config/service/deploy/FastDeploy.xml");
		boolean isFastPlugins = false;
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			// The fastPlugin runtime property defaults to "false". If the runtime properties
			// cannot be read, the exception is logged and the flag stays false.
			isFastPlugins = Boolean.valueOf(properties.getProperty("fastPlugin","false"));
		} catch (Exception e) {
			logger.log("registerFastDeploy异常：",e);
		}
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("读取FastDeploy文件出错", e);
			}
			if (runtimeURL != null) {
				FastDeployConfigs configs = new FastDeployConfigs();
				try {
					JAXBProcessor jaxbProcess = new JAXBProcessor();
					configs = (FastDeployConfigs) jaxbProcess.unMarshal(configs,
							runtimeURL);
				} catch (YssException e) {
					logger.error("解析FastDeploy文件出错",e);
					return;
				}
				Map<String,FastDeployConfig> configMap = new HashMap<String,FastDeployConfig>();
				Registry registry = YssServiceFactory.getInstance()
						.getSingletonService(Registry.class);
				Node node = AppContext.getInstance().getCurrentNode();
				List<ProductLine> currProductLine = null;
				// Product lines are attached only when RPC is started; otherwise null is set on
				// every config and plugin record.
				if (RpcConstants.RPC_CONFIG.isStartRpc()){
					currProductLine = node.getProductLines();
				}

				MonitorInfoBuilder builder = MonitorInfoBuilder
						.newInstance(MonitorType.FASTDEPLOY);
				// Each config has its own try, so a failure records an error item with the full
				// stack trace and moves on to the next config. Only successful configs reach
				// configMap.
				for (FastDeployConfig config : configs.getConfigs()) {
					Map<String, String> statusMap =new HashMap<>();
					try {
						statusMap.put("bundle", bundle.getSymbolicName());
						statusMap.put("code", config.getTypeCode());
						statusMap.put("name", config.getTypeName());
						statusMap.put("impl", config.getImplClass());
						//未配置存储相对路径的，默认填充当前应用代码
						if (config.getStoreRelativePath() == null || "".equals(config.getStoreRelativePath())){

							// 启用fastPlugin时使用插件名称作为路径
							if(isFastPlugins){
								// With fastPlugin, symbolic name "com.x.report;singleton:=true"
								// gives store path "com.x.report". Without it, the app
								// descriptor's code is used. An explicit path in the file is never
								// replaced.
								String bundleCode = bundle.getSymbolicName().split(";")[0];
								config.setStoreRelativePath(bundleCode);
							}else{
								config.setStoreRelativePath(app.getAppCode());
							}
						}
						statusMap.put("path", config.getStoreRelativePath());
						config.setProductLines(currProductLine);
						//注册节点到ZK
						registry.register(config);
						YssContextFactory.getInstance().addDeployConfig(config);
						configMap.put(config.getTypeCode(), config);

						//注册插件节点到ZK
						IFastDeploy fastDeploy = FastDeployFactory.getInstance()
								.getServiceByType(config.getTypeCode());
						// Lists what the deploy service for this type holds; each entry may be a
						// leaf or a grouping node.
						List<FastDeployMetaInfo> meinfos = fastDeploy.list();
						for (FastDeployMetaInfo metaInfo : meinfos) {
							// Only leaf entries with status "1" become PluginInfo records. They
							// carry this node's ip and port and are added both to the registry and
							// to the app context.
							if (metaInfo.isLeaf() && "1".equals(metaInfo.getStatus())) {
								PluginInfo pluginInfo = new PluginInfo();
								pluginInfo.setCode(metaInfo.getCode());
								pluginInfo.setType(config.getTypeCode());
								pluginInfo.setState(metaInfo.getStatus());
								pluginInfo.setProductLines(currProductLine);
								pluginInfo.setIp(node.getIp());
								pluginInfo.setPort(node.getPort());
								registry.register(pluginInfo);

								AppContext.getInstance().addPluginInfo(pluginInfo);
							}
						}
						//注册插件组和组节点数据
						IFastDeployGroup groupService = YssServiceFactory.getInstance()
								.getSingletonService(IFastDeployGroup.class);
						IFastDeployGroupItem itemService = YssServiceFactory.getInstance()
								.getSingletonService(IFastDeployGroupItem.class);
						// Groups and items are inserted only when the table has no rows for this
						// type and metas exist. A restart that finds existing rows therefore does
						// not insert them again.
						if (groupService.checkCount(config.getTypeCode()) == 0 && meinfos != null
								&& meinfos.size() > 0) {
							List<DeployGroup> groups = DeployUtil.extractDeployGroup(meinfos, config.getTypeCode(),
									config.getRightCodeP());
							groupService.insertList(groups);

						}
						if (itemService.checkCount(config.getTypeCode()) == 0 && meinfos != null
								&& meinfos.size() > 0) {
							List<DeployItem> items = DeployUtil.extractDeployItem(meinfos, config.getTypeCode(),
									config.getRightCode());
							itemService.insertList(items);
						}
						builder.addNormalItem(config.getImplClass(),"" ,"",statusMap);
					}
					catch (Exception ex) {
						
						statusMap.put("errorMsg", ExceptionUtils.getFullStackTrace(ex));
						builder.addErrorItem(config.getImplClass(),ex,statusMap);
						logger.error("注册统一部署服务出错，类" + config.getImplClass(), ex);
					}
				}
				// Built once after all configs, so a single monitor record carries every normal
				// and error item.
				builder.build();
				// The admin service is initialised only when at least one config registered; an
				// all-failure run skips it.
				if (configMap.size() > 0) {
					IFastDeployAdmin fastDeployAdmin = YssServiceFactory
							.getInstance().createService(IFastDeployAdmin.class);
					fastDeployAdmin.initFastDeployConfig(configMap);
				}
			} else {
				logger.log("未找到组件[" + bundle.getSymbolicName().split(";")[0]
						+ "]的部署配置文件，停止发布任务 .");
			}
		}
	}

	/**
	 * The calling thread does the quick setup. For bundles not marked container-managed, the rest
	 * runs on a thread named after the app code. Any exception before that thread starts, such as
	 * the message-bus timeout or a missing server info file, propagates out of start.
	 */
	public void start(BundleContext context) throws Exception {
		setServerName();
		// String.valueOf turns a missing Bundle-AppCode header into the text "null", which then
		// serves as the app code.
		String appCode = String.valueOf(context.getBundle().getHeaders("Bundle-AppCode").get("Bundle-AppCode"));
		String bundleSymbolicName = String.valueOf(context.getBundle().getHeaders("Bundle-SymbolicName").get("Bundle-SymbolicName"));

		// The part before the first semicolon drops directives; "com.x.app;singleton:=true"
		// becomes "com.x.app".
		String symbolicName = bundleSymbolicName.split(";")[0];

        //check消息总线状态，正常则进入下一步
		checkFastMqIsOnline(appCode);
		this.appCode = appCode;
		bundle = context.getBundle();
		wrapper = new BundleContextWrapper(context);
		wrapper.setAppCode(appCode);
		YssContextFactory yssContext = YssContextFactory.getInstance();
		// Must precede the init calls below, since initPojoMap and initListHeadMap look up the app
		// context by appCode and addClassService reads this wrapper back.
		yssContext.addBundleContext(this, wrapper);
		// I18N 注册
		registerI18N();
		// 初始化服务、pojo及列表头配置
		initServiceMap(context);
		initPojoMap();
		initListHeadMap();
		//加载基本参数
		loadBaseParameter(context, appCode);
		// Only host bundles, not fragments, check the license and load class and service
		// extensions, because all three read the fragments attached to a host.
		if (bundle instanceof BundleHost) {
			checkLicense();
			// 初始化扩展类
			this.initClassExtMap();
			// 初始化扩展服务
			this.initServiceExtMap(bundle);
		}
		// When Bundle-UCOManage is exactly "TRUE", no background registration runs here and the
		// bundle is not added to the start-up app set.
		String isContainer = String.valueOf(context.getBundle().getHeaders("Bundle-UCOManage").get("Bundle-UCOManage"));
		if (!"TRUE".equals(isContainer)) {
			// Added to the start-up collector's app set here; the finally block of the start
			// thread later records this bundle's state and elapsed time there.
			StartInfoCollectUtil.getInstacne().getAllAppSet().add(bundle.getSymbolicName());
			final BundleContext bundleContextfinal = context;
			final String bundleAppCode = appCode;
			final String bundleCode =symbolicName;
			// Runs the full registration chain off the framework thread, so start returns before
			// registration ends. The chain is sequential, but registerServiceToRegistry and
			// registerConfigCenter each start a further thread and may finish after the success
			// log.
			Runnable runnable =new Runnable(){
				@Override
				public void run() {
					Thread.currentThread().setName(bundleAppCode + "-StartThread");
					long beginTime = System.currentTimeMillis();
					try {
						semaphore.acquire();
						
						// Subclass hook, run before the wait, so a bundle that performs its own
						// upgrade does so while holding only this instance's semaphore.
						doDbUpgrade(bundleContextfinal);

						if (needWaitDbUp) {
							WaitLock lock = new WaitLock();
							waitLocks.add(lock);
							synchronized(lock) {
								// A while, not an if: wait can return spuriously or after a notify
								// while an upgrade is still flagged, so the flag is checked again
								// on each wake-up.
								while (YssContextFactory.getInstance().isDbUpgrading()) {
									logger.debug(bundleAppCode+"正在等待数据库升级完成");
									lock.wait();
									logger.debug("数据库升级完成["+bundleAppCode+"]开始启动");
								}
							}
						}
						
						//数据库升级完成后进行一次License校验
						if(!isLicVerifyed && needWaitDbUp){
							// Double-checked locking on the class: the outer read of the volatile
							// flag skips the lock once verification has run, and the inner read
							// stops two threads from both verifying.
							synchronized(BaseActivator.class){
								if(!isLicVerifyed){
									isLicVerifyed = true;
									LicenseOperUtil.doLicVerify();
								}
							}
						}
						
						// registerService must run before registerServiceToRegistry, whose thread
						// skips any interface that has no OSGi service reference yet.
						registerService(bundleContextfinal);
						registerServiceToRegistry(bundleContextfinal);
						registerConfigCenter(bundleContextfinal);
						registerCache();
						registerExpression();
						publishWebService();
						publishRestfulService();
						registerTaskItem();
						registerDataMigrationTask();
						registerAutoMsgPushConfigs(bundleContextfinal);
						registerGetTaskInfo();
						//组件消息类型扩展
						registerAppMsgType();
						//注册数据权限
						registerDataRights(bundleContextfinal, bundleAppCode);
						//注册功能权限
						registerFunRights(bundleContextfinal, bundleAppCode);

						//注册部署文件
						registerFastDeploy(bundleContextfinal);
						
						//注册工作流的相关配置信息
						registerForWorkflow(bundleContextfinal);
						//注册扩展参数
						registCPExtendPojo();
						//注册导入项配置
						registerImportInfo();
						//注册第三方接口接入授权
						registerThirdPartyAuthService(bundleContextfinal);
						//注册sql过滤器替换关键词配置
						registerSQLFilterMap(bundleContextfinal);
						//注册任务触发策略
						registerTaskTriggerStrategy(bundleContextfinal);
						// Proxy rules are registered after web and REST services, which register
						// their own generated rules earlier in the chain.
						registProxy();

						// 启动完成后的扩展操作
						afterStart(bundleContextfinal);

						logger.info("应用["+bundleAppCode+"]["+bundleCode+"] 启动成功");
						
					} catch (InterruptedException e) {
						// Any exception ends the rest of the chain at that step; all three
						// handlers log the same message with the app code and bundle code.
						logger.error("启动组件出错！["+bundleAppCode+"]["+bundleCode+"]", e);
					} catch (YssException e) {
						logger.error("启动组件出错！["+bundleAppCode+"]["+bundleCode+"]", e);
					} catch (Exception e) {
						logger.error("启动组件出错！["+bundleAppCode+"]["+bundleCode+"]", e);
					} finally {
						// Runs on success and failure alike, so the collector always gets this
						// bundle's elapsed time and the permit is always returned.
						long costTime = System.currentTimeMillis() - beginTime;
						StartInfoCollectUtil.getInstacne().addAppState(bundleContextfinal.getBundle().getSymbolicName(), costTime, bundle, null, 1);
						semaphore.release();
					}
				
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}

	/**
	 * Registers data-cleanup tasks from dataMigrationTask.xml as OSGi, local and remote
	 * IDataMigrationTask services. It then passes the list to the task service, or, when the file
	 * lists none, deletes this bundle's stored tasks.
	 */
	private void registerDataMigrationTask() {
		URL url = this.bundle.getEntry("META-INF/config/dataMigration/dataMigrationTask.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
			if (runtimeURL == null) {
				logger.debug("未找到组件[" + bundle.getSymbolicName().split(";")[0]
						+ "]的数据清理任务执行项配置文件，不做任务注册处理 .");
			} else {
				try {
					DataMigrationTasks taskItems = new DataMigrationTasks();
					JAXBProcessor jaxbProcess = new JAXBProcessor();
					// 找出组件标识
					String bundleCode = bundle.getSymbolicName().split(";")[0];
					taskItems = (DataMigrationTasks) jaxbProcess.unMarshal(taskItems, runtimeURL);
					// 加载
					if (taskItems != null && taskItems.getDataMigrationTaskList() != null) {

						for (DataMigrationTaskXmlPojo item : taskItems.getDataMigrationTaskList()) {
							// 注册任务类
							String className = item.getTaskId();
							// The task id doubles as the implementation class name and as the
							// MUTIPLE_SERVICE_MARK property, so it must be a loadable class in
							// this bundle.
							Object clazzInsObj = this.getClass().getClassLoader().loadClass(className)
									.newInstance();
							Dictionary<String, String> dict = new Hashtable<String, String>();
							// 任务标识作为OSGi注册服务标识
							dict.put("MUTIPLE_SERVICE_MARK", item.getTaskId());
							
							// 如果任务描述为空，则调用任务获取相关的任务描述
							if (StringUtil.IsNullOrEmpty(item.getTaskDesc())) {
								// An empty description is filled from the task's own
								// buildDeleteScriptsDesc before the item is registered and sent
								// on.
								String sqlScriptDesc=((IDataMigrationTask)clazzInsObj).buildDeleteScriptsDesc();
								item.setTaskDesc(sqlScriptDesc);
							}
							
							bundle.getBundleContext().registerService(
									IDataMigrationTask.class.getName(), clazzInsObj, dict);
							
							YssServiceFactory.getInstance().registLocalService(IDataMigrationTask.class.getName(),
									className, "", "dataManipulationMgr", this.loadServiceToNewMap,
									this.getClass().getName());
							YssServiceFactory.getInstance().registRemoteService(className, "",
									IDataMigrationTask.class.getName(), "dataManipulationMgr", this.loadServiceToNewMap, app);
							
						}
						// Waits for a real task service. A null result or a
						// java.lang.reflect.Proxy instance counts as not ready, and creation
						// errors are swallowed so the loop keeps trying.
						IDataMigrationTaskService taskItemService = null;
						int tryCount = 1;
						do {
							try {
								taskItemService = YssServiceFactory.getInstance().createService(
										IDataMigrationTaskService.class);
							} catch (Exception e) {
							}
							if (taskItemService != null
									&& !Proxy.isProxyClass(taskItemService.getClass())) {
								break;
							}
							tryCount++;
							// tryCount starts at 1 and is raised after each failed attempt;
							// reaching 60 returns. That gives at most 59 attempts with 58
							// one-second sleeps, and the tasks are never handed over.
							if (tryCount >= 60) {
								this.logger
										.log("容器中不存在清理任务注册服务:{},请检查服务所在组件是否正常启动。",
												IDataMigrationTaskService.class.getName());
								return;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
								this.logger.debug(ex.getMessage(),ex);
							}

						} while (true);
						taskItemService.registerDataMigrationTasks(taskItems.getDataMigrationTaskList(),
								bundleCode);
					} else {
						// With no tasks in the file, the same wait runs and then the stored tasks
						// for this bundle code are deleted, so entries from an earlier version do
						// not remain.
						IDataMigrationTaskService taskItemService = null;
						int tryCount = 1;
						do {
							try {
								taskItemService = YssServiceFactory.getInstance().createService(
										IDataMigrationTaskService.class);
							} catch (Exception e) {
							}
							if (taskItemService != null
									&& !Proxy.isProxyClass(taskItemService.getClass())) {
								break;
							}
							tryCount++;
							if (tryCount >= 60) {
								this.logger
										.log("容器中不存在清理任务注册服务:{},请检查服务所在组件是否正常启动。",
												IDataMigrationTaskService.class.getName());
								return;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
								this.logger.debug(ex.getMessage(),ex);
							}

						} while (true);
						taskItemService.deleteDataMigrationTasksBySystemId(bundleCode);
					}
				} catch (Exception ex) {
					logger.log(appCode+ "加载任务执行项出错:" + ex.getMessage(), ex);
				}
			}
		}
	}
	
	/**
	 * 任务触发策略注册
	 */
	private void registerTaskTriggerStrategy(BundleContext bundleContext) {
		String taskTriggerStrategyConfigPath = "META-INF/config/taskTriggerStrategy/taskTriggerStrategy.xml";
		URL url = bundle.getEntry(taskTriggerStrategyConfigPath);
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("registerTaskTriggerStrategy异常：",e);
			}
			if (runtimeURL != null) {
				JAXBProcessor jaxbProcessor = new JAXBProcessor();
				TaskTriggerStrategyModel taskTriggerStrategyModel = new TaskTriggerStrategyModel();
				try {
					taskTriggerStrategyModel = (TaskTriggerStrategyModel) jaxbProcessor
							.unMarshal(taskTriggerStrategyModel, url);
					List<TaskTriggerStrategyService> taskTriggerStrategyList = taskTriggerStrategyModel
							.getTaskTriggerStrategyList();
					if (taskTriggerStrategyList != null && !taskTriggerStrategyList.isEmpty()) {
						// Each strategy is registered as an ITaskTriggerStrategy service keyed by
						// its class name. The loader maps the strategy's configured name to that
						// class name, e.g. name "daily" to "com.x.DailyStrategy".
						for (TaskTriggerStrategyService serivce : taskTriggerStrategyList) {
							String clazzStr = serivce.getClazz();
							Class<?> clazz = bundleContext.getBundle().loadClass(clazzStr);
							
							String name = serivce.getName();
							YssServiceFactory.getInstance().registerService(bundleContext,
									ITaskTriggerStrategy.class, clazz.newInstance(), clazzStr);
							TaskTriggerStrategyLoader.registryTriggerStrategy(name, clazzStr);
							logger.log("succeed to register taskTriggerStrategy service: {} with key:{}",
									clazzStr, clazzStr);
						}
						return;
					}
				} catch (Exception e) {
					logger.log("failed parse taskTriggerStrategy file cause: {}", e);
					return;
				}
			}
		}
	}

	/**
	 * 第三方接口接入授权服务注册
	 */
	private void registerThirdPartyAuthService(BundleContext bundleContext) {
		String thirdPartyAuthConfigPath = "META-INF/config/thirdparty/thirdPartyAuth.xml";
		URL url = bundle.getEntry(thirdPartyAuthConfigPath);
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log(e.getMessage(),e);
			}
			if (runtimeURL != null) {
				JAXBProcessor jaxbProcessor = new JAXBProcessor();
				ThirdPartyAuthModel thirdPartyAuthModel = new ThirdPartyAuthModel();
				try {
					thirdPartyAuthModel = (ThirdPartyAuthModel) jaxbProcessor.unMarshal(thirdPartyAuthModel, url);
					List<AuthServiceModel> serviceList = thirdPartyAuthModel.getServices().getServices();
					// Each implementation is registered as an IThirdPartyAuthService keyed by its
					// type attribute. A class that fails to load ends the loop, so later services
					// in the file are not registered.
					for (AuthServiceModel authServiceModel : serviceList) {
						String authServiceImpl = authServiceModel.getImpl();
						Class<?> clazz = bundleContext.getBundle().loadClass(authServiceImpl);
						String type = authServiceModel.getType();
						YssServiceFactory.getInstance().registerService(bundleContext,
								IThirdPartyAuthService.class, clazz.newInstance(), type);
						logger.log("succeed to register thirdPartyAuth service: {} with key:{}",
								authServiceImpl, type);
					}
					return;
				} catch (Exception e) {
					logger.log("failed parse thirdPartyAuthModel file cause: {}", e);
					return;
				}
			}
		} else {
			String s = bundleContext.getBundle().getHeaders().get(
					"Bundle-Name");
		}
	}
	
	/**
	 * SQL 关键词替换注册
	 */
	private void registerSQLFilterMap(BundleContext bundleContext) {
		String sqlFilterConfigPath = "META-INF/config/sqlfilter/SQLFilter.xml";
		URL url = bundle.getEntry(sqlFilterConfigPath);
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log(e.getMessage(),e);
			}
			if (runtimeURL != null) {
				JAXBProcessor jaxbProcessor = new JAXBProcessor();
				SQLFilterModel sqlFilterModel = new SQLFilterModel();
				try {
					sqlFilterModel = (SQLFilterModel) jaxbProcessor.unMarshal(sqlFilterModel, url);
					List<ReplaceTableNameModel> replaceTableNameList = sqlFilterModel
							.getReplaceTableNames().getReplaceTableNames();
					// Each entry maps a table name to a replacement under a plan, e.g. before
					// "T_A", after "T_A_HIS", plan "p1". The mapping is stored through a new
					// YssContextPacking each time.
					for (ReplaceTableNameModel replaceTableNameModel : replaceTableNameList) {
						String beforeTableName = replaceTableNameModel.getBefore();
						String afterTableName = replaceTableNameModel.getAfter();
						String plan = replaceTableNameModel.getPlan();
						new YssContextPacking().setSQLTableNameMap(beforeTableName,
								afterTableName, plan);
						logger.log("succeed to register SQLFilter replaceTableName: {}:{}",
								beforeTableName, afterTableName);
					}
					return;
				} catch (Exception e) {
					logger.log("failed parse SQLFilterModel file cause: {}", e);
					return;
				}
			}
		} else {
			String s = bundleContext.getBundle().getHeaders().get(
					"Bundle-Name");
		}
	}

	/**
	 * Loads message-type extensions from msg.xml under this bundle's app code; a file that cannot
	 * be resolved is only logged.
	 */
	protected void registerAppMsgType() {
		URL url = this.bundle.getEntry("META-INF/config/msg/msg.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("加载msg文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化msg.xml文件");
			} else {
				MsgTypeFileInit msgInit = new MsgTypeFileInit();
				msgInit.load(appCode, url);
			}
		}
	}

	/**
	 * Sends workflowConfig.xml to the workflow registration service and, on "success", registers
	 * the custom delegates and listeners it names. Any other result becomes an exception, and the
	 * handler deletes the temporary config file.
	 */
	protected void registerForWorkflow(BundleContext context) {
		String workflowConfigFile = "META-INF/config/workflows/workflowConfig.xml";
		URL url = this.bundle.getEntry(workflowConfigFile);
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.debug(e.getMessage(),e);
			}
			if (runtimeURL != null) {
				Bundle bundle = context.getBundle();
				// Bundle id, name, symbolic name and version are captured before parsing because
				// the failure handler needs the symbolic name and version to find the temporary
				// file.
				String bundleId = String.valueOf(bundle.getBundleId());
				String bundleSymbolicName = bundle.getSymbolicName();
				String bundleName = bundle.getHeaders().get(
						"Bundle-Name");
				String qualifyBundleVersion = bundle.getVersion().toString();

				JAXBProcessor jaxbProcessor = new JAXBProcessor();
				Object object = null;
				WorkflowConfig workflowConfig = new WorkflowConfig();
				try {
					object = jaxbProcessor.unMarshal(workflowConfig, url);
				} catch (YssException e) {
					logger.log("failed parse workflowConfig file cause: {}", e);
					return;
				}
				if (object != null && WorkflowConfig.class.isInstance(object)) {
					workflowConfig = (WorkflowConfig) object;
					try {
						int tryCount = 0;
						do {
							IWorkflowRegisterService registerService = null;
							try {
								registerService = YssServiceFactory.getInstance().createService(
										IWorkflowRegisterService.class);
							} catch (Exception e) {
							}
							// A proxy instance means the real registration service is not
							// available yet, so the loop sleeps and tries again.
							if (registerService != null
									&& !Proxy.isProxyClass(registerService.getClass())) {
								String result = registerService.registerForWorkflow(
										workflowConfig, bundleId, bundleName,
										bundleSymbolicName);
								// Only the exact text "success" counts. Any other result is thrown
								// as the exception message and skips all further retries.
								if ("success".equals(result)) {
									doRegisterListenerToRemoteAndLocal(workflowConfig, context);
									return;
								} else {
									throw new Exception(result);
								}
							}
							// tryCount starts at 0 and is checked after each failed attempt, so up
							// to 60 attempts and 59 one-second sleeps occur before giving up.
							tryCount++;
							if (tryCount >= 60) {
								this.logger
										.log("容器中不存在流程注册服务:{},请检查服务所在组件是否正常启动。",
												IWorkflowRegisterService.class.getName());
								return;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
								this.logger.debug(ex.getMessage(),ex);
							}
						} while (true);
					} catch (Exception e) {
						// 服务注册出错，删除临时文件
						File configFileStoredPath = getStoredWorkflowConfigFilePath(bundleSymbolicName,
								qualifyBundleVersion);
						// With symbolic name "com.x.wf" and version "1.0.0", the deleted file is
						// <java.io.tmpdir>/com.x.wf/1.0.0/workflowConfig_temp.xml.
						File workflowConfigFile_temp = new File(
								configFileStoredPath, "workflowConfig_temp.xml");
						workflowConfigFile_temp.delete();
						logger.error(e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Delegates are registered before listeners; each helper tolerates a null section.
	 */
	private void doRegisterListenerToRemoteAndLocal(WorkflowConfig workflowConfig, BundleContext context){
		registerCustomDelegatesToOSGIContainer(workflowConfig.getCustomDelegates(), context);
		registerCustomListenerToOSGIContainer(workflowConfig.getCustomListeners(), context);
	}
	
	/**
	 * Registers each delegate as a local "workflow" service. When REST is disabled, it also
	 * registers a remote service and publishes it to the registry under this activator's own app.
	 * One delegate's failure is logged and the rest continue.
	 */
	private void registerCustomDelegatesToOSGIContainer(CustomDelegates customDelegates, BundleContext bundleContext){
		if (customDelegates != null) {
			List<CustomDelegate> delegateList = customDelegates.getCustomDelegate();
			if (delegateList != null && !delegateList.isEmpty()) {
				String delegateClassName;
				String delegateInterface;
				for (CustomDelegate delegate : delegateList) {
					delegateClassName = delegate.getDelegateClass();
					delegateInterface = delegate.getDelegateInterface();
					String regiServiceClassName = delegateClassName;
					try {
						// A class entry may carry arguments; "com.x.MyDelegate(arg)" registers as
						// "com.x.MyDelegate".
						int braceIndex = delegateClassName.indexOf("(");
						if (braceIndex != -1) {
							regiServiceClassName = delegateClassName.substring(0,
									delegateClassName.indexOf("("));
						}
						// A delegate without an interface is registered under the default
						// IYssJavaDelegate interface name.
						if(StringUtils.isNullOrEmpty(delegateInterface)){
							delegateInterface = "com.brabelor.uco.workflow.support.wf.bpm.service.listener.IYssJavaDelegate"; 
						}
					
						YssServiceFactory.getInstance().registLocalService(
								delegateInterface, regiServiceClassName, "",
								"workflow", loadServiceToNewMap, this.getClass().getName()
								);
						
						//未启用restful时注册远程服务，并同步服务注册信息到zk
						boolean isRestfulEnable = new RestfulConfigServiceImpl().getConfig().isRestful();
						// A null app name makes findApplicaiton fall back to this.app, so
						// publication happens only when that descriptor has an app code.
						if(!isRestfulEnable){
							YssServiceFactory.getInstance().registRemoteService(regiServiceClassName, "",
									delegateInterface, "workflow", loadServiceToNewMap, app);
							doRegisterListenerToZK(regiServiceClassName, delegateInterface, "workflow",null);
						}
						
					} catch (Exception e) {
						logger.log("make sure the customDelegate {} can instantiation",
								delegateClassName);
					}
				}
			}
		}
	}
	
	private void registerCustomListenerToOSGIContainer(CustomListeners customListeners, BundleContext bundleContext){
		if (customListeners != null) {
			List<CustomListener> listenerList = customListeners.getCustomListener();
			if (listenerList != null && !listenerList.isEmpty()) {
				String listenerClassName;
				String listenerInterface;
				for (CustomListener listener : listenerList) {
					// Unlike delegates, listeners get no default interface and are registered
					// remotely whether or not REST is enabled; no registry publication happens
					// here.
					listenerClassName = listener.getLstenerClass();
					listenerInterface = listener.getListenerInterface();
					//注册流程服务
					String regiServiceClassName = listenerClassName;
					try {
						// The same argument stripping as for delegates: text from the first "("
						// onward is dropped.
						int braceIndex = listenerClassName.indexOf("(");
						if (braceIndex != -1) {
							regiServiceClassName = listenerClassName.substring(0,
									braceIndex);
						}
						// Registration failures are caught and logged here, so one listener
						// never stops the others. The outer catch sees only earlier failures, such
						// as a null class name.
						try{
						YssServiceFactory.getInstance().registLocalService(
								listenerInterface, regiServiceClassName, "",
								"workflow", loadServiceToNewMap, this.getClass().getName());
					    YssServiceFactory.getInstance().registRemoteService(regiServiceClassName, "", listenerInterface,
										"workflow", loadServiceToNewMap, app);
						}catch(Exception e){
							logger.log("注册流程监听服务失败[" + regiServiceClassName + "]", e);
							
						}
					} catch (Exception e) {
						logger.log("make sure the customListener {} can instantiation",
								listenerClassName);
					}
				}
			}
		}
	}
	
	/**
	 * 服务实现publish到ZK
	 * @param listenerClassName 实现类
	 * @param listenerInterface 接口
	 * @param menuId 服务的menuId属性
	 * @param appName 节点名称
	 */
	private void doRegisterListenerToZK(String listenerClassName,String listenerInterface,
			String menuId,String appName){
		// Builds a remote ServiceMap for the class and interface and registers it with the
		// distributed registry. Nothing is registered when no application is found for appName.
		ServiceMap service = new ServiceMap();
		ClassesInfo classesInfo = new ClassesInfo();
		// The class id is the interface's simple name: "a.b.IFoo" gives "IFoo". A name without
		// dots gives the whole string, since lastIndexOf returns -1.
		classesInfo.setClassId(listenerInterface.substring(listenerInterface.lastIndexOf(".")+1));
		classesInfo.setClassName(listenerClassName);
		classesInfo.setInteface(listenerInterface);
		classesInfo.setMenuId(menuId);
		service.setInterfaceName(listenerInterface);
		service.setNewFlag(loadServiceToNewMap? 1:0);
		service.setLocation(ServiceLocation.REMOTE);
		// The configured RPC protocol name is upper-cased to match the Protocol enum constant; an
		// unknown name throws IllegalArgumentException.
		service.setProtocol(Protocol.valueOf(RpcConstants.RPC_CONFIG.getProtocol().toUpperCase()));
		service.setServiceInfo(classesInfo);
		Application application = findApplicaiton(appName);
		if(application != null){
			Registry registry = YssServiceFactory.getInstance()
					.getSingletonService(Registry.class);
			service.setApp(application);
			registry.register(service);
		}
	}
	
	/**
	 * 找到application
	 * @param appName
	 * @return
	 */
	private Application findApplicaiton(String appName){
		// With a name, returns the native application of the first wrapper that has that app code
		// and the same ip and port as the current node, or null. Without a name, returns this.app
		// only when its app code is non-empty.
		Application application = null;
		if(!StringUtil.IsNullOrEmpty(appName)){
			//通过init中的拓扑找到app信息
			Context appContext = AppContext.getInstance();
			List<IApplication> wrappers = appContext.getApps();
			Node node = AppContext.getInstance().getCurrentNode();
			for(IApplication appWapper:wrappers){
				// Requires the node's ip and port to be non-empty and equal to the wrapper's, so
				// apps with the same code on other nodes are ignored.
				if(appWapper.getAppCode().equals(appName) && appWapper instanceof ApplicationWrapper
						&& !StringUtil.IsNullOrEmpty(node.getIp()) 
						&& node.getIp().equals(appWapper.getIp()) 
						&&  !StringUtil.IsNullOrEmpty(node.getPort()) 
						&& node.getPort().equals(appWapper.getPort())){
					ApplicationWrapper applicationWrapper = (ApplicationWrapper)appWapper;
					application = applicationWrapper.getNativeApplication();
					break;
				}
			}
		}else{
			if(!StringUtil.IsNullOrEmpty(this.app.getAppCode())){
				application = this.app;
			}
		}
		
		return application;
	}
	
	/**
	 * 获取存储文件路径
	 * 
	 * @param SymbolicName
	 * @param qualifierVersion
	 * @return
	 */
	private File getStoredWorkflowConfigFilePath(String SymbolicName,
			String qualifierVersion) {
		// Creates the directory when it is missing, so the returned path exists as a side effect
		// even when only a delete is needed.
		File registerFileTempPath = new File(new File(System.getProperty("java.io.tmpdir"), SymbolicName), qualifierVersion);

		if (!registerFileTempPath.exists()) {
			registerFileTempPath.mkdirs();
		}

		return registerFileTempPath;
	}

	/**
	 * Refuses with an exception when any task of this bundle's system id is used by a process
	 * template; otherwise deletes all the bundle's system tasks. stop calls it first.
	 */
	protected void unRegisterAutoTask() throws Exception{
		String sysId = this.bundle.getSymbolicName().split(";")[0];

		ITaskItemService taskService = YssServiceFactory.getInstance().getSingletonService(ITaskItemService.class);
		if (taskService.checkPluginHasUsedTaskBySysId(sysId)){
			throw new Exception("该插件注册的自动化任务已有流程模板使用，无法卸载");
		}
		taskService.deleteSystemTaskBySysCode(sysId);

	}

	/**
	 * Delegates entirely to BundleUtil; any exception ends the start chain.
	 */
	protected void registerAutoMsgPushConfigs(BundleContext context) throws Exception {
		BundleUtil.registerAutoMsgPushConfigs(context);
	}

	/**
	 * Registers each task in task.xml as an OSGi task service and in the context, then makes sure
	 * an executor service exists locally and remotely. It then passes the whole task list from the
	 * file to the task item service.
	 */
	protected void registerTaskItem() {
		URL url = this.bundle.getEntry("META-INF/config/task/task.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log(e.getMessage(),e);
			}
			if (runtimeURL == null) {
				logger.log("未找到组件[" + bundle.getSymbolicName().split(";")[0]
						+ "]的任务执行项配置文件，停止发布任务 .");
			} else {
				try {
					TaskItems taskItems = new TaskItems();
					JAXBProcessor jaxbProcess = new JAXBProcessor();
					taskItems = (TaskItems) jaxbProcess.unMarshal(taskItems,
							runtimeURL);
					// 加载
					if (taskItems != null && taskItems.getTaskItems() != null) {

                        List<TaskItem> oldTaskList = new ArrayList<TaskItem>();
						// 找出组件标识
						String bundleCode = bundle.getSymbolicName().split(";")[0];
						// String.valueOf gives "null" when the Bundle-AppCode header is absent.
						String appCode = String.valueOf(this.bundle.getHeaders("Bundle-AppCode").get("Bundle-AppCode"));
						String appName = "";
						MonitorInfoBuilder builder = MonitorInfoBuilder.newInstance(MonitorType.TASK);
						for (TaskItem item : taskItems.getTaskItems()) {

							Map<String, String> statusMap = new HashMap<String, String>();

							try {
								String code = item.getCode();
								// For monitoring only, an item without a code is reported under
								// its task code.
								if(StringUtils.isNullOrEmpty(code)) {
									code = item.getTaskCode();
								}
								statusMap.put("code",code);
								statusMap.put("name", item.getName());
								statusMap.put("funCode", item.getFunCode());
								statusMap.put("impl", item.getClazz());
								statusMap.put("bundle",bundle.getSymbolicName());

								// 如果task对应的任务类不存在，则跳过不处理
								// 注册任务类
								String className = item.getClazz();
								Object clazzInsObj = this.getClass().getClassLoader().loadClass(className)
										.newInstance();
								Dictionary<String, String> dict = new Hashtable<String, String>();
								// App name precedence: the file-level app code, then the bundle's
								// app code header, then the bundle code. The last item processed
								// decides the appName used for the executor below.
								if(StringUtil.IsNullOrEmpty(taskItems.getAppCode())) {
									if(StringUtil.IsNullOrEmpty(appCode)) {
										item.setAppName(bundleCode);
										appName = bundleCode;
									} else {
										item.setAppName(appCode);
										appName = appCode;
									}
								} else {
									item.setAppName(taskItems.getAppCode());
									appName = taskItems.getAppCode();
								}

								// Item-level product dimension and product code inherit the
								// file-level values when empty.
								if(StringUtil.IsNullOrEmpty(item.getProductDimension())) {
									item.setProductDimension(taskItems.getProductDimension());
								}
								if(StringUtil.IsNullOrEmpty(item.getProductCode())) {
									item.setProductCode(taskItems.getProductCode());
								}
								item.setSysCode(bundleCode);
								// Items without a task code are plain I_Task services keyed
								// "<bundleCode>_<code>". Items with one are I_Auto_Task services
								// keyed "<bundleCode>_<taskCode>", e.g. "com.x.task_T01".
								if (StringUtil.IsNullOrEmpty(item.getTaskCode())){
									// 执行项唯一标识（OSGi_注册服务标识）作为唯一标识和bundle标识
									dict.put("MUTIPLE_SERVICE_MARK", bundleCode + "_" + item.getCode());
									YssContextFactory.getInstance().addTaskItem(bundleCode + "_" + item.getCode(), item);
									oldTaskList.add(item);
									bundle.getBundleContext().registerService(
											I_Task.class.getName(), clazzInsObj, dict);
								}else{
                                    dict.put("MUTIPLE_SERVICE_MARK", bundleCode + "_" + item.getTaskCode());
									YssContextFactory.getInstance().addTaskItem(bundleCode + "_" + item.getTaskCode(), item);
									//未启用自定义窗口时，注册下拉类自定义参数的动态数据实现类
									if ("0".equals(item.getCustomWindowFlag()) && item.getCustomParam() != null && !item.getCustomParam().isEmpty()) {
										for (CustomParam cInfo:item.getCustomParam()) {
											// With the custom window off ("0"), SelectBox and
											// ComBox parameters that name an implementation class
											// get that class registered as a dynamic data service.
											if (("SelectBox".equals(cInfo.getType()) || "ComBox".equals(cInfo.getType())) && !StringUtil.IsNullOrEmpty(cInfo.getImplClass())) {
												this.registerDynamicImplClass(cInfo.getImplClass(),item.getAppName());
											}
										}
									}
									bundle.getBundleContext().registerService(
											I_Auto_Task.class.getName(), clazzInsObj, dict);
								}

								builder.addNormalItem(className,"" ,"",statusMap);
							} catch (Exception ex) {
								statusMap.put("errorMsg", ExceptionUtils.getFullStackTrace(ex));
								builder.addErrorItem(item.getClazz(), ex,statusMap);
								logger.error(ex.getMessage(),ex);
							}
						}
						// One monitor record per file, carrying every item's normal or error
						// entry.
						builder.build();
						// The local executor service is registered only when no OSGi service for
						// its interface exists under the file-level app code, so several task
						// bundles do not register it twice.
						boolean hasOsigService = YssServiceFactory.getInstance().
								hasOsgiService("com.brabelor.fast.task.support.automatic.service.IAutomaticTaskExecuteService",taskItems.getAppCode());
						if (!hasOsigService) {
							YssServiceFactory.getInstance().registLocalService(
									"com.brabelor.fast.task.support.automatic.service.IAutomaticTaskExecuteService",
									"com.brabelor.fast.task.client.automatic.executor.AutomaticTaskExecuteService",
									appName, "TaskExecute", loadServiceToNewMap,"com.brabelor.fast.task.client.activator.TaskClientActivator");
						}
						// The remote executor is registered only when an application is found for
						// the file-level app code (or this.app when that code is empty).
						Application application = findApplicaiton(taskItems.getAppCode());
						if (application != null) {
							YssServiceFactory.getInstance().registRemoteService(
									"com.brabelor.fast.task.client.automatic.executor.AutomaticTaskExecuteService",
									appName, "com.brabelor.fast.task.support.automatic.service.IAutomaticTaskExecuteService",
									"TaskExecute", loadServiceToNewMap, application);
						}
						ITaskItemService taskItemService = YssServiceFactory.getInstance()
								.createService(ITaskItemService.class);
						taskItemService.initTaskConfig(taskItems.getTaskItems(), bundleCode);
					}
				} catch (Exception ex) {
					// A failure outside the per-item handling, such as a parse error or an
					// unavailable task service, gets its own monitor error item.
					MonitorInfoBuilder.newInstance(MonitorType.TASK)
					.addErrorItem(this.appCode+"加载任务执行项出错",ex);
					logger.log(this.appCode+"加载任务执行项出错:" + ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * 注册导入配置项
	 */
	protected void registerImportInfo() {
		// Registers keyword converters from import.xml. Plain keywords become IImpKeyWordConvert
		// services keyed by bundle and code. Keywords with a dependency code become
		// IImpKeyWordDepandConvert services keyed by code alone. One exception ends the remaining
		// keywords.
		URL url = this.bundle.getEntry("META-INF/config/import/import.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log(e.getMessage(),e);
			}
			if (runtimeURL != null) {
				try {
					ImportInfo importInfo = new ImportInfo();
					JAXBProcessor jaxbProcess = new JAXBProcessor();
					// 解析jaxb文件
					importInfo = (ImportInfo) jaxbProcess
							.unMarshal(importInfo, runtimeURL);

					// 加载
					if (importInfo != null && importInfo.getKeywords() != null
							&& importInfo.getKeywords().getKeywordList() != null) {
						// 找出组件标识
						String bundleCode = bundle.getSymbolicName().split(";")[0];
						for (KeyWord keyWordInfo : importInfo.getKeywords().getKeywordList()) {
							String code = keyWordInfo.getCode();
							// 注册关键字转换类
							String className = keyWordInfo.getImplClass().trim();
							Object clazzInsObj = this.getClass().getClassLoader().loadClass(className).newInstance();
							String depandCode = keyWordInfo.getDepandCode();
							if(StringUtil.IsNullOrEmpty(depandCode)){
								// A class that does not implement the expected interface is
								// instantiated but only logged, never registered.
								if (clazzInsObj instanceof IImpKeyWordConvert) {
									Dictionary<String, String> dict = new Hashtable<String, String>();
									// 执行项唯一标识（OSGi_注册服务标识）作为唯一标识和bundle标识
									dict.put("MUTIPLE_SERVICE_MARK", bundleCode + "_" + code);
									bundle.getBundleContext().registerService(IImpKeyWordConvert.class.getName(),
											clazzInsObj, dict);
									YssContextFactory.getInstance().getImpKeyWords().put(bundleCode + "_" + code, keyWordInfo);
								} else {
									logger.info("[{}]关键字{}的实现类{}不是IImpKeyWordConvert的一个实例",bundleCode,code,className);
								}
							} else {
								if (clazzInsObj instanceof IImpKeyWordDepandConvert) {
									Dictionary<String, String> dict = new Hashtable<String, String>();
									// 执行项唯一标识（OSGi_注册服务标识）
									dict.put("MUTIPLE_SERVICE_MARK", "IImpKeyWordDepandConvert_" + code);
									bundle.getBundleContext().registerService(IImpKeyWordDepandConvert.class.getName(),
											clazzInsObj, dict);
									YssContextFactory.getInstance().getImpDepandKeyWords().put(code, keyWordInfo);
								} else {
									logger.info("[{}]关键字{}的实现类{}不是IImpKeyWordDepandConvert的一个实例",bundleCode,code,className);
								}
							}
						}
					}

				} catch (Exception ex) {

					logger.log("加载导入扩展信息项出错:" + ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * 注册动态数据实现类
	 */
	private void registerDynamicImplClass (String impClass,String appName) {
		// Registers an IAutomaticTaskDynamicService instance locally and in the service maps, then
		// publishes it to the registry. A class that cannot be instantiated is logged and skipped.
		Object clazzInsObj = null;
		try {
			clazzInsObj = this.bundle.loadClass(impClass).newInstance();
		} catch (Exception e) {
			logger.error("实例化动态数据服务类失败【"+impClass+"】"+e.getMessage());
			return;
		}
		Dictionary<String, String> versionDic = new Hashtable<String, String>();
		versionDic.put("version", "1");
		versionDic.put("implClass", impClass);
		this.bundle.getBundleContext().registerService(IAutomaticTaskDynamicService.class.getName(), clazzInsObj, versionDic);
		//集群
		ServiceMap serviceMap = new ServiceMap();
		ClassesInfo detailInfo = new ClassesInfo();
		detailInfo.setClassId(IAutomaticTaskDynamicService.class.getSimpleName());
		detailInfo.setClassName(impClass);
		detailInfo.setInteface(IAutomaticTaskDynamicService.class.getName());
		detailInfo.setMenuId("automatic");
		detailInfo.setRemote("false");
		detailInfo.setVersion("1");
		serviceMap.setServiceInfo(detailInfo);
		serviceMap.setInterfaceName(detailInfo.getInteface());
		// The native application comes from this activator's own app context; the cast assumes the
		// local app info is an ApplicationWrapper.
		ApplicationWrapper aw = (ApplicationWrapper) YssContextFactory.getInstance().getAppContext(appCode).getLocalAppInfo();
		serviceMap.setApp(aw.getNativeApplication());
		serviceMap.setProtocol(Protocol.OSGI);
		serviceMap.setLocation(ServiceLocation.LOCAL);
		// Goes to the new or the old service map according to loadServiceToNewMap, and always to
		// the full map.
		if (this.loadServiceToNewMap) {
			YssContextFactory.getInstance().addNewServiceMap(serviceMap);
		} else {
			YssContextFactory.getInstance().addServiceMap(serviceMap);
		}
		YssContextFactory.getInstance().addFullServiceMap(serviceMap);
		//同步到zk
		doRegisterListenerToZK(impClass,IAutomaticTaskDynamicService.class.getName(),"automatic",appName);
	}

	/**
	 * Registers workspace task providers listed in workspaceTask.xml, reusing the data-right file
	 * format. Each class is marked "<bundleCode>_<class>" under GET_TASKINFO_SERVICE.
	 */
	protected void registerGetTaskInfo() {
		URL url = this.bundle
				.getEntry("META-INF/config/service/service/workspace/workspaceTask.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log(e.getMessage(),e);
			}
			if (runtimeURL == null) {
				logger.log("未找到组件[" + bundle.getSymbolicName().split(";")[0]
						+ "]的任务执行项配置文件，停止发布任务 .");
			} else {
				try {
					Datas datas = new Datas();
					JAXBProcessor jaxbProcess = new JAXBProcessor();
					datas = (Datas) jaxbProcess.unMarshal(datas, runtimeURL);
					if (datas != null && datas.getDataRightMetas() != null) {
						// 找出组件标识
						String bundleCode = bundle.getSymbolicName().split(";")[0];

						for (DataRightMeta data : datas.getDataRightMetas()) {
							// 注册任务类
							String className = data.getClazz();
							Object clazzInsObj = this.getClass().getClassLoader().loadClass(className)
									.newInstance();
							Dictionary<String, String> dict = new Hashtable<String, String>();
							// 组件标识与实现类作为服务标识
							dict.put("GET_TASKINFO_SERVICE", bundleCode + "_" + data.getClazz());
							bundle.getBundleContext().registerService(
									IWorkSpaceTaskProvider.class.getName(), clazzInsObj, dict);
						}

					}
				} catch (Exception ex) {
					logger.log("加载任务执行项出错:" + ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Loads expression functions from IKExpression.cfg.xml with this bundle's class loader so the
	 * function classes resolve; the result is reported under the EXPRESSION monitor type.
	 */
	protected void registerExpression() {
            URL url =bundle.getEntry("META-INF/config/expression/IKExpression.cfg.xml");
            if(url!=null){
            	URL runtimeURL = null;
                try {
                    runtimeURL = FileLocator.resolve(url);
                } catch (IOException e) {
                    logger.log("加载IKExpression.cfg.xml文件出错",e);
                }
            	if (runtimeURL == null) {
                    logger.log("未找到表达式配置文件");
    			}else{
    				try {
    					YssFunctionLoader.loadFunctions(this.getClass().getClassLoader(), runtimeURL.openStream());
    					MonitorInfoBuilder.newInstance(MonitorType.EXPRESSION)
    					.addNormalItem(this.appCode+"表达式");
					} catch (Exception ex) {
						MonitorInfoBuilder.newInstance(MonitorType.EXPRESSION)
						.addErrorItem(this.appCode+"表达式",ex);
						logger.log("加载表达式出错",ex);
					}
    			}
            }
     }
	
	/**
	 * Subclass hook, empty by default. It runs on the start thread before the wait for the upgrade
	 * flag.
	 */
	protected  void doDbUpgrade(BundleContext bundleContext) {
		
	}
	
	/**
	 * Mirror of registerExpression: reads the same file again to know which functions to remove.
	 */
	private void unRegisterExpression() {
        URL url =bundle.getEntry("META-INF/config/expression/IKExpression.cfg.xml");
        if(url!=null){
        	URL runtimeURL = null;
            try {
                runtimeURL = FileLocator.resolve(url);
            } catch (IOException e) {
               logger.log("移除表达式出错",e);
            }
        	if (runtimeURL != null) {
				try {
					YssFunctionLoader.removeExpression(this.getClass().getClassLoader(), runtimeURL.openStream());
				} catch (Exception ex) {
					logger.log("移除表达式出错",ex);
				}
			}
        }
    }

	/**
	 * Runs on its own thread. For each config element it registers the listener's local data,
	 * subscribes the listener and registers the service class as a ConfigCenterService. When
	 * this.app has a code, it also publishes that service to the distributed registry.
	 */
	protected void registerConfigCenter(BundleContext context) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName(app.getAppCode() + "-" + "remoteSvr" + "-StartThread");
				Bundle bundle = context.getBundle();
				URL url = bundle.getEntry("META-INF/config/config/config.xml");
				if (url != null) {
					URL runtimeURL = null;
					try {
						runtimeURL = FileLocator.resolve(url);
					} catch (IOException e) {
						logger.log("加载配置中心注册文件出错！", e);
					}
					if (runtimeURL == null) {
						logger.log("未找到配置中心注册文件");
					} else {
						SAXReader saxReader = new SAXReader();
						try {
							Document doc = saxReader.read(runtimeURL);
							Element root = doc.getRootElement();
							@SuppressWarnings("unchecked")
							List<Element> intElementList = root.elements("config");
							ConfigCenterRegistry registry = YssServiceFactory.getInstance()
									.getSingletonService(ConfigCenterRegistry.class);
							for (Element intElements : intElementList) {
								ConfigInfo ci = new ConfigInfo();
								ci.setFilePath(intElements.attributeValue("path"));
								ci.setFileDesc(intElements.attributeValue("desc"));
								ci.setImplClass(intElements.attributeValue("class"));
								ci.setServiceClass(intElements.attributeValue("serviceClass"));

								ConfigCenterListener svr = (ConfigCenterListener) BundleUtil
										.getBundleClassLoader(bundle).loadClass(ci.getImplClass()).newInstance();
								if (StringUtil.IsNullOrEmpty(ci.getFilePath())) {
									// Path build: empty path gives "global/<fileName>", otherwise
									// "<path>/<fileName>", then the app code is prefixed. App code
									// "ABC", path "db" and file name "x.properties" give
									// "ABC/db/x.properties".
									ci.setFilePath("global/" + svr.getFileName());
								} else {
									ci.setFilePath(ci.getFilePath() + "/" + svr.getFileName());
								}
								ci.setFilePath(appCode + "/" + ci.getFilePath());
								// Local data is registered under the path before the listener
								// subscribes to it.
								registry.regist(ci, svr.loadLocalData());
								registry.subscribe(ci.getFilePath(), svr);
								Object clazzInsObj = null;
								try {
									clazzInsObj = BundleUtil.getBundleClassLoader(bundle)
											.loadClass(ci.getServiceClass()).newInstance();
									Dictionary<String, String> versionDic = new Hashtable<String, String>();
									versionDic.put("version", "1");
									versionDic.put("implClass", ci.getServiceClass());
									context.registerService(ConfigCenterService.class.getName(), clazzInsObj,
											versionDic);
									// The reference is kept so stop can unget it; a failing
									// service class is logged without stopping registry
									// publication below.
									refServiceList.add(context.getServiceReference(ConfigCenterService.class.getName()));
								} catch (Exception ex) {
									logger.log("无法实例化服务[" + ci.getServiceClass() + "]", ex);
								}
								// 注册到registry
								ServiceMap service = new ServiceMap();
								ClassesInfo classesInfo = new ClassesInfo();
								classesInfo.setClassId(ConfigCenterService.class.getSimpleName());
								classesInfo.setClassName(ci.getServiceClass());
								classesInfo.setInteface(ConfigCenterService.class.getName());
								classesInfo.setMenuId("");
								service.setInterfaceName(ConfigCenterService.class.getName());
								service.setNewFlag(loadServiceToNewMap ? 1 : 0);
								service.setLocation(ServiceLocation.REMOTE);
								service.setProtocol(Protocol.valueOf(RpcConstants.RPC_CONFIG.getProtocol().toUpperCase()));
								service.setServiceInfo(classesInfo);
								if (!StringUtil.IsNullOrEmpty(app.getAppCode())) {
									Registry registryRemote = YssServiceFactory.getInstance()
											.getSingletonService(Registry.class);
									service.setApp(app);
									registryRemote.register(service);
								}
							}

						} catch (Exception e) {
							logger.log("注册配置中心出错", e);
						}
					}
				}
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	protected void registerServiceToRegistry(BundleContext context) throws Exception {
		Runnable runnable = new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Thread.currentThread().setName(app.getAppCode() + "-" + "remoteSvr" + "-StartThread");
				Bundle bundle = context.getBundle();
				URL url = bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");

				if (url != null) {
					URL runtimeURL = null;
					try {
						runtimeURL = FileLocator.resolve(url);
					} catch (IOException e) {
						logger.log("加载服务映射文件出错！", e);
					}
					MonitorInfoBuilder builder = MonitorInfoBuilder
							.newInstance(MonitorType.REMOTESERVICE);
					if (runtimeURL == null) {
						logger.log("未找到初始化ServiceMap文件");
					} else {
						SAXReader saxReader = new SAXReader();
						Document doc;
						try {
							doc = saxReader.read(runtimeURL);
							Element root = doc.getRootElement();
							List<Element> intElementList = root.elements("class");
							for (Element intElements : intElementList) {
								String className = intElements.attributeValue("class");
								Map<String,String> statusMap = new HashMap<String, String>();
								try {
									statusMap.put("id", intElements.attributeValue("id"));
									statusMap.put("menuId", intElements.attributeValue("menuId"));
									statusMap.put("impl", intElements.attributeValue("class"));
									statusMap.put("interface", intElements.attributeValue("interface"));
									statusMap.put("bundle",bundle.getSymbolicName());
									// The element's XML is escaped for XHTML before it is stored
									// as monitor detail.
									statusMap.put("config",freemarker.template.utility.StringUtil.XHTMLEnc(intElements.asXML()));
									boolean isRestfulEnable = true;
									String remote = intElements.attributeValue("remote");
									// A missing remote attribute means "true"; any value other
									// than "true" skips the entry silently.
									if (StringUtil.IsNullOrEmpty(remote)) {
										remote = "true";
									}
									if ("true".equals(remote)) {
										//如果restful实现不为空，且已经添加对应的restful支持，不加rpc的服务
										ServiceReferenceImpl osgiService = (ServiceReferenceImpl)context.getServiceReference(intElements.attributeValue("interface"));

										// No OSGi reference for the interface means
										// registerService did not register it, so there is nothing
										// to publish.
										if(osgiService == null){
											continue;
										}

										// 判断是否支持restful
										isRestfulEnable = new RestfulConfigServiceImpl().getConfig().isRestful();
										if (isRestfulEnable) {
										    //实现的接口带有@RestfulSupported标识时，不注册rpc远程服务
											Object serviceObj = context.getService(osgiService);
											Class<?>[] interfaces = serviceObj.getClass().getInterfaces();
											context.ungetService(osgiService);
											boolean isRestfulTemp = false;
											if (interfaces != null) {
												for (Class<?> interfaceTemp : interfaces) {
													if (interfaceTemp.isAnnotationPresent(RestfulSupported.class)) {
														isRestfulTemp = true;
														break;
													}
												}
											}

											if (isRestfulTemp) {
												logger.warn(serviceObj.getClass().getName() + "已经有对应的restful实现，不注册rpc的远程服务");
												continue;
											}

										}
										ServiceMap service = new ServiceMap();
										ClassesInfo classesInfo = new ClassesInfo();
										classesInfo.setClassId(intElements.attributeValue("id"));
										classesInfo.setClassName(intElements.attributeValue("class"));
										classesInfo.setInteface(intElements.attributeValue("interface"));
										classesInfo.setMenuId(intElements.attributeValue("menuId"));
										if(!StringUtil.IsNullOrEmpty(intElements.attributeValue("custom"))){
											classesInfo.setCustom(intElements.attributeValue("custom"));
										}

										String pluginDispatcherType = intElements.attributeValue("pluginDispatcherType");
										if(!StringUtil.IsNullOrEmpty(pluginDispatcherType)){
											classesInfo.setPluginDispatcherType(pluginDispatcherType.toString());
										}

										String bizCodeKey = intElements.attributeValue("bizCodeKey");
										if(!StringUtil.IsNullOrEmpty(bizCodeKey)){
											classesInfo.setBizCodeKey(bizCodeKey);
										}
										String join = intElements.attributeValue("join");
										if(!StringUtil.IsNullOrEmpty(join)){
										    classesInfo.setJoin(join);
                                        }
                                        String deployType = intElements.attributeValue("deployType");
                                        if(!StringUtil.IsNullOrEmpty(deployType)){
                                            classesInfo.setDeployType(deployType);
                                        }

                                        // 服务下面定义的方法信息
										List<Element> methods = intElements.elements("method");
										if (CollectionUtils.isNotEmpty(methods)) {
										    // 服务方法列表
                                            List<ClassesInfoMethod> methodList = new ArrayList<>();
                                            for (Element methodEle : methods) {
                                                ClassesInfoMethod methodTemp = new ClassesInfoMethod();
                                                methodTemp.setName(methodEle.attributeValue("name"));
                                                methodTemp.setBizCodeParamIndex(methodEle.attributeValue("bizCodeParamIndex"));
                                                methodTemp.setJoin(methodEle.attributeValue("join"));
                                                methodList.add(methodTemp);
                                            }

                                            classesInfo.setMethods(methodList);
                                        }

										String isNew = intElements.attributeValue("isNew");
										if(!StringUtils.isNullOrEmpty(isNew)){
											classesInfo.setIsNew(isNew);
										}

										service.setInterfaceName(intElements.attributeValue("interface"));
										service.setLocation(ServiceLocation.REMOTE);
										service.setProtocol(Protocol.valueOf(RpcConstants.RPC_CONFIG.getProtocol().toUpperCase()));
										service.setServiceInfo(classesInfo);
										// newFlag is 1 only when the new map is in use and the
										// element does not say isNew="false".
										if (loadServiceToNewMap && !("false".equals(service.getServiceInfo().getIsNew()))) {
											service.setNewFlag(1);
										} else {
											service.setNewFlag(0);
										}
										// Without an app code on this.app, the entry is built but
										// never registered.
										if (!StringUtil.IsNullOrEmpty(app.getAppCode())) {
											Registry registry = YssServiceFactory.getInstance()
													.getSingletonService(Registry.class);
											service.setApp(app);
											registry.register(service);
											// Monitor items, and the build below, happen only when
											// registration to the registry is enabled in the RPC
											// config.
											if(RpcConstants.RPC_CONFIG.isRegisterToZk()){
												builder.addNormalItem("","" ,"",statusMap);
											}
										}
									}
								} catch (Exception ex) {
									if(RpcConstants.RPC_CONFIG.isRegisterToZk()){
										statusMap.put("errorMsg", ExceptionUtils.getFullStackTrace(ex));
										builder.addErrorItem(className, ex,statusMap);
									}
									logger.error("注册远程服务失败！！！！！，服务[" + className + "]", ex);
								}

							}

							if(RpcConstants.RPC_CONFIG.isRegisterToZk()){
								builder.build();
							}
						} catch (DocumentException e) {
							logger.error("注册远程服务出错", e);
						}
					}

				}
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();

	}

	/**
	 * Instantiates and registers every class in ServiceMap.xml as an OSGi service with version,
	 * implClass and custom properties. A parse error propagates and ends the start chain;
	 * per-class errors are recorded and skipped.
	 */
	protected void registerService(BundleContext context) throws Exception {
		Bundle bundle = context.getBundle();
		URL url = bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");
		if (url != null) {
			MonitorInfoBuilder builder =MonitorInfoBuilder.newInstance(MonitorType.SERVICE);
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log("加载服务映射文件出错！", e);
			}
			if (runtimeURL != null) {
				SAXReader saxReader = new SAXReader();
				Document doc = saxReader.read(runtimeURL);
				Element root = doc.getRootElement();
				@SuppressWarnings("unchecked")
				List<Element> intElementList = root.elements("class");
				for (Element intElements : intElementList) {
					long beginTime = System.currentTimeMillis();
					String interfaceClassName = intElements.attributeValue("interface");
					String className = intElements.attributeValue("class");
					String  version = intElements.attributeValue("version");
					String  custom = intElements.attributeValue("custom");
					// Defaults: version "1" and custom "" when the attributes are absent, so the
					// properties dictionary never holds null.
					if (StringUtil.IsNullOrEmpty(version)) {
						version = "1";
					}
					if (StringUtil.IsNullOrEmpty(custom)) {
						custom = "";
					}
					Object clazzInsObj = null;
					Map<String,String> statusMap = new HashMap<String, String>();
					try {
						statusMap.put("id", intElements.attributeValue("id"));
						statusMap.put("menuId", intElements.attributeValue("menuId"));
						statusMap.put("impl", intElements.attributeValue("class"));
						statusMap.put("interface", intElements.attributeValue("interface"));
						statusMap.put("bundle",bundle.getSymbolicName());
						statusMap.put("config",freemarker.template.utility.StringUtil.XHTMLEnc(intElements.asXML()));
						// 实例化
						clazzInsObj = this.getClass().getClassLoader().loadClass(className)
								.newInstance();
						Dictionary<String, String> versionDic = new Hashtable<String, String>();
						versionDic.put("version", version);
						versionDic.put("implClass", className);
						versionDic.put("custom", custom);
						context.registerService(interfaceClassName, clazzInsObj, versionDic);
						// 将ServiceReference放入List管理，停止时释放
						refServiceList.add(context.getServiceReference(interfaceClassName));
						builder.addNormalItem(interfaceClassName, System.currentTimeMillis()-beginTime,appCode,bundle.getSymbolicName(),statusMap);
					} catch (Throwable ex) {
						// A class-version error in the activator named DoctorActivator is only
						// warned about and skipped, with no error item. Catching Throwable lets
						// linkage errors in one class leave the others unaffected.
						if (ex instanceof UnsupportedClassVersionError && this.getClass().getSimpleName().equals("DoctorActivator")) {
							//监控组件在非jdk1.8环境下注册流式分析服务会出现版本错误，此时仅记录警告
							logger.warn("注册本地服务失败！！！！！------->服务[" + className + "]"
									+ "-----监控组件注册流式分析服务失败，如果doctor.xml中的开关已经关闭，且运行jdk不为1.8版本，则可忽略该警告信息");
							continue;
						}
						statusMap.put("errorMsg", ExceptionUtils.getFullStackTrace(ex));
						builder.addErrorItem(interfaceClassName, System.currentTimeMillis()-beginTime,appCode,bundle.getSymbolicName(),"",ex,statusMap);
						logger.log("注册本地服务失败！！！！！------->服务[" + className + "]", ex);
					}
				}
				

			} else {
				logger.log("未找到初始化ServiceMap文件");
			}
			// Reached also when the file could not be resolved, giving a monitor record with no
			// items.
			builder.build();
		}
	}



	/**
	 * Registers the caches in ehcache.xml with this bundle's class loader; failures become CACHE
	 * monitor error items.
	 */
	protected void registerCache() {
		URL url = this.bundle.getEntry("META-INF/config/cache/ehcache.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log("加载缓存配置文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到缓存配置文件");
			} else {
				MonitorInfoBuilder builder = MonitorInfoBuilder
						.newInstance(MonitorType.CACHE);
				try {
					JAXBProcessor process = new JAXBProcessor();
					Ehcache ehcache = (Ehcache) process.unMarshal(new Ehcache(), runtimeURL);
					CacheManager.getInstance().registerCache(ehcache, this.getClass().getClassLoader());
				} catch (Exception ex) {
					builder.addErrorItem("缓存配置文件",ex);
                    logger.log("加载缓存配置文件出错！", ex);
				}
			}
		}
	}

	/**
	 * Parses the same ehcache.xml again to know which caches to remove; failures are only logged.
	 */
	private void unRegisterCache() {
		URL url = this.bundle.getEntry("META-INF/config/cache/ehcache.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log("卸载缓存配置文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到缓存配置文件");
			} else {
				try {
					JAXBProcessor process = new JAXBProcessor();
					Ehcache ehcache = (Ehcache) process.unMarshal(new Ehcache(), runtimeURL);
					CacheManager.getInstance().removeCache(ehcache);
				} catch (Exception ex) {
                    logger.log("缓存加载出错", ex);
				}
			}
		}
	}

	/**
	 * Loads the service definitions with this bundle's class loader into the new or old map by
	 * loadServiceToNewMap. start runs it before the background registration.
	 */
	private void initServiceMap(BundleContext bundleContext) {
		URL url = this.bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");

		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log("初始化服务配置出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化ServiceMap文件");
			} else {
				ServiceFileInit serviceFileInit = new ServiceFileInit();
				if (loadServiceToNewMap) {
					serviceFileInit.loadToNewMap(this.getClass().getClassLoader(), this.appCode, runtimeURL);
				} else {
					serviceFileInit.load(this.getClass().getClassLoader(), this.appCode, runtimeURL);
				}
			}
		}
	}

	/**
	 * Loads PojoMap.xml into the app context for this app code; it needs appCode to be set
	 * already.
	 */
	private void initPojoMap() {
		URL url = this.bundle.getEntry("META-INF/config/service/pojo/PojoMap.xml");

		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log("加载pojoMap文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化PojoMap文件");
			} else {
				Context context = YssContextFactory.getInstance().getAppContext(appCode);
				PojoFileInit pojoFileInit = new PojoFileInit();
				pojoFileInit.load(this, context, runtimeURL);
			}
		}
	}

	/**
	 * Loads DataRight.xml for the given app code through DataRightInit; a resolve failure is
	 * logged at debug level only.
	 */
	protected void registerDataRights(BundleContext bundleContext, String appCode) {
		URL url = this.bundle.getEntry("META-INF/config/service/right/DataRight.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.debug(e.getMessage(),e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化DataRight文件");
			} else {
				DataRightInit dataRightS = new DataRightInit();
				dataRightS.load(runtimeURL, bundleContext, appCode);
			}
		}

	}
	
	/**
	 * Same pattern as registerDataRights, for FunRight.xml through FunRightInit.
	 */
	protected void registerFunRights(BundleContext bundleContext, String appCode) {
		URL url = this.bundle.getEntry("META-INF/config/service/right/FunRight.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.debug(e.getMessage(),e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化FunRight文件");
			} else {
				FunRightInit funRightInit = new FunRightInit();
				funRightInit.load(runtimeURL, bundleContext, appCode);
			}
		}
	}
	
	/**
	 * Loads list_head.xml into the app context for this app code.
	 */
	private void initListHeadMap() {
		URL url = this.bundle.getEntry("META-INF/config/listhead/list_head.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
                logger.log("加载list_head文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化list_head.xml文件");
			} else {
				Context context = YssContextFactory.getInstance().getAppContext(appCode);
				ListHeadFileInit listHeadFileInit = new ListHeadFileInit();
				listHeadFileInit.load(context, runtimeURL);
			}
		}
	}
	
	/**
	 * Stores each client parameter detail by its client code; a later detail with the same code
	 * replaces an earlier one if the factory stores them in a map. Any failure, including a parse
	 * error, is logged and start goes on.
	 */
	private void loadBaseParameter(BundleContext context, String appCode) {
		try {
			JAXBProcessor jProc = new JAXBProcessor();
			Bundle bundle = context.getBundle();
			URL url = bundle.getEntry("META-INF/config/service/parameter/ParameterTypeMap.xml");
			if (url != null) {
				URL runtimeURL = FileLocator.resolve(url);
				YssContextFactory factory = YssContextFactory.getInstance();
				ClientParaMap paraTypeMap = new ClientParaMap();
				paraTypeMap = (ClientParaMap)jProc.unMarshal(paraTypeMap, runtimeURL);
				List<ClientParaMapDtl> paraTypeMapList = paraTypeMap.getDetailList();
				if (paraTypeMapList.size() > 0) {
					for (ClientParaMapDtl detailInfo : paraTypeMapList) {
						factory.setClientParamMapDtl(detailInfo.getClientCode(), detailInfo);
					}
				}
			}
		} catch (Exception e) {
			logger.log("[" + appCode + "]" + " 加载ParameterTypeMap文件出错", e);
		}
	}
	
	/**
	 * Registers a class service and its owning bundle's name and state, and records the name for
	 * removal in stop. It reads the wrapper stored by start for this class, so it must be called
	 * after start.
	 */
	protected void addClassService(String className, Class<?> clazz) {
		ClassServiceHandler.addClassServiceMap(className, clazz);
		BundleContextWrapper bundleContextWrapper = YssContextFactory.getInstance()
				.getBundleContext(this.getClass());
		Bundle bundle = bundleContextWrapper.getBundle();
		BundleInfo bundleInfo = new BundleInfo();
		bundleInfo.setName(bundle.getSymbolicName());
		bundleInfo.setState(bundle.getState());
		ClassServiceHandler.addClassBundleMap(className, bundleInfo);
		classList.add(className);
	}


	/**
	 * Publishes each entry of webservice.xml through CXF under this app code. With RPC on, it also
	 * builds a SOAP proxy rule for each entry and registers all rules once. Any exception that
	 * escapes the inner handlers is logged here.
	 */
	protected void publishWebService() throws Exception {
		try {
			URL url = this.bundle.getEntry("META-INF/config/webservice/webservice.xml");
			if (url != null) {
				OWServiceFileLoader loader = new OWServiceFileLoader();
				List<OWService> list = loader.load(appCode, url);
				if (list != null && list.size() > 0) {
					ClassLoader classLoader = this.getClass().getClassLoader();
					ProxyInfo info = new ProxyInfo();
					info.setBundleName(bundle.getSymbolicName());
					List<ProxyRule> rules = new ArrayList<ProxyRule>();
					MonitorInfoBuilder builder = MonitorInfoBuilder
							.newInstance(MonitorType.WEBSERVICE);
					for (OWService wservice : list) {
						Map<String,String> statusMap = new HashMap<String, String>();
						try {
							statusMap.put("interface", wservice.getInterfaceClass());
							statusMap.put("impl", wservice.getServiceClass());
							// For interface "com.x.IFoo" the monitor URL is
							// "<mark>/ws/com/x/IFoo?wsdl", the dots becoming path separators.
							statusMap.put("url", YssConstant.YSSUCOBRIDGE_MARK + "/ws" + "/" + wservice.getInterfaceClass().replaceAll("\\.", "/") + "?wsdl");
							statusMap.put("bundle",bundle.getSymbolicName());
							Class<?> interfaceClass = classLoader.loadClass(wservice.getInterfaceClass());
							Class<?> serviceClass = classLoader.loadClass(wservice.getServiceClass());
							// 发布 webservice服务
							CXFWebserviceFactory.getInstance().publishService(appCode,
									interfaceClass, serviceClass.newInstance());
							if (RpcConstants.RPC_CONFIG.isStartRpc()) {
								ProxyRule rule = new ProxyRule();
								rule.setType(String.valueOf(ProxyType.SOAP));
								// When the old webapp name property is set, the public proxy path
								// uses it instead of the bridge mark; the target always uses the
								// mark.
								String webappOld = new PropertiesUtil().getRuntimeProperties().getProperty("com.brabelor.fast.proxy.oldWebappName");
								String proxyUrl = org.apache.commons.lang.StringUtils.isEmpty(webappOld) ?
										YssConstant.YSSUCOBRIDGE_MARK + "/ws" + "/" + interfaceClass.getName().replaceAll("\\.", "/") + "?wsdl" :
										webappOld + "/ws" + "/" + interfaceClass.getName().replaceAll("\\.", "/") + "?wsdl";
								rule.setProxyUrl("/" +proxyUrl);
								String targetUrl = YssConstant.YSSUCOBRIDGE_MARK + "/ws" + "/" + interfaceClass.getName().replaceAll("\\.", "/") + "?wsdl";
								rule.setTargetUrl(targetUrl);
								rules.add(rule);
							}
							builder.addNormalItem(wservice.getInterfaceClass(),"","",statusMap);
						} catch (Exception e) {
							statusMap.put("errorMsg", ExceptionUtils.getFullStackTrace(e));
							builder.addErrorItem(wservice.getInterfaceClass(),e,statusMap);
							logger.error("发布webservice失败："
									+ wservice.getInterfaceClass() + ":"
									+ e.getMessage(), e);
						}

					}
					builder.build();
					if (RpcConstants.RPC_CONFIG.isStartRpc() && CollectionUtils.isNotEmpty(rules)) {
						info.setRules(rules);
						// The proxy registration service may not be published yet, so a failure is
						// retried once after one second. A second failure goes to the outer
						// handler.
						try {
							IProxyRegist proxyRegist = YssServiceFactory.getInstance().getSingletonService(IProxyRegist.class);
							proxyRegist.registProxy(info);
						} catch (Exception e) {
							//IProxyRegist服务可能尚未发布，等待后再次尝试注册
							Thread.sleep(1000);
							IProxyRegist proxyRegist = YssServiceFactory.getInstance().getSingletonService(IProxyRegist.class);
							proxyRegist.registProxy(info);
						}

					}
				}
			}
		} catch (Exception e) {
			logger.log("发布weiservices失败", e);
		}
	}


	/**
	 * REST counterpart of publishWebService. Rules are HTTP type, and both proxy and target paths
	 * get a leading "/" and a trailing ".*", e.g. "/<mark>/ws/com/x/IFoo.*".
	 */
	private void publishRestfulService() throws Exception {
		try {
			URL url = this.bundle.getEntry("META-INF/config/restservice/restservice.xml");
			if (url != null) {
				MonitorInfoBuilder builder = MonitorInfoBuilder
						.newInstance(MonitorType.RESTFUL);
				OWServiceFileLoader loader = new OWServiceFileLoader();
				List<OWService> list = loader.load(appCode, url);
				if (list != null && list.size() > 0) {
					ProxyInfo info = new ProxyInfo();
					info.setBundleName(bundle.getSymbolicName());
					List<ProxyRule> rules = new ArrayList<ProxyRule>();
					ClassLoader classLoader = this.getClass().getClassLoader();
					for (OWService wservice : list) {
						Map<String,String> statusMap = new HashMap<String, String>();
						try {
							statusMap.put("interface", wservice.getInterfaceClass());
							statusMap.put("impl", wservice.getServiceClass());
							statusMap.put("bundle",bundle.getSymbolicName());
							Class<?> interfaceClass = classLoader.loadClass(wservice.getInterfaceClass());
							Class<?> serviceClass = classLoader.loadClass(wservice.getServiceClass());
							//发布 ResServer服务
							CXFRestfulServiceFactory.getInstance().publishRestfulService(appCode,
									interfaceClass, serviceClass.newInstance(),wservice);
							if (RpcConstants.RPC_CONFIG.isStartRpc()) {
								ProxyRule rule = new ProxyRule();
								rule.setType(String.valueOf(ProxyType.HTTP));
								String webappOld = new PropertiesUtil().getRuntimeProperties().getProperty("com.brabelor.fast.proxy.oldWebappName");
								String proxyUrl = org.apache.commons.lang.StringUtils.isEmpty(webappOld) ?
										YssConstant.YSSUCOBRIDGE_MARK + "/ws" + "/" + interfaceClass.getName().replaceAll("\\.", "/"):
										webappOld + "/ws" + "/" + interfaceClass.getName().replaceAll("\\.", "/");
								String targetUrl = YssConstant.YSSUCOBRIDGE_MARK + "/ws" + "/" + interfaceClass.getName().replaceAll("\\.", "/");
								rule.setProxyUrl("/" + proxyUrl+".*");
								rule.setTargetUrl("/" +targetUrl +".*");
								rules.add(rule);
							}
							builder.addNormalItem(wservice.getInterfaceClass(),"","",statusMap);
						} catch (Exception e) {
							statusMap.put("errorMsg", ExceptionUtils.getFullStackTrace(e));
							builder.addErrorItem(wservice.getInterfaceClass(),e,statusMap);
							logger.error(wservice.getInterfaceClass() + "发布restful失败:"
									+ e.getMessage(), e);
						}

					}
					builder.build();
					if (RpcConstants.RPC_CONFIG.isStartRpc() && CollectionUtils.isNotEmpty(rules)) {
						info.setRules(rules);
						try {
							IProxyRegist proxyRegist = YssServiceFactory.getInstance().getSingletonService(IProxyRegist.class);
							proxyRegist.registProxy(info);
						} catch (Exception e) {
							//IProxyRegist服务可能尚未发布，等待后再次尝试注册
							Thread.sleep(1000);
							IProxyRegist proxyRegist = YssServiceFactory.getInstance().getSingletonService(IProxyRegist.class);
							proxyRegist.registProxy(info);
						}

					}

				}
			}
		} catch (Exception e) {
			logger.log("发布publishRestfulService失败", e);
		}
	}

	/**
	 * Marks the context as OSGi and, only when no server name is stored yet, reads serverName from
	 * config/server/info.properties. A missing file throws out of start. A missing key is stored
	 * as the text "null".
	 */
	public void setServerName()throws IOException{
		YssContextFactory.getInstance().setOSGI(true);
		String serverInfo=YssContextFactory.getInstance().getServerInfo();
		if("".equals(serverInfo)|| serverInfo ==null){
			FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("config/server/info.properties");
			String infoFilePath=fileStorePathUtil.getOSGIContrainerFilePath();
			Properties pro=new Properties();
			// The path goes through the injection guard before it is opened.
			infoFilePath = PreventInjectionUtility.pathManipulation(infoFilePath);
			java.io.InputStream is =new FileInputStream(new File(infoFilePath));
			try {
				pro.load(is);
				YssContextFactory.getInstance().setServerInfo(String.valueOf(pro.get("serverName")));
			} finally {
				is.close();
			}
		}
	}
	
	/**
	 * Registers the resource bundle for the default locale under the bundle code, read from
	 * META-INF/config/i18n.
	 */
	private void registerI18N() {
		URL url = bundle.getEntry("META-INF/config/i18n");

		ResourceBundle rb =null;
		
		Locale locale = Locale.getDefault();
		
		if (url != null) {
			rb = getResourceBundle(url, locale);
		}
		
		if (rb != null) {
			I18nFactory i18nFactory = YssServiceFactory.getInstance().getSingletonService(I18nFactory.class);
			i18nFactory.registI18nResource(bundle.getSymbolicName().split(";")[0], rb);
		}
	}
	
	/**
	 * A class loader rooted at the i18n directory lets ResourceBundle find files such as
	 * i18n_zh_CN.properties, falling back to i18n.properties. getBundle throws
	 * MissingResourceException when no candidate exists.
	 */
	private ResourceBundle getResourceBundle(URL url, Locale locale) {
		String baseName = "i18n";
		ClassLoader loader = new URLClassLoader(new URL[] { url });
		return ResourceBundle.getBundle(baseName, locale, loader);
	}
	
	/**
	 * For each resolved fragment, reads the encrypted ClassExtMap.xml and stores
	 * class-to-extension mappings with their date range for this app code. Entries missing either
	 * name are logged and skipped.
	 */
	private void initClassExtMap() {
		BundleFragment[] fragments = ((BundleHost) bundle).getFragments();
		if (fragments != null) {
			for (BundleFragment bundleFragment : fragments) {
				if (bundleFragment.getState() == Bundle.RESOLVED) {
					URL url = bundleFragment.getEntry("META-INF/config/service/service/ClassExtMap.xml");
					if (url != null) {
						URL runtimeURL = null;
						try {
							runtimeURL = FileLocator.resolve(url);
						} catch (IOException e) {
                            logger.log("加载ClassExtMap配置文件出错！", e);
                        }
						if (runtimeURL != null) {
							InputStream is = null;
							try {
								SAXReader saxReader = new SAXReader();
								runtimeURL.openConnection();
								is = runtimeURL.openStream();
								// The file is decrypted through the AES cipher stream before
								// parsing, so a plain-text file does not parse.
								Document doc = saxReader.read(YssAESCipher
										.getCipherInputStream(is));
								Element root = doc.getRootElement();
								@SuppressWarnings("unchecked")
								List<Element> elementList = root
										.elements("class");
								for (Element classElement : elementList) {
									String className = classElement
											.attributeValue("class");
									String exClassName = classElement
											.attributeValue("extClass");
									if (StringUtil.IsNullOrEmpty(className)
											|| StringUtil
													.IsNullOrEmpty(exClassName)) {
										logger.log("class或者classExt为空！class="
												+ className
												+ ",classEx"
												+ exClassName);
										continue;
									}
									Date dateBegin = YssFun.parseDate(
											classElement
													.attributeValue("dateBegin"));
									Date dateEnd = YssFun
											.parseDate(classElement
													.attributeValue("dateEnd"));
									ClassExtMap classExtMap = new ClassExtMap();
									classExtMap.setAppCode(this.appCode);
									classExtMap.setClassName(className);
									classExtMap.setClassExtName(exClassName);
									classExtMap.setDateBegin(dateBegin);
									classExtMap.setDateEnd(dateEnd);
									YssContextFactory.getInstance()
											.addExtendClass(appCode, className,
													classExtMap);
								}
							} catch (Exception e) {
								logger.log(
										"加载"
												+ bundleFragment
														.getSymbolicName()
												+ "的类扩展信息出错",
										e);
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										logger.log(e.getMessage(),e);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the same encrypted ClassExtMap.xml as initClassExtMap but takes id, interface and
	 * class to build service extensions. Entries missing any of the three are skipped without a
	 * log.
	 */
	private void initServiceExtMap(Bundle bundle) {
		BundleFragment[] fragments = ((BundleHost) bundle).getFragments();
		if (fragments != null) {
			for (BundleFragment bundleFragment : fragments) {
				if (bundleFragment.getState() == Bundle.RESOLVED) {
					URL url = bundleFragment
							.getEntry("META-INF/config/service/service/ClassExtMap.xml");
					if (url != null) {
						URL runtimeURL = null;
						try {
							runtimeURL = FileLocator.resolve(url);
						} catch (IOException e) {
                            logger.log(e.getMessage(),e);
                        }
						if (runtimeURL != null) {
							InputStream is = null;
							try {
								runtimeURL.openConnection();
								is = runtimeURL.openStream();
								SAXReader saxReader = new SAXReader();
								Document doc = saxReader.read(YssAESCipher
										.getCipherInputStream(is));
								Element root = doc.getRootElement();
								@SuppressWarnings("unchecked")
								List<Element> elementList = root
										.elements("class");
								for (Element element : elementList) {
									String id = element.attributeValue("id");
									String interfaceName = element
											.attributeValue("interface");
									String className = element
											.attributeValue("class");
									if (StringUtil.IsNullOrEmpty(id)
											|| StringUtil
													.IsNullOrEmpty(interfaceName)
											|| StringUtil
													.IsNullOrEmpty(className)) {
										continue;
									}
									ServiceExtMap serviceExtMap = new ServiceExtMap();
									serviceExtMap.setAppCode(this.appCode);
									serviceExtMap.setId(id);
									serviceExtMap
											.setInterfaceName(interfaceName);
									serviceExtMap.setClassName(className);
									YssContextFactory.getInstance()
											.addServiceExtMap(appCode,
													serviceExtMap);
								}
							} catch (Exception e) {
								logger.log(
										"加载"
												+ bundleFragment
														.getSymbolicName()
												+ "的服务扩展信息出错",
										e);
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
                                        logger.log(e.getMessage(),e);
                                    }
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 加载license
	 */
	private synchronized void loadLicense() throws Exception{
		// Locks the class as well as the instance, so activators of different bundles do not load
		// the license at the same time.
		synchronized(BaseActivator.class){
			try {
				if (YssContextFactory.getInstance().getLicense() == null
						&& YssContextFactory.getInstance().getLicense() == null) {
					YssContextFactory.getInstance().setLicense(LicenseOperUtil.getLicenseBaseInfo());
				}
			} catch(Exception ex){
				Exception unReflectException = YssException.getUnReflectException(ex);
				// An error whose message starts with {"code":"016" is only logged; any other
				// failure is rethrown and ends start.
				if(unReflectException.getMessage().startsWith("{\"code\":\"016\""))
				{
					logger.log("License即将到期");
				}else{
					throw new Exception("检测license出错",unReflectException);
				}
			}
		}
		
	}

	/**
	 * Uninstalls each attached fragment whose licenseIDs header does not contain the loaded
	 * license's id. Fragments without the header are uninstalled too. The framework bundle and
	 * bundles ending in ".support" are exempt.
	 */
	protected void checkLicense() throws Exception{
		String bundleName = (String) bundle.getHeaders().get("Bundle-SymbolicName");
		bundleName = bundle.getSymbolicName().split(";")[0];
		if (bundleName.equals("com.brabelor.framework") || bundleName.endsWith(".support")) {
			return;
		}
		 
		if (bundle instanceof BundleHost) {
			BundleFragment[] fragments = ((BundleHost) bundle).getFragments();
			// The license is loaded only when there are fragments to check.
			if (fragments != null && fragments.length > 0) {
				this.loadLicense();
				
				for (BundleFragment bundleFragment : fragments) {
					String licenseIDinBundles = (String) bundleFragment
							.getHeaders().get("licenseIDs");
					boolean needUninstall = true;
					if (licenseIDinBundles != null) {
						// The header holds ids separated by "|": "A|B|C" keeps the fragment when
						// the license id is A, B or C.
						for (String licenseID : licenseIDinBundles.split("\\|")) {
							if (licenseID.equals(YssContextFactory
									.getInstance().getLicense().getId())) {
								needUninstall = false;// license中有这个功能块。不需要卸载
								break;
							}
						}
					}
					if (needUninstall) {
						// 卸载未授权的Fragment
						bundleFragment.uninstall();
					}
				}
			}
		}
	}
	
	/**
	 * Subclass hook, empty by default. It runs at the end of the start chain, only when every
	 * earlier step succeeded.
	 */
	protected void afterStart(BundleContext bundleContext) {
	}

	private void storeWaitingBundle(BundleContext bundleContextfinal) {
	}

	private void cleanWaitingBundle(BundleContext bundleContext) {
	}

	/**
	 * 检查所有bundle是否启动。
	 * 
	 * @return
	 */
	public static boolean allBundleStarted() {
		// Reports the start-up collector's view of whether all bundles have started.
		return StartInfoCollectUtil.getInstacne().isAllStated();
	}

	/**
	 * Sorts the service maps by "ip:port-location" so entries for the same endpoint sit next to
	 * each other, then drops an entry when the entry just before it has the same ip and port and
	 * is LOCAL.
	 */
	private List<ServiceMap> filterServiceMap(Set<ServiceMap> set) {
		//如果在本地能够找到对应的服务，那么使用本地服务调用（本地服务和远程同一服务，仅选取本地的进行处理）
		List<ServiceMap> serviceMaps2sort = new ArrayList<ServiceMap>(set);
		List<ServiceMap> serviceMaps_filter = new ArrayList<ServiceMap>();
		//1. 按照ip：port + local排序
		Collections.sort(serviceMaps2sort, new Comparator<ServiceMap>() {
			public int compare(ServiceMap o1, ServiceMap o2) {
				// Building the key needs each map's app, ip, port and location to be non-null.
				String sortKey_o1 = new StringBuilder().append(o1.getApp().getIp()).append(":").append(o1.getApp().getPort()).append("-").append(o1.getLocation().toString()).toString();
				String sortKey_o2 = new StringBuilder().append(o2.getApp().getIp()).append(":").append(o2.getApp().getPort()).append("-").append(o2.getLocation().toString()).toString();
				return sortKey_o1.compareTo(sortKey_o2);
			}
			});
		//2. 过滤掉同ip： port 中的 remote
		for (int i = 0; i < serviceMaps2sort.size(); i ++) {
			ServiceMap smi = serviceMaps2sort.get(i);
			if (i-1>=0) {
				ServiceMap smi_1 = serviceMaps2sort.get(i-1);
				if (smi.getApp().getIp().equals(smi_1.getApp().getIp()) && smi.getApp().getPort().equals(smi_1.getApp().getPort()) && smi_1.getLocation() == ServiceLocation.LOCAL) {
					continue;
				}
			}
			serviceMaps_filter.add(smi);
		}
		return serviceMaps_filter;
	}
	
	/**
	 * With RPC on, reads proxy.xml, prefixes each rule's proxy path with the webapp name,
	 * normalises its target and default network, and registers the rules. Registration is retried
	 * once after one second; a second failure is logged.
	 */
	protected void registProxy(){
		//未启用rpc时不注册代理
		if (!RpcConstants.RPC_CONFIG.isStartRpc()) {
			return;
		}
		URL url = this.bundle.getEntry("META-INF/config/proxy/proxy.xml");
		if (url != null) {
			//加载路径文件
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.error("加载proxy.xml文件出错！",e);
			}
			if(runtimeURL == null){
				logger.info("未找到初始化proxy.xml文件");
				return;
			}
			try {
				JAXBProcessor jProc = new JAXBProcessor();
				ProxyInfo proxyInfo = new ProxyInfo();
				proxyInfo.setBundleName(bundle.getSymbolicName());
				proxyInfo = (ProxyInfo) jProc.unMarshal(proxyInfo, runtimeURL);
				//注册代理到对应的bridgeWeb容器

				try {
					if(CollectionUtils.isNotEmpty(proxyInfo.getRules())) {
						// The webapp name is the old-name property when set, otherwise the bridge
						// mark; proxy path "/api" becomes "/<mark>/api".
						String webappOld = new PropertiesUtil().getRuntimeProperties().getProperty("com.brabelor.fast.proxy.oldWebappName");
						String webappName = org.apache.commons.lang.StringUtils.isEmpty(webappOld) ?
								YssConstant.YSSUCOBRIDGE_MARK : webappOld;
						for(ProxyRule rule : proxyInfo.getRules()) {
							Map<String,String> statusMap = new HashMap<String, String>();
							statusMap.put("bundle",bundle.getSymbolicName());
							rule.setProxyUrl("/" + webappName + rule.getProxyUrl());
							if (org.apache.commons.lang.StringUtils.isEmpty(rule.getTargetUrl())
									|| org.apache.commons.lang.StringUtils.isEmpty(rule.getProxyUrl())) {
								logger.warn("代理规则不合法，proxyUrl和targetUrl都不能为空，代理规则为："
										+ rule + ",appCode为：" + this.appCode + "，该规则将无法生效");
							} else {
								// Targets not starting with "http" (any case) are made local:
								// "/svc/x" becomes "/<mark>/svc/x". Absolute URLs are kept.
								if(!rule.getTargetUrl().toLowerCase().startsWith("http")) {
									rule.setTargetUrl("/" + YssConstant.YSSUCOBRIDGE_MARK + rule.getTargetUrl());
								}

								// Rules without a network type get LANG.
								if(StringUtils.isNullOrEmpty(rule.getNetWork())) {
									rule.setNetWork(ProxyNetWorkType.LANG.toString());
								}
							}
						}
					}
					IProxyRegist proxyRegist = YssServiceFactory.getInstance().getSingletonService(IProxyRegist.class);
					proxyRegist.registProxy(proxyInfo);
				} catch (Exception e) {
					//IProxyRegist服务可能尚未发布，等待后再次尝试注册
					Thread.sleep(1000);
					IProxyRegist proxyRegist = YssServiceFactory.getInstance().getSingletonService(IProxyRegist.class);
					proxyRegist.registProxy(proxyInfo);

				}
			} catch (Exception e) {
				logger.error("["+this.appCode+"] 注册proxy失败：" + e.getMessage(), e);
			}
		}
	}

	/**
	 * 注册CP扩展策略
	 *
	 */
	protected void registCPExtendPojo(){
		// Registers mail-policy pojos from cp.xml with every IMailPolicyRegister service found.
		// Without such a service, nothing is registered and an error is logged.
		URL url = this.bundle.getEntry("META-INF/config/CP/cp.xml");
		if (url != null) {
			URL runtimeURL = null;
			try {
				runtimeURL = FileLocator.resolve(url);
			} catch (IOException e) {
				logger.log("加载cp.xml文件出错！", e);
			}
			if (runtimeURL == null) {
				logger.log("未找到初始化cp.xml文件");
			} else {
				InputStream is = null;
				try {
					runtimeURL.openConnection();
					is = runtimeURL.openStream();
					SAXReader saxReader = new SAXReader();
					Document doc = saxReader.read(is);
					Element root = doc.getRootElement();
					// The set can hold both local and remote entries for one endpoint;
					// filterServiceMap keeps the local one.
					Set<ServiceMap> set = ServiceMapUtil
							.getServiceMaps(IMailPolicyRegister.class);
					if (set == null || set.isEmpty()) {
						logger.error("未找到服务IMailPolicyRegister");
						return ;
					}
					//过滤可能存在的重复服务
					List<ServiceMap> serviceMaps_filter = filterServiceMap(set);
					@SuppressWarnings("unchecked")
					List<Element> pojoElements = root
							.elements("pojo");
					// Any failure in one pojo, such as a class that cannot be loaded, ends the
					// loop for the rest and is logged once.
					for (Element element : pojoElements) {
						PojoInfo info = new PojoInfo();
						info.setClassId(element.attributeValue("id"));
						info.setClassName(element.attributeValue("class"));
						Class<?> clazz = this.getClass().getClassLoader().loadClass(info.getClassName());
						boolean isMailPolicy = false;
						Class<?> superClazz = clazz.getSuperclass();
						// Walks the superclass chain by name, so only classes that inherit
						// BaseMailPolicy are accepted, not the class itself.
						while (superClazz != null) {
							if (superClazz.getName().equals("com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy")) {
								isMailPolicy = true;
								break;
							}
							superClazz = superClazz.getSuperclass();
						}
						if (!isMailPolicy) {
							logger.log("类：" + info.getClassName()
									+ "非继承BaseMailPolicy");
							continue;
						}
						Object clazzObject = clazz.newInstance();
						for (ServiceMap serviceMap : serviceMaps_filter) {
							IMailPolicyRegister register = YssServiceFactory
									.getInstance().createService(serviceMap);
							// Local registers receive the Class object directly and nothing more
							// is built.
							if (serviceMap.getLocation() == ServiceLocation.LOCAL){
								register.registPojo(info,clazz);
								continue;
							}
							//创建beanProMap
							Map<String, String> proMap = new HashMap<String, String>();
							// Remote registers receive a map of property name to type name instead
							// of the class, e.g. "host" to "java.lang.String", read from the
							// instance's property descriptors.
							PropertyDescriptor[] pds = PojoUtils.getPropertyDescriptors(clazzObject);
							for (PropertyDescriptor pd : pds) {
									proMap.put(pd.getName(), pd.getPropertyType().getName());
							}
							register.registPojo(info, proMap);
						}
					}
				} catch (Exception e) {
					logger.log("[" + this.appCode + "] 注册CP扩展策略pojo失败：" + e.getMessage(), e);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							logger.log(e.getMessage(),e);
						}
					}
				}

			}
		}
	}

}
