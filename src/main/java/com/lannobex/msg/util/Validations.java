package com.lannobex.msg.util;

import java.util.regex.Pattern;

/**
 * Static input checks. Each returns true when the text is valid.
 */
public class Validations {

	/**
	 * Same address pattern as the screens use: a local part, "@", and a domain with at least one
	 * dot.
	 */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
			+ "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
			+ ")+");

	/**
	 * Passwords are 5 to 15 letters or digits ("[a-z,A-Z,0-9]", "5 to 15 characters").
	 */
	public static final Pattern PASSWORD_PATTERN = Pattern.compile("^[a-zA-Z0-9]{5,15}$");

	public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]*$");

	public static boolean isPasswordValid(String password) {
		return PASSWORD_PATTERN.matcher(password).matches();
	}

	/**
	 * An empty text is not a valid email.
	 */
	public static boolean isEmailValid(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * True when the text starts with a digit; an empty text gives false.
	 */
	public static boolean isFirstCharIsNumber(String text) {
		return text.length() > 0 && Character.isDigit(text.charAt(0));
	}
}
