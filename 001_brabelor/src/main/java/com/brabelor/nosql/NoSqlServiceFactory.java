/*
 * Chooses the INosqlService implementation for a collection, based on the shared NoSqlConfig
 * singleton. Each overload returns a new NoSqlNotImpl when NoSQL is disabled or when the chosen
 * link's type is not "mongodb" (compared ignoring case). Otherwise it hands the same arguments to
 * MongoDBClient.getOrCreateInstance. Overloads without a link name always use the first configured
 * link, and the named overloads look the link up by name.
 */
package com.brabelor.nosql;

import com.brabelor.nosql.config.NoSqlConfig;
import com.brabelor.nosql.config.NoSqlDbLink;
import com.brabelor.nosql.mongodb.MongoDBClient;
import com.brabelor.nosql.noimpl.NoSqlNotImpl;

import java.util.List;

public class NoSqlServiceFactory {

	/**
	 * Private constructor, because the class offers only static factory methods.
	 */
	private NoSqlServiceFactory() {

	}

	/**
	 * 获取指定表名的nosql操作对象
	 * 
	 * @param collection
	 *            nosql文档集合名
	 * @return
	 */
	public static INosqlService createService(String collection) {
		if (!NoSqlConfig.getInstance().isEnable()) {
			return new NoSqlNotImpl();
		} else {
			// This assumes at least one link is loaded when NoSQL is enabled, since an empty list
			// makes get(0) throw IndexOutOfBoundsException. Under the old flat config layout, the
			// first link is the one named "yss".
			String type = NoSqlConfig.getInstance().getNoSqlDbLinks().get(0).getType();
			if ("mongodb".equalsIgnoreCase(type)) {
				return MongoDBClient.getOrCreateInstance(collection);
			} else {
				return new NoSqlNotImpl();
			}
		}
	}

	/**
	 * 获取指定表名的nosql操作对象，并且指定数据库连接名
	 * 
	 * @param collection
	 *            nosql文档集合名
	 * @param dbLinkName
	 *            nosql数据库连接名
	 * @return
	 */
	public static INosqlService createService(String collection, String dbLinkName) {
		if (!NoSqlConfig.getInstance().isEnable()) {
			return new NoSqlNotImpl();
		} else {
			NoSqlDbLink nosqldblink = NoSqlConfig.getInstance().getNoSqlDbLinkByName(dbLinkName);
			// An unknown dbLinkName makes the lookup return null, which falls through to
			// NoSqlNotImpl instead of failing. A null dbLinkName throws NullPointerException
			// inside the lookup once any link exists.
			if (nosqldblink != null && "mongodb".equalsIgnoreCase(nosqldblink.getType())) {
				return MongoDBClient.getOrCreateInstance(collection, dbLinkName);
			} else {
				return new NoSqlNotImpl();
			}
		}
	}

	/**
	 * 获取指定表名的nosql操作对象，并初始化表indexs
	 * 
	 * @param collection
	 *            nosql文档集合名
	 * @param indexs
	 *            nosql文档集合索引
	 * @return
	 */
	public static INosqlService createService(String collection, List<NoSqlDbIndex> indexs) {
		if (!NoSqlConfig.getInstance().isEnable()) {
			return new NoSqlNotImpl();
		} else {
			String type = NoSqlConfig.getInstance().getNoSqlDbLinks().get(0).getType();
			// Uses the same first-link rule as the single-argument overload; the index list is
			// passed on to MongoDBClient.
			if ("mongodb".equalsIgnoreCase(type)) {
				return MongoDBClient.getOrCreateInstance(collection, indexs);
			} else {
				return new NoSqlNotImpl();
			}
		}
	}

	/**
	 * 获取指定表名的nosql操作对象，并初始化表indexs，并指定数据库连接名
	 * 
	 * @param collection
	 *            nosql文档集合名
	 * @param dbLinkName
	 *            nosql数据库连接名
	 * @param indexs
	 *            nosql文档集合索引
	 * @return
	 */
	public static INosqlService createService(String collection, String dbLinkName, List<NoSqlDbIndex> indexs) {
		if (!NoSqlConfig.getInstance().isEnable()) {
			return new NoSqlNotImpl();
		} else {
			NoSqlDbLink nosqldblink = NoSqlConfig.getInstance().getNoSqlDbLinkByName(dbLinkName);
			if (nosqldblink != null && "mongodb".equalsIgnoreCase(nosqldblink.getType())) {
				return MongoDBClient.getOrCreateInstance(collection, dbLinkName, indexs);
			} else {
				return new NoSqlNotImpl();
			}
		}
	}

}
