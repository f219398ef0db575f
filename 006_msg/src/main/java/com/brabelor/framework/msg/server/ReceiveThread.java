/*
 * Serves one client connection on its own thread. It reads framed messages (a 4-byte start marker,
 * a 4-byte little-endian length, then that many bytes of UTF-8 JSON) and parses each into a
 * Message, P2PMessage or QueueMessage. Each message then goes to a handler that is chosen from the
 * first message that parses and is kept for the rest of the connection. A MsgExcepiton is reported
 * back and the loop goes on; any other failure ends the loop, and the socket is closed in finally.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.mq.QueueMessage;
import com.brabelor.framework.msg.server.mq.QueueMessageHandler;
import com.brabelor.framework.msg.server.p2p.P2PMessage;
import com.brabelor.framework.msg.server.p2p.P2PMessageHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class ReceiveThread extends Thread {
	private Socket client=null;
	private InputStream input=null;
	private BufferedInputStream ir = null;
	private MessageServer server = null;
	
	/**
	 * 构造函数
	 * @param client 客户端连接
	 * @throws IOException
	 */
	public ReceiveThread(Socket client,MessageServer server) throws IOException
	{
		this.client=client;
		this.server = server;
		input=this.client.getInputStream();
		ir = new BufferedInputStream(input);
	}
	
	
	/**
	 * The handler stays null until the first message parses; after that it never changes for this
	 * connection.
	 */
	private IMessageHandler msgHandler = null;
	/**
	 * Cleared only by a failure other than MsgExcepiton.
	 */
	private boolean bConn = true;
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		try{
			while(bConn)
			{
				try
				{
					//receive 
					Message msg=receiveMessage();
					// The type of the first parsed message fixes the handler; later messages of
					// another type still go to that same handler.
					if(msgHandler==null){
						if(msg instanceof QueueMessage){
							msgHandler = new QueueMessageHandler(client, server);
						}
						else if(msg instanceof P2PMessage){
							msgHandler = new P2PMessageHandler(client, server);
						}
						else{
							msgHandler = new SubscribeMessageHandler(client,server);
						}
					}
					// Each handler filters by the message's state, so calling all three steps
					// routes one message to the step that fits it; in SubscribeMessageHandler,
					// state 1 registers, 0 cancels and 2 delivers.
					msgHandler.register(msg);
					msgHandler.cancel(msg);
					msgHandler.process(msg);
				}
				catch(Exception ex)
				{
					// Format errors keep the loop running; a closed stream, a bad length or any
					// other exception stops it.
					if(! (ex instanceof MsgExcepiton)){
						bConn=false;
						ex.printStackTrace();
					}
					// clean always receives the exception. In SubscribeMessageHandler, a
					// MsgExcepiton becomes an error reply, and any other exception removes this
					// socket from the registries.
					if(msgHandler!=null){
						msgHandler.clean(ex);
					}else if(ex instanceof MsgExcepiton){
						// 尚无处理器时也回复格式错误；第一个有效报文仍决定处理器
						new SubscribeMessageHandler(client, server).clean(ex);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				client.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取一个报文：起始标记、长度、内容
	 * @return 解析后的消息
	 * @throws Exception 
	 */
	private Message receiveMessage() throws Exception
	{
		Message msg = new Message();
		try
		{
			//检测是否为有效的包文；
			byte[] start = new byte[4];
			// The expected start-marker value. Input is consumed in whole 4-byte groups, aligned
			// to where the search began rather than sliding byte by byte, until a group equals
			// this value.
			int s = 1848603183;
			do{
				int off = 0;
				// read may return fewer bytes than asked, so the loop continues until all four
				// have arrived; -1 means the peer closed.
				while(off<start.length){
					int n = ir.read(start, off, start.length-off);
					if(n<0){
						throw new Exception("连接已断开。");
					}
					off += n;
				}
				s = bytesToInt(start);
				// A group of all zero bytes is also treated as a closed connection.
				if(s==0){
					throw new Exception("连接已断开。");
				}
			}while(s!=1848603183);
			//读取长度
			byte[] lengthBytes = new byte[4];
			for(int i=0;i<lengthBytes.length;i++){
				int a = ir.read();
				lengthBytes[i] = (byte)a;
			}
			int size = bytesToInt(lengthBytes);
			// A length whose highest bit is set decodes as negative and is rejected.
			if(size<0){
				throw new Exception("无效的报文长度：" + size);
			}
			//按实际到达的数据逐段读取内容
			byte[] chunk = new byte[8192];
			// The initial capacity is capped at 8192, so a large declared length does not allocate
			// memory up front; the buffer grows only as data arrives.
			ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(size, chunk.length));
			int remaining = size;
			while(remaining>0){
				// Reading stops at the declared length, so the next frame's bytes stay in ir for
				// the next call.
				int n = ir.read(chunk, 0, Math.min(chunk.length, remaining));
				if(n<0){
					throw new Exception("连接已断开。");
				}
				buf.write(chunk, 0, n);
				remaining -= n;
			}
			byte[] data = buf.toByteArray();
			String line = new String(data,"UTF-8");
			msg = toMessage(line);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return msg;
	}
	
	/**
	* 低位在前的4字节byte数组转整数
	*
	* @param b
	*            byte数组
	*
	* @return 整数
	*/
	private static int bytesToInt(byte[] b)
	{
	   // Little-endian: {0x2C, 0x01, 0x00, 0x00} gives 0x2C | 0x01<<8 = 44 + 256 = 300. The & 0xff
	   // stops sign extension; without it the byte 0x80 would become 0xFFFFFF80.
	   return b[0] & 0xff | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}
	
	
	/**
	 * 解析消息文本为Message类
	 * @param msg
	 * @return
	 */
	private Message toMessage(String msg) throws Exception
	{
		Message message = null;
		try
		{
			// This first pass as the base type only reads source and topic; subclass fields do not
			// fail because unknown properties are ignored.
			message = JsonUtil4Msg.toBean(msg, Message.class);
		}
		catch (Exception ex)
		{
			//解析错误则抛出解析异常
			throw new MsgExcepiton(1001, "无效的Message格式：[" + msg + "]");
		}
		// Only source 2 may omit the topic. This check also keeps the equalsIgnoreCase calls below
		// from hitting a null topic.
		if(message.getSource() != 2 && message.getTopic() == null){
			throw new MsgExcepiton(1001, "无效的Message格式：[" + msg + "]");
		}
		//P2P格式校验
		if(message.getSource() == 2 || message.getTopic().equalsIgnoreCase(TopicNames.P2P.toString())){
			try
			{
				message = JsonUtil4Msg.toBean(msg, P2PMessage.class);
			}
			catch (Exception ex)
			{
				//解析错误则抛出解析异常
				throw new MsgExcepiton(1001, "无效的P2PMessage格式：[" + msg + "]");
			}
		}
		//队列格式校验
		else if(message.getTopic().equalsIgnoreCase(TopicNames.USER.toString())){
			try
			{
				message = JsonUtil4Msg.toBean(msg, QueueMessage.class);
			}
			catch (Exception ex)
			{
				//解析错误则抛出解析异常
				throw new MsgExcepiton(1001, "无效的QueueMessage格式：[" + msg + "]");
			}
		}
		return message;
	}
	public static void main(String ...args) throws UnsupportedEncodingException{	
		String goback = "/r/n";
		byte[] data = goback.getBytes("UTF-8");
		data = new byte[4];
		bytesToInt(data);
	}
}
