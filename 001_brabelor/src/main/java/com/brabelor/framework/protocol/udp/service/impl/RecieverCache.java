/*
 * Buffers parsed datagrams and routes them to per-S_T queues in UdpUtil.receiverCache on a
 * background thread that the constructor starts. put decodes the datagram and raises
 * newDataAppend. The DistributionThread polls every millisecond and takes one entry while the flag
 * is up. It either files a whole message or holds a fragment until all fragments sharing its ID
 * have arrived, then files one rebuilt message. Only the distribution thread touches the fragment
 * table.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;
import com.brabelor.framework.protocol.udp.util.UdpUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @moudle 接收消息队列缓冲，按服务端标志分配消息
 */
final class RecieverCache {
	private Logger logger = LogManager.getLogger(this.getClass());
	// 接收消息队列缓冲
	private LinkedBlockingQueue<RecieveParse> queueCache = null;
	private Thread distributionThread = null;
	/**
	 * Volatile because put runs on the receiver thread while the distribution thread reads the
	 * flag.
	 */
	private volatile boolean newDataAppend = false;// 消息有新数据待分配标志
	
	public RecieverCache() {
		this.queueCache = new LinkedBlockingQueue<RecieveParse>();
		distributionThread = new DistributionThread();
		distributionThread.start();
	}

	public void shutDown(){
		if(distributionThread!=null){
			((DistributionThread)distributionThread).runFlag=false;
		}
		// The thread stops after its current pass, and anything not yet distributed is dropped.
		this.queueCache.clear();
	}
	
	/**
	 * @moudle 添加消息队列,bean对象
	 * @param recieverParse
	 * @throws Exception
	 */
	public void put(RecieveParse recieverParse) throws Exception {
		recieverParse.Recovery_Beninfo();
		this.queueCache.put(recieverParse);
		this.newDataAppend = true;
	}

	/**
	 * @moudle 获取消息解析
	 * @throws Exception
	 */
	public RecieveParse take() throws Exception {
		if (null != this.queueCache) {
			if (!this.queueCache.isEmpty() && null != this.queueCache.peek()) {
				return this.queueCache.take();
			} else {
				// Clearing and then rechecking restores the flag if a put slipped in between the
				// empty check and the clear.
				this.newDataAppend = false;
				if (!this.queueCache.isEmpty()) {
					this.newDataAppend = true;
				}
			}
		}
		return null;
	}

	/**
	 * @moudle 分配解析线程
	 */
	private class DistributionThread extends Thread {
		private volatile boolean runFlag = true;
		private Hashtable<String, HashMap<String,String>> hmSubSection = new Hashtable<String, HashMap<String,String>>();
		public void run() {
			while (this.runFlag) {
				try {
					Distribution();
					Thread.sleep(1);
				} catch (Exception e) {
					logger.log(e.getMessage(), e);
				}
			}
		}

		private void Distribution() throws Exception {
			if (newDataAppend) {
				RecieveParse recieveParse = take();
				if (null != recieveParse) {
					// A datagram that failed to decode has a null bean; the NullPointerException
					// from getS_T is logged by run and the loop goes on.
					BEN_UDP_INFO ben_info = recieveParse.getBean();
					LinkedBlockingQueue<BEN_UDP_INFO> queue = null;
					// An S_T not seen before gets a new queue, which the put below publishes.
					if (UdpUtil.receiverCache.get(ben_info.getS_T()) == null) {
						queue = new LinkedBlockingQueue<BEN_UDP_INFO>();
					} else {
						queue = UdpUtil.receiverCache.get(ben_info.getS_T());
					}
					setQueue(queue, ben_info);
					UdpUtil.receiverCache.put(ben_info.getS_T(), queue);
				}
			}
		}

		private void setQueue(LinkedBlockingQueue<BEN_UDP_INFO> queue,BEN_UDP_INFO bean) throws Exception {
			 HashMap<String,String>  map=null;
			 // "0-0" marks an unsplit message, which is queued as is.
			 if("0-0".equalsIgnoreCase(bean.getP_ID())){
				 queue.put(bean);
			 }else{
				 // Fragments lacking an ID, a P_ID in "last-part" form or a payload are dropped
				 // silently, as are negative or out-of-range numbers.
				 if(null==bean.getID()||null==bean.getP_ID()||bean.getP_ID().split("[-]").length!=2||null==bean.getT_D_SUB()){
					 return;
				 }
				 String[] pId=bean.getP_ID().split("[-]");
				 int iSubSection=Integer.parseInt(pId[0]);
				 int iPart=Integer.parseInt(pId[1]);
				 if(iSubSection<0||iPart<0||iPart>iSubSection){
					 return;
				 }
				 if(hmSubSection.get(bean.getID())!=null){
					 map=hmSubSection.get(bean.getID());
				 }else{
					 map=new HashMap<String, String>();
					 hmSubSection.put(bean.getID(), map);
				 }
				 StringBuffer buf=null;
				 map.put(new StringBuilder().append(iSubSection).append("-").append(iPart).toString(), new String(bean.getT_D_SUB()));
				 // The first number in P_ID is the last part's index. A message split in three
				 // arrives as "2-0", "2-1" and "2-2", and is complete when the map holds 3
				 // entries.
				 if(map.size()==iSubSection+1){
					 for(int i=0;i<=iSubSection;i++){
						 String key=new StringBuilder().append(iSubSection).append("-").append(i).toString();
						 String subSection=map.get(key);
						 // Enough entries but a missing key means fragments under this ID disagree
						 // on the total, so the whole group is discarded.
						 if(null==subSection){
							 hmSubSection.remove(bean.getID());
							 return;
						 }
						 if(null==buf){
							 buf=new StringBuffer(subSection);
						 }else{
							 buf.append(subSection);
						 }
						 if(i==iSubSection){
							 // The rebuilt message is a clone of the last fragment with the joined
							 // text in T_D and P_ID reset to "0-0", so consumers see it like an
							 // unsplit message.
							 BEN_UDP_INFO ben_All=bean.Clone();
							 ben_All.setT_D(buf);
							 ben_All.setT_D_SUB(null);
							 ben_All.setP_ID("0-0");
							 queue.put(ben_All);
						 }
					 }
					 hmSubSection.remove(bean.getID());
				 }
			 }
		}
	}
}
