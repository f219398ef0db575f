/*
 * Hands out one shared WriteLog, created lazily by whichever newInstance overload runs first,
 * holding a map of named CacheLog time stacks.
 */
package com.brabelor.framework.log.runtime;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public class WriteLog {

	private final boolean WRITE_LOG_STATE = false;

	private final int MILLISECOND = 1000;
	
	private static WriteLog log;

	private static String LOG_NAME = "";

	/**
	 * Each key maps to its own CacheLog.
	 */
	private Map<String, CacheLog> stackMap = new HashMap<String, CacheLog>();
	
	private FileSystemView fsv = null;
	private Writer writer = null;

	private WriteLog() {
	}

	private void createOrReadLog() throws Exception {
	}

	 private void AppendLog(StringBuffer buff) throws Exception{
	 }
	
	public static WriteLog newInstance(){
		if(log == null){
			log = new WriteLog();
		}
		return log;
	}
	/**
	 * serviceName does not affect the result, so every caller after the first gets the same
	 * object.
	 */
	public static WriteLog newInstance(String serviceName){
		if(log == null){
			log = new WriteLog();
		}
		return log;
	}
	
	public void startLog() {
	}

	public void write(StringBuffer buf) {
	}
	
}
