/*
 * startServers runs once for the class. It starts an FTP server with a plain and an implicit-TLS
 * listener, plus an SSH server with SFTP, all on loopback with ephemeral ports. It also writes the
 * two local fixture files that the tests upload and compare byte for byte. Before any test runs it
 * sets the system properties the clients depend on: YSS_HOME, a trust store containing the
 * server's self-signed certificate, and user.home pointing at a known_hosts entry for the SSH host
 * key. cfg builds the connection settings for the FTP-family tools. The SMB test launches and
 * stops its own smbd process, while stopServers shuts down the servers started in startServers.
 */
package com.brabelor.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.common.co.FtpHostCfg;
import com.brabelor.framework.api.service.ServiceException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import jcifs.smb.SmbAuthException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FtpTool（FTP，主动模式）、FtpsTool（隐式 FTPS，被动模式、PROT P）与 SftpTool（JSch，按 known_hosts 校验主机密钥）
 * 对本机回环上的 Apache FtpServer 与 Apache SSHD：两个文件上传、列出、下载回来逐字节相同、删除；错误密码登录失败。
 * JcifsUtil（SMB1）对测试自己起的 smbd（Debian 的 samba 包）：两个文件上传（共享目录里逐字节相同）、列出、全部删除；错误密码被拒。
 */
