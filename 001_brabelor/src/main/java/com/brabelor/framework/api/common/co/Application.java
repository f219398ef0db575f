/*
 * Describes one application instance as a serializable bean: its code, name and version, address,
 * run state, database links, the node it runs on, and load-balancing settings. Each member is a
 * field with a getter and setter that stores or returns the value as is, with no checks or derived
 * values. Unset objects start as stopped, PROD profile, weight 1, feature and internal 0, empty
 * web content and link-code strings, and an empty link list.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.balance.BalanceProtocol;

import java.util.ArrayList;
import java.util.List;

public class Application extends BasePojo implements IApplication {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled,
     * and changing it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -5721179533983131357L;
    private String appCode=null;
    private String appName=null;
    /**
     * The address is kept as two strings and parsed nowhere in this class, so both stay null until
     * set.
     */
    private String ip=null;
    private String port=null;
    private int feature=0;


    public String getDefaultLinkCode() {
		return defaultLinkCode;
	}

	public void setDefaultLinkCode(String defaultLinkCode) {
		this.defaultLinkCode = defaultLinkCode;
	}

	public String getDefaultLinkName() {
		return defaultLinkName;
	}

	public void setDefaultLinkName(String defaultLinkName) {
		this.defaultLinkName = defaultLinkName;
	}

	private String version;
    private String webContent="";
    /**
     * New instances report ApplicationState.stoped until setState is called.
     */
    private ApplicationState state= ApplicationState.stoped;

    private String defaultLinkCode;
    private String defaultLinkName;

    public String getVersion()
    {
        return version;
    }
    public void setVersion(String version)
    {
        this.version=version;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

    public ApplicationState getState() {
        return state;
    }
    public int getFeature() {
		return feature;
	}

	public void setFeature(int feature) {
		this.feature = feature;
	}
    public void setState(ApplicationState state) {
        this.state = state;
    }

    /**
     * These DbLink objects are separate from the c_DB_LINK and c_LOG_LINK strings below, and
     * nothing here keeps the objects and the strings in step.
     */
    private DbLink bizLink=null;
    private DbLink logLink=null;

    public DbLink getBizLink() {
        return bizLink;
    }

    public void setBizLink(DbLink bizLink) {
        this.bizLink = bizLink;
    }

    public DbLink getLogLink()
    {
        return logLink;
    }

    public void setLogLink(DbLink logLink)
    {
        this.logLink=logLink;
    }
    /**
     * This field is public as well as having accessors, so callers can write it directly without
     * the setter, and it defaults to an empty string rather than null.
     */
    public String c_DB_LINK="";

    public void setC_DB_LINK(String c_DB_LINK) {
		this.c_DB_LINK = c_DB_LINK;
	}


	public String getC_DB_LINK() {
		return c_DB_LINK;
	}

    public String c_LOG_LINK ="";

    public void setC_LOG_LINK(String c_LOG_LINK) {
		this.c_LOG_LINK = c_LOG_LINK;
	}

	public String getC_LOG_LINK() {
		return c_LOG_LINK;
	}


	/**
	 * The getter returns this same list rather than a copy, so a caller that adds to it changes
	 * this object, and the setter swaps the reference, so null can be stored.
	 */
	private List<AppLink> appLinkList=new ArrayList<AppLink>();

	public List<AppLink> getAppLinkList() {
		return appLinkList;
	}

	public void setAppLinkList(List<AppLink> appLinkList) {
		this.appLinkList = appLinkList;
	}

	private String dbUpdateState;

	public String getDbUpdateState() {
		return dbUpdateState;
	}

	public void setDbUpdateState(String dbUpdateState) {
		this.dbUpdateState = dbUpdateState;
	}
	/**
	 * 是否为内部应用
	 */
	private int internal=0;
	public int getInternal() {
		return internal;
	}

	public void setInternal(int internal) {
		this.internal = internal;
	}

	/**
	 * 应用所在的节点
	 */
	private Node node;

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}

	/**
	 * 环境模式，与节点的默认值一致为 PROD
	 */
	private Profile profile = Profile.PROD;

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	/**
	 * 负载均衡策略，为 null 时由调用方取 POLLING
	 */
	private BalanceProtocol balance;

	public BalanceProtocol getBalance() {
		return balance;
	}

	public void setBalance(BalanceProtocol balance) {
		this.balance = balance;
	}

	/**
	 * 权重负载均衡的权重。默认为1：权重为0的应用不会被选中，全为0时权重负载均衡无法选出服务。
	 */
	private int weight = 1;

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * 启动级别，取自 bundle 的 Bundle-level 头
	 */
	private double startLevel;

	public double getStartLevel() {
		return startLevel;
	}

	public void setStartLevel(double startLevel) {
		this.startLevel = startLevel;
	}

	/**
	 * 启动时间，格式 yyyyMMdd HH:mm:ss
	 */
	private String startTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
