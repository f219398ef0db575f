/*
 * Resolves the directories used for stored files, temporary files, email attachments and faxes,
 * reading settings from runtime.properties under the "global" sub-path and from cp.properties
 * under the "YSSCP" sub-path. Static helpers build short-lived instances with those sub-paths to
 * locate the properties files, then fall back to environment variables or to directories under the
 * base path from FilePath. Most getters create the resolved directory with mkdirs when it is
 * missing. The fastTmpDir setting is held in a static field shared by all instances.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 
 * 文件服务器路径工具类，获取存储路径
 * 
 *
 */
public class FileStorePathUtil extends FilePath {
	protected Logger logger = LogManager.getLogger(getClass());
	public FileStorePathUtil() {
		super("");  
	}
	public FileStorePathUtil(String downpath) {
		super(downpath);  
	}
	
	
	public String defineEnv(){
		return "YSS_HOME"; 
	}
	public String defineRootDir(){
		return "/YSS_APP/"; //环境变量没有，则取这个路径
	}
	
	/**
	 * 获取文件存储路径，目录不存在则创建
	 * @return
	 */
	public String getResourceMgrStorePath() {
		// A value from runtime.properties or the environment is used as given, with no separator
		// added; only the base-path fallback appends "/YSS_FILE/".
		String filePhysicalPath=getPropOrEnvYssFile();
		if(StringUtil.IsNullOrEmpty(filePhysicalPath)){
			filePhysicalPath = super.getFilePathNoMk();
			if(!StringUtil.IsNullOrEmpty(filePhysicalPath)){
				filePhysicalPath=filePhysicalPath+"/YSS_FILE/";
			}
		}
		
		filePhysicalPath=PreventInjectionUtility.pathManipulation(filePhysicalPath);
		File file = new File(filePhysicalPath);
		if(!file.exists()){
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
		return filePhysicalPath;
	}

	/**
	 * 
	 * 获取临时目录，优先取runtime.properties中的fastTmpDir，没有则用应用路径下的yss_temp，目录不存在则创建
	 * 
	 * @return
	 */
	public String getFastTempDir() {
		// The setting is read lazily; while it stays empty, every call re-reads
		// runtime.properties.
		if(StringUtil.IsNullOrEmpty(FAST_TEMP_DIR)){
			initTempPath();
		}
		
		String tmpPath=FAST_TEMP_DIR;
		if (StringUtil.IsNullOrEmpty(tmpPath)) {
			// Example: a base path of "/app" gives "/app/yss_temp/".
			tmpPath = this.getFilePathNoMk()+"/yss_temp/";
		}
		
		if(!StringUtil.IsNullOrEmpty(tmpPath)){
			tmpPath=PreventInjectionUtility.pathManipulation(tmpPath);
			File f = new File(tmpPath);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		
		return tmpPath;
		
		
	}
	
	private void initTempPath(){
		PropertiesUtil pu = new PropertiesUtil();
		Properties p;
		try {
			p = pu.getRuntimeProperties();
			// A missing key stores "", so the yss_temp fallback applies; on an exception the
			// previous value is kept and the error is logged.
			FAST_TEMP_DIR = p.getProperty("fastTmpDir", "");
		} catch (Exception e) {
			logger.error("getDeployPath方法异常：",e);
		}
	}

	/**
	 * Written only by initTempPath.
	 */
	private static  String FAST_TEMP_DIR="";




	/**
	 * 返回文件系统专有路径：1 优先取global下runtime.properties文件中的YSS_FILE属性
	 * 2 取不到则取环境变量YSS_FILE 3 都没有则用应用路径下的YSS_FILE目录
	 * @return
	 */
	public static String getYssFile(){
		// Builds an instance with an empty sub-path.
		return new FileStorePathUtil().getResourceMgrStorePath();
	}
	
	
	private static String getPropOrEnvYssFile() {
		// The file name is appended with no separator, so the path from getFilePath must end with
		// one.
		FileStorePathUtil fileUtil=new FileStorePathUtil("global");
		String yssFile="";
		
		try {
			Properties prop =properties(fileUtil.getFilePath() + "runtime.properties");
			yssFile=prop.getProperty("YSS_FILE", "");
		} catch (Exception e) {
			// A missing or unreadable file is handled like an unset property.
			yssFile="";
		}
		if(StringUtil.IsNullOrEmpty(yssFile)){
			// This can be null when the variable is unset; getResourceMgrStorePath checks for null
			// or empty before using it.
			yssFile=System.getenv("YSS_FILE");
		}
		
		return yssFile;
	}
	
	private static  Properties properties(String propPath) throws Exception{
		propPath=PreventInjectionUtility.pathManipulation(propPath);
		File propFile=new File(propPath);
		// The stream is closed in the finally block even when load throws, and the exception
		// reaches the caller, which maps it to a default.
		FileInputStream inStream = new FileInputStream(propFile);
		Properties objProperties = null;
		try {
			objProperties = new Properties();
			objProperties.load(inStream);
		} catch (Exception ex) {
			throw ex;
		} finally {
			inStream.close();
		}
		return objProperties;
	}

	/**
	 * 邮件附件存放路径，由cp.properties中的email.new.path决定：
	 * 1 email.new.path=false 使用全局路径 2 email.new.path=true 在YSS_FILE路径下新增EmailAttach目录
	 * 3 email.new.path=具体路径 在该路径下新增EmailAttach目录
	 * @return
	 */
	public  String getEmailAttachPath() {
		// Defaults to "false" when the key or the file is missing.
		String pathSetting = getYssCPPropValue("email.new.path", "false");
		return getYssCPPath(pathSetting, "EmailAttach");
	}
	
	/**
	 * 传真存放路径
	 * @return
	 */
	public  String getFaxFilePath(){
		String pathSetting = getYssCPPropValue("fax.new.path", "false");
		// "YSSCP/FAX/" is used only when this instance's sub-path is empty.
		return  getYssCPPath(pathSetting, "YSSCP/FAX/");
	}
	/**
	 * 根据配置值计算存放路径，目录不存在则创建
	 * @param pathSetting
	 * @param defPath
	 * @return
	 */
	private  String getYssCPPath(String pathSetting,String defPath) {
		String rtPath = "";
		// Example: pathSetting "/data", an empty sub-path and defPath "EmailAttach" give
		// decodePath("/data/EmailAttach/").
		if ("false".equals(pathSetting)) {
			//配置为false表示使用global的目录
			rtPath=this.getFilePath();
		} else if ("true".equals(pathSetting)) {
			// 如果配置为true则在YSS_FILE路径下存放
			String yssFile=getYssFile();
			// A non-empty sub-path replaces defPath entirely rather than nesting under it.
			if(StringUtil.IsNullOrEmpty(this.getPath())){
				//未设置子路径则使用默认目录
				rtPath = decodePath(yssFile+"/"+defPath+"/");
			}else{
				//为了处理多级目录，子类必须从yss file开始配置
				rtPath = decodePath(yssFile+"/"+this.getPath()+"/");
			}
			File attachPath = new File(rtPath);
			
			if (!attachPath.exists()) {
				attachPath.mkdirs();
			}
		} else {
			//配置为某个指定路径，以该路径为主目录
			String yssFile=pathSetting;
			if(StringUtil.IsNullOrEmpty(this.getPath())){
				//未设置子路径则使用默认目录
				rtPath = decodePath(yssFile+"/"+defPath+"/");
			}else{
				//为了处理多级目录，子类必须从yss file开始配置
				rtPath = decodePath(yssFile+"/"+this.getPath()+"/");
			}
			File attachPath = new File(rtPath);
			if (!attachPath.exists()) {
				attachPath.mkdirs();
			}
		}
		return rtPath;
	}
	
	
private static   String getYssCPPropValue(String propName,String defVal){
		
		 // Any failure reading cp.properties returns defVal.
		 FileStorePathUtil fileUtil=new FileStorePathUtil("YSSCP");
		 String value="";
		 try{
			 Properties p = properties(fileUtil.getFilePath() + "cp.properties");
			 value=p.getProperty(propName, defVal);
		  } catch (Exception e) {
			  value=defVal;
		 }
		return value;
	}
}
