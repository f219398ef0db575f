package com.brabelor.framework.protocol.udp.util;

/**
 * @description: UDPServer提供的服务类型
 */
public enum UdpServiceMode {
  /**
   * @fields Natural 自然方式：UDPServer终端通信，ClientApp本地监听
   */
  Natural("Natural"),

  /**
   * @fields Responsion 响应方式：Client向Server终端发送一个ping，Server终端响应一个pong，Client根据pong应答来确定是否启动UDPServer
   */
  Responsion("Responsion"),

  /**
   * @fields Synchronized 同步方式：Client与Server终端同步监听端口号
   */
  Synchronized("Synchronized");

  /**
   * @fields value
   */
  String value;

  /**
   * @param value
   * @description: 构造函数
   */
  UdpServiceMode(String value) {
    this.value = value;
  }

  /**
   * @param value
   * @return UdpServiceMode UDP服务类型
   * @description: 由字符串取回UDP服务类型
   */
  public static UdpServiceMode fromValue(String value) {
    // valueOf matches the constant name exactly, e.g. "Natural". Unknown text throws
    // IllegalArgumentException, and null throws NullPointerException.
    return valueOf(value);
  }

  /**
   * The value equals the constant name, so toString and fromValue round-trip.
   */
  public String toString() {
    return this.value;
  }

}
