/*
 * Converts HTML, Excel workbooks, Word documents and images into PDF files, and Excel or Word
 * documents into HTML. Excel and Word input is first serialized to an intermediate XHTML file.
 * convertHtml2Pdf then lays that file out with the Flying Saucer renderer, after checkFont has
 * registered a single font. That font file is extracted once from the OSGi bundle into a shared
 * export directory, under a class-wide lock. Image conversion goes straight through iText without
 * HTML, and temporary HTML files and the images they reference can be deleted after rendering.
 */
package com.brabelor.framework.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.util.converter.ExcelToHtmlConverter;
import com.brabelor.framework.util.converter.WordToHtmlConverter;
import com.brabelor.framework.util.converter.base.ExcelToHtmlUtils;
import com.brabelor.framework.util.converter.base.XMLHelper;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.ss.usermodel.Workbook;
import org.docx4j.Docx4J;
import org.docx4j.Docx4jProperties;
import org.docx4j.convert.out.HTMLSettings;
import org.docx4j.convert.out.common.AbstractConversionContext;
import org.docx4j.fonts.IdentityPlusMapper;
import org.docx4j.fonts.Mapper;
import org.docx4j.fonts.PhysicalFonts;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.LoggerFactory;
import org.xhtmlrenderer.pdf.ITextFontResolver;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * PDF工具类
 */
public class PdfTool {

    /**
     * Shared logger that the Excel, Word and image conversions use to record failures before
     * rethrowing them.
     */
    private static final Logger logger = LogManager.getLogger(PdfTool.class);
    
    /**
     * HTML文件转PDF文件
     * @param htmlFile HTML文件
     * @param outFile 生成的PDF文件
     * @param isdelete 是否删除HTML文件
     * @throws Exception 异常
     */
    public static void convertHtml2Pdf(File htmlFile, File outFile, boolean isdelete) throws Exception{
    	// Declared outside the try so the finally block can close the stream whether or not it was
    	// opened.
    	OutputStream os = null;
    	try{
    		os = new FileOutputStream(outFile);
        	ITextRenderer renderer = new ITextRenderer();
    		// The renderer loads the HTML straight from the file, so relative image sources
    		// resolve against the file's own directory.
    		renderer.setDocument(htmlFile);
    		ITextFontResolver fontResolver = renderer.getFontResolver();
    		// The font must be registered before layout, because layout measures text with the
    		// fonts the resolver knows.
    		checkFont(fontResolver);
    		renderer.layout();
    		renderer.createPDF(os);
    		// Closing here lets an error while flushing the PDF surface as an IOException; the
    		// finally block covers the paths that never reach this line.
    		os.close();
        }
        catch (FileNotFoundException e) {
        	// Each checked type is rethrown unchanged, so callers see the original exception.
        	throw e;
		}
        catch (IOException e) {
			throw e;
		}
        catch (DocumentException e) {
			throw e;
		}
		finally {
			CloseUtil.close(os);
			// This cleanup runs from finally, so with isdelete set the HTML and its images are
			// removed even when rendering failed.
			if(isdelete){
				if(htmlFile.exists()){
					Elements elements = null;
					List<String> imageUrlArray = new ArrayList<String>();
					// The file is parsed again only to collect the src of every img tag, with the
					// HTML file's directory as base URI.
					Document document = Jsoup.parse(htmlFile,"utf-8",htmlFile.getParent());
					elements = document.getElementsByTag("img");
					for(Element element : elements){
						imageUrlArray.add(element.attr("src"));
					}
					if(!AssertUtil.isEmpty(imageUrlArray)){
						// Each src is joined to the HTML directory as a relative path; for
						// example, src "images/a.png" beside /tmp/x.html gives /tmp/images/a.png.
						String basePath = htmlFile.getParentFile().getPath() + File.separator;
						String canonicalBasePath = htmlFile.getParentFile().getCanonicalPath() + File.separator;
						for(String image : imageUrlArray){
							File f = new File(basePath + image);
							// Only files whose canonical path stays inside the HTML directory are
							// deleted; a src such as "../other.png" resolves outside it and is
							// left alone, as is any src with no file behind it.
							if(f.getCanonicalPath().startsWith(canonicalBasePath) && f.exists()){
								f.delete();
							}
						}
					}
					// The HTML file itself is deleted last, after its image references have been
					// read from it.
					htmlFile.delete();
				}
			}
		}
    }
    
