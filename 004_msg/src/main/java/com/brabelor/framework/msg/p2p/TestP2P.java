/*
 * Runs a local P2P round trip in one process. It starts a MessageServer on port 11111 with a
 * listener registered under the name test, creates a client for that name, then sends each line
 * typed on standard input as a P2P message until input ends. Replies go to the client listener,
 * which prints them.
 */
package com.brabelor.framework.msg.p2p;

import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.server.MessageServer;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TestP2P {
	public static void main(String... args) throws MessageQueueException, IOException, InterruptedException {
		MessageServer messageServer = new MessageServer(11111);
		// The listener is registered before start, so it is already present when the first message
		// for test arrives.
		messageServer.addP2PServerListener("test", new P2PTestServerListener());
		messageServer.start();
		//客户端
		TestP2PClient client = new TestP2PClient("test");
		client.setListener(new P2PTestClientListener());
		// One message object is reused for every line, and only its text changes between sends.
		P2PMessage msg = client.createP2PMessage();
		msg.setP2pName("test");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String line = null;
		while(true){
			line = br.readLine();
			// readLine returns null at end of input. That ends the loop, but the server thread is
			// not stopped here.
			if(line == null){
				break;
			}
			msg.setMsg(line);
			client.send(msg);
		}
	}
}
