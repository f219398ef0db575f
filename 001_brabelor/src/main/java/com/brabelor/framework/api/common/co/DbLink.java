/*
 * Describes one database connection: its name, code, type, host, port, user, password, marker,
 * link type, owning source and query timeout, all held as strings. It can also carry a list of
 * further connections and a list of connection codes. Both lists start out as empty ArrayLists.
 * getEnCodePWD and getDecodePWD convert the stored password between plain text and a ciphertext
 * whose plain text ends in the marker 系统加密. Both read c_PWD and leave it unchanged.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库连接配置
 * */
public class DbLink extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;

	/* 连接的显示名称 */
	private String c_CONN_NAME = "";

	/* 实际的数据库名称 */
	private String c_DB_NAME = "";

	/* 连接的英文唯一代码 */
	private String c_CONN_CODE = "";

	/* 数据库类型 */
	private String c_DB_TYPE = "";

	/* 端口号 */
	private String c_PORT = "";

	/* IP地址 */
	private String c_IP = "";

	/* 数据库用户名 */
	private String c_USER = "";

	/* 数据库密码 */
	private String c_PWD = "";

	/* 入库标识，标识是所属资产库还是句柄库 */
	private String c_DB_MARK = "";
	//数据库链接类型
	private String c_DV_LINK_TYPE = "";
	/**
	 * 所属数据源
	 */
	private String c_BELONGED_DB = "";

	/* 连接的英文唯一代码 */
	private List<String> dbConnCodes = new ArrayList<String>();
	/**
	 * Starts as an empty list rather than null. The setter replaces the list instance, so
	 * references to the old list no longer reflect this object.
	 */
	private List<DbLink> dbLinks = new ArrayList<DbLink>();
	/**
	 * The timeout is kept as a string and is not parsed or range-checked here.
	 */
	private String c_QEURY_TIME_OUT="";
	
	public String getC_DB_NAME() {
		return c_DB_NAME;
	}

	public void setC_DB_NAME(String cDBNAME) {
		c_DB_NAME = cDBNAME;
	}

	public String getC_CONN_NAME() {
		return c_CONN_NAME;
	}

	public void setC_CONN_NAME(String cCONNNAME) {
		c_CONN_NAME = cCONNNAME;
	}

	public String getC_CONN_CODE() {
		return c_CONN_CODE;
	}

	public void setC_CONN_CODE(String cCONNCODE) {
		c_CONN_CODE = cCONNCODE;
	}

	public String getC_DB_TYPE() {
		return c_DB_TYPE;
	}

	public void setC_DB_TYPE(String cDBTYPE) {
		c_DB_TYPE = cDBTYPE;
	}

	public String getC_PORT() {
		return c_PORT;
	}

	public void setC_PORT(String cPORT) {
		c_PORT = cPORT;
	}

	public String getC_IP() {
		return c_IP;
	}

	public void setC_IP(String cIP) {
		c_IP = cIP;
	}

	public String getC_USER() {
		return c_USER;
	}

	public void setC_USER(String cUSER) {
		c_USER = cUSER;
	}

	public String getC_PWD() {
		return c_PWD;
	}

	public void setC_PWD(String cPWD) {
		c_PWD = cPWD;
	}

	public String getC_DB_MARK() {
		return c_DB_MARK;
	}

	public void setC_DB_MARK(String cDBMARK) {
		c_DB_MARK = cDBMARK;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getC_DV_LINK_TYPE() {
		return c_DV_LINK_TYPE;
	}

	public void setC_DV_LINK_TYPE(String c_DV_LINK_TYPE) {
		this.c_DV_LINK_TYPE = c_DV_LINK_TYPE;
	}



	public List<DbLink> getDbLinks() {
		return dbLinks;
	}

	public void setDbLinks(List<DbLink> dbLinks) {
		this.dbLinks = dbLinks;
	}

	public List<String> getDbConnCodes() {
		return dbConnCodes;
	}

	public void setDbConnCodes(List<String> dbConnCodes) {
		this.dbConnCodes = dbConnCodes;
	}

	public String getC_BELONGED_DB() {
		return c_BELONGED_DB;
	}

	public void setC_BELONGED_DB(String c_BELONGED_DB) {
		this.c_BELONGED_DB = c_BELONGED_DB;
	}

	public String getC_QEURY_TIME_OUT() {
		return c_QEURY_TIME_OUT;
	}

	public void setC_QEURY_TIME_OUT(String c_QEURY_TIME_OUT) {
		this.c_QEURY_TIME_OUT = c_QEURY_TIME_OUT;
	}

	/**
	 * 获取加密后的密码（明文为密码+系统加密标识，已加密的密码原样返回）
	 * @return
	 */
	public String getEnCodePWD(){
		// Works on a local copy, so c_PWD itself is never overwritten.
		String pw = c_PWD;
		try{
			//加密串，其明文必须为密码+”系统加密“；
			String decryptedPw  = EncryptUtil.DESorSM4Decrypt(pw,YssConstant.APP_DB_PASSWORD_KEY);
			// Decryption succeeded but the plain text lacks the marker, so the stored value is
			// treated as plain text and encrypted with the marker. If the stored value decrypts to
			// "abc系统加密", it is already in the target form and is returned as it is.
			if (!decryptedPw.endsWith("系统加密")){
				pw=EncryptUtil.DESorSM4Encrypt(pw+"系统加密",YssConstant.APP_DB_PASSWORD_KEY);
			}
		}catch (Exception e){
			// Any decryption failure counts as "not yet encrypted". For example, a stored "abc"
			// becomes the ciphertext of "abc系统加密".
			try {
				pw=EncryptUtil.DESorSM4Encrypt(pw+"系统加密",YssConstant.APP_DB_PASSWORD_KEY);
			}catch (Exception e1){
				// If encryption also throws, the original stored value comes back unchanged, so
				// callers cannot tell success from failure by the result alone.
				return pw;
			}
		}
		// At this point pw holds either the original ciphertext or the newly encrypted value.
		return pw;
	}
	/**
	 * 获取解密后的密码(将加密后的字符串解密，并去掉系统加密标识)
	 * @return
	 */
	public String getDecodePWD(){
		// Falls back to the raw c_PWD whenever the value cannot be decoded, so a plain-text
		// password passes through unchanged.
		String pw = c_PWD;
		try{
			//加密串，其明文必须为密码+”系统加密“；
			pw  = EncryptUtil.DESorSM4Decrypt(c_PWD, YssConstant.APP_DB_PASSWORD_KEY);
		}catch (Exception e){
			// Decryption threw, so pw still holds c_PWD and the stored value is returned as it is.
			return pw;
		}
		if (!pw.endsWith("系统加密")){
			// Decryption succeeded but there is no marker. The original stored value is returned,
			// not the decrypted text.
			return c_PWD;
		}else {
			// Strips the four-character marker. For example, "abc系统加密" has length 7, and
			// substring(0, 3) gives "abc".
			int length = pw.length();
			pw = pw.substring(0, length - "系统加密".length());
		}
		return pw;
	}
}
