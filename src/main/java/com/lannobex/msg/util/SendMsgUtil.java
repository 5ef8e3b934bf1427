/*
 * Singleton that turns a message length into a count of SMS parts and a length/capacity label.
 * English text fits 160 characters in one part, or 153 per part once split; Unicode text fits 70,
 * or 67 per part.
 */
package com.lannobex.msg.util;

public class SendMsgUtil {

	public static SendMsgUtil mInstance = null;

	private SendMsgUtil() {

	}

	public static SendMsgUtil getInstance() {
		if (mInstance == null)
			mInstance = new SendMsgUtil();

		return mInstance;
	}

	public int getEnglishMsgCounter(int length) {

		int mSmsCnt = 1, mMsgCounter;

		// Example: 161 characters gives 161/153 = 1 remainder 8, so 2 parts; 306 divides exactly
		// into 2; a length of zero or less still counts as 1.
		if (length > 160) {

			int mCount = 153;
			mSmsCnt = length / mCount;
			mCount = length % mCount;
			if (mCount == 0)
				mMsgCounter = mSmsCnt;
			else
				mMsgCounter = mSmsCnt + 1;
		} else
			mMsgCounter = 1;

		return mMsgCounter;
	}

	public int getUnicodeMsgCounter(int length) {

		int mSmsCnt = 1, mMsgCounter;

		if (length > 70) {

			int mCount = 67;
			mSmsCnt = length / mCount;
			mCount = length % mCount;
			if (mCount == 0)
				mMsgCounter = mSmsCnt;
			else
				mMsgCounter = mSmsCnt + 1;
		} else
			mMsgCounter = 1;

		return mMsgCounter;
	}

	/**
	 * mMsgCounter should come from getEnglishMsgCounter. For 200 characters in 2 parts the label
	 * is 200/306, because each part holds 160 minus 7.
	 */
	public String getEnglishMsgTextCounter(int length, int mMsgCounter) {

		String mMsgTextCounter = "";

		if (mMsgCounter == 1)
			mMsgTextCounter = length + "/160";
		else
			mMsgTextCounter = length + "/"
					+ ((160 * mMsgCounter) - (7 * mMsgCounter));

		return mMsgTextCounter;
	}

	public String getUnicodeMsgTextCounter(int length, int mMsgCounter) {

		String mMsgTextCounter = "";

		if (mMsgCounter == 1)
			mMsgTextCounter = length + "/70";
		else
			mMsgTextCounter = length + "/"
					+ ((70 * mMsgCounter) - (3 * mMsgCounter));

		return mMsgTextCounter;

	}
}
