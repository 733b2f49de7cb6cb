/*
 * Formats and parses timestamps in one fixed UTC pattern. Every method gets its own
 * SimpleDateFormat from format(), and the Calendar variants delegate to the Date ones.
 */
package com.ralnevan.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times as ISO 8601 text in UTC with milliseconds, e.g. 1970-01-01T00:00:00.000Z.
 */
public final class ISO8601 {

	/**
	 * A new formatter per call, because SimpleDateFormat keeps mutable state and is not
	 * thread-safe.
	 */
	private static SimpleDateFormat format() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		format.setLenient(false);
		return format;
	}

	public static String toString(Date date) {
		return format().format(date);
	}

	public static String toString(Calendar calendar) {
		return toString(calendar.getTime());
	}

	public static Date toDate(String text) throws ParseException {
		// A null text is reported as a ParseException at offset 0 rather than a
		// NullPointerException.
		if (text == null) {
			throw new ParseException("no date", 0);
		}
		return format().parse(text);
	}

	public static Calendar toCalendar(String text) throws ParseException {
		// The Calendar takes the default time zone, but it holds the same instant as the parsed
		// UTC time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(toDate(text));
		return calendar;
	}
}
