/*
 * Handles text files on the server: saveUploadFile cuts one file part out of a raw multipart
 * request string, calls deleteFile on any old copy, and passes the bytes to createFile, which
 * appends them. The path helpers build directories from the web resource location or the class
 * loader, add a leading separator on non-Windows systems and URL-decode the result; getProjectPath
 * trims getWebServerPath at WEB-INF. Other methods read a text file as lines, read only its first
 * line as GB2312, or look up an environment variable by running the shell's set command. The only
 * state is the static FILE_PATH, fixed once at class load.
 */
package com.brabelor.framework.api.util.file;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.framework.util.YssUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.Vector;

/**
 * 文本文件处理通用类
 * 
 */
public final class TxtProcess
{
    
    /**
     * 服务器文件路径
     */
    private static final String SAVE_PATH = "/file/updowntemp/";

    /**
     * Resolved once when the class loads: the resource path for "../.." with SAVE_PATH appended.
     * getWebServerPath starts from this value.
     */
    private static final String FILE_PATH = WebResourceLoader.getResourcePath("../..") + SAVE_PATH;
    
    /**
     * 保存上传的文件
     * @param request String  请求数据
     * @param filePath String 保存目录，为 null 时使用 Web 根路径
     * @return int 1:成功 0:失败
     * @throws Exception Exception
     */
    public int saveUploadFile(String request, String filePath) throws Exception
    {
    	String fileName;//文件名称
    	String content;//文件内容
    
    	// Adding 2 skips the opening boundary line and its CRLF, so the part starts at its
    	// Content-Disposition header.
    	int start = request.indexOf("\r\n") + 2 ;//取第一个分隔符的位置
    	// The last two characters, the trailing CRLF, are dropped before the search. end then
    	// falls on the CRLF before the closing boundary rather than on the request's final CRLF.
    	int end = request.substring(0, request.length() - 2).lastIndexOf("\r\n");//取最后一个分隔符的位置
  
    	String tempStr = request.substring(start, end); //截取文本字段内容    
    	
    	String disposition = tempStr.split("\r\n")[0];//截取 文件描述内容
    	
    	// The third ';' segment must hold filename="..."; the text inside its first quotes is
    	// taken. For example, ` filename="C:\docs\a.txt"` gives `C:\docs\a.txt`, and
    	// getBaseFileName reduces that to `a.txt`.
    	fileName = getBaseFileName(disposition.split(";")[2].split("\"")[1]);//取文件名称
    	// Rejects an empty name or one that would point at the target directory itself or its
    	// parent.
    	if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName))
    	{
    		throw new YssException("文件名称不合法：" + fileName);
    	}
    	
    	// The body starts after the blank line that ends the part headers and runs up to end. For
    	// a part whose body is "hello", content is "hello".
    	content = tempStr.substring(tempStr.indexOf("\r\n\r\n")+4,tempStr.length());
    	
    	if (filePath == null)
		{
			filePath = YssUtil.getWebPath() + "/";
		}
    	
    	// createFile appends, so the old file is removed first; otherwise a repeated upload would
    	// grow the file instead of replacing it.
    	deleteFile(filePath + fileName);
    	// getBytes uses the platform default charset.
    	return createFile(content.getBytes(), filePath + fileName);
    }

    /**
     * 去掉客户端文件名中的目录部分，只保留文件名
     * @param name String 客户端提交的文件名
     * @return String 文件名
     */
    private static String getBaseFileName(String name)
    {
    	// Covers both '/' and '\\' client paths. When neither appears, idx is -1 and the whole
    	// name is kept.
    	int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    	return name.substring(idx + 1);
    }

    
    /**
     * 以流的方式创建文件
     * 
     * @param fileData byte[]
     * @param fileName String
     * @throws YssException Exception
     * @return int 1:success 0:fail
     */
    public int createFile(byte[] fileData, String fileName) throws YssException
    {
		int access = 0;
		RandomAccessFile rf = null;
		File file = null;

		try
		{
			file = new File(fileName);

			if (!file.exists())
			{
				if (file.getParentFile() != null && !file.getParentFile().exists())
				{
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}

			rf = new RandomAccessFile(fileName, "rw");
			// Writing starts at the current end of the file, so any existing content is kept.
			rf.seek(rf.length());// 将文件记录指针定位到文件末尾，追加写入
			rf.write(fileData);
			// The same stream is closed again in finally; closing an already-closed
			// RandomAccessFile has no effect.
			rf.close();
			access = 1;
		}
		catch (IOException ex)
		{
			access = 0;
			// Callers get 1 on success; an IOException arrives as a YssException that carries its
			// message.
			throw new YssException("创建及写入文件出错\r\n" + ex.getMessage());
		}
		finally
		{
			try
			{
				if (rf != null)
				{
					rf.close();
				}
			}
			catch (IOException ex)
			{
			}
		}

		return access ;
    }
    
    /**
     * 
     * @param obj Object
     * @param server YssUtil.WebServer
     * @return String
     */
    public String getWebServerPath(Object obj,YssUtil.WebServer server) throws Exception
    {
    	String retPath = "";
    	
    	retPath = TxtProcess.FILE_PATH ;
    	
    	// On non-Windows systems a separator is put in front. The decode then turns escapes such
    	// as %20 back into characters.
    	if(YssUtil.getOSName() != YssUtil.OS.WINDOWS)
    	{
    		retPath = File.separator + retPath ;
    	}
    	
    		return URLDecoder.decode(retPath,"utf-8"); 
    	
    }
    
    /**
     * 
     * @param obj Object
     * @param server YssUtil.WebServer
     * @return String
     */
    public String getWebServerRootPath(Object obj,YssUtil.WebServer server) throws Exception
    {
    	String retPath = "";
    	
    	// A null server is handled like Tomcat or WebLogic. split("/")[1] keeps only the first
    	// segment after the leading slash, so "/opt/app/WEB-INF/classes/" gives "opt".
    	if(server == null || server == YssUtil.WebServer.TOMCAT  || server == YssUtil.WebServer.WEBLOGIC)
    	{
    		retPath = obj.getClass().getClassLoader().getResource("/").getPath().split("/")[1] ;
    	}
    	else 
    	{
    		if(server == YssUtil.WebServer.WEBSPHERE)
    		{    			
    			retPath = obj.getClass().getClassLoader().getResource("WEB-INF/classes").getPath().split("/")[1] ;
    		}
    		else 
    		{
    			// Any other server gets "" at once, with no separator and no decoding.
    			return "";
			}
		}
    	
		if(YssUtil.getOSName() != YssUtil.OS.WINDOWS)
    	{
    		retPath = File.separator + retPath ;
    	}
		
		return URLDecoder.decode(retPath,"utf-8"); 
    }
    
    
    
    /**
     * 加载文本文件
     * @param path String
     * @return Vector
     * @throws Exception FileNotFoundException
     */
    public Vector<String> loadTxtFile(String path) throws Exception
    {
        Vector<String> vec = new Vector<String>();
        File file = new File(path);        
        // FileReader uses the platform default charset, unlike the fixed GB2312 in
        // readTxtFileFirstRow.
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        String text = "";
        // Each line, without its terminator, becomes one element in file order; an empty file
        // gives an empty Vector.
        while ((text = br.readLine()) != null)
        {
            vec.add(text);
        }
        br.close();
        fr.close();
        return vec;
    }
    /**
     * 读取文本文件的第一行数据
     * @param path String
     * @return String
     * @throws Exception FileNotFoundException
     */
    public String readTxtFileFirstRow(String path) throws Exception
    {
        String firstRow="";
        InputStreamReader fr = null;
        BufferedReader br = null;
        try
        {
            File file = new File(path);
            fr = new InputStreamReader(new FileInputStream(file),"GB2312");
            br = new BufferedReader(fr);
            firstRow = br.readLine();
        }
        catch (Exception ex)
        {
            firstRow = "" ;
        }
        finally
        {
            if(br != null)
            {
                br.close();
            }
            if(fr != null)
            {
                fr.close();
            }
        }
        return StringUtil.IsNullOrEmpty(firstRow) ? "" : firstRow;

    }
    /**
     * 删除文件
     * @param path String
     */
    public void deleteFile(String path)
    {
    	File file = new File(path) ;
    	// For a missing path nothing happens.
    	if(file.exists())
    	{
    		file.delete();
    	}
    }
    
    /**
	 * 
	 * @param server YssUtil.WebServer
	 * @return String
	 * @throws Exception Exception
	 */
    public String getProjectPath(YssUtil.WebServer server) throws Exception
    {
    	String filePath = this.getWebServerPath(this, server) ;
    	
		// Keeps everything before the first "WEB-INF". If the path has none, indexOf returns -1
		// and substring throws StringIndexOutOfBoundsException.
		filePath = filePath.substring(0,filePath.indexOf("WEB-INF"));
		
		return filePath ;
    }
    
    /**
     * 根据环境变量名称获取环境变量值
     * @param envName String 环境变量名称，如 JAVA_HOME 等
     * @return String 环境变量值
     * @throws Exception Exception
     */
    public String getEnv(String envName) throws Exception
    {
        Properties prop = new Properties();
        Process p = null;
        BufferedReader br = null;

        String line = "";
        try
        {
            // The shell command is chosen by operating system; both print one NAME=value line per
            // variable.
            if (YssUtil.getOSName() == YssUtil.OS.WINDOWS)
            {
                p = Runtime.getRuntime().exec("cmd /c set");
            }
            if (YssUtil.getOSName() == YssUtil.OS.LINUX)
            {
                p = Runtime.getRuntime().exec("sh -c set");
            }
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while ((line = br.readLine()) != null)
            {
                // The split is at the first '=', so "A=b=c" stores key A with value "b=c". Lines
                // without '=' are skipped, and a later duplicate key overwrites an earlier one.
                int i = line.indexOf("=");
                if(i > -1)
                {
                    String key = line.substring(0, i);
                    String value = line.substring(i + 1);
                    prop.setProperty(key, value);
                }

            }
            // Waits for the shell to exit after its output has been read. getProperty returns null
            // if the name was not listed.
            p.waitFor();
            return prop.getProperty(envName) ;
        }
        catch(Exception ex)
        {
            throw new YssException("获取服务器系统环境变出错\r\n" + ex.getMessage()) ;
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                }
            }
            if (p != null)
            {
                try
                {
                    // Closes the process's remaining streams and destroys it, whether the lookup
                    // succeeded or failed.
                    p.getOutputStream().close();
                    p.getErrorStream().close();
                }
                catch (IOException e)
                {
                }
                p.destroy();
            }
        }
    }

}
