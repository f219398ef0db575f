/*
 * Hands callers the messages that the distribution thread has filed in UdpUtil.receiverCache, one
 * queue per S_T value. Receive pops one message without waiting. When that message's R_F equals
 * UdpCons.RF_ON, Receive first sends it back through Sender after switchIP. ReceiveList drains a
 * whole queue. Both return null when no queue exists for the key or the queue is empty.
 */
package com.brabelor.framework.protocol.udp;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;
import com.brabelor.framework.protocol.udp.util.UdpCons;
import com.brabelor.framework.protocol.udp.util.UdpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @moudle 接收接收器
 */
public final class Receiver {
	private static Logger logger = LogManager.getLogger(Receiver.class);

	/**
	 * @moudle 接收客户端发送的一条UDP消息
	 * @param headType 服务端标志
	 * @return BEN_UDP_INFO Bean 形式的UDP 消息
	 */
	public static BEN_UDP_INFO Receive(String headType) {
		LinkedBlockingQueue<BEN_UDP_INFO> queue = null;
		try {
			// 获取 队列
			queue = get(headType);
			// Peeking first keeps take from blocking, so a caller polling an empty queue gets null
			// at once.
			if (null != queue && null != queue.peek()) {
				BEN_UDP_INFO benInfo = queue.take();
				if (benInfo.getR_F() == UdpCons.RF_ON) {
					try {
						benInfo.switchIP();
						// A failed acknowledgement is only logged; the message is still returned.
						Sender.Send(benInfo, false);
					} catch (Exception e) {
						logger.log("发送ＵＤＰ应答消息失败：", e);
					}
				}
				return benInfo;
			}

		} catch (Exception e) {
			logger.log("获取当前一个ＵＤＰ消息失败：", e);
		}
		return null;
	}

	/**
	 * @moudle 接收客户端发送的一组UDP消息
	 * @return List<BEN_UDP_INFO> 一组Bean 形式的UDP 消息
	 */
	public static List<BEN_UDP_INFO> ReceiveList(String headType) {
		LinkedBlockingQueue<BEN_UDP_INFO> queue = null;
		// 保存一组UDP消息的 列表
		List<BEN_UDP_INFO> lstUdp = null;
		try {
			queue = get(headType);
			if (null != queue && !queue.isEmpty()) {
				lstUdp = new ArrayList<BEN_UDP_INFO>();
				while (!queue.isEmpty()) {
					lstUdp.add(queue.take());
				}
				return lstUdp;
			}
		} catch (Exception e) {
			logger.log("获取当前一组ＵＤＰ消息失败：", e);
		}
		return lstUdp;
	}

	/**
	 * Returns null both when the cache map is missing and when no message has arrived yet for this
	 * key.
	 */
	private static LinkedBlockingQueue<BEN_UDP_INFO> get(String headType) {
		if (null != UdpUtil.receiverCache && null != UdpUtil.receiverCache.get(headType)) {
			return UdpUtil.receiverCache.get(headType);
		}
		return null;
	}
}
