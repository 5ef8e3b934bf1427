/*
 * Feeds a ListView with delivery reports and lets the user search them. The constructor points
 * both the full list and the filtered list at the same reports. getCount, getItem and getView then
 * read only the filtered list, while every search runs over the full list. getFilter hands out a
 * Filter whose performFiltering builds a new match list and whose publishResults swaps it in and
 * refreshes the list. A search with no match publishes one default-constructed report, and getView
 * draws any non-null report whose message is null or empty as a "No search found" row.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.DeliveryReportDo;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeliveryReportAdapter extends ParentAdapter {
	/**
	 * Full, unfiltered list that every search starts from; the constructor shares this same list
	 * object with the filtered list until the first filter result is published.
	 */
	List<DeliveryReportDo> mMessageList;
	boolean mIsToggelOn = false;
	private LayoutInflater mLayoutInflater;

	/**
	 * Both lists start as the same list object, so before any search the adapter shows every
	 * report in the order given.
	 */
	public DeliveryReportAdapter(Activity mContext,List<DeliveryReportDo> messageList) {
		mMessageList = messageList;
		mFilteredDelivery = messageList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mFilteredDelivery.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilteredDelivery.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getViewOLD(int position, View convertView, ViewGroup parent) {
		DeliveryReportDo report = mFilteredDelivery.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.dl_report_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextSentDate = (TextView) convertView.findViewById(R.id.dl_date);
			viewHolder.mTextSentTime = (TextView) convertView.findViewById(R.id.dl_time);
			viewHolder.mTextSMSId = (TextView) convertView.findViewById(R.id.dl_req_id);
			viewHolder.mBalanceDeducted = (TextView) convertView.findViewById(R.id.dl_bal_ref);
			viewHolder.mSenderId = (TextView) convertView.findViewById(R.id.dl_sender_id);
			viewHolder.mMessageContent = (TextView) convertView.findViewById(R.id.dl_msg);
			viewHolder.banner = (ImageView) convertView.findViewById(R.id.dl_route);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setReport(report);
		return convertView;
	}

	/**
	 * Returns 1 for a report with a non-empty message and 0 otherwise. It also returns 0 when
	 * reading the position throws, since the exception is only logged. getView uses 1 for the full
	 * report row and 0 for the "No search found" row.
	 */
	@Override
	public int getItemViewType(int position) {
		String message = null;
    	try{
    	    AppUtils.log("getItemViewType  List size"+ mFilteredDelivery.size() +"~ list position "+position);
    		DeliveryReportDo report = mFilteredDelivery.get(position);
    		message = report.getMessage();
    	}
    	catch (Exception e) {
    		Log.i("Datetypefalg", e+"");
    	}
    		if(message != null && !message.equalsIgnoreCase("")){
    			return 1;
    		} else {
    			return 0;
    		}
    }
	
	/**
	 * Builds one row: type 1 fills the report layout through a ViewHolder, and type 0 inflates the
	 * empty-result layout. A null report returns the new or recycled row without binding anything.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppUtils.log("List size"+ mFilteredDelivery.size() +"~ list position "+position);
		int itemType =  getItemViewType(position);
		DeliveryReportDo report = mFilteredDelivery.get(position);
		// A brand-new row gets a holder whose type defaults to 1; its views are looked up below.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.dl_report_item, null);
			ViewHolder viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		}
		if(report!=null)	{
			if(itemType == 1){
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				// A recycled row whose holder says type 0 was an empty-result row and has none of
				// the report views, so a fresh report row is inflated in its place.
				if(viewHolder.getItemType() != 1){
					convertView = mLayoutInflater.inflate(R.layout.dl_report_item, null);
					viewHolder = new ViewHolder();
					convertView.setTag(viewHolder);
				}
				// Views are looked up again on every bind, even for a reused holder, so the holder
				// points at this row's views before setReport writes to them.
				viewHolder.mTextSentDate = (TextView) convertView.findViewById(R.id.dl_date);
				viewHolder.mTextSentTime = (TextView) convertView.findViewById(R.id.dl_time);
				viewHolder.mTextSMSId = (TextView) convertView.findViewById(R.id.dl_req_id);
				viewHolder.mBalanceDeducted = (TextView) convertView.findViewById(R.id.dl_bal_ref);
				viewHolder.mSenderId = (TextView) convertView.findViewById(R.id.dl_sender_id);
				viewHolder.mMessageContent = (TextView) convertView.findViewById(R.id.dl_msg);
				viewHolder.banner = (ImageView) convertView.findViewById(R.id.dl_route);
				viewHolder.setReport(report);
				
			} else {
				// The empty-result row is inflated anew every time, even when a row is being
				// recycled, and its own click and long-click handling is removed.
				convertView = mLayoutInflater.inflate(R.layout.empty_row_layout, null);
				ViewHolder viewHolder = new ViewHolder(0);
				viewHolder.mTextSentDate = (TextView) convertView.findViewById(R.id.txt_EmptyText);
				viewHolder.mTextSentDate.setText("No search found");
				convertView.setTag(viewHolder);
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setClickable(false);
				convertView.setLongClickable(false);
			}
		}
		return convertView;
	}

	/**
	 * Returns the reports from the full list that match the constraint; a null constraint gives an
	 * empty list. Each report's message and sender id must be non-null, since only the request
	 * UUID is checked for null. Example: constraint "OTP" becomes "otp" and matches a report whose
	 * sender id contains "Otp".
	 */
	public List<DeliveryReportDo> getFilteredDelivey(
			CharSequence mConstraint) {
		Log.i("getFilteredDelivey", mConstraint+"");
		// Each call builds a new list, even when nothing matches; publishResults puts it in place.
		List<DeliveryReportDo> filteredDelivery = new ArrayList<DeliveryReportDo>();
		if (mConstraint != null) {
			String stringToSearch = mConstraint.toString().toLowerCase();
			List<DeliveryReportDo> allDelivery = mMessageList;
			try
			{
			   Integer.parseInt(stringToSearch);
			}
			catch(NumberFormatException e){
			}
			// A report matches when the search text appears in its message, request UUID (voice
			// reports have none) or sender id, ignoring case.
			for (DeliveryReportDo Delivery : allDelivery) {
				if (Delivery.getMessage().toLowerCase().contains(stringToSearch)||
						(Delivery.getRequestUUID() != null && Delivery.getRequestUUID().toLowerCase().contains(stringToSearch))||
						Delivery.getSenderId().toLowerCase().contains(stringToSearch)){
					Log.i("2getFilteredDelivey", mConstraint+"");
					filteredDelivery.add(Delivery);
				}
			}
		}
		return filteredDelivery;
	}

	/**
	 * Each call returns a new Filter; android.widget.Filter runs performFiltering off the main
	 * thread and publishResults on it.
	 */
	@Override
	public Filter getFilter() {
		Log.i("getFilteredDelivey11", "getFilter");
		return new CustomDeliveryFilter();
	}

	private class CustomDeliveryFilter extends Filter {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The published list replaces the filtered list as a whole; notifyDataSetChanged then
			// makes the ListView call getCount and getView again.
			mFilteredDelivery = (List<DeliveryReportDo>) results.values;
			notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(
				CharSequence constraint) {
			Log.i("Constraint", constraint+"");
			List<DeliveryReportDo> filteredDeliveyResults = getFilteredDelivey(constraint);
			// An empty result gets one default-constructed report, so the list keeps a row for the
			// "No search found" message.
			if(filteredDeliveyResults.size() == 0){
				DeliveryReportDo Delivery = new DeliveryReportDo();
				filteredDeliveyResults.add(Delivery);
			}
			FilterResults results = new FilterResults();
			results.values = filteredDeliveyResults;
			return results;
		}
	}

	/**
	 * Holds one row's views; mItemType 1 marks a report row and 0 the empty-result row, which
	 * getView checks before reusing a holder.
	 */
	private static class ViewHolder {
		private int mItemType = 1;
		private TextView mTextSMSId;
		private TextView mTextSentDate;
		private TextView mTextSentTime;
		private TextView mBalanceDeducted;
		private TextView mSenderId;
		private TextView mMessageContent;
		private ImageView banner;
		private int routeNM = 0;

		public ViewHolder() {
		}

		public ViewHolder(int ItemType) {
			mItemType = ItemType;
		}

		public int getItemType() {
			return mItemType;
		}
		
		/**
		 * Writes every field of the report into the row. Date and time go through getDate and
		 * getTime. The balance cell joins the deducted balance and the SMS count, so 4 and 2 show
		 * as "4/2".
		 */
		public void setReport(DeliveryReportDo report) {
			mTextSentTime.setText(getTime(report.getTime()));
			mTextSentDate.setText(getDate(report.getDate()));
			mTextSMSId.setText(report.getRequestUUID());
			mSenderId.setText(report.getSenderId());
			mMessageContent.setText(report.getMessage());
			mBalanceDeducted.setText(report.getBalanceDeduct() + "/"+ report.getSmsCount());
			try {
				/** seting the Banner for Routes **/
				routeNM = report.getDeliveryRouteId();
				banner.setTag(routeNM);
				switch (routeNM) {
				case AppConstants.RouteId_PROMO:
					banner.setImageResource(R.drawable.pro);
					break;
				case AppConstants.RouteId_PROMO_SENDERID:
					banner.setImageResource(R.drawable.sim);
					break;
				case AppConstants.RouteId_TRNS:
					banner.setImageResource(R.drawable.trns);
					break;

				case AppConstants.RouteIdVOICE_PROMO:
					banner.setImageResource(R.drawable.v_pro);
					break;
				
				case AppConstants.RouteIdVOICE_DYN:
					banner.setImageResource(R.drawable.v_dyn);
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * This method will format the date from server to good readable format
		 */
		public String getDate(String date) {
			// Parses a full English month name with year and shows the day with a short month name,
			// in the default locale; a date that does not parse is shown as it came.
			DateFormat formatter = new SimpleDateFormat("dd MMM");
			DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
			Date dateObj = null;
			try {
				dateObj = dateFormat.parse(date);
			} catch (ParseException e) {
				AppUtils.log("NumberDeliveryReportAdapter -->getDate--> NumberDeException in the Formating the date");
				return date;
			}
			return formatter.format(dateObj);
		}

		/**
		 * This method will format the time server to good readable format
		 */
		public String getTime(String date) {
			// Input has no AM/PM marker, so it parses as morning: "09:05:30" shows as "09:05 AM". A
			// time that does not parse is shown as it came.
			DateFormat formatter = new SimpleDateFormat("hh:mm aaa");
			DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");
			Date dateObj = null;
			try {
				dateObj = dateFormat.parse(date);
			} catch (ParseException e) {
				AppUtils.log("NumberDeliveryReportAdapter -->getTime--> NumberDeException in the Formating the time");
				return date;
			}
			return formatter.format(dateObj);
		}

	}
}
