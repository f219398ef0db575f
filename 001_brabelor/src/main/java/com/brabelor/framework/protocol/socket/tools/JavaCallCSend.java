/*
 * Moves a file through a native Send function from the library test1 and writes begin and end
 * lines to ConnectionConstants.LOG_PATH. down passes RECEIVE and upload passes SEND; each returns
 * 1 if Send returns without throwing and 0 if anything is thrown, logging it instead.
 */
package com.brabelor.framework.protocol.socket.tools;

import com.brabelor.framework.util.LogUtil;

public class JavaCallCSend {
 
	/**
	 * This method only links once test1 is loaded, so calling it earlier throws
	 * UnsatisfiedLinkError.
	 */
	public native int Send(String file, String type);
	
	public int down(String file){
		LogUtil.writeLog(ConnectionConstants.LOG_PATH, "download file is begin", true);
		int flag = 0;
		try{
			System.loadLibrary("test1");
			JavaCallCSend javacallcsend = new JavaCallCSend();
			flag=javacallcsend.Send(file, ConnectionConstants.RECEIVE);
			flag = 1;
		}catch(Exception e){
			LogUtil.writeLog(ConnectionConstants.LOG_PATH, "JavaCallCSend.down.Exception:"+e.getMessage(), true);
		}catch(Throwable e){
			LogUtil.writeLog(ConnectionConstants.LOG_PATH, "JavaCallCSend.down.Throwable.Exception:"+e.getMessage(), true);
		}
		LogUtil.writeLog(ConnectionConstants.LOG_PATH, "download file is end", true);
		return flag;
	}
	
	public int upload(String file){
		LogUtil.writeLog(ConnectionConstants.LOG_PATH, "upload file is begin...", true);
		int flag = 0;
		try{
			System.loadLibrary("test1");
			JavaCallCSend javacallcsend = new JavaCallCSend();
			flag=javacallcsend.Send(file, ConnectionConstants.SEND);
			flag = 1;
		}catch(Exception e){
			LogUtil.writeLog(ConnectionConstants.LOG_PATH, "JavaCallCSend.upload.Exception:"+e.getMessage(), true);
		}catch(Throwable e){
			LogUtil.writeLog(ConnectionConstants.LOG_PATH, "JavaCallCSend.upload.Throwable.Exception:"+e.getMessage(), true);
		}
		LogUtil.writeLog(ConnectionConstants.LOG_PATH, "upload file is end", true);
		return flag;
	}
	
}
