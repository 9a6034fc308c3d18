/*
 * Works with date and time strings in the system formats: current time, reformatting, shifting by
 * calendar fields, validation and a month-end test. Each call creates its own SimpleDateFormat, so
 * no formatter is shared. Every input string goes through parse, which picks the pattern by
 * length.
 */
package com.velvora.core.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	//系统日期、时间格式，按字符串比较即按时间先后
	private static final String DATE_FORMAT = "yyyy/MM/dd";
	private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	private DateUtil() {
	}

	public static String getNowTime() {
		return getNowTime(TIME_FORMAT);
	}

	public static String getNowTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String getToday() {
		return getNowTime(DATE_FORMAT);
	}

	public static String getToday(String format) {
		return getNowTime(format);
	}

	//将 yyyy/MM/dd[ HH:mm:ss] 转为指定格式
	public static String formatDate(String date, String format) throws ParseException {
		return new SimpleDateFormat(format).format(parse(date));
	}

	//相对日期：加减年、月、日
	public static String getRelativeDate(String date, int year, int month, int day, String format) throws ParseException {
		return getRelativeTime(date, year, month, day, 0, 0, 0, format);
	}

	public static String getRelativeMonth(String date, int year, int month, String format) throws ParseException {
		return getRelativeTime(date, year, month, 0, 0, 0, 0, format);
	}

	public static String getRelativeTime(String date, int year, int month, int day, int hour, int minute, String format) throws ParseException {
		return getRelativeTime(date, year, month, day, hour, minute, 0, format);
	}

	//相对时间(加秒)，返回系统时间格式
	public static String getRelativeTime(String date, int year, int month, int day, int hour, int minute, int second) throws ParseException {
		return getRelativeTime(date, year, month, day, hour, minute, second, TIME_FORMAT);
	}

	private static String getRelativeTime(String date, int year, int month, int day, int hour, int minute, int second, String format) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(date));
		// Fields are added in order, year first, so a month shift is clamped before days are
		// added. The 31st plus one month becomes the 30th when the next month has 30 days, and a
		// day offset then counts from that 30th.
		c.add(Calendar.YEAR, year);
		c.add(Calendar.MONTH, month);
		c.add(Calendar.DATE, day);
		c.add(Calendar.HOUR_OF_DAY, hour);
		c.add(Calendar.MINUTE, minute);
		c.add(Calendar.SECOND, second);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	//是否为有效的 yyyy/MM/dd 日期
	public static boolean isDateString(String date) {
		SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// Non-lenient parsing rejects values such as month 13. The length and end-index checks
		// reject short forms without zero padding and any trailing text, since parse with a
		// ParsePosition stops at the first unused character.
		return date != null && date.length() == 10 && f.parse(date, pos) != null && pos.getIndex() == 10;
	}

	//是否为月末
	public static boolean isMonthEnd(String date) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(date));
		// This compares the day with that month's real length, so the 28th of February is a month
		// end only in non-leap years.
		return c.get(Calendar.DATE) == c.getActualMaximum(Calendar.DATE);
	}

	private static Date parse(String date) throws ParseException {
		// Ten characters or fewer use yyyy/MM/dd, and anything longer must begin with a full
		// yyyy/MM/dd HH:mm:ss or ParseException is thrown. Text after a matched pattern is
		// ignored.
		return new SimpleDateFormat(date.length() > 10 ? TIME_FORMAT : DATE_FORMAT).parse(date);
	}
}
