/*
 * Owns one TCP socket to the message center. The constructor connects, sets keep-alive and
 * no-delay, and starts a MessageThread reading the input side, while sendMessage writes framed
 * JSON to the output side. The connect flag is shared with that thread, which loops while it is
 * true.
 */
package com.brabelor.framework.msg.client;

import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.server.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

public class MessageClient {

	private Socket client = null;

	private BufferedOutputStream os = null;

	public boolean isConnect() {
		return connect;
	}

	/**
	 * Closes the socket whatever value is passed; with false, the reading thread's loop ends and
	 * later sends are refused.
	 */
	public void setConnect(boolean connect) {
		this.connect = connect;
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Socket getSocket() {
		return client;
	}

	private boolean connect = false;

	MessageThread messageThread = null;

	public MessageClient(String ip, int port) throws Exception {
		client = new Socket(ip, port);
		connect = true;
		client.setKeepAlive(true);
		client.setTcpNoDelay(true);
		os = new BufferedOutputStream(client.getOutputStream());
		messageThread = new MessageThread(new BufferedInputStream(client.getInputStream()), this);
		messageThread.start();
	}


	public void sendMessage(Message message) throws Exception {
		if (!connect)
			throw new Exception("连接已关闭！");
		String msg = JsonUtil4Msg.toString(message);

		// The length is counted in UTF-8 bytes, not characters, because the reader takes exactly
		// that many bytes off the stream.
		byte[] data = msg.getBytes("UTF-8");
		int length = data.length;

		// 起始标记，接收端按小端 int 读作 1848603183
		os.write("/r/n".getBytes("UTF-8"));
		os.write(intToBytes(length));
		os.write(data);

		os.flush();
	}

	public void setMessageListener(MessageListener listener) {
		messageThread.setMessageListener(listener);
	}

	/**
	 * Little-endian, matching bytesToInt in MessageThread: 300 (0x012C) becomes 2C 01 00 00.
	 */
	private byte[] intToBytes(int value) {
		byte[] b = new byte[4];
		b[0] = (byte) (value & 0xFF);
		b[1] = (byte) ((value >> 8) & 0xFF);
		b[2] = (byte) ((value >> 16) & 0xFF);
		b[3] = (byte) ((value >> 24) & 0xFF);
		return b;
	}

	/**
	 * Sends first, because sendMessage refuses once connect is false. Clearing the flag and closing
	 * the socket then ends the reading loop.
	 */
	public void close(Message message) throws Exception {
		sendMessage(message);
		setConnect(false);
	}

}
