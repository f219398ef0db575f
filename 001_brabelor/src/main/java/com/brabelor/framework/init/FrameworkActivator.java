/*
 * Runs the framework bundle's OSGi lifecycle: start brings the runtime up in a fixed order and
 * stop releases the cache, the file-delete task and the two log executors. start first sets the
 * server name and the YSS_HOME and GLOABL_PATH system properties, then snapshots the bundle states
 * and sets the database-upgrade flags. It then registers the runtime application wrapper and
 * logging, starts tracing if enabled, and re-encrypts passwords in the LDAP, database, MQ and
 * dblink configuration files. Next it builds the current Node from RPC settings, system properties
 * and deploy.properties and publishes it on AppContext. Finally it registers services, cache,
 * i18n, license loading, cleanup tasks, jobs, the log consumer and the cluster log subscriber,
 * with failures in that last block logged rather than thrown.
 */
package com.brabelor.framework.init;

import com.brabelor.busoper.util.BusiMsgPool;
import com.brabelor.datacheck.sysinit.CheckCfgInfoLoader;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.cfgbean.Ehcache;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.GrayRouteInfo;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.expression.YssFunctionLoader;
import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.logger.OperLogConcurrentHandler;
import com.brabelor.framework.api.logger.bizlog.BizLogExecutorService;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.LdapSyncUtil;
import com.brabelor.framework.api.util.MatchUtil;
import com.brabelor.framework.api.util.SAXReaderUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.api.util.file.SafeProperties;
import com.brabelor.framework.api.util.file.schedule.SchedualTaskService;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.init.monitor.BundleListenerImpl;
import com.brabelor.framework.init.monitor.FrameworkListenerImpl;
import com.brabelor.framework.init.monitor.StartInfoCollectUtil;
import com.brabelor.framework.log.support.LogConfiguratorSupport;
import com.brabelor.framework.task.job.JobHolder;
import com.brabelor.framework.task.job.TaskListener;
import com.brabelor.framework.util.LicenseOperUtil;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.cluster.ListenerType;
import com.brabelor.framework.msg.cluster.ClusterTopicSubscriber;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.init.ListHeadFileInit;
import com.brabelor.framework.api.init.PojoFileInit;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.fomp.config.FompConfig;
import com.brabelor.fomp.config.FompTraceCenterConfig;
import com.brabelor.fomp.trace.context.TraceApplicationContext;
import com.brabelor.fomp.trace.context.TraceApplicationStart;
import com.brabelor.framework.util.YssUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.kafka.core.LogbackToMongodbConsumer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.framework.internal.core.BundleHost;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * framework bundle life cycle manager
 */
public class FrameworkActivator implements BundleActivator {
    /**
     * Shared by every method here, including the anonymous runnables, which reach it through the
     * enclosing instance.
     */
    private Logger logger = LogManager.getLogger(this.getClass());
    /**
     * Runtime property whose value must exactly match a Profile constant name; blank or unknown
     * values fall back to Profile.PROD in start.
     */
    private static final String NODE_PROFILE = "com.brabelor.fast.serviceCenter.profile";

