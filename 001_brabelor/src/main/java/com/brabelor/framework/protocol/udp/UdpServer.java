/*
 * Sends one request and then, depending on the UdpServiceMode given at construction, waits for
 * replies by polling Receiver with the request's S_T as key. Natural mode returns null right after
 * sending. Responsion waits for the single reply carrying the request's ID. Synchronized collects
 * everything on that key until a message whose FLAG equals UdpCons.UDP_END_FLAG. Both waits loop
 * without sleeping and end only on such a reply or an error.
 */
package com.brabelor.framework.protocol.udp;

import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;
import com.brabelor.framework.protocol.udp.util.UdpCons;
import com.brabelor.framework.protocol.udp.util.UdpServiceMode;
import com.brabelor.framework.protocol.udp.util.UdpUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class UdpServer {
	private UdpServiceMode serviceMode;

	public UdpServer(UdpServiceMode serviceMode){
		this.serviceMode=serviceMode;
	}
	
	public List<BEN_UDP_INFO> Server(BEN_UDP_INFO sendUdpInfo) throws Exception{
		// Sender.Send builds a SendBuilder, which sets ID on this same object before returning, so
		// the ID matched below is the one that went out. Only Natural mode sends without retrying
		// the connection.
		Sender.Send(sendUdpInfo,serviceMode!=UdpServiceMode.Natural);
		switch (serviceMode) {
		case Responsion:
			return doResponsion(sendUdpInfo);
		case Synchronized:
			return doSynchronized(sendUdpInfo);
		default:
			return null;
		}
	}

	private List<BEN_UDP_INFO> doSynchronized(BEN_UDP_INFO sendUdpInfo)throws Exception {
		List<BEN_UDP_INFO> listResponse = null;
		// 持续接收，直到收到结束标志的消息
		while (true) {
			// S_E is written through SendBuilder.setException on this same object, so a send
			// failure recorded there ends the wait with that text as the exception message.
			if(sendUdpInfo.getS_E()!=null){
				throw new Exception(sendUdpInfo.getS_E());
			}
			if (listResponse == null) {
				listResponse = new ArrayList<BEN_UDP_INFO>();
			}
			BEN_UDP_INFO benReceive=Receiver.Receive(sendUdpInfo.getS_T());
			if(benReceive!=null){
				listResponse.add(benReceive);
				if(UdpCons.UDP_END_FLAG.equals(benReceive.getFLAG())){
					return listResponse;
				}
			}
		}
	}

	private List<BEN_UDP_INFO> doResponsion(BEN_UDP_INFO sendUdpInfo) throws Exception {
		List<BEN_UDP_INFO> listResponse = null;
        // SendVerifyCache holds, per S_T, the IDs still awaiting a reply; putIfAbsent keeps the
        // first table if two callers race to create it.
        if (UdpUtil.SendVerifyCache.get(sendUdpInfo.getS_T()) == null) {
            Hashtable<String, BEN_UDP_INFO> sendVerfity = new Hashtable<String, BEN_UDP_INFO>();
            UdpUtil.SendVerifyCache.putIfAbsent(sendUdpInfo.getS_T(), sendVerfity);
        }
        Hashtable<String, BEN_UDP_INFO> sendVerfity = UdpUtil.SendVerifyCache.get(sendUdpInfo.getS_T());
        if (sendVerfity.get(sendUdpInfo.getID()) == null) {
            sendVerfity.put(sendUdpInfo.getID(),sendUdpInfo);
        }
		while (true) {
			if(sendUdpInfo.getS_E()!=null){
				throw new Exception(sendUdpInfo.getS_E());
			}
			if (listResponse == null) {
                listResponse = new ArrayList<BEN_UDP_INFO>();
            }
			BEN_UDP_INFO ben_Info=Receiver.Receive(sendUdpInfo.getS_T());
			if(ben_Info!=null&&sendUdpInfo.getID().equals(ben_Info.getID())){
            	listResponse.add(ben_Info);
            	// Once the ID is removed, later replies with this ID are no longer put back on the
            	// queue by other waiters.
            	sendVerfity.remove(ben_Info.getID());
            	break;
            }
			// 同类其他等待者的应答放回队列，由它自己取；无人等待的丢弃
			if(ben_Info!=null&&sendVerfity.get(ben_Info.getID())!=null){
				UdpUtil.receiverCache.get(sendUdpInfo.getS_T()).offer(ben_Info);
			}
		}
		return listResponse;
	}
}
