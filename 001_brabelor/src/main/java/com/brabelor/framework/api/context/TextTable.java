/*
 * Renders a header list and body rows as a fixed-width text grid. printTable splits every cell
 * into lines and takes each column's width from the widest line across all rows. It then writes a
 * border, the header, another border, the body rows, and a closing border. Column count comes from
 * the header, and each body row must supply at least that many entries.
 */
package com.brabelor.framework.api.context;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本表格：把表头和各行数据画成等宽字符表格，用于在日志中输出服务链信息。
 * 含换行的内容（如异常堆栈）在单元格内分多行显示。
 */
public class TextTable {

	private static final String LINE_SEPARATOR = "\r\n";

	private final List<String> heads;

	private final List<List<String>> bodys;

	public TextTable(List<String> heads, List<List<String>> bodys) {
		this.heads = heads;
		this.bodys = bodys;
	}

	/**
	 * 生成表格文本，行之间以 \r\n 分隔，末尾不带换行
	 */
	public String printTable() {
		// A body row shorter than the header throws IndexOutOfBoundsException in splitRow. Entries
		// beyond the header count are ignored.
		int columns = heads.size();
		List<String[]> headCells = splitRow(heads, columns);
		List<List<String[]>> bodyCells = new ArrayList<List<String[]>>();
		for (List<String> body : bodys) {
			bodyCells.add(splitRow(body, columns));
		}

		int[] widths = new int[columns];
		measure(headCells, widths);
		for (List<String[]> row : bodyCells) {
			measure(row, widths);
		}

		StringBuilder sb = new StringBuilder();
		String border = border(widths);
		sb.append(border);
		appendRow(sb, headCells, widths);
		sb.append(LINE_SEPARATOR).append(border);
		for (List<String[]> row : bodyCells) {
			appendRow(sb, row, widths);
		}
		// With no body rows, the border under the header already closes the table, so no second
		// border is added.
		if (!bodyCells.isEmpty()) {
			sb.append(LINE_SEPARATOR).append(border);
		}
		return sb.toString();
	}

	private static List<String[]> splitRow(List<String> row, int columns) {
		List<String[]> cells = new ArrayList<String[]>(columns);
		for (int i = 0; i < columns; i++) {
			String value = row.get(i);
			if (value == null) {
				value = "";
			}
			// Tabs become four spaces. The -1 limit keeps trailing empty lines, so "a\n" gives
			// ["a", ""] and takes two lines of height.
			cells.add(value.replace("\t", "    ").split("\r\n|\r|\n", -1));
		}
		return cells;
	}

	private static void measure(List<String[]> row, int[] widths) {
		for (int i = 0; i < row.size(); i++) {
			for (String line : row.get(i)) {
				int width = displayWidth(line);
				if (width > widths[i]) {
					widths[i] = width;
				}
			}
		}
	}

	private static String border(int[] widths) {
		StringBuilder sb = new StringBuilder("+");
		for (int width : widths) {
			// The +2 leaves one space of padding on each side. For example, width 3 gives "-----".
			appendRepeat(sb, '-', width + 2);
			sb.append('+');
		}
		return sb.toString();
	}

	/**
	 * 输出一行数据，行高取该行各单元格的最大行数
	 */
	private static void appendRow(StringBuilder sb, List<String[]> row, int[] widths) {
		// Height starts at 1, so a row still prints one line. Cells with 1 and 3 lines give height
		// 3, and the shorter cell is padded with blanks.
		int height = 1;
		for (String[] lines : row) {
			if (lines.length > height) {
				height = lines.length;
			}
		}
		for (int h = 0; h < height; h++) {
			sb.append(LINE_SEPARATOR).append('|');
			for (int i = 0; i < widths.length; i++) {
				String[] lines = row.get(i);
				String text = h < lines.length ? lines[h] : "";
				sb.append(' ').append(text);
				// Pads to the column width plus one trailing space. For example, width 5 with "ab"
				// appends 4 spaces.
				appendRepeat(sb, ' ', widths[i] - displayWidth(text) + 1);
				sb.append('|');
			}
		}
	}

	private static void appendRepeat(StringBuilder sb, char c, int count) {
		for (int i = 0; i < count; i++) {
			sb.append(c);
		}
	}

	/**
	 * 显示宽度：ASCII 及拉丁字符为1，其余（中文、全角符号等）为2
	 */
	private static int displayWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			// Characters below 0x1100 count as one column and all others as two. For example,
			// "ab中" measures 4.
			width += text.charAt(i) < 0x1100 ? 1 : 2;
		}
		return width;
	}
}