    /**
     * HTML文件转PDF文件
     * @param html html字符串
     * @param outFile 生成的PDF文件
     * @throws Exception 异常
     */
    public static void convertHtml2Pdf(String html, File outFile) throws Exception{
    	OutputStream os = null;
    	try{
    		os = new FileOutputStream(outFile);
        	ITextRenderer renderer = new ITextRenderer();
        	// Parsing with Jsoup and serializing again in XML syntax (<br />, no named entities)
        	// normalizes the markup for the renderer, which parses the string as XML.
        	Document document = Jsoup.parse(html);
        	document.outputSettings().syntax(Document.OutputSettings.Syntax.xml).escapeMode(org.jsoup.nodes.Entities.EscapeMode.xhtml);
        	String newHtml = document.html();
    		renderer.setDocumentFromString(newHtml);
    		ITextFontResolver fontResolver = renderer.getFontResolver();
    		checkFont(fontResolver);
    		renderer.layout();
    		renderer.createPDF(os);
    		os.close();
        }
        catch (Exception e) {
			throw e;
		}
        finally {
        	CloseUtil.close(os);
		}
    }
    /**
     * 检测字体，不存在则已流的形式生成在指定目录下，供后续使用
     * @param fontResolver
     * @throws Exception
     */
    private static void checkFont(ITextFontResolver fontResolver) throws Exception{
    	// The font lives in a fixed export subdirectory resolved by FileStorePathUtil, so all
    	// callers in the process share one copy.
    	FileStorePathUtil util = new FileStorePathUtil("yssdataintegration/export/font/");
		String fontPath = util.getFilePath() + "ARIALUNI.TTF";
		// Locking on the class makes the check and the extraction atomic across threads, so one
		// thread cannot read the font while another is still writing it.
		synchronized (PdfTool.class) {
			fontPath = PreventInjectionUtility.pathManipulation(fontPath);
			File file = new File(fontPath);
			//解决多线程中ARIALUNI.TTF存在字节为0的问题
			if(!file.exists() || file.length() <= 0){
				file.delete();
		        try {
					// The font is read from the bundle that loaded this class; under any other
					// class loader the cast fails and is reported through the catch below.
					DefaultClassLoader loader = (DefaultClassLoader)PdfTool.class.getClassLoader();
					URL url = loader.getBundle().getEntry("META-INF/config/font/ARIALUNI.TTF");
					if (url != null) {
						// FileLocator resolves the bundle entry to a URL that can be opened as a
						// stream at runtime.
						URL runtimeUrl = FileLocator.resolve(url);
						// If the entry or its resolved URL is null, nothing is written, and
						// addFont below is given a path with no file behind it.
						if (runtimeUrl != null) {
							InputStream is = null;
							OutputStream os = null;
							try {
								os = new FileOutputStream(file);
								is = runtimeUrl.openStream();
								// Copies in 1 KB chunks until read returns -1 at end of stream.
								byte[] buffer = new byte[1024];
								int len = -1;
								while ((len = is.read(buffer)) != -1) {
									os.write(buffer, 0, len);
								}
								os.flush();
							}
							finally {
								CloseUtil.close(is, os);
							}
						}
					}
				}
				catch (Exception e) {
					// Any failure during extraction is wrapped with its cause, so the caller sees
					// a single checked Exception.
					throw new Exception("释放字体失败：" + e.getMessage(), e);
				}
			}
		}
		// Registration happens outside the lock because the file is complete by then. It runs on
		// every call, since each renderer has its own resolver; IDENTITY_H selects Unicode glyph
		// encoding.
		fontResolver.addFont(fontPath, BaseFont.IDENTITY_H, BaseFont.NOT_EMBEDDED);
    }
    
