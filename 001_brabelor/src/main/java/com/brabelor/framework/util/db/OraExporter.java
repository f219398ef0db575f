/*
 * Writes a SQL*Plus script under the web path that spools one query's result to a text file, runs
 * sqlplus on that script, and returns the text file's name. Call setSql first, because createsPool
 * writes whatever the sql and flag fields hold; expOra calls createsPool itself. The fields carry
 * the query, suffix, script path and output name between these calls. The user, password and TNS
 * name come from the entries at index 1 to 3 of cfg/sqlldr.txt.
 */
package com.brabelor.framework.util.db;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.file.TxtProcess;
import com.brabelor.framework.util.YssUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.UUID;
import java.util.Vector;

/**
 * <p>
 * Title: ora生成txt文件中数据的操作工具
 * </p>
 * <p>
 * Description: 在服务器上生成sql脚本，再用sqlplus去执行，将查询结果导出为一个txt文件
 * </p>
 */
public final class OraExporter
{
 private TxtProcess adm_Txt=null;//读文件的类
 public OraExporter()
 {
	 adm_Txt = new TxtProcess();
 }
private String sql="";//查询语句
private String sqlPath="";//sql语句文件路径
private String flag = "";//生成文件名的后缀
private String fileName="";//导出的txt名称

/**
 * 设置sql脚本
 * @param sqlTemp 可以在sql后面加<>和一串字符串，来改变生成的ora文件的名字
 */
public void setSql(String sqlTemp){
	//当sql传值为xxxxxxx<>flag 可以改变生成的ora文件的名字
	if(sqlTemp.indexOf("<>")>0){
		// For "select * from t<>A", sql becomes "select * from t" and flag becomes "A", so the
		// output is expOraTempFileA.txt; a "<>" at position 0 fails the check and the whole text
		// becomes the query.
		this.sql = sqlTemp.split("<>")[0];
		this.flag = sqlTemp.split("<>")[1];
	}else{
		this.sql = sqlTemp;
	}
	
}
/**
 * 创建与导出表sql相关的文件
 * @throws YssException
 */
public void createsPool() throws YssException{
	
	FileWriter fw = null;
	PrintWriter pw=null;
	try {
		String path=YssUtil.getWebPath()+"/";//脚本的路径
		// Only the output name takes the suffix; each call writes its own script file, and any old
		// script is deleted before writing.
		fileName = "expOraTempFile"+flag+".txt";
		String sqlTxt = "expOraTempFile" + UUID.randomUUID() + ".sql";
		String filePath="spool "+path+fileName ;//要输出文件的路径
		sqlPath=path+sqlTxt;
		//判断文件是否存在 
		File file = new File(sqlPath);  
		if (!file.exists())  {
		    if (!file.getParentFile().exists())  {  
		        file.getParentFile().mkdirs();  
		    }  
		}else{
			file.delete();
		}
		file.createNewFile(); 
		fw=new FileWriter(sqlPath); 
		pw=new PrintWriter(fw);
		//导出的ora要另存为txt文件时，语句为:spool d:\optransfaceVal.txt
		pw.println("set trimspool on");//去掉行后空格符
		pw.println("set linesize 3000");//行宽
		pw.println("set pagesize 0");//页高
		pw.println("set newpage 1");//换行，不设则会有多行结尾符
		pw.println("set heading off");//不要输出字段名
		pw.println("set term off");
		pw.println("set feedback off");
		pw.println(filePath);
		// Set before the query so a SQL error makes sqlplus exit non-zero, which expOra turns into
		// an exception.
		pw.println("whenever sqlerror exit failure");
		pw.println(sql);
		pw.println("spool off");//另存为txt
		// Without exit, sqlplus would wait for more input and waitFor would not return.
		pw.print("exit");
		pw.flush();		
		fw.close();
		pw.close();
	} catch (Exception ex) {
	    throw new YssException("创建导出ora脚本文件出错!\r\n"+ex.getMessage());
	}finally{
		try {
			if(fw!=null)
			fw.close();
		} catch (Exception ex1) {
		}
		try {
			if(pw!=null)
				pw.close();
		} catch (Exception ex2) {
		}		
   } 
}
/**
 * 执行导出和sql相关的文件
 * @throws YssException
 */
public String expOra() throws YssException {
	createsPool();
	String cmdStr = "";
	if(YssUtil.getOSName() == YssUtil.OS.WINDOWS) {
		cmdStr = " cmd /c ";
	}
	String dbConn="";
	try{
		//用户名	密码	tns名
		Vector<String> vec = adm_Txt.loadTxtFile(YssUtil.getWebPath()+ "/cfg/sqlldr.txt");
		String user = vec.get(1).split("=")[1];
		String pass = vec.get(2).split("=")[1];
		String tnsName = vec.get(3).split("=")[1];
		if(YssUtil.getOSName() == YssUtil.OS.WINDOWS){//windows用"""
			// On Windows the password is wrapped in tripled double quotes to pass through cmd;
			// other systems use one pair.
			dbConn = user + "/" + "\"\"\"" + pass + "\"\"\"" + "@" + tnsName;
		}else{//liunx等等
			dbConn = user + "/" + "\"" + pass + "\"" + "@" + tnsName;
		}		
		cmdStr = cmdStr + "sqlplus " + dbConn+" @"+sqlPath ;
		int exitCode;
		try {
			Process processCmd = Runtime.getRuntime().exec(PreventInjectionUtility.commandInjection(cmdStr));
			exitCode = processCmd.waitFor();
		} finally {
			// The script file is removed even when exec or waitFor throws.
			new File(sqlPath).delete();
		}
	    if (exitCode != 0) {
	    	throw new YssException("执行sqlplus出错，退出码:" + exitCode);
	    }
		// 执行完毕，返回创建的txt文件的名称
		return fileName;
	}catch(Exception ex){
		//执行失败，抛出异常（连接串已屏蔽）
		throw new YssException(ex +"\r\n"+ (dbConn.isEmpty() ? cmdStr : cmdStr.replace(dbConn, "******")));
	}
  }
}
