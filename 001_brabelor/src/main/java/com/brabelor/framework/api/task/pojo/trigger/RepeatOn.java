/*
 * Collects the int codes a repeat setting can use, held as constants with no methods or state.
 * Weekdays run 0 to 6 from SUN, the four month specials sit at -101 to -104, fixed days of the
 * month at 101 to 131, ordinals at 1 to 46 and days counted back from month end at -1 to -46.
 * Because some ranges overlap (1 is both MON and FIRST), a stored number only has meaning together
 * with the group its reader expects. As static final ints set from literals, these values are
 * inlined into the classes that use them, so changing one means recompiling those classes.
 */
package com.brabelor.framework.api.task.pojo.trigger;

/**
 * 重复在、 定义星期中的：星期天、星期一、星期二、星期三、星期四、星期五、星期六
 * 每月：放月末最后一天、第一天、工作日第一天、工作日最后一天
 * 每月：放月初的1，2，3,4.......31 月末的倒数1、2、3......46
 */
public class RepeatOn {
	/**
	 * 表示星期的数字
	 */
	public final static int SUN = 0;

	/**
	 * MON through SAT continue from SUN without gaps, so a weekday code can serve directly as a
	 * zero-based index into a seven-element array.
	 */
	public final static int MON = 1;

	public final static int TUES = 2;

	public final static int WED = 3;

	public final static int THURS = 4;

	public final static int FRI = 5;

	/**
	 * SAT tops the weekday range, so a valid weekday code satisfies 0 <= code <= 6; the values 1
	 * to 6 are shared with the ordinals FIRST to SIXTH.
	 */
	public final static int SAT = 6;
	
	/**
	 * 枚举月的第一天、最后一天、第一个工作日、最后一个工作日
	 */
	public final static int FIRST_DAY_OF_MONTH = -101;

	/**
	 * The month specials step down by one from -101, which keeps all four clear of the -1 to -46
	 * range used for days counted back from month end.
	 */
	public final static int LAST_DAY_OF_MONTH = -102;

	public final static int FIRST_WORKING_DAY_OF_MONTH = -103;

	public final static int LAST_WORKING_DAY_OF_MONTH = -104;
	
	/**
	 * 枚举月初 的日期的序号--只读
	 */
	public final static int MONTHLY_1 = 101;
	
	/**
	 * Each MONTHLY_n equals 100 plus n, so subtracting 100 recovers the day: MONTHLY_15 is 115,
	 * and 115 - 100 gives day 15.
	 */
	public final static int MONTHLY_2 = 102;
	
	public final static int MONTHLY_3 = 103;
	
	public final static int MONTHLY_4 = 104;
	
	public final static int MONTHLY_5 = 105;
	
	public final static int MONTHLY_6 = 106;
	
	public final static int MONTHLY_7 = 107;
	
	public final static int MONTHLY_8 = 108;
	
	public final static int MONTHLY_9 = 109;
	
	public final static int MONTHLY_10 = 110;
	
	public final static int MONTHLY_11 = 111;
	
	public final static int MONTHLY_12 = 112;
	
	public final static int MONTHLY_13 = 113;
	
	public final static int MONTHLY_14 = 114;
	
	public final static int MONTHLY_15 = 115;
	
	public final static int MONTHLY_16 = 116;
	
	public final static int MONTHLY_17 = 117;
	
	public final static int MONTHLY_18 = 118;
	
	public final static int MONTHLY_19 = 119;
	
	public final static int MONTHLY_20 = 120;
	
	public final static int MONTHLY_21 = 121;
	
	public final static int MONTHLY_22 = 122;
	
	public final static int MONTHLY_23 = 123;
	
	public final static int MONTHLY_24 = 124;
	
	public final static int MONTHLY_25 = 125;
	
	public final static int MONTHLY_26 = 126;
	
	public final static int MONTHLY_27 = 127;
	
	public final static int MONTHLY_28 = 128;
	
	public final static int MONTHLY_29 = 129;
	
	public final static int MONTHLY_30 = 130;
	
	/**
	 * MONTHLY_31 closes the fixed-day range, so a fixed day of the month satisfies 101 <= code <=
	 * 131 and never collides with a weekday or ordinal code.
	 */
	public final static int MONTHLY_31 = 131;
	
	
	/**
	 * 自定义周期：序号
	 */
	public final static int FIRST = 1;
	
	/**
	 * Ordinals carry no offset, so each constant equals its own count, as THIRD is 3; only a
	 * reader that expects an ordinal can tell SECOND from TUES, since both are 2.
	 */
	public final static int SECOND = 2;
	
	public final static int THIRD = 3;
	
	public final static int FFOURTH = 4;
	
	public final static int FIFTH = 5;
	
	public final static int SIXTH = 6;
	
	public final static int SEVENTH = 7;
	
	public final static int EIGHTH = 8;
	
	public final static int NINTH = 9;
	
	public final static int TENTH = 10;
	
	public final static int ELEVENTH = 11;
	
	public final static int TWELFTH = 12;
	
	public final static int THIRTEENTH = 13;
	
	public final static int FOURTEENTH = 14;
	
	public final static int FIFTEENTH = 15;
	
	public final static int SIXTEENTH = 16;
	
	public final static int SEVENTEENTH = 17;
	
	public final static int EIGHTEENTH = 18;
	
	public final static int NINETEENTH = 19;
	
	public final static int TWENTIETH = 20;
	
	public final static int TWENTY_FIRST = 21;
	
	public final static int TWENTY_SECOND = 22;
	
	public final static int TWENTY_THIRD = 23;
	
