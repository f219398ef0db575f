/*
 * Extends Properties so that a load followed by a store rewrites the file in place instead of
 * regenerating it. load gives the bytes to Properties for the keys and values. It also splits the
 * same bytes into logical lines, remembering each line's raw text and its parsed key and value.
 * store walks those lines in order: it writes untouched text verbatim, rewrites only entries whose
 * current value differs, then appends keys that never appeared in the file. store depends on lines
 * filled by an earlier load on the same object; without one, every key is written as a new entry.
 */
package com.brabelor.framework.api.util.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.IOUtils;

/**
 * 保存时保留原文件内容的Properties：注释、空行和键的顺序保持不变，
 * 未修改的键值行原样写回，修改过的键就地改写，删除的键去掉，新增的键追加在末尾。
 * 读写编码与Properties相同（ISO-8859-1，非ASCII字符以Unicode转义）；store 不写注释。
 */
public class SafeProperties extends Properties {

	private static final long serialVersionUID = 5011694856722313621L;

	/**
	 * Properties streams use ISO-8859-1, so reading the lines with the same charset keeps the raw
	 * text byte-identical when it is written back.
	 */
	private static final String ENCODING = "ISO-8859-1";

	/**
	 * 原文件的逻辑行（续行已合并），按文件顺序保存
	 */
	private final List<Line> lines = new ArrayList<Line>();

	/**
	 * 一个逻辑行：注释/空行的key为null
	 */
	private static class Line {
		/**
		 * The logical line as read; lines joined by a continuation are separated by the platform
		 * line separator.
		 */
		private final String raw;
		private final String key;
		/**
		 * Value parsed at load time; store compares the current value with it to decide whether
		 * raw can be reused.
		 */
		private final String value;

		Line(String raw, String key, String value) {
			this.raw = raw;
			this.key = key;
			this.value = value;
		}
	}

	@Override
	public synchronized void load(InputStream inStream) throws IOException {
		// The stream can only be read once but is parsed twice, so it is buffered into a byte
		// array first.
		byte[] bytes = IOUtils.toByteArray(inStream);
		// 键值的解析完全交给Properties
		super.load(new ByteArrayInputStream(bytes));

		// Only the line list is reset; entries left in the map from an earlier load stay there,
		// and store writes them as appended keys.
		lines.clear();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(bytes), ENCODING));
		String physical;
		StringBuilder block = null;
		while ((physical = reader.readLine()) != null) {
			if (block == null) {
				block = new StringBuilder(physical);
			} else {
				// Joins a continued line with the next, so a=1\ followed by 2 becomes one logical
				// line whose value Properties reads as 12.
				block.append(IOUtils.LINE_SEPARATOR).append(physical);
			}
			// 注释行不续行；键值行以奇数个反斜杠结尾时与下一行合并
			if (!isComment(block.toString()) && endsWithContinuation(physical)) {
				continue;
			}
			addLine(block.toString());
			block = null;
		}
		// A last line ending in a backslash leaves an open block when input runs out; it is still
		// kept as one logical line.
		if (block != null) {
			addLine(block.toString());
		}
	}

	/**
	 * Parses one logical line with a fresh Properties to learn its key and value; comments, blank
	 * lines and any line that yields no key get a null key, so store copies them verbatim.
	 */
	private void addLine(String raw) throws IOException {
		if (isComment(raw)) {
			lines.add(new Line(raw, null, null));
			return;
		}
		Properties single = new Properties();
		single.load(new StringReader(raw));
		String key = single.stringPropertyNames().isEmpty() ? null
				: single.stringPropertyNames().iterator().next();
		lines.add(new Line(raw, key, key == null ? null : single.getProperty(key)));
	}

	private static boolean isComment(String line) {
		String trimmed = line.trim();
		return trimmed.length() == 0 || trimmed.startsWith("#") || trimmed.startsWith("!");
	}

	/**
	 * An even count means escaped backslashes, not a continuation: ab followed by two backslashes
	 * returns false, and three return true.
	 */
	private static boolean endsWithContinuation(String line) {
		int count = 0;
		for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
			count++;
		}
		return count % 2 == 1;
	}

	@Override
	public void store(OutputStream out, String comments) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, ENCODING));
		synchronized (this) {
			// Lets a key that appears several times in the file be written only at its first
			// position, and lets the final pass find keys that are new.
			Set<String> written = new HashSet<String>();
			for (Line line : lines) {
				if (line.key == null) {
					writer.write(line.raw);
					writer.newLine();
					continue;
				}
				String current = getProperty(line.key);
				// 已删除的键、或重复出现的键（只写第一次出现的位置）不再写出
				if (current == null || !written.add(line.key)) {
					continue;
				}
				// An unchanged value reuses the raw text, keeping its original separator, spacing,
				// escapes and continuation lines.
				if (current.equals(line.value)) {
					writer.write(line.raw);
				} else {
					// A changed value replaces the whole logical line, including its continuation
					// lines, with key=value in escaped form.
					writer.write(escape(line.key, true) + "=" + escape(current, false));
				}
				writer.newLine();
			}
			// Keys not seen in the file are appended in sorted order, so repeated stores of the
			// same content give the same output.
			for (String key : new TreeSet<String>(stringPropertyNames())) {
				if (!written.contains(key)) {
					writer.write(escape(key, true) + "=" + escape(getProperty(key), false));
					writer.newLine();
				}
			}
		}
		// Flushes without closing, so the caller keeps ownership of the output stream.
		writer.flush();
	}

	/**
	 * 按Properties文件规则转义：键中的空格全部转义，值只转义开头的空格；非ASCII字符转为Unicode转义
	 */
	private static String escape(String text, boolean isKey) {
		StringBuilder buf = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case ' ':
				// For example, key a b becomes a\ b, and a value starting with a space gets only
				// that first space escaped, because Properties strips leading whitespace from
				// values.
				if (i == 0 || isKey) {
					buf.append('\\');
				}
				buf.append(' ');
				break;
			case '\\':
				buf.append("\\\\");
				break;
			case '\t':
				buf.append("\\t");
				break;
			case '\n':
				buf.append("\\n");
				break;
			case '\r':
				buf.append("\\r");
				break;
			case '\f':
				buf.append("\\f");
				break;
			case '=':
			case ':':
			case '#':
			case '!':
				buf.append('\\').append(c);
				break;
			default:
				if (c < 0x0020 || c > 0x007e) {
					buf.append(String.format("\\u%04X", (int) c));
				} else {
					buf.append(c);
				}
			}
		}
		return buf.toString();
	}
}
