/*
 * Callback contract that hands a changed Calendar date and an int ID to its implementer.
 */
package com.lannobex.msg.components.calendarcontrol.interfaces;

import java.util.Calendar;

public interface OnDateChangedNotification {
	public void OnDateChange(Calendar cal, int requiredCompleteOriginalControlID);

}
