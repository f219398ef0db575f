/*
 * Server-side P2P listener whose reply is a fixed greeting followed by the incoming message text.
 */
package com.brabelor.framework.msg.p2p;

import com.brabelor.framework.msg.server.p2p.AbsP2PServerListener;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

public class P2PTestServerListener extends AbsP2PServerListener{

	@Override
	public Object process(P2PMessage msg) {
		return "端对端测试：Hello " + msg.getMsg();
	}

}
