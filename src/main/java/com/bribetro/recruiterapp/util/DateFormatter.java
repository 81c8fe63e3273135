package com.bribetro.recruiterapp.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {

	/**
	 * Formats the given timestamp as <code>MMM'yy</code> and, if
	 * <code>includeDateOfMonth</code> is <code>true</code>, prepends the day
	 * of the month.
	 * 
	 * @param timestamp
	 *            - The epoch timestamp in seconds.
	 * @param includeDateOfMonth
	 *            - If <code>true</code> 'DATE' is also prepended, if
	 *            <code>false</code>returns 'MonthName YearNo'
	 * @return - The timestamp in string format, empty string if invalid
	 *         timestamp (is null or not a number).
	 */
	public static final String formatTimestamp(String timestamp,
			boolean includeDateOfMonth) {
		// Accepts epoch seconds as plain digits; null, empty, signed or decimal input gives "". A
		// digit string beyond the long range makes parseLong throw.
		if (TextUtils.isEmpty(timestamp) || !TextUtils.isDigitsOnly(timestamp))
			return "";

		long timeStampLong = Long.parseLong(timestamp);
		// Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
		timeStampLong *= 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStampLong);

		int dateOfMonth = calendar.get(Calendar.DATE);
		SimpleDateFormat monthName = new SimpleDateFormat("MMM");
		SimpleDateFormat year = new SimpleDateFormat("yy");
		// Default locale and time zone apply. The output is MMM'yy, with the day and its suffix in
		// front, as in "3rd ", when requested.
		String formatTimeStamp = monthName.format(calendar.getTime()) + "'"
				+ year.format(calendar.getTime());

		// Format with DATE included
		return includeDateOfMonth ? withOrdinalSuffix(dateOfMonth) + " "
				+ formatTimeStamp : formatTimeStamp;

	}

	/**
	 * Returns Today if less than a full day has passed since the given
	 * timestamp, otherwise Yesterday.
	 * 
	 * @param timestamp
	 *            - The epoch timestamp in milliseconds
	 * @return - Today or Yesterday
	 */

	public static final String getRelativeDay(long timestamp) {

		long timeStampLong = timestamp;

		long diff = System.currentTimeMillis() - timeStampLong;

		// Counts whole 24-hour periods, not calendar days. Thirty hours ago gives 1, "Yesterday",
		// and anything older also gives "Yesterday". Future timestamps give "Today".
		int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
		String dayString;
		if (diffDays < 1) // Today
		{
			dayString = "Today";
		} else { // Yesterday
			dayString = "Yesterday";
		}
		return dayString;
	}

	public static final String formatDateRange(String timestamp) {
		if (TextUtils.isEmpty(timestamp) || !TextUtils.isDigitsOnly(timestamp))
			return "";

		long timeStampLong = Long.parseLong(timestamp);
		timeStampLong *= 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStampLong);
		// The range starts one day after the timestamp and ends two months after that start, both
		// shown as MMM'yy.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		// Converted back to seconds because formatTimestamp multiplies by 1000.
		String startDate = formatTimestamp("" + calendar.getTimeInMillis()
				/ (1000), false);
		calendar.add(Calendar.MONTH, 2);
		String endDate = formatTimestamp("" + calendar.getTimeInMillis()
				/ (1000), false);
		return startDate + " to " + endDate;

	}

	private static final String withOrdinalSuffix(int date) {
		final String[] sfx = { "th", "st", "nd", "rd", "th", "th", "th", "th",
				"th", "th" };
		int value = date;
		// Days 11 to 13 take "th". Otherwise the last digit picks the suffix: 1st, 22nd, 23rd,
		// 30th.
		switch (value % 100) {
		case 11:
		case 12:
		case 13:
			return new StringBuilder().append(String.valueOf(value))
					.append("th").toString();
		default:
			return new StringBuilder().append(String.valueOf(value))
					.append(sfx[value % 10]).toString();

		}
	}

	/**
	 * Timestamp in milliseconds; the pattern is applied with the default locale.
	 */
	public static final String formatDate(long timestamp, String formatString) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return sdf.format(calendar.getTime());
	}
}
