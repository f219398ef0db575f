/*
 * Reads length-prefixed JSON frames from one client socket and hands each message to a handler
 * chosen by the first frame. Each frame is a 4-byte start marker, a 4-byte little-endian length
 * and that many UTF-8 bytes, which toMessage parses as a Message, P2PMessage or QueueMessage. The
 * handler registers the message, checks whether the connection should end, and otherwise processes
 * it. For consumers of the USER queue, a timer closes the connection after repeated missed
 * heartbeats.
 */
package com.brabelor.framework.msg.server;

import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.msg.MsgExcepiton;
import com.brabelor.framework.msg.NullMsgException;
import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.inner.MsgLogger;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.framework.msg.server.mq.QueueMessage;
import com.brabelor.framework.msg.server.mq.QueueMessageHandler;
import com.brabelor.framework.msg.server.p2p.P2PMessage;
import com.brabelor.framework.msg.server.p2p.P2PMessageHandler;
import com.brabelor.framework.socket.wrapper.YssSocket;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息接收
 *
 */
public class ReceiveThread extends Thread{
	private YssSocket client = null;
	private InputStream input = null;
	private BufferedInputStream ir = null;
	private MessageServer server = null;
	public ReceiveThread(YssSocket client,MessageServer messageServer) throws IOException{
		this.client = client;		
		server = messageServer;
		input = this.client.getInputStream();
		ir = new BufferedInputStream(input);
	}
	private IMessageHandler msgHandler = null;
	private boolean bConn = true;
	@Override
	public void run() {
		 try { 
		        Message msg = null;  
		        while(bConn){	
		        	try{ 
		        		msg = receiveMessage();
		        		if(msg == null){	     		        			
		        			if( input != null){
		        				input.close();
		        			}
		        			if(client != null){
		        				client.close();
		        			}
	        				break;
		        		}	        		
		        		// The handler is chosen once, from the first message's type, and reused
		        		// for the rest of this connection.
		        		if(msgHandler == null){	        			
		        			String name = getName();
		        			int source = msg.getSource();
		        			// Source 0 is shown as producter, 1 as consumer, 2 as P2C, and any
		        			// other value as (-1).
		        			String role = "(-1)";
		        			if(source == 0){
		        				role = "producter";
		        			}else if(source == 1){
		        				role = "consumer";
		        			}else if(source == 2){
		        				role = "P2C";
		        			}
		        			setName(name + "-"+msg.getTopic() + "-" + role + "@"+client.getInetAddress().getHostAddress() + ":" + client.getPort());

		        			if(msg instanceof QueueMessage){
		        				// A heartbeat watchdog starts for consumers of the USER queue
		        				// only. Its first check runs after one minute and then every
		        				// PERIOD minutes.
		        				if(msg.getSource() == 1 && msg.getTopic().equalsIgnoreCase("USER")){
		        					  timer = new Timer();  
		        					  timer.schedule(new HeartbeatProcesser(), 60 * 1000, 60 * 1000 * PERIOD);  
		        				}
	        					//消息队列 即先进先出
	        					msgHandler = new QueueMessageHandler(client, server);
		        			}else if(msg instanceof P2PMessage){
		        				//端对端 即一端发往一端，不用订阅
		        				msgHandler = new P2PMessageHandler(client, server);
		        			}else{
		        				//订阅消息  即多个订阅者订阅同一主题消息
		        				msgHandler = new SubscribeMessageHandler(client, server);
		        			}
		        		}
		        		//心跳处理
		        		if(msg.getState()== 3){
		        			heartbeatTime = new Date(System.currentTimeMillis());
		        		}
		        		// register always runs before cancel, and process runs only when cancel
		        		// reports the connection should continue.
		        		msgHandler.register(msg);
		        		boolean isStop = msgHandler.cancel(msg);
		        		if(isStop){
		      		        bConn = false;
			        		input.close();
			        		client.close();
		        		}else{	               		        			
		        			msgHandler.process(msg);
		        		}
		        	} catch (Exception ex) {  	        		
		        		//主动退出将不做任何日志
		        		if(!(ex instanceof MsgExcepiton)){
		        			if(ex instanceof NullMsgException){
			        			bConn = false;
			        		}else{
		        				bConn = false;	
		        				InetSocketAddress address = (InetSocketAddress) client.getRemoteSocketAddress();
		        				Logger logger = MsgLogger.getLogger(getClass() );
		        				logger.debug("[" + address.getHostName() + ":" + address.getPort() + "]:" + ex.getMessage(),ex);
		        			}
		        		}
		        		// A handler's clean method is left to handle the failure. Before any
		        		// handler exists, the streams are closed here directly.
		        		if(msgHandler != null){
		        			msgHandler.clean(ex,msg);
		        		}else{
		        			try{
		        				input.close();
		        			}catch(Exception exx){

		    	        	}
		  
			        			
		        			try{
		        				client.close();        					
		        			}catch(Exception exx){
		        				
		        			}		
		        		}
		        	}
		        }  
		    } catch (Exception ex) {
				Logger logger = MsgLogger.getLogger(getClass() );
		        logger.log(ex.getMessage());
		    }finally {  
		    	// Stops the heartbeat timer so its thread does not outlive this connection.
		    	if(timer != null){
		    		timer.cancel();
		    	}
		    	try {  
		        	client.close();  
		    	} catch (IOException e) {  
		        	
		    	}
		    }
	}
	