    /**
     * 收集bundle
     *
     * @param bundleContext
     */
    private void collectBundle(BundleContext bundleContext) {
        // The listeners are added before getBundles is read, so a bundle that changes state after
        // the snapshot is still reported through them.
        StartInfoCollectUtil collectUtil = StartInfoCollectUtil.getInstacne();
        collectUtil.setStartTime(new Date());
        bundleContext.addBundleListener(new BundleListenerImpl());
        bundleContext.addFrameworkListener(new FrameworkListenerImpl());
        Bundle[] bundles = bundleContext.getBundles();
        if (null != bundles) {
            for (Bundle b : bundles) {
                // Only BundleHost bundles are recorded. Each one is keyed by symbolic name in both
                // the state map and the bundle set.
                // StartInfoCollectUtil counts 1 (the value of UNINSTALLED) as started; 32 (ACTIVE)
                // waits for the bundle's STARTED event.
                if (b instanceof BundleHost) {
                    // Stored states are swapped: a bundle that is ACTIVE now is stored as
                    // UNINSTALLED, and any other state is stored as ACTIVE. For example, a
                    // RESOLVED bundle is stored as ACTIVE.
                    int state = Bundle.ACTIVE;
                    if (b.getState() == Bundle.ACTIVE) {
                        state = Bundle.UNINSTALLED;
                    }
                    collectUtil.getBundleStateMap().put(b.getSymbolicName(), state);
                    collectUtil.getAllBundleSet().add(b.getSymbolicName());
                }
            }
        }
        StartInfoCollectUtil.needJudge = true;
        collectUtil.judgeState();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext
     * )
     */
    public void start(BundleContext context) throws Exception {
        // ----获取服务器名称
        this.setServerName();
        // ----设置YSS_HOME
        this.setYssHomePath();
        // ----------设置全局参数路径
        this.setYssGlobalPath();
        // ----收集bundle
        this.collectBundle(context);
        // ----获取是否进行数据库自动更新
        this.initDbUpState();
        // ----注册运行本地应用信息
        AppContext runtimeContext = (AppContext) ContextFactory.getContext();
        // Describes the runtime itself as an application, with the fixed code, name, version and
        // feature 0 set here.
        Application app = new Application();
        app.setAppCode(YssConstant.YSSUCOBRIDGE_MARK);
        app.setAppName("运行时");
        app.setVersion("1.0");
        app.setFeature(0);
        ApplicationWrapper wrapper = new ApplicationWrapper(app);
        // The wrapper carries the RPC endpoint of this process taken from RpcConstants.RPC_CONFIG.
        wrapper.setIp(RpcConstants.RPC_CONFIG.getIp());
        wrapper.setPort(RpcConstants.RPC_CONFIG.getPort());
        wrapper.setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
        // The same wrapper serves as the local application info, the platform info and the bridge
        // application that ApplicationManageProxy looks up in the app list.
        runtimeContext.setLocalAppInfo(wrapper);
        runtimeContext.setPlatformInfo(wrapper);
        runtimeContext.getApps().add(wrapper);
        // ---- 注册日志配置
        this.registLogger(context);
        // ----调用跟踪：FOMP 开启时按其调用跟踪配置启动
        if (FompConfig.isFompEnable()) {
            // The builder takes the trace server URL, server name and sample value from
            // FompTraceCenterConfig. An exception here is not caught, so it leaves start and every
            // later step is skipped; START is set only after initialization returns.
            new TraceApplicationContext.Builder(FompTraceCenterConfig.getServerUrl(),
                    FompTraceCenterConfig.getServerName(), FompTraceCenterConfig.getSample()).initialization();
            TraceApplicationStart.START = true;
        }
        try {
            // All four encryption steps share one try: if one throws, the remaining ones are
            // skipped, the error is logged and start carries on with the node setup.
            LdapSyncUtil.encryptLdapConfig();
            // 文档密码加密
            this.encryptDBConfig();
            this.encryptMqConfig();
            this.encryptDblinkConfig();
        } catch (Exception ex) {
            logger.error("frameworkActivator-->文档密码加密失败" + ex.getMessage(), ex);
        }

        // The node starts with the configured name, IP and port; the name is overwritten just
        // below with either that same name or the host name.
        Node currentNode = new Node(RpcConstants.RPC_CONFIG.getNodeName(), RpcConstants.RPC_CONFIG.getIp(),
                RpcConstants.RPC_CONFIG.getPort());

        Properties props = System.getProperties();
        // Builds "os.name os.arch os.version" separated by single spaces; String.valueOf turns a
        // missing os.name into the text "null".
        currentNode.setOperationSystem(new StringBuilder(String.valueOf(props.getProperty("os.name"))).append(" ")
                .append(props.getProperty("os.arch")).append(" ").append(props.getProperty("os.version")).toString());

        // getLocalHost can throw UnknownHostException, which is not caught and propagates out of
        // start.
        InetAddress addr = InetAddress.getLocalHost();
        String hostName = addr.getHostName().toString();

        // A configured node name wins. Only when it is null or empty does the node take the local
        // host name.
        if (!StringUtil.IsNullOrEmpty(RpcConstants.RPC_CONFIG.getNodeName())) {
            currentNode.setName(RpcConstants.RPC_CONFIG.getNodeName());
        } else {
            currentNode.setName(hostName);
        }
        // The start time is kept as text in the pattern yyyyMMdd HH:mm:ss rather than as a Date.
        currentNode.setStartTime(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
        currentNode.setProductLines(RpcConstants.RPC_CONFIG.getProductLines());
        // -------------------获取节点环境模式
        PropertiesUtil propUtil = new PropertiesUtil();
        // Profile.valueOf is case-sensitive and throws on any name that is not a constant. That
        // exception is logged as a warning and the node falls back to PROD, as it does when the
        // property is blank.
        String profileStr = propUtil.getRuntimeProperty(NODE_PROFILE);
        if (StringUtils.isNotBlank(profileStr)) {
            try {
                currentNode.setProfile(Profile.valueOf(profileStr));
            } catch (Exception ex) {
                logger.warn(NODE_PROFILE + "设置出错，值：" + profileStr + "不合法，将被设置为：" + Profile.PROD, ex);
                currentNode.setProfile(Profile.PROD);
            }
        } else {
            currentNode.setProfile(Profile.PROD);
        }
        // 读取deploy.properties的灰度状态
        FileInputStream fis = null;
        try {
            // If deploy.properties is missing or is not a regular file, pp stays empty, grayInfo
            // is null and the node gets a default GrayRouteInfo.
            Properties pp = new Properties();
            FileStorePathUtil fsp = new FileStorePathUtil("deploy");
            String propertyPath = fsp.getFilePath() + "deploy.properties";
            // Like every file path built in this class, the path passes through pathManipulation
            // before a File is made from it.
            propertyPath = PreventInjectionUtility.pathManipulation(propertyPath);
            File propFile = new File(propertyPath);
            if (propFile.exists() && propFile.isFile()) {
                fis = new FileInputStream(propFile);
                pp.load(fis);
            }
            GrayRouteInfo routeInfo = new GrayRouteInfo();
            String grayJson = pp.getProperty("grayInfo");
            if (!StringUtils.isEmpty(grayJson)) {
                routeInfo = JsonUtil.toBean(grayJson, GrayRouteInfo.class);
            }
            // Any failure while loading the file or parsing the JSON lands in the catch, which
            // also sets a fresh GrayRouteInfo. The log line below therefore always has gray info
            // to print.
            currentNode.setGrayRouteInfo(routeInfo);
        } catch (Exception e) {
            logger.error("读取deploy.properties的灰度状态出错", e);
            currentNode.setGrayRouteInfo(new GrayRouteInfo());
        } finally {
            // closeQuietly accepts a null stream, which is the case when the file did not exist.
            IOUtils.closeQuietly(fis);
        }
        // -------------------获取节点环境模式---end
        logger.info("当前节点：" + currentNode.toStaticString() + "，环境模式为：" + currentNode.getProfile() + "," + "灰度信息为："
                + currentNode.getGrayRouteInfo().toString());
        // The node is published only after its name, profile and gray route info are all set.
        AppContext.getInstance().setCurrentNode(currentNode);

        // These two loaders run outside the try below, so an exception from either propagates out
        // of start.
        YssFunctionLoader.init();
        CheckCfgInfoLoader.load();
        // One try covers every remaining step. The first exception skips all later registrations,
        // including job loading and the cluster subscription, and is only logged.
        try {
            this.registService(context);
            // ----注册缓存
            this.registerCache(context);
            // ----注册国际化资源
            this.registerI18N(context);
            // ----加载license如果已有则忽略
            this.loadLicense();

            // ----注册临时文件TTL删除任务
            this.registerTempFileDeleter();
            // ---- 注册业务日志页面文件清理任务
            this.registerBizLogCleaner();
            // ---- 启动任务调度：加载全部任务（schedulerEnable由Scheduler自行判断）并订阅任务状态主题
            JobHolder.getInstance().loadAllJobs();
            // The returned instance is discarded; the call is made for its side effect of creating
            // the listener singleton.
            TaskListener.getInstance();
            // ---- 启动日志消费：kafka.xml启用时把KafkaAppender发到kafka的日志存入MongoDB
            LogbackToMongodbConsumer.start();
            // ---- 集群时订阅业务执行日志：其它节点运行中业务的日志经 EXECUTE_LOG 进入本节点的 BusiMsgPool
            if (RpcConstants.RPC_CONFIG.isStartRpc()) {
                ClusterTopicSubscriber.getInstance(TopicNames.EXECUTE_LOG).addListener(ListenerType.EXECUTE_LOG, new BusiMsgPool());
            }
        } catch (Exception ex) {
            logger.error("frameworkActivator-->start失败" + ex.getMessage(), ex);
        }

    }

    /**
     * 设置系统配置目录变量
     */
    private void setYssHomePath() {
        // A YSS_HOME already set as a JVM system property takes precedence. The runtime properties
        // fill it in only when it is unset, and a null or empty configured value leaves it unset.
        String systemYssHome = System.getProperty("YSS_HOME");
        if (StringUtil.IsNullOrEmpty(systemYssHome)) {
            PropertiesUtil propUtil = new PropertiesUtil();
            Properties properties = propUtil.getRuntimeProperties();
            if (properties != null) {
                String yssHome = properties.getProperty("YSS_HOME");
                if (!StringUtil.IsNullOrEmpty(yssHome)) {
                    System.setProperty("YSS_HOME", yssHome);
                }
            }
        }
    }

    /**
     * 设置系统变量：全局参数路径
     */
    private void setYssGlobalPath() {
        // Same precedence as setYssHomePath. In addition, a configured value of the literal text
        // "null", in any case, is ignored.
        String systemYssGlobal = System.getProperty("GLOABL_PATH");
        if (StringUtil.IsNullOrEmpty(systemYssGlobal)) {
            PropertiesUtil propUtil = new PropertiesUtil();
            Properties properties = propUtil.getRuntimeProperties();
            if (properties != null) {
                String globalPath = properties.getProperty("GLOABL_PATH");
                if (!StringUtil.IsNullOrEmpty(globalPath) && !"null".equalsIgnoreCase(globalPath)) {
                    // A backslash is always appended, whatever the OS. For example, "D:\cfg"
                    // becomes "D:\cfg\".
                    System.setProperty("GLOABL_PATH",
                            new StringBuilder(String.valueOf(globalPath)).append("\\").toString());
                }
            }
        }
    }

    // --注册临时文件删除任务
    private void registerTempFileDeleter() {
        // Delegates to the singleton SchedualTaskService; stop halts the same task through
        // stopFileDeleteTask.
        SchedualTaskService service = SchedualTaskService.getInstance();
        service.startFileDeleteScheduleTask();
    }

    // --注册业务日志页面文件清理任务(业务日志跟业务信息缓存合并为同一个定时任务)
    private void registerBizLogCleaner() {
        // Declared final so both anonymous tasks below can capture it; it holds the configured
        // cleanup cycle.
        final int bizLogClearCycle;
        // 定时器线程池
        BizLogExecutorService service = null;
        try {
            PropertiesUtil propertiesUtil = new PropertiesUtil();
            // 获取业务日志清理周期配置，未配置时默认为120
            Properties properties = propertiesUtil.getRuntimeProperties();
            // A non-numeric value makes Integer.valueOf throw, and a null properties object causes
            // a NullPointerException. Either way the catch below runs and no task is registered.
            bizLogClearCycle = Integer.valueOf(properties.getProperty("bizlog_clear_cycle", "120"));
            service = BizLogExecutorService.getinstance();
            // 初始化单线程
            service.initSingleThread();
            // Deletes expired regular files in the business-log HTML directory. The numeric
            // arguments are derived from the cycle: with the default of 120 they are 2880 and 5
            // here, and 120 and 125 for the cache task.
            service.registerTaskWithMinuteInterval(new Runnable() {
                public void run() {
                    try {
                        String path = YssUtil.getLogHtmlPath();
                        path = PreventInjectionUtility.pathManipulation(path);
                        File dir = new File(path);
                        // A missing directory means the pass does nothing.
                        if (dir.exists()) {
                            // 对当前目录下所有业务日志文件根据上次修改时间判断是否需要清理
                            File[] files = dir.listFiles(new FileFilter() {
                                public boolean accept(File pathname) {
                                    // Only regular files past the age threshold are accepted;
                                    // subdirectories are never selected.
                                    if (pathname.isFile() && isExpired(pathname)) {
                                        return true;
                                    }
                                    return false;
                                }

                                // 修改时间与当前时间差大于清理周期
                                private boolean isExpired(File pathname) {
                                    Date modifiedDate = new Date(pathname.lastModified());
                                    // lastModified returns 0 for a file that vanished after
                                    // listing, which makes the interval large. Such a file is
                                    // accepted here, but the isFile check in the delete loop then
                                    // skips it.
                                    long interval = new Date().getTime() - modifiedDate.getTime();
                                    // Threshold is bizLogClearCycle * 24 * 60 * 1000 ms. With the
                                    // default of 120 that is 172,800,000 ms, or 48 hours.
                                    if (interval >= (bizLogClearCycle * 24 * 60 * 1000))
                                        return true;
                                    return false;
                                }
                            });
                            // listFiles returns null on an I/O error, so the null check keeps the
                            // pass from failing.
                            if (files != null && files.length > 0) {
                                // The result of delete is ignored. A file that could not be
                                // removed still matches the filter and is tried again on the next
                                // run.
                                for (File file : files)
                                    if (file.isFile())
                                        file.delete();
                            }
                        }
                    } catch (Exception ex) {
                        // Exceptions are caught inside run, so a failing pass is logged and does
                        // not escape into the executor.
                        logger.error("业务日志清理临时文件出错", ex);
                    }
                }
            }, bizLogClearCycle * 24, 5);
            // 清理过期失效的缓存
            service.registerTaskWithMinuteInterval(new Runnable() {
                // Passes the same cycle value to BusiMsgPool.clearOverTimeCache on each run.
                public void run() {
                    try {
                        BusiMsgPool.clearOverTimeCache(bizLogClearCycle);
                    } catch (Exception ex) {
                        logger.error("业务日志缓存清理失效缓存出错", ex);
                    }
                }
            }, bizLogClearCycle, bizLogClearCycle + 5);
        } catch (Exception e) {
            logger.error("定时删除日志文件任务创建出错！", e);
            // service is still null if the failure happened before getinstance. Otherwise the
            // executor is shut down, which also covers a first task that was already registered.
            if (service != null)
                service.shutDown();
        }
    }

    /**
     * 注册缓存
     *
     * @param context
     */
    private void registerCache(BundleContext context) {
        // Path of the cache configuration inside this bundle; when it is absent the method does
        // nothing and logs nothing.
        URL url = context.getBundle().getEntry("META-INF/config/cache/ehcache.xml");
        if (url != null) {
            URL runtimeURL = null;
            try {
                // FileLocator.resolve turns the bundle-internal URL into a standard java.net URL
                // that the unmarshaller can open.
                runtimeURL = FileLocator.resolve(url);
            } catch (IOException e) {
                logger.log("加载缓存配置文件出错！", e);
            }
            if (runtimeURL == null) {
                logger.log("未找到缓存配置文件");
            } else {
                try {

                    JAXBProcessor process = new JAXBProcessor();
                    // The XML is unmarshalled into an Ehcache bean and registered together with
                    // this bundle's class loader. Any failure is logged and the cache is not
                    // registered.
                    Ehcache ehcache = (Ehcache) process.unMarshal(new Ehcache(), runtimeURL);
                    CacheManager.getInstance().registerCache(ehcache, this.getClass().getClassLoader());
                } catch (Exception ex) {
                    logger.log("加载缓存配置文件出错！", ex);
                }
            }
        }
    }

    /**
     * Registers the runtime's own services. A DocumentException from reading ServiceMap.xml is not
     * caught here, so it reaches start's catch and skips the cache, i18n and every later step.
     */
    private void registService(BundleContext context) throws Exception {
        Bundle bundle = context.getBundle();
        // 框架即运行时（桥接）应用：其服务与应用组件的一样登记为本地服务（OSGi 服务及服务映射），
        // YssServiceFactory.createService 按接口也取得到
        BundleContextWrapper wrapper = new BundleContextWrapper(context);
        // The wrapper is tagged with the same bridge code that getAppContext uses below; it is
        // added to the factory before that lookup.
        wrapper.setAppCode(YssConstant.YSSUCOBRIDGE_MARK);
        YssContextFactory.getInstance().addBundleContext(this, wrapper);
        // 其服务用到的pojo及表头，同应用组件的PojoMap.xml、list_head.xml
        Context appContext = YssContextFactory.getInstance().getAppContext(YssConstant.YSSUCOBRIDGE_MARK);
        // PojoMap.xml and list_head.xml are loaded into the bridge's context before any service
        // from ServiceMap.xml is registered.
        new PojoFileInit().load(this, appContext, FileLocator.resolve(bundle.getEntry("META-INF/config/service/pojo/PojoMap.xml")));
        new ListHeadFileInit().load(appContext, FileLocator.resolve(bundle.getEntry("META-INF/config/listhead/list_head.xml")));

        URL url = bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");
        if (url != null) {
            URL runtimeURL = null;
            try {
                runtimeURL = FileLocator.resolve(url);
            } catch (IOException e) {
                logger.log("解析URL地址失败：", e);
            }
            if (runtimeURL != null) {
                // External general and parameter entities are turned off before the document is
                // read.
                SAXReader saxReader = new SAXReader();
                // 禁止解析外部实体
                saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = saxReader.read(runtimeURL);
                Element root = doc.getRootElement();
                // Only direct "class" children of the root are read. Each supplies the attributes
                // interface, class and an optional menuId.
                List<Element> intElementList = root.elements("class");

                Iterator itor = intElementList.iterator();
                while (itor.hasNext()) {
                    // Each entry has its own try catching Throwable, so one bad class is logged
                    // and the rest are still registered.
                    try {
                        Element intElements = (Element) itor.next();
                        String interfaceClassName = intElements.attributeValue("interface");
                        String className = intElements.attributeValue("class");
                        // A missing menuId attribute is passed as an empty string.
                        YssServiceFactory.getInstance().registLocalService(interfaceClassName, className, "",
                                intElements.attributeValue("menuId", ""), false, getClass().getName());
                    } catch (Throwable ex) {
                        logger.error("framwork组件注册本地服务失败", ex);
                    }

                }
            } else {
                logger.log("未找到初始化ServiceMap文件");
            }
        }

    }

    /**
     * 加载日志配置
     *
     * @param context
     */
    private void registLogger(BundleContext context) {
        // A missing logConfig.xml is only logged. Any exception is swallowed without logging, so
        // start continues with the existing logging setup.
        try {
            FileStorePathUtil fileUtil = new FileStorePathUtil("global");
            String filePath = fileUtil.getFilePath() + "logConfig.xml";
            filePath = PreventInjectionUtility.pathManipulation(filePath);
            File f = new File(filePath);
            if (!f.exists()) {
                logger.log("未找到日志配置文件[" + filePath + "]");
            } else {
                LogConfiguratorSupport.initLogging(filePath);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the factory as running under OSGi before anything else. When no server info is set, it
     * reads serverName from config/server/info.properties. A missing file throws
     * FileNotFoundException out of start; because this is start's first call, nothing else then
     * runs.
     */
    private void setServerName() throws IOException {
        // 设置当前为osgi加载独立的工程
        YssContextFactory.getInstance().setOSGI(true);
        String serverInfo = YssContextFactory.getInstance().getServerInfo();
        // "".equalsIgnoreCase(null) is false, so a null value safely reaches the second test.
        if ("".equalsIgnoreCase(serverInfo) || serverInfo == null) {
            FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("config/server/info.properties");
            String infoFilePath = fileStorePathUtil.getOSGIContrainerFilePath();
            Properties pro = new Properties();
            infoFilePath = PreventInjectionUtility.pathManipulation(infoFilePath);
            InputStream is = new FileInputStream(new File(infoFilePath));
            try {
                pro.load(is);
                // String.valueOf turns a missing serverName key into the text "null", which is
                // then stored as the server info.
                YssContextFactory.getInstance().setServerInfo(String.valueOf(pro.get("serverName")));
            } finally {
                is.close();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext
     * )
     */
    public void stop(BundleContext context) throws Exception {
        // 移除缓存
        CacheManager.getInstance().removeAll();
        // 清理定时器
        SchedualTaskService service = SchedualTaskService.getInstance();
        // 停止创建的TTL定时任务
        service.stopFileDeleteTask();
        // 停止业务日志并发处理线程池
        OperLogConcurrentHandler.getInstance().shutdown();
        // 停止业务日志清理定时器
        BizLogExecutorService.getinstance().shutDown();
    }

    /**
     * 注册国际化资源
     *
     * @param context
     */
    private void registerI18N(BundleContext context) {
        // Looks up i18n resources in the bundle's META-INF/config/i18n folder for the JVM default
        // locale.
        Bundle bundle = context.getBundle();
        URL url = bundle.getEntry("META-INF/config/i18n");
        ResourceBundle rb = null;
        Locale locale = Locale.getDefault();
        if (url != null) {
            rb = this.getResourceBundle(url, locale);
        }
        if (rb == null) {
            // The symbolic name is cut at the first ';' to drop directives; for example,
            // "a.b;singleton:=true" becomes "a.b".
            logger.warn("未加载组件[" + bundle.getSymbolicName().split(";")[0] + "]国际化配置资源[" + locale.toString() + "]");
        } else {
            // Resources are registered under the same cut-down symbolic name that is used in the
            // warning above.
            I18nFactory i18nFactory = YssServiceFactory.getInstance().getSingletonService(I18nFactory.class);
            i18nFactory.registI18nResource(bundle.getSymbolicName().split(";")[0], rb);
        }
    }

    private ResourceBundle getResourceBundle(URL url, Locale locale) {
        // The folder URL becomes the only search root of a new class loader, so getBundle only
        // finds files placed in that folder.
        URLClassLoader loader = new URLClassLoader(new URL[]{url,});
        ResourceBundle rb = null;
        try {
            // Standard ResourceBundle lookup tries the locale-specific i18n_*.properties
            // candidates before the base i18n.properties. If none is found,
            // MissingResourceException is thrown, which makes this method return null.
            rb = ResourceBundle.getBundle("i18n", locale, loader);
        } catch (MissingResourceException e) {
            rb = null;
        }
        return rb;

    }

    /**
     * 加载license信息
     */
    private void loadLicense() {
        // Runs on a separate unnamed thread, so start does not wait for license loading. A license
        // that is already set is kept as it is.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (YssContextFactory.getInstance().getLicense() == null) {
                        YssContextFactory.getInstance().setLicense(LicenseOperUtil.getLicenseBaseInfo());
                    }
                } catch (Exception e) {
                    // Only the message is logged; the exception itself is not passed to the
                    // logger.
                    logger.error("加载license信息出错");
                }
            }
        }).start();

    }

    /**
     * Scans the deployment plugins folder for the first file whose name matches the upgrade
     * pattern. It reads the startInit attribute of dbupgrade.xml and sets both upgrade flags to
     * the result.
     */
    private void initDbUpState() {
        FileStorePathUtil storePathUtil = new FileStorePathUtil("com.brabelor.uco.deployment");
        String deploymentPath = storePathUtil.getFilePath() + "plugins/";
        deploymentPath = PreventInjectionUtility.pathManipulation(deploymentPath);
        File rootDir = new File(deploymentPath);
        boolean flag = false;
        // A missing folder leaves flag false, and both flags are then set to false below.
        if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
            File[] files = rootDir.listFiles();
            // A null listing returns early, so in that one case neither flag is set.
            if (files == null) {
                return;
            }
            // The dots are not escaped, so each one matches any character. "[_|-]" accepts '_',
            // '|' or '-'. For example, "com.brabelor.fast.db.upgrade_1.0.0.jar" matches.
            Pattern p = Pattern.compile("(com.yss.fast.db.upgrade)([_|-])(.+?(.jar))");
            for (File file : files) {
                Matcher m = p.matcher(file.getName());
                // find matches the pattern anywhere in the name, not just across the whole name.
                if (m.find()) {
                    FileStorePathUtil util = new FileStorePathUtil("dbupgrade");
                    // A "/" is placed between getFilePath and the file name here, unlike the
                    // dbsetting.xml path in encryptDBConfig.
                    String path = util.getFilePath() + "/dbupgrade.xml";
                    path = PreventInjectionUtility.pathManipulation(path);
                    File upConfigFile = new File(path);
                    if (upConfigFile.exists()) {
                        // 解析文档
                        SAXReader sax = null;
                        try {
                            sax = new SAXReader();
                            // 禁止解析外部实体
                            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            Document doc = sax.read(upConfigFile);
                            Element root = doc.getRootElement();
                            String autoUp = root.attributeValue("startInit");
                            if ("true".equalsIgnoreCase(autoUp)) {
                                flag = true;
                            }
                        } catch (Exception e) {
                            logger.log(e.getMessage(), e);
                        }

                    }
                    // The loop stops at the first matching file, whether or not dbupgrade.xml
                    // exists or parses.
                    break;
                }
            }
        }

        // Both flags always get the same value. For example, a matching jar plus startInit="TRUE"
        // sets both to true, while a matching jar without dbupgrade.xml sets both to false.
        YssContextFactory.getInstance().setDbUpgrading(flag);
        YssContextFactory.getInstance().setEnableDbUpgrade(flag);
    }

