/*
 * Tests whether a TCP connection to a host and port opens within a timeout, closes the socket in
 * every case and returns the outcome as a boolean; main runs one check and prints the result.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TelnetUtil {

	private static Logger logger = LogManager.getLogger(TelnetUtil.class);
	/**
	 * The timeout is in milliseconds as Socket.connect takes it, with 0 meaning wait without
	 * limit; the result is captured before the finally block closes the socket, and any
	 * IOException leaves it false.
	 */
	public static boolean telnet(String hostname, int port, int timeout) {
		Socket socket = new Socket();
		boolean isConnected = false;
		try {
			// 连接指定的服务器和端口
			socket.connect(new InetSocketAddress(hostname, port), timeout);
			isConnected = socket.isConnected();
		} catch (IOException e) {
			System.out.println("false");// 当连接超时、或主机不可达时抛出该异常
			logger.info("Telnet测试端口[" + hostname + ":" + port + "]：", e);
		} finally{
			try {// 关闭socket
				socket.close();
			} catch (IOException e) {
				logger.info("Telnet测试端口[" + hostname + ":" + port + "],关闭socket：", e);
			}
		}
		logger.debug("Telnet测试端口[" + hostname + ":" + port + "]：isConnected=" + isConnected);
		return isConnected;
	}
	
	public static void main(String[] args) {
		String hostname = "192.168.4.62";
		int port = 8084;
		int timeout = 1000;
		boolean isConnected = TelnetUtil.telnet(hostname, port, timeout);
		System.out.println("telnet " + hostname + " " + port + "\n==>isConnected: " + isConnected);
	}
	
}
