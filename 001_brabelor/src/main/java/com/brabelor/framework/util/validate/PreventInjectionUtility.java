/*
 * Checks values before they reach file paths, XML parsers, SQL, shell commands or HTML and JSON
 * output. Each public method returns its input, a copy with the same content, or a rewritten
 * string, and null always passes through as null. The XML checks run a restricted SAX parse that
 * private marker exceptions stop at the first DOCTYPE or root element. The path, SQL and command
 * checks scan the text and throw, while the script checks rewrite tags instead of rejecting them.
 */
package com.brabelor.framework.util.validate;

import com.brabelor.framework.api.exception.YssRuntimeException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 防注入工具类：路径、XML外部实体、JSON、SQL、命令与跨站脚本的安全检查。
 * 检查通过时返回可继续使用的原值，发现注入时抛出YssRuntimeException。
 */
public class PreventInjectionUtility {

	/**
	 * script标签，如 "&lt;script src=x&gt;"、"&lt;/SCRIPT&gt;"
	 */
	private static final Pattern SCRIPT_TAG = Pattern.compile("<(\\s*/?\\s*script\\b[^>]*)>",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 本身含分号的语句开头：PL/SQL块、建对象语句、PostgreSQL的DO块
	 */
	private static final Pattern BLOCK_STATEMENT = Pattern.compile("^\\s*(BEGIN|DECLARE|CREATE|DO)\\b",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 命令中可用来拼接、替换或重定向命令的字符
	 */
	private static final String COMMAND_MARKS = "|;&`<>\r\n";

	/**
	 * GZIP数据的开头两个字节（StringUtil.compress的结果以此开头）
	 */
	private static final String GZIP_MAGIC = "\u001f\u008b";

	/**
	 * 路径检查：不允许包含上级目录 ".." 和空字符，防止通过路径访问到预期目录之外的文件
	 * @param path 文件或目录路径
	 * @return 原路径；null返回null
	 */
	public static String pathManipulation(String path) {
		if (path == null) {
			return null;
		}
		if (path.indexOf('\0') > -1) {
			throw new YssRuntimeException("路径中包含非法字符：" + path.replace('\0', ' '));
		}
		// Splitting on both slash and backslash catches .. in Unix and Windows form, and trimming
		// also catches " .. ". Names such as a..b or ... pass, because only a segment of exactly
		// two dots is rejected.
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				throw new YssRuntimeException("路径中不允许包含上级目录(..)：" + path);
			}
		}
		return path;
	}

	/**
	 * 防XML外部实体注入：文件中含DOCTYPE声明时拒绝
	 * @param file
	 * @return 原文件
	 */
	public static File xmlExternalEntityInjection(File file) {
		if (file == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Only the DOCTYPE rejection leaves this method. Open or read errors are swallowed and
			// the file is still returned for the caller's own parse.
			checkDoctype(new InputSource(in));
		} catch (IOException e) {
			// 文件读取失败由调用方的解析报告
		} finally {
			IOUtils.closeQuietly(in);
		}
		return file;
	}

	/**
	 * 防XML外部实体注入：URL内容中含DOCTYPE声明时拒绝
	 * @param url
	 * @return 原URL
	 */
	public static URL xmlExternalEntityInjection(URL url) {
		if (url == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = url.openStream();
			checkDoctype(new InputSource(in));
		} catch (IOException e) {
			// 读取失败由调用方的解析报告
		} finally {
			IOUtils.closeQuietly(in);
		}
		return url;
	}

	/**
	 * 防XML外部实体注入：流内容中含DOCTYPE声明时拒绝。
	 * 检查需读完原流，返回内容相同的新流；原流不关闭，仍由调用方负责。
	 * @param in
	 * @return 内容相同的新流
	 */
	public static InputStream xmlExternalEntityInjection(InputStream in) {
		if (in == null) {
			return null;
		}
		// Reading drains the original stream, so the check parses one copy of the bytes and the
		// caller gets a fresh stream over the same bytes, starting at the beginning.
		byte[] bytes = readBytes(in);
		checkDoctype(new InputSource(new ByteArrayInputStream(bytes)));
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * 防XML外部实体注入，规则同InputStream
	 * @param in
	 * @return 内容相同的新流
	 */
	public static BufferedInputStream xmlExternalEntityInjection(BufferedInputStream in) {
		if (in == null) {
			return null;
		}
		byte[] bytes = readBytes(in);
		checkDoctype(new InputSource(new ByteArrayInputStream(bytes)));
		return new BufferedInputStream(new ByteArrayInputStream(bytes));
	}

	/**
	 * 防XML外部实体注入：文本中含DOCTYPE声明时拒绝
	 * @param reader
	 * @return 内容相同的新Reader
	 */
	public static StringReader xmlExternalEntityInjection(StringReader reader) {
		if (reader == null) {
			return null;
		}
		String xml;
		try {
			xml = IOUtils.toString(reader);
		} catch (IOException e) {
			throw new YssRuntimeException("读取XML内容出错", e);
		}
		checkDoctype(new InputSource(new StringReader(xml)));
		return new StringReader(xml);
	}

	private static byte[] readBytes(InputStream in) {
		try {
			return IOUtils.toByteArray(in);
		} catch (IOException e) {
			throw new YssRuntimeException("读取XML内容出错", e);
		}
	}

	/**
	 * 用禁止外部实体的SAX解析器读到根元素为止：出现DOCTYPE声明则拒绝。
	 * 序言部分格式错误时不在此报告，由调用方的解析报告。
	 */
	private static void checkDoctype(InputSource source) {
		DoctypeDetector detector = new DoctypeDetector();
		try {
			// A new factory is made on each call. External entities and external DTD loading are
			// switched off, so this partial parse does not load them.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(detector);
			reader.setEntityResolver(detector);
			// Setting the lexical handler is what delivers startDTD to the detector; without it a
			// DOCTYPE would not be reported.
			reader.setProperty("http://xml.org/sax/properties/lexical-handler", detector);
			reader.parse(source);
		} catch (RootReachedException e) {
			return;
		} catch (DoctypeFoundException e) {
			throw new YssRuntimeException("XML中不允许包含DOCTYPE声明（防止XML外部实体注入）");
		} catch (SAXParseException e) {
			// A malformed prolog passes here and fails later, with its own error, in the caller's
			// real parse.
			return;
		} catch (IOException e) {
			return;
		} catch (Exception e) {
			// Any other failure, such as a parser that rejects one of the features set above, is
			// reported as a failed check.
			throw new YssRuntimeException("XML外部实体检查失败", e);
		}
	}

	/**
	 * 读到DOCTYPE或根元素即停止解析
	 */
	private static class DoctypeDetector extends DefaultHandler2 {
		@Override
		public void startDTD(String name, String publicId, String systemId) throws SAXException {
			// Throwing a SAXException subtype stops the parse at this point, and checkDoctype
			// tells the two outcomes apart by exception type.
			throw new DoctypeFoundException();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			throw new RootReachedException();
		}

		@Override
		public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
			// 不加载任何外部实体
			return new InputSource(new StringReader(""));
		}
	}

