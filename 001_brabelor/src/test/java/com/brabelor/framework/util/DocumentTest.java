/*
 * Points YSS_HOME, once for the class, at a temporary home that holds a copied font. The tests
 * then convert generated HTML, spreadsheet, Word and image inputs with PdfTool and read the
 * results back. pdfText checks the PDF header bytes and joins the text iText extracts from every
 * page, so assertions can look for substrings; read loads HTML output as UTF-8. The charset test
 * writes the same sentence in several encodings and checks the name CharsetDetectorUtil reports
 * for each. All tests share one class-level temporary folder, so each creates its own subfolder or
 * distinct file names.
 */
package com.brabelor.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.util.io.CharsetDetectorUtil;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PdfTool：HTML 字符串、Excel（.xls）、Word（.docx 与 .doc）、PNG 图片转 PDF，Excel 与 Word 转 HTML，缺少的 Excel 与 Word 文件；
 * CharsetDetectorUtil：UTF-8（带 BOM 与不带）、GBK 文本的编码。
 * 字体 ARIALUNI.TTF 预先放在 YSS_HOME/YSS_APP/yssdataintegration/export/font/ 下（用系统的 DejaVuSans 代替），
 * 因为测试不在 OSGi 中，无法从 bundle 中释放字体。
 */
public class DocumentTest {

	/**
	 * A class-level folder lives as long as the class, so the home prepared in home() stays in
	 * place for every test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void home() throws Exception {
		File home = tmp.newFolder("home");
		File font = new File(home, "YSS_APP/yssdataintegration/export/font/ARIALUNI.TTF");
		font.getParentFile().mkdirs();
		// Copies a font from a fixed system path, so that file must exist on the machine running
		// the tests.
		Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Set only after the font is copied, so a converter that resolves YSS_HOME already finds
		// it.
		System.setProperty("YSS_HOME", home.getAbsolutePath());
	}

	private static String pdfText(File pdf) throws Exception {
		byte[] head = new byte[5];
		// The first five bytes must be the PDF header. arraycopy throws if the file is shorter
		// than five bytes, which also fails the test.
		System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, head, 0, 5);
		assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		try {
			StringBuilder text = new StringBuilder();
			// PdfReader numbers pages from 1, so the loop runs up to and including
			// getNumberOfPages().
			for (int i = 1; i <= reader.getNumberOfPages(); i++) {
				text.append(PdfTextExtractor.getTextFromPage(reader, i));
			}
			return text.toString();
		} finally {
			reader.close();
		}
	}

	/**
	 * Assumes the converters write HTML as UTF-8.
	 */
	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void htmlExcelWordImage() throws Exception {
		File out = tmp.newFolder("out");

		File htmlPdf = new File(out, "page.pdf");
		// void elements (<br>, <img>) and a named entity, as HTML writes them
		PdfTool.convertHtml2Pdf("<html><body><h1>Quarterly report</h1><p>Net value<br>1.0235&nbsp;CNY<img src=\"chart.png\"></p></body></html>", htmlPdf);
		String text = pdfText(htmlPdf);
		// The value and the currency are checked as separate substrings, so the check does not
		// depend on how the non-breaking space comes out of extraction.
		assertTrue(text, text.contains("Quarterly report") && text.contains("1.0235") && text.contains("CNY"));

		// Builds a two-row .xls with a fund name and a numeric value in each row; the asserts pick
		// one text and one number from different rows.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("fund");
		sheet.createRow(0).createCell(0).setCellValue("Fund A");
		sheet.getRow(0).createCell(1).setCellValue(12.5);
		sheet.createRow(1).createCell(0).setCellValue("Fund B");
		sheet.getRow(1).createCell(1).setCellValue(7.25);
		File xls = new File(out, "funds.xls");
		FileOutputStream fos = new FileOutputStream(xls);
		wb.write(fos);
		fos.close();
		wb.close();
		File xlsPdf = new File(out, "funds.pdf");
		PdfTool.convertExcel2Pdf(xls, xlsPdf);
		text = pdfText(xlsPdf);
		assertTrue(text, text.contains("Fund A") && text.contains("7.25"));
		File xlsHtml = new File(out, "funds.html");
		PdfTool.convertExcel2Html(xls, xlsHtml);
		String html = read(xlsHtml);
		assertTrue(html, html.contains("<table") && html.contains("Fund B") && html.contains("12.5"));
		try {
			// A missing input must raise an unchecked exception whose message names the file.
			PdfTool.convertExcel2Pdf(new File(out, "missing.xls"), new File(out, "missing.pdf"));
			fail("missing Excel file");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("missing.xls"));
		}

