/*
 * Opens one TCP connection to the configured server, sends a GBK-encoded request string and
 * returns the whole reply as text. The constructor connects with a 30-second read timeout.
 * request() writes, reads until the peer ends the stream, then closes the socket in its finally
 * block, so another call on the same instance would hit a closed socket.
 */
package com.brabelor.framework.protocol.socket;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.protocol.socket.tools.ConnectionConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketSender{

    private Logger logger = LogManager.getLogger(getClass());

    /**连接客户端*/
    protected Socket client = null;

    /**
     * 构造函数
     */
    public SocketSender(){
        // Connection failures are logged and rethrown as the unchecked YssRuntimeException naming
        // the host and port.
        super();
        try {
            client = new Socket(ConnectionConstants.SERVER_IP, ConnectionConstants.SERVER_PORT);
            //读取超时时间30秒
            client.setSoTimeout(30*1000);
        } catch (UnknownHostException e) {
            String msg = "找不到对端Socket通信主机与端口("+ConnectionConstants.SERVER_IP+":"+ConnectionConstants.SERVER_PORT+")";
            logger.log(msg,e);
            throw new YssRuntimeException(msg);
        } catch (IOException e) {
            String msg = "获取Socket链接超时或对端Socket服务未开启("+ConnectionConstants.SERVER_IP+":"+ConnectionConstants.SERVER_PORT+")";
            logger.log(msg,e);
            throw new YssRuntimeException(msg);
        }
    }

    /**
     * 数据传输请求
     * @param bill
     * @throws IOException
     */
    public String request(String bill) throws IOException{

        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            OutputStream out = client.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(out,"GBK"));
            writer.write(bill);
            // The flush sends the buffered request before reading; otherwise the server would not
            // receive it and the read would wait for the timeout.
            writer.flush();

            InputStream in = client.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in,"GBK"));
            StringBuilder builder = new StringBuilder();
            char[] buff = new char[1024];
            int len = 0;
            // Loops until read() returns -1, meaning the server closed its side; a stalled server
            // instead raises SocketTimeoutException after 30 seconds.
            while((len=reader.read(buff))>0){
                builder.append(new String(buff, 0, len));
            }
            String info = builder.toString();
            // An empty reply is reported as an error with the host and port.
            if(info != null && !info.equalsIgnoreCase("")){
                return info;
            }else{
                throw new YssRuntimeException("返回信息为空("+ConnectionConstants.SERVER_IP+":"+ConnectionConstants.SERVER_PORT+")");
            }
        } finally{
            // Runs on success or failure and ends with close().
            if(reader!=null){
                reader.close();
            }
            if(writer!=null){
                writer.close();
            }
            close();
        }
    }

    /**
     * 关闭Socket客户端
     */
    public void close() {
        if(client!=null){
            try {
                client.close();
            } catch (IOException e) {
                logger.log("关闭Socket客户端失败：",e);
            }
        }
    }

}
