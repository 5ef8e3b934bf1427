/*
 * Shows a calendar control so the user can pick a date, and optionally a time, then returns the
 * pick to the caller as a string. onCreate sets the title from the ComingFrom extra, configures
 * the calendar from the isTimeNeeded and initial_calendar_date extras, and wires the two buttons.
 * The schedule button formats the selection and compares its day with today's. Only when the day
 * is later does the screen finish with RESULT_OK and the string under dateTime; otherwise a toast
 * is shown and the screen stays open. Cancel and Back close the screen with different result
 * codes.
 */
package com.lannobex.msg.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.components.calendarcontrol.CalendarControl;
import com.lannobex.msg.ui.client.BaseClientActivity;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker for scheduling delivery...
 */
public class CustomDatePicker extends BaseClientActivity {

	private static final String SET_DATE = "Set date";

	private static final String SELECT_DATE = "Select date";

	private static final String DATE_TIME = "dateTime";

	/**
	 * From the isTimeNeeded extra; chooses both the calendar mode and the output format.
	 */
	private boolean isDateTime;

	private CalendarControl calendarControl;

	/**
	 * Static, so the last value read survives across instances of this screen.
	 */
	private static String CALL_FROM = "";

	/**
	 * The initial_calendar_date extra, 0 when absent, passed to the calendar control together with
	 * the time flag.
	 */
	private long currentDate;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_date_picker);
		Bundle extras = getIntent().getExtras();
		// A missing extras bundle, a missing ComingFrom value or a non-String value all throw here
		// and fall back to the Expiry title in the catch.
		try {
			CALL_FROM = (String) extras.get("ComingFrom");
			AppUtils.log(CALL_FROM);
			// Only the string &expiry=, with case ignored, shows the client's stored expiry date
			// as the title.
			if (CALL_FROM.equalsIgnoreCase("&expiry=")) {
				setTitle(mClient.getExpiryDate());
			} else {
				setTitle("Expiry");
			}
		} catch (Exception e) {
			setTitle("Expiry");
			AppUtils.log("" + e);
		}
		Button btn_Cancel=(Button) findViewById(R.id.btn_cancel_schdl);
		btn_Cancel.setOnClickListener(this);
		isDateTime = getIntent().getBooleanExtra("isTimeNeeded", false);
		currentDate = getIntent().getLongExtra("initial_calendar_date", 0);
		showCalander(isDateTime);
		setButtonName(getIntent().getStringExtra("buttonName"));
	}

	/**
	 * change button text
	 * 
	 * @param btn_name
	 */
	private void setButtonName(String btn_name) {
		Button btn_Schedule = (Button) findViewById(R.id.btn_schedule);
		btn_Schedule.setOnClickListener(this);
		// Any non-null buttonName leaves the button's layout text unchanged; only a missing extra
		// sets Set date.
		if (btn_name == null) {
			btn_Schedule.setText(SET_DATE);
		}

	}

	/**
	 * show calendar for selection of DateTime
	 * 
	 * @param isTimeNeeded true if Time needed else false
	 */
	private void showCalander(boolean isTimeNeeded) {
		calendarControl = (CalendarControl) findViewById(R.id.calendarControl1);
		calendarControl.isTimeControlNeeded(isTimeNeeded, currentDate);
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_schedule:
			getSelectedDatenTime(isDateTime);
			break;

		case R.id.btn_cancel_schdl:
			// Every caller gets RESULT_CANCELED and the screen closes.
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Get date selected by user.
	 * 
	 * @param isDateTime true if DateTime needed else false
	 */
	private void getSelectedDatenTime(boolean isDateTime) {
		String formatString;
		if (isDateTime) {
			// With time needed, the string also carries a time part; yyy still prints the full
			// year, because SimpleDateFormat treats any year pattern other than yy as the full
			// number.
			formatString = "dd/MM/yyy HH:mm:ss";
		} else {
			formatString = "dd/MM/yyyy";
		}
		String dateString = calendarControl
				.getSelectedDate(new SimpleDateFormat(formatString));
		AppUtils.log("date: " + calendarControl.getDay());
		schedule(dateString);
	}

	/**
	 * Parses only the leading dd/MM/yyyy part, since DateFormat.parse stops there and a trailing
	 * time is ignored; returns null when the text cannot be parsed.
	 */
	private Date StringtoDate(String Strdate){
		Date sqlStartDate = null;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
			java.util.Date date = sdf1.parse(Strdate);
			sqlStartDate = new Date(date.getTime());
			Log.i("Date====", ""+sqlStartDate);
		} catch (Exception e) {
			Log.i("Exception", ""+e);
		}
		return sqlStartDate;
	}


	/**
	 * Returns the selected date if it lies after today, otherwise shows an error.
	 */
	private void schedule(String dateTime) {
		int comparison = 0;
		Intent intent = getIntent();
				try {
					Date selectedDate = StringtoDate(dateTime);
					// Both dates fall at midnight of their day, so the check is by calendar day:
					// picking today gives 0 and is rejected, while tomorrow gives a positive value
					// and is accepted.
					Date today = StringtoDate(getDate()); 
					Log.i("After convert date", selectedDate+":"+today);
					// A failed parse leaves comparison at 0, which takes the Invalid Date branch.
					comparison = selectedDate.compareTo(today);
					Log.i("After compare new date", ""+comparison);
				} catch (Exception e) {
					Log.i("Exception", ""+e);
				}

				// The whole formatted string, including the time when present, goes back to the
				// caller under dateTime on the intent that started this screen.
				if (dateTime != null && comparison > 0) {
					AppUtils.log("Selected date: " + dateTime);
					intent.putExtra(DATE_TIME, dateTime);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(this,"Invalid Date", Toast.LENGTH_LONG).show();
				}
	}

	/**
	 * Today's date as dd/MM/yyyy, the same pattern that StringtoDate parses.
	 */
	private String getDate(){
		Calendar calendar =Calendar.getInstance();
		calendar.add(Calendar.MONTH, 0);
		long todayMillis = calendar.getTime().getTime();
		Date date = new Date(todayMillis);
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		String now=formatter.format(date);
		return	now;
	}


	private String ActualDate(){

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		String 	date_now = dateFormat.format(cal.getTime());	
		return date_now;
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {

		// Back returns ConstantUtils.RES_CODE_DO_NTHNG rather than RESULT_CANCELED, so the caller
		// can tell Back apart from the Cancel button.
		setResult(ConstantUtils.RES_CODE_DO_NTHNG);
		finish();
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceCancelled(NetworkRequest request) {
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response) {
	}

	/** {@inheritDoc} */
	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response) {
	}
}
