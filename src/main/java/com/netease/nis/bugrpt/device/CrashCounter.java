/*
 * Keeps per-day counters in a private SharedPreferences file: report counts split by kind, plus a
 * running traffic total, which the two limit checks use to decide whether reports should be held
 * back. Each check compares the stored date with today's date. When the dates differ, the check
 * resets every counter, stores the new date and returns false without testing the limit. The
 * increment methods read, add and commit with no date check, so counts added before the first
 * check of a new day are cleared by that check.
 */
package com.netease.nis.bugrpt.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nis.bugrpt.model.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CrashCounter {
	public static final String PREFS_FILE = "CrashTimes";
	public static final String KEY_DATE = "date";
	public static final String KEY_EXCEPTION_TIMES = "catchedExcepitonTimes";
	public static final String KEY_USER_LOG_TIMES = "userLogTimes";
	public static final String KEY_CRASH_TIMES = "crashTimes";
	public static final String KEY_MOBILE_TRAFFIC = "mobileTraffic";
	public Context context = null;
	
	public CrashCounter(final Context context) {
		this.context = context;
	}
	
	/**
	 * Picks the key by report kind: caught exception first, then user log, otherwise crash. It
	 * then stores that counter's value plus one. A report flagged both as caught exception and as
	 * user log is counted as a caught exception.
	 */
	private void incrementCounter(final CrashReport report) {
		try {
			String type = KEY_CRASH_TIMES;
			if (report.isCatchedException()) {
				type = KEY_EXCEPTION_TIMES;
			} else if (report.isUserLog()) {
				type = KEY_USER_LOG_TIMES;
			} else {
				type = KEY_CRASH_TIMES;
			}
			final SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE,
					Context.MODE_PRIVATE);
			int times = prefs.getInt(type, 0);
			times++;
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(type, times);
			editor.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Returns true when today's count for the report's kind has reached its limit: 100 for caught
	 * exceptions and user logs, 200 for crashes. For example, a stored crash count of 200 under
	 * today's date gives true, and 199 gives false. Any exception is printed and gives false.
	 */
	final public boolean isDailyLimitReached(final CrashReport report) {
		boolean result = false;
		try {
			final SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE,
					Context.MODE_PRIVATE);
			final String date = prefs.getString(KEY_DATE, "");
			final Calendar ca = Calendar.getInstance();
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			final Date d = ca.getTime();
			// Dates are compared as yyyy-MM-dd strings built in the device's default time zone, so
			// the day boundary is local midnight.
			String today = simpleDateFormat.format(d);
			String type = KEY_CRASH_TIMES;
			if (report.isCatchedException()) {
				type = KEY_EXCEPTION_TIMES;
			} else if (report.isUserLog()) {
				type = KEY_USER_LOG_TIMES;
			} else {
				type = KEY_CRASH_TIMES;
			}
			int times = prefs.getInt(type, 0);
			new StringBuilder().append(type).append(":").append(times);
			if (date.equals(today)) {
				if (report.isCatchedException() || report.isUserLog()) {
					if (times >= 100) {
						result = true;
					}
				} else {
					if (times >= 200) {
						result = true;
					}
				}
			} else {
				// 新的一天，计数清零
				final SharedPreferences.Editor editor = prefs.edit();
				// A stored date that differs from today, including a missing one on first use,
				// resets all four counters in one commit.
				editor.putString(KEY_DATE, today);
				editor.putInt(KEY_EXCEPTION_TIMES, 0);
				editor.putInt(KEY_USER_LOG_TIMES, 0);
				editor.putInt(KEY_CRASH_TIMES, 0);
				editor.putInt(KEY_MOBILE_TRAFFIC, 0);
				editor.commit();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Adds the increment to the stored traffic total without checking the date. The total is an
	 * int, so a sum beyond Integer.MAX_VALUE wraps to a negative value.
	 */
	private void addTraffic(final int increment) {
		try {
			final SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE,
					Context.MODE_PRIVATE);
			int current = prefs.getInt(KEY_MOBILE_TRAFFIC, 0);
			current += increment;
			final SharedPreferences.Editor editor = prefs.edit();
			
			editor.putInt(KEY_MOBILE_TRAFFIC, current);
			editor.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true once today's traffic total reaches 20 * 1024 * 1024 = 20,971,520. A stored
	 * 20,971,519 gives false.
	 */
	final public boolean isTrafficLimitReached() {
		boolean result = false;
		try {
			final SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE,
					Context.MODE_PRIVATE);
			final String date = prefs.getString(KEY_DATE, "");
			final Calendar ca = Calendar.getInstance();
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			final Date d = ca.getTime();
			final String today = simpleDateFormat.format(d);
			final int current = prefs.getInt(KEY_MOBILE_TRAFFIC, 0);
			new StringBuilder("current traffic:").append(current / 1024).append("");
			if (date.equals(today)) {
				if (current >= 20 * 1024 * 1024) {
					result = true;
				}
			} else {
				// 新的一天，计数清零
				final SharedPreferences.Editor editor = prefs.edit();
				// This reset is the same as in isDailyLimitReached, so whichever check runs first
				// on a new day clears the report counts and the traffic total together.
				editor.putString(KEY_DATE, today);
				editor.putInt(KEY_EXCEPTION_TIMES, 0);
				editor.putInt(KEY_USER_LOG_TIMES, 0);
				editor.putInt(KEY_CRASH_TIMES, 0);
				editor.putInt(KEY_MOBILE_TRAFFIC, 0);
				editor.commit();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
