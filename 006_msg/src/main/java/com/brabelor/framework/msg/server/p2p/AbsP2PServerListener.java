/*
 * Base for server-side handlers registered under a p2p name; subclasses turn a request into a
 * reply object.
 */
package com.brabelor.framework.msg.server.p2p;

public abstract class AbsP2PServerListener {


	
	private String P2PName = "";
	public String getP2PName() {
		return P2PName;
	}

	public void setP2PName(String name) {
		this.P2PName = name;
	}
	
	
	

	/**
	 * 用户需要实现的方法
	 */
	public abstract Object process(P2PMessage msg);
}
