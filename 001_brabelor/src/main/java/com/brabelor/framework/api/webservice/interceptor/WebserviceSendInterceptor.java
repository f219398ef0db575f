/*
 * Publishes a SOAP reply encrypted when encryption applies to the called service, otherwise leaves
 * it as sent. handleMessage first decides whether to encrypt. A safe-system switch turns
 * encryption on for every service, and failing that the service must be named in a properties
 * list. It then picks the certificate or key path. Both paths swap in a memory cache and run the
 * rest of the interceptor chain so the full reply is buffered. They then rewrite the first return
 * element's text and write the result to the stream the reply was bound for.
 */
package com.brabelor.framework.api.webservice.interceptor;

import com.brabelor.framework.api.common.co.SafeSystem;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.RestfulServiceReceiveInterceptor;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.util.CertificateUtils;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.util.EncodeUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;
import com.brabelor.safesystem.service.ISafeSystemDataService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

import java.util.Base64;

public class WebserviceSendInterceptor extends AbstractPhaseInterceptor<Message> {
	private Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * CXFWebserviceFactory registers this at PRE_STREAM, before the reply is serialized, so the
	 * output stream can still be swapped.
	 */
	public WebserviceSendInterceptor(String phase) {
		super(phase);
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		logger.log("访问服务:" + message.getExchange().getService().getName());
		logger.log("访问服务接口名:" + message.getExchange().getService().getName().getLocalPart().toString());
		// This runs before the try; an empty or missing content list is logged as null.
		List<?> os = message.getContent(List.class);
		logger.log("返回值（非加密）:" + (os == null || os.isEmpty() ? null : JsonUtil.toString(os.get(0)))); 
		// Kept so the catch block can tell whether an encrypt method had already swapped the
		// stream.
		OutputStream original = message.getContent(OutputStream.class);
		try {
			boolean flag = false;
			ISafeSystemDataService safeSystemService = HttpServiceFactory.getInstance().createService(ISafeSystemDataService.class);
			// A matching record that is enabled turns encryption on for every service, whatever
			// the properties file lists.
			SafeSystem safeSystem = (SafeSystem) safeSystemService.getPojoByCode("B7");
			// State must be ENAB and value 1, both compared case-insensitively; a null record or
			// field, or any other value, falls back to the per-service list.
			if(safeSystem != null && safeSystem.getC_DV_STATE() != null && safeSystem.getC_VALUE() != null && safeSystem.getC_DV_STATE().equalsIgnoreCase("ENAB") && safeSystem.getC_VALUE().equalsIgnoreCase("1")){
				flag = true;
			}else{// 按配置文件判断
				String thisServiceName = message.getExchange().getService().getName().getLocalPart().toString();
				flag = IsEncryptByProperties(thisServiceName);
			}
			if(flag){ // 需要加密
				// The certificate path is chosen only when the encrypt type held statically on the
				// receive interceptor equals its certificate constant; every other type goes to
				// the key path.
				if(RestfulServiceReceiveInterceptor.ENCRYPT_TYPE_CER.equals(RestfulServiceReceiveInterceptor.encrypttype)){
					encryptByPrivateCer(message);
				}else{
					encryptByPrivateKey(message);
				}
			}
		} catch (Exception e) {
			logger.log("拦截器处理异常：", e); 
			// the reply already went into the buffer, so the client is answered with the fault
			if (message.getContent(OutputStream.class) != original) {
				message.setContent(OutputStream.class, original);
				throw new Fault(e);
			}
		}
	}
	// 加密-证书
	private void encryptByPrivateCer(Message message) throws Exception {
		// The file's text only gates the work; when privateKey.txt is missing this returns null
		// and the reply is not touched. The encryption itself uses the keystore path, alias and
		// password on RestfulServiceReceiveInterceptor.
		String privateKey = getPrivateKey();
		if (privateKey != null) {
			OutputStream out = message.getContent(OutputStream.class);
			CachedStream cs = new CachedStream();
			message.setContent(OutputStream.class, cs);
			// doIntercept runs the remaining interceptors and serializer against the cache and
			// returns after they finish, so the complete SOAP reply can be read back below.
			message.getInterceptorChain().doIntercept(message);
			CachedOutputStream csnew = (CachedOutputStream) message.getContent(OutputStream.class);
			InputStream in = csnew.getInputStream();
			String result = IOUtils.toString(in, "UTF-8");
			logger.log("返回给客户端值soap报文长度：" + result.length());

			//获取content
			String new_result = result;
			if (result.indexOf("</return>") >= 0) {
				// Takes the text after the first "<return" tag's closing bracket up to the first
				// "</return>": for "<ns:r><return>abc</return></ns:r>" the tag ends at 13 and the
				// close starts at 17, giving "abc".
				String old_data = result.substring(result.indexOf(">", result.indexOf("<return")) + 1, result.indexOf("</return>"));
				logger.debug("返回给客户端soap报文的数据截取："+old_data);
				byte[] encrypt = CertificateUtils.encryptByPrivateKey(old_data.getBytes("utf-8"), RestfulServiceReceiveInterceptor.keyStorePath, RestfulServiceReceiveInterceptor.alias, RestfulServiceReceiveInterceptor.storepass);
				String encryptBaseStr = EncodeUtil.encryptBASE64(encrypt);
				// Attributes on the return tag and everything from the closing tag onward are
				// kept; only the first return element is replaced.
				new_result = result.substring(0, result.indexOf(">", result.indexOf("<return")) + 1) + encryptBaseStr + result.substring((result.indexOf("</return>")));
			}
			logger.log("返回给客户端soap报文数据加密后："+new_result);
			// The rewritten reply goes to the stream saved before the swap, which is then put back
			// on the message.
			IOUtils.copy(new ByteArrayInputStream(new_result.getBytes("UTF-8")), out);
			cs.close();
			out.flush();
			message.setContent(OutputStream.class, out);
		}
	}
	// 加密-key
	private void encryptByPrivateKey(Message message) throws Exception { 
		String publicKey = "";
		// State "1" takes the SM2 key and "2" takes InterceptorUtil.getPrivateKey. Any other value
		// leaves the key empty, so the stream is never swapped and the reply passes through.
		String encryptType=EncryptUtil.getEncryptState();
		if(encryptType.equalsIgnoreCase("1")){
			publicKey =InterceptorUtil.getSM2PublicKey();
		}else if(encryptType.equalsIgnoreCase("2")){
			publicKey =InterceptorUtil.getPrivateKey();
		}
		if(!StringUtil.IsNullOrEmpty(publicKey)){
			OutputStream out = message.getContent(OutputStream.class);
			CachedStream cs = new CachedStream();
			message.setContent(OutputStream.class, cs);
			message.getInterceptorChain().doIntercept(message);
			CachedOutputStream csnew = (CachedOutputStream) message.getContent(OutputStream.class);
			InputStream in = csnew.getInputStream();
			String result = IOUtils.toString(in, "UTF-8");
			logger.log("返回给客户端值soap报文长度："+result.length());
			//获取content
			String new_result = result;
			if (result.indexOf("</return>") >= 0) {
				String old_data = result.substring(result.indexOf(">", result.indexOf("<return")) + 1, result.indexOf("</return>"));
				logger.debug("返回给客户端soap报文的数据截取："+old_data);
				
				Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });
				// getBytes() here encodes as UTF-8, like the certificate path.
				byte[] encryptByte = EncryptUtil.RSAorSM2EncryptByPrivateKey(old_data.getBytes("UTF-8"), publicKey);
				
				// printBase64Binary emits the cipher bytes as one unbroken Base64 line.
				String encryptBaseStr = DatatypeConverter.printBase64Binary(encryptByte);
				new_result = result.substring(0, result.indexOf(">", result.indexOf("<return")) + 1) + encryptBaseStr + result.substring((result.indexOf("</return>")));
			}
			logger.log("返回给客户端soap报文数据加密后："+new_result);
			IOUtils.copy(new ByteArrayInputStream(new_result.getBytes("UTF-8")), out);
			cs.close();
			out.flush();
			message.setContent(OutputStream.class, out);
		}
	}
	
	// 读取私钥文件内容
	private String getPrivateKey() throws IOException {
		// Reads privateKey.txt from the directory FileStorePathUtil gives for "global", with the
		// path passed through pathManipulation first.
		FileStorePathUtil fileUtil = new FileStorePathUtil("global");
		String fileName = fileUtil.getFilePath() + "privateKey.txt";
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		File file = new File(fileName);
		if (file.exists()) { // 获取密钥字节数组
			Long filelength = file.length();
			// The buffer is sized to the file length, and the bytes are decoded below with the
			// platform default charset.
			byte[] filecontent = new byte[filelength.intValue()];
			FileInputStream in = new FileInputStream(file);
			in.read(filecontent);
			in.close();
			return new String(filecontent);
		} else {
			logger.log("未读取到私钥，无法加密，请检查私钥文件【privateKey.txt】是否存在！");
			return null;
		}
	}

	// 根据配置文件判断是否要加密
	private boolean IsEncryptByProperties(String thisServiceName) {
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();
			// encryptService is a semicolon list matched trimmed and case-insensitively:
			// "IUserMgrService; OrderService" matches "orderservice". A missing key or any
			// exception yields false.
			String service = (String) properties.get("encryptService");
			if (service != null) {
				String[] services = service.split(";");
				for (String serviceName : services) {
					if (serviceName.trim().equalsIgnoreCase(thisServiceName.trim())) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.log("WBESERVICE接口的出拦截器判断是否需要加密异常：", e);
			return false;
		}
	}

	/**
	 * Memory buffer that the encrypt methods swap in. Close and write hooks do nothing, and flush
	 * goes straight to the current backing stream.
	 */
	private class CachedStream extends CachedOutputStream {		// 缓存输出内容
		public CachedStream() {
			super();
		}
		@Override
		protected void doFlush() throws IOException {
			currentStream.flush();
		}
		@Override
		protected void doClose() throws IOException {
		}
		@Override
		protected void onWrite() throws IOException {
		}
	}
}
