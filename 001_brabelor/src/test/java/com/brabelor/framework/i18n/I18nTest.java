/*
 * Registers the framework's common i18n bundle and a component bundle named demo in two locales on
 * an I18nFactoryImpl, then checks lookups, argument filling, key maps and the REST controller.
 * load() reads a ResourceBundle named i18n from one directory through its own class loader, so
 * each bundle is found apart from the test classpath and registered under its own code.
 */
package com.brabelor.framework.i18n;

import static org.junit.Assert.assertEquals;

import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.i18n.vo.QueryParamsVo;
import com.brabelor.framework.i18n.controller.impl.I18nFactoryControllerImpl;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * 组件的国际化资源与框架的公共资源按启动时的方式注册：先取组件键，再取公共键 i18n.comm.*，再取默认值；
 * 参数按位置（{0}）或按名称（[#key#]）填入。REST 控制器把请求对象原样交给服务。
 */
public class I18nTest {

	private static ResourceBundle load(URL dir, Locale locale) {
		return ResourceBundle.getBundle("i18n", locale, new URLClassLoader(new URL[] { dir }));
	}

	@Test
	public void componentKeyThenCommonKeyThenDefaultWithArguments() throws Exception {
		final I18nFactoryImpl i18n = new I18nFactoryImpl();
		Locale zh = new Locale("zh", "CN");
		i18n.registI18nResource("com.brabelor.framework", load(getClass().getResource("/META-INF/config/i18n/"), zh));
		File dir = Files.createTempDirectory("i18n").toFile();
		// Properties files are read as ISO-8859-1, so non-ASCII text is written as unicode
		// escapes.
		Files.write(new File(dir, "i18n_zh_CN.properties").toPath(), ("demo.voc.greeting=\\u4f60\\u597d\\uff0c{0}\\uff0c\\u5171{1}\\u6761\n"
				+ "demo.voc.named=\\u7528\\u6237[#user#]\\u767b\\u5f55\n").getBytes(StandardCharsets.ISO_8859_1));
		Files.write(new File(dir, "i18n_en.properties").toPath(), "demo.voc.greeting=Hello {0}\n".getBytes(StandardCharsets.ISO_8859_1));
		i18n.registI18nResource("demo", load(dir.toURI().toURL(), zh));
		i18n.registI18nResource("demo", load(dir.toURI().toURL(), Locale.ENGLISH));

		// The factory's locale is zh_CN, so the zh_CN demo bundle answers the lookups below rather
		// than the English one.
		assertEquals(zh, i18n.getLocale());
		assertEquals("你好，张三，共3条", i18n.getString("demo", "voc", "greeting", "", new String[] { "张三", "3" }));
		assertEquals("你好，李四，共0条", i18n.getString("demo", "voc", "greeting", "", new String[] { "李四", "0" }));
		assertEquals("用户admin登录", i18n.getString("demo", "voc", "named", Collections.singletonMap("user", "admin")));
		// 组件无此键：公共资源的 i18n.comm.voc.title；组件未注册：直接用公共资源
		assertEquals("标题", i18n.getString("demo", "voc", "title", "默认"));
		assertEquals("确定", i18n.getBundleString("nobody", "voc.ok", null));
		// 都没有：默认值，无默认值时为键本身
		assertEquals("缺省", i18n.getString("demo", "voc", "missing", "缺省"));
		// Keys are joined from bundle, function and code, so with an empty default the key
		// demo.voc.missing itself comes back.
		assertEquals("demo.voc.missing", i18n.getFunctionString("demo", "voc", "missing", ""));

		Map<String, String> map = i18n.getMap("demo", "voc.gr");
		// The expected set holds only the component keys under voc.gr but every common voc key;
		// sorting through a TreeSet fixes the order.
		assertEquals(Arrays.asList("demo.voc.greeting", "i18n.comm.voc.cancel", "i18n.comm.voc.ok", "i18n.comm.voc.title"),
				new java.util.TreeSet<String>(map.keySet()).stream().collect(java.util.stream.Collectors.toList()));

		I18nFactoryControllerImpl controller = new I18nFactoryControllerImpl() {
			@Override
			public I18nFactory getService() {
				return i18n;
			}
		};
		QueryParamsVo vo = new QueryParamsVo();
		vo.setBundleCode("demo");
		vo.setFunction("voc");
		vo.setCode("absent");
		vo.setDefaultString("[#user#]无权限");
		vo.setArgMaps(Collections.singletonMap("user", "guest"));
		// The code is absent, so the default text is used, with its [#user#] filled from argMaps.
		assertEquals("guest无权限", controller.getStringMap(vo));
		// With no default, an absent code yields an empty string here, not the key.
		assertEquals("", controller.getStringByNoDefMap(vo));
		vo.setCode("greeting");
		vo.setArgLists(Arrays.asList("王五", "7"));
		assertEquals("你好，王五，共7条", controller.getStringList(vo));
	}
}
