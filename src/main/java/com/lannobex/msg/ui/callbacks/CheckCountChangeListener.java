package com.lannobex.msg.ui.callbacks;

public interface CheckCountChangeListener {

	/**
	 * Receives the count before the change, then the count after it.
	 */
	void onCountChange(final int ___oldCount, final int ___newCount);
}
