/*
 * Sends a string to an HTTP endpoint by POST and returns the response body as one string.
 * postToServer opens the connection, applies the POST settings, writes the UTF-8 body and then
 * reads the reply. These steps must run in that order, because request settings cannot be changed
 * once the output stream has been opened.
 */
package com.brabelor.mvc.communicate;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class MvcServerCcommunicate {
    private Logger logger = LogManager.getLogger(this.getClass());
    
    public String postToServer(String postData,String urlAddr){
    	// This stays empty if any step fails, so callers get an empty string rather than an
    	// exception.
    	String retStr="";
        HttpURLConnection conn = null;
        try {
            URL serverURL = new URL(urlAddr);
            conn = (HttpURLConnection) serverURL.openConnection();
            setUrlConnectionPostMethodSetting(conn);
            postContent(postData,conn);
            retStr = getResult(conn);
        } catch (Exception e) {
            logger.log("向Servlet发出Post请求并获取返回值失败：", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return retStr;
    }
    
    private void setUrlConnectionPostMethodSetting(HttpURLConnection conn) throws ProtocolException{
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // Connecting and reading each wait at most 30 seconds before throwing, and postToServer
        // logs that exception.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
    }
    
    private void postContent(String dataString,HttpURLConnection conn) throws IOException{
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // The body is encoded as UTF-8 bytes, and a null postData throws here, which yields the
        // empty result.
        out.write(dataString.getBytes("UTF-8"));
        out.flush();
    }
    
    private String getResult(HttpURLConnection conn) throws UnsupportedEncodingException, IOException{
        StringBuffer buf=new StringBuffer();
        String lineStr="";
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try{
        if(reader!=null){
            do{
                // Line terminators are dropped, so a multi-line reply comes back joined: for
                // example, "a\nb" becomes "ab".
                lineStr=reader.readLine();
                if(lineStr!=null){
                	buf.append(lineStr);
                    
                }
            }while(lineStr!=null);
        }
        }finally{
            reader.close();
        }
        
        return buf.toString();
    }
}
