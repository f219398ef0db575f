/*
 * Loads LDAP settings from an ldap.xml file in the global config directory, keeps one bound LDAP
 * connection, reads users and organisations from the directory, and checks directory passwords.
 * loadConfig parses the file into the static config objects, and init opens and binds a shared
 * LDAPConnection that is owned by a lazily created singleton. Queries take the read side of a
 * static read/write lock, while reconnects in refreshAndReconnect and getInstance take the write
 * side, so no query runs while the connection is being replaced. Search entries are mapped into
 * User and CorpOrg records using the configured attribute names. isLoginAllow checks a password
 * with a separate JNDI simple bind, and static helpers work out the login mode and keep the stored
 * bind password encrypted.
 */
package com.brabelor.framework.api.util;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;
import com.novell.ldap.util.Base64;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.CorpOrg;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.context.ContextFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class LdapSyncUtil {
    /**
     * Login modes. The lowercase value is compared only by getRunLoginType, and only for LDAP.
     * ldap.xml is read through valueOf, so that file must hold the exact upper-case constant name,
     * such as BOTH, or the lookup throws.
     */
    public enum LDAP_LOGIN_TYPE {
        LDAP("ldap"), LOCAL("local"), BOTH("both"), OTHER("other");
        private String value;

        private LDAP_LOGIN_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    ;
    private static Logger logger = LogManager.getLogger(LdapSyncUtil.class);
    /**
     * Written once by getInstance using double-checked locking; volatile ensures other threads see
     * a fully constructed instance.
     */
    private static volatile LdapSyncUtil instance = null;
    /**
     * The single shared connection. Every search method uses it under the read lock, and init or
     * getInstance replace it under the write lock.
     */
    private LDAPConnection ldapConnection;
    /**
     * Non-fair lock. It is reentrant, so getLdapUserInfo can hold the read lock while
     * getLdapEntryInfo takes it again.
     */
    private static ReadWriteLock rwl = null;
    static {
    	rwl=new ReentrantReadWriteLock(false);
    }
    /**
     * These static settings are shared by all callers and rebuilt as a group by loadConfig on
     * construction and on refreshAndReconnect.
     */
    private static LdapControlCdg controlCfg;
    private static LdapconnCfg connCfg;
    private static LdapCorpOrgInfoConfig corpOrgCfg;
    private static List<LdapUserInfoConfig> userInfoCfgs;
    /**
     * Cached login mode. It is filled by getEnableLdapLogin and loadConfig, overwritten by
     * isEnableLdap, and set to null by clearType so it is worked out again.
     */
    private static LDAP_LOGIN_TYPE ldapLogin_type;

    /**
     * Holds the needDel flag from ldap.xml; it stays false when the element is empty or missing.
     */
    static class LdapControlCdg {

        private Boolean needDelete = false;

        public Boolean getNeedDelete() {
            return needDelete;
        }

        public void setNeedDelete(Boolean needDelete) {
            this.needDelete = needDelete;
        }

    }

    /**
     * Bind settings. The bind DN is built as "cn=" + cn + "," + rootDn, so cn admin with rootDn
     * dc=example,dc=com gives cn=admin,dc=example,dc=com. The password is held after jiemiPwd has
     * decrypted it.
     */
    static class LdapconnCfg {

        private String ldapHost;
        private int ldapPort;
        private String rootDn;
        private String cn;
        private String ldapPassword;

        public String getLdapHost() {
            return ldapHost;
        }

        public void setLdapHost(String ldapHost) {
            this.ldapHost = ldapHost;
        }

        public int getLdapPort() {
            return ldapPort;
        }

        public void setLdapPort(int ldapPort) {
            this.ldapPort = ldapPort;
        }

        public String getRootDn() {
            return rootDn;
        }

        public void setRootDn(String rootDn) {
            this.rootDn = rootDn;
        }

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getLdapPassword() {
            return ldapPassword;
        }

        public void setLdapPassword(String ldapPassword) {
            this.ldapPassword = ldapPassword;
        }

    }

    /**
     * Maps organisation entries under dn. The code attribute defaults to destinationIndicator, and
     * the parent-code attribute stays null unless configured, in which case every organisation
     * gets the parent "[root]".
     */
    static class LdapCorpOrgInfoConfig {

        private String dn;
        private String corpOrgNameAttr;
        private String corpOrgCodeAttr = "destinationIndicator";
        private String corpOrgCodePAttr;

        public String getDn() {
            return dn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public String getCorpOrgNameAttr() {
            return corpOrgNameAttr;
        }

        public void setCorpOrgNameAttr(String corpOrgNameAttr) {
            this.corpOrgNameAttr = corpOrgNameAttr;
        }

        public String getCorpOrgCodeAttr() {
            return corpOrgCodeAttr;
        }

        public void setCorpOrgCodeAttr(String corpOrgCodeAttr) {
            this.corpOrgCodeAttr = corpOrgCodeAttr;
        }

        public String getCorpOrgCodePAttr() {
            return corpOrgCodePAttr;
        }

        public void setCorpOrgCodePAttr(String corpOrgCodePAttr) {
            this.corpOrgCodePAttr = corpOrgCodePAttr;
        }

    }

    /**
     * One instance per ldapUserInfo element. Each default attribute name is replaced only when the
     * matching element has non-empty text.
     */
    static class LdapUserInfoConfig {

        private String dn;
        private String userNameAttr = "uid";
        private String userpwdAttr = "userPassword";
        private String userDeptAttr = "departmentNumber";
        private String empNameAttr = "cn";
        private String mobileAttr = "mobile";
        private String telephoneNumberAttr = "telephoneNumber";
        private String mailAttr = "mail";

        public String getDn() {
            return dn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public String getUserNameAttr() {
            return userNameAttr;
        }

        public void setUserNameAttr(String userNameAttr) {
            this.userNameAttr = userNameAttr;
        }

        public String getUserpwdAttr() {
            return userpwdAttr;
        }

        public void setUserpwdAttr(String userpwdAttr) {
            this.userpwdAttr = userpwdAttr;
        }

        public String getUserDeptAttr() {
            return userDeptAttr;
        }

        public void setUserDeptAttr(String userDeptAttr) {
            this.userDeptAttr = userDeptAttr;
        }

        public String getEmpNameAttr() {
            return empNameAttr;
        }

        public void setEmpNameAttr(String empNameAttr) {
            this.empNameAttr = empNameAttr;
        }

        public String getTelephoneNumberAttr() {
            return telephoneNumberAttr;
        }

        public void setTelephoneNumberAttr(String telephoneNumberAttr) {
            this.telephoneNumberAttr = telephoneNumberAttr;
        }

        public String getMailAttr() {
            return mailAttr;
        }

        public void setMailAttr(String mailAttr) {
            this.mailAttr = mailAttr;
        }

        public String getMobileAttr() {
            return mobileAttr;
        }

        public void setMobileAttr(String mobileAttr) {
            this.mobileAttr = mobileAttr;
        }

    }

    /**
     * loadConfig must run before init, because init reads connCfg for host, port and bind
     * credentials.
     */
    private LdapSyncUtil() {
        loadConfig();
    	init();
    }
    
    /**
     * Checks TCP reachability with a 3000 timeout and throws a runtime exception naming host:port
     * on failure. It does nothing while connCfg is null or the host is empty, so the very first
     * getInstance call skips it until loadConfig has run.
     */
    private static void testTelnetConnect() {
    	  if(connCfg != null ) {
    		   if(!StringUtil.IsNullOrEmpty(connCfg.getLdapHost())) {
    			   boolean telnetRes = TelnetUtil.telnet(connCfg.getLdapHost(), connCfg.getLdapPort(), 3000);
    		       if(!telnetRes) {
    		    	   throw new YssRuntimeException("ldap服务端口["+connCfg.getLdapHost()+":"+connCfg.getLdapPort()+"]：连接失败！");
    		       }
    		   }
    	  }
    }
    
    /**
     * Connects and binds as the configured admin DN with the password encoded as UTF-8. On any
     * failure the half-open connection is disconnected before the wrapped exception is thrown.
     */
    private void init() {
    	 testTelnetConnect();
        ldapConnection = new LDAPConnection(3000);
        try {
            ldapConnection.connect(connCfg.getLdapHost(), connCfg.getLdapPort());
            ldapConnection.bind(LDAPConnection.LDAP_V3, "cn=" + connCfg.getCn() + "," + connCfg.getRootDn(),
                    connCfg.getLdapPassword().getBytes("UTF8"));

        } catch (Exception e) {
            try {
                ldapConnection.disconnect();
            } catch (LDAPException e1) {
                logger.log("init方法异常：", e1);
            }
            throw new YssRuntimeException("ldap服务器连接失败", e);
        }
    }
    /**
     * Rereads ldap.xml and rebuilds the connection while holding the write lock, so queries wait
     * until it finishes. Only LDAPException from disconnect is logged; runtime exceptions from
     * loadConfig or init reach the caller after the lock is released. loadConfig also resets the
     * cached login type.
     */
    public void refreshAndReconnect() {
    	rwl.writeLock().lock();
    	try {
    		 loadConfig();
    		if(ldapConnection != null) {
    			ldapConnection.disconnect();
    		}
    		init();
    		
    	} catch (LDAPException e) {
            logger.log("refreshAndReconnect方法异常：", e);
        }finally {
        	rwl.writeLock().unlock();
        }
    }

    /**
     * Returns the singleton, first rebuilding its connection if the connection reports it is no
     * longer alive.
     */
    public static LdapSyncUtil getInstance() {
    	 testTelnetConnect();
        // First check without locking; the synchronized block repeats it so only one thread
        // constructs the instance.
        if (instance == null) {
            synchronized (LdapSyncUtil.class) {
                if (instance == null) {
                    instance = new LdapSyncUtil();
                }
            }
        }

        // A dropped connection is rebuilt under the write lock, so no reader uses it mid-swap. The
        // timeout is set after bind here, whereas init passes it to the constructor.
        if (!instance.ldapConnection.isConnectionAlive()) {
            rwl.writeLock().lock();
            try {
                // Checked again after the write lock is taken, because another thread may have
                // rebuilt the connection while this one was waiting.
                if (!instance.ldapConnection.isConnectionAlive()) {
                    try {
                        instance.ldapConnection.disconnect();
                    } catch (LDAPException e) {
                        logger.log("getInstance方法异常：", e);
                    }
                    instance.ldapConnection = new LDAPConnection();
                    try {
                        instance.ldapConnection.connect(connCfg.getLdapHost(), connCfg.getLdapPort());
                        instance.ldapConnection.bind(LDAPConnection.LDAP_V3,
                                "cn=" + connCfg.getCn() + "," + connCfg.getRootDn(),
                                connCfg.getLdapPassword().getBytes("UTF8")
                        );
                        instance.ldapConnection.setSocketTimeOut(3000);
                    } catch (Exception ex) {
                        try {
                            instance.ldapConnection.disconnect();
                        } catch (LDAPException e1) {
                            logger.log("getInstance方法异常：", e1);
                        }
                        throw new YssRuntimeException("ldap服务器连接失败", ex);
                    }
                }
            } finally {
                rwl.writeLock().unlock();
            }

        }
        return instance;
    }

    /**
     * 获取节点下所有的条目信息
     *
     * @param dn 节点下dn
     * @return 节点下条目列表
     */
    public List<LDAPEntry> getLdapEntryInfo(String dn) {
        // A subtree search with null filter and null attribute list returns every entry under dn,
        // including dn itself, with all attributes. An LDAPException is logged, and the caller
        // gets the entries collected up to that point, possibly none.
        List<LDAPEntry> rs = new ArrayList<LDAPEntry>();
        try {
            rwl.readLock().lock(); 
            LDAPSearchResults searchResults = null;
            searchResults = ldapConnection.search(dn, LDAPConnection.SCOPE_SUB, null,
                    null, false);
            while (searchResults.hasMore()) {
                LDAPEntry nextEntry = searchResults.next();
                rs.add(nextEntry);
            }
        } catch (LDAPException e) {
            logger.log("获取ldap实体信息出错", e);
        }finally {
        	rwl.readLock().unlock();
        }

        return rs;
    }

    /**
     * 按过滤条件获取节点下所有的条目信息
     *
     * @param dn 节点下dn
     * @return 节点下条目列表
     */
    public List<LDAPEntry> getLdapEntryInfoByFilter(String dn, String filter) {
        // Same as getLdapEntryInfo, but the given filter narrows the subtree search. The caller
        // must escape any user-supplied values in the filter, as getLdapUserInfoByUid does.
        List<LDAPEntry> rs = new ArrayList<LDAPEntry>();
        try {
            rwl.readLock().lock();
            LDAPSearchResults searchResults = null;
            searchResults = ldapConnection.search(dn, LDAPConnection.SCOPE_SUB, filter,
                    null, false);
            while (searchResults.hasMore()) {
                LDAPEntry nextEntry = searchResults.next();
                rs.add(nextEntry);
            }
        } catch (LDAPException e) {
            logger.log("获取ldap实体信息出错", e);
        }finally {
        	rwl.readLock().unlock();
        }

        return rs;
    }

    private void printLdapEntry(List<LDAPEntry> entrys) {
        for (LDAPEntry entry : entrys) {
            LDAPAttributeSet attributeSet =
                    entry.getAttributeSet();
            Iterator<LDAPAttribute> allAttributes =
                    attributeSet.iterator();
            while (allAttributes.hasNext()) {
                LDAPAttribute attribute =
                        allAttributes.next();
                attribute.getName();
                Enumeration<String> allValues =
                        attribute.getStringValues();
                if (allValues == null) {
                    continue;
                }
                while (allValues.hasMoreElements()) {
                    String value =
                            allValues.nextElement();

                    if (!Base64.isLDIFSafe(value)) {
                        value = Base64.encode(value.getBytes());
                    }
                }
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息列表
     */
    public List<User> getLdapUserInfo() {
        // Builds one User for each entry under each configured user dn. Entries whose user-name
        // attribute is missing or empty are skipped. Users are not de-duplicated, so a user found
        // under two configured dns appears twice.
        List<User> rs = new ArrayList<User>();
        try {
            rwl.readLock().lock();
	        for (LdapUserInfoConfig userInfoCfg : userInfoCfgs) {
	            List<LDAPEntry> ldapEntrys = getLdapEntryInfo(userInfoCfg.getDn());
	            for (LDAPEntry entry : ldapEntrys) {
	                String userCode = null;
	                String userName = null;
	                User user = new User();
	                if (entry.getAttribute(userInfoCfg.getUserNameAttr()) != null) {
	                    userCode = entry.getAttribute(userInfoCfg.getUserNameAttr()).getStringValue();
	                }
	                if (userCode == null || "".equalsIgnoreCase(userCode)) {
	                    continue;
	                }
	                user.setC_USER_CODE(userCode);
	                userName = entry.getAttribute(userInfoCfg.getEmpNameAttr()).getStringValue();
	                user.setC_USER_NAME(userName);
	
	                // Fixed values for synced users: a blank password, mark "E", state "ENAB" and
	                // organisation "FADept", whatever the entry holds.
	                user.setC_USER_PWD(" ");
	                user.setC_PASS_MARK("E");
	                user.setC_DV_STATE("ENAB");
	                user.setC_CORP_ORG_CODE("FADept");
	                // Phone, office phone and mail are set only when the attribute name is
	                // configured and the entry has that attribute.
	                if ((!StringUtil.IsNullOrEmpty(userInfoCfg.getMobileAttr())) && entry.getAttribute(userInfoCfg.getMobileAttr()) != null) {
	                    String mobile = entry.getAttribute(userInfoCfg.getMobileAttr()).getStringValue();
	                    user.setC_MO_TEL(mobile);
	                }
	                if ((!StringUtil.IsNullOrEmpty(userInfoCfg.getTelephoneNumberAttr())) && entry.getAttribute(userInfoCfg.getTelephoneNumberAttr()) != null) {
	                    String telphone = entry.getAttribute(userInfoCfg.getTelephoneNumberAttr()).getStringValue();
	                    user.setC_OFFIC_TEL(telphone);
	                }
	                if ((!StringUtil.IsNullOrEmpty(userInfoCfg.getMailAttr())) && entry.getAttribute(userInfoCfg.getMailAttr()) != null) {
	                    String email = entry.getAttribute(userInfoCfg.getMailAttr()).getStringValue();
	                    user.setC_EMAIL(email);
	                }
	                // The modifier comes from AppContext here, whereas getLdapCorpOrgInfo takes it
	                // from ContextFactory.
	                user.setModifier(AppContext.getInstance().getUserCode());
	                user.setModifyDate(com.brabelor.framework.util.DateUtil.getNow());
	                rs.add(user);
	            }
	        }
        }finally {
        	rwl.readLock().unlock();
        }

        return rs;
    }

    /**
     * 按用户标识获取用户信息
     *
     * @return 用户信息
     */
    public User getLdapUserInfoByUid(String uid) {
        User rs = null;
        try {
            rwl.readLock().lock();
	        for (LdapUserInfoConfig userInfoCfg : userInfoCfgs) {
	            // The uid is escaped before it goes into the filter. With the default name
	            // attribute, uid a*b gives the filter uid=a\2ab, which matches that literal value
	            // rather than acting as a wildcard.
	            List<LDAPEntry> ldapEntrys = getLdapEntryInfoByFilter(userInfoCfg.getDn(), userInfoCfg.getUserNameAttr() + "=" + escapeFilterValue(uid));
	            for (LDAPEntry entry : ldapEntrys) {
	                rs = new User();
	                String userCode = null;
	                String userName = null;
	                if (entry.getAttribute(userInfoCfg.getUserNameAttr()) != null) {
	                    userCode = entry.getAttribute(userInfoCfg.getUserNameAttr()).getStringValue();
	                }
	                if (userCode == null || "".equalsIgnoreCase(userCode)) {
	                    continue;
	                }
	                rs.setC_USER_CODE(userCode);
	                userName = entry.getAttribute(userInfoCfg.getEmpNameAttr()).getStringValue();
	                rs.setC_USER_NAME(userName);
	
	                if ((!StringUtil.IsNullOrEmpty(userInfoCfg.getMobileAttr())) && entry.getAttribute(userInfoCfg.getMobileAttr()) != null) {
	                    String mobile = entry.getAttribute(userInfoCfg.getMobileAttr()).getStringValue();
	                    rs.setC_MO_TEL(mobile);
	                }
	                if ((!StringUtil.IsNullOrEmpty(userInfoCfg.getTelephoneNumberAttr())) && entry.getAttribute(userInfoCfg.getTelephoneNumberAttr()) != null) {
	                    String telphone = entry.getAttribute(userInfoCfg.getTelephoneNumberAttr()).getStringValue();
	                    rs.setC_OFFIC_TEL(telphone);
	                }
	                if ((!StringUtil.IsNullOrEmpty(userInfoCfg.getMailAttr())) && entry.getAttribute(userInfoCfg.getMailAttr()) != null) {
	                    String email = entry.getAttribute(userInfoCfg.getMailAttr()).getStringValue();
	                    rs.setC_EMAIL(email);
	                }
	                // Only the first entry returned for this dn is used.
	                break;
	            }
	            // The search stops at the first configured dn whose search produced an entry, so
	            // earlier dns in ldap.xml take precedence.
	            if(rs != null) {
	                break;
	            }
	        }
        }finally {
        	rwl.readLock().unlock();
        }
        return rs;
    }

    // 转义LDAP过滤器值中的特殊字符
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    // 转义DN属性值中的特殊字符
    private static String escapeDnValue(String value) {
        if (value == null) {
            return null;
        }
        return Rdn.escapeValue(value);
    }

    /**
     * 获取机构信息
     *
     * @return 机构信息列表
     */
    public List<CorpOrg> getLdapCorpOrgInfo() {
        // Builds one CorpOrg for each entry under the configured dn that carries the code
        // attribute. Entries without it are skipped, which can include the base entry itself.
        // Every record is marked with the audit state and gets timestamps in the yyyyMMdd HH:mm:ss
        // format.
        List<CorpOrg> rs = new ArrayList<CorpOrg>();
        try {
            rwl.readLock().lock();
	        List<LDAPEntry> ldapEntrys = getLdapEntryInfo(corpOrgCfg.getDn());
	        for (LDAPEntry entry : ldapEntrys) {
	            CorpOrg corpOrg = new CorpOrg();
	            String orgCode = null;
	            String orgName = null;
	            String orgCodeP = null;
	            if (entry.getAttribute(corpOrgCfg.getCorpOrgCodeAttr()) == null) {
					continue;
				}else{
					orgCode = entry.getAttribute(corpOrgCfg.getCorpOrgCodeAttr()).getStringValue();
					corpOrg.setC_CORP_ORG_CODE(orgCode);
				}
				orgName = entry.getAttribute(corpOrgCfg.getCorpOrgNameAttr()).getStringValue();
				corpOrg.setC_CORP_ORG_NAME(orgName);
				if (corpOrgCfg.getCorpOrgCodePAttr() != null && entry.getAttribute(corpOrgCfg.getCorpOrgCodePAttr()) != null) {
					orgCodeP = entry.getAttribute(corpOrgCfg.getCorpOrgCodePAttr()).getStringValue();
				}
				// A missing or empty parent code makes the organisation a child of "[root]".
				if (orgCodeP == null || "".equalsIgnoreCase(orgCodeP)) {
					orgCodeP = "[root]";
				}
				corpOrg.setC_CORP_ORG_CODE_P(orgCodeP);
	            corpOrg.setAuditState(YssConstant.STATE_AUDIT);
	            corpOrg.setModifyDate(com.brabelor.framework.util.DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	            corpOrg.setAuditDate(com.brabelor.framework.util.DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	            corpOrg.setOperator(ContextFactory.getContext().getUserCode());
	            corpOrg.setModifier(ContextFactory.getContext().getUserCode());
	            rs.add(corpOrg);
	        }
        } finally {
        	rwl.readLock().unlock();
        }


        return rs;
    }

    /**
     * Returns the needDel flag from the most recently loaded ldap.xml.
     */
    public static Boolean getNeedDelete() {
        try {
            rwl.readLock().lock();
            return controlCfg.getNeedDelete();
        }finally {
        	rwl.readLock().unlock();
        }
    }
    
    /**
     * Gives runtime properties priority over ldap.xml. An empty loginType, or any exception while
     * reading, returns null, meaning the properties do not decide. "ldap" in any case gives LDAP,
     * the one other recognised value gives LOCAL, and anything else gives OTHER. BOTH is never
     * returned here, so BOTH can only come from ldap.xml.
     */
    private static LDAP_LOGIN_TYPE getRunLoginType() {
    	PropertiesUtil propertiesUtil = new PropertiesUtil();
    	try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			String loginType = properties.getProperty("loginType", "");
			if(StringUtil.IsNullOrEmpty(loginType)) {
				return null;
			}else {
				if(loginType.equalsIgnoreCase(LDAP_LOGIN_TYPE.LDAP.getValue())) {
					return LDAP_LOGIN_TYPE.LDAP;
				}else if(loginType.equalsIgnoreCase("YSS")) {
					return LDAP_LOGIN_TYPE.LOCAL;
				}else {
					return LDAP_LOGIN_TYPE.OTHER;
				}
			}
		} catch (Exception e) {
			return null;
		}
    }
    
    /**
     * Clears the cached mode so the next getEnableLdapLogin reads the sources again.
     */
    public static void clearType() {
    	ldapLogin_type=null;
    }
    
    

    /**
     * Order of precedence: the cached mode, then runtime properties, then enableLdapLogin in
     * ldap.xml. An unreadable document caches LOCAL. A missing file or empty element returns LOCAL
     * without caching it, so later calls read the file again.
     */
    public static LDAP_LOGIN_TYPE getEnableLdapLogin() {
        try {
            rwl.readLock().lock();
            if(ldapLogin_type == null) {
                ldapLogin_type = getRunLoginType();
                if(ldapLogin_type != null) {
                    return ldapLogin_type;
                }
            }else {
                return ldapLogin_type;
            }

	        SAXReaderUtil saxUtil = new SAXReaderUtil();
	        LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
	        File configFile = saxUtil.getFile(fileUtil.getFilePath() + "ldap.xml");
	        Document doc = null;
	        if (configFile.exists()) {
	            try {
	                doc = saxUtil.readDocument(configFile);
	            } catch (DocumentException e) {
	                logger.log("getEnableLdapLogin方法异常：", e);
	            }
	            if (doc == null) {
	               ldapLogin_type = LDAP_LOGIN_TYPE.LOCAL;
	               return ldapLogin_type;
	            }
	            Element root = doc.getRootElement();

	            Element controlElement = root.element("ldapControlInfo");
	            if (!StringUtil.IsNullOrEmpty(controlElement.elementText("enableLdapLogin"))) {
	                String ldapLoginType = controlElement.elementText("enableLdapLogin");
	                // valueOf is case-sensitive, so "ldap" in the file throws
	                // IllegalArgumentException rather than mapping to LDAP.
	                ldapLogin_type = LDAP_LOGIN_TYPE.valueOf(ldapLoginType);
	            }
	        }
	        return ldapLogin_type == null ? LDAP_LOGIN_TYPE.LOCAL : ldapLogin_type;
        }finally {
        	rwl.readLock().unlock();
        }
    }
    
    /**
     * Makes sure ldap.xml stores the bind password encrypted, with a fixed marker suffix added
     * before encryption. If decryption fails, or the decrypted text lacks the marker, the stored
     * text as found is suffixed and encrypted. If the marker is already there, nothing changes, so
     * running this twice leaves the file as the first run left it. jiemiPwd reverses this step.
     */
    public static void encryptLdapConfig() {
    	SAXReaderUtil saxUtil = new SAXReaderUtil();
        LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
        File configFile = saxUtil.getFile(fileUtil.getFilePath() + "ldap.xml");
        Document doc = null;
        if (configFile.exists()) {
    		try {
    			doc = saxUtil.readDocument(configFile);
    			Element root = doc.getRootElement();
	            Element connElement = root.element("ldapConnInfo");
	            Element pwdElement = connElement.element("ldapPassword");
	            String pwdNoJiami = pwdElement.getText();
	            try {
	            	String encryPassword= EncryptUtil.DESorSM4Decrypt(pwdNoJiami, YssConstant.APP_DB_PASSWORD_KEY);
	                if(!encryPassword.endsWith("系统加密")) {
	            		 pwdNoJiami=EncryptUtil.DESorSM4Encrypt(pwdNoJiami+"系统加密", YssConstant.APP_DB_PASSWORD_KEY);
	            		 pwdElement.setText(pwdNoJiami);
	            	 }
				} catch (Exception e) {
					pwdNoJiami=EncryptUtil.DESorSM4Encrypt(pwdNoJiami+"系统加密", YssConstant.APP_DB_PASSWORD_KEY);
	           		pwdElement.setText(pwdNoJiami);
				}
    		}catch (Exception ex) {
                logger.log("给ldap密码加密出错", ex);
            }
    		// The document is written back whenever the file exists.
    		saxUtil.writeDocument(configFile, doc);
        }
    }

    /**
     * 判断用户是否可登录域
     */
    public boolean isLoginAllow(String userCode, String clientInputCode, String ldapUserName) {
        try {
            rwl.readLock().lock();
	        boolean correct = false;
	        // 空密码会被LDAP当作匿名绑定而成功，不允许登录
	        if (StringUtil.IsNullOrEmpty(clientInputCode)) {
	            return correct;
	        }
	        LdapContext ldapContext = null;
	        for (LdapUserInfoConfig userInfoCfg : userInfoCfgs) {
	            Hashtable<String, String> env = new Hashtable<String, String>();
	            // With ldapUserName "Smith, J" and dn ou=people,dc=example,dc=com, the principal
	            // is cn=Smith\, J,ou=people,dc=example,dc=com.
	            env.put("java.naming.security.principal", "cn=" + escapeDnValue(ldapUserName) + "," + userInfoCfg.getDn());
	            env.put("java.naming.security.credentials", clientInputCode);
	            env.put("java.naming.provider.url", "LDAP://" + connCfg.getLdapHost() + ":" + connCfg.getLdapPort() + "/ " + connCfg.getRootDn());
	            env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
	            env.put("java.naming.security.authentication", "simple");
	            try {
	                // A successful InitialLdapContext construction means the server accepted the
	                // bind, and that is the whole check.
	                ldapContext = new InitialLdapContext(env, null);
	                correct = true;
	            } catch (Exception e) {
	                // Second try: the same credentials, with the principal built from the
	                // configured user-name attribute and the user code.
	                env.put("java.naming.security.principal", userInfoCfg.getUserNameAttr() + "=" + escapeDnValue(userCode) + "," + userInfoCfg.getDn());
	                try {
	                    ldapContext = new InitialLdapContext(env, null);
	                    correct = true;
	                } catch (Exception e1) {
	                    continue;
	                }
	            } finally {
	                try {
	                    if (ldapContext != null) {
	                        ldapContext.close();
	                    }
	                } catch (NamingException e) {
	                    logger.log("isLoginAllow方法异常：", e);
	                }
	            }
	            if (correct) {
	                break;
	            }
	        }
	        return correct;
        }finally {
        	rwl.readLock().unlock();
        }
    }

    /**
     * Decrypts a stored password and strips the marker suffix by cutting the last marker-length
     * characters. If the decrypted text has no marker, or decryption throws, the input is returned
     * unchanged, so a plain-text password in ldap.xml is used as it stands.
     */
    private static String jiemiPwd(String pwd) {
        String pw="";
        try {
        	 pw=EncryptUtil.DESorSM4Decrypt(pwd, YssConstant.APP_DB_PASSWORD_KEY);
        	 if(pw.endsWith("系统加密")) {
            	 int length=pw.length();
            	 pw=pw.substring(0,length-"系统加密".length());
            }else {
               pw=pwd;
            }
		} catch (Exception e) {
			pw=pwd;
			
		}
        
		return pw;
    }

    /**
     * Parses ldap.xml into the static settings, throwing a runtime exception if the file is
     * missing. Any parse problem, such as a non-numeric ldapPort or a missing section element, is
     * wrapped into a runtime exception. The fields are assigned one after another, so callers that
     * read them concurrently depend on refreshAndReconnect holding the write lock.
     */
    private static void loadConfig() {

        SAXReaderUtil saxUtil = new SAXReaderUtil();
        LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
        File configFile = saxUtil.getFile(fileUtil.getFilePath() + "ldap.xml");
        if (!configFile.exists()) {
            throw new YssRuntimeException("未找到LDAP.xml的配置，请检查YSS_APP/global目录");
        }
        Document doc = null;
        try {
            doc = saxUtil.readDocument(configFile);
            Element root = doc.getRootElement();

            Element controlElement = root.element("ldapControlInfo");
            // The login type from runtime properties wins; the enableLdapLogin element is used
            // only when the properties give null.
            ldapLogin_type = getRunLoginType();
            if(ldapLogin_type == null) {
            	if (!StringUtil.IsNullOrEmpty(controlElement.elementText("enableLdapLogin"))) {
                    String ldapLoginType = controlElement.elementText("enableLdapLogin");
                    ldapLogin_type = LDAP_LOGIN_TYPE.valueOf(LDAP_LOGIN_TYPE.class, ldapLoginType);
                }
            }
           
            controlCfg = new LdapControlCdg();

            String needDel = controlElement.elementText("needDel");
            if (!StringUtil.IsNullOrEmpty(needDel)) {
                // Boolean.parseBoolean gives true only for "true" in any case; any other text
                // gives false.
                controlCfg.setNeedDelete(Boolean.parseBoolean(needDel));
            }
            
            
            

            Element connElement = root.element("ldapConnInfo");
            connCfg = new LdapconnCfg();
            connCfg.setLdapHost(connElement.elementText("ldapHost"));
            connCfg.setLdapPort(Integer.parseInt(connElement.elementText("ldapPort")));
            // The account element supplies the cn used in the bind DN.
            connCfg.setCn(connElement.elementText("account"));
            // The password is decrypted here, so connCfg never holds the encrypted form.
            connCfg.setLdapPassword(jiemiPwd(connElement.elementText("ldapPassword")));
            connCfg.setRootDn(connElement.elementText("rootDn"));

            Element corpOrgElement = root.element("ldapCorpOrgInfo");
            corpOrgCfg = new LdapCorpOrgInfoConfig();
            corpOrgCfg.setDn(corpOrgElement.elementText("dn"));
            corpOrgCfg.setCorpOrgNameAttr(corpOrgElement.elementText("corpOrgNameAttr"));
            if (!StringUtil.IsNullOrEmpty(corpOrgElement.elementText("corpOrgCodeAttr"))) {
                corpOrgCfg.setCorpOrgCodeAttr(corpOrgElement.elementText("corpOrgCodeAttr"));
            }
            if (!StringUtil.IsNullOrEmpty(corpOrgElement.elementText("corpOrgCodePAttr"))) {
                corpOrgCfg.setCorpOrgCodePAttr(corpOrgElement.elementText("corpOrgCodePAttr"));
            }

            userInfoCfgs = new ArrayList<LdapUserInfoConfig>();
            Element userInfoElements = root.element("ldapUserInfos");
            List<Element> userInfos = userInfoElements.elements("ldapUserInfo");

            // With no ldapUserInfo elements the list stays empty. User queries then return nothing
            // and isLoginAllow returns false once it reaches the loop.
            if(userInfos == null || userInfos.size() <= 0) {
                return ;
            }

            for (Element userInfoElement : userInfos) {
                LdapUserInfoConfig userInfoCfg = new LdapUserInfoConfig();
                userInfoCfg.setDn(userInfoElement.elementText("dn"));
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("userNameAttr"))) {
                    userInfoCfg.setUserNameAttr(userInfoElement.elementText("userNameAttr"));
                }
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("userpwdAttr"))) {
                    userInfoCfg.setUserpwdAttr(userInfoElement.elementText("userpwdAttr"));
                }
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("userDeptAttr"))) {
                    userInfoCfg.setUserDeptAttr(userInfoElement.elementText("userDeptAttr"));
                }
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("empNameAttr"))) {
                    userInfoCfg.setEmpNameAttr(userInfoElement.elementText("empNameAttr"));
                }
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("mobileAttr"))) {
                    userInfoCfg.setMobileAttr(userInfoElement.elementText("mobileAttr"));
                }
                // The element names telphoneAttr and eMailAttr must be spelled exactly like this
                // in ldap.xml.
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("telphoneAttr"))) {
                    userInfoCfg.setTelephoneNumberAttr(userInfoElement.elementText("telphoneAttr"));
                }
                if (!StringUtil.IsNullOrEmpty(userInfoElement.elementText("eMailAttr"))) {
                    userInfoCfg.setMailAttr(userInfoElement.elementText("eMailAttr"));
                }
                userInfoCfgs.add(userInfoCfg);
            }
        } catch (Exception ex) {
            throw new YssRuntimeException("解析ldap.xml配置文件异常", ex);
        }
    }
    
    /**
     * Returns true only when runtime properties say LDAP, or, when the properties do not decide,
     * when ldap.xml sets enableLdapLogin to BOTH or LDAP in any case. Missing files and parse
     * errors give false. The property result, null included, is written to the shared cache, so a
     * null here makes the next getEnableLdapLogin read the sources again.
     */
    public static boolean isEnableLdap() {
        ldapLogin_type = getRunLoginType();
        if(ldapLogin_type != null) {
        	if(ldapLogin_type == LDAP_LOGIN_TYPE.LDAP) {
        		return true;
        	}else {
        		return false;
        	}
        }else {
        	boolean isEnableLdap=false;
            SAXReaderUtil saxUtil = new SAXReaderUtil();
            LocalFilePathUtil fileUtil = new LocalFilePathUtil("global");
            File configFile = saxUtil.getFile(fileUtil.getFilePath() + "ldap.xml");
            if (configFile.exists()) {
                Document doc = null;
                try {
                    doc = saxUtil.readDocument(configFile);
                    Element root = doc.getRootElement();

                    Element controlElement = root.element("ldapControlInfo");
                    if (!StringUtil.IsNullOrEmpty(controlElement.elementText("enableLdapLogin"))) {
                        String ldapLoginType = controlElement.elementText("enableLdapLogin");
                        if("BOTH".equalsIgnoreCase(ldapLoginType) || "LDAP".equalsIgnoreCase(ldapLoginType)) {
                        	isEnableLdap=true;
                        }
                    }
    	        }catch (Exception e) {
    	        	isEnableLdap=false;
    	        }
    	   }
	      return isEnableLdap;
        	
        }  
    }

    /**
     * Manual entry point: builds the singleton from the local ldap.xml and looks up one user by
     * uid, discarding the result.
     */
    public static void main(String[] args) throws Exception {
        LdapSyncUtil ldapSyncUtil = LdapSyncUtil.getInstance();
        ldapSyncUtil.getLdapUserInfoByUid("testuser");
    }
	
}
