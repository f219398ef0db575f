/*
 * Keeps a FIFO of SendBuilder objects awaiting transmission, plus a flag that put raises and take
 * clears on finding the queue empty. It has no locking of its own; SenderCacheProxy wraps every
 * call in one lock.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * @moudle 发送消息队列缓冲
 */
final class SenderCache{
	//发送消息队列缓冲
	private LinkedBlockingQueue<SendBuilder> queueCache = null;
	private boolean newDataAppend = false;//消息缓冲有新数据待发送标志

	public SenderCache() {
		this.queueCache = new LinkedBlockingQueue<SendBuilder>();
		queueCache.clear();
	}
	

	public SendBuilder take() throws Exception {
		if(queueCache.isEmpty()){
			newDataAppend=false;
			return null;
		}
		return queueCache.take();
	}


	public void put(BEN_UDP_INFO ben_info, boolean tryConnect) throws Exception {
		// Packets are built here, on the caller's thread, before the builder is queued.
		queueCache.put(new SendBuilder(ben_info, tryConnect));
		newDataAppend=true;
	}
	
	public boolean NewDataAppend(){
		return newDataAppend;
	}
	
	public void shutDown(){
		newDataAppend = false;
		queueCache.clear();
	}
}