		// A minimal .docx with two paragraphs, created in memory and saved to disk.
		WordprocessingMLPackage word = WordprocessingMLPackage.createPackage();
		word.getMainDocumentPart().addParagraphOfText("Meeting minutes");
		word.getMainDocumentPart().addParagraphOfText("Second item approved");
		File docx = new File(out, "minutes.docx");
		word.save(docx);
		File docxPdf = new File(out, "minutes.pdf");
		PdfTool.convertWord2Pdf(docx, docxPdf);
		text = pdfText(docxPdf);
		assertTrue(text, text.contains("Meeting minutes") && text.contains("Second item approved"));
		File docxHtml = new File(out, "minutes-page.html");
		PdfTool.converWord2Html(docx, docxHtml);
		html = read(docxHtml);
		assertTrue(html, html.contains("Meeting minutes") && html.contains("Second item approved"));

		// A 400×300 image with a blue rectangle; it has no text, so the check below looks at
		// drawing operators instead.
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(50, 50, 300, 200);
		g.dispose();
		File png = new File(out, "chart.png");
		ImageIO.write(img, "png", png);
		File pngPdf = new File(out, "chart.pdf");
		PdfTool.convertImage2Pdf(png.getAbsolutePath(), pngPdf);
		// Called only for its header check and to make sure the file parses; its text is ignored.
		pdfText(pngPdf);
		PdfReader reader = new PdfReader(pngPdf.getAbsolutePath());
		assertEquals(1, reader.getNumberOfPages());
		// "Do" is the PDF operator that paints an XObject, so its presence in page 1's content
		// shows the image was placed on the page.
		assertTrue(new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1).contains("Do"));
		reader.close();
	}

	@Test
	public void wordDoc() throws Exception {
		// minutes.doc：Word 97-2003 文件（LibreOffice 由两行文字存成），两段文字
		File out = tmp.newFolder("doc");
		File doc = new File(out, "minutes.doc");
		// Loaded from the test resources next to this class. If the resource were absent,
		// getResourceAsStream would return null and Files.copy would throw.
		Files.copy(DocumentTest.class.getResourceAsStream("minutes.doc"), doc.toPath());
		File docPdf = new File(out, "minutes.pdf");
		PdfTool.convertWord2Pdf(doc, docPdf);
		String text = pdfText(docPdf);
		assertTrue(text, text.contains("Board minutes") && text.contains("Second item approved"));
		File docHtml = new File(out, "minutes-page.html");
		PdfTool.converWord2Html(doc, docHtml);
		String html = read(docHtml);
		assertTrue(html, html.contains("Board minutes") && html.contains("Second item approved"));
		try {
			// The missing-file check here uses the HTML path, while the Excel case above uses the
			// PDF path.
			PdfTool.converWord2Html(new File(out, "missing.doc"), new File(out, "missing.html"));
			fail("missing Word file");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("missing.doc"));
		}
	}

	@Test
	public void charsets() throws Exception {
		String s = "基金净值报表，第一季度。";
		File gbk = tmp.newFile("gbk.txt");
		// Repeating the sentence three times gives the detector more multibyte sequences to
		// examine.
		Files.write(gbk.toPath(), (s + s + s).getBytes(Charset.forName("GBK")));
		File utf8 = tmp.newFile("utf8.txt");
		Files.write(utf8.toPath(), (s + s + s).getBytes(StandardCharsets.UTF_8));
		File bom = tmp.newFile("bom.txt");
		// A single copy with a byte order mark, so detection can rest on the mark itself.
		Files.write(bom.toPath(), ("\uFEFF" + s).getBytes(StandardCharsets.UTF_8));
		File ascii = tmp.newFile("ascii.txt");
		Files.write(ascii.toPath(), "plain text".getBytes(StandardCharsets.US_ASCII));

		assertEquals("UTF-8", CharsetDetectorUtil.getCharsetName(bom));
		// GBK bytes are reported under the name GB18030, and the test expects exactly that string.
		assertEquals("GB18030", CharsetDetectorUtil.getCharsetName(gbk));
		assertEquals("UTF-8", CharsetDetectorUtil.getCharsetName(utf8));
		// Pure 7-bit text is reported as "ASCII", not as UTF-8.
		assertEquals("ASCII", CharsetDetectorUtil.getCharsetName(ascii));
		// The URL overload must give the same answer as the File overload.
		assertEquals("GB18030", CharsetDetectorUtil.getCharsetName(gbk.toURI().toURL()));
	}
}
