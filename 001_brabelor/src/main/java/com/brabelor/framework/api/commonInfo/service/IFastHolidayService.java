package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.vo.GetWorkByMarketCodeVo;
import com.brabelor.framework.api.commonInfo.vo.GetWorkDayDVo;
import com.brabelor.framework.api.commonInfo.vo.HolidayDateVo;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 节假日事务
 */
@RestfulSupported
public interface IFastHolidayService {


	/**
	 * 
	 *  功能描述  判断指定的日期是否为工作日
	 *  @param specifiedDate 需要判断的日期
	 *  @param holidaysCode 节假日组代码
	 *  @return 如果返回true表示该日期是工作日，否则为节假日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "isWorkDay", arguTypes = HolidayDateVo.class)
	public String isWorkDay(@LinkControllerMethodArgu("date")Date specifiedDate,@LinkControllerMethodArgu("holidaysCode")String holidaysCode) throws Exception;

	/**
	 * 
	 * 功能描述  判断指定的日期是否为节假日
	 * @param date 需要判断的日期
	 * @param holidaysCode 节假日组代码
	 * @return 如果返回true代表是节假日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "isHoliday", arguTypes = HolidayDateVo.class)
	public String isHoliday(@LinkControllerMethodArgu("date")Date date,@LinkControllerMethodArgu("holidaysCode")String holidaysCode) throws Exception;

	/**
	 * 
	 * 功能描述  根据特定日期判断是否为当周的首个工作日
	 * @param date 需要判断的日期
	 * @return 如果返回true代表是当周的首个工作日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "isFirstWorkDayOfWeek", arguTypes = HolidayDateVo.class)
	public String isFirstWorkDayOfWeek(@LinkControllerMethodArgu("date")Date date,@LinkControllerMethodArgu("hdayCode")String holidaysCode) throws Exception;


	/**
	 * 
	 *  功能描述 获取指定起始日期算并起算术日的工作日
	 *  @param specifiedDate 指定的起始日期
	 *  @param offset 指定要获取的日期算术值(也就是几个工作日后的日期)
	 *  @return 根据指定的起始日期算获取的工作日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "", arguTypes = HolidayDateVo.class)
	public Date getWorkDayByHolidayCode(@LinkControllerMethodArgu("specifiedDate")Date specifiedDate,@LinkControllerMethodArgu("offset")int offset,@LinkControllerMethodArgu("holidayCode")String holidaysCode) throws Exception;
	
	/**
	 *
	 *  功能描述 获取指定起始日期算并起算术日的工作日
	 *  @param specifiedDate 指定的起始日期
	 *  @param offset 指定要获取的日期算术值(也就是几个工作日后的日期)
	 *  @return 根据指定的起始日期算获取的工作日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "getWorkDay", arguTypes = GetWorkByMarketCodeVo.class)
	public Date getWorkDay(@LinkControllerMethodArgu("specifiedDate")Date specifiedDate,@LinkControllerMethodArgu("offset")int offset,@LinkControllerMethodArgu("marketCode")String marketCode) throws Exception;	
	
	/**
	 * 
	 * 功能描述  根据特定日期判断是否为当月的最后工作日
	 * @param date 需要判断的日期
	 * @return 如果返回true代表是当月的最后工作日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "isLastWorkDayOnMonth", arguTypes = HolidayDateVo.class)
	public String isLastWorkDayOnMonth(@LinkControllerMethodArgu("paramDate")Date date,@LinkControllerMethodArgu("holidaysCode")String holidaysCode) throws Exception;

	/**
	 * @param holidaysCode
	 * @return 获取指定节假日代码下所有的节假日列表
	 * @throws ServiceException
	 */
	public List<Date> getHoidayByCode(String holidaysCode) throws ServiceException;


	/**
	 * 
	 * 功能描述  判断指定的日期是否为周末或者节假日的第一天，也就是说下个工作日是否开始连续休假
	 * @param date 指定的日期
	 * @return 如果返回true代表该日期是周末或节假日的第一天，如果返回false代表不是
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "isWorkDayorFirstHoliDay", arguTypes = HolidayDateVo.class)
	public String isWorkDayorFirstHoliDay( @LinkControllerMethodArgu("date")Date date,@LinkControllerMethodArgu("holidaysCode")String holidaysCode) throws Exception;

	/**
	 * 
	 *  功能描述 根据节假日群代码获取指定日期偏移后的工作日
	 *  @param specifiedDate 指定日期
	 *  @param offset 偏移的工作日数
	 *  @param holidaysCode  节假日组代码
	 *  @return 偏移后的工作日
	 */
	@LinkControllerMethod(value = "getWorkDayByHdayCode", arguTypes = HolidayDateVo.class)
	public Date getWorkDayByHdayCode(@LinkControllerMethodArgu("specifiedDate")Date specifiedDate,@LinkControllerMethodArgu("offset")int offset,@LinkControllerMethodArgu("holidaysCode")String holidaysCode) throws Exception;

	/**
	 * getDay has no link annotation. getWorkDay has three overloads, each bound to the link name
	 * "getWorkDay" through a different VO type: (Date, int, marketCode), (Date, holidaysCode, int)
	 * and (Date, int). The two three-argument forms differ only in parameter order and in whether
	 * the string is a market code or a holiday group code. Swapping the int and String positions
	 * therefore calls the other lookup. getWorkDayByHolidayCode links under an empty value.
	 * Argument binding names are not uniform: isFirstWorkDayOfWeek binds its code as "hdayCode",
	 * and isLastWorkDayOnMonth binds its date as "paramDate". Callers must use those exact names.
	 * All the isX checks return String, not boolean.
	 */
	String getDay(String marketCode, String strDate, String endDate, String freq) throws ServiceException;
        /**
	 * 获取指定代码和日期的范围内的休息日列表
	 * @param holidaysCode
	 * @param date
	 * @return
	 * @throws ServiceException
	 */
    List<Date> getHoidayByCodeAndCheck(String holidaysCode, String date) throws ServiceException;

    
    /**
     * 
     * @param specifiedDate 指定基础日期
     * @param offset  需要+/- 天数
     * @param holidaysCode 节假日群代码
     * @return  指定基础日期+/- 天数后的工作日
     * @throws Exception
     */
    @LinkControllerMethod(value = "getWorkDay", arguTypes = HolidayDateVo.class)
    public Date getWorkDay(@LinkControllerMethodArgu("specifiedDate") Date specifiedDate, @LinkControllerMethodArgu("holidaysCode") String holidaysCode, @LinkControllerMethodArgu("offset")int offset) throws Exception;
    
    
    /**
	 * 
	 *  功能描述：获取HdayCode实体映射集合
	 *
	 * @return  HdayCode实体映射集合
	 */
	public HashMap<String,String> getHdayMap();
	
	
	/**
	 * 
	 *  功能描述 获取指定起始日期算并起算日的工作日
	 *  @param date 指定的起始日期
	 *  @param d 指定要获取的日期算术值(也就是几个工作日后的日期)
	 *  @return 根据指定的起始日期算获取的工作日
	 * @throws Exception
	 */
	@LinkControllerMethod(value = "getWorkDay", arguTypes = GetWorkDayDVo.class)
	public Date getWorkDay(@LinkControllerMethodArgu("date")Date date,@LinkControllerMethodArgu("d")int d)throws Exception;
}
