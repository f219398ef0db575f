/*
 * Describes one permission granted to a user, tagged by a type string that the two constants name
 * as either function or data permission.
 */
package com.brabelor.framework.api.common.co;

public class Permissions {
	// 功能权限标识
	public final static String TYPE_FUN = "FUN";
	// 数据权限标识
	public final static String TYPE_DATA = "DATA";
	
	private String permissionsType = "";
	private String userID = "";
	private String permissionsID = "";
	private String permissionsName = "";
	
	public String getPermissionsType() {
		return permissionsType;
	}
	/**
	 * Any string is accepted, so a value other than TYPE_FUN or TYPE_DATA is stored without error,
	 * and the default is "" rather than either constant.
	 */
	public void setPermissionsType(String permissionsType) {
		this.permissionsType = permissionsType;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getPermissionsID() {
		return permissionsID;
	}
	public void setPermissionsID(String permissionsID) {
		this.permissionsID = permissionsID;
	}
	public String getPermissionsName() {
		return permissionsName;
	}
	public void setPermissionsName(String permissionsName) {
		this.permissionsName = permissionsName;
	}
}
