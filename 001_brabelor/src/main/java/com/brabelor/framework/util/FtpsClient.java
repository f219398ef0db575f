package com.brabelor.framework.util;

import org.apache.commons.net.ftp.FTPSClient;

/**
 * FTPS 客户端，连接、登录与传输由 commons-net 的 FTPSClient 完成。
 */
public class FtpsClient extends FTPSClient {

	/**
	 * @param protocol 安全协议，如 TLS
	 * @param isImplicit true 为隐式模式，false 为显式模式
	 */
	public FtpsClient(String protocol, boolean isImplicit) {
		super(protocol, isImplicit);
	}
}
