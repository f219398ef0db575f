/*
 * Keeps one process-wide registry of runtime state: online user sessions, lookups for services,
 * pojos and list heads, records of plugins, websites, nodes and applications, and assorted mode
 * flags. Values such as the request, menu id, log info, license and platform info are not held
 * here; those calls are forwarded to YssContextFactory. As a MsgListener, doMessage receives sync
 * messages as JSON and replays user add, delete and status updates into the same user maps that
 * local callers change. Several getters hand out the live collections rather than copies, so
 * callers share them and may mutate them.
 */
package com.brabelor.framework.api.context;

import com.brabelor.framework.api.cache.IKVPairCache;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.common.pi.IApplicationListener;
import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.license.License4Client;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.msg.IMessageCenter;
import com.brabelor.framework.msg.cluster.MsgListener;
import com.brabelor.framework.msg.cluster.SyncInfoMessage;
import com.brabelor.framework.msg.server.MessageCenterFactory;
import com.brabelor.framework.util.ConcurrentHashSet;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;

/**
 * AppContext <br>
 * 描述：系统操作的上下文类 <br>
 */
public class AppContext implements Context, MsgListener {
	private static Logger logger = LogManager.getLogger(AppContext.class);

	/**
	 * Taken from YssContextFactory.getInstance() when the singleton is built, and the forwarding
	 * getters and setters below go through it; doMessage instead calls getInstance() again to
	 * reach the message id set.
	 */
	private YssContextFactory factory = YssContextFactory.getInstance();
	/**
	 * Published through double-checked locking in getInstance; volatile makes a fully constructed
	 * instance visible to threads that skip the synchronized block.
	 */
	private static volatile AppContext instance;

	/**
	 * Read only through staticIsUserGlobalCache, and the only assignment in this class sets it to
	 * false. While it is false the user methods work on the local maps; if it were true they would
	 * skip them and return null, false or nothing.
	 */
	private static Boolean userGlobleCache = null;