	public final static int TWENTY_FOURTH = 24;
	
	public final static int TWENTY_FIFTH = 25;
	
	public final static int TWENTY_SIXTH = 26;
	
	public final static int TWENTY_SEVENTH = 27;
	
	public final static int TWENTY_EIGHTH = 28;
	
	public final static int TWENTY_NINTH = 29;
	
	public final static int THIRTIETH = 30;
	
	public final static int THIRTY_FIRST = 31;
	
	public final static int THIRTY_SECOND = 32;
	
	public final static int THIRTY_THIRD = 33;
	
	public final static int THIRTY_FOURTH = 34;
	
	public final static int THIRTY_FIFTH = 35;
	
	public final static int THIRTY_SIXTH = 36;
	
	public final static int THIRTY_SEVENTH = 37;
	
	public final static int THIRTY_EIGHTH = 38;
	
	public final static int THIRTY_NINTH = 39;
	
	public final static int FORTIETH = 40;
	
	public final static int FORTY_FIRST = 41;
	
	public final static int FORTY_SECOND = 42;
	
	public final static int FORTY_THIRD = 43;
	
	public final static int FORTY_FOURTH = 44;
	
	public final static int FORTY_FIFTH = 45;
	
	/**
	 * FORTY_SIXTH ends the ordinal range, so a valid ordinal satisfies 1 <= code <= 46.
	 */
	public final static int FORTY_SIXTH = 46;

	/**
	 * 枚举月倒数日期
	 */
	public final static int BOTTOM_DAY_FIRST = -1;
	
	/**
	 * Each value here is the position counted back from month end, with the sign flipped:
	 * BOTTOM__DAY_SECOND is -2. From this constant on the names have a double underscore after
	 * BOTTOM, while BOTTOM_DAY_FIRST has one, so every reference must copy the exact spelling.
	 */
	public final static int BOTTOM__DAY_SECOND = -2;
	
	public final static int BOTTOM__DAY_THIRD = -3;
	
	public final static int BOTTOM__DAY_FOURTH = -4;
	
	public final static int BOTTOM__DAY_FIFTH = -5;
	
	public final static int BOTTOM__DAY_SIXTH = -6;
	
	public final static int BOTTOM__DAY_SEVENTH = -7;
	
	public final static int BOTTOM__DAY_EIGHTH = -8;
	
	public final static int BOTTOM__DAY_NINTH = -9;
	
	public final static int BOTTOM__DAY_TENTH = -10;
	
	public final static int BOTTOM__DAY_ELEVENTH = -11;
	
	public final static int BOTTOM__DAY_TWELFTH = -12;
	
	public final static int BOTTOM__DAY_THIRTEENTH = -13;
	
	public final static int BOTTOM__DAY_FOURTEENTH = -14;
	
	public final static int BOTTOM__DAY_FIFTEENTH = -15;
	
	public final static int BOTTOM__DAY_SIXTEENTH = -16;
	
	public final static int BOTTOM__DAY_SEVENTEENTH = -17;
	
	public final static int BOTTOM__DAY_EIGHTEENTH = -18;
	
	public final static int BOTTOM__DAY_NINETEENTH = -19;
	
	public final static int BOTTOM__DAY_TWENTIETH = -20;
	
	public final static int BOTTOM__DAY_TWENTY_FIRST = -21;
	
	public final static int BOTTOM__DAY_TWENTY_SECOND = -22;
	
	public final static int BOTTOM__DAY_TWENTY_THIRD = -23;
	
	public final static int BOTTOM__DAY_TWENTY_FOURTH = -24;
	
	public final static int BOTTOM__DAY_TWENTY_FIFTH = -25;
	
	public final static int BOTTOM__DAY_TWENTY_SIXTH = -26;
	
	public final static int BOTTOM__DAY_TWENTY_SEVENTH = -27;
	
	public final static int BOTTOM__DAY_TWENTY_EIGHTH = -28;
	
	public final static int BOTTOM__DAY_TWENTY_NINTH = -29;
	
	public final static int BOTTOM__DAY_THIRTIETH = -30;
	
	public final static int BOTTOM__DAY_THIRTY_FIRST = -31;
	
	public final static int BOTTOM__DAY_THIRTY_SECOND = -32;
	
	public final static int BOTTOM__DAY_THIRTY_THIRD = -33;
	
	public final static int BOTTOM__DAY_THIRTY_FOURTH = -34;
	
	public final static int BOTTOM__DAY_THIRTY_FIFTH = -35;
	
	public final static int BOTTOM__DAY_THIRTY_SIXTH = -36;
	
	public final static int BOTTOM__DAY_THIRTY_SEVENTH = -37;
	
	public final static int BOTTOM__DAY_THIRTY_EIGHTH = -38;
	
	public final static int BOTTOM__DAY_THIRTY_NINTH = -39;
	
	public final static int BOTTOM__DAY_FORTIETH = -40;
	
	public final static int BOTTOM__DAY_FORTY_FIRST = -41;
	
	public final static int BOTTOM__DAY_FORTY_SECOND = -42;
	
	public final static int BOTTOM__DAY_FORTY_THIRD = -43;
	
	public final static int BOTTOM__DAY_FORTY_FOURTH = -44;
	
	public final static int BOTTOM__DAY_FORTY_FIFTH = -45;
	
	/**
	 * BOTTOM__DAY_FORTY_SIXTH closes the range, so a valid code satisfies -46 <= code <= -1, the
	 * ordinals 1 to 46 with the sign flipped.
	 */
	public final static int BOTTOM__DAY_FORTY_SIXTH = -46;
}
