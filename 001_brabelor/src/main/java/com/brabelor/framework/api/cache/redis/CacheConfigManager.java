/*
 * Keeps one process-wide RedisCacheCfg, read from cache.xml in the global file-store directory.
 * getInstance uses double-checked locking, so the constructor, which parses the file, runs at most
 * once. loadConfig can also be called later to read the file again, and getConfig returns whatever
 * the latest load produced.
 */
package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.cache.redis.xml.RedisCacheCfg;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;

import java.io.File;

public class CacheConfigManager {
    private static Logger logger = LogManager
	    .getLogger(CacheConfigManager.class);

    /**
     * volatile, so a thread that passes the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile CacheConfigManager instance = null;
	
    private RedisCacheCfg redisCacheCfg;
	 
    private CacheConfigManager() {
	loadConfig();
    }

	public static CacheConfigManager getInstance() {
		if (instance == null) {
			synchronized (CacheConfigManager.class) {
				if (instance == null) {
					instance = new CacheConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 加载缓存配置文件
	 */
	public void loadConfig() {
		JAXBProcessor jaxb = new JAXBProcessor();

		FileStorePathUtil fileUtil = new FileStorePathUtil("global");//取得global文件路径地址工具

		String fileName = fileUtil.getFilePath() + "cache.xml";//取得cache.xml文件路径
		File file = new File(fileName);
		// A fresh object is assigned before parsing. It is the target passed to unMarshal, and if
		// parsing throws YssException the error is only logged, so getConfig returns this empty
		// config instead of an earlier one or null.
		redisCacheCfg = new RedisCacheCfg();

		try {
			redisCacheCfg = (RedisCacheCfg) jaxb
				.unMarshal(redisCacheCfg, file);
		} catch (YssException ex) {
			logger.log("解析cache.xml文件出错!", ex);
		}
	}

	/**
	 * 获取缓存配置
	 */
	public RedisCacheCfg getConfig() {
		return redisCacheCfg;
	}
}
