/*
 * Turns a numeric error code into readable text: getMessageForCode switches on the code and
 * returns one of the private message constants, or a fixed fallback for anything it does not list.
 */
package com.lannobex.msg.util;

public class SMSClubErrorCodes {

	/**
	 * Codes 1 and 2 share the same text, so the message alone cannot tell them apart.
	 */
	private static final String CODE_001 = "Database Connection Error";
	private static final String CODE_002 = "Database Connection Error";
	private static final String CODE_101 = "Missing Mobile Number";
	private static final String CODE_102 = "Missing Message";
	private static final String CODE_103 = "Missing SenderID";
	private static final String CODE_104 = "Missing User Name";
	private static final String CODE_105 = "Missing Password";
	private static final String CODE_201 = "Invalid User Name Or Password";
	private static final String CODE_202 = "Invalid Parameter";
	private static final String CODE_203 = "Invalid SenderID";
	private static final String CODE_204 = "Empty Message";
	/**
	 * The 205 text asks for at least 20 numbers per request, but that limit is only stated here
	 * and is not checked.
	 */
	private static final String CODE_205 = "Route Is Dedicated For High Traffic.Try With Minimum 20 Mobile Numbers In Each Request";
	private static final String CODE_301 = "Insufficient Balance";
	private static final String CODE_302 = "Expired User Account";
	private static final String CODE_303 = "Banned User Account";
	private static final String CODE_304 = "User Does Not Exist";
	private static final String CODE_305 = "Send Sms Limit Exceed (Only 99 SMS Can Be Sent At A Time)";
	private static final String CODE_306 = "Unable To Fetch Balance";
	private static final String CODE_400 = "Fatal Error In Loading  Sent Reports Details";
	private static final String CODE_401 = "Invalid Message Id Or Delivery Report Not Generated Yet";
	private static final String CODE_402 = "Unable To Get SMS Sending Records. Message Not Sent";

 /**
  * Takes the plain number, so code 001 is passed as 1. Codes fall in blocks of hundreds: 1xx
  * missing fields, 2xx invalid input, 3xx account and balance problems, and 4xx report and record
  * lookups.
  */
 public static String getMessageForCode(int code) {
		
		String msg;
		switch (code) {
		case 1:
			msg = CODE_001;
			break;
		case 2:
			msg = CODE_002;
			break;
		case 101:
			msg = CODE_101;
			break;
		case 102:
			msg = CODE_102;
			break;
		case 103:
			msg = CODE_103;
			break;
		case 104:
			msg = CODE_104;
			break;
		case 105:
			msg = CODE_105;
			break;
		case 201:
			msg = CODE_201;
			break;
		case 202:
			msg = CODE_202;
			break;
		case 203:
			msg = CODE_203;
			break;
		case 204:
			msg = CODE_204;
			break;
		case 205:
			msg = CODE_205;
			break;
		case 301:
			msg = CODE_301;
			break;
		case 302:
			msg = CODE_302;
			break;
		case 303:
			msg = CODE_303;
			break;
		case 304:
			msg = CODE_304;
			break;
		case 305:
			msg = CODE_305;
			break;
		case 306:
			msg = CODE_306;
			break;
		case 400:
			msg= CODE_400;
			break;
		case 401:
			msg = CODE_401;
			break;
		case 402:
			msg = CODE_402;
			break;
		// Any code without a case, such as 0, 3 or a negative number, yields the text not known,
		// so the result is never null.
		default:
			msg = "not known";
		}
		return msg;

	}
}