	private static class DoctypeFoundException extends SAXException {
		private static final long serialVersionUID = 1L;
	}

	private static class RootReachedException extends SAXException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * 防JSON注入：转义其中的script标签（"&lt;" "&gt;" 转为实体），JSON结构不变
	 * @param json
	 * @return 处理后的JSON；null返回null
	 */
	public static String jsonInjection(String json) {
		return escapeScriptTag(json);
	}

	/**
	 * 防跨站脚本：转义响应文本中的script标签（"&lt;" "&gt;" 转为实体）。
	 * 压缩后的响应（GZIP数据）不是HTML，原样返回。
	 * @param text
	 * @return 处理后的文本；null返回null
	 */
	public static String isCrossSiteScript(String text) {
		if (text == null || text.startsWith(GZIP_MAGIC)) {
			return text;
		}
		return escapeScriptTag(text);
	}

	private static String escapeScriptTag(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = SCRIPT_TAG.matcher(text);
		if (!matcher.find()) {
			return text;
		}
		StringBuffer buf = new StringBuffer();
		do {
			// Only the angle brackets change, so "</SCRIPT >" becomes "&lt;/SCRIPT &gt;".
			// quoteReplacement keeps a $ or backslash inside the tag from being read as a group
			// reference.
			matcher.appendReplacement(buf, Matcher.quoteReplacement("&lt;" + matcher.group(1) + "&gt;"));
		} while (matcher.find());
		matcher.appendTail(buf);
		return buf.toString();
	}

	/**
	 * 防SQL注入：不允许在一条SQL中用分号拼接多条语句（字符串、带引号的名称和注释中的分号不算）。
	 * PL/SQL块及CREATE、DO语句本身含分号，不做此检查。
	 * @param sql
	 * @return 原SQL
	 */
	public static String sqlInjection1(String sql) {
		if (sql == null) {
			return null;
		}
		// The pattern has no MULTILINE flag, so ^ matches only at the very start of the text, and
		// only a leading keyword exempts the whole SQL from the semicolon scan.
		if (BLOCK_STATEMENT.matcher(sql).find()) {
			return sql;
		}
		int n = sql.length();
		int i = 0;
		while (i < n) {
			char c = sql.charAt(i);
			char next = i + 1 < n ? sql.charAt(i + 1) : 0;
			if (c == '\'' || c == '"') {
				// 跳到引号结束；'' 为转义的单引号，相当于结束后又开始
				int end = sql.indexOf(c, i + 1);
				// For SELECT 'a;b' FROM t, the scan jumps from the opening quote to the closing
				// one, so the semicolon inside is skipped. When no closing quote exists, the scan
				// ends.
				i = end < 0 ? n : end + 1;
			} else if (c == '-' && next == '-') {
				int end = sql.indexOf('\n', i);
				// A -- comment runs to the next newline, or to the end of the text if there is
				// none.
				i = end < 0 ? n : end + 1;
			} else if (c == '/' && next == '*') {
				int end = sql.indexOf("*/", i + 2);
				i = end < 0 ? n : end + 2;
			} else if (c == ';') {
				// 末尾的分号允许，分号后还有语句则拒绝
				String rest = sql.substring(i + 1).replace(';', ' ').trim();
				// Later semicolons are blanked before trimming, so "SELECT 1;;" passes while
				// "SELECT 1; DROP t" throws.
				if (rest.length() > 0) {
					throw new YssRuntimeException("SQL语句中不允许用分号拼接多条语句");
				}
				break;
			} else {
				i++;
			}
		}
		return sql;
	}

	/**
	 * 防命令注入：命令中不允许出现拼接、替换或重定向命令的字符（| ; &amp; ` &lt; &gt; 换行）及 "$("
	 * @param command
	 * @return 原命令
	 */
	public static String commandInjection(String command) {
		if (command == null) {
			return null;
		}
		for (int i = 0; i < command.length(); i++) {
			// Each character is tested against the set, so the message names the first one found.
			// $( needs its own substring test because $ on its own is allowed.
			if (COMMAND_MARKS.indexOf(command.charAt(i)) > -1) {
				throw new YssRuntimeException("命令中包含非法字符：" + command.charAt(i));
			}
		}
		if (command.contains("$(")) {
			throw new YssRuntimeException("命令中包含非法字符：$(");
		}
		return command;
	}
}
