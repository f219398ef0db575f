package com.brabelor.framework.util.converter;

import com.brabelor.framework.util.converter.base.XMLHelper;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.hwpf.HWPFDocumentCore;
import org.apache.poi.hwpf.converter.AbstractWordUtils;
import org.apache.poi.hwpf.converter.FontReplacer;
import org.w3c.dom.Document;

/**
 * Word 97-2003（.doc）转 HTML，由 POI 的 WordToHtmlConverter 完成。
 */
public class WordToHtmlConverter {

	/**
	 * 转 PDF 时使用的字体：PdfTool 只向 PDF 渲染器登记了这一种字体（ARIALUNI.TTF），
	 * 其它字体的中文无法显示。
	 */
	private static final String PDF_FONT = "Arial Unicode MS";

	/**
	 * 转换 Word 文件。
	 * 
	 * @param docFile Word 97-2003 文件
	 * @param isPdf 是否为转 PDF 而转换；是则所有文字都改用 PDF 渲染器登记的字体
	 * @return HTML 文档
	 */
	public static Document process(File docFile, boolean isPdf) throws IOException, ParserConfigurationException {
		HWPFDocumentCore wordDocument = AbstractWordUtils.loadDoc(docFile);
		org.apache.poi.hwpf.converter.WordToHtmlConverter converter = new org.apache.poi.hwpf.converter.WordToHtmlConverter(
				XMLHelper.getDocumentBuilderFactory().newDocumentBuilder().newDocument());
		if (isPdf) {
			final FontReplacer defaultReplacer = converter.getFontReplacer();
			converter.setFontReplacer(new FontReplacer() {
				@Override
				public Triplet update(Triplet original) {
					Triplet triplet = defaultReplacer.update(original);
					triplet.fontName = PDF_FONT;
					return triplet;
				}
			});
		}
		converter.processDocument(wordDocument);
		return converter.getDocument();
	}
}
