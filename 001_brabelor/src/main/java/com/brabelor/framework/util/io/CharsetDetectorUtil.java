package com.brabelor.framework.util.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * To detect file or URL's charset.<br>
 * Notice that if unknown charset name returned, please manually examine the file's charset, and then use {@link #addCharsetDetector(CharsetDetector) } to add one to your application.
 */
public final class CharsetDetectorUtil {
	/**
	 * LinkedHashSet keeps insertion order, which is the order detectors are tried, and a detector
	 * already present is not added again.
	 */
	private static final Set<CharsetDetector> charsetDetectors = new LinkedHashSet<CharsetDetector>();

	static {
		init();
	}

	private CharsetDetectorUtil() {
		// 工具类，禁止实例化
	}

	/**
	 * Initialize the charset detector list, here is the place to add all of the charset detectors.
	 */
	public static void init() {
		// The base detector is tried before the Mozilla one.
		addCharsetDetector(CharsetDetector.getInstance());
		addCharsetDetector(CharsetDetectorMozilla.getInstance());
	}

	/**
	 * Add a charset detector to list, the sequence is the same to that when find the charset.
	 *
	 * @param charsetDetector new CharsetDetector.
	 */
	public static void addCharsetDetector(CharsetDetector charsetDetector) {
		charsetDetectors.add(charsetDetector);
	}

	/**
	 * Get the charset detector list.
	 *
	 * @return the charset detector list
	 */
	public static Set<CharsetDetector> getCharsetdetectorlist() {
		// Returns the live set, so changes made by callers alter detection order.
		return charsetDetectors;
	}

	/**
	 * 取得文件的编码。
	 * 
	 * @param file
	 * @return 编码名称，无法识别时返回null
	 * @throws IOException
	 */
	public static String getCharsetName(File file) throws IOException {
		return getCharsetName(file.getAbsolutePath());
	}

	/**
	 * 取得指定文件的编码。
	 * 
	 * @param filename
	 *            文件名
	 * @return 编码名称，无法识别时返回null
	 * @throws IOException
	 */
	public static String getCharsetName(String filename) throws IOException {
		// The first non-null answer wins; null only when every detector fails.
		for (CharsetDetector charsetDetector : charsetDetectors) {
			String charsetName = charsetDetector.getCharsetName(filename);
			if (charsetName != null) {
				return charsetName;
			}
		}
		return null;
	}

	/**
	 * 取得指定url对应资源的编码。
	 * 
	 * @param url
	 * @return 编码名称，无法识别时返回null
	 * @throws IOException
	 */
	public static String getCharsetName(URL url) throws IOException {
		for (CharsetDetector charsetDetector : charsetDetectors) {
			String charsetName = charsetDetector.getCharsetName(url);
			if (charsetName != null) {
				return charsetName;
			}
		}
		return null;
	}

	/**
	 * 由指定inputStream取得文本的编码，只使用第一个探测器。
	 * 
	 * @param is InputStream对象
	 * @return 编码名称
	 * @throws IOException
	 */
	public static String getCharsetName(InputStream is) throws IOException {
		// Only the first detector is used, since a stream cannot be rewound for a second one; null
		// only when the set is empty.
		for (CharsetDetector charsetDetector : charsetDetectors) {
			return charsetDetector.getCharsetName(is);
		}
		return null;
	}
}
