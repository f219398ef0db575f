/*
 * Extends POI's HSSF Excel-to-HTML converter with three switches that drop colors, drop bold and
 * hide sheet titles. A caller creates it on a DOM document, sets the flags, then calls
 * processWorkbook. POI walks the workbook and calls back into processSheetHeader and buildStyle
 * while writing HTML, and those overrides read the flags, so the flags must be set before
 * conversion starts.
 */
package com.brabelor.framework.util.converter;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Workbook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Excel 转 HTML，由 POI 的 ExcelToHtmlConverter 完成，另外可以：
 * 不输出颜色（背景色、边框颜色、字体颜色）、忽略粗体、不输出工作表名称标题。
 * 只支持 Excel 97-2003（HSSF）工作簿。
 */
public class ExcelToHtmlConverter extends org.apache.poi.hssf.converter.ExcelToHtmlConverter {

	/**
	 * 是否输出颜色，默认输出
	 */
	private boolean outputColor = true;

	/**
	 * 是否忽略粗体，默认不忽略
	 */
	private boolean ignoreFontBold = false;

	/**
	 * 是否输出工作表名称标题，默认输出
	 */
	private boolean showHeader = true;

	public ExcelToHtmlConverter(Document doc) {
		super(doc);
	}

	public void setOutputColor(boolean outputColor) {
		this.outputColor = outputColor;
	}

	public void setIgnoreFontBold(boolean ignoreFontBold) {
		this.ignoreFontBold = ignoreFontBold;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	/**
	 * 转换工作簿，结果由 getDocument 取得。
	 * 
	 * @param workbook Excel 97-2003 工作簿（HSSFWorkbook）
	 */
	public void processWorkbook(Workbook workbook) {
		// The cast throws ClassCastException for any workbook that is not HSSF, such as an XSSF
		// one.
		super.processWorkbook((HSSFWorkbook) workbook);
	}

	@Override
	protected void processSheetHeader(Element htmlBody, HSSFSheet sheet) {
		// Skipping the super call leaves out the sheet heading, but the sheet's table is still
		// written.
		if (showHeader) {
			super.processSheetHeader(htmlBody, sheet);
		}
	}

	/**
	 * 与 POI 的样式相同，只是颜色和粗体按设置取舍。
	 */
	@Override
	protected String buildStyle(HSSFWorkbook workbook, HSSFCellStyle cellStyle) {
		StringBuilder style = new StringBuilder();
		// pre-wrap keeps the cell's spaces and line breaks as typed.
		style.append("white-space:pre-wrap;");
		org.apache.poi.hssf.converter.ExcelToHtmlUtils.appendAlign(style, cellStyle.getAlignment());

		if (outputColor) {
			HSSFColor fillColor = null;
			// A solid pattern is painted in its foreground color, so that color becomes the HTML
			// background. Other patterns use the background color, and NO_FILL adds no background
			// rule at all.
			if (cellStyle.getFillPatternEnum() == FillPatternType.SOLID_FOREGROUND) {
				fillColor = cellStyle.getFillForegroundColorColor();
			} else if (cellStyle.getFillPatternEnum() != FillPatternType.NO_FILL) {
				fillColor = cellStyle.getFillBackgroundColorColor();
			}
			if (fillColor != null) {
				style.append("background-color:" + org.apache.poi.hssf.converter.ExcelToHtmlUtils.getColor(fillColor) + ";");
			}
		}

		// Borders are written whatever outputColor is set to; only the color part of each border
		// depends on it.
		buildBorderStyle(workbook, style, "top", cellStyle.getBorderTopEnum(), cellStyle.getTopBorderColor());
		buildBorderStyle(workbook, style, "right", cellStyle.getBorderRightEnum(), cellStyle.getRightBorderColor());
		buildBorderStyle(workbook, style, "bottom", cellStyle.getBorderBottomEnum(), cellStyle.getBottomBorderColor());
		buildBorderStyle(workbook, style, "left", cellStyle.getBorderLeftEnum(), cellStyle.getLeftBorderColor());

		HSSFFont font = cellStyle.getFont(workbook);
		if (font.getBold() && !ignoreFontBold) {
			style.append("font-weight:bold;");
		}
		if (outputColor) {
			// The font color is a palette index looked up in the workbook's custom palette. An
			// index with no entry gives null, and then no color rule is written.
			HSSFColor fontColor = workbook.getCustomPalette().getColor(font.getColor());
			if (fontColor != null) {
				style.append("color: " + org.apache.poi.hssf.converter.ExcelToHtmlUtils.getColor(fontColor) + "; ");
			}
		}
		// A height of zero adds no font-size rule; a 12-point font gives font-size:12pt;.
		if (font.getFontHeightInPoints() != 0) {
			style.append("font-size:" + font.getFontHeightInPoints() + "pt;");
		}
		if (font.getItalic()) {
			style.append("font-style:italic;");
		}
		return style.toString();
	}

	private void buildBorderStyle(HSSFWorkbook workbook, StringBuilder style, String type, BorderStyle xlsBorder,
			short borderColor) {
		// Returning before anything is appended means a side with no border adds no CSS.
		if (xlsBorder == BorderStyle.NONE) {
			return;
		}
		StringBuilder borderStyle = new StringBuilder();
		borderStyle.append(org.apache.poi.hssf.converter.ExcelToHtmlUtils.getBorderWidth(xlsBorder));
		borderStyle.append(' ');
		borderStyle.append(org.apache.poi.hssf.converter.ExcelToHtmlUtils.getBorderStyle(xlsBorder));
		if (outputColor) {
			HSSFColor color = workbook.getCustomPalette().getColor(borderColor);
			if (color != null) {
				borderStyle.append(' ');
				borderStyle.append(org.apache.poi.hssf.converter.ExcelToHtmlUtils.getColor(color));
			}
		}
		// Produces one declaration of the form border-<side>:<width> <style> <color>;. The color
		// part is left out when outputColor is false or the palette has no entry for the index.
		style.append("border-" + type + ":" + borderStyle + ";");
	}
}
