/*
 * Mutable UDP message bean exchanged as JSON, with uppercase field names and a getter and setter
 * for each. Long content is split into packets that share one ID and differ by P_ID, so a message
 * sent in three packets carries P_ID values 2-0, 2-1 and 2-2. switchIP turns a received message
 * into its reply, and Clone makes a shallow copy.
 */
package com.brabelor.framework.protocol.udp.pojo;

import com.brabelor.framework.protocol.udp.util.UdpCons;

/**
 * UDP消息对象，以JSON形式收发。
 * 内容超过UdpCons.CONTENTLEN时按T_D_SUB分包发送，P_ID为"最后包序号-当前包序号"，"0-0"表示完整消息。
 */
public class BEN_UDP_INFO {
    /**
     * @fields ID 消息编号，分包消息的各包编号相同
     */
    private String ID;
    /**
     * @fields S_T 服务端标志，接收端按此分配消息队列
     */
    private String S_T;
    /**
     * @fields P_ID 分包序号
     */
    private String P_ID;
    /**
     * @fields S_E 发送异常信息，为null表示发送正常
     */
    private String S_E;
    /**
     * @fields T_D 消息内容
     */
    private StringBuffer T_D;
    /**
     * @fields T_D_SUB 分包消息内容
     */
    private char[] T_D_SUB;
    /**
     * @fields C_IP 接收方IP + 端口，格式 ip:port
     */
    private String C_IP;
    /**
     * @fields S_IP 发送方IP + 端口，格式 ip:port，回复消息时与C_IP互换
     */
    private String S_IP;
    /**
     * @fields FLAG 消息标记，UdpCons.UDP_END_FLAG表示最后一条
     */
    private String FLAG;
    /**
     * @fields R_F 回复标志，UdpCons.RF_ON表示接收方需原样回复
     */
    private int R_F = UdpCons.RF_OFF;

    public String getID() {
        return ID;
    }
    public void setID(String iD) {
        ID = iD;
    }
    public String getS_T() {
        return S_T;
    }
    public void setS_T(String s_T) {
        S_T = s_T;
    }
    public String getP_ID() {
        return P_ID;
    }
    public void setP_ID(String p_ID) {
        P_ID = p_ID;
    }
    public String getS_E() {
        return S_E;
    }
    public void setS_E(String s_E) {
        S_E = s_E;
    }
    public StringBuffer getT_D() {
        return T_D;
    }
    /**
     * The buffer is stored by reference, so later appends by the caller change this message.
     */
    public void setT_D(StringBuffer t_D) {
        T_D = t_D;
    }
    public char[] getT_D_SUB() {
        return T_D_SUB;
    }
    /**
     * The array is stored by reference, not copied.
     */
    public void setT_D_SUB(char[] t_D_SUB) {
        T_D_SUB = t_D_SUB;
    }
    public String getC_IP() {
        return C_IP;
    }
    public void setC_IP(String c_IP) {
        C_IP = c_IP;
    }
    public String getS_IP() {
        return S_IP;
    }
    public void setS_IP(String s_IP) {
        S_IP = s_IP;
    }
    public String getFLAG() {
        return FLAG;
    }
    public void setFLAG(String fLAG) {
        FLAG = fLAG;
    }
    public int getR_F() {
        return R_F;
    }
    public void setR_F(int r_F) {
        R_F = r_F;
    }

    /**
     * 回复消息：互换发送方与接收方地址，并关闭回复标志，避免回复消息再被回复
     */
    public void switchIP() {
        // After the swap, the reply's receiver is the original sender and its sender is the
        // original receiver.
        String ip = this.C_IP;
        this.C_IP = this.S_IP;
        this.S_IP = ip;
        this.R_F = UdpCons.RF_OFF;
    }

    /**
     * 复制消息，内容等引用类型的字段与原消息共用
     */
    public BEN_UDP_INFO Clone() {
        // The StringBuffer T_D and the char array T_D_SUB are the same objects in both copies, so
        // appending to T_D through either one changes both.
        BEN_UDP_INFO info = new BEN_UDP_INFO();
        info.ID = this.ID;
        info.S_T = this.S_T;
        info.P_ID = this.P_ID;
        info.S_E = this.S_E;
        info.T_D = this.T_D;
        info.T_D_SUB = this.T_D_SUB;
        info.C_IP = this.C_IP;
        info.S_IP = this.S_IP;
        info.FLAG = this.FLAG;
        info.R_F = this.R_F;
        return info;
    }
}
