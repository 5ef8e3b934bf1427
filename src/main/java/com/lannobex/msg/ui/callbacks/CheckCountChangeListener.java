package com.lannobex.msg.ui.callbacks;

public interface CheckCountChangeListener {

	/**
	 * Receives the count of mobile numbers in the checked groups, then the number of checked groups.
	 */
	void onCountChange(final int numberCount, final int groupCount);
}
