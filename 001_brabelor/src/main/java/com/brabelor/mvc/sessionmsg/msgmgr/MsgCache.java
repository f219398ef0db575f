/*
 * Keeps a separate FIFO queue of BEN_RECORD messages for each key in a concurrent map. put appends
 * to the key's queue and creates it on first use; take removes one message, takeAll drains every
 * waiting one, and clearAll empties the queue while leaving the key mapped. Failures in put, take
 * and takeAll are rethrown wrapped in YssException.
 */
package com.brabelor.mvc.sessionmsg.msgmgr;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.exception.YssException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息缓存对象(基于管道模型)
 * 
 * 
 */
public class MsgCache {
	private ConcurrentHashMap<String, LinkedBlockingQueue<BEN_RECORD>> msgCache = new ConcurrentHashMap<String, LinkedBlockingQueue<BEN_RECORD>>();

	public void put(String key, BEN_RECORD pojo) throws YssException {
		try {
			LinkedBlockingQueue<BEN_RECORD> queue = msgCache.get(key);
			if (queue == null) {
				LinkedBlockingQueue<BEN_RECORD> newQueue = new LinkedBlockingQueue<BEN_RECORD>();
				// putIfAbsent followed by a re-read makes two threads that race on a new key end
				// up sharing one queue; the losing thread's newQueue is simply discarded.
				msgCache.putIfAbsent(key, newQueue);
				queue = msgCache.get(key);
			}
			queue.put(pojo);
		} catch (Exception e) {
			throw new YssException(e);
		}	
	}

	public BEN_RECORD take(String key) throws YssException {
		try {
			if( (msgCache.get(key) == null) 
					|| msgCache.get(key).isEmpty()) return null;

			// take never blocks: an absent or empty queue gives null, and poll also returns null
			// if another thread emptied the queue after the check.
			return msgCache.get(key).poll();
		} catch (Exception e) {
			throw new YssException(e);
		}
	}

	public List<BEN_RECORD> takeAll(String key) throws YssException {
		List<BEN_RECORD> list = new ArrayList<BEN_RECORD>();
		try {
			if (msgCache.get(key) != null) {
				// Draining stops at the first null poll, so messages put concurrently during the
				// loop may or may not be included in the returned list.
				while (msgCache.get(key) != null) {
					BEN_RECORD data = msgCache.get(key).poll();
					if (data == null) {
						break;
					}
					list.add(data);
				}
			}
			return list;
		} catch (Exception e) {
			throw new YssException(e);
		}
	}

	public void clearAll(String key) {
		if(msgCache.get(key)!=null)msgCache.get(key).clear();
	}

}
