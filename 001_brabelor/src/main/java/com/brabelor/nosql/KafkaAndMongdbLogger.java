/*
 * Appends timestamped text lines to a local file, creating the file and its missing parent
 * directories when an instance is built. One shared instance writes to a fixed default path, while
 * getLogger(String) builds a new instance for another path on each call. Each log call opens the
 * file in append mode, writes one line and closes it again, so no stream stays open between calls.
 */
package com.brabelor.nosql;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class KafkaAndMongdbLogger{

	protected Logger logger = LogManager.getLogger(getClass());
	
	private final static KafkaAndMongdbLogger instance = new KafkaAndMongdbLogger();
	
	private String fileName="/home/test/test.log";
	
	private File file = new File(fileName);
	
	public static volatile boolean isFlag = false;
	
	public static KafkaAndMongdbLogger getLogger(){
		return  instance;
	}
	
	/**
	 * Each call builds a fresh instance and checks or creates the file again, so callers that log
	 * often should keep the returned object.
	 */
	public static KafkaAndMongdbLogger getLogger(String fileName){
		return new KafkaAndMongdbLogger(fileName);
	}
	
	private KafkaAndMongdbLogger(){
		if(!file.exists()){
			File dir =  file.getParentFile();
			if(dir != null && !dir.exists()){
				dir.mkdirs();
			}
		
			// A failed create is only logged, so construction always completes and later writes
			// can still fail without notice.
			try {
				file.createNewFile();				
			} catch (IOException e) {
				logger.log("KafkaAndMongdbLogger方法异常：",e);
			}
		}
	}
	private KafkaAndMongdbLogger(String fileName){
		// The field initializer has already built a File for the default path; this reassignment
		// points the instance at the given path before the existence check.
		file =new File(fileName);
		if(!file.exists()){
			File dir =  file.getParentFile();
			if(dir != null && !dir.exists()){
				dir.mkdirs();
			}
		
			try {
				file.createNewFile();				
			} catch (IOException e) {
				logger.log("KafkaAndMongdbLogger方法异常：",e);
			}
		}
	}


	/**
	 * 向文件写入日志
	 * @param msg
	 */
	public void log(String msg){
		if(StringUtil.IsNullOrEmpty(msg))
			return;
		// The timestamp and a "---->" separator go before the text, and the line separator is
		// added after it, so each call yields exactly one line.
		msg = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss:SS")+"---->"+msg;
		FileOutputStream fos = null;
		msg = msg +System.getProperty("line.separator", "\n");
		try {
			fos =   new FileOutputStream(file,true);
			// getBytes uses the platform default charset, so non-ASCII text is encoded the way the
			// running JVM encodes it.
			IOUtils.write(msg.getBytes(), fos);
		} catch (Exception e) {
			// write failures are ignored
		}finally{
			IOUtils.closeQuietly(fos);
		}
		
	}
	public static void main(String[] args) {
		KafkaAndMongdbLogger.getLogger("/home/demo/demo.log").log("我是测试");
		
	}

}
