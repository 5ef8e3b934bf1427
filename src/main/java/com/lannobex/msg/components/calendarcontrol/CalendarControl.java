package com.lannobex.msg.components.calendarcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date control of the date picker screen (layout_date_picker, id calendarControl1): a date picker
 * and, when asked for, a time picker below it. Both start at today unless an initial date is given.
 */
public class CalendarControl extends LinearLayout {

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;

	public CalendarControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mDatePicker = new DatePicker(context);
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setVisibility(View.GONE);
		addView(mDatePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mTimePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setDate(Calendar.getInstance());
	}

	/**
	 * Shows or hides the time picker and sets the initial date.
	 * 
	 * @param isTimeNeeded
	 *            true to let the user pick hour and minute too
	 * @param initialDate
	 *            initial date in milliseconds; 0 means now
	 */
	public void isTimeControlNeeded(boolean isTimeNeeded, long initialDate) {
		mTimePicker.setVisibility(isTimeNeeded ? View.VISIBLE : View.GONE);
		Calendar calendar = Calendar.getInstance();
		if (initialDate != 0) {
			calendar.setTimeInMillis(initialDate);
		}
		setDate(calendar);
	}

	/**
	 * The selected date, and time when the time picker shows, in the given format. Seconds are 0.
	 */
	public String getSelectedDate(SimpleDateFormat format) {
		return format.format(getSelectedCalendar().getTime());
	}

	/**
	 * Day of the month of the selected date.
	 */
	public int getDay() {
		return mDatePicker.getDayOfMonth();
	}

	private void setDate(Calendar calendar) {
		mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	private Calendar getSelectedCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		if (mTimePicker.getVisibility() == View.VISIBLE) {
			calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
			calendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
		}
		return calendar;
	}
}
