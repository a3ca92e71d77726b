/*
 * Formats a millisecond count as hours, minutes and seconds within one day.
 */
package br.com.alsavel.android.commons;

public class DateHelper {

	public final static String DEFAULT_TIME_FORMAT = "%d:%02d:%02d";

	public static String milisecondsToString(long miliseconds) {
		return milisecondsToString(miliseconds, DEFAULT_TIME_FORMAT);
	}
	
	public static String milisecondsToString(long miliseconds, String timeFormat) {

		int seconds = (int) (miliseconds / 1000) % 60;
		int minutes = (int) ((miliseconds / 60000) % 60);
		// Hours wrap at 24: 90,061,000 ms is 25 h 1 min 1 s and is shown as "1:01:01".
		int hours = (int) ((miliseconds / 3600000) % 24);

		return String.format(timeFormat, hours, minutes, seconds);
	}
	
}
