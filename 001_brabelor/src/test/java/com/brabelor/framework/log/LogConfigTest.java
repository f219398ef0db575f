/*
 * Writes a logback configuration using the framework's Layout to a temporary file, starts logging
 * from it, logs three events through the framework's Logger and reads the log file back. The
 * pattern prints level, caller class, method, line, file, %A and message, so the expected lines
 * tie each event to its statement in this test.
 */
package com.brabelor.framework.log;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.log.support.LogConfiguratorSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * 由 logConfig.xml 配置 logback：框架的 Layout 让 %C/%M/%L/%F 打印调用 Logger 的类、方法、行与文件。
 */
public class LogConfigTest {

	@Test
	public void layoutPrintsTheCallerAboveTheFrameworkLogger() throws Exception {
		File dir = Files.createTempDirectory("log-config").toFile();
		File out = new File(dir, "app.log");
		File config = new File(dir, "logConfig.xml");
		String xml = "<configuration>"
				+ "<appender name='FILE' class='ch.qos.logback.core.FileAppender'>"
				+ "<file>" + out.getAbsolutePath() + "</file>"
				+ "<encoder class='ch.qos.logback.core.encoder.LayoutWrappingEncoder'>"
				+ "<layout class='com.brabelor.framework.log.layout.Layout'>"
				+ "<pattern>%level|%C|%M|%L|%F|%A|%msg%n</pattern></layout></encoder></appender>"
				+ "<logger name='quiet' level='WARN'/>"
				+ "<root level='INFO'><appender-ref ref='FILE'/></root></configuration>";
		Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		LogConfiguratorSupport.initLogging(config.getAbsolutePath());

		Logger logger = LogManager.getLogger(LogConfigTest.class);
		// This gives the line of the next statement: if this line is N, info is at N+1 = line, and
		// warn is at N+3, which is line+2.
		int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
		logger.info("hello {} and {}", "one", 2);
		// The quiet logger is set to WARN, so this info event is dropped and only two lines reach
		// the file.
		LogManager.getLogger("quiet").info("dropped below WARN");
		LogManager.getLogger("quiet").warn("kept");
		LogConfiguratorSupport.shutdownLogging();

		List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
		String me = LogConfigTest.class.getName() + "|layoutPrintsTheCallerAboveTheFrameworkLogger|";
		assertEquals(2, lines.size());
		assertEquals("INFO|" + me + line + "|LogConfigTest.java|?|hello one and 2", lines.get(0));
		assertEquals("WARN|" + me + (line + 2) + "|LogConfigTest.java|?|kept", lines.get(1));
	}
}
