/*
 * Parses textual IPv4 addresses with a port into an Inet4Address and an int port, and renders them
 * back as "a.b.c.d:port". The two-argument constructor takes the address alone, accepts "." or ":"
 * between octets, and ignores anything up to the last "/". The one-argument form reads either
 * "a.b.c.d:port" or "a:b:c:d:port". clone rebuilds the object through the two-argument constructor
 * from getIpAddress and the port.
 */
package com.brabelor.framework.protocol.udp.pojo;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * UPD客户端IP地址对象
 */
public class IpBean implements Cloneable {
    private static Logger logger = LogManager.getLogger(IpBean.class);
    private Inet4Address address;
    public IpBean(String ip, int port) {
        try {
            int slashIndex=ip.lastIndexOf("/");
            String ips=ip.substring(slashIndex+1,ip.length());
            String c_split = "";
            if (ips.split("[.]").length == 4) {
                c_split = "[.]";
            } else if (ips.split("[:]").length == 4) {
                c_split = "[:]";
            }
            //存放IP地址的数组
            String[] c_Ip = ips.split(c_split);
            // Each octet is parsed as an int and narrowed to a byte, so 192 becomes -64, which
            // getByAddress reads back as the unsigned 192. A non-numeric piece throws
            // NumberFormatException out of the constructor, since only UnknownHostException is
            // caught.
            byte[] b_Ip = new byte[]{(byte) (Integer.parseInt(c_Ip[0])), (byte) (Integer.parseInt(c_Ip[1])), (byte) (Integer.parseInt(c_Ip[2])), (byte) (Integer.parseInt(c_Ip[3]))};
            address = (Inet4Address) Inet4Address.getByAddress(b_Ip);
        } catch (UnknownHostException e) {
            logger.log("解析Ip地址失败：,", e);
        }
        this.i_Port = port;
    }

    public IpBean(String ipStr) {
        try {
            //存放IP地址的数组
            String[] c_Ip = ipStr.split("[:]");
            if (c_Ip.length == 2) {
                String[] ipArr = c_Ip[0].split("[.]");
                byte[] b_Ip = new byte[]{(byte) (Integer.parseInt(ipArr[0])), (byte) (Integer.parseInt(ipArr[1])), (byte) (Integer.parseInt(ipArr[2])), (byte) (Integer.parseInt(ipArr[3]))};
                address = (Inet4Address) Inet4Address.getByAddress(b_Ip);
                i_Port = Integer.parseInt(c_Ip[1]);
            } else if (c_Ip.length == 5) {
                String[] ipArr = c_Ip;
                byte[] b_Ip = new byte[]{(byte) (Integer.parseInt(ipArr[0])), (byte) (Integer.parseInt(ipArr[1])), (byte) (Integer.parseInt(ipArr[2])), (byte) (Integer.parseInt(ipArr[3]))};
                address = (Inet4Address) Inet4Address.getByAddress(b_Ip);
                i_Port = Integer.parseInt(ipArr[4]);
            }
        } catch (UnknownHostException e) {
            logger.log("解析Ip地址失败：,", e);
        }
    }

    /**
     * Field initializers run before either constructor body, so this 0 never overwrites a port set
     * there.
     */
    private int i_Port = 0;

    public String getIpAddress() {
        return address.toString().substring(1, address.toString().length());
    }

    public static String getLocalAddr() {
        try {
            InetAddress address = InetAddress.getLocalHost();
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            logger.log("解析Ip地址失败：,", e);
            return null;
        }
    }

    public static String getLocalName() {
        try {
            InetAddress address = InetAddress.getLocalHost();
            return address.getHostName();
        } catch (UnknownHostException e) {
            logger.log("解析Ip地址失败：,", e);
            return null;
        }
    }

    public int getPort() {
        return this.i_Port;
    }

    public String getAddr() {
        return address.toString().substring(1, address.toString().length());
    }

    public Inet4Address getAddress() {
        return this.address;
    }

    public String toString() {
        return new StringBuilder(address.toString().substring(1)).append(":").append(i_Port).toString();
    }

    public IpBean clone() {
        return new IpBean(this.getIpAddress(), this.i_Port);
    }
}
