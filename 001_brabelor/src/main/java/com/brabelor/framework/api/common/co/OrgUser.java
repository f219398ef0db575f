/*
 * Carries an organisation unit together with an operator's code and user name as eight string
 * fields with plain getters and setters. It extends nothing and declares no serialization
 * constant. Every field starts empty except the parent code, which starts as "[root]".
 */
package com.brabelor.framework.api.common.co;

public class OrgUser {
    private String CORP_ORG_CODE = "";			// 组织机构代码(O_CORP_ORG)分支组织机构代码
    private String CORP_ORG_NAME = "";			// 名称
    /**
     * A new instance reports "[root]" as its parent until setCORP_ORG_CODE_P is called, and
     * setting it to "" does not bring that default back.
     */
    private String CORP_ORG_CODE_P = "[root]";	// 上级机构代码 
    private String DESC = "";					// 描述	
    private String OLD_CORP_ORG_CODE = "";		// 组织代码(O_OFFICE)集团编码
    private String DATA_TYPE = "";				// 数据方向。
    private String USER_CODE = "";				// 操作员（X_USER）操作员编码
    private String USER_NAME = "";				// 操作员网络用户名

	public String getCORP_ORG_CODE() {
		return CORP_ORG_CODE;
	}
	public void setCORP_ORG_CODE(String corp_org_code) {
		CORP_ORG_CODE = corp_org_code;
	}
	public String getCORP_ORG_NAME() {
		return CORP_ORG_NAME;
	}
	public void setCORP_ORG_NAME(String corp_org_name) {
		CORP_ORG_NAME = corp_org_name;
	}
	public String getCORP_ORG_CODE_P() {
		return CORP_ORG_CODE_P;
	}
	public void setCORP_ORG_CODE_P(String corp_org_code_p) {
		CORP_ORG_CODE_P = corp_org_code_p;
	}
	public String getDESC() {
		return DESC;
	}
	public void setDESC(String desc) {
		DESC = desc;
	}
	public String getOLD_CORP_ORG_CODE() {
		return OLD_CORP_ORG_CODE;
	}
	public void setOLD_CORP_ORG_CODE(String old_corp_org_code) {
		OLD_CORP_ORG_CODE = old_corp_org_code;
	}
	public String getDATA_TYPE() {
		return DATA_TYPE;
	}
	public void setDATA_TYPE(String data_type) {
		DATA_TYPE = data_type;
	}
	public String getUSER_CODE() {
		return USER_CODE;
	}
	public void setUSER_CODE(String user_code) {
		USER_CODE = user_code;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String user_name) {
		USER_NAME = user_name;
	}
}
