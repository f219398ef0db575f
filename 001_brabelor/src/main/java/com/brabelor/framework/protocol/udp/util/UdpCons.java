package com.brabelor.framework.protocol.udp.util;

/**
 * @description: 数据常量管理
 */
public final class UdpCons {
  /**
   * @fields udp服务侦听端口
   */
  public static int SERVERPORT = 9999;

  /**
   * @fields udp客户端占用端口
   */
  public static int CLIENTPORT = 8101;

  /**
   * @field CONTENTLEN 发送的内容长度
   */
  public static int CONTENTLEN = 900;

  /**
   * @field RF_OFF RF关闭
   */
  public static int RF_OFF = 0;

  /**
   * @field RF_ON RF开启
   */
  public static int RF_ON = 1;

  /**
   * @field UDP_END_FLAG 发送结束标记
   */
  public static String UDP_END_FLAG = "END";
}
