package com.brabelor.framework.api.i18n.controller;

import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.i18n.vo.QueryParamsVo;
import com.brabelor.framework.api.i18n.vo.UpdateI18nVo;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.Locale;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 国际化(I18nFactory)的restful controller
 * <p>多个字符串参数的方法以表单参数传入，参数名与QueryParamsVo的属性名一致。</p>
 */
@Path("")
public interface I18nFactoryController extends IBaseController<I18nFactory> {

	/**
	 * 获取当前语言
	 */
	@POST
	@Path("/getLocale")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Locale getLocale();

	/**
	 * 注册国际化资源
	 */
	@POST
	@Path("/registI18nResource")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public void registI18nResource(UpdateI18nVo vo);

	/**
	 * 获取国际化文本（无占位参数）
	 */
	@POST
	@Path("/getString")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public String getString(@FormParam("bundleCode") String bundleCode, @FormParam("function") String function,
			@FormParam("code") String code, @FormParam("defaultString") String defaultString);

	/**
	 * 获取国际化文本，占位参数为argLists
	 */
	@POST
	@Path("/getStringList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getStringList(QueryParamsVo vo);

	/**
	 * 获取国际化文本，占位参数为argMaps
	 */
	@POST
	@Path("/getStringMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getStringMap(QueryParamsVo vo);

	/**
	 * 获取组件级国际化文本
	 */
	@POST
	@Path("/getBundleString")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public String getBundleString(@FormParam("bundleCode") String bundleCode, @FormParam("code") String code,
			@FormParam("defaultString") String defaultString);

	/**
	 * 获取功能级国际化文本
	 */
	@POST
	@Path("/getFunctionString")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public String getFunctionString(@FormParam("bundleCode") String bundleCode, @FormParam("function") String function,
			@FormParam("code") String code, @FormParam("defaultString") String defaultString);

	/**
	 * 获取以指定前缀开头的国际化资源
	 */
	@POST
	@Path("/getMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public Map<String, String> getMap(@FormParam("bundleCode") String bundleCode, @FormParam("prefic") String prefic);

	/**
	 * 获取国际化文本（无默认值），占位参数为argLists
	 */
	@POST
	@Path("/getStringByNoDefList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getStringByNoDefList(QueryParamsVo vo);

	/**
	 * 获取国际化文本（无默认值），占位参数为argMaps
	 */
	@POST
	@Path("/getStringByNoDefMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getStringByNoDefMap(QueryParamsVo vo);
}
