/*
 * Lists the application lifecycle states; ordinal() follows declaration order.
 */
package com.brabelor.framework.api.common;

public enum ApplicationState {
	nodeploy,started,stoped,enable,disable //未部署,启动,停止,启用,禁用
}
