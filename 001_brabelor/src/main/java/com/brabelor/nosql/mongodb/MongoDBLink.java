/*
 * Bundles a link name and database name with the client built for them, so a single object gives
 * access to the database by link name. All three fields start null. setMongoClient stores the
 * given client reference, so the same client can be shared.
 */
package com.brabelor.nosql.mongodb;

import com.mongodb.MongoClient;

/**
 * 一个已建立的MongoDB连接：连接名称、数据库名和共用的MongoClient（自带连接池）
 */
public class MongoDBLink {

	/**
	 * 连接名称，即nosql.xml中dblink的name
	 */
	private String dbLinkName;

	/**
	 * 存取数据的数据库名
	 */
	private String dbName;

	private MongoClient mongoClient;

	public String getDbLinkName() {
		return dbLinkName;
	}

	public void setDbLinkName(String dbLinkName) {
		this.dbLinkName = dbLinkName;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public MongoClient getMongoClient() {
		return mongoClient;
	}

	public void setMongoClient(MongoClient mongoClient) {
		this.mongoClient = mongoClient;
	}
}
