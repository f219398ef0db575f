/*
 * Receives messages from an IBM MQ queue on a background thread and passes each message's text to
 * a TopicListener. Its connection settings live in inherited fields, filled when loadConfig passes
 * "receiver" to the inherited loadConfig(String). start launches MQReceive, whose endless run loop
 * calls receive, which opens the queue, reads it under sync point, hands each message to the
 * listener and commits it. Messages read while no listener is set are still committed, so
 * setListener should be called before start.
 */
package com.brabelor.framework.msg.ibmmq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.brabelor.framework.msg.client.MessageListener;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.server.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title: MQConsumer.java</p>
 * <p>Description: IBM MQ消息接收器类</p>
 */
public class MQConsumer extends IbmMqBase implements MessageListener{
	@Override
	public void loadConfig() throws Exception {  
		this.loadConfig("receiver");
	}
	
	public MQConsumer()throws Exception{  
		this.mqreceive = new MQReceive();
		// Writes to the process-wide MQEnvironment defaults, so bindings transport also applies to
		// other MQ connections made in this JVM.
		MQEnvironment.properties.put("transport", "MQSeries Bindings");
	}
	
	MQReceive mqreceive = null;
	protected TopicListener listener = null;
	
	public TopicListener getListener() {
		return listener;
	}
	public void setListener(TopicListener listener) {
		this.listener = listener;
		// The inner receiver keeps its own listener reference and is what delivers queue messages,
		// so both references are updated together.
		this.mqreceive.setListener(listener);
	}
		
	public void start(){
		// Reception stays off, and no thread starts, unless the enabled flag equals "true"
		// ignoring case.
		if(!sEnabled.equalsIgnoreCase("true")){
			return;
		}
		
		Thread t = new Thread(mqreceive);
		t.start();
	}
	  /**
     * The logger for this class
     */
	private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * <p>Description: </p>
     * @param message
     */
    public void onMessage(Message message){
    	listener.doMessage(message.getMsg());
    }	
	class MQReceive implements Runnable {
		protected TopicListener listener = null;
		public TopicListener getListener() {
			return listener;
		}
		public void setListener(TopicListener listener) {
			this.listener = listener;
		}
		/**
		 * <p>Description: 执行。</p>
		 */
		@Override
		public void run() {
			// Never exits: any exception from receive is logged and the next poll starts at once.
			while(true){
				try{
					receive();
				}catch(Exception e){
					logger.log(e.getMessage(),e);
				}
			}
		}
		
	    public void receive() throws Exception{
	    	String sMessage = receiveMessage();
	    	if (sMessage != null && sMessage.length() > 0) {
	    		onMessage(new Message());
	    	}
	    }
		
		public String receiveMessage() throws Exception {
	        //--消息内容--
			String sReturn = "";
			try {
				MQGetMessageOptions gmo = new MQGetMessageOptions();
		        gmo.options = gmo.options + 2;//--同步点--
		        gmo.options = gmo.options + 1;//--等待消息--
		        gmo.options = gmo.options + 8192;//--队列管理器停止时失败--
		        // Each get waits up to 1000 ms for a message before failing.
		        gmo.waitInterval = 1000;
		        while(true)  {
			        try {
			        	//--打开队列--
			        	mqQueue = mqManager.accessQueue(sQueueName, openOptions);
			        	if(mqQueue != null){
				        	int depth = mqQueue.getCurrentDepth();
				        	while (depth-- > 0) {
								MQMessage msg = new MQMessage();
				        		mqQueue.get(msg, gmo);
								int len = msg.getDataLength();
								byte[] message = new byte[len];
								msg.readFully(message, 0, len);
								// Decodes the body with the platform default charset.
								String sMessage = new String(message);
								if(listener != null){
									listener.doMessage(sMessage);
								}
								// Commits only after the listener returns. If the listener throws,
								// the commit is skipped and the catch below closes the queue
								// before the loop tries again.
								mqManager.commit();
							}
				        	mqQueue.close();		        		
			        	}
					}catch(Exception mqe) {
				         //--读完后没有消息时是，异常码是2033--
						if (mqe.getMessage().indexOf("2033") >= 0) {
							break;//--无消息时结束本次接收--
						} else {
							logger.error("IBM MQ获取【" + sQueueName + "】队列的消息时出错：" + mqe.getMessage());
							if (mqQueue != null && mqQueue.isOpen()) {
								try {
									mqQueue.close();
								} catch (Exception ce) {
									logger.error("IBM MQ关闭【" + sQueueName + "】队列时出错：" + ce.getMessage());
								}
							}
						}
					}
			        
				}//end while
		        
			} catch(Exception ex) { //--连接MQ 出错时--
				logger.error("IBM MQ获取【" + sQueueName + "】队列的消息时出错：" + ex.getMessage());
			} finally {
				if (mqQueue != null) {
					mqQueue.close();
				}
			}
			return sReturn;
		}
		
	}	
	
}
