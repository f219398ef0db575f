/*
 * Holds one user record as a mutable bean of mostly string fields, read and written through paired
 * getters and setters that implement IUser and extend BasePojo. Most setters store their argument
 * unchanged. The password setter is the exception: it keeps a value already shaped as 64 lowercase
 * hex characters and passes anything else through EncryptUtil before storing it. Several
 * accessors, such as the check, update, description, machine-name, exit-time and online-user ones,
 * hold no state: their getters return null or 0 and their setters discard the argument. The
 * result-set hook leaves the object unchanged.
 */
package com.brabelor.framework.api.common.co;

import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.pi.IUser;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.EncryptUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 用户表实体类。
 */
public class User extends BasePojo implements IUser {
    /**
     * Fixed at 1 so that Java serialization treats instances written before and after a field
     * change as the same class version.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Fields initialised to the empty string make their getters return "" rather than null on a
     * freshly constructed object, until a setter runs.
     */
    private String c_USER_CODE = "";
    private String c_USER_NAME = "";
    private String c_USER_PWD = "";
    private String c_USER_DYN_PWD = "";
    private String c_PASS_MARK = "";
    private String c_DV_STATE = "";
    private String c_CORP_ORG_CODE = "";
    private String c_IP = "";
    private String c_MAC = "";
    private String c_DV_JOB_TITLE = "";
    private String c_DV_CARD_TYPE = "";
    private String c_CARD_NO = "";
    /**
     * Dates such as birth and on-job are held as plain strings; nothing in this class parses or
     * checks their format.
     */
    private String d_BIRTH = "";
    private String d_ON_JOB = "";
    private String c_OFFIC_TEL = "";
    private String c_MO_TEL = "";
    private String c_FAX_NO = "";
    private String c_EMAIL = "";
    private String c_OFFIC_ADDR = "";
    private String c_ZIP_CODE = "";
    private String c_ENCRYPT = "";
    private String c_DYN_PSD = "";
    /**
     * Winuser字段
     */
    private String c_WIN_USER = "";
    public String getC_DYN_PSD() {
		return c_DYN_PSD;
	}
	public void setC_DYN_PSD(String c_DYN_PSD) {
		this.c_DYN_PSD = c_DYN_PSD;
	}
	private String d_PASS = "";
    private String n_UPDATE_PSD = "";
    private String d_USER_LIMIT = "";

    /**
     * These two fields have no initialiser, so their getters return null until set, unlike the
     * empty-string fields above.
     */
    private String userDynamicId; // 用户是否启用了令牌
    private String userPostCode;
    private String d_EFF_DATE = ""; // 权限有效日期
    private String d_EFF_ENDDATE = ""; // 权限截止日有效期限
    private String modifier = "";
    private String modifyDate = "";
	private String c_AUTH_ORG_CODE = "";//授权机构
	private String c_Sex = "";  //用户性别
	/**
	 * Starts as null and is stored exactly as given, separately from c_USER_PWD, whose setter may
	 * transform its input.
	 */
	private String c_plain_pwd = null; // 明文密码
	private String c_serverIp;

	/**
	 * Like imgCode and requestId below, this starts as null and is only kept on the object by its
	 * accessor pair.
	 */
	private String smsCode; // 短信验证码值

	@Override
	@NoColumnName
	public String getSmsCode() {
		return smsCode;
	}

	@Override
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	@NoColumnName
	public String getC_plain_pwd() {
		return c_plain_pwd;
	}
	public void setC_plain_pwd(String c_plain_pwd) {
		this.c_plain_pwd = c_plain_pwd;
	}

	public String getC_Sex() {
		return c_Sex;
	}
	public void setC_Sex(String c_Sex) {
		this.c_Sex = c_Sex;
	}
	private String imgCode; // 图形验证码
	private String requestId; // 请求id

	@Override
	public String getRequestId() {
		return requestId;
	}

	@Override
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public String getImgCode() {
		return imgCode;
	}

