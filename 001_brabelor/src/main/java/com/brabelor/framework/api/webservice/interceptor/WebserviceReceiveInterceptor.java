/*
 * CXF phase interceptor that, for inbound messages of services that InterceptorUtil.getEncryptFlag
 * marks as encrypted, replaces the contents of the SOAP Body with their decrypted form before
 * later interceptors read the stream. Each decrypt method reads the whole input as UTF-8, puts a
 * fresh stream back at once, and then, if "<soap:Body>" is present, Base64-decodes the text
 * between the Body tags, decrypts it, and splices the plaintext between the unchanged prefix and
 * suffix. Certificate mode uses the keystore settings held as static fields on
 * RestfulServiceReceiveInterceptor; otherwise EncryptUtil.getEncryptState chooses an SM2 or RSA
 * private key.
 */
package com.brabelor.framework.api.webservice.interceptor;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.RestfulServiceReceiveInterceptor;
import com.brabelor.framework.api.util.CertificateUtils;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.EncodeUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

import java.util.Base64;

public class WebserviceReceiveInterceptor extends AbstractPhaseInterceptor<Message> {

	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * The phase sets where in the chain this runs; only interceptors that read the stream
	 * afterwards see the decrypted body.
	 */
	public WebserviceReceiveInterceptor(String phase) {
		super(phase);
	}

	public void handleMessage(Message message) throws Fault {
		logger.log("访问服务:" + message.getExchange().getService().getName());
		boolean flag = false;
		try {
			String serviceName = message.getExchange().getService().getName().getLocalPart().toString();
			// Errors while looking up the flag are only logged, which leaves flag false so the
			// message passes on undecrypted.
			flag = InterceptorUtil.getEncryptFlag(serviceName);
		} catch (Exception e) {
			logger.log("WBESERVICE接口的入拦截器处理异常：", e);
		}
		if (flag) {
			try {
				if (RestfulServiceReceiveInterceptor.ENCRYPT_TYPE_CER
						.equals(RestfulServiceReceiveInterceptor.encrypttype)) {
					decryptByPrivateCer(message);
				} else {
					decryptByPrivateKey(message);
				}
			} catch (Exception e) {
				logger.log("WBESERVICE接口的入拦截器处理异常：", e);
				// Any decryption error is logged and turned into a CXF Fault, so a message that
				// should be encrypted but can't be decrypted is rejected rather than passed on.
				throw new Fault(e);
			}
		}

	}

	private void decryptByPrivateCer(Message message) throws Exception {
		InputStream in = null;
		try {
			in = message.getContent(InputStream.class);
			String result = IOUtils.toString(in, "UTF-8");
			// The consumed stream is replaced at once, so downstream still sees the original bytes
			// when no Body tag is found.
			message.setContent(InputStream.class, new ByteArrayInputStream(result.getBytes("UTF-8")));
			if (!StringUtil.IsNullOrEmpty(result)) {
				String begin = "<soap:Body>";
				String end = "</soap:Body>";
				// Only the literal prefix "soap" is matched; a Body element with another namespace
				// prefix is left as it is.
				if (!StringUtil.IsNullOrEmpty(result) && result.contains(begin)) {
					logger.log("接收客户端值：" + result);
					// The payload starts 11 characters after "<soap:Body>" and ends at the first
					// "</soap:Body>"; for "<soap:Body>QUJD</soap:Body>" it is "QUJD".
					String old_data = result.substring(result.indexOf(begin) + begin.length(), result.indexOf(end));
					logger.log("接收客户端值参数截取：" + old_data);

					byte[] decryptByte = CertificateUtils.decryptByPrivateKey(EncodeUtil.decryptBASE64ToByte(old_data),
							RestfulServiceReceiveInterceptor.keyStorePath, RestfulServiceReceiveInterceptor.alias,
							RestfulServiceReceiveInterceptor.storepass);

					// Plaintext bytes are decoded with the platform default charset but the new
					// envelope is re-encoded as UTF-8.
					String new_result = result.substring(0, result.indexOf(begin) + begin.length()) + new String(decryptByte)
							+ result.substring(result.indexOf(end));
					logger.log("接收服务端的数据解密后长度：" + new_result.length());

					message.setContent(InputStream.class, new ByteArrayInputStream(new_result.getBytes("UTF-8")));
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
		}

	}

	private void decryptByPrivateKey(Message message) throws IOException, Exception, UnsupportedEncodingException {
		String privateKey = "";
		// State "0" picks no key, so privateKey stays empty and the message passes through
		// unchanged.
		String encryptType = EncryptUtil.getEncryptState();
		if (encryptType.equalsIgnoreCase("1")) {
			privateKey = InterceptorUtil.getSM2PrivateKey();
		} else if (encryptType.equalsIgnoreCase("2")) {
			privateKey = InterceptorUtil.getPrivateKey();
		}

		InputStream in = null;
		try {
			if (!StringUtil.IsNullOrEmpty(privateKey)) {
				in = message.getContent(InputStream.class);
				String result = IOUtils.toString(in, "UTF-8");
				message.setContent(InputStream.class, new ByteArrayInputStream(result.getBytes("UTF-8")));
				String begin = "<soap:Body>";
				String end = "</soap:Body>";
				if (!StringUtil.IsNullOrEmpty(result) && result.contains(begin)) {
					logger.log("接收客户端值：" + result);
					String old_data = result.substring(result.indexOf(begin) + begin.length(), result.indexOf(end));
					logger.log("接收客户端值参数截取：" + old_data);

					Base64.getMimeDecoder();
					// The Base64 bytes go on to EncryptUtil, which in SM2 mode reads them as hex
					// text before decrypting.
					byte decryptBaseByte[] = DatatypeConverter.parseBase64Binary(old_data);
					byte[] decryptByte = EncryptUtil.RSAorSM2DecryptByPrivateKey(decryptBaseByte, privateKey);

					// Everything outside the Body tags, including the tags themselves, is kept as
					// received.
					String new_result = result.substring(0, result.indexOf(begin) + begin.length()) + new String(decryptByte)
							+ result.substring(result.indexOf(end));
					logger.log("接收服务端的数据解密后长度：" + new_result.length());

					message.setContent(InputStream.class, new ByteArrayInputStream(new_result.getBytes("UTF-8")));
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
		}
	}

}
