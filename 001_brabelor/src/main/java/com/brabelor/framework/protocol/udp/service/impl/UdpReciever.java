/*
 * Reads datagrams from the shared UdpUtil.udpSocket on its own thread and hands each one to a
 * RecieverCache for decoding and routing. Creating the instance already starts the distribution
 * thread; Run starts the reading thread.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.protocol.udp.util.UdpUtil;

import java.net.DatagramPacket;

public final class UdpReciever {
	private Logger logger = LogManager.getLogger(this.getClass());
	private RecieverCache reciever = null;

	private Thread recieverThread;
	private static UdpReciever simpleReciever;

	private volatile boolean runFlag = true;

	private UdpReciever() {
		this.recieverThread = new RecieverThread();
		this.reciever = new RecieverCache();
	}

	public static UdpReciever newInstance() {
		if (simpleReciever == null) {
			simpleReciever = new UdpReciever();
		}
		return simpleReciever;
	}

	public void Run() {
		this.recieverThread.start();
	}

	public void shutDown() {
		this.runFlag = false;
		this.reciever.shutDown();
	}

	private void Reciever() {
		try {
			if (null != UdpUtil.udpSocket&& !UdpUtil.udpSocket.isClosed()) {
				// A new RecieveParse with its own buffer for each datagram keeps queued packets
				// from being overwritten by the next receive.
				RecieveParse recieveParse = new RecieveParse();
				DatagramPacket dpReciever = recieveParse.getDatagramPacket();
				if (null != dpReciever) {
					// receive blocks until a datagram arrives, so shutDown takes effect only after
					// it returns or throws.
					UdpUtil.udpSocket.receive(dpReciever);
					recieveParse.setDatagramPacket(dpReciever);
					this.reciever.put(recieveParse);
				}
			}
		} catch (Exception e) {
			logger.log("接收信息失败：", e);
		}
	}

	private class RecieverThread extends Thread {
		public void run() {
			while (runFlag) {
				Reciever();
			}
		}
	}
}
