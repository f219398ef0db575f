/*
 * Prepares outgoing REST responses and, when encryption applies, replaces the serialized body with
 * Base64 ciphertext. handleMessage first moves headers from a CommonResponseWrapper into the
 * protocol header map and, unless the custom flag is "YSS", wraps the wrapper into a
 * FinalResponseObject. Encryption is on when safe-system setting B7 is enabled with value "1", or
 * when the service is listed in the encryptService property. The encrypt methods divert the rest
 * of the interceptor chain into a cached stream and encrypt what it produced. They use either the
 * keystore settings held by RestfulServiceReceiveInterceptor or a private key file, then write the
 * result to the real output.
 */
package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.common.co.SafeSystem;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.pojo.CommonResponseWrapper;
import com.brabelor.framework.api.restful.pojo.FinalResponseObject;
import com.brabelor.framework.api.restful.pojo.ResponseBuildFactory;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.util.CertificateUtils;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.RSAUtils;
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
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.io.CachedOutputStream;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

import java.util.Base64;

public class RestfulServiceSendInterceptor extends
		AbstractPhaseInterceptor<Message> {
	private Logger logger = LogManager.getLogger(this.getClass());

	public RestfulServiceSendInterceptor(String phase)
	{
		super(phase);
	}
	@Override
	public void handleMessage(Message message) throws Fault {
		List<?> contents = message.getContent(List.class);
		// A new empty TreeMap replaces any existing protocol headers, so only headers from the
		// wrapper reach the reply. The loop below fetches this same map back from the message.
		message.put(Message.PROTOCOL_HEADERS, new TreeMap());
		// Headers and body are rewritten only when the first content object is a
		// CommonResponseWrapper. Other results go straight to the encryption decision unchanged.
		if (CommonResponseWrapper.class.isInstance(contents.get(0))) {
			CommonResponseWrapper commonRespWrapper = (CommonResponseWrapper) contents
					.get(0);
			Map<String, List<String>> headerMap = commonRespWrapper
					.getHeaders();
			if(headerMap!=null && !headerMap.isEmpty())
			{
				Set<String> keySet=headerMap.keySet();
				for(String key :keySet)
				{
					List<String> headValue=headerMap.get(key);
					TreeMap<String, List<String>>  tMap=(TreeMap<String, List<String>>)message.get(Message.PROTOCOL_HEADERS);
					tMap.put(key, headValue);
				}
				// The wrapper's headers are cleared once copied, so they travel only as protocol
				// headers.
				commonRespWrapper.setHeaders(null);
			}
			if(!ResponseBuildFactory.custom_flag.equals("YSS"))
			{
				FinalResponseObject respObj = ResponseBuildFactory
						.buildResponse(commonRespWrapper);
				// The content list is emptied and refilled in place, so the object written out is
				// the built FinalResponseObject rather than the wrapper.
				message.getContent(List.class).clear();
				message.getContent(List.class).add(respObj);
			}
		}
		try {
			boolean flag=false;
			//B7:加密开关。
			ISafeSystemDataService safeSystemService = HttpServiceFactory.getInstance().createService(ISafeSystemDataService.class);
			if(safeSystemService!=null)
			{
				SafeSystem safeSystem = (SafeSystem)safeSystemService.getPojoByCode("B7");
				// The null checks guard the case-insensitive comparisons. For example, state
				// "enab" with value "1" enables encryption for every service, while value "0"
				// falls back to the per-service list.
				if(safeSystem!=null && safeSystem.getC_DV_STATE()!=null && safeSystem.getC_VALUE()!=null && safeSystem.getC_DV_STATE().equalsIgnoreCase("ENAB") && safeSystem.getC_VALUE().equalsIgnoreCase("1"))
				{
					flag=true;
				}
			}
			if(!flag)
			{
				String thisServiceName = message.getExchange().getService().getName()
						.getLocalPart().toString();
				
				flag=IsEncryptByProperties(thisServiceName);
			}
			if(flag)
			{
				// The type comes from RestfulServiceReceiveInterceptor's static block. An exact
				// "cer" selects the keystore, and anything else selects the private key file.
				if (RestfulServiceReceiveInterceptor.ENCRYPT_TYPE_CER.equals(RestfulServiceReceiveInterceptor.encrypttype))
					encryptByPrivateCer(message);
				else
					encryptByPrivateKey(message);
			}
				
		} catch (Fault f) {
			throw f;
		} catch (Exception e) {
			logger.log("拦截器处理异常：", e);
		}
	}
	/**
	 * Order matters: the real stream is saved and a cache installed, then doIntercept runs the
	 * remaining interceptors now, so the serializer writes into the cache instead of to the
	 * client. Afterwards the cache is closed and the original stream restored, also on encryption
	 * failure before the Fault is thrown.
	 */
	private void encryptByPrivateCer(Message message)
			throws IOException, Exception,
			UnsupportedEncodingException {
		OutputStream out = message.getContent(OutputStream.class);
		CachedStream cs = new CachedStream();
		message.setContent(OutputStream.class, cs);
		message.getInterceptorChain().doIntercept(message);
		CachedOutputStream csnew = (CachedOutputStream) message
				.getContent(OutputStream.class);
		InputStream in = csnew.getInputStream();
		String result = IOUtils.toString(in, "UTF-8");
		logger.log("返回给客户端值soap报文长度：" + result.length());
		byte[] encrypt;
		try {
			encrypt = CertificateUtils.encryptByPrivateKey(result
					.getBytes("utf-8"), RestfulServiceReceiveInterceptor.keyStorePath,
					RestfulServiceReceiveInterceptor.alias, RestfulServiceReceiveInterceptor.storepass);
		} catch (Exception e) {
			cs.close();
			message.setContent(OutputStream.class, out);
			throw new Fault(e);
		}
		// The Base64 text of the ciphertext goes to the original stream saved before the
		// diversion.
		String encryptBaseStr = EncodeUtil.encryptBASE64(encrypt);
		logger.log("返回给客户端soap报文数据加密后：" + encryptBaseStr);
		IOUtils.copy(new ByteArrayInputStream(
				encryptBaseStr.getBytes("UTF-8")), out);
		cs.close();
		out.flush();
		message.setContent(OutputStream.class, out);
	}
	private void encryptByPrivateKey(Message message)
			throws IOException, Exception,
			UnsupportedEncodingException {
		// Same divert, encrypt and restore sequence as encryptByPrivateCer. Here the ciphertext
		// comes from RSAUtils with the key text from privateKey.txt, and DatatypeConverter does
		// the Base64 encoding.
		String privateKey = getPrivateKey();
		if (privateKey != null) {
			OutputStream out = message.getContent(OutputStream.class);
			CachedStream cs = new CachedStream();
			message.setContent(OutputStream.class, cs);
			message.getInterceptorChain().doIntercept(message);
			CachedOutputStream csnew = (CachedOutputStream) message
					.getContent(OutputStream.class);
			InputStream in = csnew.getInputStream();
			String result = IOUtils.toString(in, "UTF-8");
			logger.log("返回给客户端值soap报文长度：" + result.length());
			Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });
			byte[] encryptByte;
			try {
				encryptByte = RSAUtils.encryptByPrivateKey(result
						.getBytes("UTF-8"), privateKey);
			} catch (Exception e) {
				cs.close();
				message.setContent(OutputStream.class, out);
				throw new Fault(e);
			}
			String encryptBaseStr = DatatypeConverter.printBase64Binary(encryptByte);
			
			logger.log("返回给客户端soap报文数据加密后：" + encryptBaseStr);
			IOUtils.copy(new ByteArrayInputStream(
					encryptBaseStr.getBytes("UTF-8")), out);
			cs.close();
			out.flush();
			message.setContent(OutputStream.class, out);
		}
	}

	/**
	 * Reads privateKey.txt from the global file store directory into a buffer sized by the file
	 * length and decodes it with the platform default charset. When the file is absent it logs and
	 * returns null.
	 */
	private String getPrivateKey() throws IOException {
		FileStorePathUtil fileUtil=new FileStorePathUtil("global");
		String fileName=fileUtil.getFilePath() + "privateKey.txt";
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		File file=new File(fileName);

		if (file.exists()) {
			Long filelength = file.length(); // 获取文件长度
			byte[] filecontent = new byte[filelength.intValue()];

			FileInputStream in = new FileInputStream(file);

			in.read(filecontent);

			in.close();
			return new String(filecontent);
		} else {
			logger.log("未读取到私钥，无法加密，请检查私钥文件【privateKey.txt】是否存在！");
		}
		return null;
	}
	/**
	 * encryptService holds semicolon-separated names, compared trimmed and without case. For
	 * example, "orderSvc; UserSvc" matches service "usersvc". A missing property or any exception
	 * gives false.
	 */
	private boolean IsEncryptByProperties(String thisServiceName)
	{
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil
					.getRuntimeProperties();
			String service = (String) properties.get("encryptService");
			if(service!=null)
			{
				String[] services = service.split(";");
				for (String serviceName : services) {
					if(serviceName.trim().equalsIgnoreCase(thisServiceName.trim()))
					{
						return true;
					}
				}
			}
		} catch (Exception e) {
			logger.log("Restful接口的出拦截器判断是否需要加密异常：", e);
		}
		return false;
	}
	
	/**
	 * Captures the serialized response. At the threshold of 5*1024*1024 = 5,242,880 bytes,
	 * CachedOutputStream moves from memory to a temporary file. The empty doClose and onWrite
	 * overrides add nothing to closing or writing.
	 */
	private class CachedStream extends CachedOutputStream {
		public CachedStream() {
			super();
			this.setThreshold(5*1024*1024);
		}

		protected void doFlush() throws IOException {
			currentStream.flush();
		}

		protected void doClose() throws IOException {

		}

		protected void onWrite() throws IOException {

		}

	}

}
