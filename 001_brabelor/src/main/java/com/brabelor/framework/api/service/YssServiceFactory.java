/*
 * Turns a service interface, service id or lookup hint into a usable service instance, and
 * registers services so later lookups can find them. Each public create method asks
 * ServiceBalanceUtil for a ServiceMap, then createService(ServiceMap) dispatches on its protocol:
 * OSGI maps are resolved from the owning bundle's context found through YssContextFactory, while
 * HTTP and RESTFUL maps go to their own factories. Both OSGI paths prefer a ServiceExtMap
 * registered for the app and interface, instantiating its class directly, and otherwise filter
 * OSGi service references by the version, implClass and custom properties. The registration
 * methods write those same properties into the OSGi registry and record ServiceMaps in
 * YssContextFactory, or hand remote maps to a Registry. All callers share one lazily created
 * factory instance.
 */
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.distributed.balance.BalanceProtocol;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.distributed.registry.Registry;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.restful.factory.RestfulRemoteServiceFactory;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.ServiceMapUtil;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.NotImplementedException;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Implements the ServiceFactory lookups but makes no remote calls itself: remoteCall and
 * returnToObject throw NotImplementedException, and HTTP or RESTFUL maps are passed to
 * HttpServiceFactory or RestfulRemoteServiceFactory.
 */
public class YssServiceFactory extends ServiceFactory {

    private static Logger logger = LogManager.getLogger(YssServiceFactory.class);


    /**
     * volatile is what lets the double-checked initialisation in getInstance hand other threads a
     * fully constructed factory.
     */
    private static volatile YssServiceFactory factory = null;

    /**
     * The unsynchronised check skips the lock once the factory exists; the second check inside the
     * lock stops two threads that both saw null from each creating a factory.
     */
    public static YssServiceFactory getInstance() {
        if (factory == null) {
            synchronized (YssServiceFactory.class) {
                if (factory == null) {
                    factory = new YssServiceFactory();
                }
            }
        }
        return factory;
    }

    /**
     * Returns the very same shared instance as getInstance.
     */
    public static YssServiceFactory getInstance_2() {
        return getInstance();
    }

