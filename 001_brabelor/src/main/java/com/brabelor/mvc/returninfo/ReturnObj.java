package com.brabelor.mvc.returninfo;

/**
 * 返回信息外层对象，序列化为 {"ret_INFO":{...}}，前缀 JSON_INFO: 由 ReturnInfoGenerator 加上。
 * OperLogSupportNew.setIsSucByResult 按这个格式解析，所以只能有 RET_INFO 这一个属性。
 */
public class ReturnObj {

	private RetInfo RET_INFO;

	/**
	 * JSON 序列化时由 Jackson 调用。
	 */
	public RetInfo getRET_INFO() {
		return RET_INFO;
	}

	public void setRET_INFO(RetInfo rET_INFO) {
		RET_INFO = rET_INFO;
	}
}
