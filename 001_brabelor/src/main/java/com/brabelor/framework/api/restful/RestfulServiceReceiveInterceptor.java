/*
 * Decrypts the body of incoming REST requests for services marked as encrypted, before later
 * interceptors read it. A static block loads the keystore path, alias, store password and
 * encryption type from runtime.properties once. RestfulServiceSendInterceptor also reads these
 * settings when it encrypts replies. handleMessage reads the whole body as UTF-8 text, picks
 * certificate or plain RSA decryption by the type, and puts the plaintext back on the message as a
 * fresh InputStream. When the properties file is absent, all four settings stay null.
 */
package com.brabelor.framework.api.restful;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.CertificateUtils;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.RSAUtils;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.api.webservice.interceptor.InterceptorUtil;
import com.brabelor.framework.util.EncodeUtil;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

import java.util.Base64;

public class RestfulServiceReceiveInterceptor extends
		AbstractPhaseInterceptor<Message> {
	private Logger logger = LogManager.getLogger(this.getClass());
	public static String keyStorePath;
	public static String alias;
	public static String storepass;
	public static String encrypttype;
	public static String ENCRYPT_TYPE_CER = "cer";
	public static String ENCRYPT_TYPE_PASS = "pass";
	/**
	 * Each property has its own fallback, so a missing key yields the default rather than null. An
	 * exception outside the inner blocks is caught with no action.
	 */
	static
	{
		FileStorePathUtil fileUtil=new FileStorePathUtil("global");
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		String fileName=fileUtil.getFilePath() + "runtime.properties";
		fileName = PreventInjectionUtility.pathManipulation(fileName);
		File file=new File(fileName);
		if(file.exists())
		{
			try
			{
				Properties properties = propertiesUtil
						.getRuntimeProperties();
				try
				{
					keyStorePath=properties.getProperty("com.brabelor.fast.webservice.authority.Fast_Server_KeyStore", "Fast_Server_KeyStore.jks");
				}
				catch(Exception e)
				{
					keyStorePath = "Fast_Server_KeyStore.jks";
				}
				finally
				{
					// This runs for both the configured name and the fallback name, so the
					// keystore file is always resolved inside the global file store directory.
					keyStorePath=fileUtil.getFilePath() + keyStorePath;
				}
				try
				{
					alias=properties.getProperty("com.brabelor.fast.webservice.authority.alias", "fastserver");
				}
				catch(Exception e)
				{
					alias="fastserver";
				}
				try
				{
					storepass=properties.getProperty("com.brabelor.fast.webservice.authority.storepass", "changeit");
				}
				catch(Exception e)
				{
					storepass="changeit";
				}
				try
				{
					encrypttype=properties.getProperty("com.brabelor.fast.webservice.authority.encrypttype", "cer");
				}
				catch(Exception e)
				{
					encrypttype="cer";
				}
			}
			catch(Exception e)
			{
				
			}
		}
		

	}
	public RestfulServiceReceiveInterceptor(String phase)
    {
        super(phase);
    }
	@Override
	public void handleMessage(Message message) throws Fault {
		HttpServletRequest request = (HttpServletRequest) message
				.get("HTTP.REQUEST");
		InputStream in = null;
		boolean flag = false;
		try {
			String serviceName = message.getExchange().getService().getName()
					.getLocalPart().toString();
			flag = InterceptorUtil.getEncryptFlag(serviceName);
			if (flag) {
				in = message.getContent(InputStream.class);
				String result = IOUtils.toString(in, "UTF-8");
				// The comparison ignores case, so "CER" or "Cer" choose the keystore route. Any
				// other value, including null when runtime.properties was missing, goes to the
				// private key route.
				if(ENCRYPT_TYPE_CER.equalsIgnoreCase(encrypttype))
					decryptByPrivateCer(message, result);
				else
					decryptByPrivateKey(message, result);
			}
		} catch (Exception e) {
			logger.log("WBESERVICE接口的入拦截器处理异常：", e);
			// 同WebserviceReceiveInterceptor：加密时解密失败则拒绝请求
			if (flag) {
				throw new Fault(e);
			}
		}
		finally
		{
			// The original stream has already been drained into result and replaced on the
			// message, so closing it does not affect what downstream interceptors read.
			try {
				if(in!=null)
					in.close();
			} catch (IOException e) {
				logger.log("WBESERVICE接口的入拦截器流关闭异常", e);
			}
		}
	}
	 
	/**
	 * The body must be Base64 text. It is decoded to bytes and decrypted with the private key held
	 * in the configured keystore, and the UTF-8 plaintext replaces the message input.
	 */
	private void decryptByPrivateCer(Message message,
			String result) throws Exception {
		if (!StringUtil.IsNullOrEmpty(result)) {
			logger.log("接收客户端值：" + result);
			byte[] decryptByte = CertificateUtils.decryptByPrivateKey(
					EncodeUtil
							.decryptBASE64ToByte(result), keyStorePath,alias,storepass);
			String new_result = new String(decryptByte, "UTF-8");
			logger.log("接收服务端的数据解密后长度：" + new_result.length());
			message.setContent(InputStream.class, new ByteArrayInputStream(
					new_result.getBytes("UTF-8")));
		}else
		{
			// An empty body still gets a new, empty stream, because the caller has consumed the
			// original one and closes it.
			message.setContent(InputStream.class, new ByteArrayInputStream(
					"".getBytes("UTF-8")));
		}
	}
	/**
	 * Same flow as the certificate variant, except the key text comes from
	 * InterceptorUtil.getPrivateKey and the Base64 is decoded by DatatypeConverter.
	 */
	private void decryptByPrivateKey(Message message, String result)
			throws IOException, Exception,
			UnsupportedEncodingException {
		String privateKey = InterceptorUtil.getPrivateKey();
		if (privateKey != null) {
			if (!StringUtil.IsNullOrEmpty(result)) {
				logger.log("接收客户端值：" + result);
				Base64.Decoder decoder = Base64.getMimeDecoder();
				byte[] decryptBaseByte = DatatypeConverter.parseBase64Binary(result);
				byte[] decryptByte = RSAUtils.decryptByPrivateKey(
						decryptBaseByte, privateKey);
				String new_result = new String(decryptByte, "UTF-8");
				logger.log("接收服务端的数据解密后长度：" + new_result.length());
				message.setContent(InputStream.class, new ByteArrayInputStream(
						new_result.getBytes("UTF-8")));
			} else {
				message.setContent(InputStream.class, new ByteArrayInputStream(
						"".getBytes("UTF-8")));
			}
		} else {
			// handleMessage turns this into a Fault because the encryption flag is set, so the
			// request fails instead of passing ciphertext on.
			throw new Exception("私钥未配置，无法解密请求");
		}
	}

	 
}
