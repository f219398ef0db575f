/*
 * Describes one service node: its identity (name, ip, port), host metrics, product lines, run
 * profile and gray-routing settings. It moves through JSON forms in two pairs. toStaticString and
 * toTempData produce the parts that toNode reads back from one merged map. toConfig produces a
 * config document, while updateConfig applies name, metrics and gray routing from a map. Equality
 * and hashing use only ip and port, compared without case, so nodes at the same address are equal
 * even when their names or metrics differ.
 */
package com.brabelor.framework.api.distributed;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 节点
 */
public class Node extends BasePojo {

    private static final long serialVersionUID = -1423901678935771840L;

    /**
     * 名称(即appCode)
     */
    private String name;

    /**
     * 别名
     */
    private String host;

    /**
     * 服务IP
     */
    private String ip;

    /**
     * 服务端口
     */
    private String port;

    /**
     * node控制权
     */
    private String nc;

    /**
     * cpu 核数
     */
    private int cpu;

    /**
     * 操作系统
     */
    private String operationSystem;

    /**
     * 启动时间
     */
    private String startTime;

    /**
     * CPU使用率
     */
    private double cpuUse;

    /**
     * 线程数
     */
    private int threadCurrentCount;

    /**
     * 内存使用率
     */
    private double avgMemUse;

    /**
     * 产品线
     */
    private List<ProductLine> productLines;

    /**
     * 灰度路由配置
     */
    private GrayRouteInfo grayRouteInfo = new GrayRouteInfo();

    /**
     * 运行环境
     */
    private Profile profile = Profile.PROD;


    /**
     * Fields not passed in stay null or zero, while profile still defaults to PROD and
     * grayRouteInfo to an empty instance.
     */
    public Node(String name, String host, String ip, String port) {
        this.name = name;
        this.host = host;
        this.ip = ip;
        this.port = port;
    }

    public Node(String name, String ip, String port) {
        this.name = name;
        this.ip = ip;
        this.port = port;
    }

