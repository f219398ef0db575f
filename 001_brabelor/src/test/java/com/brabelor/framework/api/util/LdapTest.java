/*
 * Starts an in-memory LDAP directory on a loopback port, writes an ldap.xml pointing at it under a
 * temporary YSS_HOME, and checks how LdapSyncUtil reads users and organisations and how it checks
 * logins. start() seeds two organisation units and two users before listening, then writes the
 * config. The test first encrypts the config in place, then reads the flags, users, organisations
 * and passwords. stop() shuts the server down after each test.
 */
package com.brabelor.framework.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabelor.framework.api.common.co.CorpOrg;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.util.fun.SHAUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LdapSyncUtil 对本机回环上的 UnboundID 内存目录：按 YSS_HOME/YSS_APP/global/ldap.xml 绑定，读出两个用户与两个机构，
 * 按 uid 取用户；正确密码允许登录，错误密码拒绝。
 */
public class LdapTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InMemoryDirectoryServer ds;

	@Before
	public void start() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		cfg.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "adminpw");
		// Port 0 lets the system choose a free port, which is read back through getListenPort for
		// the config file.
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", java.net.InetAddress.getLoopbackAddress(), 0, null));
		ds = new InMemoryDirectoryServer(cfg);
		ds.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		ds.add("dn: ou=orgs,dc=example,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: orgs");
		ds.add("dn: ou=head,ou=orgs,dc=example,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: head",
				"destinationIndicator: H01", "description: 总部");
		// businessCategory holds the parent's destinationIndicator, H01, and the config names it
		// as the parent-code attribute.
		ds.add("dn: ou=fund,ou=head,ou=orgs,dc=example,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: fund",
				"destinationIndicator: F01", "description: 基金部", "businessCategory: H01");
		ds.add("dn: ou=users,dc=example,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: users");
		ds.add("dn: uid=zhang,ou=users,dc=example,dc=com", "objectClass: top", "objectClass: inetOrgPerson", "uid: zhang",
				"cn: 张三", "sn: 张", "mail: zhang@example.com", "mobile: 13800000001", "userPassword: zpw");
		// This user has an office phone but no mail or mobile, so those fields come out empty.
		ds.add("dn: uid=li,ou=users,dc=example,dc=com", "objectClass: top", "objectClass: inetOrgPerson", "uid: li",
				"cn: 李四", "sn: 李", "telephoneNumber: 010-1234", "userPassword: lpw");
		ds.startListening();

		File global = new File(tmp.getRoot(), "YSS_APP/global");
		global.mkdirs();
		// needDel and enableLdapLogin feed the flags checked first in the test; the org section
		// names description as the name attribute and businessCategory as the parent code.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ldapConfig>\n"
				+ "<ldapControlInfo><enableLdapLogin>BOTH</enableLdapLogin><needDel>true</needDel></ldapControlInfo>\n"
				+ "<ldapConnInfo><ldapHost>127.0.0.1</ldapHost><ldapPort>" + ds.getListenPort() + "</ldapPort>"
				+ "<account>admin</account><ldapPassword>adminpw</ldapPassword><rootDn>dc=example,dc=com</rootDn></ldapConnInfo>\n"
				+ "<ldapCorpOrgInfo><dn>ou=orgs,dc=example,dc=com</dn><corpOrgNameAttr>description</corpOrgNameAttr>"
				+ "<corpOrgCodePAttr>businessCategory</corpOrgCodePAttr></ldapCorpOrgInfo>\n"
				+ "<ldapUserInfos><ldapUserInfo><dn>ou=users,dc=example,dc=com</dn></ldapUserInfo></ldapUserInfos>\n"
				+ "</ldapConfig>\n";
		Files.write(new File(global, "ldap.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		System.setProperty("YSS_HOME", tmp.getRoot().getAbsolutePath());
	}

	@After
	public void stop() {
		if (ds != null) {
			// true also closes any open client connections.
			ds.shutDown(true);
		}
	}

	@Test
	public void usersOrgsAndLogin() throws Exception {
		// as at the framework's start: the admin password is encrypted in place, and decrypted to bind
		LdapSyncUtil.encryptLdapConfig();
		String xml = new String(Files.readAllBytes(new File(tmp.getRoot(), "YSS_APP/global/ldap.xml").toPath()), StandardCharsets.UTF_8);
		// The plaintext admin password must no longer appear in the rewritten file.
		assertFalse(xml, xml.contains("adminpw"));
		assertEquals(LdapSyncUtil.LDAP_LOGIN_TYPE.BOTH, LdapSyncUtil.getEnableLdapLogin());
		assertTrue(LdapSyncUtil.isEnableLdap());
		LdapSyncUtil ldap = LdapSyncUtil.getInstance();
		assertTrue(LdapSyncUtil.getNeedDelete());

		List<String> users = new ArrayList<String>();
		for (User u : ldap.getLdapUserInfo()) {
			users.add(u.getC_USER_CODE() + "/" + u.getC_USER_NAME() + "/" + u.getC_EMAIL() + "/" + u.getC_MO_TEL() + "/" + u.getC_OFFIC_TEL());
		}
		Collections.sort(users);
		// The fields are user code, name, mail, mobile and office phone; attributes an entry lacks
		// print as empty strings.
		assertEquals("[li/李四///010-1234, zhang/张三/zhang@example.com/13800000001/]", users.toString());

		User zhang = ldap.getLdapUserInfoByUid("zhang");
		assertEquals("张三", zhang.getC_USER_NAME());
		assertNull(ldap.getLdapUserInfoByUid("nobody"));
		// 密码按 SHA-256 摘要保存，长于20位的明文也一样；已是摘要的原样保留
		String digest = SHAUtil.encodeSHA256("a plaintext longer than twenty");
		zhang.setC_USER_PWD("a plaintext longer than twenty");
		assertEquals(digest, zhang.getC_USER_PWD());
		zhang.setC_USER_PWD(digest);
		assertEquals(digest, zhang.getC_USER_PWD());

		List<String> orgs = new ArrayList<String>();
		for (CorpOrg o : ldap.getLdapCorpOrgInfo()) {
			orgs.add(o.getC_CORP_ORG_CODE() + "/" + o.getC_CORP_ORG_NAME() + "/" + o.getC_CORP_ORG_CODE_P());
		}
		Collections.sort(orgs);
		// The head unit has no businessCategory, so its parent code is the [root] marker, while
		// the fund unit's parent is H01.
		assertEquals("[F01/基金部/H01, H01/总部/[root]]", orgs.toString());

		// 先按 cn=<名称> 试，不成再按 uid=<用户代码>
		assertTrue(ldap.isLoginAllow("zhang", "zpw", "张三"));
		// The given name does not match this user's cn, so it succeeds through the uid attempt.
		assertTrue(ldap.isLoginAllow("li", "lpw", "whoever"));
		assertFalse(ldap.isLoginAllow("zhang", "wrong", "张三"));
		// An empty password is refused as well. In LDAP a simple bind with a DN and an empty
		// password is an unauthenticated bind, so this case is separate from a wrong password.
		assertFalse(ldap.isLoginAllow("zhang", "", "张三"));
	}
}
