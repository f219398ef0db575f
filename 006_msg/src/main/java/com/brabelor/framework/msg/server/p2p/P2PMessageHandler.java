/*
 * Serves one p2p connection. register stores a P2PClientHandler for this socket in the server
 * under the message's p2p name, and cancel removes the entry under that name. process echoes a
 * state-3 message back to this socket. For state 2 it runs the server listeners registered under
 * the name in turn, writing one reply frame per listener. clean reports a MsgExcepiton back to the
 * client; otherwise it drops this connection's handler and closes the socket.
 */
package com.brabelor.framework.msg.server.p2p;

import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.server.IMessageHandler;
import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.msg.server.MessageServer;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

public class P2PMessageHandler implements IMessageHandler {

	private Socket client = null;
	private MessageServer server = null;

	public P2PMessageHandler(Socket client, MessageServer server) {
		this.client = client;
		this.server = server;
	}

	/**
	 * 处理发送过来的消息
	 */
	public void process(Message msg) throws Exception{
		
		P2PMessage pmsg = (P2PMessage) msg;
		// State 3: the received message is serialized and written back to this same socket.
		if (pmsg.getState() == 3) {
			try {
				if (sw == null) {
					sw = new BufferedOutputStream(client.getOutputStream());
				}
				String m = JsonUtil4Msg.toString(msg);
				byte[] data = m.getBytes("UTF-8");
				sw.write("/r/n".getBytes("UTF-8"));
				sw.write(intToBytes(data.length));
				sw.write(data);
				sw.flush();
			} catch (Exception ex) {

				throw ex;
			}

		} else if (pmsg.getState() == 2) {
			String name = pmsg.getP2pName();

			// With an empty listener list, no reply frame is written.
			List<AbsP2PServerListener> pls = server.getP2PServerListeners(name);

			Object obj = null;
			for (AbsP2PServerListener listener : pls) {
				try {
					// A failing listener stops the loop and becomes MsgExcepiton state 1002
					// carrying its error text, so later listeners are skipped.
					obj = listener.process(pmsg);

				} catch (Exception ex) {
					// 将消息返回出去，处理异常
					throw new MsgExcepiton(1002, ex.getMessage());
				}
				try {
					if (sw == null) {
						sw = new BufferedOutputStream(client.getOutputStream());
					}
					// The same pmsg is reused, so each reply keeps the request's fields, with msg
					// replaced by that listener's result as JSON.
					pmsg.setMsg(JsonUtil4Msg.toString(obj));
					String m = JsonUtil4Msg.toString(pmsg);
					byte[] data = m.getBytes("UTF-8");
					sw.write("/r/n".getBytes("UTF-8"));
					sw.write(intToBytes(data.length));
					sw.write(data);
					sw.flush();
				} catch (Exception ex) {
					try {
						sw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					throw ex;
				}
			}

		}
	}

	// 把int转换为长度为4的byte数组
	private byte[] intToBytes(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	/**
	 * Set by register and checked by clean, so that clean removes only this connection's own
	 * entry.
	 */
	private P2PClientHandler clientHandler = null;
	private String p2pName = null;

	public void cancel(Message msg) {
		if (msg.getState() == 0) {
			P2PMessage pmsg = (P2PMessage) msg;
			server.removeClientHandler(pmsg.getP2pName());
		}
	}

	public void register(Message msg) {
		if (msg.getState() == 1) {
			P2PMessage pmsg = (P2PMessage) msg;
			clientHandler = new P2PClientHandler(pmsg.getP2pName(), client);
			p2pName = pmsg.getP2pName();
			server.setClientHandler(pmsg.getP2pName(), clientHandler);
		}
	}

	private BufferedOutputStream sw = null;

	public void clean(Exception ex) {
		if (ex instanceof MsgExcepiton) {
			P2PMessage pmsg = new P2PMessage();
			pmsg.setSource(2);
			pmsg.setState(((MsgExcepiton) ex).getState());
			try {
				if (sw == null) {
					sw = new BufferedOutputStream(client.getOutputStream());
				}
				pmsg.setMsg(ex.getMessage());
				String m = JsonUtil4Msg.toString(pmsg);
				byte[] data = m.getBytes("UTF-8");
				sw.write("/r/n".getBytes("UTF-8"));
				sw.write(intToBytes(data.length));
				sw.write(data);
				sw.flush();
			} catch (Exception e) {
				try {
					if (sw != null) {
						sw.close();
					} else {
						client.close();
					}
				} catch (IOException e1) {
					e.printStackTrace();
				}
			}

		} else {

			// Another connection may have registered the same name since then, replacing this
			// handler; the identity check keeps that newer entry.
			if (clientHandler != null && server.getClientHandler(p2pName) == clientHandler) {
				server.removeClientHandler(p2pName);
			}
			try {
				client.close();
			} catch (Exception e) {
				ex.printStackTrace();
			}
		}
	}
}
