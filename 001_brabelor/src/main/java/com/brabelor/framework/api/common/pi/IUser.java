/*
 * Describes a user record as paired getters and setters over the IBasePojo contract, almost all on
 * String values, including values named like dates. Callers read or fill each attribute through
 * its own pair. parseRsToAttr redeclares the base method that takes a JDBC ResultSet, and
 * lastModifyTime is the only attribute typed as java.util.Date.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.exception.YssException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Date-like values such as D_BIRTH, D_ON_JOB and D_EFF_DATE travel as Strings, so the interface
 * imposes no format, and any parsing is up to implementations and callers.
 */
public interface IUser extends IBasePojo {
    String getC_MACHINENAME();

    void setC_MACHINENAME(String _C_MACHINENAME);

    String getD_USER_LIMIT();

    void setD_USER_LIMIT(String _D_USER_LIMIT);

    String getUPDATE_PSD();

    void setUPDATE_PSD(String _UPDATE_PSD);

    String getD_PASS();

    void setD_PASS(String _D_PASS);

    String getC_CARD_NO();

    void setC_CARD_NO(String _C_CARD_NO);

    String getC_CORP_ORG_CODE();

    void setC_CORP_ORG_CODE(String _C_CORP_ORG_CODE);

    String getC_DV_CARD_TYPE();

    void setC_DV_CARD_TYPE(String _C_DV_CARD_TYPE);

    String getC_DV_JOB_TITLE();

    void setC_DV_JOB_TITLE(String _C_DV_JOB_TITLE);

    String getC_DV_STATE();

    void setC_DV_STATE(String _C_DV_STATE);

    String getC_EMAIL();

    void setC_EMAIL(String _C_EMAIL);

    String getC_FAX_NO();

    void setC_FAX_NO(String _C_FAX_NO);

    String getC_IP();

    void setC_IP(String _C_IP);

    String getC_MAC();

    void setC_MAC(String _C_MAC);

    String getC_MO_TEL();

    void setC_MO_TEL(String _C_MO_TEL);

    String getC_OFFIC_ADDR();

    void setC_OFFIC_ADDR(String _C_OFFIC_ADDR);

    String getC_OFFIC_TEL();

    void setC_OFFIC_TEL(String _C_OFFIC_TEL);

    String getC_PASS_MARK();

    void setC_PASS_MARK(String _C_PASS_MARK);

    String getC_USER_CODE();

    void setC_USER_CODE(String _C_USER_CODE);

    String getC_USER_NAME();

    void setC_USER_NAME(String _C_USER_NAME);

    String getC_ZIP_CODE();

    void setC_ZIP_CODE(String _C_ZIP_CODE);

    String getD_BIRTH();

    void setD_BIRTH(String _D_BIRTH);

    String getD_ON_JOB();

    void setD_ON_JOB(String _D_ON_JOB);

    String getC_USER_PWD();

    void setC_USER_PWD(String _C_USER_PWD);

    String getOnlineUser();

    void setOnlineUser(String _onlineUser);

    String getUserPostCode();

    void setUserPostCode(String _userPostCode);

    String getUserDynamicId();

    void setUserDynamicId(String _userDynamicId);

    String getC_AUTH_ORG_CODE();

    void setC_AUTH_ORG_CODE(String _C_AUTH_ORG_CODE);

    String getC_Sex();

    void setC_Sex(String _C_Sex);

    String getC_ENCRYPT();

    void setC_ENCRYPT(String _ENCRYPT);

    String getC_DYN_PSD();

    void setC_DYN_PSD(String _C_DYN_PSD);

    @Override
    void parseRsToAttr(ResultSet rs) throws SQLException, YssException;

    /**
     * Unlike the other attributes, this one is a java.util.Date rather than a String.
     */
    void setLastModifyTime(Date lastModifyTime);

    Date getLastModifyTime();

    /**
     * The failure count is carried as a String, so any increment means parsing and re-formatting
     * it outside this interface.
     */
    String getC_PASS_FAILD_COUNT();

    void setC_PASS_FAILD_COUNT(String c_PASS_FAILD_COUNT);

    String getC_LAST_FAILD_TIME();

    void setC_LAST_FAILD_TIME(String c_LAST_FAILD_TIME);


    String getC_serverIp();

    void setC_serverIp(String c_serverIp);

    String getC_CURR_VERSION();

    void setC_CURR_VERSION(String _C_CURR_VERSION);

    /**
     * Login and exit times use lower-case get/set names and are Strings, unlike the Date-typed
     * lastModifyTime.
     */
    String  getdLoginDateTime();

    void setdLoginDateTime(String _C_LOGIN_DATE_TIME);

    String getdExitDateTime();

    void setdExitDateTime(String _C_EXIT_DATE_TIME);

    String getC_WIN_USER();

    void setC_WIN_USER(String _C_WIN_USER);

    /**
     * D_EFF_DATE and D_EFF_ENDDATE form a pair of String values; the interface sets no rule on
     * their order.
     */
    String getD_EFF_DATE();

    void setD_EFF_DATE(String _D_EFF_DATE);

    String getD_EFF_ENDDATE();

    void setD_EFF_ENDDATE(String _D_EFF_ENDDATE);

    /**
     * 用户登录来源
     */
    String getC_SOURCE();

    void setC_SOURCE(String _C_SOURCE);

    //自定义字段 短信验证码
    String getSmsCode();

    void setSmsCode(String smsCode);

    //自定义字段 图片验证码
    String getImgCode();

    void setImgCode(String imgCode);

    //custom field request id
    String getRequestId();

    void setRequestId(String requestId);
}
