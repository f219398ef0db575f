/*
 * Sends objects to one client socket as p2p replies tagged with the p2p name given at
 * construction.
 */
package com.brabelor.framework.msg.server.p2p;

import com.brabelor.framework.msg.inner.JsonUtil4Msg;

import java.io.BufferedOutputStream;
import java.net.Socket;

public class P2PClientHandler {
	private Socket client= null;
	private String p2pName = "";
	public P2PClientHandler(String p2pName,Socket client)
	{
		this.client = client;
		this.p2pName =p2pName;
	}
	private BufferedOutputStream sw = null;
	/**
	 * Wraps msg as JSON text in a P2PMessage with source 2 and state 2, then writes one frame; on
	 * failure the stream is closed and the error is rethrown to the caller.
	 */
	public void send(Object msg) throws Exception
	{
		P2PMessage pmsg = new P2PMessage();
		pmsg.setP2pName(p2pName);
		pmsg.setSource(2);
		pmsg.setState(2);
		
		pmsg.setMsg(JsonUtil4Msg.toString(msg));
		try {
			// The buffered stream is made once and reused by later sends.
			if (sw == null) {
				sw = new BufferedOutputStream(client.getOutputStream());
			}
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
				ex.printStackTrace();
			}
			throw ex;
		}
	}
	
	
	// 把int转换为长度为4的byte数组
	private  byte[] intToBytes(int n) {
		// The low byte comes first, so a length of 258 is sent as 2, 1, 0, 0.
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}
}