    /**
     * 加密dblink的密码
     *
     * @throws YssException
     */
    private void encryptDblinkConfig() throws YssException {
        // Re-encrypts the C_PWD attribute of each Dblink element in the global dblink.xml and
        // always writes the file back.
        FileStorePathUtil fileUtil = new FileStorePathUtil("global");
        SAXReaderUtil saxUtil = new SAXReaderUtil();
        File file = saxUtil.getFile(fileUtil.getFilePath() + "/dblink.xml");
        if (file.exists()) {
            try {
                Document doc = saxUtil.readDocument(file);
                Element root = doc.getRootElement();
                Iterator<Element> dblinks = root.elementIterator("Dblink");
                if (dblinks == null) {
                    return;
                }
                while (dblinks.hasNext()) {
                    Element dblink = dblinks.next();
                    String pw = dblink.attributeValue("C_PWD");
                    String decryptedPw = null;
                    try {
                        // A stored value whose decrypted text already ends with the marker string
                        // is left as it is. This keeps repeated starts from encrypting it again: a
                        // value encrypted with the marker appended decrypts to text that ends in
                        // the marker on the next start.
                        decryptedPw = EncryptUtil.DESorSM4Decrypt(pw, YssConstant.APP_DB_PASSWORD_KEY);
                        // 解密后不是以系统加密结尾，则重新加密
                        if (!decryptedPw.endsWith("系统加密")) {
                            // The value encrypted here is the attribute's stored text with the
                            // marker appended, not the decrypted text.
                            pw = EncryptUtil.DESorSM4Encrypt(pw + "系统加密", YssConstant.APP_DB_PASSWORD_KEY);
                            dblink.attribute("C_PWD").setValue(pw);
                        }
                    } catch (Exception e) {
                        // 解密失败，则直接用系统的方式加密
                        pw = EncryptUtil.DESorSM4Encrypt(pw + "系统加密", YssConstant.APP_DB_PASSWORD_KEY);
                        dblink.attribute("C_PWD").setValue(pw);
                    }
                }
                // The document is written back even when no attribute changed.
                saxUtil.writeDocument(file, doc);
            } catch (DocumentException e) {
                // DocumentException is caught before the general Exception, so read and parse
                // failures get their own message. The original exception is not passed into the
                // YssException.
                throw new YssException("dblink配置文件读取失败");
            } catch (Exception e) {
                throw new YssException("dblink密码加密失败");
            }
        }
    }

