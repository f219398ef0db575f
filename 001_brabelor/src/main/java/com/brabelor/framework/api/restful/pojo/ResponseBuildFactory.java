/*
 * Static helper that puts a controller's wrapper into a new FinalResponseObject.
 */
package com.brabelor.framework.api.restful.pojo;

/**
 * restful返回对象的构建
 */
public class ResponseBuildFactory {

	/**
	 * 返回格式标识，YSS：按原样返回controller的对象
	 */
	public static final String custom_flag = "YSS";

	/**
	 * 把controller返回的包装对象构建成最终返回的对象
	 * @param commonRespWrapper controller返回的包装对象
	 * @return 最终返回的对象
	 */
	public static FinalResponseObject buildResponse(CommonResponseWrapper commonRespWrapper) {
		FinalResponseObject respObj = new FinalResponseObject();
		// Stores the same wrapper object, not a copy; a null argument gives null data.
		respObj.setData(commonRespWrapper);
		return respObj;
	}
}
