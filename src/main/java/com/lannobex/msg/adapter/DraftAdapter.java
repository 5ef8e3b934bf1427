/*
 * Feeds a ListView with saved drafts and lets the user search them by message. Each draft is drawn
 * as a row with the message text, a checkbox and a send icon. Clicks on the text and the send icon
 * go to the DraftScreen activity passed in. The checkbox is hidden when the caller string equals
 * "Message", ignoring case. The Filter builds a match list from the full list, adds one
 * default-constructed draft when nothing matches, and publishResults swaps that list in. Rows
 * whose draft has a null or empty message are drawn as "No search found".
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.ui.msg.DraftScreen;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends ParentAdapter implements Filterable {
	private List<Drafts> mDraftsList;
	private LayoutInflater mInflater;
	/**
	 * The activity passed to the constructor, cast to DraftScreen. It is the click listener for
	 * every row's text and send icon, so the constructor throws ClassCastException for any other
	 * activity.
	 */
	private DraftScreen mContext;
	/**
	 * Compared with "Message", ignoring case: on a match the checkboxes are hidden, otherwise they
	 * are shown.
	 */
	private String mCallFrom;

	public DraftAdapter(Activity context, List<Drafts> drafts, String CallFrom) {
		mDraftsList = drafts;
		mFilteredDrafts = drafts;
		mInflater = LayoutInflater.from(context);
		mContext = (DraftScreen) context;
		mCallFrom = CallFrom;
	}

	@Override
	public int getCount() {
		return mFilteredDrafts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public Drafts getItem(int position) {
		return mFilteredDrafts.get(position);
	}

	public View getView1(int position, View convertView, ViewGroup parent) {

		final Drafts mDraft = mFilteredDrafts.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.draft_list_element, null);
			viewHolder = new ViewHolder();
			viewHolder.mMessageText = (TextView) convertView
					.findViewById(R.id.txt_Draft);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_draftlist);
			viewHolder.mCheckBox.setChecked(mDraft.isChecked());
			if (mCallFrom.equalsIgnoreCase("Message")) {
				viewHolder.mCheckBox.setVisibility(View.GONE);
			} else {
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			}
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageView iv_send = (ImageView) convertView.findViewById(R.id.img_send_draft_item);
		iv_send.setOnClickListener(mContext);
		viewHolder.setDrafts(mDraftsList.get(position));
		viewHolder.mMessageText.setOnClickListener(mContext);
		viewHolder.mCheckBox.setTag(mDraft);
		viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mDraft.toggleChecked();
			}
		});
		return convertView;
	}
	
	/**
	 * Two row types, matching getItemViewType: 1 for a draft row and 0 for the empty-result row,
	 * so the ListView only recycles a row into the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns 1 when the draft at position has a non-empty message and 0 otherwise, including when
	 * reading it throws.
	 */
	@Override
	public int getItemViewType(int position) {
		String message = null;
    	try{
    		Drafts draft = mFilteredDrafts.get(position);
    		message = draft.getMessage();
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
	 * Builds one row. A new type-1 row inflates the draft layout and wires the text and send
	 * clicks to the activity once. A new type-0 row inflates the empty-result layout with a type-0
	 * holder. Recycled rows keep their holder and those click listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int itemType =  getItemViewType(position);
		final Drafts mDraft = mFilteredDrafts.get(position);
		if (convertView == null) {
			if (itemType == 1) {
				convertView = mInflater.inflate(R.layout.draft_list_element,
						null);
				viewHolder = new ViewHolder();
				viewHolder.mMessageText = (TextView) convertView.findViewById(R.id.txt_Draft);
				viewHolder.mMessageText.setOnClickListener(mContext);
				viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_draftlist);
				viewHolder.iv_send = (ImageView) convertView.findViewById(R.id.img_send_draft_item);
				viewHolder.iv_send.setOnClickListener(mContext);
				
			} else {
				convertView = mInflater.inflate(R.layout.empty_row_layout, null);
				viewHolder = new ViewHolder(0);
				viewHolder.mMessageText = (TextView) convertView.findViewById(R.id.txt_EmptyText);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// An empty-result holder has no checkbox, so one is looked up by another id. Any
			// exception in this block is printed, and the row is still built.
			if (viewHolder.mCheckBox == null) {
				viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.chk_CheckBox);
			}
			// A recycled row still has the listener of the draft it showed before; it goes first,
			// so setting the box toggles no draft.
			viewHolder.mCheckBox.setOnCheckedChangeListener(null);
			viewHolder.mCheckBox.setChecked(mDraft.isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (itemType == 1) {
			// The new listener is set after the checked state, so setting the box never calls
			// toggleChecked. After that, each user tap calls toggleChecked on the draft shown
			// here.
			viewHolder.mCheckBox.setChecked(mDraft.isChecked());
			viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					mDraft.toggleChecked();
				}
			});
			
			if (mCallFrom.equalsIgnoreCase("Message")) {
				viewHolder.mCheckBox.setVisibility(View.GONE);
			} else {
				viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			}
			viewHolder.setDrafts(mDraft);
		} else {
			// The empty-result row is inflated anew each time and reuses the holder. The holder's
			// text view is repointed at the new layout, and the row's click handling is removed.
			convertView = mInflater.inflate(R.layout.empty_row_layout, null);
			viewHolder.mMessageText = (TextView) convertView.findViewById(R.id.txt_EmptyText);
			viewHolder.mMessageText.setText("No search found");
			convertView.setTag(viewHolder);
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
			convertView.setClickable(false);
			convertView.setLongClickable(false);
		}
		return convertView;
	}

	/**
	 * Returns the drafts from the full list whose message contains the constraint, ignoring case;
	 * for example, "meet" matches "Meeting at 5". A null constraint gives an empty list. Every
	 * draft's message must be non-null.
	 */
	public List<Drafts> getFilteredDrafts(CharSequence mConstraint) {
		Log.i("constraint", mConstraint+"");
		List<Drafts> filteredDrafts = new ArrayList<Drafts>();
		if (mConstraint != null) {
			List<Drafts> allDrafts = mDraftsList;
			for (Drafts drafts : allDrafts) {
				if (drafts.getMessage().toLowerCase().contains(mConstraint.toString().toLowerCase())) {
					filteredDrafts.add(drafts);
				}
			}
		}
		return filteredDrafts;
	}
	
	@Override
	public Filter getFilter() {
		return new CustomDraftFilter();
	}

	private class CustomDraftFilter extends Filter {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the filtered list with the published one and redraws the list.
			mFilteredDrafts = (List<Drafts>) results.values;
			notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(
				CharSequence constraint) {
			Log.i("Constraint", constraint+"");
			List<Drafts> filteredDrafts = getFilteredDrafts(constraint);
			// An empty result gets one default-constructed draft, so the list keeps a row to show
			// "No search found".
			if(filteredDrafts.size() == 0){
				Drafts noMatch = new Drafts();
				filteredDrafts.add(noMatch);
			}
			FilterResults results = new FilterResults();
			results.values = filteredDrafts;
			return results;
		}
	}

	/**
	 * Holds one row's views and the draft last bound to it; mItemType is 1 for draft rows and 0
	 * for the empty-result row.
	 */
	static class ViewHolder {
		private static final String DOTS = "...";
		private int mItemType = 1;
		protected CheckBox mCheckBox;
		protected TextView mMessageText;
		public ImageView iv_send;
		private Drafts mDraftObj;
		
		public ViewHolder() {
		}

		public ViewHolder(int ItemType) {
			mItemType = ItemType;
		}

		public int getItemType() {
			return mItemType;
		}
	
		/**
		 * Shows the draft's full message and keeps the draft, so getDrafts returns the draft this
		 * row shows.
		 */
		@SuppressWarnings("unused")
		protected void setDrafts(Drafts draft) {
			String msg = draft.getMessage();
			if(msg.length() >= 20) {
				String msgToSet = msg.substring(0, 19);
				msgToSet = msgToSet+DOTS;
			}
			mMessageText.setText(msg);
			mDraftObj = draft;
		}
		
		protected Drafts getDrafts() {
			return mDraftObj;
		}
	}
}
