/*
 * Date helpers using the device's default calendar and time zone.
 */
package com.baidu.travel.walkthrough.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Now plus days (negative goes back).
	 */
	public static Date getDateOffsetByDays(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	public static String getWeekdayName(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives an index
		// from 0 to 6; a Monday gives 2 - 1 = 1.
		return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}
}
