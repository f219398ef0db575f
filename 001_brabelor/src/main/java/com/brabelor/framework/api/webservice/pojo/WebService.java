package com.brabelor.framework.api.webservice.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.util.StringUtil;

/**
 *  WebService
 */
public class WebService extends AuditableParamPojo {
	
	/**
	 * Fixed so serialized instances stay readable across builds. Changing it breaks reading stored
	 * copies.
	 */
	private static final long serialVersionUID = -6063573759634255772L;

	private String c_ID; //ID
	
	private String c_IP; //IP
	
	private String c_PORT; //端口
	
	private String c_PROTOCOL; //协议（例如：soap）
	
	private String c_HTTP; //头部协议( 例如：http)
	
	private String c_TARGETNAMESPACE; //接口命名空间（例如：http://service.example）
	
	private String c_SERVER; //接口编码名称(例如：AccountingLifeService)
	
	/**
	 * Held as text in seconds. Nothing here checks that it is numeric or positive.
	 */
	private String c_TIMEOUT; //超时时间(单位：秒)
	
	/**
	 * Stored as given. Nothing here restricts it to Y or N.
	 */
	private String c_ENABLE; //有效标识（例如：Y,N）

	/**
	 * 获取ID
	 * @return c_ID
	 */	
	public String getC_ID() {
		return c_ID;
	}

	/**
	 * 设置ID
	 * @param c_ID
	 */
	public void setC_ID(String c_ID) {
		this.c_ID = c_ID;
	}


	/**
	 * 获取IP
	 * @return c_IP
	 */	
	public String getC_IP() {
		return c_IP;
	}

	/**
	 * 设置IP
	 * @param c_IP
	 */
	public void setC_IP(String c_IP) {
		this.c_IP = c_IP;
	}


	/**
	 * 获取端口
	 * @return c_PORT
	 */	
	public String getC_PORT() {
		return c_PORT;
	}

	/**
	 * 设置端口
	 * @param c_PORT
	 */
	public void setC_PORT(String c_PORT) {
		this.c_PORT = c_PORT;
	}


	/**
	 * 获取协议（例如：soap）
	 * @return c_PROTOCOL
	 */	
	public String getC_PROTOCOL() {
		return c_PROTOCOL;
	}

	/**
	 * 设置协议（例如：soap）
	 * @param c_PROTOCOL
	 */
	public void setC_PROTOCOL(String c_PROTOCOL) {
		this.c_PROTOCOL = c_PROTOCOL;
	}
	
	/**
	 * 获取头部协议( 例如：http)，为空时返回 http
	 * @return c_HTTP
	 */	
	public String getC_HTTP() {
		// A null or empty scheme is reported as "http", so URL builders always get a scheme. The
		// setter still stores the raw value.
		if(StringUtil.IsNullOrEmpty(c_HTTP)){
			return "http";		
		}
		return c_HTTP;
	}

	/**
	 * 设置头部协议( 例如：http)
	 * @param c_HTTP
	 */
	public void setC_HTTP(String c_HTTP) {
		this.c_HTTP = c_HTTP;
	}


	public String getC_TARGETNAMESPACE() {
		return c_TARGETNAMESPACE;
	}

	public void setC_TARGETNAMESPACE(String c_TARGETNAMESPACE) {
		this.c_TARGETNAMESPACE = c_TARGETNAMESPACE;
	}

	/**
	 * 获取接口编码名称(例如：AccountingLifeService)
	 * @return c_SERVER
	 */	
	public String getC_SERVER() {
		return c_SERVER;
	}

	/**
	 *  设置接口编码名称(例如：AccountingLifeService)
	 * @param c_SERVER
	 */
	public void setC_SERVER(String c_SERVER) {
		this.c_SERVER = c_SERVER;
	}


	/**
	 * 获取超时时间(单位：秒)
	 * @return c_TIMEOUT
	 */	
	public String getC_TIMEOUT() {
		return c_TIMEOUT;
	}

	/**
	 * 设置超时时间(单位：秒)
	 * @param c_TIMEOUT
	 */
	public void setC_TIMEOUT(String c_TIMEOUT) {
		this.c_TIMEOUT = c_TIMEOUT;
	}


	/**
	 * 获取有效标识（例如：Y,N）
	 * @return c_ENABLE
	 */	
	public String getC_ENABLE() {
		return c_ENABLE;
	}

	/**
	 * 设置有效标识（例如：Y,N）
	 * @param c_ENABLE
	 */
	public void setC_ENABLE(String c_ENABLE) {
		this.c_ENABLE = c_ENABLE;
	}

}
