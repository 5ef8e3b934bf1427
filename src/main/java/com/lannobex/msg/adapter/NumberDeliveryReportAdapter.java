/*
 * Shows delivery-report rows for sent SMS entries and narrows them by a typed search. The adapter
 * always reads from mFilterSMSList, which starts as the same list as SMSList. CustomDeliveryFilter
 * builds a new list from SMSList through getFilteredList, then swaps it into mFilterSMSList before
 * refreshing. When nothing matches, a placeholder SentSMS is added so getView can show the empty
 * row with a "No search found" message. Report rows are bound through ViewHolder.setItem, which
 * splits the stored timestamp into separate date and time text.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.SentSMS;
import com.lannobex.msg.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumberDeliveryReportAdapter extends ParentAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Rows currently shown; publishResults replaces this list after each filter run.
	 */
	private List<SentSMS> mFilterSMSList;
	/**
	 * Source list that every filter run searches; it is assigned only in the constructor.
	 */
	private List<SentSMS> SMSList;

	public NumberDeliveryReportAdapter(Activity context, List<SentSMS> mList) {
		mFilterSMSList = mList;
		this.SMSList = mList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mFilterSMSList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterSMSList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the view type: a report item when the entry has a number,
	 * otherwise the empty row.
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		String number = null;
		// An out-of-range position or other failure here is logged and leaves number null, so the
		// row falls back to the empty type.
		try {
			SentSMS sms = mFilterSMSList.get(position);
			number = sms.getNumber();

		} catch (Exception e) {
			Log.i("Datetypefalg", "" + e);
		}
		// Only a non-empty number selects the report row; a null or empty number selects the empty
		// row.
		if (number != null && !number.equalsIgnoreCase("")) {
			return DEFALT_ELEMENT_TYPE;
		} else {
			return EMPTY_ELEMENT_TYPE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int itemType = getItemViewType(position);
		final SentSMS mSentSMS = mFilterSMSList.get(position);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.dln_report_item,
					null);
			ViewHolder viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		}
		if (mSentSMS != null) {
			if (itemType == DEFALT_ELEMENT_TYPE) {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				// A recycled view built for the empty row carries a holder tagged
				// EMPTY_ELEMENT_TYPE and lacks the report fields, so a fresh report layout is
				// inflated instead.
				if (viewHolder.getItemType() != DEFALT_ELEMENT_TYPE) {
					convertView = mLayoutInflater.inflate(
							R.layout.dln_report_item, null);
					viewHolder = new ViewHolder();
					convertView.setTag(viewHolder);
				}
				// The lookups run on every bind, so a holder created above without fields gets
				// them before setItem uses them.
				viewHolder.mTextNumber = (TextView) convertView
						.findViewById(R.id.dln_number);
				viewHolder.mTextStatus = (TextView) convertView
						.findViewById(R.id.dln_status);
				viewHolder.mTextTime = (TextView) convertView
						.findViewById(R.id.dln_time);
				viewHolder.mTextDate = (TextView) convertView
						.findViewById(R.id.dln_date);
				viewHolder.setItem(mSentSMS);
			} else {
				// The empty row is inflated anew rather than reusing convertView, and its holder
				// is tagged EMPTY_ELEMENT_TYPE so a later report row will not reuse it.
				convertView = mLayoutInflater.inflate(
						R.layout.empty_row_layout, null);
				ViewHolder viewHolder = new ViewHolder(EMPTY_ELEMENT_TYPE);
				viewHolder.mTextNumber = (TextView) convertView
						.findViewById(R.id.txt_EmptyText);
				viewHolder.mTextNumber.setText("No search found");
				convertView.setTag(viewHolder);
				// Click handling is removed so the message row does not behave like a report
				// entry.
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setClickable(false);
				convertView.setLongClickable(false);
			}
		}
		return convertView;
	}

	/**
	 * Returns a new list of each entry whose number contains the constraint with case kept, or
	 * whose delivery status contains it ignoring case; for example "del" matches a status
	 * "Delivered". A null constraint yields an empty list, and an empty constraint matches every
	 * entry, since every string contains "".
	 */
	public List<SentSMS> getFilteredList(CharSequence mConstraint) {

		ArrayList<SentSMS> filteredSMSLIST = new ArrayList<SentSMS>();

		if (mConstraint != null) {
			List<SentSMS> allItems = SMSList;

			// do the filtering
			for (SentSMS sms : allItems) {
				if (sms.getNumber().contains(mConstraint.toString())
						|| sms.getDeliveryStatus().toLowerCase()
								.contains(mConstraint.toString().toLowerCase())) {
					filteredSMSLIST.add(sms);
				}
			}
		}
		return filteredSMSLIST;

	}

	@Override
	public Filter getFilter() {
		Log.i("getFilteredDelivey11", "getFilter");
		return new CustomDeliveryFilter();

	}

	private class CustomDeliveryFilter extends Filter {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Replaces the shown list with the filter's list; SMSList itself is left as it was.
			mFilterSMSList = (List<SentSMS>) results.values;
			notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Log.i("Constraint", "" + constraint);
			List<SentSMS> filteredDeliveyResults = getFilteredList(constraint);
			// An empty result gets one placeholder SentSMS so the list shows a single row rather
			// than nothing.
			if (filteredDeliveyResults.size() == 0) {
				SentSMS noMatch = new SentSMS();
				filteredDeliveyResults.add(noMatch);
			}
			FilterResults results = new FilterResults();
			results.values = filteredDeliveyResults;
			return results;
		}
	}

	// ViewHolder
	private static class ViewHolder {
		/**
		 * Layout this holder was created for; getView compares it to decide whether a recycled
		 * view can hold a report row.
		 */
		private int mItemType;
		private TextView mTextNumber;
		private TextView mTextStatus;
		private TextView mTextTime;
		private TextView mTextDate;

		public ViewHolder() {
			mItemType = DEFALT_ELEMENT_TYPE;
		}

		public ViewHolder(int itemType) {
			mItemType = itemType;
		}

		public int getItemType() {
			return mItemType;
		}

		public void setItem(SentSMS mSentSMS) {
			mTextNumber.setText(mSentSMS.getNumber());

			// Time, date and status are set only for a non-blank timestamp; otherwise these three
			// fields are cleared, as a recycled row still shows the entry it had before.
			if ((mSentSMS.getTimeStamp() != null
					&& !" ".equalsIgnoreCase(mSentSMS.getTimeStamp()) && !""
						.equalsIgnoreCase(mSentSMS.getTimeStamp())))

			{
				mTextTime.setText(getTime(mSentSMS.getTimeStamp()));
				mTextDate.setText(getDate(mSentSMS.getTimeStamp()));
				mTextStatus.setText(mSentSMS.getDeliveryStatus());

			}
			else
			{
				mTextTime.setText("");
				mTextDate.setText("");
				mTextStatus.setText("");
			}

		}

		/**
		 * Parses a timestamp laid out as dd/MM/yyyy hh:mm:ss and re-formats it as day without a
		 * leading zero, short month name in the default locale and four-digit year, separated by
		 * slashes. Input that does not parse is logged and yields null.
		 */
		public String getDate(String date) {
			String formaedDate = null;
			DateFormat formatter = new SimpleDateFormat("d/MMM/yyyy");
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			Date dateObj = null;
			try {
				// Date obj to set in the strinf formate of specified(above)
				// formatter.
				dateObj = dateFormat.parse(date);
			} catch (ParseException e) {
				AppUtils.log("Exception in generating the date object");
			}
			if (dateObj != null) {
				formaedDate = formatter.format(dateObj);
			}
			return formaedDate;
		}

		/**
		 * Parses the same dd/MM/yyyy hh:mm:ss layout and keeps only the clock part in 12-hour form
		 * with a marker; since the input has no AM/PM field, 02:30:00 becomes "02:30 AM" in an
		 * English locale. Input that does not parse yields null.
		 */
		public String getTime(String date) {
			String formaedDate = null;
			DateFormat formatter = new SimpleDateFormat("hh:mm aaa");
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			Date dateObj = null;
			try {
				// Date obj to set in the strinf formate of specified(above)
				// formatter.
				dateObj = dateFormat.parse(date);
			} catch (ParseException e) {
				AppUtils
						.log("NumberDeliveryReportAdapter --> NumberDeException in the Formating the date");
			}
			if (dateObj != null) {
				formaedDate = formatter.format(dateObj);
			}
			return formaedDate;
		}

	}
}
