/*
 * Placeholder entry point; its main method does nothing when run.
 */
package com.brabelor.framework.msg.ibmmq;

/**
* 用于测试IBM MQ开发环境的部署
*/
public class IbmMqTest {
	public static void main(String... args) throws Exception {
	}

}
