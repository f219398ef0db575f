package com.brabelor.framework.protocol.udp.util;

import com.brabelor.framework.protocol.udp.pojo.IpBean;

/**
 * These are process-wide receive and send endpoints, and both stay null until assigned.
 */
public class UdpContext {

  /**
   * @field RECEIVEIP 接收IP + 端口
   */
  public static IpBean RECEIVEIP = null;

  /**
   * @field SENDIP 发送IP + 端口
   */
  public static IpBean SENDIP = null;

}
