package com.app.date;

public class DateUtils {
	
	/**
	 * Number of days between 2 dates
	 */
	public static int daysBetween(long date, long anotherDate) {
		return (int)((date - anotherDate) / (1000L * 60L * 60L * 24L));
	}	
}