    /**
     * 加密mq的密码
     *
     * @throws YssException
     */
    private void encryptMqConfig() throws YssException {
        FileStorePathUtil fileUtil = new FileStorePathUtil("global");
        SAXReaderUtil saxUtil = new SAXReaderUtil();
        // Same re-encryption as for dblinks, applied to the password attribute of each mqc element
        // under ibmmq in mq.xml.
        File file = saxUtil.getFile(fileUtil.getFilePath() + "/mq.xml");
        if (file.exists()) {
            try {
                Document doc = saxUtil.readDocument(file);
                Element root = doc.getRootElement();
                Element ibmmq = root.element("ibmmq");
                // Without an ibmmq element the method returns without writing the file.
                if (ibmmq == null) {
                    return;
                }
                Iterator<Element> mqcs = ibmmq.elementIterator("mqc");
                if (mqcs == null) {
                    return;
                }
                while (mqcs.hasNext()) {
                    Element mqc = mqcs.next();
                    String pw = mqc.attributeValue("password");
                    String decryptedPw = null;
                    try {
                        decryptedPw = EncryptUtil.DESorSM4Decrypt(pw, YssConstant.APP_DB_PASSWORD_KEY);
                        // 解密后不是以系统加密结尾，则重新加密
                        if (!decryptedPw.endsWith("系统加密")) {
                            pw = EncryptUtil.DESorSM4Encrypt(pw + "系统加密", YssConstant.APP_DB_PASSWORD_KEY);
                            mqc.attribute("password").setValue(pw);
                        }
                    } catch (Exception e) {
                        // 解密失败，则直接用系统的方式加密
                        pw = EncryptUtil.DESorSM4Encrypt(pw + "系统加密", YssConstant.APP_DB_PASSWORD_KEY);
                        mqc.attribute("password").setValue(pw);
                    }
                }
                // Reached only when ibmmq exists; the file is then always rewritten, even if
                // nothing changed.
                saxUtil.writeDocument(file, doc);
            } catch (DocumentException e) {
                throw new YssException("数据库配置文件读取失败");
            } catch (Exception e) {
                throw new YssException("数据库密码加密失败");
            }
        }
    }

