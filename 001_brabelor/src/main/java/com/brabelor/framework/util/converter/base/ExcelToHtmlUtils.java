package com.brabelor.framework.util.converter.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 转 HTML 辅助方法
 */
public class ExcelToHtmlUtils {

	/**
	 * 读取 Excel 97-2003（.xls）文件。
	 * 
	 * @param xlsFile Excel 文件
	 * @return 工作簿
	 */
	public static Workbook loadXls(File xlsFile) throws IOException {
		FileInputStream inputStream = new FileInputStream(xlsFile);
		try {
			return new HSSFWorkbook(inputStream);
		} finally {
			inputStream.close();
		}
	}
}
