/*
 * Picks one ServiceMap to call out of the candidates that ServiceMapUtil finds by service id,
 * interface, version, implementation class, custom tag, product line or node. Every public
 * overload ends in doBlanceService. That method drops entries through the gray-publish filter,
 * then tries four rules in order: a LOCAL instance, then a gray node that matches the caller, then
 * a DEV machine at the caller's own IP, and finally a balancing protocol over the non-DEV,
 * non-gray candidates. The caller's IP and user code come from the YssContextFactory log info.
 * Node gray settings come from AppContext.getAllNodes().
 */
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.GrayRouteInfo;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.monitor.DoctorConfig;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.ServiceVersion;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.ServiceMapGrayUtil;
import com.brabelor.framework.util.ServiceMapUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ServiceBalanceUtil {
    private static Logger logger = LogManager.getLogger(ServiceBalanceUtil.class);

    public static ServiceMap balanceService(String serviceId) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(serviceId);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceService(String serviceId, boolean needNewService) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(serviceId,needNewService);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceService(Class<?> iserviceClass) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(iserviceClass);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceService(Class<?> iserviceClass, ServiceVersion version) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(iserviceClass, version);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceServiceByChildInterface(Class<?> mainInterfaceClass, String chlildInterface) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByInterface(mainInterfaceClass, chlildInterface);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceService(Class<?> iserviceClass, String implClass) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(iserviceClass, implClass);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceServiceByServiceId(Class<?> iserviceClass, String serviceId) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByServiceId(iserviceClass, serviceId);
        return blanceService(serviceMaps);
    }

    public static ServiceMap balanceServiceByCustom(Class<?> iserviceClass, String custom) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByCustom(iserviceClass, custom);
        return blanceService(serviceMaps);
    }

    /**
     * This is the only lookup overload that hands an explicit protocol through. The others pass
     * null, so the protocol is taken from the app configuration of one of the candidates.
     */
    public static ServiceMap balanceServiceByCustom(Class<?> iserviceClass, String custom, BalanceProtocol bp) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByCustom(iserviceClass, custom);
        return blanceServiceWithProtocol(serviceMaps, bp);
    }

    public static ServiceMap balanceService(String yamlVersion, String interfaceName) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(yamlVersion, interfaceName);
        return blanceService(serviceMaps);
    }


    private static String getClientIp() {
        return YssContextFactory.getInstance().getLogInfo().getClientPCAddr();
    }

    private static String getUserCode() {
        return YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
    }


    /**
     * Returns true only when the node is marked gray and either the client IP falls in any
     * configured key/value range checked by YssFun.isIpInRange, or the current user code is in the
     * node's gray user list. A gray node whose range map and user list are both empty never
     * matches.
     */
    public static boolean isInGrayRange(Node node, String clientIp) {
        GrayRouteInfo info = node.getGrayRouteInfo();
        if (!info.isGray()) {
            return false;
        }
        Map<String, String> ipRange = info.getIpRange();
        boolean ipMatch = false;
        boolean userMatch = false;
        if (MapUtils.isNotEmpty(ipRange)) {
            for (Map.Entry<String, String> range : ipRange.entrySet()) {
                if (YssFun.isIpInRange(clientIp, range.getKey(), range.getValue())) {
                    ipMatch = true;
                    break;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(info.getGrayUserCodes())) {
            // The user code is read from the shared context, not from a parameter, so the result
            // depends on the calling thread's log info as well as on clientIp.
            userMatch = info.getGrayUserCodes().contains(getUserCode());
        }
        if (ipMatch || userMatch) {
            return true;
        }
        return false;
    }

    private static ServiceMap doBlanceService(Set<ServiceMap> serviceMaps, BalanceProtocol bp) {
        // The filtered set replaces the argument. If it is null or empty, the method returns null,
        // so every public overload can return null.
        serviceMaps = ServiceMapGrayUtil.filterGrayPublic(serviceMaps);
        if (serviceMaps == null || serviceMaps.isEmpty()) {
            return null;
        }
        // A LOCAL instance wins before gray routing or protocol balancing is considered.
        for (ServiceMap sm : serviceMaps) {
            if (sm != null && sm.getLocation() == ServiceLocation.LOCAL) {
                return sm;
            }
        }

        //判断客户端IP属于哪个节点，如果对应上了，就使用对应的节点
        String clientIp = getClientIp();
        if (!StringUtils.isBlank(clientIp)) {
            for (ServiceMap sm : serviceMaps) {
                // Each candidate's app node is looked up in AppContext.getAllNodes() and passed
                // straight to isInGrayRange. The first gray node that matches the caller is
                // returned, in set iteration order.
                Node node= AppContext.getInstance().getAllNodes().get(sm.getApp().getNode());
                if(isInGrayRange(node, clientIp)){
                    logger.info("服务："+sm.getInterfaceName()+",得到灰度路由匹配，匹配节点为：{}", sm.getApp().getNode().getIp() + ":" + sm.getApp().getNode().getPort());
                    return sm;
                }
            }
        }

        //DEV环境处理,从serviceMap中获取clientIp 的 节点实例并返回
        if (!StringUtils.isBlank(clientIp)) {
            for (ServiceMap sm : serviceMaps) {
                // A DEV-profile service is chosen only when its node IP equals the caller IP
                // exactly as a string. This lets a developer's own calls reach the service running
                // on their own machine.
                if (sm != null && sm.getProfile() == Profile.DEV) {
                    if(sm.getApp().getNode().getIp().equals(clientIp)){
                        logger.info("负载均衡找到开发模式机器服务，开发机器为：" + clientIp + ",服务信息为：" + sm.toStaticString());
                        return sm;
                    }
                }
            }
        } else {
            logger.warn("无法获取调用方ip");
        }
        // With no explicit protocol, the balance setting of whichever ServiceMap comes first in
        // the set's iteration order is used. If that app has none configured, POLLING is the
        // default.
        if (bp == null) {
            ServiceMap sm = (ServiceMap) serviceMaps.toArray()[0];
            bp = sm.getApp().getBalance();
            if (bp == null) {
                bp = BalanceProtocol.POLLING;
            }
        }

        ServiceMap sm2return = null;

        // get a new map skip dev profile machine   第一步，非DEV环境,非灰度服务才能进去进行负载
        Set<ServiceMap> serviceMapsNoDevAndNoGray = new HashSet<>();
        // The DEV test here reads the app's profile, and the gray test reads the node's gray flag.
        // Gray nodes are left out of ordinary balancing even when they did not match the caller
        // above.
        for (ServiceMap sm : serviceMaps) {
            if (sm.getApp().getProfile() != Profile.DEV && !AppContext.getInstance().getAllNodes().get(sm.getApp().getNode()).getGrayRouteInfo().isGray()) {
                serviceMapsNoDevAndNoGray.add(sm);
            }
        }
        //除去开发机器和灰度机器后，没有服务，那么允许调用到它们
        if (serviceMapsNoDevAndNoGray.size() == 0) {
            logger.warn("经过灰度以及环境负载规则之后，并没有匹配任何一个服务，可能情况如下："+YssConstant.NEW_LINE+"1、分布式环境中都是开发环境机器，但有非开发机器客户端接入该环境，导致没有匹配任何服务 "+YssConstant.NEW_LINE+"2、分布式环境中都为灰度路由，但是客户端ip没有匹配任何一个灰度规则"+YssConstant.NEW_LINE+"★为了保护这种情况，框架会补充服务，也就是可能会调用到开发机器和不匹配的灰度机器，这种情况需要引起注意 ★"+YssConstant.NEW_LINE+"服务信息为： " + serviceMaps.iterator().next().getInterfaceName()+",客户端ip为:"+clientIp );
            serviceMapsNoDevAndNoGray.addAll(serviceMaps);
        }
        // From here on, each strategy receives only the reduced set, or the full set when the
        // reduction left nothing.
        switch (bp) {
            case IPHASH:
                sm2return = new IpHashServiceBalance().balanceService(serviceMapsNoDevAndNoGray);
                break;
            case WEIGHT:
                sm2return = new WeightServiceBalance().balanceService(serviceMapsNoDevAndNoGray);
                break;
            case POLLING:
                // Polling state is kept per interface name joined with the custom tag. For
                // example, interface "IFoo" with custom "a" keys "IFooa", so services that differ
                // only in custom tag rotate independently.
                ServiceMap sm = (ServiceMap) serviceMapsNoDevAndNoGray.toArray()[0];
                String serviceId = sm.getInterfaceName() + sm.getServiceInfo().getCustom();
                sm2return = PoollingServiceBalance.getInstance(serviceId).balanceService(serviceMapsNoDevAndNoGray);
                break;
            case PRESSURE: {
                // PRESSURE falls back to per-interface-plus-custom polling when the system-info
                // monitor agent is disabled in DoctorConfig. Otherwise the pressure balancer is
                // keyed by interface name alone.
                if (!DoctorConfig.getInstance().isAgentEnable("com.brabelor.fast.doctor.client.monitor.biz.systeminfo.agent.SystemInfoMonitorAgent")) {
                    sm = (ServiceMap) serviceMapsNoDevAndNoGray.toArray()[0];
                    serviceId = sm.getInterfaceName() + sm.getServiceInfo().getCustom();
                    sm2return = PoollingServiceBalance.getInstance(serviceId).balanceService(serviceMapsNoDevAndNoGray);
                    break;
                }
                sm = (ServiceMap) serviceMapsNoDevAndNoGray.toArray()[0];
                serviceId = sm.getInterfaceName();
                sm2return = PressureServiceBalance.getInstance(serviceId).balanceService(serviceMapsNoDevAndNoGray);
                break;
            }
            // Any other protocol value is balanced by IP hash.
            default:
                sm2return = new IpHashServiceBalance().balanceService(serviceMapsNoDevAndNoGray);
                break;
        }
        logger.debug("负载结果--->protocol:{},ip:{},port:{},interface:{},serviceId:{},restfulUrl:{}", bp, sm2return.getApp().getIp(), sm2return.getApp().getPort(),
                sm2return.getInterfaceName(), sm2return.getServiceId(), sm2return.getRestfulUrl());
        return sm2return;
    }

    /**
     * Passing a null protocol makes doBlanceService derive it from the candidates' app
     * configuration.
     */
    public static ServiceMap blanceService(Set<ServiceMap> serviceMaps) {
        return doBlanceService(serviceMaps, null);
    }


    public static ServiceMap blanceServiceWithProtocol(Set<ServiceMap> serviceMaps, BalanceProtocol bp) {
        return doBlanceService(serviceMaps, bp);
    }

    public static ServiceMap balanceService(ProductLine line, Class<?> iServiceClass) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByProductLine(iServiceClass, line);
        return blanceService(serviceMaps);
    }

    /**
     * Restricts candidates to the given node's services for the interface, then applies the same
     * selection chain as every other overload.
     */
    public static ServiceMap blanceService(Node node, Class<?> iServiceClass) {
        Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMapsByNode(iServiceClass, node);
        return blanceService(serviceMaps);
    }
}
