/*
 * Uploads local files to application servers over HTTP, and copies or deletes directory trees on
 * local disk. All uploads share one lazily built pooled HttpClient. getHttpCilent builds it on the
 * manager from getConnectionManager, and setConnectionManager swaps the manager and drops the
 * client so the next upload rebuilds it. Each upload posts a multipart form to the target's
 * copyFileServlet. With RPC on, the targets are every node serving the FAST product line, or the
 * current node when none does. The local helpers recurse into subdirectories and pass string paths
 * through PreventInjectionUtility first.
 */
package com.brabelor.framework.copyfile.util;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.systemmanager.IDeleteBridgeFiles;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.CloseUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.httpclient.HttpException;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class CopyFileUtil {

	/**
	 * Built once and kept until setConnectionManager replaces the manager; the next upload then
	 * builds a new client on the new manager.
	 */
	static CloseableHttpClient httpclient=null;
	static HttpClientConnectionManager HttpConnManager=null;
	final static int DefaultConnMaxTotal=500; //只允许500个连接	
	final static int DefaultConnMaxPerRoute=50; // 每个路由上只允许50个连接
	
	CopyFileUtil(){
	}
	
	/**
	 * Synchronized, so concurrent first uploads build only one client. Connect and socket timeouts
	 * are both 30000 ms, that is 30 seconds.
	 */
	public synchronized static CloseableHttpClient  getHttpCilent() {
		if (httpclient == null) {
			httpclient = HttpClients.custom().setConnectionManager(getConnectionManager()).setDefaultRequestConfig(RequestConfig.custom()
					.setConnectTimeout(30000).setSocketTimeout(30000).build()).build();
		}
		
		return httpclient;
	}
	
	public static HttpClientConnectionManager getConnectionManager() {
		if (HttpConnManager == null) {
			initConnectionManager();
		}
		
		return HttpConnManager;
	}
	
	public synchronized static void setConnectionManager(HttpClientConnectionManager cm) {
		if (cm != null) {
			// Closing the old pool also closes connections still held by an upload that is running
			// on the previous client.
			if (HttpConnManager != null && HttpConnManager instanceof Closeable) { //旧的连接管理器可关闭时先关闭
				try { 
					((Closeable) HttpConnManager).close();
				} catch (Exception ex) {
					// ignore
				}
			}
			
			HttpConnManager = cm;
			httpclient = null;
		}
	}
	
	private static void initConnectionManager() {
		try {
			SSLContext.getInstance("SSL", "SunJSSE");
		} catch(Exception ex) {
			// ignore
		}
		PlainConnectionSocketFactory socketFactory = PlainConnectionSocketFactory.getSocketFactory(); //http
		SSLConnectionSocketFactory sslSocketFactory = SSLConnectionSocketFactory.getSocketFactory();//https
		
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", socketFactory)
			.register("https", sslSocketFactory).build();
        
		// The 500-total and 50-per-route limits apply only to this default pool, not to a manager
		// passed to setConnectionManager.
		HttpConnManager = new PoolingHttpClientConnectionManager(registry);
		// 增加最大连接数
		((PoolingHttpClientConnectionManager) HttpConnManager).setMaxTotal(DefaultConnMaxTotal); 
		// 每个路由上只允许50个连接
		((PoolingHttpClientConnectionManager) HttpConnManager).setDefaultMaxPerRoute(DefaultConnMaxPerRoute); 
	}
	
	
	/**
	 * Delegates entirely to the IDeleteBridgeFiles service from YssServiceFactory; nothing is
	 * deleted locally.
	 */
	public static void deleteFileFromFast(String path,List<String> fileNames){
		IDeleteBridgeFiles deleteBridgeFiles=YssServiceFactory.getInstance().createService(IDeleteBridgeFiles.class);
		deleteBridgeFiles.deleteFileFromFast(path, fileNames);
	}

	public static void copyFileToAllFast(String filePath,String folderURL) throws HttpException, IOException, YssException{
		copyFileToAllFast(filePath, folderURL, null);
	}
	
	/**
	 * Only node values are checked, not keys. Uploads run one node at a time, so an exception on
	 * one node stops the sends to the nodes after it.
	 */
	public static void copyFileToAllFast(String filePath,String folderURL,String flag) throws HttpException, IOException, YssException{
		ConcurrentHashMap<Node, Node>  nodes=AppContext.getInstance().getAllNodes();
		List<Node> fastNodes=new ArrayList<Node>();
		if (nodes!=null) {
			for(Map.Entry<Node,Node> nodeTemp:nodes.entrySet()){
				if(nodeTemp.getValue().getProductLines()!=null&&nodeTemp.getValue().getProductLines().contains(ProductLine.FAST)){
					fastNodes.add(nodeTemp.getValue());
				}
			}
		}
		if(CollectionUtils.isNotEmpty(fastNodes)){
			for(Node fastNode:fastNodes){
				IApplication app = new Application();
				app.setIp(fastNode.getIp());
				app.setPort(fastNode.getPort());
				app.setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
				app.setAppCode("YSSDATAINTEGRATION");
				privateCopyFileToDiffAppServer(filePath, folderURL, app,flag);
			}
		}else{
			// 没有FAST节点时发往当前节点
			IApplication app = new Application();
			// Fallback when no FAST node is registered, including when getAllNodes returns null.
			app.setIp(AppContext.getInstance().getCurrentNode().getIp());
			app.setPort(AppContext.getInstance().getCurrentNode().getPort());
			app.setWebContent(YssConstant.YSSUCOBRIDGE_MARK);
			app.setAppCode("YSSDATAINTEGRATION");
			privateCopyFileToDiffAppServer(filePath, folderURL, app,flag);
		}
	}

	/**
	 * With RPC started, the app argument is ignored and the file goes to the FAST nodes or the
	 * current node, with no flag.
	 */
	public static void copyFileToDiffAppServer(String filePath, String folderURL, IApplication app) throws HttpException, IOException, YssException {
		if(RpcConstants.RPC_CONFIG.isStartRpc()){
			copyFileToAllFast(filePath,folderURL);
		}else{
			privateCopyFileToDiffAppServer(filePath, folderURL, app);
		}
	}
	
	private static void privateCopyFileToDiffAppServer(String filePath, String folderURL, IApplication app) throws HttpException, IOException, YssException {
		privateCopyFileToDiffAppServer(filePath, folderURL, app, null);
	}
	
	@SuppressWarnings("unused")
	private static void privateCopyFileToDiffAppServer(String filePath, String folderURL, IApplication app,String flag) throws HttpException, IOException, YssException {
		// Makes sure the static client exists and keeps it for execute.
		CloseableHttpClient client = getHttpCilent();
		CloseableHttpResponse httpResponse = null;
		// Uses the raw path before cleaning. For example, "/data/in/a.txt" gives lastIndexOf 8, so
		// the name is "a.txt". A path with no "/" gives -1 + 1 = 0, so the whole string is kept.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
		String url = copyFileServletURL(app);
		filePath = PreventInjectionUtility.pathManipulation(filePath);
		File file = new File(filePath);
		HttpPost httpPost = null;
		HttpEntity entity = null;
        try {  
            httpPost = new HttpPost(url);  
            MultipartEntityBuilder  multipartEntityBuilder=MultipartEntityBuilder.create();
            multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));
            // The part's file name and, below, folderURL are sent as Base64 of their UTF-8 bytes,
            // so non-ASCII names survive the multipart headers.
            multipartEntityBuilder.addBinaryBody("file", file, ContentType.DEFAULT_BINARY.withCharset(Charset.forName("UTF-8")), new String(Base64.encodeBase64String(fileName.getBytes("UTF-8"))));
            multipartEntityBuilder.addTextBody("folderURL", new String(Base64.encodeBase64String(folderURL.getBytes("UTF-8"))));
            multipartEntityBuilder.addTextBody("CopyFileUtil", "CopyFileUtil");
            // The YSS_APP field is added only when flag equals YSS_APP, ignoring case. A null or
            // empty flag, as passed by the three-argument overloads, leaves it out.
            if (!StringUtil.IsNullOrEmpty(flag) && flag.equalsIgnoreCase("YSS_APP")) {
            	multipartEntityBuilder.addTextBody("YSS_APP", "YSS_APP");
            }
            httpPost.setEntity(multipartEntityBuilder.build());
            httpResponse = client.execute(httpPost);  
            entity = httpResponse.getEntity();  
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status of 400 or above becomes an IOException; 2xx and 3xx responses pass
            // silently.
            if (statusCode >= 400) {
            	throw new IOException("copyFileServlet returned status " + statusCode + " for " + url);
            }
        } catch (IOException e) {  
            throw e;
        }finally {
        	// Consuming the entity before closing the response returns the connection to the pool
        	// for reuse.
        	if(entity!=null){
                EntityUtils.consume(entity);
        	}
        	if(httpResponse!=null){
        		httpResponse.close();
        	}
		}
	}

	
	private static String copyFileServletURL(IApplication app) {
		return getAppServletURL(app);
	}

	private static String getAppServletURL(IApplication app) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append(app.getIp());
		sb.append(":");
		sb.append(app.getPort());
		sb.append("/");
		if (app.getAppCode().equalsIgnoreCase("PLATFORM")) {
			sb.append("PLATFORM");
		} else {
			sb.append(app.getWebContent());
		}
		sb.append("/");
		sb.append("copyFileServlet");
		return sb.toString();
	}
	
	/**
	 * Overwrites targetFile. It copies in 100 KB chunks until read returns -1, so an empty source
	 * yields an empty target.
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		 // 新建文件输入流并对它进行缓冲
		BufferedInputStream inBuff = null;
		// 新建文件输出流并对它进行缓冲
		BufferedOutputStream outBuff = null;
		try{
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
			
			// 缓冲数组
			byte[] buffer = new byte[100 * 1024];
			
			int len;
			while ((len = inBuff.read(buffer)) != -1) {
				outBuff.write(buffer, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		}finally{
			// Runs in finally, so both streams are handed to CloseUtil even when a read or write
			// throws.
			CloseUtil.close(inBuff,outBuff);
		}
	}
	
	
	/**
	 * Cleans both string paths before building the File objects that the recursive copy uses.
	 */
	public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
		sourceDir = PreventInjectionUtility.pathManipulation(sourceDir);
		targetDir = PreventInjectionUtility.pathManipulation(targetDir);
		copyDicrectory(new File(sourceDir), new File(targetDir));
	}
	
	
	
	/**
	 * mkdirs runs before the listing, so the target directory is created even when the source is
	 * empty, missing or unreadable, which is when listFiles returns null.
	 */
	public static void copyDicrectory(File sourceDir, File targetDir) throws IOException {
		  // 新建目标目录
		  targetDir.mkdirs();
		  // 获取源文件夹当前下的文件或目录
		  File[] files = sourceDir.listFiles();
		  if(files == null || files.length <= 0) {
			  return;
		  }
		  for (File file : files) {
			  if (file.isFile()) {
				  // 目标文件
				  File targetFile = new File(targetDir.getAbsolutePath() + File.separator + file.getName());
				  copyFile(file, targetFile);
			  } else {
				  // 准备复制的目标文件夹
				  File subTargetDir = new File(targetDir + File.separator + file.getName());
				  // Recurses with the subdirectory as the new source and a same-named child as the
				  // target. Files already in the target are overwritten, and extra files are left
				  // alone.
				  copyDicrectory(file, subTargetDir);
			  }
		  }		  
	  }
	
	public static void deleteDirectory(String path) {
		deleteDirectory(path, true);
	}
	
	public static void deleteDirectory(String path, boolean deleteRoot) {
		path = PreventInjectionUtility.pathManipulation(path);
		File rootPath = new File(path);
		// A missing path, or one that is not a directory, is a no-op.
		if ((!rootPath.exists()) || (!rootPath.isDirectory())) {
			return;
		}
		File[] files = rootPath.listFiles();
		if(files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			} else {
				// The single-argument form always removes each subdirectory itself; deleteRoot
				// governs only the top-level directory.
				deleteDirectory(file.getAbsolutePath());
			}
		}
		// Passing false empties the directory but keeps it in place.
		if (deleteRoot) {
			rootPath.delete();
		}
	}
}
