/*
 * Date helpers for a Monday-to-Sunday week view: getWeekDays lists the seven days around a date,
 * and isBetween tests whether an instant falls within a span of whole days. Both use the default
 * Calendar.
 */
package com.sysafen.anywher.sehedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekUtil {
	
	/**
	 * Returns Calendar's day number, where Sunday is 1 and Saturday is 7.
	 */
	public static int getWeekOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	public static Date[] getWeekDays(Date date) {
		Date[] dates = new Date[7];
		int index = getWeekOfDay(date);
		// Offset back to Monday: a Wednesday (4) gives 2 - 4 = -2, and a Sunday (1) gives -6, so
		// Sunday closes the week rather than opening it. Each entry keeps the input's time of day.
		int diff = index != 1 ? 2 - index : -6;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, diff);
		dates[0] = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		dates[1] = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		dates[2] = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		dates[3] = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		dates[4] = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		dates[5] = c.getTime();
		c.add(Calendar.DAY_OF_MONTH, 1);
		dates[6] = c.getTime();
		return dates;
	}
	
	public static boolean isBetween(Date date, Date dayStart, Date dayEnd) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
		
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(dayStart);
			dayStart = formatter.parse(cal.get( Calendar.YEAR ) 
					+ "" +(cal.get( Calendar.MONTH) + 1 >= 10 ? (cal.get( Calendar.MONTH ) + 1): "0" + (cal.get( Calendar.MONTH)+1) )
					+ "" +(cal.get( Calendar.DAY_OF_MONTH ) >= 10 ? cal.get( Calendar.DAY_OF_MONTH ) : "0" + cal.get( Calendar.DAY_OF_MONTH ) ) 
					+ " 00:01");
		} catch(Exception e) {
		}
		cal.setTime(dayStart);
		//开始时间
		Calendar dateStart = Calendar.getInstance();
		dateStart.setTime(dayStart);
		// Whatever the parse produced, the start is then set to 00:00:00 of that day, and the end
		// below to 23:59:59.
		dateStart.set(cal.get( Calendar.YEAR ),cal.get( Calendar.MONTH),cal.get( Calendar.DAY_OF_MONTH ), 0,0,0);
		
		try {
			cal.setTime(dayEnd);
			dayEnd = formatter.parse(cal.get( Calendar.YEAR ) 
					+ "" +(cal.get( Calendar.MONTH) + 1 >= 10 ? (cal.get( Calendar.MONTH ) + 1): "0" + (cal.get( Calendar.MONTH)+1) )
					+ "" +(cal.get( Calendar.DAY_OF_MONTH ) >= 10 ? cal.get( Calendar.DAY_OF_MONTH ) : "0" + cal.get( Calendar.DAY_OF_MONTH ) ) 
					+ " 23:59");
		} catch(Exception e) {
		}
		cal.setTime(dayEnd);
		//结束时间
		Calendar dateEnd = Calendar.getInstance();
		dateEnd.setTime(dayEnd);
		dateEnd.set(cal.get( Calendar.YEAR ),cal.get( Calendar.MONTH),cal.get( Calendar.DAY_OF_MONTH ), 23,59,59);
		
		// Both tests are strict, so an instant exactly on either bound does not count as between.
		return date.after(dateStart.getTime()) && date.before(dateEnd.getTime());
	}
	
	public static void main(String[] args) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		Date[] dates = getWeekDays(new Date());
		for(Date date : dates) {
		}
	}
}
