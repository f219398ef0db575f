/*
 * Provides one process-wide SenderCache, created lazily through the holder class on the first
 * newInstance call. Each operation is synchronized on that cache, so several threads can put and
 * take.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;

 final public class SenderCacheProxy {
	private SenderCache sendCache = null;

	private SenderCacheProxy() {
		this.sendCache = new SenderCache();
	}

	private static class SenderCacheProxyContainer {
		/**
		 * The JVM initialises the holder class once, on first access, so every newInstance call
		 * returns this same object.
		 */
		private static SenderCacheProxy instance = new SenderCacheProxy();
	}

	public static SenderCacheProxy newInstance() {
		return SenderCacheProxyContainer.instance;
	}

	public SendBuilder take() throws Exception {
		synchronized (sendCache) {
			return sendCache.take();
		}
	}

	public void put(BEN_UDP_INFO ben_info, boolean tryConnect) throws Exception {
		synchronized (sendCache) {
			sendCache.put(ben_info, tryConnect);
		}
	}

	public boolean NewDataAppend() {
		synchronized (sendCache) {
			return sendCache.NewDataAppend();
		}
	}

	public void shutDown() {
		synchronized (sendCache) {
			sendCache.shutDown();
		}
	}

}
