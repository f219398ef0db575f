package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.common.pi.IApplicationListener;
import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.license.License4Client;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.msg.IMessageCenter;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import java.util.List;
import java.util.Map;

/**
 * 系统上下文: 在线用户、应用信息、服务映射等全局信息.
 *
 */
public interface Context
{
	/**
	 * 当前用户代码
	 * @return
	 */
	public String getUserCode();
	
	/**
	 * 所有用户事件监听器列表
	 * @return
	 */
    Map<String, List<IApplicationListener>> getApplicationListenePool();
	
	/**
	 * 已注册的主从应用列表
	 * @return
	 */
    List<IApplication> getApps();
	
	/**
	 * 登录功能点ID
	 * @param menuId
	 */
    void setMenuId(String menuId);
	
	
	/**
	 * 登录功能点ID
	 * @return
	 */
	String getMenuId();
	
	
	/**
	 * 根据用户代码获取当前平台在线用户
	 * @param code
	 * @return
	 */
	public  IUser getOnlineUserByCode(String code);
	
	/**
	 * 添加当前平台在线用户
	 * @param user
	 */
	public  void addOnlineUser(IUser user);
	
	/**
	 * 移出用户
	 * @param user
	 */
	public  void removeOnlineUser(IUser user);
	
	/**
	 * 根据用户代码移出用户
	 * @param code
	 */
	public  void removeOnlineUserByCode(String code);

	/**
	 * 获取所有用户
	 * @return
	 */
    List<IUser> getAllOnlineUser();
	
	/**
	 * 获取本地应用信息
	 * @return
	 */
    IApplication getLocalAppInfo();
	
	/**
	 * 获取主平台应用信息
	 * @return
	 */
    IApplication getPlatformInfo();
	
	/**
	 * 获取数据字典代码列表
	 * @param listCode
	 * @return
	 */
    ListHeadDtl getListHeadMap(String listCode);
	
	/**
	 * 获取登录信息
	 * @return
	 */
    LoggingInfo getLogInfo();
	
	/**
	 * 本地查询公共参数配置信息
	 * @param clientCode
	 * @return
	 */
    ClientParaMapDtl getParaTypeMap(String clientCode);

    /**
     * 通用鉴权方法
     * 
     * @param user
     * @return
     */
    boolean checkUser(IUser user);
    
    /**
	 * 根据会话ID移出用户
	 * @param sessionId
	 */
	public  void removeOnlineUserById(String sessionId);
	
	/**
     * 获取消息中心
     * 
     * @return
     */
    IMessageCenter getMessageCenter();

    /**
     * 设置消息中心
     * 
     * @param messageCenter
     */
    void setMessageCenter(IMessageCenter messageCenter);

    /**
     * @return the serverInfo
     */
    String getServerInfo();

    /**
     * @param serverInfo the serverInfo to set
     */
    void setServerInfo(String serverInfo);    

    /**
     * 设置管理接口地址
     * 
     * @param manageInterface
     */
    void setManageInterface(String manageInterface);

    /**
     * 设置子应用操作接口地址
     * @param bundleOperInterface
     */
    void setBundleOperInterface(String bundleOperInterface);
       
    /**
     * Adds one entry to the map returned by getServiceMap(); the lookup by id is the overload
     * below.
     */
    void addServiceMap(ServiceMap servicesMap);
    
    /**
     * The no-argument form returns the whole map; the String overload returns a single entry.
     */
    Map<String, ServiceMap> getServiceMap();

    /**
     * Counterpart of getLocalAppInfo().
     */
    void setLocalAppInfo(IApplication applicationInfo);
    
    ServiceMap getServiceMap(String serviceId);
    
    /**
     * Binds a class to a PojoInfo so getPojoMapClass can resolve it later by name.
     */
    void addPojoMapClass(PojoInfo pojoInfo, Class<?> pojoClass);
    
    Class<?> getPojoMapClass(String pojoName);
    
    /**
     * @return the manageInterface
     */
    public String getManageInterface();

    /**
     * @return the check
     */
    public boolean isCheck();

    /**
     * @return the bundleOperInterface
     */
    public String getBundleOperInterface();


    /**
     * 添加数据字典
     * 
     * @param listHeadDtl
     */
    void addListHeadMap(ListHeadDtl listHeadDtl);

    /**
     * 获取license信息
     * 
     * @return
     */
    License4Client getLicense();
    
    /**
     * 是否用户信息全局缓存
     */
    boolean isUserGlobalCache();
    
    
    /**
     * 设置集群模式
     */
    void setClusterMark(boolean cluster);
    
    /**
     *  是否集群模式
     * @return
     */
    boolean isCluster();
    
    
    /**
     * 新版本的服务添加
     * @param serviceMap 服务MAP
     */
    void addNewServiceMap(ServiceMap serviceMap);
    
    /**
     *  新版本的服务获取
     */
    Map<String,ServiceMap> getNewServiceMap();
    
    /**
     * 根据服务的key从新版本的服务集合中获取服务map
     * @param key 服务的key
     */
    ServiceMap getNewServiceMap(String key);

    /**
     * Adds to the map read by getFullServiceMap(), even though the spelling differs.
     */
    void addFulServiceMap(ServiceMap fulServiceMap);
    
    /**
     * The no-argument form returns the whole map; the key overload returns one entry.
     */
    Map<String,ServiceMap> getFullServiceMap();
    ServiceMap getFullServiceMap(String key);

    /**
     * Stored separately from setUseFastMq: one flag says whether to use it, this one says whether
     * it is online.
     */
    void setFastMqOnlineFlag(boolean onlineFlag);
    
    boolean getFastMqOnlineFlag();


    void setUseFastMq(boolean useFastMq);
    
    boolean getUseFastMq();

    void removeDirtyUser(String userCode);

    List<IUser> getAllOnlineDynamicUser();

    /**
     * Matches on both the user code and the login source, so one code can map to several users.
     */
    List<IUser> getThirdOnlineUserByCodeAndSource(String code,String loginSource);

    
}
