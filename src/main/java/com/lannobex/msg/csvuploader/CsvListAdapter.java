package com.lannobex.msg.csvuploader;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.adapter.ParentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CsvListAdapter is a adapter class extends the ParentAdapter class.
 * 
 * This class shows the CSV / mp3 files in the list and filters them by the search text.
 */
public class CsvListAdapter extends ParentAdapter {

	private Activity mContext;
	private LayoutInflater mInflater;
	private List<CSVDo> mCsvList;

	/**
	 * This is CsvListAdapter constructor.
	 * 
	 * @param context
	 * @param csvList
	 */
	public CsvListAdapter(Activity context, List<CSVDo> csvList) {
		// Both start as the same list; filtering replaces only mfiltercsvList, so mCsvList remains
		// the full source for later searches.
		this.mfiltercsvList = csvList;
		mCsvList = csvList;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public List<?> getCsvList() {
		return mCsvList;
	}

	public List<CSVDo> getFilteredResults() {
		return mfiltercsvList;
	}

	@Override
	public int getViewTypeCount() {
		// Type 1 is a real file row and type 0 the empty placeholder; this count must cover every
		// value getItemViewType returns.
		return 2;
	}

	public List<CSVDo> getList() {
		return mCsvList;
	}

	@Override
	public int getCount() {
		return mfiltercsvList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public CSVDo getItem(int position) {
		return mfiltercsvList.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		CSVDo csvDo = null;
		if (position < mfiltercsvList.size()) {
			csvDo = mfiltercsvList.get(position);
		}

		// The placeholder from the filter has no file name, so it maps to type 0.
		if (csvDo != null && csvDo.getmFileName() != null) {
			return 1;
		}
		return 0;
	}

	 /**
     * Inflates a file row (name, size, icon) for real entries, or the empty row
     * layout for the placeholder shown when nothing matches the search.
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CSVDo csvDo = mfiltercsvList.get(position);
		ViewHolder viewHolder;
		int itemType = getItemViewType(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (itemType == 1) {
				convertView = mInflater.inflate(R.layout.csv_list_element, null);
				viewHolder = new ViewHolder();
				// finding the elemnts and setting the values.
				viewHolder.mMessageText = (TextView) convertView.findViewById(R.id.txt_filename);
				viewHolder.mFileSize = (TextView) convertView.findViewById(R.id.txt_filesize);
				viewHolder.mImage = (ImageView) convertView.findViewById(R.id.imageView1);

			} else {

				convertView = mInflater.inflate(R.layout.empty_row_layout, null);

				viewHolder.mMessageText = (TextView) convertView.findViewById(R.id.txt_EmptyText);
			}

			/****** Set Tag to ViewHolder *******/

			convertView.setTag(viewHolder);

		} else {
			// The list recycles views per view type, so the stored holder matches this row's
			// layout.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (itemType == 1) {
			viewHolder.setCDO(csvDo);

		}
	

		return convertView;
	}
   /**
    * Returns the files whose name contains the query, ignoring case.
    * @param mConstraint
    * @return filteredResult
    */
	@Override
	public List<CSVDo> getFilteredCSV(CharSequence mConstraint) {
		ArrayList<CSVDo> filteredCsvc = new ArrayList<CSVDo>();
		// A null query gives an empty result, which becomes the placeholder row; an empty query
		// matches every name.
		if (mConstraint != null) {
			final List<CSVDo> allFiles = mCsvList;
			for (CSVDo csvDo : allFiles) {
				// Every entry in the full list needs a non-null file name; the placeholder is only
				// ever in the filtered list.
				String name = csvDo.getmFileName().toLowerCase();
				if (name.contains(mConstraint.toString().toLowerCase())) {
					filteredCsvc.add(csvDo);
				}
			}
		}
		return filteredCsvc;
	}
	/**
     * Returns a filter that searches the file list by name.
	 */
	@Override
	public Filter getFilter() {
		Log.i("getFilteredDelivey11", "getFilter");
		return new FileNameFilter();
	}
	/**
     * Custom Filter to search the file list by name. An empty result is
     * replaced by a single empty placeholder row.
     */
	private class FileNameFilter extends Filter {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread, after performFiltering has finished.
			mfiltercsvList = (List<CSVDo>) results.values;
			notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Log.i("Constraint", constraint + "");
			List<CSVDo> filtercsv = getFilteredCSV(constraint);
			// A single empty CSVDo lets the list show the empty row layout instead of nothing.
			if (filtercsv.size() == 0) {
				CSVDo csvDo = new CSVDo();
				filtercsv.add(csvDo);
			}
			FilterResults results = new FilterResults();
			results.values = filtercsv;
			return results;
		}

	}

	/**
	 * ViewHolder Pattern
	 * 
	 */
	static class ViewHolder {
		protected TextView mMessageText, mFileSize;
		private ImageView mImage;
		private CSVDo csvDo;
		private static final String DOTS = "...";

		protected void setCDO(CSVDo csvDo) {
			mMessageText.setText(csvDo.getmFileName());
			mFileSize.setText(csvDo.getFileSize());
			// Any name containing ".csv" gets the CSV icon; all others get the mp3 icon.
			if (csvDo.getmFileName().contains(".csv")) {
				mImage.setImageResource(R.drawable.csv);
			} else {
				mImage.setImageResource(R.drawable.mp3);
			}
		}

	}
}
