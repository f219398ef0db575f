/*
 * Loads the NoSQL connection settings from global/nosql.xml once, when the class is initialized,
 * into a singleton shared by all callers. The constructor reads the enable flag plus either a
 * dblinks list of named links or, when that element is absent, an older flat layout that
 * readOldConfig turns into a single link. Any exception thrown while reading or parsing the file,
 * including the IllegalArgumentException raised for bad entries, is caught and leaves isEnable
 * false. NoSqlServiceFactory checks that flag before looking links up by name or position.
 */
package com.brabelor.nosql.config;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class NoSqlConfig {

	private static final Logger logger = LogManager.getLogger(NoSqlConfig.class);

	/**
	 * Stays false when the file is missing, has no enable element, or fails to load.
	 * Boolean.parseBoolean treats any text other than "true" (ignoring case) as false.
	 */
	private boolean isEnable = false;

	/**
	 * Filled only during construction; getNoSqlDbLinks returns this list object itself.
	 */
	private List<NoSqlDbLink> noSqlDbLinks = new ArrayList<NoSqlDbLink>();

	private boolean isOldConfig = false; // 是否老方式节点配置 true：老方式，需要做兼容；false：新方式配置

	private final String configFilePath = "global/nosql.xml";

	/**
	 * Declared after logger, so the logger is already set when the constructor runs and logs
	 * errors; the file is therefore read once, during class initialization.
	 */
	private static final NoSqlConfig config = new NoSqlConfig();

	public static NoSqlConfig getInstance() {
		return config;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public boolean isOldConfig() {
		return isOldConfig;
	}

	public List<NoSqlDbLink> getNoSqlDbLinks() {
		return noSqlDbLinks;
	}

	public NoSqlDbLink getNoSqlDbLinkByName(String name) {
		// A linear scan that returns the first link whose name equals the argument exactly
		// (case-sensitive), or null when nothing matches or the list is empty. A null name throws
		// NullPointerException once any link exists.
		if (noSqlDbLinks != null && noSqlDbLinks.size() > 0) {
			for (NoSqlDbLink noSqlDbLink : noSqlDbLinks) {
				if (name.equals(noSqlDbLink.getName())) {
					return noSqlDbLink;
				}
			}
		}
		return null;
	}

	@Deprecated
	public String getType() {
		// The "mongodb" fallback applies only when no link is loaded; otherwise the first link's
		// type is returned.
		String type = "mongodb";
		if (noSqlDbLinks != null && noSqlDbLinks.size() > 0) {
			type = noSqlDbLinks.get(0).getType();
		}
		return type;
	}

	/**
	 * 检查重复的name
	 * 
	 * @param name
	 * @return
	 */
	private boolean hasRepeatName(String name) {
		// Called before the current dblink is added, so it compares only against earlier entries.
		// For example, with two dblinks both named "main", the first passes and the second throws.
		if (noSqlDbLinks != null && noSqlDbLinks.size() > 0) {
			for (NoSqlDbLink noSqlDbLink : noSqlDbLinks) {
				if (name.equals(noSqlDbLink.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	private NoSqlConfig() {
		// 读取配置文件 global/nosql.xml
		FileStorePathUtil fileUtil = new FileStorePathUtil(configFilePath);
		String path = fileUtil.getFilePathNoMk();
		path = PreventInjectionUtility.pathManipulation(path);
		File file = new File(path);
		if (file.exists()) {
			SAXReader saxReader = new SAXReader();
			try {
				// 禁止加载外部实体和外部DTD
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = saxReader.read(file);
				Element enableE, dblinksE;
				enableE = doc.getRootElement().element("enable");
				if (enableE != null) {
					isEnable = Boolean.parseBoolean(enableE.getText());
				}
				dblinksE = doc.getRootElement().element("dblinks");
				if (dblinksE != null) {
					Iterator<?> dblinkIterator = dblinksE.elementIterator("dblink");
					Element dblinkE;
					while (dblinkIterator.hasNext()) {
						dblinkE = (Element) dblinkIterator.next();
						String name = dblinkE.attributeValue("name");
						// A missing or empty name attribute stops parsing; the throw lands in the
						// catch below, so the whole config ends up disabled.
						if (StringUtil.IsNullOrEmpty(name)) {
							logger.error("mongodb.xml配置错误：dblink名称为空！");
							throw new IllegalArgumentException("mongodb.xml配置错误：存在dblink名称为空！");
						}
						if (StringUtil.IsNullOrEmpty(name) || hasRepeatName(name)) {
							logger.error("mongodb.xml配置错误：dblink名称违反唯一性，dblinkName=" + name);
							throw new IllegalArgumentException("mongodb.xml配置错误：dblink名称违反唯一性，dblinkName=" + name);
						}
						NoSqlDbLink noSqlDbLink = new NoSqlDbLink();
						noSqlDbLink.setName(name);

						// A blank or missing dbname falls back to "yss", the same value the old
						// layout always uses.
						String dbName = dblinkE.elementText("dbname");
						if (!StringUtil.IsNullOrEmpty(dbName)) {
							noSqlDbLink.setDbName(dbName);
						} else {
							noSqlDbLink.setDbName("yss");
						}

						String type = dblinkE.elementText("type");
						if (!StringUtil.IsNullOrEmpty(type)) {
							noSqlDbLink.setType(type);
						}

						String connectionsPerHost = dblinkE.elementText("connectionsPerHost");
						// Pool and timeout values are set only when their text is an integer, so
						// missing or non-numeric entries keep NoSqlDbLink's initial values.
						if (StringUtil.isInteger(connectionsPerHost)) {
							noSqlDbLink.setConnectionsPerHost(Integer.valueOf(connectionsPerHost));
						}

						String threadsAllowedToBlock = dblinkE.elementText("threadsAllowedToBlock");
						if (StringUtil.isInteger(threadsAllowedToBlock)) {
							noSqlDbLink.setThreadsAllowedToBlockForConnectionMultiplier(Integer.valueOf(threadsAllowedToBlock));
						}

						String maxWaitTime = dblinkE.elementText("maxWaitTime");
						if (StringUtil.isInteger(maxWaitTime)) {
							noSqlDbLink.setMaxWaitTime(Integer.valueOf(maxWaitTime));
						}

						String connectTimeout = dblinkE.elementText("connectTimeout");
						if (StringUtil.isInteger(connectTimeout)) {
							noSqlDbLink.setConnectTimeout(Integer.valueOf(connectTimeout));
						}

						String socketTimeout = dblinkE.elementText("socketTimeout");
						if (StringUtil.isInteger(socketTimeout)) {
							noSqlDbLink.setSocketTimeout(Integer.valueOf(socketTimeout));
						}

						Element serversE;
						Iterator<?> serverIterator;
						Element serverE;
						// The servers element is required: without it, element() returns null and
						// the next call throws, which disables the config through the catch.
						serversE = dblinkE.element("servers");
						serverIterator = serversE.elementIterator("server");
						List<ServerConfig> servers = new ArrayList<ServerConfig>();
						while (serverIterator.hasNext()) {
							ServerConfig cfgTemp = new ServerConfig();
							serverE = (Element) serverIterator.next();
							cfgTemp.setIp(serverE.attributeValue("ip"));
							// A missing or non-numeric port attribute makes parseInt throw
							// NumberFormatException.
							cfgTemp.setPort(Integer.parseInt(serverE.attributeValue("port")));
							servers.add(cfgTemp);
						}
						if (servers.size() == 0) {
							logger.error("mongodb.xml配置错误：servers节点为空，dblinkName=" + name);
							throw new IllegalArgumentException("mongodb.xml配置错误：servers节点为空，dblinkName=" + name);
						}
						noSqlDbLink.setServers(servers);

						// The credential element is required in the same way. Blank dbname,
						// username or password children are skipped, so the ServerCredential keeps
						// its initial values for those.
						Element credentialE = dblinkE.element("credential");
						ServerCredential credential = new ServerCredential();
						if (!StringUtil.IsNullOrEmpty(credentialE.elementText("dbname"))) {
							credential.setDbname(credentialE.elementText("dbname"));
						}
						if (!StringUtil.IsNullOrEmpty(credentialE.elementText("username"))) {
							credential.setUsername(credentialE.elementText("username"));
						}
						if (!StringUtil.IsNullOrEmpty(credentialE.elementText("password"))) {
							credential.setPassword(credentialE.elementText("password"));
						}

						noSqlDbLink.setCredential(credential);
						noSqlDbLinks.add(noSqlDbLink);
					}
				} else {
					// No dblinks element means the flat layout, which readOldConfig reads as a
					// single link.
					isOldConfig = true;
					// 兼容老方式读
					readOldConfig(doc);
				}
			} catch (Exception ex) {
				// This catch is also reached by the IllegalArgumentException thrown above. Links
				// added before the failure remain in noSqlDbLinks, but with isEnable false the
				// factory never consults them.
				isEnable = false;
				logger.error("读取mongodb.xml失败", ex);
			}
		}
	}

	/**
	 * Reads the flat layout, where type, servers, pool settings and credential sit directly under
	 * the root. Unlike the dblink path, numeric values go through Integer.parseInt without a
	 * guard, so a non-numeric value throws and the constructor's catch disables NoSQL.
	 */
	private void readOldConfig(Document doc) {
		NoSqlDbLink noSqlDbLink = new NoSqlDbLink();

		// type 配置为老方法，不指定，为了兼容老问题。
		Element ele = doc.getRootElement().element("type");
		if (ele != null) {
			noSqlDbLink.setType(ele.getText());
		}

		Iterator<?> serverIterator = doc.getRootElement().element("servers").elementIterator("server");
		List<ServerConfig> servers = new ArrayList<ServerConfig>();

		while (serverIterator.hasNext()) {
			ele = (Element) serverIterator.next();
			ServerConfig cfgTemp = new ServerConfig();
			cfgTemp.setIp(ele.attributeValue("ip"));
			cfgTemp.setPort(Integer.parseInt(ele.attributeValue("port")));
			servers.add(cfgTemp);
		}
		if (servers.size() == 0) {
			logger.error("mongodb.xml配置错误：servers节点为空");
			throw new IllegalArgumentException("mongodb.xml配置错误：servers节点为空");
		}
		noSqlDbLink.setServers(servers);

		ele = doc.getRootElement().element("connectionsPerHost");
		if (ele != null) {
			noSqlDbLink.setConnectionsPerHost(Integer.parseInt(ele.getText()));
		}

		ele = doc.getRootElement().element("threadsAllowedToBlock");
		if (ele != null) {
			noSqlDbLink.setThreadsAllowedToBlockForConnectionMultiplier(Integer.parseInt(ele.getText()));
		}

		ele = doc.getRootElement().element("maxWaitTime");
		if (ele != null) {
			noSqlDbLink.setMaxWaitTime(Integer.parseInt(ele.getText()));
		}

		ele = doc.getRootElement().element("connectTimeout");
		if (ele != null) {
			noSqlDbLink.setConnectTimeout(Integer.parseInt(ele.getText()));
		}

		ele = doc.getRootElement().element("socketTimeout");
		if (ele != null) {
			noSqlDbLink.setSocketTimeout(Integer.parseInt(ele.getText()));
		}

		// The credential element must exist; if it is missing, the next line throws
		// NullPointerException.
		ele = doc.getRootElement().element("credential");
		ServerCredential credential = new ServerCredential();
		if (!StringUtil.IsNullOrEmpty(ele.elementText("dbname"))) {
			credential.setDbname(ele.elementText("dbname"));
		}
		if (!StringUtil.IsNullOrEmpty(ele.elementText("username"))) {
			credential.setUsername(ele.elementText("username"));
		}
		if (!StringUtil.IsNullOrEmpty(ele.elementText("password"))) {
			credential.setPassword(ele.elementText("password"));
		}

		noSqlDbLink.setCredential(credential);

		// 兼容老方式配置
		noSqlDbLink.setDbName("yss");
		// Because of this fixed name, createService(collection, "yss") reaches this link through
		// getNoSqlDbLinkByName.
		noSqlDbLink.setName("yss");

		noSqlDbLinks.add(noSqlDbLink);
	}

}
