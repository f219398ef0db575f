/*
 * Starts a message server on port 11911, the port every publisher and subscriber here is set to
 * reach.
 */
package com.brabelor.framework.msg.test;

import com.brabelor.framework.msg.server.MessageServer;

public class TestServer {


    public static void main(String... args) {
        MessageServer server = new MessageServer(11911);
        server.start();
    }
}
