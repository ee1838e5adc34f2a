/*
 * Converts between date strings and epoch milliseconds. Each call builds its own SimpleDateFormat
 * in the English locale and the default time zone. The main pattern is yyyy-MM-dd HH:mm:ss, with
 * yyyy-MM-dd for date-only input. Differences are worked out from getTime() values and cut down by
 * integer division. Every parsing method except daysBetween wraps a ParseException in an
 * IllegalArgumentException; daysBetween logs the error and returns 1.
 */
package com.mimetra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateUtils {
	
	/**
	 * returns the current date and time as yyyy-MM-dd HH:mm:ss
	 * @return String
	 */
	public static String now() {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		return format.format(now);
	}

    public static String toDateString(String dateStr) {
        // Because each call builds its own formatters, no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        SimpleDateFormat sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Parsing with the full pattern and formatting with the date pattern drops the time
            // part and keeps the leading yyyy-MM-dd.
            return sdfYMD.format(sdfYMDHMS.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        }
    }

	/**
	 * calculate day difference of endTime minus startTime
	 * notes:
	 * 	1. format is "yyyy-MM-dd HH:mm:ss"
	 * 	2. return endTime minus startTime
	 * 	3. returns 1 if a time cannot be parsed
	 * @param startTime
	 * @param endTime
	 * @return
	 * int
	 */
	public static int daysBetween(String startTime, String endTime) {
		SimpleDateFormat sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try {
			Date date1 = sdfYMDHMS.parse(startTime);
			Date date2 = sdfYMDHMS.parse(endTime);
			
			long star = date1.getTime();
			long end = date2.getTime();
			
			// Division truncates toward zero: 36 hours apart gives 1, 23 hours gives 0, and minus
			// 36 hours gives -1.
			return (int)((end - star) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			AppLog.warn("DateUtil", "calculateDayDifference error : " + e.getLocalizedMessage());
		}
		
		return 1;
	}

	public static int daysBetweenDates(String startDate, String endDate) {
		SimpleDateFormat sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			Date date1 = sdfYMDHMS.parse(startDate);
			Date date2 = sdfYMDHMS.parse(endDate);
				
			long star = date1.getTime();
			long end = date2.getTime();
			
			// An end date before the start date gives a negative count.
			return (int)((end - star) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
	}

	public static int minutesBetween(String startTime, String endTime) {
		SimpleDateFormat sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try {
			Date date1 = sdfYMDHMS.parse(startTime);
			Date date2 = sdfYMDHMS.parse(endTime);

			long star = date1.getTime();
			long end = date2.getTime();

			// 90 seconds apart gives 1, because seconds short of a full minute are dropped.
			return (int)((end - star) / (60 * 1000));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}


	/**
	 * given two date time, return a random time between them
	 * 	notes:
	 * 		1. format is "yyyy-MM-dd HH:mm:ss"
	 * 		2. the endTime is exclusive
	 * @param time1
	 * @param time2
	 * @return
	 * long
	 */
	public static long randomTimeBetween(String time1, String time2) {
		SimpleDateFormat sdfYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		
		try {
			Date date1 = sdfYMDHMS.parse(time1);
			Date date2 = sdfYMDHMS.parse(time2);
			
			long star = date1.getTime();
			long end = date2.getTime();
			
			// diff is the span in milliseconds. Random.nextInt throws IllegalArgumentException
			// unless diff is positive, so time2 must be later than time1.
			int diff = (int)(end - star);
		
			Random random = new Random();
			int offset = random.nextInt(diff);//generate a date between time1 and time2
			// The result lies in [start, end) and comes back as epoch milliseconds, not as a
			// formatted string.
			return star + offset;
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public static String formatTimestamp(long time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		return simpleDateFormat.format(new Date(time));
	}
	
	public static String addDays(String oldDate, boolean hasTime, int days) {
		// hasTime picks the pattern, so the output has the same shape as the input.
		String pattern = hasTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(oldDate));
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
		
		// Calendar.add carries over month and year boundaries, so adding 1 to the last day of a
		// month gives the first day of the next month, and negative days move backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		
		return sdf.format(calendar.getTime());
	}

	/**
	 * the date and time pattern is yyyy-MM-dd HH:mm:ss
	 *
	 * @param oldDateAndTime
	 * @param minutes
	 * @return String
     */
	public static String addMinutes(String oldDateAndTime, int minutes) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(oldDateAndTime));
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}

		calendar.add(Calendar.MINUTE, minutes);

		return sdf.format(calendar.getTime());
	}
}
