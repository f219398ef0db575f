package com.brabelor.framework.protocol.udp.util;

import com.brabelor.framework.protocol.udp.pojo.BEN_UDP_INFO;

import java.net.DatagramSocket;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @description: UDP工具类
 */
public final class UdpUtil {
  /**
   * @fields udpSocket UdpSocket
   */
  public static DatagramSocket udpSocket;

  /**
   * @fields receiverCache 接收缓冲区
   */
  public static Hashtable<String, LinkedBlockingQueue<BEN_UDP_INFO>> receiverCache = new Hashtable<String, LinkedBlockingQueue<BEN_UDP_INFO>>();

  /**
   * @fields SendVerifyCache 发送验证码缓冲区
   */
  public static Hashtable<String, Hashtable<String, BEN_UDP_INFO>> SendVerifyCache = new Hashtable<String, Hashtable<String, BEN_UDP_INFO>>();
}