public class FileTransferTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static FtpServer ftpServer;

	/**
	 * Ports are read back after start because the listeners bind port 0.
	 */
	private static int ftpPort;

	private static int ftpsPort;

	private static SshServer sshd;

	private static File local;

	/**
	 * Already in sorted order, so sorted remote listings can be compared with Arrays.asList(NAMES)
	 * directly.
	 */
	private static final String[] NAMES = { "a.txt", "b.bin" };

	@BeforeClass
	public static void startServers() throws Exception {
		File home = tmp.newFolder("home");
		new File(home, "YSS_APP/global").mkdirs();
		System.setProperty("YSS_HOME", home.getAbsolutePath());
		local = tmp.newFolder("local");
		Files.write(new File(local, NAMES[0]).toPath(), "第一个文件".getBytes(StandardCharsets.UTF_8));
		byte[] big = new byte[200 * 1024];
		for (int i = 0; i < big.length; i++) {
			big[i] = (byte) (i * 31);
		}
		Files.write(new File(local, NAMES[1]).toPath(), big);

		// FTP 与 FTPS 共用一个用户，根目录各自下设 out/
		File ftpRoot = tmp.newFolder("ftproot");
		new File(ftpRoot, "out").mkdirs();
		// The properties user manager needs an existing file, created empty here. The clear-text
		// encryptor stores "pw1" as given, so login compares plain strings.
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		File users = new File(tmp.getRoot(), "users.properties");
		users.createNewFile();
		umf.setFile(users);
		UserManager um = umf.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("alice");
		user.setPassword("pw1");
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		List<Authority> auths = new ArrayList<Authority>();
		// Write permission is needed for both upload and delete.
		auths.add(new WritePermission());
		user.setAuthorities(auths);
		um.save(user);

		File ks = new File(tmp.getRoot(), "ftps.jks");
		// Uses keytool from the running JDK to create a 2048-bit RSA key pair with a self-signed
		// certificate for CN=localhost in a JKS keystore; inheritIO shows its output in the test
		// log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ftps",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2", "-storetype", "JKS",
				"-keystore", ks.getAbsolutePath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// A nonzero exit means the keystore is missing, so setup stops here.
		assertEquals(0, p.waitFor());
		// FtpsTool 校验服务器证书：信任库就是这个自签证书所在的库
		System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
		// Matches the -storepass given to keytool.
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");

		FtpServerFactory sf = new FtpServerFactory();
		sf.setUserManager(um);
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(0);
		sf.addListener("default", lf.createListener());
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(ks);
		ssl.setKeystorePassword("secret");
		ListenerFactory sslf = new ListenerFactory();
		sslf.setServerAddress("127.0.0.1");
		sslf.setPort(0);
		sslf.setSslConfiguration(ssl.createSslConfiguration());
		// With implicit TLS the handshake starts as soon as the client connects, with no AUTH TLS
		// command first.
		sslf.setImplicitSsl(true);
		sf.addListener("ftps", sslf.createListener());
		ftpServer = sf.createServer();
		ftpServer.start();
		// The cast gives access to the listener, which holds the port actually bound.
		ftpPort = ((DefaultFtpServer) ftpServer).getListener("default").getPort();
		ftpsPort = ((DefaultFtpServer) ftpServer).getListener("ftps").getPort();

		File sftpRoot = tmp.newFolder("sftproot");
		new File(sftpRoot, "out").mkdirs();
		sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(0);
		// An EC 256-bit host key, generated into the hostkey file on first load.
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(new File(tmp.getRoot(), "hostkey").toPath());
		keys.setAlgorithm("EC");
		keys.setKeySize(256);
		sshd.setKeyPairProvider(keys);
		// Accepts only alice with pw1, the same credentials as the FTP user, so cfg serves all
		// three protocols.
		sshd.setPasswordAuthenticator((u, pw, s) -> "alice".equals(u) && "pw1".equals(pw));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The virtual file system is rooted at sftpRoot, so the remote path /out maps to
		// sftpRoot/out.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot.toPath()));
		sshd.start();
		// SftpTool 严格校验主机密钥：在临时 user.home 的 ~/.ssh/known_hosts 写入本机服务器的公钥
		File userHome = tmp.newFolder("userhome");
		new File(userHome, ".ssh").mkdirs();
		// loadKeys returns the generated pair; its public half is what the client must find in
		// known_hosts.
		PublicKey hostKey = keys.loadKeys(null).iterator().next().getPublic();
		// On a non-default port, known_hosts entries take the form [host]:port, which must match
		// how the client looks the host up.
		Files.write(new File(userHome, ".ssh/known_hosts").toPath(),
				("[127.0.0.1]:" + sshd.getPort() + " " + PublicKeyEntry.toString(hostKey) + "\n").getBytes(StandardCharsets.US_ASCII));
		// Set after the file is written; the SFTP client reads ~/.ssh from this directory.
		System.setProperty("user.home", userHome.getAbsolutePath());
	}

	@AfterClass
	public static void stopServers() throws Exception {
		// Null checks cover a startServers that failed before creating one of the servers.
		if (ftpServer != null) {
			ftpServer.stop();
		}
		if (sshd != null) {
			sshd.stop();
		}
	}

	/**
	 * Only the port and the password vary between tests; host and user are fixed.
	 */
	private static FtpHostCfg cfg(int port, String password) {
		FtpHostCfg cfg = new FtpHostCfg();
		cfg.setHostIp("127.0.0.1");
		cfg.setPort(port);
		cfg.setUserName("alice");
		cfg.setPassword(password);
		return cfg;
	}

	/**
	 * Sorted, so the comparison does not depend on the order the server lists files in.
	 */
	private static List<String> names(FTPFile[] files) {
		List<String> rs = new ArrayList<String>();
		for (FTPFile f : files) {
			rs.add(f.getName());
		}
		Collections.sort(rs);
		return rs;
	}

	private static void assertSameFile(File down, String name) throws Exception {
		// The file name is used as the assertion message, to show which file differs.
		assertArrayEquals(name, Files.readAllBytes(new File(local, name).toPath()), Files.readAllBytes(down.toPath()));
	}

	@Test
	public void ftp() throws Exception {
		FtpTool tool = new FtpTool(cfg(ftpPort, "pw1"));
		assertTrue(tool.login());
		for (String name : NAMES) {
			// FTP and FTPS paths end in "/out/"; the SFTP test passes "/out" with no trailing
			// slash.
			tool.upload(new File(local, name).getAbsolutePath(), "/out/", name);
		}
		// The underlying client is used directly, so the listing does not go through FtpTool's own
		// methods.
		FTPClient ftp = tool.getFtp();
		ftp.changeWorkingDirectory("/out/");
		assertEquals(Arrays.asList(NAMES), names(ftp.listFiles()));
		File down = tmp.newFolder("ftpdown");
		for (String name : NAMES) {
			assertTrue(tool.downFile("/out/", name, down.getAbsolutePath()));
			assertSameFile(new File(down, name), name);
		}
		assertEquals(String.valueOf(200 * 1024), tool.getFileSize("/out/b.bin"));
		for (String name : NAMES) {
			assertTrue(tool.deleteFile("/out/", name));
		}
		ftp.changeWorkingDirectory("/out/");
		assertEquals(0, ftp.listFiles().length);
		tool.logout();

		try {
			new FtpTool(cfg(ftpPort, "wrong")).login();
			fail("wrong password logged in");
		} catch (Exception e) {
			// A rejected login throws with this exact message instead of returning false.
			assertEquals("登录FTP服务器失败!", e.getMessage());
		}
	}

	@Test
	public void ftps() throws Exception {
		FtpsTool tool = new FtpsTool(cfg(ftpsPort, "pw1"));
		assertTrue(tool.login());
		for (String name : NAMES) {
			tool.upload(new File(local, name).getAbsolutePath(), "/out/", name);
		}
		assertTrue(tool.changeWorkingDirectory("/out/"));
		assertEquals(Arrays.asList(NAMES), names(tool.getFtp().listFiles()));
		File down = tmp.newFolder("ftpsdown");
		assertTrue(tool.downFile("/out/", NAMES[0], down.getAbsolutePath()));
		assertSameFile(new File(down, NAMES[0]), NAMES[0]);
		File second = new File(down, "second.bin");
		// Downloads by full remote path to a local file with a different name.
		assertTrue(tool.download("/out/" + NAMES[1], second.getAbsolutePath()));
		assertSameFile(second, NAMES[1]);
		// A missing remote file yields false rather than an exception.
		assertFalse(tool.download("/out/missing.txt", new File(down, "missing.txt").getAbsolutePath()));
		for (String name : NAMES) {
			// deleteFile returns the server's reply code, which must be a 2xx completion.
			assertTrue(FTPReply.isPositiveCompletion(tool.deleteFile("/out/", name)));
		}
		assertEquals(0, tool.getFtp().listFiles().length);
		tool.logout();

		try {
			new FtpsTool(cfg(ftpsPort, "wrong")).login();
			fail("wrong password logged in");
		} catch (Exception e) {
			assertEquals("登录FTPS服务器失败!", e.getMessage());
		}
	}

	@Test
	public void sftp() throws Exception {
		SftpTool tool = new SftpTool(cfg(sshd.getPort(), "pw1"));
		assertTrue(tool.login());
		for (String name : NAMES) {
			tool.upload(new File(local, name).getAbsolutePath(), "/out", name);
		}
		ChannelSftp sftp = tool.getSftp();
		List<String> listed = new ArrayList<String>();
		// ls returns a raw Vector of LsEntry; entries whose names start with a dot, including "."
		// and "..", are skipped.
		for (Object o : (Vector<?>) sftp.ls("/out")) {
			String n = ((ChannelSftp.LsEntry) o).getFilename();
			if (!n.startsWith(".")) {
				listed.add(n);
			}
		}
		Collections.sort(listed);
		assertEquals(Arrays.asList(NAMES), listed);
		File down = tmp.newFolder("sftpdown");
		for (String name : NAMES) {
			File to = new File(down, name);
			assertTrue(tool.downFile("/out", name, to.getAbsolutePath()));
			assertSameFile(to, name);
		}
		try {
			// A missing remote file makes downFile throw rather than return false.
			tool.downFile("/out", "missing.txt", new File(down, "missing.txt").getAbsolutePath());
			fail("missing file downloaded");
		} catch (Exception e) {
			// 缺少的文件：JSch 报“没有该文件”
		}
		for (String name : NAMES) {
			sftp.rm("/out/" + name);
		}
		// After the deletes only the "." and ".." entries remain, which accounts for the count of
		// 2.
		assertEquals(2, ((Vector<?>) sftp.ls("/out")).size());
		tool.logout();

		try {
			new SftpTool(cfg(sshd.getPort(), "wrong")).login();
			fail("wrong password logged in");
		} catch (JSchException e) {
			// The client's exception carries JSch's own message for a rejected password.
			assertEquals("Auth fail", e.getMessage());
		}
	}

	/**
	 * The timeout bounds the whole test, including smbd start-up and the wait for its port.
	 */
	@Test(timeout = 120000)
	public void smb() throws Exception {
		// Debian 的 samba（smbd 4.17）在回环的空闲端口上开一个临时共享；jcifs 1.3 只讲 SMB1，故开 NT1
		File dir = tmp.newFolder("smb");
		File share = new File(dir, "share");
		share.mkdirs();
		// Binds port 0 on loopback to learn a free port number, then releases it so smbd can use
		// it.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = probe.getLocalPort();
		probe.close();
		StringBuilder conf = new StringBuilder("[global]\n");
		// smbd listens only on lo, on that single port.
		conf.append("smb ports = ").append(port).append("\ninterfaces = lo\nbind interfaces only = yes\n");
		conf.append("server min protocol = NT1\nserver role = standalone server\n");
		// Every state directory and the password database point into the temporary folder, so smbd
		// needs no system directories.
		conf.append("passdb backend = tdbsam:").append(dir).append("/passdb.tdb\n");
		for (String d : new String[] { "private dir", "lock directory", "state directory", "cache directory", "pid directory", "ncalrpc dir" }) {
			conf.append(d).append(" = ").append(dir).append("\n");
		}
		conf.append("log file = ").append(dir).append("/log.smbd\nload printers = no\ndisable spoolss = yes\n");
		conf.append("[share]\npath = ").append(share).append("\nread only = no\n");
		File smbConf = new File(dir, "smb.conf");
		Files.write(smbConf.toPath(), conf.toString().getBytes(StandardCharsets.US_ASCII));
		// samba 用户须是本机用户：用运行测试的用户，口令 pw1
		String user = System.getProperty("user.name");
		// -c makes smbpasswd use this config, and so this passdb. -a adds the user and -s reads
		// the password twice from stdin, written below.
		Process passwd = new ProcessBuilder("smbpasswd", "-c", smbConf.getPath(), "-a", "-s", user).start();
		passwd.getOutputStream().write("pw1\npw1\n".getBytes(StandardCharsets.US_ASCII));
		passwd.getOutputStream().close();
		assertEquals(0, passwd.waitFor());
		// smbd 自成进程组（不加 --no-process-group）：它停下时向本组发的 SIGTERM 不会打到测试进程
		Process smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", smbConf.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "smbd.out")).start();
		try {
			// Polls up to 200 times at 50 ms intervals, about 10 seconds, until smbd accepts
			// connections.
			for (int i = 0; i < 200; i++) {
				try {
					new Socket("127.0.0.1", port).close();
					break;
				} catch (Exception e) {
					Thread.sleep(50);
				}
			}
			// User and password are embedded in the SMB URL that JcifsUtil receives.
			String url = "smb://" + user + ":pw1@127.0.0.1:" + port + "/share";
			for (String name : NAMES) {
				JcifsUtil.smbUploadFile(url, new File(local, name).getAbsolutePath());
				// Each upload is checked in the shared directory on disk rather than by reading it
				// back over SMB.
				assertSameFile(new File(share, name), name);
			}
			// The trailing slash marks the URL as a directory for the listing.
			List<String> listed = JcifsUtil.getFileNamesFromSmb(url + "/");
			Collections.sort(listed);
			assertEquals(Arrays.asList(NAMES), listed);
			// Called on the share URL, it removes every file there and returns the string
			// "Success"; both the local check and the remote listing confirm the share is empty.
			assertEquals("Success", JcifsUtil.deleteSmbFile(url));
			assertEquals(0, share.list().length);
			assertEquals(0, JcifsUtil.getFileNamesFromSmb(url + "/").size());

			try {
				JcifsUtil.smbUploadFile("smb://" + user + ":wrong@127.0.0.1:" + port + "/share", new File(local, NAMES[0]).getAbsolutePath());
				fail("wrong password accepted");
			} catch (ServiceException e) {
				// A rejected password reaches the caller as ServiceException wrapping
				// SmbAuthException.
				assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SmbAuthException);
			}
		} finally {
			// smbd is stopped and waited for even if an assertion failed, so the process has ended
			// before the class rule deletes its folder.
			smbd.destroy();
			smbd.waitFor();
		}
	}
}
