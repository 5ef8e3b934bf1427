package com.lannobex.msg.util;

/**
 * This is the <b><i>Base application constants</i></b>class. This class contains
 * constants which are related to the Application level.
 * 
 */

public class BaseApplcationConstants {
	public static String BASE_URI = "203.0.113.10";
	public static final String BASE_URL="http://203.0.113.10/";

}
