package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastHolidayService;
import com.brabelor.framework.api.commonInfo.vo.GetWorkByMarketCodeVo;
import com.brabelor.framework.api.commonInfo.vo.GetWorkDayDVo;
import com.brabelor.framework.api.commonInfo.vo.HolidayDateVo;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 节假日(IFastHolidayService)的restful controller
 * <p>
 * 方法名及参数类型与IFastHolidayService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * 重载方法的路径各不相同。
 * 多个参数且未用VO合并的方法以表单参数传入，参数名同service方法的参数名。
 * </p>
 *
 * @param <S> IFastHolidayService
 */
public interface IFastHolidayController<S extends IFastHolidayService> extends IBaseController<S> {

	/**
	 * 判断指定的日期是否为工作日
	 */
	@POST
	@Path("/isWorkDay")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String isWorkDay(HolidayDateVo vo) throws Exception;

	/**
	 * 判断指定的日期是否为节假日
	 */
	@POST
	@Path("/isHoliday")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String isHoliday(HolidayDateVo vo) throws Exception;

	/**
	 * 判断指定日期是否为当周的首个工作日
	 */
	@POST
	@Path("/isFirstWorkDayOfWeek")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String isFirstWorkDayOfWeek(HolidayDateVo vo) throws Exception;

	/**
	 * 按市场代码获取指定起始日期偏移后的工作日
	 */
	@POST
	@Path("/getWorkDay4MarketCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Date getWorkDay(GetWorkByMarketCodeVo vo) throws Exception;

	/**
	 * 判断指定日期是否为当月的最后工作日
	 */
	@POST
	@Path("/isLastWorkDayOnMonth")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String isLastWorkDayOnMonth(HolidayDateVo vo) throws Exception;

	/**
	 * 获取指定节假日代码下所有的节假日列表
	 */
	@POST
	@Path("/getHoidayByCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Date> getHoidayByCode(String holidaysCode) throws ServiceException;

	/**
	 * 判断指定的日期是否为周末或者节假日的第一天
	 */
	@POST
	@Path("/isWorkDayorFirstHoliDay")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String isWorkDayorFirstHoliDay(HolidayDateVo vo) throws Exception;

	/**
	 * 根据节假日群代码获取指定日期偏移后的工作日
	 */
	@POST
	@Path("/getWorkDayByHdayCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Date getWorkDayByHdayCode(HolidayDateVo vo) throws Exception;

	/**
	 * 获取日期
	 */
	@POST
	@Path("/getDay")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public String getDay(@FormParam("marketCode") String marketCode, @FormParam("strDate") String strDate, @FormParam("endDate") String endDate, @FormParam("freq") String freq) throws ServiceException;

	/**
	 * 获取指定代码和日期的范围内的休息日列表
	 */
	@POST
	@Path("/getHoidayByCodeAndCheck")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<Date> getHoidayByCodeAndCheck(@FormParam("holidaysCode") String holidaysCode, @FormParam("date") String date) throws ServiceException;

	/**
	 * 按节假日群代码获取指定基础日期+/-天数后的工作日
	 */
	@POST
	@Path("/getWorkDay4HolidayCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Date getWorkDay(HolidayDateVo vo) throws Exception;

	/**
	 * 获取HdayCode实体映射集合
	 */
	@POST
	@Path("/getHdayMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public HashMap<String, String> getHdayMap();

	/**
	 * 获取指定起始日期偏移后的工作日
	 */
	@POST
	@Path("/getWorkDay")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Date getWorkDay(GetWorkDayDVo vo) throws Exception;
}
