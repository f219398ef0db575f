package com.brabelor.framework.util;

/**
 * 资源关闭工具类：按参数顺序逐个关闭流、结果集、语句、连接、压缩文件等，
 * 忽略null；关闭出错时忽略，不影响后面资源的关闭
 */
public class CloseUtil {

	/**
	 * 依次关闭资源，如 close(rs, pstmt) 先关结果集再关语句
	 * @param resources
	 */
	public static void close(AutoCloseable... resources) {
		for (AutoCloseable resource : resources) {
			if (resource == null) {
				continue;
			}
			try {
				resource.close();
			} catch (Exception e) {
				// 关闭失败时资源已无法再用，忽略
			}
		}
	}
}
