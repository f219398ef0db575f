package com.brabelor.framework.protocol.udp;

import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;
import com.brabelor.framework.protocol.udp.service.impl.SenderCacheProxy;

import java.util.List;

/**
 * @moudle 消息发送器
 */
public final class Sender {
	private static SenderCacheProxy sendCache;

	/**
	 * @moudle 发送一条UDP 消息
	 * @param benInfo BEN-UDP消息
	 * @param tryConnect 是否尝试重连
	 */
	public static void Send(BEN_UDP_INFO benInfo, boolean tryConnect) throws Exception {
		sendCache = SenderCacheProxy.newInstance();
		sendCache.put(benInfo, tryConnect);
	}

	/**
	 * @moudle 发送一条UDP 消息
	 * @param benInfo BEN-UDP消息
	 */
	public static void Send(BEN_UDP_INFO benInfo) throws Exception {
		Send(benInfo,false);
	}

	/**
	 * @moudle 发送多条UDP 消息
	 * @param listBenInfo BEN-UDP消息 列表
	 * @param tryConnect 是否尝试重连
	 */
	public static void Send(List<BEN_UDP_INFO> listBenInfo, boolean tryConnect) throws Exception {
		sendCache = SenderCacheProxy.newInstance();
		for (BEN_UDP_INFO benInfo : listBenInfo) {
			sendCache.put(benInfo, tryConnect);
		}
	}

	/**
	 * @moudle 发送多条UDP 消息
	 * @param listBenInfo BEN-UDP消息 列表
	 */
	public static void Send(List<BEN_UDP_INFO> listBenInfo) throws Exception {
		Send(listBenInfo,false);
	}
}
