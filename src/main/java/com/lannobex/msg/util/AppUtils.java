package com.lannobex.msg.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared by the screens: debug logging, the selected group names of the group grid
 * and a few checks.
 */
public class AppUtils {

	private static final String LOG_TAG = "SMSClub";

	/**
	 * Group names in the order the group grid shows them. GroupNameGridAdapter stores its list
	 * here, and a grid position is mapped back to a group name through it.
	 */
	public static List<String> mSelectedGroups;

	/**
	 * Writes a debug line to the log.
	 */
	public static void log(String message) {
		Log.d(LOG_TAG, message);
	}

	/**
	 * True when the text is a well-formed email address, see Validations.isEmailValid.
	 */
	public static boolean isEmailValid(String email) {
		return Validations.isEmailValid(email);
	}

	/**
	 * True when the text holds a character other than a letter, digit or space; as with the
	 * screens' other text checks, true marks the text to reject. Empty text gives false.
	 */
	public static boolean isTextAlphaNumeric(String text) {
		return !Validations.ALPHANUMERIC_PATTERN.matcher(text).matches();
	}

	/**
	 * The same day at 00:00:00.000 in the default time zone.
	 */
	public static Date getStartOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