    private Message receiveMessage()  throws Exception{  
    	Message msg = new Message();  
    	boolean isEmpty = false;
    	try {    
    		//读取报文起始标识
    		byte[] start = new byte[4];
    		int s = 1848603183;
    		// Reads 4-byte groups until one matches the start marker, and discards groups that do
    		// not match. The inner loop repeats short reads until all 4 bytes are filled.
    		do{
    			int off = 0;
    			while(off < start.length){
    				int n = ir.read(start, off, start.length - off);
    				if(n == -1){
    					throw new NullMsgException("消息中心接收到空报文。");
    				}
    				off += n;
    			}
    			s = bytesToInt(start);
    			// An all-zero marker ends reading. If the stream then ends, it is treated as an
    			// empty message. Otherwise it is an invalid format.
    			if(s == 0){	
    				//客户端异常断开，无消息读取
    				int num = ir.read();
    				if(num == -1){
        				throw new NullMsgException("消息中心接收到空报文。");	
    				}else{
        				throw new Exception("消息中心接收到无效格式报文。");	
    				}    			
    			}
    		}while(s != 1848603183);
    		if(isEmpty){
    			return null;
    		}
    		//读取报文长度
    		byte[] lengthBytes = new byte[4];
    		for (int i = 0; i < lengthBytes.length; i++) {
				lengthBytes[i] = (byte)ir.read();
			}
    		// For example, length bytes {0x10, 0x00, 0x00, 0x00} give 16.
    		int size = bytesToInt(lengthBytes);   
    		if(size < 0){
    			throw new Exception("消息中心接收到无效格式报文。");
    		}
    		
    		// The buffer starts at most 8192 bytes long however large the declared size, and grows
    		// only as data actually arrives.
    		ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(size, 8192));
    		byte[] chunk = new byte[8192];
    		int remaining = size;
			while (remaining > 0) {
				// Reads at most the bytes still owed to this frame, so the next frame's marker is
				// not consumed. A 20000-byte body takes reads of at most 8192, 8192 and 3616
				// bytes.
				int n = ir.read(chunk, 0, Math.min(chunk.length, remaining));
				if(n == -1){
					throw new NullMsgException("消息中心接收到不完整报文。");
				}
				data.write(chunk, 0, n);
				remaining -= n;
			}
			String line = new String(data.toByteArray(),"UTF-8");			
        	msg = toMessage(line);
        	return msg;
        } catch(Exception ex){
        	throw ex;
        }  
	}
	
	/** 将byte字节数组转成int对象*/    
	private static int bytesToInt(byte[] b) {    
		// Little-endian: b[0] is the lowest byte, so {1,0,0,0} gives 1 and {0,1,0,0} gives 256.
		// Masking with 0xFF keeps negative bytes from extending their sign.
		return   b[0] & 0xFF |    
				(b[1] & 0xFF) << 8 |    
				(b[2] & 0xFF) << 16 |    
				(b[3] & 0xFF) << 24;
	} 
	
	private Message toMessage(String msg) throws Exception{
		Message message = null;
		try{
			// Parses first as the base Message to read source and topic. Unknown fields are
			// ignored, so subtype fields do not cause an error here.
			message = JsonUtil4Msg.toBean(msg,Message.class);
		}catch(Exception ex){
			throw new MsgExcepiton(1001,"无效的Message格式：[" + msg + "]");
		}	
		// Source 2 or topic P2P gives a P2PMessage. Topic USER otherwise gives a QueueMessage.
		// Anything else stays a Message, which run routes to SubscribeMessageHandler.
		if(message.getSource() == 2 || 
				message.getTopic().equalsIgnoreCase(TopicNames.P2P.toString())){
			try{
				message = JsonUtil4Msg.toBean(msg,P2PMessage.class);
			}catch(Exception ex){
				throw new MsgExcepiton(1001,"无效的P2PMessage格式：[" + msg + "]");
			}				
		}
		else if(message.getTopic().equalsIgnoreCase(TopicNames.USER.toString())){
			try{
				message = JsonUtil4Msg.toBean(msg,QueueMessage.class);
			}catch(Exception ex){
				throw new MsgExcepiton(1001,"无效的QueueMessage格式：[" + msg + "]");
			}				
		}
		return message;
	}
		
	public static void main(String... args ) throws UnsupportedEncodingException{
		String goback = "/r/n";
		byte[] data = goback.getBytes("UTF-8");
		data = new byte[4];
		bytesToInt(data);
	}
	/**
	 * Heartbeat check interval in minutes. It is also the base of the timeout limit below.
	 */
	private static int PERIOD = 5;   //5分钟
    // 超时次数
    private int count = 0;
    // 上次收到心跳的时间
    private Date heartbeatTime = null;
    class HeartbeatProcesser extends TimerTask {  
        @Override  
        public void run() {  
            Date cDate = new Date(System.currentTimeMillis());
            // On the first check no heartbeat may have arrived yet, so the current time is
            // recorded and counted as one miss.
            if(heartbeatTime == null){
            	//第一次，应记录该值
            	heartbeatTime = cDate;
            	count ++;
            }else{
            	//距上次心跳的分钟数
                long m = (cDate.getTime() - heartbeatTime.getTime()) / (60 * 1000);  
	            //超过PERIOD+1分钟未收到心跳则计一次超时
                if((PERIOD +1) < m){
                	count ++;
                }else{
                	// Any heartbeat within the limit resets the consecutive count.
                	count = 0;
                }
            }
            //连续3次超过
            if(count >= 3){
                try {
                	// Cancels this task so it never runs again, then stops the receive loop and
                	// closes the socket.
                	cancel();
                	bConn = false;
                    client.close();  
                } catch (IOException e) { 
                }  
            }
        }  
    }  
    private Timer timer = null;
}