    /**
     * The balancer chooses one ServiceMap among the registered candidates for the interface; a
     * miss is an error here, whereas createService(ServiceMap) itself quietly returns null for a
     * null map.
     */
    @Override
    @RestfulSupported
    public <T> T createService(Class<T> serviceClazz) throws ServiceException {
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(serviceClazz);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + serviceClazz);
        }
        return createService(serviceMap);
    }


    /**
     * 创建服务，并在serviceMap上设置genericPojo类型，用于将传入参数和返回结果转换成配置的类
     * 注意：1、serviceClazz：业务服务接口，
     * 2、genericPojoClass：简单Pojo父类接口，用这个对象的类型去转换传入参数和返回结果
     * 3、该方法根据接口从balance获取serviceMap，获取不到会抛异常
     *
     * @param serviceClazz
     * @param genericPojoClass
     * @param <T>
     * @return
     */
    public <T> T createServiceWithGenericPojo(Class<T> serviceClazz, Class<?> genericPojoClass) {
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(serviceClazz);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + serviceClazz);
        }
        // The pojo class is stored on the map the balancer returned, so createService and
        // whichever protocol factory it dispatches to can read it from the map.
        serviceMap.setGenericPojoClazzLocal(genericPojoClass);
        return createService(serviceMap);
    }

    @Override
    @RestfulSupported
    public <T> T createServiceByCustom(Class<T> ServiceInterface, String custom) throws ServiceException {
        // The custom string narrows which implementation the balancer may choose; it is repeated
        // in the error message so a miss shows both the interface and the hint.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceServiceByCustom(ServiceInterface, custom);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + ServiceInterface + ",自定义信息：" + custom);
        }
        return createService(serviceMap);
    }

    /**
     * 获取OSGI单例服务实现
     *
     * @param ServiceInterface
     * @param custom           自定义信息
     * @param <T>
     * @return
     */
    public <T> T createSingletonServiceByCustom(Class<T> ServiceInterface, String custom) {
        ServiceMap serviceMap = ServiceBalanceUtil.balanceServiceByCustom(ServiceInterface, custom);
        // Only a LOCAL map qualifies; a missing or remote map throws, so this never yields a
        // remote proxy, and the singleton path returns the registered OSGi object rather than a
        // new instance.
        if (serviceMap != null && serviceMap.getLocation() == ServiceLocation.LOCAL) {
            return getOsigSingletonServiceByServiceMap(serviceMap);
        } else {
            throw new ServiceException("YssServiceFactory未找到OSGI单例服务实现，请核对:" + ServiceInterface + ",自定义信息：" + custom);
        }
    }

    /**
     * 根据实现类获取OSGI单例服务实现
     *
     * @param ServiceInterface
     * @param implClass
     * @param <T>
     * @return
     */
    public <T> T createSingletonServiceByImplClass(Class<T> ServiceInterface, String implClass) {
        // Unlike createSingletonServiceByCustom the location is not checked, so a remote map also
        // goes to the singleton path, which needs a bundle context for the map's app code and
        // throws YssRuntimeException without one.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(ServiceInterface, implClass);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory.createSingletonServiceByImplClass在上下文未找到serviceMap，请核对:" + ServiceInterface + ",实现类：" + implClass);
        }
        return getOsigSingletonServiceByServiceMap(serviceMap);
    }

    /**
     * 按自定义信息和分发策略创建服务
     *
     * @param ServiceInterface
     * @param custom           自定义信息
     * @param bp               远程分发策略
     * @param <T>
     * @return
     * @throws ServiceException
     */
    @RestfulSupported
    public <T> T createServiceByCustom(Class<T> ServiceInterface, String custom, BalanceProtocol bp) throws ServiceException {
        // The BalanceProtocol is passed to the balancer to pick among several candidates that
        // match the interface and custom hint.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceServiceByCustom(ServiceInterface, custom, bp);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + ServiceInterface + ",自定义信息：" + custom);
        }
        return createService(serviceMap);
    }

    @Override
    @RestfulSupported
    public <T> T createServiceByVersion(Class<T> ServiceInterface, ServiceVersion version) throws ServiceException {
        // The requested version is part of the selection, so a map registered under another
        // version is not returned.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(ServiceInterface, version);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + ServiceInterface + ",版本号：" + version);
        }
        return createService(serviceMap);
    }

    /**
     * 根据父接口、子接口创建服务
     *
     * @param parentInterface
     * @param childInterface
     * @param <T>
     * @return
     */
    @RestfulSupported
    public <T> T createServiceByChildInterface(Class<T> parentInterface, String childInterface) {
        // The child interface is given by name and passed to the balancer together with the parent
        // interface.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceServiceByChildInterface(parentInterface, childInterface);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + parentInterface + ",子接口：" + childInterface);
        }
        return createService(serviceMap);
    }

    @Override
    @RestfulSupported
    public <T> T createServiceByImplClass(Class<T> ServiceInterface, String implClass) throws ServiceException {
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(ServiceInterface, implClass);
        if (serviceMap == null)
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + ServiceInterface + ",实现类：" + implClass);
        return createService(serviceMap);
    }

    /**
     * 检索本地服务使用，未搜索到不报错
     *
     * @param <T>
     * @param interfaceName
     * @param implClass
     * @return
     */
    public <T> T createLocalServiceByImplClass(String interfaceName, String implClass) {

        // Returns null only for a balancer miss or a non-local map; once a local map is found, a
        // missing bundle or OSGi reference still throws YssRuntimeException from the OSGI path.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(interfaceName, implClass);
        if (serviceMap == null || serviceMap.getLocation() != ServiceLocation.LOCAL)
            return null;
        return (T) getOsigServiceByServiceMap(serviceMap);
    }

    @RestfulSupported
    public <T> T createServiceByServiceId(Class<T> serviceInterface, String serviceId) {
        // The service id is combined with the interface for selection and shown in the error
        // message on a miss.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceServiceByServiceId(serviceInterface, serviceId);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + serviceInterface + ",服务ID：" + serviceId);
        }
        return createService(serviceMap);
    }

    /**
     * 获取指定产品线下的服务实例
     *
     * @param clazz
     * @param line
     * @return
     */
    @RestfulSupported
    public <T> T createServiceByProductLine(Class<T> clazz, ProductLine line) {
        // There is no null check here: when the balancer finds nothing for the product line,
        // createService(null) returns null, so the caller gets null instead of an exception.
        ServiceMap serviceMapBlanced = ServiceBalanceUtil.balanceService(line, clazz);
        return createService(serviceMapBlanced);
    }

    /**
     * 获取指定节点上的服务实例
     * @param clazz 接口类
     * @param node 需要获取服务实例的节点
     * @return
     * @param <T>
     */
    @RestfulSupported
    public <T> T createServiceByNode(Class<T> clazz, Node node) {
        // As with the product-line lookup, a node with no matching service yields null rather than
        // an exception.
        ServiceMap serviceMapBlanced = ServiceBalanceUtil.blanceService(node, clazz);
        return createService(serviceMapBlanced);
    }

    /**
     * 按服务协议创建服务，serviceMap为空时返回null，协议不支持时抛出ServiceException
     *
     * @param serviceMap 服务信息
     * @return
     */
    @Override
    @RestfulSupported
    public <T> T createService(ServiceMap serviceMap) throws ServiceException {
        // Null returns null; the overloads that must fail on a miss test the map themselves before
        // calling this.
        if (serviceMap == null) {
            return null;
        }
        Protocol protocol = serviceMap.getProtocol();

        // Only these three protocols are handled; any other Protocol constant reaches the default
        // branch and throws ServiceException.
        switch (protocol) {
            case OSGI:
                // On the OSGI path, without an ext override, each call returns a freshly
                // constructed object (see getService), not the registered instance.
                return getOsigServiceByServiceMap(serviceMap);
            case HTTP:
                return HttpServiceFactory.getInstance().createService(serviceMap);
            case RESTFUL:
                return RestfulRemoteServiceFactory.getInstance().createService(serviceMap);
            default:
                throw new ServiceException("服务端远程调用协议:" + protocol + "还未支持");
        }

    }

    @Override
    @RestfulSupported
    public <T> T createService(String svcId) throws ServiceException {
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(svcId);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + svcId);
        }
        return createService(serviceMap);
    }

    @Override
    @RestfulSupported
    public <T> T createService(String svcId, boolean needNewService) throws ServiceException {
        // needNewService is passed through to the balancer, which uses it when choosing among the
        // maps for this service id.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(svcId, needNewService);
        if (serviceMap == null) {
            throw new ServiceException("YssServiceFactory在上下文未找到serviceMap，请核对:" + svcId);
        }
        return createService(serviceMap);
    }

    /**
     * Resolves an OSGI map to a new instance: the bundle context comes from the map's app code, a
     * ServiceExtMap override wins over the registry, and ServiceBus results are given the map's
     * menu id and the bundle context.
     */
    private <T> T getOsigServiceByServiceMap(ServiceMap serviceMap) {
        T retSvc = null;

        String appCode = serviceMap.getApp().getAppCode();

        BundleContextWrapper wrapper = YssContextFactory.getInstance().getBundleContext(appCode);

        if (wrapper == null) {
            throw new YssRuntimeException("未找到[" + serviceMap.getInterfaceName() + "]的持有bundle.");
        }

        // The override is keyed by app code and the map's fully qualified interface name.
        ServiceExtMap serviceExt = YssContextFactory.getInstance().getServiceExtMap(appCode, serviceMap.getInterfaceName());

        if (serviceExt != null) {
            retSvc = (T) getExtService(wrapper, serviceExt);
        } else {
            retSvc = (T) getService(wrapper, serviceMap);
        }

        // Only ServiceBus implementations are touched; any other service is returned exactly as
        // created.
        if (retSvc != null && retSvc instanceof ServiceBus) {
            ((ServiceBus) retSvc).setMenuId(serviceMap.getServiceInfo().getMenuId());
            ((ServiceBus) retSvc).setBundlContext(wrapper);
        }
        return retSvc;
    }

    /**
     * Same steps as getOsigServiceByServiceMap, except the non-override path returns the object
     * held in the OSGi registry, so the menu id and context set on a ServiceBus here land on that
     * shared instance on every call.
     */
    private <T> T getOsigSingletonServiceByServiceMap(ServiceMap serviceMap) {
        T retSvc = null;

        String appCode = serviceMap.getApp().getAppCode();

        BundleContextWrapper wrapper = YssContextFactory.getInstance().getBundleContext(appCode);

        if (wrapper == null) {
            throw new YssRuntimeException("未找到[" + serviceMap.getInterfaceName() + "]的持有bundle.");
        }

        ServiceExtMap serviceExt = YssContextFactory.getInstance().getServiceExtMap(appCode, serviceMap.getInterfaceName());

        if (serviceExt != null) {
            retSvc = (T) getExtService(wrapper, serviceExt);
        } else {
            retSvc = (T) getSingletonService(wrapper, serviceMap);
        }

        if (retSvc != null && retSvc instanceof ServiceBus) {
            ((ServiceBus) retSvc).setMenuId(serviceMap.getServiceInfo().getMenuId());
            ((ServiceBus) retSvc).setBundlContext(wrapper);
        }
        return retSvc;
    }


    /**
     * 从OSGI中获取单例服务实现，获取不到时通过createService创建
     *
     * @param clazz
     * @return
     */
    public <T> T getSingletonService(Class<T> clazz) {
        try {
            // Only classes loaded by an Equinox bundle class loader are looked up in OSGi; any
            // other class falls straight through to createService(clazz) below.
            if (clazz.getClassLoader() instanceof DefaultClassLoader) {
                Bundle b = ((DefaultClassLoader) clazz.getClassLoader()).getBundle();
                // The app code comes from the bundle's Bundle-AppCode manifest header, and the
                // override lookup uses the class's simple name.
                String appCode = b.getHeaders("Bundle-AppCode").get("Bundle-AppCode");

                ServiceExtMap serviceExt = YssContextFactory.getInstance().getServiceExtMap(appCode, clazz.getSimpleName());

                if (serviceExt != null) {
                    return (T) getExtService(b.getBundleContext(), serviceExt);
                }
                Object object = null;
                if (b.getBundleContext() != null) {
                    ServiceReference serviceReference = b.getBundleContext().getServiceReference(clazz.getName());
                    // When the bundle has no registration for the interface, the balancer path is
                    // used instead of failing.
                    if (serviceReference == null) {
                        return createService(clazz);
                    }
                    object = b.getBundleContext().getService(serviceReference);
                }
                if (object != null) {
                    return (T) object;
                }
            }
        } catch (Exception ex) {
            // Any error is logged with the current call stack and then the balancer path is tried,
            // which may itself throw ServiceException.
            logger.error("YssServiceFactory寻找单例服务出错：clazz:" + clazz.getName() + "出错信息为：" + ex.getLocalizedMessage() + ",线程调用堆栈为：" + getThreadTrack());
        }
        // 在分布式体系中同createService一样去取含有fullBalance的serviceMap
        return createService(clazz);
    }

    /**
     * Finds the service registered under MUTIPLE_SERVICE_MARK equal to keyCode by
     * registerService(context, clazz, service, key); when several match, the first reference
     * returned is used and its shared object is returned.
     */
    public <T> T getSingletonService(Class<T> clazz, String keyCode) {
        Object object = null;
        try {
            // The class loader is cast without a check, so a class not loaded by a bundle loader
            // raises ClassCastException, which the catch below reports as ErrorMessageException.
            Bundle b = ((DefaultClassLoader) clazz.getClassLoader()).getBundle();
            Dictionary<String, String> dict = new Hashtable<String, String>();
            dict.put("MUTIPLE_SERVICE_MARK", keyCode);
            // For keyCode "main" the filter is "(&(MUTIPLE_SERVICE_MARK=main))".
            String argument = "(&(MUTIPLE_SERVICE_MARK=" + keyCode + "))";

            ServiceReference[] serviceReference = b.getBundleContext().getServiceReferences(clazz.getName(), argument);

            if (serviceReference == null) {
                throw new ErrorMessageException("未找到服务[" + clazz + "]的实现。");
            }
            object = b.getBundleContext().getService(serviceReference[0]);
        } catch (ErrorMessageException ex) {
            // Not-found errors pass through unchanged; any other exception is rethrown as
            // ErrorMessageException carrying its message.
            throw ex;
        } catch (Exception ex) {
            if (!(ex instanceof ErrorMessageException)) {
                throw new ErrorMessageException("未找到服务[" + clazz + "]的实现。" + ex.getMessage());
            }
        }
        return (T) object;
    }

    /**
     * Loads the override class through the bundle and calls its no-arg constructor, giving a new
     * object per call; failures are only logged and null is returned, so callers see null rather
     * than an exception.
     */
    private Object getExtService(BundleContext bundleContext, ServiceExtMap serviceExt) {
        Object obj = null;
        try {
            obj = bundleContext.getBundle().loadClass(serviceExt.getClassName()).newInstance();
        } catch (Exception e) {
            logger.log("获取服务实例失败", e);

        }
        return obj;
    }

    public Object getService(BundleContext bundleContext, ServiceMap sm) {
        String interfaceName = sm.getInterfaceName();
        String implClass = sm.getServiceInfo().getClassName();
        String version = sm.getServiceInfo().getVersion();
        String custom = sm.getServiceInfo().getCustom();
        // With custom "x", version "1" and implClass "a.B" the filter below is
        // "(&(version=1)(implClass=a.B)(custom=x))"; with an empty custom the custom clause is
        // dropped.
        if (!StringUtil.IsNullOrEmpty(custom)) {
            custom = "(custom=" + custom + ")";
        } else {
            custom = "";
        }

        String filter = "(&(version=" + version + ")(implClass=" + implClass + ")" + custom + ")";
        Object object = null;
        try {
            // The filter must match the properties written by registLocalService, whose version is
            // always "1".
            ServiceReference[] serviceReference = bundleContext.getServiceReferences(interfaceName, filter);
            if (serviceReference == null || serviceReference.length == 0) {
                throw new ErrorMessageException("OSGI中未找到服务[" + interfaceName
                        + "]的实现。如果是系统启动时发生该异常，请尽量不要在系统启动过程中调用服务，或使用YssServiceFactory.getInstance.isServiceExists判断后调用" +
                        "，如果必须保证成功调用可使用循环等待！！！");
            }
            // The first matching reference's service supplies only its runtime class; a new object
            // is built from it with the no-arg constructor, so that class needs one and callers
            // never share the registered object.
            object = bundleContext.getService(serviceReference[0]).getClass().newInstance();
        } catch (Exception e) {
            // Every failure, including the not-found ErrorMessageException above, is rethrown as
            // YssRuntimeException with the original as cause.
            throw new YssRuntimeException("获取【" + interfaceName + "】服务失败，应用组件可能没启动，请启动组件后重试！", e);
        }
        return object;
    }

    /**
     * Builds the same filter as getService but returns the registered object itself, so all
     * callers share one instance.
     */
    private Object getSingletonService(BundleContext bundleContext, ServiceMap sm) {
        String interfaceName = sm.getInterfaceName();
        String implClass = sm.getServiceInfo().getClassName();
        String version = sm.getServiceInfo().getVersion();
        String custom = sm.getServiceInfo().getCustom();
        if (!StringUtil.IsNullOrEmpty(custom)) {
            custom = "(custom=" + custom + ")";
        } else {
            custom = "";
        }

        String filter = "(&(version=" + version + ")(implClass=" + implClass + ")" + custom + ")";
        Object object = null;
        try {
            ServiceReference[] serviceReference = bundleContext.getServiceReferences(interfaceName, filter);
            if (serviceReference == null || serviceReference.length == 0) {
                throw new ErrorMessageException("未找到服务[" + interfaceName + "]的实现。");
            }
            object = bundleContext.getService(serviceReference[0]);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new YssRuntimeException("获取【" + interfaceName + "】服务失败，应用组件可能没启动，请启动组件后重试！", e);
        }
        return object;
    }

    /**
     * Registers with no properties, so such a service is found by getServiceReference(name) but
     * not by the version and implClass filters used by getService and
     * getSingletonService(BundleContext, ServiceMap).
     */
    public void registerService(BundleContext bundleContext, Class<?> clazz, Object service) {
        bundleContext.registerService(clazz.getName(), service, null);
    }

    /**
     * 注册单例服务并注册到keyCode
     *
     * @param bundleContext 服务所属的context
     * @param clazz         服务接口
     * @param service       服务实现
     * @param key           单例服务
     */
    public void registerService(BundleContext bundleContext, Class<?> clazz, Object service, String key) {
        Dictionary<String, String> dict = new Hashtable<String, String>();
        // The key is stored under MUTIPLE_SERVICE_MARK, the property that
        // getSingletonService(Class, String) filters on.
        dict.put("MUTIPLE_SERVICE_MARK", key);
        bundleContext.registerService(clazz.getName(), service, dict);
    }

    /**
     * 判断是否有指定的OSGI服务存在
     *
     * @param clazz
     * @return
     */
    public boolean hasOsgiService(Class<?> clazz) {
        boolean flag = false;
        String interfaceName = clazz.getName();
        // Returns false for classes not loaded by a bundle loader; otherwise only the existence of
        // a reference is checked, not that getService returns an object.
        if (clazz.getClassLoader() instanceof DefaultClassLoader) {
            BundleContext bundleContext = ((DefaultClassLoader) clazz.getClassLoader()).getBundle().getBundleContext();
            ServiceReference serviceReference = bundleContext.getServiceReference(interfaceName);
            flag = (serviceReference != null);
        }
        return flag;
    }

    /**
     * 判断是否有指定的OSGI服务存在
     *
     * @param interfaceName 接口
     * @param custom        自定义信息
     * @return
     */
    public boolean hasOsgiService(String interfaceName, String custom) {
        boolean flag = false;
        // True as soon as any map for the interface and custom hint uses the OSGI protocol; an
        // empty set gives false.
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByCustom(interfaceName, custom);
        Iterator<ServiceMap> iterator = serviceMaps.iterator();
        while (iterator.hasNext()) {
            ServiceMap serviceMap = iterator.next();
            if (serviceMap.getProtocol() == Protocol.OSGI) {
                return true;
            }
        }
        return flag;
    }

    @Override
    protected String remoteCall(ServiceMap serviceMap, Method method, Object[] args, Class<?> clazz, Map<String, String> others) throws Exception {
        // Remote invocation is not done by this factory.
        throw new NotImplementedException();
    }

    @Override
    protected Object returnToObject(ServiceMap serviceMap, Method method, String retString, Class<?> clazz) throws Exception {
        throw new NotImplementedException();
    }

    /**
     * @param interfaceName   接口名称
     * @param implClassName   实现类名称
     * @param menuId          菜单ID
     * @param newService      是否是要求求最新版本服务
     * @param activeClassName 新部署包名称
     * @description 注册本地服务
     */
    public void registLocalService(String interfaceName, String implClassName, String custom, String menuId, boolean newService, String activeClassName) {
        // The bundle is located by its activator class name; when none matches, the method returns
        // without registering anything.
        BundleContextWrapper bcw = YssContextFactory.getInstance().getBundleContextByActiveClassName(activeClassName);
        if (bcw != null) {
            try {
                // One implementation object is created here and that same object is what gets
                // registered in OSGi.
                Object clazzInsObj = bcw.getBundle().loadClass(implClassName).newInstance();
                Dictionary<String, String> versionDic = new Hashtable<String, String>();
                // These properties are what the filters in getService and getSingletonService
                // match against; Hashtable rejects null values, so custom must be non-null or
                // registration fails in the catch below.
                versionDic.put("version", "1");
                versionDic.put("implClass", implClassName);
                versionDic.put("custom", custom);
                // 注册到bundleContext中
                bcw.getBundle().getBundleContext().registerService(interfaceName, clazzInsObj, versionDic);

                ServiceMap sm = new ServiceMap();

                ClassesInfo detailInfo = new ClassesInfo();
                // The class id is the simple interface name, e.g. "com.a.FooService" becomes
                // "FooService".
                detailInfo.setClassId(interfaceName.substring(interfaceName.lastIndexOf(".") + 1));
                detailInfo.setClassName(implClassName);
                detailInfo.setInteface(interfaceName);
                detailInfo.setMenuId(menuId);
                detailInfo.setRemote("false");
                // Version "1" matches the version property registered above, so the filter built
                // from this ClassesInfo finds the registration.
                detailInfo.setVersion("1");
                detailInfo.setCustom(custom);

                sm.setServiceInfo(detailInfo);
                sm.setInterfaceName(detailInfo.getInteface());
                // 与 ServiceFileInit 相同，带实现类的服务方法，供按方法名调用（remoteCall 等）
                sm.addMethods(ReflectionUtil.getAllServiceMethod(clazzInsObj.getClass()));
                // The map carries the bundle's own application, so getOsigServiceByServiceMap
                // later finds the bundle context by the same app code.
                ApplicationWrapper aw = (ApplicationWrapper) YssContextFactory.getInstance().getAppContext(bcw.getAppCode()).getLocalAppInfo();
                sm.setApp(aw.getNativeApplication());
                // 默认是本地负载
                sm.setProtocol(Protocol.OSGI);
                sm.setLocation(ServiceLocation.LOCAL);
                // newService decides which collection receives the map, and both cases also add it
                // to the full collection.
                if (newService) {
                    YssContextFactory.getInstance().addNewServiceMap(sm);
                } else {
                    YssContextFactory.getInstance().addServiceMap(sm);
                }
                YssContextFactory.getInstance().addFullServiceMap(sm);
            } catch (Exception ex) {
                // All six arguments are listed in the message to identify which registration
                // failed.
                throw new YssRuntimeException(MessageFormat.format("注册本地服务失败{0},{1},{2},{3},{4},{5},{6}", interfaceName, implClassName, custom, menuId, newService, activeClassName), ex);
            }
        }
    }

    /**
     * 注册远程服务
     *
     * @param listenerClassName
     * @param custom
     * @param listenerInterface
     * @param menuId
     * @param newService
     * @param app
     */
    public void registRemoteService(String listenerClassName, String custom, String listenerInterface, String menuId, boolean newService, Application app) {
        // An application without an app code or node is skipped silently, and nothing is
        // registered.
        if (StringUtil.IsNullOrEmpty(app.getAppCode()) || app.getNode() == null) {
            return;
        }

        ServiceMap service = new ServiceMap();
        ClassesInfo classesInfo = new ClassesInfo();
        classesInfo.setClassId(listenerInterface.substring(listenerInterface.lastIndexOf(".") + 1));
        classesInfo.setClassName(listenerClassName);
        classesInfo.setInteface(listenerInterface);
        classesInfo.setCustom(custom);
        classesInfo.setMenuId(menuId);

        service.setInterfaceName(listenerInterface);
        // newService is stored as a flag: 1 for true, 0 for false.
        service.setNewFlag(newService ? 1 : 0);

        service.setLocation(ServiceLocation.REMOTE);
        // The configured RPC protocol name is upper-cased and mapped with valueOf, so a name that
        // is not a Protocol constant throws IllegalArgumentException.
        service.setProtocol(Protocol.valueOf(RpcConstants.RPC_CONFIG.getProtocol().toUpperCase()));
        service.setServiceInfo(classesInfo);

        // The Registry comes through getSingletonService, so the OSGi registry is tried first and
        // the balancer second.
        Registry registry = getInstance().getSingletonService(Registry.class);
        service.setApp(app);
        registry.register(service);
    }

    /**
     * Same lookup as getSingletonService(Class) but without a balancer fallback: non-bundle
     * classes, missing references and null services all end in ErrorMessageException.
     */
    public <T> T getServiceFromOSGI(Class<T> clazz) {
        try {
            if (clazz.getClassLoader() instanceof DefaultClassLoader) {
                Bundle b = ((DefaultClassLoader) clazz.getClassLoader()).getBundle();
                String appCode = b.getHeaders("Bundle-AppCode").get("Bundle-AppCode");
                ServiceExtMap serviceExt = YssContextFactory.getInstance().getServiceExtMap(appCode, clazz.getSimpleName());
                if (serviceExt != null) {
                    return (T) getExtService(b.getBundleContext(), serviceExt);
                }
                Object object = null;
                ServiceReference serviceReference = b.getBundleContext().getServiceReference(clazz.getName());
                if (serviceReference == null) {
                    throw new ErrorMessageException("未找到服务[" + clazz + "]的实现。");
                }
                object = b.getBundleContext().getService(serviceReference);
                if (object != null) {
                    return (T) object;
                }
            }
        } catch (Exception e) {
            // Every exception, including the not-found ErrorMessageException thrown above, is
            // rewrapped with its message appended.
            throw new ErrorMessageException("获取服务[" + clazz + "]的实现出错，原因是" + e.getMessage());
        }
        throw new ErrorMessageException("未找到服务[" + clazz + "]的实现。");
    }

    /**
     * 判断服务是否存在，调用ServiceBalanceUtil.balanceService(clazz)
     *
     * @param clazz 按照体系平衡的是否存在服务
     * @return 存在返回true，否则返回false
     */
    public boolean isServiceExists(Class<?> clazz) {
        // True whenever the balancer yields any map, local or remote.
        ServiceMap serviceMap = ServiceBalanceUtil.balanceService(clazz);
        if (serviceMap != null) {
            return true;
        }
        return false;
    }


    /**
     * 判断OSGI中是否存在服务
     *
     * @param clazz 服务接口
     * @return 存在返回true，否则返回false
     */
    public boolean isOsgiServiceExists(Class<?> clazz) {
        // Never throws: any Throwable, including one from the bundle lookup, gives false.
        try {
            if (clazz.getClassLoader() instanceof DefaultClassLoader) {
                Object object = null;
                Bundle b = ((DefaultClassLoader) clazz.getClassLoader()).getBundle();
                String appCode = b.getHeaders("Bundle-AppCode").get("Bundle-AppCode");
                ServiceExtMap serviceExt = YssContextFactory.getInstance().getServiceExtMap(appCode, clazz.getSimpleName());
                if (serviceExt != null) {
                    // Testing an override actually instantiates its class, so the override's
                    // constructor runs each time this check is made.
                    object = getExtService(b.getBundleContext(), serviceExt);//返回的object如果不是null，就认为有这个服务
                    if (object != null) {
                        return true;
                    }
                } else {
                    ServiceReference serviceReference = b.getBundleContext().getServiceReference(clazz.getName());
                    if (serviceReference == null) {
                        return false;
                    }
                    object = b.getBundleContext().getService(serviceReference);
                    if (object != null) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * Joins the current thread's frames with " <- " and a line break; each frame reads like
     * "com.a.Foo.bar() lineNumber: 12".
     */
    private String getThreadTrack() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        if (st == null) {
            return "无堆栈...";
        }
        StringBuffer sbf = new StringBuffer();

        for (StackTraceElement e : st) {
            if (sbf.length() > 0) {
                sbf.append(" <- ");
                sbf.append(System.getProperty("line.separator"));
            }
            sbf.append(MessageFormat.format("{0}.{1}() lineNumber: {2}", e.getClassName(), e.getMethodName(), e.getLineNumber()));
        }
        return sbf.toString();
    }

}