	public static AppContext getInstance() {
		if (instance == null) {
			synchronized (AppContext.class) {
				if (instance == null) {
					instance = new AppContext();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 在线用户，主键：用户代码
	 */
	private final Map<String, IUser> ONLINEUSERS = new ConcurrentHashMap<String, IUser>();
	private IKVPairCache<String, IUser> onlineUsers = null;

	public final Map<String, IServiceBus> checkProcMap = new HashMap<String, IServiceBus>();

	/**
	 * 按登录来源分组的第三方在线用户，采用动态口令作为key
	 */
	private final Map<String, Map<String, IUser>> THIRD_ONLINEUSER = new ConcurrentHashMap<String, Map<String, IUser>>();

	/**
	 * 在线用户，主键：用户动态id
	 */
	private final Map<String, IUser> ONLINEUSERSBYID = new ConcurrentHashMap<String, IUser>();
	private IKVPairCache<String, IUser> onlineUserById = null;

	/**
	 * Third-party sessions are kept in THIRD_ONLINEUSER, which maps a login source to an inner map
	 * keyed by dynamic id, and an empty source counts as AMS. The inner map is created the first
	 * time a source is seen and then read back for the put.
	 */
	private void addThirdOnlineUser(IUser user) {
		String source = !StringUtil.IsNullOrEmpty(user.getC_SOURCE()) ? user.getC_SOURCE() : LoginSource.AMS.toString();
		if (!THIRD_ONLINEUSER.containsKey(source)) {
			Map<String, IUser> userMap = new ConcurrentHashMap<String, IUser>();
			THIRD_ONLINEUSER.put(source, userMap);
		}
		Map<String, IUser> userMap = THIRD_ONLINEUSER.get(source);
		if (!userMap.containsKey(user.getC_USER_CODE())) {
			userMap.put(user.getUserDynamicId(), user);
		}
	}

	/**
	 * Resolves the source key the same way addThirdOnlineUser does, then drops the entry under the
	 * user's dynamic id. An unknown source or id leaves both maps unchanged, and an emptied inner
	 * map stays registered.
	 */
	private void removeThirdOnlineUser(IUser user) {
		String source = !StringUtil.IsNullOrEmpty(user.getC_SOURCE()) ? user.getC_SOURCE() : LoginSource.AMS.toString();
		if (THIRD_ONLINEUSER.containsKey(source)) {
			Map<String, IUser> userMap = THIRD_ONLINEUSER.get(source);
			if (userMap != null && userMap.containsKey(user.getUserDynamicId())) {
				userMap.remove(user.getUserDynamicId());
			}
		}
	}

	/**
	 * Returns null when the source has no map or its map is empty, but an empty list when the map
	 * holds only other user codes, so callers must handle both. An empty loginSource is looked up
	 * as AMS, which matches how sessions were stored.
	 */
	@Override
	public List<IUser> getThirdOnlineUserByCodeAndSource(String userCode, String loginSource) {
		String source = !StringUtil.IsNullOrEmpty(loginSource) ? loginSource : LoginSource.AMS.toString();
		if (THIRD_ONLINEUSER.containsKey(source)) {
			Map<String, IUser> userMap = THIRD_ONLINEUSER.get(source);
			if (userMap != null && userMap.keySet().size() > 0) {
				List<IUser> list = new ArrayList<IUser>();
				for (String key : userMap.keySet()) {
					if (userMap.get(key).getC_USER_CODE().equals(userCode)) {
						list.add(userMap.get(key));
					}
				}
				return list;
			}
		}
		return null;
	}

	/**
	 * Routing goes by login source: a non-empty source other than AMS goes to the third-party map,
	 * and anything else goes to ONLINEUSERS keyed by user code, where a second login with the same
	 * code replaces the first. Every session is also indexed by dynamic id in ONLINEUSERSBYID.
	 * Example: two AMS logins for code U with ids d1 and d2 leave one ONLINEUSERS entry (d2's
	 * user) and two ONLINEUSERSBYID entries.
	 */
	@Override
	public void addOnlineUser(IUser user) {
		if (!isUserGlobalCache()) {
			if (!StringUtil.IsNullOrEmpty(user.getC_SOURCE()) && !LoginSource.AMS.toString().equals(user.getC_SOURCE())) {
				addThirdOnlineUser(user);
			} else {
				ONLINEUSERS.put(user.getC_USER_CODE(), user);
			}
			ONLINEUSERSBYID.put(user.getUserDynamicId(), user);
		}
	}

	/**
	 * Delegates by dynamic id, so only the argument's getUserDynamicId matters.
	 */
	@Override
	public void removeOnlineUser(IUser user) {
		this.removeOnlineUserById(user.getUserDynamicId());
	}

	/**
	 * The session is taken out of ONLINEUSERSBYID before checkUser runs, so the scan sees only the
	 * user's other sessions. Example: with d1 and d2 both for code U, removing d1 leaves d2,
	 * checkUser finds it, and the ONLINEUSERS entry for U stays; removing d2 afterwards finds
	 * nothing and drops U. An unknown id gives null and changes nothing else.
	 */
	@Override
	public void removeOnlineUserById(String userDynamicId) {
		IUser user = null;
		if (!isUserGlobalCache()) {
			user = ONLINEUSERSBYID.get(userDynamicId);
			ONLINEUSERSBYID.remove(userDynamicId);
		}

		if (user != null) {
			// Third-party users never entered ONLINEUSERS, so only their source map is cleaned.
			// The else branch handles only an empty or AMS source, so checkUser takes its plain
			// code-match path there.
			if (!StringUtil.IsNullOrEmpty(user.getC_SOURCE()) && !LoginSource.AMS.toString().equals(user.getC_SOURCE())) {
				removeThirdOnlineUser(user);
			} else if (!checkUser(user)) {
				// 该用户已没有其他在线会话时，才清理按用户代码保存的在线信息
				this.removeOnlineUserByCode(user.getC_USER_CODE());
			}
		}
	}

	/**
	 * Returns true at the first session in ONLINEUSERSBYID that matches. If the argument's source
	 * starts with OMS, both user code and dynamic id must match, which asks whether this exact
	 * session is still registered. For any other source the user code alone decides, which asks
	 * whether the user has any session left.
	 */
	@Override
	public boolean checkUser(IUser user) {
		boolean flag = false;
		if (!isUserGlobalCache()) {
			// 使用Oms单点的时候，必须是更新最新的session 而不是更新旧的session里面的值
			for (String userDyId : ONLINEUSERSBYID.keySet()) {
				IUser tempUser = ONLINEUSERSBYID.get(userDyId);
				if (!StringUtil.IsNullOrEmpty(user.getC_SOURCE()) && (user.getC_SOURCE().startsWith(LoginSource.OMS.toString()))) {
					if (user.getC_USER_CODE().equals(tempUser.getC_USER_CODE()) && user.getUserDynamicId().equals(tempUser.getUserDynamicId())) {
						flag = true;
						break;
					}
				} else {
					if (user.getC_USER_CODE().equals(tempUser.getC_USER_CODE())) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Touches only ONLINEUSERS; entries in ONLINEUSERSBYID and in the third-party maps stay, and
	 * removeDirtyUser covers the by-id side.
	 */
	@Override
	public void removeOnlineUserByCode(String userCode) {
		if (!isUserGlobalCache()) {
			ONLINEUSERS.remove(userCode);
		}
	}

	/**
	 * Holds one user per code, the latest AMS or sourceless login, so third-party users are never
	 * found here.
	 */
	@Override
	public IUser getOnlineUserByCode(String userCode) {
		IUser user = null;
		if (!isUserGlobalCache()) {
			user = ONLINEUSERS.get(userCode);
		}
		return user;
	}

	/**
	 * Builds a new list from the ONLINEUSERS values, so changing the list leaves the registry
	 * alone, while the user objects in it are shared. Third-party users are absent, and the result
	 * is null rather than empty when the flag is set.
	 */
	@Override
	public List<IUser> getAllOnlineUser() {
		List<IUser> list = null;
		if (!isUserGlobalCache()) {
			list = new ArrayList<IUser>(ONLINEUSERS.values());
		}
		return list;
	}

	/**
	 * Applies one sync message, chosen by its oper. ONLINE_USER_ADD copies the data map into a new
	 * User stamped with the current time. ONLINE_USER_DELETE treats the data as a dynamic id.
	 * ONLINE_USER_UPDATE_STATUS copies the data into a User that serves only as a code-and-id
	 * probe for updateDynamicUserStatus. Any other oper changes nothing but still logs success.
	 */
	@Override
	public void doMessage(String message) {
		SyncInfoMessage info = JsonUtil.toBean(message, SyncInfoMessage.class);

		String oper = info.getOper();
		try {
			// The uuid is removed from the set as it is matched, so each recorded id suppresses
			// one delivery.
			if (YssContextFactory.getInstance().getMsgIds().contains(info.getUuid())) {
				// 已经处理过的消息，从客户端的消息缓存中移除并退出本方法
				YssContextFactory.getInstance().getMsgIds().remove(info.getUuid());
				return;
			}

			// The DateConverter built with a null default makes populate set a Date property to
			// null when its value can't be converted, instead of throwing.
			ConvertUtils.register(new DateConverter(null), Date.class);
			if ("ONLINE_USER_ADD".equals(oper)) {
				User user = new User();
				BeanUtils.populate(user, (Map<?, ?>) info.getData());
				user.setLastModifyTime(new Date());
				this.addOnlineUser(user);
			} else if ("ONLINE_USER_DELETE".equals(oper)) {
				this.removeOnlineUserById((String) info.getData());
			} else if ("ONLINE_USER_UPDATE_STATUS".equals(oper)) {
				User user = new User();
				BeanUtils.populate(user, (Map<?, ?>) info.getData());
				this.updateDynamicUserStatus(user);
			}
			logger.debug("执行" + oper + "操作成功");
		} catch (Exception e) {
			// A cast failure from data of the wrong shape, or a populate error, ends up here and
			// is only logged, so the failures after parsing don't reach the caller.
			logger.log("同步在线用户失败：", e);
		}
	}

	// [start]应用程序监听器
	/**
	 * 应用程序监听器池，Map中保存有监听的事件和与之对应的监听器
	 */
	private Map<String, List<IApplicationListener>> appListenPool = new HashMap<String, List<IApplicationListener>>();

	/**
	 * Returns the live HashMap rather than a copy, so a change made by one caller is seen by every
	 * other user of this context.
	 */
	@Override
	public Map<String, List<IApplicationListener>> getApplicationListenePool() {
		return this.appListenPool;
	}

	// [end]
	/**
	 * 子系统，发布包，菜单，角色关系
	 */
	private List<IApplication> apps = new ArrayList<IApplication>();

	@Override
	public List<IApplication> getApps() {
		return this.apps;
	}

	public void setApps(List<IApplication> apps) {
		this.apps = apps;
	}

	/**
	 * 客户端参数映射，按客户端代码保存
	 */
	private HashMap<String, ClientParaMapDtl> paraTypeMap = new HashMap<String, ClientParaMapDtl>();

	/**
	 * Keyed by client code; a second entry for the same code replaces the first.
	 */
	public void addParaTypeMap(ClientParaMapDtl clientParaMapDtl) {
		this.paraTypeMap.put(clientParaMapDtl.getClientCode(), clientParaMapDtl);
	}

	@Override
	public ClientParaMapDtl getParaTypeMap(String clientCode) {
		return this.paraTypeMap.get(clientCode);
	}

	/**
	 * 服务组织
	 */
	private ConcurrentHashMap<String, ServiceMap> serviceMap = new ConcurrentHashMap<String, ServiceMap>();
	private ConcurrentHashMap<String, ServiceMap> newServiceMap = new ConcurrentHashMap<String, ServiceMap>();

	/**
	 * Registers by class id with putIfAbsent, so the first ServiceMap for an id wins and later
	 * ones are silently ignored; getServiceMap(className) therefore has to be given a class id.
	 */
	@Override
	public void addServiceMap(ServiceMap serviceMap) {
		String key = serviceMap.getServiceInfo().getClassId();
		this.serviceMap.putIfAbsent(key, serviceMap);
	}

	@Override
	public ServiceMap getServiceMap(String className) {
		return this.serviceMap.get(className);
	}

	@Override
	public Map<String, ServiceMap> getServiceMap() {
		return this.serviceMap;
	}

	/**
	 * A separate registry with the same first-wins rule as addServiceMap, also keyed by class id.
	 */
	@Override
	public void addNewServiceMap(ServiceMap serviceMap) {
		String key = serviceMap.getServiceInfo().getClassId();
		this.newServiceMap.putIfAbsent(key, serviceMap);
	}

	@Override
	public ServiceMap getNewServiceMap(String className) {
		return this.newServiceMap.get(className);
	}

	@Override
	public Map<String, ServiceMap> getNewServiceMap() {
		return this.newServiceMap;
	}

	/**
	 * pojo组织
	 */
	private HashMap<String, PojoInfo> pojoMap = new HashMap<String, PojoInfo>();
	private HashMap<String, Class<?>> pojoMapClass = new HashMap<String, Class<?>>();

	/**
	 * Keyed by class id only, so getPojoMap finds an entry only by its class id, whatever its
	 * parameter is called.
	 */
	public void addPojoMap(PojoInfo pojoInfo) {
		pojoMap.put(pojoInfo.getClassId(), pojoInfo);
	}

	/**
	 * Stores the class twice, under class id and class name, so getPojoMapClass resolves either. A
	 * later pojo whose id or name collides overwrites that key.
	 */
	@Override
	public void addPojoMapClass(PojoInfo pojoInfo, Class<?> clazz) {
		pojoMapClass.put(pojoInfo.getClassId(), clazz);
		pojoMapClass.put(pojoInfo.getClassName(), clazz);
	}

	public PojoInfo getPojoMap(String pojoName) {
		return pojoMap.get(pojoName);
	}

	@Override
	public Class<?> getPojoMapClass(String pojoName) {
		return pojoMapClass.get(pojoName);
	}

	/**
	 * ListHead组织
	 */
	private HashMap<String, ListHeadDtl> listHeadMap = new HashMap<String, ListHeadDtl>();

	/**
	 * Keyed by function code; adding the same code again replaces the earlier entry.
	 */
	@Override
	public void addListHeadMap(ListHeadDtl listHeadDtl) {
		listHeadMap.put(listHeadDtl.getFunCode(), listHeadDtl);
	}

	@Override
	public ListHeadDtl getListHeadMap(String funCode) {
		return listHeadMap.get(funCode);
	}

	/**
	 * CurrentPost
	 */
	private String currentPostCode;

	public void addCurrentPostCode(String currentPostCode) {
		this.currentPostCode = currentPostCode;
	}

	public String getCurrentPostCode() {
		return currentPostCode;
	}

	/**
	 * 本地应用信息
	 */
	private IApplication localAppInfo = null;

	@Override
	public void setLocalAppInfo(IApplication appInfo) {
		this.localAppInfo = appInfo;
	}

	@Override
	public IApplication getLocalAppInfo() {
		return this.localAppInfo;
	}

	/**
	 * 消息通告是否执行
	 */
	private boolean notified = false;

	public boolean getNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	/**
	 * 获取消息中心
	 */
	@Override
	public IMessageCenter getMessageCenter() {
		// The center lives in MessageCenterFactory's static holder, not in this object, so
		// setMessageCenter below replaces it for every caller of that factory.
		return MessageCenterFactory.getMessageCenter();
	}

	/**
	 * 设置消息中心
	 */
	@Override
	public void setMessageCenter(IMessageCenter mc) {
		MessageCenterFactory.setMessageCenter(mc);
	}

	/**
	 * 服务器信息接口
	 */
	private String serverInfo;

	/**
	 * 应用管理接口
	 */
	private String manageInterface;

	/**
	 * 包信息查询接口
	 */
	private String bundleOperInterface;

	@Override
	public String getServerInfo() {
		return serverInfo;
	}

	@Override
	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

	@Override
	public String getManageInterface() {
		return manageInterface;
	}

	@Override
	public void setManageInterface(String manageInterface) {
		this.manageInterface = manageInterface;
	}

	/**
	 * 获取当前日志信息
	 * 
	 * @return
	 */
	@Override
	public LoggingInfo getLogInfo() {
		// The log info, menu id, user code, request, platform info and license in the methods
		// below are stored by YssContextFactory; this object keeps none of them.
		return factory.getLogInfo();
	}

	/**
	 * 获取当前菜单ID
	 * 
	 * @see com.brabelor.framework.api.context.Context#getMenuId()
	 */
	@Override
	public String getMenuId() {
		return factory.getMenuId();
	}

	/**
	 * 获取ThreadLocal的存储变量
	 * 
	 * @see com.brabelor.framework.api.context.Context#getUserCode()
	 */
	@Override
	public String getUserCode() {
		return factory.getUserCode();
	}

	/**
	 * 设置系统操作时的当前菜单ID
	 * 
	 * @see com.brabelor.framework.api.context.Context#setMenuId(String)
	 */
	@Override
	public void setMenuId(String menuId) {
		factory.setMenuId(menuId);
	}

	/**
	 * 获取系统操作时的Request
	 * 
	 * @return
	 */
	public HttpServletRequest getRequest() {
		return factory.getRequest();
	}

	/**
	 * 当前的context是否要经过session确认
	 * 
	 * @deprecated
	 * @return
	 */
	@Override
	@Deprecated
	public boolean isCheck() {
		return factory.isCheck();
	}

	@Override
	public IApplication getPlatformInfo() {
		return factory.getPlatformInfo();
	}

	public void setPlatformInfo(IApplication wrapper) {
		factory.setPlatformInfo(wrapper);
	}

	/**
	 * 设置线程级的日志信息
	 * 
	 * @param logInfo
	 */
	public void setLocalLogInfo(LoggingInfo logInfo) {
		factory.setLocalLogInfo(logInfo);
	}

	public void setRequest(HttpServletRequest request) {
		factory.setRequest(request);
	}

	public void removeThreadObject() {
		factory.removeThreadObject();
	}

	@Override
	public void setBundleOperInterface(String bundleOperInterface) {
		this.bundleOperInterface = bundleOperInterface;
	}

	@Override
	public String getBundleOperInterface() {
		return this.bundleOperInterface;
	}

	public void setLicense(License4Client license4Client) {
		factory.setLicense(license4Client);
	}
	
	@Override
	public License4Client getLicense() {
		return factory.getLicense();
	}

	@Override
	public boolean isUserGlobalCache() {
		return staticIsUserGlobalCache();
	}

	/**
	 * Fills a null flag with false on the first call. The unsynchronized check does no harm,
	 * because the only writer always stores the same value.
	 */
	private static boolean staticIsUserGlobalCache() {
		if (userGlobleCache == null) {
			userGlobleCache = Boolean.valueOf(false);
		}
		return userGlobleCache;
	}

	/**
	 * 集群标示，标明是否是集群模式
	 */
	private boolean cluster = false;

	@Override
	public void setClusterMark(boolean mark) {
		this.cluster = mark;
	}

	@Override
	public boolean isCluster() {
		return this.cluster;
	}

	/**
	 * 服务组织
	 */
	private ConcurrentHashMap<String, ServiceMap> fullServiceMap = new ConcurrentHashMap<String, ServiceMap>();

	/**
	 * Keyed by the interface name from the service info, and the first registration wins as in
	 * addServiceMap, so getFullServiceMap(String) has to be given the full interface name.
	 */
	@Override
	public void addFulServiceMap(ServiceMap serviceMap) {
		this.fullServiceMap.putIfAbsent(serviceMap.getServiceInfo().getInteface(), serviceMap);
	}

	@Override
	public Map<String, ServiceMap> getFullServiceMap() {
		return this.fullServiceMap;
	}

	@Override
	public ServiceMap getFullServiceMap(String fullInterfaceName) {
		return this.fullServiceMap.get(fullInterfaceName);
	}

	/**
	 * fastmq在线标识
	 */
	private boolean isFastMqOnline = false;

	@Override
	public void setFastMqOnlineFlag(boolean flag) {
		isFastMqOnline = flag;
	}

	@Override
	public boolean getFastMqOnlineFlag() {
		return isFastMqOnline;
	}

	/**
	 * fastmq使用标识
	 */
	private boolean isUseFastMq = false;

	@Override
	public void setUseFastMq(boolean flag) {
		isUseFastMq = flag;
	}

	@Override
	public boolean getUseFastMq() {
		return isUseFastMq;
	}

	/**
	 * 数据库通信标示
	 */
	private Map<String, Boolean> dbStatusMap = new ConcurrentHashMap<String, Boolean>();

	public Map<String, Boolean> getDbStatusMap() {
		return this.dbStatusMap;
	}

	/**
	 * 删除指定用户代码在在线用户列表中残留的身份信息
	 * 
	 * @param userCode
	 */
	@Override
	public void removeDirtyUser(String userCode) {
		// Removes every ONLINEUSERSBYID entry whose user code equals userCode, while ONLINEUSERS
		// and the third-party maps are left as they are. A null or empty code does nothing.
		if (!StringUtil.IsNullOrEmpty(userCode) && ONLINEUSERSBYID != null && ONLINEUSERSBYID.size() != 0) {
			Iterator<IUser> itr = ONLINEUSERSBYID.values().iterator();
			while (itr.hasNext()) {
				IUser user = itr.next();
				if (userCode.equals(user.getC_USER_CODE())) {
					// Removing through the values view of a ConcurrentHashMap deletes the whole
					// entry, and its weakly consistent iterator allows this while other threads
					// write.
					itr.remove();
				}
			}
		}
	}

	private Node currentNode;

	public Node getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(Node currentNode) {
		this.currentNode = currentNode;
	}

	/**
	 * Each Node key maps to itself, so the map serves as a concurrent set.
	 */
	private ConcurrentHashMap<Node, Node> allNodes = new ConcurrentHashMap<Node, Node>();

	public ConcurrentHashMap<Node, Node> getAllNodes() {
		return allNodes;
	}

	public void setAllNodes(ConcurrentHashMap<Node, Node> allNodes) {
		this.allNodes = allNodes;
	}

	/**
	 * 所有的插件信息
	 */
	private ConcurrentHashMap<String, ConcurrentHashMap<String, Set<PluginInfo>>> allPluginInfo = new ConcurrentHashMap<String, ConcurrentHashMap<String, Set<PluginInfo>>>();
	private ConcurrentHashMap<String, ConcurrentHashSet<WebsiteInfo>> allWebSiteInfo = new ConcurrentHashMap<String, ConcurrentHashSet<WebsiteInfo>>();
	/**
	 * Like allNodes, each Application key maps to itself, so the map serves as a concurrent set.
	 */
	private Map<Application, Application> allApps = new ConcurrentHashMap<Application, Application>();

	public Map<Application, Application> getAllApps() {
		return allApps;
	}

	public void setAllApps(Map<Application, Application> allApps) {
		this.allApps = allApps;
	}

	/**
	 * 取得用动态id为key的在线用户
	 */
	@Override
	public List<IUser> getAllOnlineDynamicUser() {
		// Snapshot of every session, AMS and third-party alike, since addOnlineUser indexes both
		// by dynamic id; null when the flag is set.
		List<IUser> list = null;
		if (!isUserGlobalCache()) {
			list = new ArrayList<IUser>(ONLINEUSERSBYID.values());
		}
		return list;
	}

	/**
	 * 更新当前登录的用户信息
	 */
	public void updateDynamicUserStatus(IUser targetUuser) {
		// Sessions are read through ContextFactory.getContext(), not through this instance. If
		// that context is this object, the list is a copy but the users in it are the stored ones,
		// so setting their time changes the registered sessions. A match needs the user code equal
		// ignoring case and the dynamic id equal exactly; an empty code or id on the probe, or no
		// sessions, skips the loop.
		List<IUser> onlineUsers = ContextFactory.getContext().getAllOnlineDynamicUser();
		if (!StringUtil.IsNullOrEmpty(targetUuser.getC_USER_CODE()) && !StringUtil.IsNullOrEmpty(targetUuser.getUserDynamicId()) && onlineUsers != null && onlineUsers.size() != 0) {
			for (IUser user : onlineUsers) {
				if (targetUuser.getC_USER_CODE().equalsIgnoreCase(user.getC_USER_CODE()) && (targetUuser.getUserDynamicId().equals(user.getUserDynamicId()))) {
					user.setLastModifyTime(new Date());
				}
			}
		}
	}

	public ConcurrentHashMap<String, ConcurrentHashMap<String, Set<PluginInfo>>> getAllPluginInfo() {
		return allPluginInfo;
	}

	// 一级key为插件类型，二级key为插件代码，值为插件集合
	public int getPluginCount() {
		// Sums the set sizes across both levels. Example: type A with code x holding two plugins
		// and code y holding one, plus type B with code z holding one, gives 2 + 1 + 1 = 4. An
		// emptied set left by removePluginInfo adds zero.
		int count = 0;
		for (Map.Entry<String, ConcurrentHashMap<String, Set<PluginInfo>>> typeEntry : allPluginInfo.entrySet()) {
			for (Map.Entry<String, Set<PluginInfo>> codeEntry : typeEntry.getValue().entrySet()) {
				count = count + codeEntry.getValue().size();
			}
		}
		return count;
	}

	/**
	 * Get-or-create at both levels: after putIfAbsent the map is read again, so two threads racing
	 * to create the same type or code both add into the instance that won. An equal PluginInfo
	 * added twice is kept once, since the holder is a set.
	 */
	public void addPluginInfo(PluginInfo info) {
		ConcurrentHashMap<String, Set<PluginInfo>> map = allPluginInfo.get(info.getType());
		if (map == null) {
			map = new ConcurrentHashMap<String, Set<PluginInfo>>();
			allPluginInfo.putIfAbsent(info.getType(), map);
			map = allPluginInfo.get(info.getType());
		}
		Set<PluginInfo> set = map.get(info.getCode());
		if (set == null) {
			set = new ConcurrentHashSet<PluginInfo>();
			map.putIfAbsent(info.getCode(), set);
			set = map.get(info.getCode());
		}

		set.add(info);
	}

	/**
	 * Removes only from the innermost set. Emptied sets and type maps stay registered, so keys in
	 * getAllPluginInfo can outlive their plugins.
	 */
	public void removePluginInfo(PluginInfo info) {
		if (allPluginInfo.containsKey(info.getType())) {
			ConcurrentHashMap<String, Set<PluginInfo>> map = allPluginInfo.get(info.getType());
			if (map != null) {
				if (map.containsKey(info.getCode())) {
					Set<PluginInfo> set = map.get(info.getCode());
					set.remove(info);
				}
			}
		}
	}

	public ConcurrentHashMap<String, ConcurrentHashSet<WebsiteInfo>> getAllWebSiteInfo() {
		return allWebSiteInfo;
	}

	/**
	 * Sums the set sizes per code; for example, code s1 with two sites and s2 with one gives 3.
	 */
	public int getWebSitecount() {
		int count = 0;
		for (Map.Entry<String, ConcurrentHashSet<WebsiteInfo>> website : allWebSiteInfo.entrySet()) {
			count = count + website.getValue().size();
		}
		return count;
	}

	/**
	 * The same get-or-create pattern as addPluginInfo, one level deep, keyed by website code.
	 */
	public void addWebSiteInfo(WebsiteInfo info) {
		ConcurrentHashSet<WebsiteInfo> set = allWebSiteInfo.get(info.getCode());
		if (set == null) {
			set = new ConcurrentHashSet<WebsiteInfo>();
			allWebSiteInfo.putIfAbsent(info.getCode(), set);
			set = allWebSiteInfo.get(info.getCode());
		}
		set.add(info);
	}

	/**
	 * An unknown code is ignored, and an emptied set stays under its code.
	 */
	public void removeWebsiteInfo(WebsiteInfo info) {
		ConcurrentHashSet<WebsiteInfo> set = allWebSiteInfo.get(info.getCode());
		if (set != null) {
			set.remove(info);
		}
	}

	private boolean mqOverDiskSpace = false;

	public boolean isMqOverDiskSpace() {
		return mqOverDiskSpace;
	}

	public void setMqOverDiskSpace(boolean mqOverDiskSpace) {
		this.mqOverDiskSpace = mqOverDiskSpace;
	}
}
