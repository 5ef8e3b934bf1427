/*
 * Lists voice drafts, showing each draft's voice file name and timestamp in a row. The constructor
 * points both mDraftsList and the inherited mFilteredDrafts at the same list, and every count,
 * item and view lookup reads mDraftsList. getView reuses a recycled row's ViewHolder and rebinds
 * it to the draft at that position.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.ui.voice.VoiceDraftScreen;

import java.util.List;

public class VoiceDraftAdapter extends ParentAdapter implements Filterable{
	
	private List<Drafts> mDraftsList;
	private LayoutInflater mInflater;
	
	private VoiceDraftScreen mContext;

	public VoiceDraftAdapter(Activity context, List<Drafts> drafts) {
		mDraftsList = drafts;
		mFilteredDrafts = drafts;
		mInflater = LayoutInflater.from(context);
		// The activity passed in must be a VoiceDraftScreen, or this cast throws
		// ClassCastException.
		mContext = (VoiceDraftScreen) context;
	}

	@Override
	public int getCount() {
		return mDraftsList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Drafts getItem(int position) {
		return mDraftsList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  Drafts drafts = mDraftsList.get(position);
		   // Field lookups happen only when a row is first inflated; recycled rows reuse the views
		   // stored in their tag.
		   if (convertView == null) {
			   	convertView = mInflater.inflate(R.layout.voice_draft_element,null);
			   	ViewHolder viewHolder = new ViewHolder();
			    viewHolder.mMessageText = (TextView)convertView.findViewById(R.id.txt_Draft);
			    viewHolder.mTime = (TextView)convertView.findViewById(R.id.txt_Draft_time);
			    viewHolder.setDrafts(mDraftsList.get(position));
			    convertView.setTag(viewHolder);
		  } else {
		   ViewHolder tag = (ViewHolder) convertView.getTag();
		   tag.setDrafts(drafts);
		  }

		  
		  return convertView;
	}
	
	static class ViewHolder {
		private static final String DOTS = "...";
		protected TextView mMessageText;
		protected TextView mTime;	
		private Drafts mDraftObj;
		
		protected void setDrafts(Drafts draft) {
			mMessageText.setText(draft.getVoiceFileName());
			mTime.setText(draft.getTimeStamp());
		}
		
		protected Drafts getDrafts(){
			return mDraftObj;
		}
	}
	
	
}
