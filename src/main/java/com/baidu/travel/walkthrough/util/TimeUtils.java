/*
 * Returns the current time in milliseconds or whole seconds, and formats a seconds value with a
 * SimpleDateFormat pattern in the default time zone.
 */
package com.baidu.travel.walkthrough.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static long currentTimeMillis()
	{
		return (new Date()).getTime();
	}
	
	public static long currentTimeSeconds()
	{
		return currentTimeMillis()/1000;
	}
	
	public static String formatTime(long time, String format)
	{
	    SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date = new Date();
		// The input is in seconds, so 90 becomes 90000 milliseconds.
		date.setTime(time*1000);
		return  formatter.format(date);
	}
}
