/*
 * Holds one datagram's receive buffer and turns its bytes into a BEN_UDP_INFO. The receiver thread
 * fills the packet obtained from getDatagramPacket. RecieverCache.put then calls Recovery_Beninfo,
 * after which getBean returns the result.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;

import java.net.DatagramPacket;

/**
 * @moudle 解析报文成 bean 对象
 */
final class RecieveParse {
	private Logger logger = LogManager.getLogger(this.getClass());
	public RecieveParse() {
		// 65507 bytes is the largest UDP payload over IPv4, so one receive fits any such datagram.
		this.buf = new byte[65507];
		this.packet = new DatagramPacket(this.buf, this.buf.length);
	}

	// 数据接收报文
	private DatagramPacket packet;
	private BEN_UDP_INFO ben_info = null;
	private byte[] buf;

	/**
	 * @moudle 获取DatagramPacket
	 */
	public DatagramPacket getDatagramPacket() {
		return this.packet;
	}
	/**
	 * @moudle set DatagramPacket
	 * @param dataPacket
	 */
	public void setDatagramPacket(DatagramPacket dataPacket) {
		this.packet = dataPacket;
	}

	/**
	 * @moudle 获取 ben 对象
	 */
	public BEN_UDP_INFO getBean() {
		return this.ben_info;
	}

	/**
	 * @moudle 执行 byte to bean
	 */
	public void Recovery_Beninfo() {
		String cont = "";
		try {
			// Only the received span of the buffer, from offset for length bytes, is decoded as
			// UTF-8 JSON. On any failure the bean stays null.
			cont = new String(this.packet.getData(), this.packet.getOffset(), this.packet.getLength(), "UTF-8");
			ben_info = JsonUtil.toBean(cont, BEN_UDP_INFO.class);
		} catch (Exception e) {
			logger.log("将报文转换成 pojo对象的 方法失败：", e);
		}
	}
}
