/*
 * Lists credit history entries: the user, price, amount, transaction type, SMS count, a date and
 * time and a route banner. getView uses getItemViewType to choose between the full row and a "No
 * search found" row for entries with no user. HistoryFilter matches the search text against
 * several fields of each entry in mHistory and swaps the result into mFilterHistory. The
 * ViewHolder's getDate and getTime format the time both for display and for matching.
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
import com.lannobex.msg.response.msg.CreditHistoryResponse;
import com.lannobex.msg.util.AppConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends ParentAdapter {

     /**
      * Row views for one entry; setHistory fills them, and its date helpers are also used by the
      * filter.
      */
     static class ViewHolder {
        protected TextView mTextUserName;
        protected TextView mTextTime;
        protected TextView mTextDate;
        protected TextView mTextAmount;
        protected TextView mTextCrDr;
        protected TextView mTextSMS;
        private ImageView banner;
        private String routeNM = null;

        protected void setHistory(CreditHistoryResponse history) {
            mTextUserName.setText(history.getUser());
            // Shows "dd/MMM HH:mm"; if the input does not parse, getDate returns it whole and
            // getTime gives "", so the raw text is shown followed by a space.
            mTextDate.setText(getDate(history.getDate()) + " " + getTime(history.getDate()));
            // The view held in mTextTime shows the price.
            mTextTime.setText(history.getPrice() + "");
            Log.i("History", history.getPrice() + "");
            // Amount is the price times the SMS count, e.g. price 2 and 50 SMS give 100, written
            // out by String.valueOf.
            mTextAmount.setText((String.valueOf(history.getPrice() * history.getSmsCount())));
            mTextCrDr.setText((history.getTransactionType()));
            mTextSMS.setText(String.valueOf(history.getSmsCount()));
            // A null route id throws on equalsIgnoreCase, and the exception is only printed, so
            // the banner keeps its image from the layout; any other route falls through to the
            // info icon.
            try {
                Log.i("Information of history", ":" + history.getRouteId() + ":" + history.getPrice());
                routeNM = (history.getRouteId());
                if ((routeNM.equalsIgnoreCase(AppConstants.History_PROMO))) {
                    banner.setImageResource(R.drawable.probh);
                } else if ((routeNM.equalsIgnoreCase(AppConstants.History_TRNS))) {
                    banner.setImageResource(R.drawable.trnsbh);
                } else if ((routeNM.equalsIgnoreCase(AppConstants.History_SIM))) {
                    banner.setImageResource(R.drawable.simbh);
                } else {
                    banner.setImageResource(R.drawable.ic_info_tl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Input must match "dd/MM/yyyy hh:mm:ss aa" with English AM/PM, else it is shown as it came.
         * The output "dd/MMM" uses the default locale, so the month abbreviation follows the device
         * language.
         */
        public String getDate(String date) {

            DateFormat formatter = new SimpleDateFormat("dd/MMM");

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.ENGLISH);
            Date dateObj = null;
            try {
                dateObj = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return date;
            }
            return formatter.format(dateObj);
        }

        /**
         * Converts the 12-hour input to 24-hour "HH:mm", e.g. 02:30:00 PM becomes 14:30; input that
         * does not parse gives "", as getDate shows it whole. The other formatters only feed the log.
         */
        public String getTime(String date) {

            DateFormat formatter = new SimpleDateFormat("HH:mm");
            DateFormat formatter1 = new SimpleDateFormat("hh:mm:ss");
            DateFormat formatter2 = new SimpleDateFormat("hh:mm:ssa");
            DateFormat formatter3 = new SimpleDateFormat("hh:mm aa");
            DateFormat formatter4 = new SimpleDateFormat("hh:mm");

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.ENGLISH);
            Date dateObj = null;
            try {
                dateObj = dateFormat.parse(date);
                Log.i("Date1", (formatter.format(dateObj)) + "");
                Log.i("Date2", (formatter1.format(dateObj)) + "");
                Log.i("Date3", (formatter2.format(dateObj)) + "");
                Log.i("Date4", (formatter3.format(dateObj)) + "");
                Log.i("Date5", (formatter4.format(dateObj)) + "");
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
            return formatter.format(dateObj);
        }
    }

    private LayoutInflater mInflater;
    private List<CreditHistoryResponse> mHistory;
    private List<CreditHistoryResponse> mFilterHistory;


    public HistoryAdapter(Activity context, List<CreditHistoryResponse> history) {
        mFilterHistory = history;
        mHistory = history;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mFilterHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilterHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return 0 if the list item isn't clickable, 1 else
     */
    @Override
    public int getItemViewType(int pos) {
        // An index error is logged and leaves user null, and a null or empty user gives type 0,
        // which is the case for the filter's placeholder entry.
        String user = null;
        try {
            CreditHistoryResponse entry = mFilterHistory.get(pos);
            user = entry.getUser();
        } catch (Exception e) {
            Log.i("Datetypefalg", "" + e);
        }
        return user == null || user.equalsIgnoreCase("") ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is returned unchanged only when the entry is null; otherwise a new view is
        // inflated on every call, so holders set by setTag are never read back.
        View vi = convertView;
        int listItemType = getItemViewType(position);

        CreditHistoryResponse mHistoryItem = mFilterHistory.get(position);
        if (mHistoryItem != null) {
            if (listItemType == 1) {
                vi = mInflater.inflate(R.layout.test_trans, null);
                ViewHolder holder = new ViewHolder();
                holder.mTextUserName = (TextView) vi.findViewById(R.id.tl_username);
                holder.mTextAmount = (TextView) vi.findViewById(R.id.tl_amount);
                holder.mTextDate = (TextView) vi.findViewById(R.id.tl_date);
                holder.mTextTime = (TextView) vi.findViewById(R.id.tl_time);
                holder.mTextCrDr = (TextView) vi.findViewById(R.id.tl_cr_dr);
                holder.mTextSMS = (TextView) vi.findViewById(R.id.tl_msg_count);
                holder.banner = (ImageView) vi.findViewById(R.id.tl_route);
                vi.setTag(holder);
                holder.setHistory(mHistoryItem);
            } else {
                // Click and long-click are turned off so the "No search found" row cannot be acted
                // on.
                vi = mInflater.inflate(R.layout.empty_row_layout, null);
                ViewHolder holder = new ViewHolder();
                holder.mTextUserName = (TextView) vi.findViewById(R.id.txt_EmptyText);
                holder.mTextUserName.setText("No search found");
                vi.setOnClickListener(null);
                vi.setOnLongClickListener(null);
                vi.setClickable(false);
                vi.setLongClickable(false);
            }

        }
        return vi;
    }

    private class HistoryFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mFilterHistory = (List<CreditHistoryResponse>) results.values;
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(final CharSequence mConstraint) {
            Log.i("Constraint", mConstraint + "");
            List<CreditHistoryResponse> filteredHistory = getFilteredHistory(mConstraint);
            // With no match, one entry from the no-argument constructor is added; getView shows it
            // as "No search found" when its user is null or empty.
            if (filteredHistory.size() == 0) {
                CreditHistoryResponse noMatch = new CreditHistoryResponse();

                filteredHistory.add(noMatch);
            }

            FilterResults results = new FilterResults();
            results.values = filteredHistory;
            return results;
        }

        /**
         * The ViewHolder is made only to reach getDate and getTime, which use none of its views. A
         * null constraint returns an empty list.
         */
        public List<CreditHistoryResponse> getFilteredHistory(final CharSequence mConstraint) {
            Log.i("getFilteredDelivey", mConstraint + "");
            ViewHolder holder = new ViewHolder();
            List<CreditHistoryResponse> filterHistory = new ArrayList<CreditHistoryResponse>();

            if (mConstraint != null) {
                for (CreditHistoryResponse entry : mHistory) {
                    // An entry is kept when any of these holds: the user, transaction type,
                    // "dd/MMM" date, "HH:mm" time or SMS count contains the text, ignoring case,
                    // or the price equals the text parsed as a number. For example "14:" matches
                    // entries in the 2 PM hour, and "5" matches a count of 15 or a price of
                    // exactly 5.
                    if (entry.getUser().toLowerCase().contains(mConstraint.toString().toLowerCase()) || entry.getPrice() == getFloatValue(mConstraint.toString()) || entry.getTransactionType().toLowerCase().contains(mConstraint.toString().toLowerCase()) || holder.getDate(entry.getDate()).toLowerCase().contains(mConstraint.toString().toLowerCase()) || holder.getTime(entry.getDate()).toLowerCase().contains(mConstraint.toString().toLowerCase()) || String.valueOf(entry.getSmsCount()).toLowerCase().contains(mConstraint.toString().toLowerCase()))
                        filterHistory.add(entry);
                }

            }

            return filterHistory;
        }

        /**
         * Text that is not a number gives -1, so the price test can then match only an entry whose
         * price is exactly -1.
         */
        private float getFloatValue(String str) {
            float mvalue = -1;
            try {
                mvalue = Float.parseFloat(str);
            } catch (NumberFormatException nfe) {
            }
            return mvalue;
        }
    }

    @Override
    public Filter getFilter() {
        Log.i("getFilteredDelivey11", "getFilter");
        return new HistoryFilter();
    }

}