    /**
     * 加密数据库的密码
     *
     * @throws YssException
     */
    private void encryptDBConfig() throws YssException {
        FileStorePathUtil fileUtil = new FileStorePathUtil("global");
        SAXReaderUtil saxUtil = new SAXReaderUtil();
        // Handles the password property of each dataSource in dbsetting.xml. A password can also
        // come from the user match file, in which case the encrypted result is written back there
        // instead of into the XML.
        File file = saxUtil.getFile(fileUtil.getFilePath() + "dbsetting.xml");
        if (file.exists()) {
            try {
                boolean isUpdateDbSetting = false;
                boolean isUpdateRuntime = false;
                // 获取用户自定义的配置
                SafeProperties properties = MatchUtil.loadMatchFile();
                Document doc = saxUtil.readDocument(file);
                Element root = doc.getRootElement();
                Iterator<Element> dataSources = root.elementIterator("dataSource");
                while (dataSources.hasNext()) {
                    Element dataSource = dataSources.next();
                    Iterator<Element> propers = dataSource.elementIterator("property");
                    while (propers.hasNext()) {
                        Element proper = propers.next();
                        String name = proper.attributeValue("name");
                        if ("password".equalsIgnoreCase(name)) {
                            String pw = proper.attributeValue("value");
                            // 区分是否是用户自定义的密码，用户配置的密码需要回写到用户配置中
                            boolean usermatch = false;
                            // When the stored value yields a match key present in the user
                            // properties, the trimmed user value replaces pw, and usermatch routes
                            // the re-encrypted result back to that key.
                            String key = MatchUtil.getMatchKey(pw);
                            if (!StringUtil.IsNullOrEmpty(key)) {
                                if (properties != null && properties.containsKey(key)) {
                                    usermatch = true;
                                    pw = properties.getProperty(key).trim();
                                }
                            }
                            String decryptedPw = null;
                            try {
                                // Same rule as for dblinks: text that decrypts to something ending
                                // with the marker is kept. In every other case, including a failed
                                // decryption, pw plus the marker is encrypted and stored.
                                decryptedPw = EncryptUtil.DESorSM4Decrypt(pw, YssConstant.APP_DB_PASSWORD_KEY);
                                // 解密后不是以系统加密结尾，则重新加密
                                if (!decryptedPw.endsWith("系统加密")) {
                                    pw = EncryptUtil.DESorSM4Encrypt(pw + "系统加密", YssConstant.APP_DB_PASSWORD_KEY);
                                    if (usermatch) {
                                        properties.setProperty(key, pw);
                                        isUpdateRuntime = true;
                                    } else {
                                        proper.attribute("value").setValue(pw);
                                        isUpdateDbSetting = true;
                                    }
                                }
                            } catch (Exception e) {
                                // 解密失败，则直接用系统的方式加密
                                pw = EncryptUtil.DESorSM4Encrypt(pw + "系统加密", YssConstant.APP_DB_PASSWORD_KEY);
                                if (usermatch) {
                                    properties.setProperty(key, pw);
                                    isUpdateRuntime = true;
                                } else {
                                    proper.attribute("value").setValue(pw);
                                    isUpdateDbSetting = true;
                                }
                            }
                        }
                    }
                }
                // Each file is rewritten only if at least one of its values actually changed.
                if (isUpdateDbSetting) {
                    saxUtil.writeDocument(file, doc);
                }
                // 回写加密后的用户自定义密码
                if (isUpdateRuntime) {
                    // The match file is updated once, after all dataSources are processed, with
                    // every changed key at once.
                    MatchUtil.updateMatchFileValue(properties);
                }
            } catch (DocumentException e) {
                throw new YssException("数据库配置文件读取失败");
            } catch (Exception e) {
                throw new YssException("数据库密码加密失败");
            }
        }
    }

}
