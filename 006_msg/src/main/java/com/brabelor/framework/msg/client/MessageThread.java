/*
 * Background reader for one MessageClient. It pulls frames off the socket stream, turns their JSON
 * into a Message or P2PMessage and passes state-2 messages to the listener. A frame is the
 * four-byte start marker, a four-byte little-endian length and that many UTF-8 bytes. The loop
 * runs while the client's connect flag is true.
 */
package com.brabelor.framework.msg.client;

import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 消息接收线程
 * 
 * 
 */
public class MessageThread extends Thread {

	BufferedInputStream br = null;

	private MessageClient client = null;

	public MessageThread(BufferedInputStream reader, MessageClient messageClient) throws Exception {
		try {
			this.br = reader;
		} catch (Exception ex) {
			throw new Exception("实例化消息接收线程出错。", ex);
		}
		this.client = messageClient;
	}

	@Override
	public void run() {
		while (client.isConnect()) {
			try {
				Message msg = receiveMessage();
				// Messages with any other state are read and dropped here.
				if (msg.getState() == 2) {
					listener.onMessage(msg);
				}
			} catch (Exception e) {
				// After close() the socket is closed, and the read that it ends is not an error.
				boolean closed = !this.client.isConnect();
				// Bad JSON leaves the connection open, so the loop goes on to the next frame; any
				// other failure closes the stream and clears the flag, ending the loop.
				if (!(e instanceof MsgExcepiton)) {
					try {
						br.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					this.client.setConnect(false);
				}
				if (!closed) {
					e.printStackTrace();
				}
			}
		}
	}

	private Message receiveMessage() throws Exception {

		Message msg = new Message();
		try {

			// Reads whole four-byte blocks and retries short reads, so the marker is found only
			// when it starts on a block boundary; four zero bytes are taken as a dead connection.
			byte[] start = new byte[4];
			int marker = 1848603183;
			// 读到起始标记 "/r/n" 为止
			do {
				int off = 0;
				while (off < start.length) {
					int n = br.read(start, off, start.length - off);
					if (n < 0) {
						throw new Exception("连接已断开。");
					}
					off += n;
				}
				marker = bytesToInt(start);
				if (marker == 0) {
					throw new Exception("连接已断开。");
				}
			} while (marker != 1848603183);
			String line = "";
			byte[] lengthBytes = new byte[4];
			for (int i = 0; i < lengthBytes.length; i++) {
				lengthBytes[i] = (byte) br.read();
			}
			int length = bytesToInt(lengthBytes);
			if (length < 0) {
				throw new Exception("无效的消息长度：" + length);
			}
			byte[] data = readFully(length);
			line = new String(data, "UTF-8");
			if (line != null && line.length() > 0) {

				try {
					msg = JsonUtil4Msg.toBean(line, Message.class);
				} catch (Exception ex) {
					throw new MsgExcepiton(1001, "无效的Message格式：[" + line + "]");
				}
				// The JSON is parsed a second time as P2PMessage so that its extra fields are
				// kept.
				if (msg.getSource() == 2) {
					// 如果是点对点构建点对点消息
					try {
						msg = JsonUtil4Msg.toBean(line, P2PMessage.class);
					} catch (Exception ex) {
						throw new MsgExcepiton(1001, "无效的P2PMessage格式：[" + line + "]");
					}
				}
			} else {
				msg = new Message();
			}
		} catch (MsgExcepiton ex) {
			// Passed through unwrapped so run can tell a bad frame from a broken connection.
			throw ex;
		} catch (Exception ex) {
			throw new Exception("接收消息出错。", ex);
		}
		return msg;
	}

	private byte[] readFully(int length) throws IOException {
		// The capacity is capped so a large claimed length does not allocate up front; 20000 bytes
		// arrive as reads of 8192, 8192 and 3616.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = br.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new IOException("连接已断开。");
			}
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	private int bytesToInt(byte[] b) {
		return b[0] & 0xFF | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}

	private MessageListener listener = null;

	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}
}
