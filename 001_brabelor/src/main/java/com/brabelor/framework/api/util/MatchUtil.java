/*
 * Replaces ${key} placeholders in text files with values from runtime.properties, which sits in
 * the "global" file store directory. loadMatchFile reads that file once into the public static
 * properties cache. MatchProperties uses the cache to rewrite a file line by line into an
 * in-memory UTF-8 stream, and falls back to the file's raw stream when no properties are loaded or
 * reading fails. isNeedMatchWildcard decides by file name whether a file is listed for this.
 * updateMatchFileValue writes properties back to the same file.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.SafeProperties;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * 匹配工具类
 * 
 *
 */
public class MatchUtil {

	private static Logger logger=LogManager.getLogger(MatchUtil.class);

	/**
	 * Null until a successful load. MatchProperties reads this field directly after calling
	 * loadMatchFile.
	 */
	public static SafeProperties properties = null;
	
	private static String getMatchFilePath() {
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		// The file name is appended with no separator added, so the directory string from
		// getFilePath must already end with one.
		return fileUtil.getFilePath() + "runtime.properties";
	}

	public static SafeProperties loadMatchFile() throws Exception {
		// The file is read only while the cache is empty; later calls return the cached instance
		// without rereading.
		if (properties == null) {
			String fileName = getMatchFilePath();
			fileName = PreventInjectionUtility.pathManipulation(fileName);;
			File f = new File(fileName);
			if (f.exists()){
				SafeProperties loaded = new SafeProperties();
				InputStream inStream;
				inStream = new FileInputStream(fileName);
				loaded.load(inStream);
				inStream.close();
				properties = loaded;
			}else{
			  // A missing file leaves the cache null, so the next call tries again.
			  return null;
            }
		}
		return properties;
	}

	private static String doMatchLine(String line, Properties properties) {
		// Only the first "${" and the first "}" are used. After a substitution, the recursion
		// handles the rest of the line, e.g. "u=${h}:${p}" with h=a and p=1 becomes "u=a:" plus
		// the match of ":${p}", giving "u=a:1".
		if (line.contains("${") && line.contains("}")) {
			int begin = line.indexOf("${");
			int end = line.indexOf("}");
			// A "}" before the first "${" leaves the whole line untouched, later placeholders
			// included, e.g. "a}b${k}".
			if (end <= begin) {
				return line;
			}
			String key = line.substring(begin + "${".length(), end);
			// An unknown key stops substitution for the rest of the line, so any later
			// placeholders stay as written.
			if (!properties.containsKey(key) || properties.getProperty(key) == null) {
				return line;
			}
			String value = properties.getProperty(key).trim();
			String subLine = line.substring(end + "}".length());
			// The trimmed value is inserted and not scanned again; only the text after "}" is
			// processed further.
			line = line.substring(0, begin) + value + doMatchLine(subLine, properties);
		}
		return line;
	}

	public static InputStream MatchProperties(File file) {
		InputStream inStream = null;
		BufferedReader br = null;
		try {
			// The return value is ignored; the cached static field is read on the next line
			// instead.
			loadMatchFile();
			if(MatchUtil.properties!=null){
				StringBuffer sb = new StringBuffer("");
				
				inStream = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(inStream,"UTF-8");
				
				br = new BufferedReader(isr);
				String line = null;

				// readLine drops line terminators, so a line feed is appended after each line.
				while ((line= br.readLine()) != null) {
					line = doMatchLine(line, properties);
					// Each line gets a line feed, including the last one even if the file had
					// none, and CRLF endings become LF.
					sb.append(line).append("\n");
				}
				
				// The finally block closes the file before the caller gets this stream. That does
				// no harm, because the bytes are already in memory.
				return new ByteArrayInputStream(sb.toString().getBytes(Charset.forName("UTF-8")));
			}
		} catch (FileNotFoundException e) {
			logger.log("MatchProperties方法异常：",e);
		} catch (IOException e) {
			logger.log("MatchProperties方法异常：",e);
		} catch (Exception e) {
			logger.log("MatchProperties方法异常：",e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}

		// Reached when no properties are loaded or any exception was logged above. The caller must
		// close this stream, and gets null if the file cannot be opened.
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			logger.log("MatchProperties方法异常：",e);
		}

		return null;
	}

	/**
	 * 判断指定文件是否需要匹配 文件列表可配置
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isNeedMatchWildcard(File file) {
		// Only the base name is compared, ignoring case, so the directory does not matter.
		if (file != null) {
			String fileName = file.getName();
			String[] matchFiles = YssConstant.NEED_MATCH_FILES;
			for (String name : matchFiles) {
				if (name.equalsIgnoreCase(fileName)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}
	
	public static String getMatchKey(String matchStr) throws Exception {
		if (matchStr.contains("${") && matchStr.contains("}")) {
			int begin = matchStr.indexOf("${");
			int end = matchStr.indexOf("}");
			// Uses the same first "${" / first "}" rule as doMatchLine, e.g. "x${db}y" gives "db".
			if (end <= begin) {
				return null;
			}
			return matchStr.substring(begin + "${".length(), end);
		} 
		return null;
	}
	
	public static void updateMatchFileValue(SafeProperties safeProperties) throws Exception{
		String fileName = getMatchFilePath();
		fileName = PreventInjectionUtility.pathManipulation(fileName);;
		// Overwrites the whole file with the given properties.
		FileOutputStream fos = new FileOutputStream(fileName);
		safeProperties.store(fos, null);
		fos.close();
		// This reads the file again only if no properties are cached yet.
		loadMatchFile();
	}
	
	/**
	 * 测试
	 * 
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		String fileName = "E:\\runtime.properties";
		SafeProperties safeProperties = new SafeProperties();
		InputStream inStream = new FileInputStream(fileName);
		safeProperties.load(inStream);
		inStream.close();
		FileOutputStream fos = new FileOutputStream(fileName);
		safeProperties.setProperty("dbsetting_password", "4");
		safeProperties.store(fos, null);
		fos.close();
	}

}