	@Override
	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}


	public String getModifier() {
		return modifier;
	}

	/**
	 * Defaults to the moment the object is constructed, so it is non-null even if
	 * setLastModifyTime is never called.
	 */
	private Date lastModifyTime = new Date();

	/**
	 * Failure count and time are held as strings, so callers must do any numeric or date
	 * conversion themselves.
	 */
	private String c_PASS_FAILD_COUNT;							// 密码输错次数
	private String c_LAST_FAILD_TIME;							// 密码输错最后时间

	/**
	 * This field and c_SOURCE below have no initialiser and read as null until set.
	 */
	private String c_CURR_VERSION;		// 版本号
	private String c_SOURCE;				// 渠道

	@Override
	public String getC_AUTH_ORG_CODE() {
		return c_AUTH_ORG_CODE;
	}

	@Override
	public void setC_AUTH_ORG_CODE(String c_AUTH_ORG_CODE) {
		this.c_AUTH_ORG_CODE = c_AUTH_ORG_CODE;
	}


	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	@Override
	public String getC_PASS_FAILD_COUNT() {
		return c_PASS_FAILD_COUNT;
	}

	@Override
	public void setC_PASS_FAILD_COUNT(String c_PASS_FAILD_COUNT) {
		this.c_PASS_FAILD_COUNT = c_PASS_FAILD_COUNT;
	}

	@Override
	public String getC_LAST_FAILD_TIME() {
		return c_LAST_FAILD_TIME;
	}

	@Override
	public void setC_LAST_FAILD_TIME(String c_LAST_FAILD_TIME) {
		this.c_LAST_FAILD_TIME = c_LAST_FAILD_TIME;
	}

	public String getC_USER_CODE() {
		return c_USER_CODE;
	}

	public void setC_USER_CODE(String cUSERCODE) {
		c_USER_CODE = cUSERCODE;
	}

	public String getC_USER_NAME() {
		return c_USER_NAME;
	}

	public void setC_USER_NAME(String cUSERNAME) {
		c_USER_NAME = cUSERNAME;
	}

	public String getC_ENCRYPT() {
		return c_ENCRYPT;
	}

	public void setC_ENCRYPT(String c_ENCRYPT) {
		this.c_ENCRYPT = c_ENCRYPT;
	}

	public String getC_USER_PWD() {
		return c_USER_PWD;
	}
