package com.brabelor.framework.util.io;

import com.brabelor.framework.util.CloseUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

/**
 * Use letter frequency distributions to analyze the charset of given file, based on the Mozilla charset detector.<br>
 * We recommend to use the pojo approach to code your own detector as follows,<br>
 * CharsetDetectorMozilla charsetDetectorMozilla = new CharsetDetectorMozilla(nsPSMDetector.ALL);<br>
 * CharsetDetectorUtil.addCharsetDetector(charsetDetectorMozilla);
 */
public class CharsetDetectorMozilla extends CharsetDetector {
	private boolean found = false;
	private String result;
	private int lang;
	/**
	 * volatile lets the double check in getInstance see only a fully built instance.
	 */
	private static volatile CharsetDetector instance = null;

	/**
	 * 使用默认语言(3)构造探测器。
	 */
	public CharsetDetectorMozilla() {
		lang = 3;
	}

	/**
	 * 根据指定的语言构造探测器。
	 * @param lang 语言
	 * @see nsPSMDetector
	 */
	public CharsetDetectorMozilla(int lang) {
		this.lang = lang;
	}

	/**
	 * 取得探测器的单例实例，为保证性能，请使用这种方法代替直接使用构造方法。
	 * 
	 * @return 探测器实例
	 */
	public static CharsetDetector getInstance() {
		if (instance == null) {
			synchronized (CharsetDetector.class) {
				if (instance == null) {
					instance = new CharsetDetectorMozilla();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取字符集名称，返回优先顺序：UTF-8、GB18030、GBK、ASCII、ISO-8859-1、UTF-16BE、UTF-16LE、
	 * UTF-32BE、UTF-32LE、nomatch、其它
	 * @param inputStream InputStream对象
	 */
	@Override
	public String getCharsetName(InputStream inputStream) throws IOException {
		// The order below decides ties when several charsets are reported. "nomatch" yields null
		// so CharsetDetectorUtil can move on to another detector.
		List<String> detectCharsets = detectCharsets(inputStream);
		if(detectCharsets.contains("UTF-8")){
			return "UTF-8";
		}
		if(detectCharsets.contains("GB18030")){
			return "GB18030";
		}
		if(detectCharsets.contains("GBK")){
			return "GBK";
		}
		if(detectCharsets.contains("ASCII")){
			return "ASCII";
		}
		if(detectCharsets.contains("ISO-8859-1")){
			return "ISO-8859-1";
		}
		if(detectCharsets.contains("UTF-16BE")){
			return "UTF-16BE";
		}
		if(detectCharsets.contains("UTF-16LE")){
			return "UTF-16LE";
		}
		if(detectCharsets.contains("UTF-32BE")){
			return "UTF-32BE";
		}
		if(detectCharsets.contains("UTF-32LE")){
			return "UTF-32LE";
		}
		if(detectCharsets.contains("nomatch")){
			return null;
		}
		return detectCharsets.get(0);
	}

	/**
	 * Detect charset, notice that this method closes the input stream.<br>
	 * @param inputStream Input stream
	 * @return Charset list
	 * @throws IOException if reading the stream fails
	 */
	protected synchronized List<String> detectCharsets(InputStream inputStream) throws IOException {
		// Closes the given stream in all cases, so the caller cannot read it again.
		nsDetector det = new nsDetector(lang);
		// The instance is shared, so the flag left by an earlier stream is cleared first.
		found = false;
 
		// Set an observer...
		// The Notify() will be called when a matching charset is found.
		det.Init(new nsICharsetDetectionObserver() {
			@Override
			public void Notify(String charset) {
				CharsetDetectorMozilla.this.found = true;
				CharsetDetectorMozilla.this.result = charset;
			}
		});

		BufferedInputStream bufferedIn = null;
		// Ascii
		boolean isAscii = true;

		try {
			bufferedIn = new BufferedInputStream(inputStream);
			byte[] buffer = new byte[1024];
			int len;
			// len may be shorter than the buffer on the last read, so only len bytes are passed
			// on.
			while ((len = bufferedIn.read(buffer, 0, buffer.length)) != -1) {
				// Check if the stream is only ascii.
				if (isAscii) {
					// Once one buffer holds a non-ASCII byte, every later buffer goes to the
					// detector.
					isAscii = det.isAscii(buffer, len);
				}

				// DoIt if non-ascii and not done yet.
				if (!isAscii) {
					// DoIt returning true means the detector has decided, so reading stops early.
					if (det.DoIt(buffer, len, false)) {
						break;
					}
				}
			}
		} finally {
			CloseUtil.close(bufferedIn);
			CloseUtil.close(inputStream);
		}
		// Signals end of data so the detector can still report a result after a short stream.
		det.DataEnd();

 
		// No charset information.
		String[] charsetName = null;
		// An all-ASCII stream, including an empty one, gives "ASCII" whatever the observer
		// reported.
		if (isAscii) {
			found = true;
			charsetName = new String[] { "ASCII" };
		} else {
        	if (found) {
				charsetName = new String[] { result };
			} else {
				charsetName = det.getProbableCharsets();
			}
		}
 
		return Arrays.asList(charsetName);
	}
}
