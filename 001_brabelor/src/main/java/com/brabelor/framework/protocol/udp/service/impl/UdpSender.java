/*
 * Sends queued UDP messages from one background thread. A single shared instance takes SendBuilder
 * items from a SenderCacheProxy queue, and Run starts a thread that calls Send in a loop while
 * runFlag is true. Each Send takes one builder, can first probe its address, then sends every
 * string in the builder's info list as its own UTF-8 datagram over the shared UdpUtil.udpSocket.
 * That socket has to be opened elsewhere first; otherwise the send error is caught and logged.
 * shutDown clears the flag and shuts down the queue.
 */
package com.brabelor.framework.protocol.udp.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.protocol.udp.pojo.IpBean;
import com.brabelor.framework.protocol.udp.util.UdpUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * @description: UPD发送服务<br> 1、创建服务端套接字<br> 2、创建发送数据报<br> 3、打开套接字，发送数据报<br>
 */
public final class UdpSender {
  /**
   * @fields logger 日志
   */
  private Logger logger = LogManager.getLogger(this.getClass());
  /**
   * @fields dpSender UDP数据包
   */
  private DatagramPacket dpSender;
  /**
   * @fields sender 发送缓冲区
   */
  private SenderCacheProxy sender = null;
  /**
   * @fields udp UdpSender唯一实例
   */
  private static UdpSender udp = null;
  /**
   * @fields senderThread 同步发送的线程
   */
  private Thread senderThread = null;

  /**
   * @field: runFlag 发送线程运行标志
   */
  private volatile boolean runFlag = true;

  /**
   * @description: 私有构造，初始化发送缓冲区和发送线程
   */
  private UdpSender() {
    // 获取发送缓冲区
    sender = SenderCacheProxy.newInstance();

    // The thread is created here but only starts when Run is called.
    senderThread = new SenderThread();
  }

  /**
   * @return UdpSender 发送类实体
   * @description: 获取UdpSender唯一实例
   */
  public static UdpSender newInstance() {
    // 为UdpSender udp 发送类实体赋值
    if (udp == null) {
      // The instance is built on the first call, and later calls return that same instance.
      udp = new UdpSender();
    }
    return udp;
  }

  /**
   * @return void
   * @description: 停止发送
   */
  public void shutDown() {
    // runFlag is volatile, so the sender thread sees the change and leaves its loop after the
    // current Send and sleep.
    this.runFlag = false;

    sender.shutDown();
  }

  /**
   * @return: void
   * @description: 启动发送线程
   */
  public void Run() {
    // 发送数据go了
    this.senderThread.start();
  }

  /**
   * @return: void
   * @description: 发送数据
   */
  private void Send() {
    try {
      // A builder is taken only when the proxy reports new data.
      if (sender != null && sender.NewDataAppend()) {
        SendBuilder sendBuilder = sender.take();
        if (sendBuilder != null) {
          if (sendBuilder.isTryConnect()) {
            IpBean sendIp = new IpBean(sendBuilder.getAddress().getAddr(),
                sendBuilder.getAddress().getPort());
            // A failed probe is recorded on the builder through setException, and the send loop
            // below runs either way.
            if (!this.checkConnect(sendIp)) {
              sendBuilder
                  .setException("Cannot assign requested address![" + sendIp.toString() + "]");
            }
          }
          for (String sMes : sendBuilder.getInfoList()) {
            // Each string becomes its own packet, so an info list of 3 strings yields 3 datagrams
            // to the same address and port.
            byte[] messagebuf = sMes.getBytes("UTF-8");
            dpSender = new DatagramPacket(messagebuf, messagebuf.length,
                sendBuilder.getAddress().getAddress(), sendBuilder.getAddress().getPort());
            UdpUtil.udpSocket.send(dpSender);
          }

          sendBuilder = null;
        }
      }
    } catch (Exception e) {
      // An encoding or socket error is logged here and that builder is dropped, while the thread
      // keeps looping.
      logger.log("发送信息失败：", e);
    }
  }

  /**
   * @description:同步发送的线程
   */
  private class SenderThread extends Thread {
    public void run() {
      while (runFlag) {
        try {
          Send();
          // The 1 ms sleep keeps the loop from spinning while no data is queued.
          Thread.sleep(1);
        } catch (InterruptedException e) {
          // An interrupt is only logged and does not end the loop; only runFlag does.
          logger.log("线程中断：", e);
        }
      }
    }
  }

  /**
   * @param ip
   * @return: boolean
   * @description: 检测UDP地址是否可用
   */
  private boolean checkConnect(IpBean ip) {
    DatagramSocket serSkt = null;
    boolean isConect = true;
    try {
      SocketAddress addr = new InetSocketAddress(ip.getAddress(), ip.getPort());
      // The probe tries to bind a local socket to the address. A successful bind, or a failure
      // whose message says the address is already in use, returns true; any other failure returns
      // false.
      serSkt = new DatagramSocket(addr);
    } catch (Exception e) {
      if (e.getMessage().indexOf("Address already in use") > -1) {
        isConect = true;
      } else {
        isConect = false;
      }
    } finally {
      // The probe socket is closed at once because it only tests the bind.
      if (serSkt != null && !serSkt.isClosed()) {
        serSkt.disconnect();
        serSkt.close();
      }

    }
    return isConect;
  }

}