/**
 * 默认密码加密；已是64位小写十六进制摘要（SHA-256、SM3）的视为已加密，原样保存
 */
	public void setC_USER_PWD(String cUSERPWD) {
		// Accepts only exactly 64 characters from 0-9 and a-f; for example, 64 lowercase hex
		// digits are stored unchanged, while the same digits in upper case, or 63 digits, fall
		// through to encryption. A null argument throws NullPointerException here, because matches
		// is called on it.
		if(cUSERPWD.matches("[0-9a-f]{64}")){
			c_USER_PWD = cUSERPWD;
			return;
		}
		// Any value that is not in that 64-character form, including an empty string, is replaced
		// by the EncryptUtil result, so getC_USER_PWD returns that result rather than the caller's
		// input.
		c_USER_PWD = EncryptUtil.YssCipherOrSHAorSM3Encrypt(cUSERPWD);
	}
	@NoColumnName
	public String getC_USER_DYN_PWD() {
		return c_USER_DYN_PWD;
	}

	public void setC_USER_DYN_PWD(String c_USER_DYN_PWD) {
		this.c_USER_DYN_PWD = c_USER_DYN_PWD;
	}

	public String getC_PASS_MARK() {
		return c_PASS_MARK;
	}

	public void setC_PASS_MARK(String cPASSMARK) {
		c_PASS_MARK = cPASSMARK;
	}

	public String getC_DV_STATE() {
		return c_DV_STATE;
	}

	public void setC_DV_STATE(String cDVSTATE) {
		c_DV_STATE = cDVSTATE;
	}

	public String getC_CORP_ORG_CODE() {
		return c_CORP_ORG_CODE;
	}

	public void setC_CORP_ORG_CODE(String cCORPORGCODE) {
		c_CORP_ORG_CODE = cCORPORGCODE;
	}

	public String getC_IP() {
		return c_IP;
	}

	public void setC_IP(String cIP) {
		c_IP = cIP;
	}

	public String getC_MAC() {
		return c_MAC;
	}

	public void setC_MAC(String cMAC) {
		c_MAC = cMAC;
	}

	public String getC_DV_JOB_TITLE() {
		return c_DV_JOB_TITLE;
	}

	public void setC_DV_JOB_TITLE(String cDVJOBTITLE) {
		c_DV_JOB_TITLE = cDVJOBTITLE;
	}

	public String getC_DV_CARD_TYPE() {
		return c_DV_CARD_TYPE;
	}

	public void setC_DV_CARD_TYPE(String cDVCARDTYPE) {
		c_DV_CARD_TYPE = cDVCARDTYPE;
	}

	public String getC_CARD_NO() {
		return c_CARD_NO;
	}

	public void setC_CARD_NO(String cCARDNO) {
		c_CARD_NO = cCARDNO;
	}

	public String getD_BIRTH() {
		return d_BIRTH;
	}

	public void setD_BIRTH(String dBIRTH) {
		d_BIRTH = dBIRTH;
	}

	public String getD_ON_JOB() {
		return d_ON_JOB;
	}

	public void setD_ON_JOB(String dONJOB) {
		d_ON_JOB = dONJOB;
	}

	public String getC_OFFIC_TEL() {
		return c_OFFIC_TEL;
	}

	public void setC_OFFIC_TEL(String cOFFICTEL) {
		c_OFFIC_TEL = cOFFICTEL;
	}

	public String getC_MO_TEL() {
		return c_MO_TEL;
	}

	public void setC_MO_TEL(String cMOTEL) {
		c_MO_TEL = cMOTEL;
	}

	public String getC_FAX_NO() {
		return c_FAX_NO;
	}

	public void setC_FAX_NO(String cFAXNO) {
		c_FAX_NO = cFAXNO;
	}

	public String getC_EMAIL() {
		return c_EMAIL;
	}

	public void setC_EMAIL(String cEMAIL) {
		c_EMAIL = cEMAIL;
	}

	public String getC_OFFIC_ADDR() {
		return c_OFFIC_ADDR;
	}

	public void setC_OFFIC_ADDR(String cOFFICADDR) {
		c_OFFIC_ADDR = cOFFICADDR;
	}

	public String getC_ZIP_CODE() {
		return c_ZIP_CODE;
	}

	public void setC_ZIP_CODE(String cZIPCODE) {
		c_ZIP_CODE = cZIPCODE;
	}

	/**
	 * Static accessor that returns the serialVersionUID constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns null whatever has been set, because setC_MACHINENAME below stores nothing.
	 */
	public String getC_MACHINENAME() {
		return null;
	}

	public String getD_PASS() {
		return d_PASS;
	}

	public void setD_PASS(String dpass) {
		this.d_PASS = dpass;
	}

	public String getD_USER_LIMIT() {
		return d_USER_LIMIT;
	}

	public void setD_USER_LIMIT(String duserlimit) {
		this.d_USER_LIMIT = duserlimit;
	}

	/**
	 * Always returns null; setOnlineUser discards its argument, so there is nothing to read back.
	 */
	public String getOnlineUser() {
		return null;
	}

	/**
	 * Reads n_UPDATE_PSD, even though the accessor name leaves out the n_ prefix; setUPDATE_PSD
	 * writes the same field.
	 */
	public String getUPDATE_PSD() {
		return this.n_UPDATE_PSD;
	}

	/**
	 * Always returns null, because setdExitDateTime keeps nothing.
	 */
	public String getdExitDateTime() {
		return null;
	}

	/**
	 * Reads loginDateTime, which is declared further down and is null until setdLoginDateTime is
	 * called.
	 */
	public String getdLoginDateTime() {
		return this.loginDateTime;
	}

	/**
	 * Reads nothing from the result set, so the object's fields are left exactly as they were
	 * before the call.
	 */
	public void parseRsToAttr(ResultSet rs) throws SQLException, YssException {

	}

	/**
	 * Discards its argument, so getC_MACHINENAME still returns null afterwards.
	 */
	public void setC_MACHINENAME(String cmachinename) {

	}

	public void setOnlineUser(String onlineUser) {

	}

	public void setUPDATE_PSD(String updatepsd) {
		this.n_UPDATE_PSD = updatepsd;
	}

	public void setdExitDateTime(String exitDateTime) {

	}

	/**
	 * Has no initialiser, unlike most fields here, so a new object reports a null login time.
	 */
	private String loginDateTime;
	public void setdLoginDateTime(String loginDateTime) {
		this.loginDateTime = loginDateTime;
	}

	/**
	 * The check, update and description getters return null and getN_CHECK_STATE returns 0
	 * regardless of state, because the matching setters below store nothing.
	 */
	public String getC_CHECK_BY() {
		return null;
	}

	public String getC_CHECK_TIME() {
		return null;
	}

	public String getC_DESC() {
		return null;
	}

	public String getC_UPDATE_BY() {
		return null;
	}

	public String getC_UPDATE_TIME() {
		return null;
	}

	/**
	 * Returns 0 on every call; setN_CHECK_STATE does not change it.
	 */
	public int getN_CHECK_STATE() {
		return 0;
	}

	public void setC_CHECK_BY(String ccheckby) {

	}

	public void setC_CHECK_TIME(String cchecktime) {

	}

	public void setC_DESC(String cdesc) {

	}

	public void setC_UPDATE_BY(String cupdateby) {

	}

	public void setC_UPDATE_TIME(String cupdatetime) {

	}

	public void setN_CHECK_STATE(int ncheckstate) {

	}

	public String getUserPostCode() {
		return userPostCode;
	}

	public void setUserPostCode(String postCode) {
		this.userPostCode = postCode;
	}

	public String getUserDynamicId() {
		return userDynamicId;
	}

	public void setUserDynamicId(String userDynamicId) {
		this.userDynamicId = userDynamicId;
	}

	public String getD_EFF_DATE() {
		return d_EFF_DATE;
	}

	public void setD_EFF_DATE(String d_EFF_DATE) {
		this.d_EFF_DATE = d_EFF_DATE;
	}

	public String getD_EFF_ENDDATE() {
		return d_EFF_ENDDATE;
	}

	public void setD_EFF_ENDDATE(String d_EFF_ENDDATE) {
		this.d_EFF_ENDDATE = d_EFF_ENDDATE;
	}
	/**
	 * Overwrites the date captured at construction; a null argument is stored as given, and
	 * getLastModifyTime then returns null.
	 */
	@Override
	public void setLastModifyTime(Date date) {
		this.lastModifyTime = date;
	}

	@Override
	public Date getLastModifyTime() {
		return this.lastModifyTime;
	}

	/**
	 * The server IP field has no initialiser, so this returns null until setC_serverIp has run.
	 */
	@Override
	public String getC_serverIp() {
		return c_serverIp;
	}

	@Override
	public void setC_serverIp(String c_serverIp) {
		this.c_serverIp = c_serverIp;
	}

	@Override
	public String getC_SOURCE() {
		return c_SOURCE;
	}

	@Override
	public void setC_SOURCE(String c_SOURCE) {
		this.c_SOURCE = c_SOURCE;
	}

	@Override
	public String getC_CURR_VERSION() {
		return c_CURR_VERSION;
	}

	@Override
	public void setC_CURR_VERSION(String c_CURR_VERSION) {
		this.c_CURR_VERSION = c_CURR_VERSION;
	}

	@Override
	public String getC_WIN_USER() {
		return c_WIN_USER;
	}

	@Override
	public void setC_WIN_USER(String c_WIN_USER) {
		this.c_WIN_USER = c_WIN_USER;
	}

}
