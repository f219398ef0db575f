/*
 * Supplies functions that the IK expression engine calls by their upper-case names. Most of them
 * pass a value through or delegate to YssD for rounding and arithmetic, or to YssFun for date
 * parts and day counts. Only two compute anything themselves. LSPILTLEAPYEAR splits a date span
 * into leap-year days and common-year days to give a fractional year count. DATEDIFF_30_360 counts
 * days under the 30/360 convention. The class keeps no state.
 */
package com.brabelor.framework.tools.function;

import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;

import java.util.Date;

/**
 * 包含IK表达式引擎计算用的常用函数
 */
public class IKFunctions {

	/**
	 * 关于日期的方法
	 * 
	 * @param date
	 * @return Date
	 */
	public Date DATE(Date date){
		return date;
	}
	
	/**
	 * 对数字进行指定小数位数的四舍五入
	 * 
	 * @param value
	 * @param point
	 * @return double
	 */
	public double ROUND(double value, int point) {
		return YssD.round(value, point);
	}
	
	/**
	 * 对字符的处理
	 * 
	 * @param str
	 * @return String
	 */
	public String STRING(String str){
		return str;
	}
	
	/**
	 * 对逻辑值的处理
	 * 
	 * @param bool
	 * @return
	 */
	public boolean BOOLEAN(boolean bool){
		return bool;
	}
	
	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param date1
	 * @param date2
	 * @return int
	 */
	public int DATEDIFF(Date date1, Date date2){
		return YssFun.dateDiff(date1, date2);
	}

	public int DATEYEAR(Date date){
		return YssFun.getYear(date);
	}

	public int DATEMONTH(Date date){
		return YssFun.getMonth(date);
	}

	public int DATEDAY(Date date){
		return YssFun.getDay(date);
	}

    /**
     * 计算两个日期之间相差的闰年年数
     *
     * @param startDate
     * @param endDate
     * @return int
     */
    public int LEAPYEARS(Date startDate, Date endDate) {
        return YssFun.getLeapYears(startDate, endDate);
    }

    /**
     * 计算两个日期之间相差的年数(闰年天数按366天、平年天数按365天折算)
     *
     * @param startDate
     * @param endDate
     * @return double
     */
    public double LSPILTLEAPYEAR(Date startDate, Date endDate) throws Exception {
        int startYear = YssFun.getYear(startDate);
        int endYear = YssFun.getYear(endDate);
        double days1 = 0;
        double days2 = 0;
        int iYear = startYear;
        int idays = 0;
        // Each year in the span is visited once. Common years are skipped, so days2 collects only
        // days that fall in leap years, with both endpoints counted.
        while(iYear <= endYear){
            if(!YssFun.isLeapYear(iYear)){
                iYear++;
                continue;
            }
            // A span that starts and ends in the same leap year counts its days inclusively; the
            // +1 makes both the start and end dates count.
            if(iYear == startYear && iYear == endYear){
                idays = YssFun.dateDiff(startDate,endDate) + 1;
            }else if(iYear == startYear){
                idays = YssFun.dateDiff(startDate, YssFun.parseDate(iYear + "-12-31")) + 1;
            }else if(iYear == endYear){
                idays = YssFun.dateDiff(YssFun.parseDate(iYear + "-01-01"), endDate) + 1;
            }else {
                // A leap year lying wholly inside the span contributes all 366 days.
                idays = 366;
            }
            days2 = YssD.add(days2,idays);
            iYear++;
        }

        // days1 is the inclusive total of days minus the leap-year days. For example, from
        // 2023-07-01 to 2024-06-30 the total is 366, the 182 days of 2024 go to days2, and days1
        // is 184, giving 184/365 + 182/366 ≈ 1.001.
        days1 = YssD.sub(YssD.add(YssFun.dateDiff(startDate,endDate),1),days2);
        return YssD.add(YssD.div(days1,365),YssD.div(days2,366));
    }

    /**
     * 计算两个日期之间相差的天数
     * DATEDIFF_30_360 (date1,date2)
     * 说明：
     * 返回彭博计算收益间隔天数采用“30/360”法得出的两个日期之间的天数。
     * @param startDate
     * @param endDate
     * @return
     */
    public int DATEDIFF_30_360(Date startDate, Date endDate) {
        // Equal dates give 0. When endDate is before startDate, none of the three loops runs, so
        // the result is also 0.
        if (startDate.compareTo(endDate) == 0) {
            return 0;
        }
        int years = 1; // 相差的整年数
        int months = 1; // 相差的整月数
        int days = 1; // 剩余的天数
        int sumDays = 0; // 起始日期与终点日期相差的天数
        int startDateDay = YssFun.getDay(startDate);
        Date dateY = new Date(startDate.getTime());
        // Adds 360 for each whole year. The loop stops at the first year count that passes
        // endDate, so years-- leaves the number of whole years.
        for (; YssFun.addYear(dateY, years).compareTo(endDate) <= 0; years++) {
            sumDays += 360;
        }
        years--;
        Date dateM = YssFun.addYear(startDate, years);
        // Adds 30 for each whole month after the whole years, using the same
        // overshoot-then-decrement pattern.
        for (; YssFun.addMonth(dateM, months).compareTo(endDate) <= 0; months++) {
            sumDays += 30;
        }
        months--;
        Date dateD = YssFun.addMonth(YssFun.addYear(startDate, years), months);
        // Adds the leftover days one at a time. For example, 2024-01-15 to 2025-03-20 gives 1 year
        // (360), 2 months (60) and 5 days (16 to 20), which is 425.
        for (; YssFun.addDay(dateD, days).compareTo(endDate) <= 0; days++) {
            // 起始日期为30号或31号时，31号也计入天数
            if (startDateDay >= 30 && YssFun.getDay(YssFun.addDay(dateD, days)) == 31) {
                sumDays += 1;
            } else {
                // 否则31号不计入天数
                if(YssFun.getDay(YssFun.addDay(dateD, days)) != 31) {
                    sumDays += 1;
                }
            }
        }
        return sumDays;
    }
    
	public double YSSD_MUL(double v1,double v2){
		return YssD.mul(v1, v2);
	}
	
	public double YSSD_DIV(double v1,double v2){
		return YssD.div(v1, v2);
	}
}
