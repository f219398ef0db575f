/*
 * Writes text straight to a file on disk, either as a framed block with a timestamp or as one
 * appended line. getFile creates the file when it is missing. Write failures are logged through
 * the framework logger and not thrown.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写文件
 * 
 * 
 */
public class LogUtil {
	
	private static Logger logger = LogManager.getLogger(LogUtil.class);
	
	/**
	 * 
	 * 写日志 
	 * @param fileFullPath   存储的文件位置   
	 * @param context   日志内容
	 * @param isAddEnd  是否附加
	 */
	public static void writeLog(String fileFullPath,String context,boolean isAddEnd){
		// The write time uses the pattern "yyyy-MM-dd_HH-mm-ss", and every line ends in "\r\n".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss"); 
	    String time = sdf.format(new Date()); 
	    String rowFlag = "\r\n";
		File f = null;
		FileWriter  fw = null;
		BufferedWriter bw = null;
		try{
			
			f = getFile(fileFullPath);
			//写数据
			 
			 fw = new FileWriter(f, isAddEnd); 
			 bw = new BufferedWriter(fw);  
			 bw.write(rowFlag);
			 bw.write(rowFlag);
			 bw.write("------------start to write log ---------------");
			 bw.write(rowFlag);
			 bw.write(new StringBuilder("write time:").append(time).toString());
			 bw.write(rowFlag);
			 bw.write(context);
			 bw.write(rowFlag);
			 bw.write("------------end to write log ---------------");
			 bw.write(rowFlag);
			 bw.write(rowFlag);
			 bw.close();  
			 fw.close();
		}catch (IOException e) {
			logger.log(new StringBuilder("写日志文件失败，内容：").append(context).toString(), e);
		}finally {
			// Closing again after the explicit closes has no further effect; it matters when a
			// write throws before reaching them.
			closeQuietly(fw);
		}
	}
	
	/**
	 * 
	 * 写日志 
	 * @param fileFullPath   存储的文件位置   
	 * @param context   日志内容
	 */
	public static void writeLog(String fileFullPath,String context){
		File f = null; 
		FileWriter  fw = null;
		try{
			f = getFile(fileFullPath);
			 //写数据 
			 fw = new FileWriter(f, true);
			 BufferedWriter bw = new BufferedWriter(fw);  
			 // String.valueOf writes a null context as "null", and the text is appended as its own
			 // line.
			 bw.write(new StringBuilder(String.valueOf(context)).append("\r\n").toString());
			 bw.close();  
			 fw.close();
		}catch (IOException e) {
			logger.log(new StringBuilder("写日志文件失败，内容：").append(context).toString(), e);
		}finally {
			closeQuietly(fw);
		}
	}
	
	private static void closeQuietly(FileWriter fw){
		if(fw != null){
			try{
				fw.close();
			}catch (IOException e) {
				// 忽略关闭异常
			}
		}
	}
	
	
	public static File  getFile( String fileFullPath){
		
		File f = null;  
		try{
			f = new File(fileFullPath);  		
			// createNewFile throws if the parent directory is missing; the exception is logged and
			// the File object is still returned.
			if(f==null || !f.exists()){
				f.createNewFile();
			}	 
		}catch (Exception e) {
			logger.log("获取文件失败：",e);
		}
		return f;
	}
}
