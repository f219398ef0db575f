/*
 * Holds one inside web service entry read from XML, with each private field bound to an attribute
 * of that element; the loader returns a list of these. Every value, including port and timeout,
 * stays a raw string, so any parsing or defaulting happens in callers.
 */
package com.brabelor.framework.api.webservice.inside.xml;

import com.brabelor.framework.api.common.co.BasePojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 描述：适配器配置信息实体
 */
public class IWService extends BasePojo{
    private static final long serialVersionUID = 1L;
    /**
     * Fields carry the attribute bindings, and the getters are marked transient, so JAXB binds
     * each value once through its field and not again as a property.
     */
    @XmlAttribute(name="type") private String   wsType;
	@XmlAttribute(name="id") private String   wid;
	@XmlAttribute(name="port") private String   port;
	@XmlAttribute(name="ip") private String   ip;
	@XmlAttribute(name="server") private String   server;
	@XmlAttribute(name="timeout") private String   timeout;
    @XmlTransient
    public String getWid() {
        return wid;
    }
    public void setWid(String wid) {
        this.wid = wid;
    }
    @XmlTransient
    public String getPort() {
        return port;
    }
    public void setPort(String port) {
        this.port = port;
    }
    @XmlTransient
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    @XmlTransient
    public String getServer() {
        return server;
    }
    public void setServer(String server) {
        this.server = server;
    }
    @XmlTransient
    public String getTimeout() {
        return timeout;
    }
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
    @XmlTransient
    public String getWsType() {
        return wsType;
    }
    public void setWsType(String wsType) {
        this.wsType = wsType;
    }
}
