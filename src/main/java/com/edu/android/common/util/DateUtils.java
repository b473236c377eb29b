/*
 * Converts between millisecond timestamps, Calendar objects and dates packed as yyyymmdd integers,
 * and formats them as text. Packed ints are split by parseYear, parseMonth and parseDay, and
 * rebuilt by date, which checks ranges. Relative labels from prettyTime and shortPrettyTime rely
 * on isToday and isYestoday, which compare calendar fields in the default time zone. Every call
 * reuses the same static formatters.
 */
package com.edu.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Each duration in milliseconds is built from the one above: MIN is 60000, HOUR 3600000 and
	 * DAY 86400000.
	 */
	public static final long SEC = 1000;
	public static final long MIN = SEC * 60;
	public static final long HOUR = MIN * 60;
	public static final long DAY = HOUR * 24;
	public static final long WEEK = DAY * 7;
	/**
	 * Starts at zero, and the static block below sets it to 24 * MILLIS_PER_HOUR, 86400000; diff
	 * divides by it.
	 */
	public static long MILLIS_PER_DAY = 0;
	public static long MILLIS_PER_HOUR = HOUR;
	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat shortFormatter = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat noteFormater = new SimpleDateFormat("MM-dd HH:mm");
	private static final SimpleDateFormat CN_FORMATER = new SimpleDateFormat("yyyy年MM月dd日");
	private static final SimpleDateFormat CN_SIMPLE_FORMATER = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat CN_TIME_FORMATER = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * Ascending month*100+day thresholds searched by date2star; the index found selects a name in
	 * getStar.
	 */
	private static int[] keydays = { 119, 218, 320, 419, 520, 621, 722, 822,
			922, 1023, 1122, 1221 };

	static {
		MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
	}

	/**
	 * 出生日期计算年龄
	 * @param date 出生日期，8位数字，如2014年1月1日,输入20140101
	 * @return 返回年龄，当前的年份减去出生日期的年份，若出生日期的月日大于当前的月日，就再减一岁
	 */
	public static int birth2age(int date) {
		int age;
		if (date == 0) {
			age = 0;
		} else {
			// Age is the year difference, lowered by one when the birth month*100+day is later
			// than today's, e.g. 815 against 601 gives one year less.
			int yr = parseYear(date);
			age = currentYear() - yr;
			int valueBirth = parseMonth(date) * 100 + parseDay(date);
			Calendar cal = Calendar.getInstance();
			int valueNow = (cal.get(Calendar.MONTH) + 1) * 100
					+ cal.get(Calendar.DAY_OF_MONTH);
			if (valueBirth > valueNow)// 未到生日
				age--;
		}
		return age;
	}

	public static String chineseDate(long millSeconds) {
		return CN_FORMATER.format(new Date(millSeconds));
	}

	public static String chineseSimpleDate(long millSeconds) {
		return CN_SIMPLE_FORMATER.format(new Date(millSeconds));
	}

	public static String chineseTime(long millSeconds) {
		return CN_TIME_FORMATER.format(new Date(millSeconds));
	}

	public static int currentDate() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR) * 10000
				+ (cal.get(Calendar.MONTH) + 1) * 100
				+ cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * Each part is checked only against its own range, so day 31 passes for any month; 2014, 1, 1
	 * packs to 20140101.
	 */
	public static int date(int year, int month, int dat) {
		if (year < 0 || year > 9999)
			throw new IllegalArgumentException(
					"year must be in the range of [0, 9999]");
		if (month < 1 || month > 12)
			throw new IllegalArgumentException(
					"month must be in the range of [1, 12]");
		if (dat < 1 || dat > 31)
			throw new IllegalArgumentException(
					"day must be in the range of [1, 31]");
		return year * 10000 + month * 100 + dat;
	}

	/**
	 * Stops at the first threshold not below md; a value past every threshold gives 12, which the
	 * modulo wraps to 0, e.g. 1231 and 119 both give 0.
	 */
	public static int date2star(int date) {
		int md = (parseMonth(date)) * 100 + (parseDay(date));
		int i = 0;
		while (i < keydays.length && keydays[i] < md)
			i++;
		return i % keydays.length;
	}

	/**
	 * Counts days from date2 to date1, rounding the millisecond gap; e.g. 20120301 minus 20120228
	 * gives 2, because 2012 has February 29.
	 */
	public static int diff(int date1, int date2) {
		Calendar d1 = parse(date1);
		Calendar d2 = parse(date2);
		return (int) Math.round((double) (d1.getTimeInMillis() - d2.getTimeInMillis()) / MILLIS_PER_DAY);
	}

	private static int diff(Calendar d1, Calendar d2, int field) {
		return d1.get(field) - d2.get(field);
	}

	public static String getStar(int date) {
		final String[] stars = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
				"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };
		return stars[date2star(date)];
	}

	public static boolean isThisYear(long millSeconds) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(millSeconds);
		return diff(date, Calendar.getInstance(), Calendar.YEAR) == 0;
	}

	public static boolean isToday(long millSeconds) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(millSeconds);
		Calendar today = Calendar.getInstance();
		return diff(date, today, Calendar.YEAR) == 0
				&& diff(date, today, Calendar.MONTH) == 0
				&& diff(date, today, Calendar.DAY_OF_MONTH) == 0;
	}

	/**
	 * Moves the reference back one day with Calendar.add, which carries into month and year, so a
	 * month's first day still matches the previous month's last day.
	 */
	public static boolean isYestoday(long millSeconds) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(millSeconds);
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_MONTH, -1);
		return diff(date, today, Calendar.YEAR) == 0
				&& diff(date, today, Calendar.MONTH) == 0
				&& diff(date, today, Calendar.DAY_OF_MONTH) == 0;
	}

	public static void main(String[] args) {
		System.out.println(diff(20120301, 20120228));
	}

	/**
	 * Starts from the current instant, so the time of day is kept; only year, month (converted to
	 * zero-based) and day are replaced.
	 */
	public static Calendar parse(int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, parseYear(date));
		cal.set(Calendar.MONTH, parseMonth(date) - 1);
		cal.set(Calendar.DAY_OF_MONTH, parseDay(date));
		return cal;
	}

	/**
	 * 将字符串日期转换为整型如“1987-01-01”转成19870101
	 * @param strDate 形如1987-01-01的字符串
	 * @return 整型19870101
	 */
	public static int parseDate(String strDate) {
		int yearPos = 0;
		int monthPos = 5;
		int dayPos = 8;
		// Without a dash the string is read as compact yyyymmdd, e.g. "19870101"; bad digits or
		// short input throw before date checks ranges.
		if (strDate.indexOf('-') < 0) {
			monthPos = 4;
			dayPos = 6;
		}
		int year = Integer.parseInt(strDate.substring(yearPos, yearPos + 4));
		int month = Integer.parseInt(strDate.substring(monthPos, monthPos + 2));
		int day = Integer.parseInt(strDate.substring(dayPos, dayPos + 2));
		return date(year, month, day);
	}

	public static int parseDay(final int date) {
		return date % 100;
	}

	public static int parseMonth(final int date) {
		return (date % 10000) / 100;
	}

	public static int parseYear(final int date) {
		return (date / 10000);
	}

	/**
	 * Future timestamps and anything older than yesterday get the full date-time pattern; under a
	 * minute gives seconds, under an hour whole minutes (150000 ms gives 2), then today or
	 * yesterday with hours and minutes.
	 */
	public static String prettyTime(long millSeconds) {
		long d = System.currentTimeMillis() - millSeconds;
		if (d < 0) {
			return formatter.format(new Date(millSeconds));
		} else if (d < MIN) {
			return String.valueOf(d / SEC) + "秒前";
		} else if (d < HOUR) {
			return String.valueOf(d / MIN) + "分钟前";
		} else if (isToday(millSeconds)) {
			return "今天 " + shortFormatter.format(new Date(millSeconds));
		} else if (isYestoday(millSeconds)) {
			return "昨天 " + shortFormatter.format(new Date(millSeconds));
		} else {
			return formatter.format(new Date(millSeconds));
		}
	}

	/**
	 * Same cascade as prettyTime, except that under a minute gives a fixed word and the oldest
	 * case drops the year.
	 */
	public static String shortPrettyTime(long millSeconds) {
		long d = System.currentTimeMillis() - millSeconds;
		if (d < 0) {
			return formatter.format(new Date(millSeconds));
		} else if (d < MIN) {
			return "刚刚";
		} else if (d < HOUR) {
			return String.valueOf(d / MIN) + "分钟前";
		} else if (isToday(millSeconds)) {
			return "今天 " + shortFormatter.format(new Date(millSeconds));
		} else if (isYestoday(millSeconds)) {
			return "昨天 " + shortFormatter.format(new Date(millSeconds));
		} else {
			return noteFormater.format(new Date(millSeconds));
		}
	}

	/**
	 * Parts are not zero-padded, so 20140101 becomes "2014-1-1", a form the fixed positions in
	 * parseDate do not read.
	 */
	public static String toString(int date) {
		return parseYear(date) + "-" + parseMonth(date) + "-" + parseDay(date);
	}
}
