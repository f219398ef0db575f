/*
 * Turns one outgoing BEN_UDP_INFO into the JSON strings to transmit, all built in the constructor.
 * A T_D longer than UdpCons.CONTENTLEN is cut into fragments carried in T_D_SUB. Each fragment
 * gets a P_ID of the form "last-index", and all share one ID taken from the current time. Shorter
 * content goes as one message with P_ID "0-0". The builder keeps a reference to the caller's
 * object, so the ID and any error set through setException are visible to that caller.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;
import com.brabelor.framework.protocol.udp.pojo.IpBean;
import com.brabelor.framework.protocol.udp.util.UdpCons;
import com.brabelor.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @moudle 消息构造器
 */
final class SendBuilder {
	private static final String FORMAT_STR = "MMddHHmmssSSS";
	private StringBuffer content;
	private BEN_UDP_INFO ben_info;
	private IpBean clientIpObj;

	private List<String> infoList;
	private int contentPartCnt = 0;// 消息内容拆分发送包数
	private boolean tryConnect;

	public SendBuilder(BEN_UDP_INFO info, boolean tryConnect) {
		this.tryConnect = tryConnect;
		ben_info = info;
		content = ben_info.getT_D();
		if (null == content) {
			content = new StringBuffer();
		}
		clientIpObj = new IpBean(ben_info.getC_IP());
		setInfoToList();
	}

	public boolean isTryConnect() {
		return this.tryConnect;
	}

	public IpBean getAddress() {
		return this.clientIpObj;
	}

	public void setException(String e) {
		if(null!=ben_info){
			ben_info.setS_E(e);
		}
	}

	public List<String> getInfoList() {
		return this.infoList;
	}

	public void setInfoToList() {
		infoList = new ArrayList<String>();
		if (content.length() > UdpCons.CONTENTLEN) {
			// Content 2.5 times CONTENTLEN gives 2 full fragments and lastPart 2, producing "2-0"
			// and "2-1", then "2-2" for the remainder. Content exactly 2 times CONTENTLEN gives
			// lastPart 1 and only "1-0" and "1-1". Either way the receiver's count of last index
			// plus one matches.
			contentPartCnt = content.length() / UdpCons.CONTENTLEN;
			// 最后一个分包的序号，接收端据此判断分包是否收齐
			int lastPart = content.length() % UdpCons.CONTENTLEN == 0 ? contentPartCnt - 1 : contentPartCnt;
			// The ID is set before cloning so every fragment carries it, since the receiver groups
			// fragments by ID.
			ben_info.setID(DateUtil.getCurrDate(FORMAT_STR));
			BEN_UDP_INFO ben_Clone = ben_info.Clone();
			for (int i = 0; i < contentPartCnt; i++) {
				char[] t_D_Sub = content.substring(UdpCons.CONTENTLEN * i,UdpCons.CONTENTLEN * (1 + i)).toCharArray();
				ben_Clone.setT_D_SUB(t_D_Sub);
				ben_Clone.setT_D(null);
				ben_Clone.setP_ID(new StringBuilder().append(lastPart).append("-").append(i).toString());
				// Each fragment is serialised at once, so reusing one clone across iterations does
				// not change earlier entries.
				infoList.add(JsonUtil.toString(ben_Clone));
			}
			if (content.length() % UdpCons.CONTENTLEN != 0) {
				char[] t_D_Sub = content.substring(UdpCons.CONTENTLEN * contentPartCnt, content.length()).toCharArray();
				ben_Clone.setT_D(null);
				ben_Clone.setT_D_SUB(t_D_Sub);
				ben_Clone.setP_ID(new StringBuilder().append(contentPartCnt).append("-").append(contentPartCnt).toString());
				infoList.add(JsonUtil.toString(ben_Clone));
			}
		} else {
			ben_info.setID(DateUtil.getCurrDate(FORMAT_STR));
			ben_info.setP_ID("0-0");
			infoList.add(JsonUtil.toString(ben_info));
		}
	}
}