    public Node(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public Node() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public int getCpu() {
        return cpu;
    }

    public void setCpu(int cpu) {
        this.cpu = cpu;
    }

    public String getOperationSystem() {
        return operationSystem;
    }

    public void setOperationSystem(String operationSystem) {
        this.operationSystem = operationSystem;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getCpuUse() {
        return cpuUse;
    }

    public void setCpuUse(double cpuUse) {
        this.cpuUse = cpuUse;
    }

    public int getThreadCurrentCount() {
        return threadCurrentCount;
    }

    public void setThreadCurrentCount(int threadCurrentCount) {
        this.threadCurrentCount = threadCurrentCount;
    }

    public double getAvgMemUse() {
        return avgMemUse;
    }

    public void setAvgMemUse(double avgMemUse) {
        this.avgMemUse = avgMemUse;
    }

    /**
     * 生成静态数据
     */
    public String toStaticString() {
        LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
        obj.put("ip", ip);
        obj.put("port", port);
        // nc, cpu and operationSystem are written here, but toNode never reads them back.
        obj.put("nc", nc);
        obj.put("cpu", cpu);
        obj.put("operationSystem", operationSystem);
        obj.put("name", name);
        obj.put("productLine", productLines);
        return JsonUtil.toString(obj);
    }


    /**
     * 生成临时数据
     */
    public String toTempData() {
        LinkedHashMap<String, String> obj = new LinkedHashMap<String, String>();
        // profile.name() throws NullPointerException if setProfile(null) was called.
        obj.put("profile", profile.name());
        return JsonUtil.toString(obj);
    }

    /**
     * 从静态数据和临时数据还原节点信息
     */
    @SuppressWarnings("unchecked")
    public void toNode(Map<String, Object> obj) {
        // Expects the merged static and temp maps: ip and name must be Strings and productLine an
        // ArrayList, otherwise a ClassCastException follows.
        ip = (String) obj.get("ip");
        // String.valueOf accepts a numeric port, so 8080 becomes "8080", but a missing port
        // becomes the text "null".
        port = String.valueOf(obj.get("port"));
        name = (String) obj.get("name");
        ArrayList<Object> productLines = (ArrayList<Object>) obj.get("productLine");
        // An absent or empty productLine list leaves the current productLines untouched rather
        // than clearing it.
        if (CollectionUtils.isNotEmpty(productLines)) {
            java.util.ArrayList<ProductLine> productLinesTemp = new ArrayList<>(productLines.size());
            for (Object productLine : productLines) {
                // valueOf matches the constant name, and each ProductLine's toString returns its
                // key, which equals that name, so "FAST" round-trips. An unknown name throws
                // IllegalArgumentException.
                productLinesTemp.add(ProductLine.valueOf(productLine.toString()));
            }
            this.productLines = productLinesTemp;
        }
        Object profile = obj.get("profile");
        // An absent profile keeps the current value, which is PROD by default.
        if (profile != null) {
            this.profile = Profile.valueOf(profile.toString());
        }
    }

    /**
     * 生成配置数据
     */
    public String toConfig() {
        // updateConfig never reads startTime back, and the metrics it reads are not written here.
        LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
        obj.put("name", name);
        obj.put("startTime", startTime);
        obj.put("grayRouteInfo", grayRouteInfo);
        return JsonUtil.toString(obj);
    }

    /**
     * 更新配置数据
     */
    @SuppressWarnings("unchecked")
    public void updateConfig(Map<String, Object> obj) {
        // name is overwritten even when the key is absent, leaving it null.
        name = (String) obj.get("name");
        // Missing metrics reset to 0. A present value must be boxed exactly as Double, or Integer
        // for the thread count, because casting Object to double needs a Double; an integer cpuUse
        // of 5 would throw ClassCastException.
        cpuUse = obj.get("cpuUse") == null ? 0 : (double) obj.get("cpuUse");
        threadCurrentCount = obj.get("threadCurrentCount") == null ? 0 : (int) obj.get("threadCurrentCount");
        avgMemUse = obj.get("avgMemUse") == null ? 0 : (double) obj.get("avgMemUse");
        Object grayRouteInfoObj = obj.get("grayRouteInfo");
        // A missing, non-map or empty grayRouteInfo leaves the current settings in place.
        if (grayRouteInfoObj != null && grayRouteInfoObj instanceof Map) {
            Map<String, Object> grayRouteInfoMap = (Map<String, Object>) grayRouteInfoObj;
            GrayRouteInfo grayRouteInfo = new GrayRouteInfo();
            if (grayRouteInfoMap != null && MapUtils.isNotEmpty(grayRouteInfoMap)) {
                // gray must be present as a Boolean; a missing key fails unboxing with
                // NullPointerException.
                grayRouteInfo.setGray((boolean) grayRouteInfoMap.get("gray"));
                Map<String, String> grayIps = (Map<String, String>) grayRouteInfoMap.get("ipRange");
                // An empty ipRange or user list leaves the new instance's empty default in place.
                if (MapUtils.isNotEmpty(grayIps)) {
                    grayRouteInfo.setIpRange(grayIps);
                }
                List<String> grayUserList = (List<String>) grayRouteInfoMap.get("grayUserCodes");
                if (CollectionUtils.isNotEmpty(grayUserList)) {
                    Set<String> grayUserSet = new HashSet<>();
                    // Copying into a HashSet drops duplicate user codes.
                    grayUserSet.addAll(grayUserList);
                    grayRouteInfo.setGrayUserCodes(grayUserSet);
                }
                this.grayRouteInfo = grayRouteInfo;
            }
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Lowercasing with Locale.ROOT keeps hashCode consistent with the case-insensitive equals,
        // so an ip of "ABC" and one of "abc" hash alike.
        result = prime * result + ((ip == null) ? 0 : ip.toLowerCase(Locale.ROOT).hashCode());
        result = prime * result + ((port == null) ? 0 : port.toLowerCase(Locale.ROOT).hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a plain Node.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Node other = (Node) obj;
        if (ip == null) {
            if (other.ip != null) {
                return false;
            }
        } else if (!ip.equalsIgnoreCase(other.ip)) {
            return false;
        }
        if (port == null) {
            if (other.port != null) {
                return false;
            }
        } else if (!port.equalsIgnoreCase(other.port)) {
            return false;
        }
        return true;
    }

    public List<ProductLine> getProductLines() {
        // Returns a fresh empty list when unset; items added to that list are not stored in the
        // node.
        if (productLines == null) {
            return new ArrayList<>();
        }
        return productLines;
    }

    public void setProductLines(List<ProductLine> productLines) {
        this.productLines = productLines;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public GrayRouteInfo getGrayRouteInfo() {
        return grayRouteInfo;
    }

    public void setGrayRouteInfo(GrayRouteInfo grayRouteInfo) {
        this.grayRouteInfo = grayRouteInfo;
    }
}
