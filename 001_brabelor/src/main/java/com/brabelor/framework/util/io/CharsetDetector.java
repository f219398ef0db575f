package com.brabelor.framework.util.io;

import com.brabelor.framework.util.CloseUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

/**
 * 字符集探测器。本类按字节顺序标记（BOM）识别 UTF-8、UTF-16BE/LE、UTF-32BE/LE，没有 BOM 时返回 null，
 * 由 CharsetDetectorUtil 中的下一个探测器（如 CharsetDetectorMozilla）继续识别。
 * 子类覆盖 {@link #getCharsetName(InputStream)} 即可，文件和 URL 的读取由本类完成。
 */
public class CharsetDetector {

	private static volatile CharsetDetector instance = null;

	/**
	 * 取得按 BOM 识别的探测器单例。
	 * 
	 * @return 探测器实例
	 */
	public static CharsetDetector getInstance() {
		if (instance == null) {
			synchronized (CharsetDetector.class) {
				if (instance == null) {
					instance = new CharsetDetector();
				}
			}
		}
		return instance;
	}

	/**
	 * 取得指定文件的编码。
	 * 
	 * @param filename 文件名
	 * @return 编码名称，无法识别时返回null
	 */
	public String getCharsetName(String filename) throws IOException {
		InputStream is = new FileInputStream(filename);
		try {
			return getCharsetName(is);
		} finally {
			CloseUtil.close(is);
		}
	}

	/**
	 * 取得指定url对应资源的编码。
	 * 
	 * @param url URL
	 * @return 编码名称，无法识别时返回null
	 */
	public String getCharsetName(URL url) throws IOException {
		InputStream is = url.openStream();
		try {
			return getCharsetName(is);
		} finally {
			CloseUtil.close(is);
		}
	}

	/**
	 * 由流开头的 BOM 取得编码，只读取开头几个字节，不关闭流。
	 * 
	 * @param inputStream InputStream对象
	 * @return 编码名称，没有 BOM 时返回null
	 */
	public String getCharsetName(InputStream inputStream) throws IOException {
		BOMInputStream bomIn = new BOMInputStream(inputStream, false, ByteOrderMark.UTF_8, ByteOrderMark.UTF_16BE,
				ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_32BE, ByteOrderMark.UTF_32LE);
		return bomIn.getBOMCharsetName();
	}
}