	/**
	 * Excel转PDF
	 * @param excelFile Excel文件
	 * @param outFile 转换后的PDF文件
	 * @exception Exception 异常
	 */
	public static void convertExcel2Pdf(File excelFile, File outFile) {
		try {
			// loadXls reads the workbook from the file and the work is delegated; any exception,
			// checked or not, becomes a RuntimeException with the same message.
			Workbook workbook = ExcelToHtmlUtils.loadXls(excelFile);
			convertExcel2Pdf(workbook, outFile);
			workbook = null;
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage(),e);
		}
	}
	
	/**
	 * Excel转PDF
	 * @param workbook 工作不本
	 * @param outFile 转换后的PDF文件
	 * @exception Exception 异常
	 */
	public static void convertExcel2Pdf(Workbook workbook, File outFile) {
		// Kept outside the try so finally can remove the temporary HTML if a step fails before the
		// render step deletes it.
		File htmlFile = null;
		FileOutputStream fos = null;
		try {
			// Creates the output directory; an outFile with no parent makes this throw, and that
			// is reported like any other failure below.
			outFile.getParentFile().mkdirs();
			ExcelToHtmlConverter excelToHtmlConverter = new ExcelToHtmlConverter(XMLHelper.getDocumentBuilderFactory().newDocumentBuilder().newDocument());
			// The converter emits only cell content: no column headers, row numbers, colours or
			// bold. Leading spaces are kept as non-breaking so indentation survives HTML
			// whitespace collapsing.
			excelToHtmlConverter.setOutputColumnHeaders(false);
			excelToHtmlConverter.setOutputRowNumbers(false);
			excelToHtmlConverter.setOutputColor(false);
			excelToHtmlConverter.setIgnoreFontBold(true);
			excelToHtmlConverter.setOutputLeadingSpacesAsNonBreaking(true);
			excelToHtmlConverter.setShowHeader(false);
			excelToHtmlConverter.processWorkbook(workbook);
			org.w3c.dom.Document doc = excelToHtmlConverter.getDocument();
			DOMSource domSource = new DOMSource(doc);
			FileStorePathUtil pathUtil = new FileStorePathUtil("yssdataintegration/export/expfile/tmpfile/");
			// A random UUID name keeps concurrent conversions from writing to the same temporary
			// file.
			String htmlFileName = pathUtil.getFilePath() + UUID.randomUUID().toString() + ".html";
			htmlFileName = PreventInjectionUtility.pathManipulation(htmlFileName);
			htmlFile = new File(htmlFileName);
			fos = new FileOutputStream(htmlFile);
			StreamResult streamResult = new StreamResult(fos);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer;
			serializer = tf.newTransformer();
			// Serialized as XHTML in UTF-8 without an XML declaration, giving markup the renderer
			// can parse as XML.
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "no");
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xhtml");
			serializer.transform(domSource, streamResult);
			// isdelete is true, so the render step removes the temporary HTML and any images it
			// references inside the temporary directory.
			PdfTool.convertHtml2Pdf(htmlFile, outFile,true);
		}
		catch (Exception e) {
			logger.log("Excel转换为PDF失败:" + e.getMessage(),e);
			throw new RuntimeException("Excel转换为PDF失败:" + e.getMessage(),e);
		}
		finally{
			CloseUtil.close(fos);
			// Covers failures before the render step; after a successful render the file is
			// already gone and exists() is false.
			if(htmlFile != null && htmlFile.exists()){
				htmlFile.delete();
			}
		}
	}
	
	/**
	 * Excel转html
	 * @param workbook 工作不本
	 * @param outFile html文件
	 * @exception Exception 异常
	 */
	public static void convertExcel2Html(Workbook workbook, File outFile) {
		FileOutputStream fos = null;
		try {
			// Uses the same converter settings as the PDF path, but the HTML is written directly
			// to outFile and nothing is deleted afterwards.
			outFile.getParentFile().mkdirs();
			ExcelToHtmlConverter excelToHtmlConverter = new ExcelToHtmlConverter(XMLHelper.getDocumentBuilderFactory().newDocumentBuilder().newDocument());
			excelToHtmlConverter.setOutputColumnHeaders(false);
			excelToHtmlConverter.setOutputRowNumbers(false);
			excelToHtmlConverter.setOutputColor(false);
			excelToHtmlConverter.setIgnoreFontBold(true);
			excelToHtmlConverter.setOutputLeadingSpacesAsNonBreaking(true);
			excelToHtmlConverter.setShowHeader(false);
			excelToHtmlConverter.processWorkbook(workbook);
			org.w3c.dom.Document doc = excelToHtmlConverter.getDocument();
			DOMSource domSource = new DOMSource(doc);
			fos = new FileOutputStream(outFile);
			StreamResult streamResult = new StreamResult(fos);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer;
			serializer = tf.newTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.INDENT, "no");
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xhtml");
			serializer.transform(domSource, streamResult);
		}
		catch (Exception e) {
			logger.log("Excel转换为PDF失败:" + e.getMessage(),e);
			throw new RuntimeException("Excel转换为PDF失败:" + e.getMessage(),e);
		}
		finally{
			CloseUtil.close(fos);
		}
	}
	
	/**
	 * Excel转html
	 * @param excelFile Excel文件
	 * @param outFile html文件
	 * @exception Exception 异常
	 */
	public static void convertExcel2Html(File excelFile, File outFile) {
		try {
			// Same loading and exception wrapping as the File-based PDF overload.
			Workbook workbook = ExcelToHtmlUtils.loadXls(excelFile);
			convertExcel2Html(workbook, outFile);
			workbook = null;
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage(),e);
		}
	}
	
	/**
	 * 图片转PDF
	 * 
	 * @param imagePath 图片路径
	 * @param outFile 输出目标文件
	 * @exception Exception 异常
	 */
	public static void convertImage2Pdf(String imagePath, File outFile) {
		com.itextpdf.text.Document doc = null;
		FileOutputStream outputStream = null;
		try {
			// A default Document is used, so page size and margins are iText's defaults.
			doc = new com.itextpdf.text.Document();
			outputStream = new FileOutputStream(outFile);
			// The writer is attached before open, so content added to the document is written to
			// this stream.
			PdfWriter.getInstance(doc, outputStream);
			Image image = Image.getInstance(imagePath);
			float height = image.getHeight();
			float width = image.getWidth();
			// The scale comes from the longer side of the image; see getPercent.
			int percent = getPercent(height, width);
			image.setAlignment(Image.MIDDLE);
			image.scalePercent(percent);
			doc.open();
			doc.add(image);
		}
		catch (Exception e) {
			logger.log("["+imagePath+"]转换为PDF失败:" + e.getMessage(),e);
			throw new RuntimeException("["+imagePath+"]转换为PDF失败:" + e.getMessage(),e);
		}
		finally {
			if (doc != null) {
				// Closing the document finishes the PDF and writes it out, so it happens before
				// the stream is closed.
				doc.close();
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				}
				catch (IOException e) {
					logger.log("["+imagePath+"]转换为PDF后关闭文件流失败:" + e.getMessage(),e);
				}
			}
		}
	}
	
	/**
	 * Computes percent = 210 / longer side * 279, rounded. For a 1000x500 image the height is
	 * longer: 210 / 1000 * 279 = 58.59, returned as 59. A 400x400 image falls to the else branch
	 * and gives 210 / 400 * 279 = 146.475, returned as 146.
	 */
	private static int getPercent(float h, float w) {
		float percent = 0.0F;
		if (h > w) {
			percent = 210.0F / h * 279.0F;
		}
		else {
			percent = 210.0F / w * 279.0F;
		}
		return Math.round(percent);
	}
	
	/**
	 * Word转PDF
	 * @param wordFile Word文件
	 * @param outFile 转换后PDF文件
	 * @exception Exception 异常
	 */
	public static void convertWord2Pdf(File wordFile, File outFile) {
		FileInputStream istream = null;
		FileOutputStream fos = null;
		try {
			istream = new FileInputStream(wordFile);
			// Keeps the path up to and including the last dot and appends "html", so
			// "/data/PDF/report.pdf" becomes "/data/PDF/report.html".
			String htmlPath = outFile.getPath().substring(0, outFile.getPath().lastIndexOf(".") + 1) + "html";
			//生成文件路径中的PDF替换为HTML
			htmlPath = htmlPath.replace("PDF", "HTML");
			File htmlFile = new File(htmlPath);
			// The format is chosen by file-name suffix only. For any other suffix neither branch
			// writes the HTML, and the render step below works on whatever already exists at
			// htmlPath.
			if (wordFile.getName().endsWith(".doc")) {
				org.w3c.dom.Document doc = WordToHtmlConverter.process(wordFile, true);
				DOMSource domSource = new DOMSource(doc);
				fos = new FileOutputStream(htmlFile);
				StreamResult streamResult = new StreamResult(fos);
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer serializer;
				serializer = tf.newTransformer();
				serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				serializer.setOutputProperty(OutputKeys.INDENT, "no");
				serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				serializer.setOutputProperty(OutputKeys.METHOD, "xhtml");
				serializer.transform(domSource, streamResult);
			}
			else if (wordFile.getName().endsWith(".docx")) {
				WordprocessingMLPackage wordMLPackage = Docx4J.load(wordFile);
				Mapper fontMapper = new IdentityPlusMapper();
				// Every listed Chinese font name maps to the same physical font, so the docx
				// output names a single font family throughout.
				fontMapper.put("隶书", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("宋体", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("微软雅黑", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("黑体", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("楷体", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("新宋体", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("华文行楷", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("华文仿宋", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("宋体扩展", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("仿宋", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("仿宋_GB2312", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("幼圆", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("华文宋体", PhysicalFonts.get("Arial Unicode MS"));
				fontMapper.put("华文中宋", PhysicalFonts.get("Arial Unicode MS"));

				wordMLPackage.setFontMapper(fontMapper);

				HTMLSettings htmlSettings = Docx4J.createHTMLSettings();
				// Images are written to an "images" folder next to the HTML and referenced by the
				// relative URI "images", which lets convertHtml2Pdf find them and delete them
				// afterwards.
				String imageFilePath = htmlFile.getParentFile().getPath() + File.separator + "images";
				htmlSettings.setImageDirPath(imageFilePath);
				htmlSettings.setImageTargetUri("images");
				htmlSettings.setWmlPackage(wordMLPackage);
				OutputStream os = new FileOutputStream(htmlFile);
				try {
				// Docx4jProperties are process-wide, so these settings also affect any other
				// docx4j conversion in the same JVM.
				Docx4jProperties.setProperty("docx4j.Convert.Out.HTML.OutputMethodXML", true);
				Docx4jProperties.setProperty("docx4j.Log4j.Configurator.disabled", true);
				//屏蔽掉DOCX转HTML过程中出现的一部分不必要的日志，其余输出日志级别调整
				LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
				ch.qos.logback.classic.Logger conversionLogger = loggerContext.getLogger(AbstractConversionContext.class);
				// Sets the level on a shared logback logger, so the change lasts for the whole
				// process and not just this call.
				conversionLogger.setLevel(Level.INFO);
				Docx4J.toHTML(htmlSettings, os, 1);
				if (os != null) {
					os.close();
				}	
				}
				finally {
					CloseUtil.close(os);
				}
			}
			// Both branches end here; the render step removes the HTML and the images found under
			// its directory.
			PdfTool.convertHtml2Pdf(htmlFile, outFile,true);
		}
		catch (Exception e) {
			logger.log("["+wordFile.getName()+"]转换为PDF失败:" + e.getMessage(),e);
			throw new RuntimeException("["+wordFile.getName()+"]转换为PDF失败:" + e.getMessage(),e);
		}
		finally{
			CloseUtil.close(istream, fos);
		}
	}
	
	/**
	 * Word转换为HTML
	 * @param wordFile Word文件
	 * @param htmlFile 转换后的HTML文件
	 */
	public static void converWord2Html(File wordFile, File htmlFile) {
		FileInputStream istream = null;
		FileOutputStream fos = null;
		try {
			istream = new FileInputStream(wordFile);
			if (wordFile.getName().endsWith(".doc")) {
				org.w3c.dom.Document doc = WordToHtmlConverter.process(wordFile, false);
				DOMSource domSource = new DOMSource(doc);
				fos = new FileOutputStream(htmlFile);
				StreamResult streamResult = new StreamResult(fos);
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer serializer;
				serializer = tf.newTransformer();
				serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				serializer.setOutputProperty(OutputKeys.INDENT, "no");
				serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				serializer.setOutputProperty(OutputKeys.METHOD, "xhtml");
				serializer.transform(domSource, streamResult);
				
			}
			else if (wordFile.getName().endsWith(".docx")) {
				// Here each Chinese font name maps to its own physical font by name, unlike the
				// single-font mapping in convertWord2Pdf.
				WordprocessingMLPackage wordMLPackage = Docx4J.load(wordFile);
				Mapper fontMapper = new IdentityPlusMapper();
				fontMapper.put("隶书", PhysicalFonts.get("LiSu"));
				fontMapper.put("宋体", PhysicalFonts.get("SimSun"));
				fontMapper.put("微软雅黑", PhysicalFonts.get("Microsoft Yahei"));
				fontMapper.put("黑体", PhysicalFonts.get("SimHei"));
				fontMapper.put("楷体", PhysicalFonts.get("KaiTi"));
				fontMapper.put("新宋体", PhysicalFonts.get("NSimSun"));
				fontMapper.put("华文行楷", PhysicalFonts.get("STXingkai"));
				fontMapper.put("华文仿宋", PhysicalFonts.get("STFangsong"));
				fontMapper.put("宋体扩展", PhysicalFonts.get("simsun-extB"));
				fontMapper.put("仿宋", PhysicalFonts.get("FangSong"));
				fontMapper.put("仿宋_GB2312", PhysicalFonts.get("FangSong_GB2312"));
				fontMapper.put("幼圆", PhysicalFonts.get("YouYuan"));
				fontMapper.put("华文宋体", PhysicalFonts.get("STSong"));
				fontMapper.put("华文中宋", PhysicalFonts.get("STZhongsong"));
				wordMLPackage.setFontMapper(fontMapper);
				HTMLSettings htmlSettings = Docx4J.createHTMLSettings();
				// Images go to an images folder beside htmlFile and remain there, because this
				// method deletes nothing.
				String imageFilePath = htmlFile.getParentFile().getPath() + File.separator + "images";
				htmlSettings.setImageDirPath(imageFilePath);
				htmlSettings.setImageTargetUri("images");
				htmlSettings.setWmlPackage(wordMLPackage);
				OutputStream os = new FileOutputStream(htmlFile);
				try {
				Docx4jProperties.setProperty("docx4j.Convert.Out.HTML.OutputMethodXML", true);
				Docx4jProperties.setProperty("docx4j.Log4j.Configurator.disabled", true);
				//屏蔽掉DOCX转HTML过程中出现的一部分不必要的日志，其余输出日志级别调整
				LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
				ch.qos.logback.classic.Logger conversionLogger = loggerContext.getLogger(AbstractConversionContext.class);
				conversionLogger.setLevel(Level.INFO);
				Docx4J.toHTML(htmlSettings, os, 1);
				if (os != null) {
					os.close();
				}
				}
				finally {
					CloseUtil.close(os);
				}
			}
		}
		catch (Exception e) {
			logger.log("["+wordFile.getName()+"]转换为HTML失败:" + e.getMessage(),e);
			throw new RuntimeException("["+wordFile.getName()+"]转换为HTML失败:" + e.getMessage(),e);
		}
		finally {
			CloseUtil.close(istream, fos);
		}
	}
	
	/**
	 * A failure is thrown as a RuntimeException, and the file may be left partial. Closing the
	 * writer also closes the passed stream.
	 */
	public static void saveDoctoHtml(org.w3c.dom.Document doc,FileOutputStream fileOutputStream){
		Charset charset = Charset.forName("UTF-8");
		OutputStreamWriter outputStreamWriter= null;
		try {	
			 outputStreamWriter=new OutputStreamWriter(fileOutputStream, charset);
			StreamResult streamResult = new StreamResult(outputStreamWriter);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer serializer = tf.newTransformer();
			DOMSource domSource = new DOMSource(doc);
			// The writer performs the UTF-8 encoding; giving the serializer the same charset name
			// keeps its output settings consistent with the bytes actually written.
			serializer.setOutputProperty(OutputKeys.ENCODING, charset.name());
			serializer.setOutputProperty(OutputKeys.INDENT, "no");
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xhtml");
			serializer.transform(domSource, streamResult);
		} catch (Throwable ex) {
			logger.debug(ex.getMessage(), ex);
			throw new RuntimeException("保存HTML失败:" + ex.getMessage(), ex);
		} finally {
			CloseUtil.close(outputStreamWriter);
		}
	}
	
}
