/*
 * Contract for a service object that carries a settable menu identifier.
 */
package com.brabelor.framework.api.mvc.biz;

public interface IService {
	String getMenuId();
	
	void setMenuId(String menuId);
}
