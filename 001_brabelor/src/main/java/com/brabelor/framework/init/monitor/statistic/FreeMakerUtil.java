/*
 * Renders FreeMarker templates into files. A constructor points the template loader at a
 * directory: either META-INF/config/template resolved against the working directory, or a given
 * path. processInfo then merges a parameter map into a named template and writes the result to an
 * absolute output file.
 */
package com.brabelor.framework.init.monitor.statistic;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.CloseUtil;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class FreeMakerUtil {
	/**
	 * Static, so every instance shares it, and each constructor call re-points the one template
	 * directory used by all instances.
	 */
	private static Configuration freeMarkerCfg = new Configuration();
	private Logger logger =  LogManager.getLogger(this.getClass());

	public FreeMakerUtil() {
		String rootPath = new File("META-INF/config/template").getAbsolutePath() + File.separator;
		try {
			freeMarkerCfg.setDirectoryForTemplateLoading(new File(rootPath));
			freeMarkerCfg.setObjectWrapper(new DefaultObjectWrapper());
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	public FreeMakerUtil(String templatePath) {
		try {
			freeMarkerCfg.setDirectoryForTemplateLoading(new File(templatePath));
			freeMarkerCfg.setObjectWrapper(new DefaultObjectWrapper());
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}
	

	/**
	 * Template lookup, rendering and writing use the same encoding; any failure is logged and not
	 * rethrown, and the writer is closed in every case.
	 */
	public void processInfo(HashMap<String, Object> paraMap, String templeName, String outAbsoluteName, String encoding) {
		OutputStreamWriter writer = null;
		try {
			// 获取一个模板
			Template temp = freeMarkerCfg.getTemplate(templeName, encoding);
			// 最后生成一份Html页面 例如：C://User/Content/index.html
			writer = new OutputStreamWriter(new FileOutputStream(outAbsoluteName), encoding);
			// 模板输出
			temp.process(paraMap, writer);
			writer.flush();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			//输出流关闭
			CloseUtil.close(writer);
		}

	}

}
