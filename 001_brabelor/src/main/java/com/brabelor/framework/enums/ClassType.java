/*
 * Two class kinds, pojo and admin, with no extra data.
 */
package com.brabelor.framework.enums;

/**
 * 类的类型
 */
public enum ClassType {

	pojo, admin;

}
