/*
 * Converts between Date objects, epoch-millisecond strings and several fixed text patterns, and
 * builds the relative labels (今天/昨天/前天) shown for chat and list times. All patterns are shared
 * static SimpleDateFormat instances; the parse methods lock on the formatter they use, while the
 * format methods call it without a lock. The relative-label methods first move both the target
 * time and now to local midnight by formatting through dateFormat and parsing the result back.
 * They then pass the two to calculateDays and choose a label from the whole-day count, falling
 * back to a full date string for anything else.
 */
package com.valsaro.im.xmppsdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils extends android.text.format.DateUtils {
	
	public static final DateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
	
	public static final DateFormat displayDateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	public static final DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	
	public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm",
			Locale.getDefault());

	public static final DateFormat chattimeHHMMFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());// 聊天窗口使用的时间格式

	/**
	 * Seventeen digits with no separators, down to milliseconds; isCloseEnough, chatTimeToTime and
	 * rebuildChatTime(String) expect strings in this form.
	 */
	public static final DateFormat chatTimeStampTime = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS", Locale.getDefault());// 聊天窗口使用的时间戳
	
	public static final DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());

	/**
	 * Returns null instead of throwing when the text is null or doesn't match the 'T' pattern.
	 */
	public static Date toDateTime(final String str) {
		try {
			return dateTimeFormat.parse(str);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Date toDateTimeWithOutMill(final String str) {
		try {
			return new Date(dateTimeFormat.parse(str).getTime() * 1000 / 1000);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Reads the string as epoch milliseconds; null or non-numeric text throws
	 * NumberFormatException rather than returning null.
	 */
	public static Date toDateByTimeStamp(String str) {
		Long ld = Long.parseLong(str);
		return new Date(ld);
	}
	
	/**
	 * 转换时间格式
	 * 
	 * @param str
	 *            yyyy-MM-dd HH:mm:ss
	 * @throws ParseException
	 */
	public static Date toDisplayDateTime(final String str)
			throws ParseException {
		synchronized (displayDateTimeFormat) {
			return displayDateTimeFormat.parse(str);
		}
	}

	public static String toDisplayDateTime(Date date) {
		return displayDateTimeFormat.format(date);
	}

	public static String toDateTime(Date date) {
		return dateTimeFormat.format(date);
	}

	public static String toTimeStampDateTime(Date date) {
		return chatTimeStampTime.format(date);
	}

	public static Date toTimeStampDateTime(final String str)
			throws ParseException {
		synchronized (chatTimeStampTime) {
			return chatTimeStampTime.parse(str);
		}
	}

	public static String toChineseDate(Date date) {
		return chineseDateFormat.format(date);
	}

	public static Date toChineseDate(final String str)
			throws ParseException {
		synchronized (chineseDateFormat) {
			return chineseDateFormat.parse(str);
		}
	}

	/**
	 * Reverse of toChatTime: turns a compact seventeen-digit timestamp into its epoch-millisecond
	 * string, or null when parsing fails.
	 */
	public static String chatTimeToTime(final String str) {
		String strtime = null;
		try {
			Date date = toTimeStampDateTime(str);
			strtime = String.valueOf(date.getTime());
		} catch (Exception e) {
			// 解析字符串报错返回null
		}
		return strtime;
	}

	/**
	 * Turns an epoch-millisecond string into the compact timestamp form; non-numeric input throws
	 * NumberFormatException.
	 */
	public static String toChatTime(String time) {
		return toTimeStampDateTime(toDateByTimeStamp(time));
	}

	public static Date toDate(final String str)
			throws ParseException {
		synchronized (dateFormat) {
			return dateFormat.parse(str);
		}

	}

	public static String toDate(Date date) {
		return dateFormat.format(date);
	}

	public static Date toTime(final String str)
			throws ParseException {
		synchronized (timeFormat) {
			return timeFormat.parse(str);
		}
	}

	public static String toTime(Date date) {
		return timeFormat.format(date);
	}

	public static String toChatHHMMTime(Date date) {
		return chattimeHHMMFormat.format(date);
	}

	public static Date toChatHHMMTime(final String str)
			throws ParseException {
		synchronized (chattimeHHMMFormat) {
			return chattimeHHMMFormat.parse(str);
		}
	}

	public static Date now() {
		return new Date();
	}

	public static String nowTime() {
		return String.valueOf(now().getTime());
	}

	public static String thisTime() {
		return toDisplayDateTime(new Date());
	}

	public static String thisTimeStamp() {
		return toTimeStampDateTime(new Date());
	}

	/**
	 * 进行日期的重新构造，将服务器返回的时间转换为显示格式，样式为：yyyy-MM-dd HH:mm，
	 * 近三天显示为：今天/昨天/前天 HH:mm
	 * 
	 * @param date
	 *            yyyy-MM-dd'T'HH:mm:ss.SSS
	 */
	public static String rebuildTime(String date) {
		if (!TextUtils.isEmpty(date)) {
			String dateTime = "";
			try {
				Date dateF = toDateTime(date);
				// Text that doesn't match yyyy-MM-dd'T'HH:mm:ss.SSS ends here with an empty
				// string.
				if (dateF == null) {
					return dateTime;
				}
				String datepart = toDate(dateF);
				String timepart = toTime(dateF);
				String datetime = datepart + " " + timepart;

				// Formatting and parsing back through dateFormat drops the time of day, so the
				// count is in calendar days: 23:50 two days ago compared with now gives 2 and the
				// 前天 label.
				int dayS = calculateDays(toDate(toDate(dateF)),
						toDate(toDate(now())));
				if (dayS == 0) {
					datetime = "今天 " + toTime(dateF);
					return datetime;
				}
				if (dayS == 1) {
					datetime = "昨天 " + toTime(dateF);
					return datetime;
				}
				if (dayS == 2) {
					datetime = "前天 " + toTime(dateF);
					return datetime;
				}

				// Reached for three or more days back and for future times (negative counts),
				// giving yyyy-MM-dd HH:mm.
				dateTime = datetime;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return dateTime;
		} else {
			return "";
		}
	}

	/**
	 * 进行日期的重新构造，样式为：yyyy-MM-dd HH:mm:ss HH:mm，
	 * 近三天显示为：今天/昨天/前天 HH:mm
	 */
	public static String rebuildTime(Date dateF) {
		if (dateF == null) {
			return "";
		}
		try {
			String timepart = toTime(dateF);
			// Outside the last three days the result is the yyyy-MM-dd HH:mm:ss string followed by
			// a space and the HH:mm part again.
			String datetime = toDisplayDateTime(dateF) + " " + timepart;
			int dayS = calculateDays(toDate(toDate(dateF)),
					toDate(toDate(now())));
			if (dayS == 0) {
				datetime = "今天 " + toTime(dateF);
				return datetime;
			}
			if (dayS == 1) {
				datetime = "昨天 " + toTime(dateF);
				return datetime;
			}
			if (dayS == 2) {
				datetime = "前天 " + toTime(dateF);
				return datetime;
			}
			return datetime;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int calculateDays(Date start, Date end) {
		long startTime = start.getTime();
		long endTime = end.getTime();
		// Integer division truncates toward zero, so partial days are dropped: 47 hours gives 1,
		// and an end before the start gives a negative count.
		int days = (int) ((endTime - startTime) / (24L * 3600L * 1000L));
		return days;
	}

	public static long calculateTime(Date clearTime, int days) {
		long startTime = clearTime.getTime();
		// days * 24 * 3600 is evaluated as an int before the long multiply, so the result is exact
		// only while that product fits in an int, up to about 24855 days.
		long endTime = startTime - (days * 24 * 3600 * 1000L);
		return endTime;
	}

	public static int caculateDayOfWeek(Date date2) {
		int day;
		Calendar c = Calendar.getInstance();
		c.setTime(date2);
		// Calendar numbers Sunday 1 through Saturday 7; subtracting one and turning Sunday's 0
		// into 7 gives Monday 1 through Sunday 7.
		day = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day == 0) {
			day = 7;
		}
		return day;
	}

	/** 获取昨天零点的时间 */
	public static String getYesterday() {
		String yesterday = "";
		try {
			// Midnight today comes from a yyyy-MM-dd round trip; subtracting 24 hours and
			// formatting with dateTimeFormat gives a string ending in T00:00:00.000, or an empty
			// string if the parse fails.
			Date today = DateUtils.toDate(DateUtils.toDate(new Date()));
			long yesterdayMillis = today.getTime() - 3600 * 24 * 1000L;
			yesterday = DateUtils.toDateTime(new Date(yesterdayMillis));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yesterday;
	}

	/**
	 * 进行日期的重新构造，转换为聊天窗口显示的时间
	 */
	public static String rebuildChatTime(Date dateF) {
		if (dateF == null) {
			return "";
		}
		try {
			String timepart = toChatHHMMTime(dateF);
			// Used for three or more days back and for future times: the compact timestamp
			// followed by HH:mm. Today shows only HH:mm, with no 今天 label.
			String datetime = toTimeStampDateTime(dateF) + " " + timepart;
			int dayS = calculateDays(toDate(toDate(dateF)),
					toDate(toDate(now())));
			if (dayS == 0) {
				datetime = toChatHHMMTime(dateF);
				return datetime;
			}
			if (dayS == 1) {
				datetime = "昨天 " + toChatHHMMTime(dateF);
				return datetime;
			}
			if (dayS == 2) {
				datetime = "前天 " + toChatHHMMTime(dateF);
				return datetime;
			}
			return datetime;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String rebuildChatTime(final String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			// Older entries fall through to yyyy-MM-dd HH:mm, and input not in the compact form
			// yields an empty string.
			Date dateF = toTimeStampDateTime(str);
			String datepart = toDate(dateF);
			String timepart = toChatHHMMTime(dateF);
			String datetime = datepart + " " + timepart;
			int dayS = calculateDays(toDate(toDate(dateF)),
					toDate(toDate(now())));
			if (dayS == 0) {
				datetime = toChatHHMMTime(dateF);
				return datetime;
			}
			if (dayS == 1) {
				datetime = "昨天 " + toChatHHMMTime(dateF);
				return datetime;
			}
			if (dayS == 2) {
				datetime = "前天 " + toChatHHMMTime(dateF);
				return datetime;
			}
			return datetime;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static boolean isCloseEnough(final String firstChatTime,
			final String secondFirstChatTime) {
		// 相差小于一分钟
		if (firstChatTime != null && secondFirstChatTime != null) {
			try {
				Date a = DateUtils.toTimeStampDateTime(firstChatTime);
				Date b = DateUtils.toTimeStampDateTime(secondFirstChatTime);
				// 一分钟
				int cc = (int) ((a.getTime() - b.getTime()) / (60 * 1000L));
				cc = cc < 0 ? -1 : cc;
				if (cc < 1) {
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Null arguments and unparsable timestamps both end in false.
			Log.e("DateUtil", "isCloseEnough 时间参数为空");
		}
		return false;
	}
}
