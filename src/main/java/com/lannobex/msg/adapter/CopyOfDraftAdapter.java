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

/**
 * Draft list. The context must be a DraftScreen, or the constructor's cast throws
 * ClassCastException. That screen handles the send and message-text clicks.
 */
public class CopyOfDraftAdapter extends ParentAdapter implements Filterable {
    private DraftScreen mContext;
    private List<Drafts> mDraftsList;
    private LayoutInflater mInflater;

    public CopyOfDraftAdapter(Activity context, List<Drafts> draftsList) {
        mDraftsList = draftsList;
        mFilteredDrafts = draftsList;
        mInflater = LayoutInflater.from(context);
        mContext = (DraftScreen) context;
    }

    /**
     * Count and items come from mFilteredDrafts, which the filter replaces; mDraftsList stays whole.
     */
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

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder mViewHolder;
        final Drafts mDraft = mFilteredDrafts.get(position);

        if (v == null) {
            v = mInflater.inflate(R.layout.draft_list_element, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMessageText = (TextView) v.findViewById(R.id.txt_Draft);
            mViewHolder.mCheckBox = (CheckBox) v.findViewById(R.id.cb_draftlist);
            v.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) v.getTag();
        }


        ImageView iv_send = (ImageView) v.findViewById(R.id.img_send_draft_item);
        iv_send.setOnClickListener(this.mContext);
        mViewHolder.setDrafts(mDraft);

        mViewHolder.mMessageText.setOnClickListener(mContext);
        // The tag lets the click handler in DraftScreen reach the draft.
        mViewHolder.mCheckBox.setTag(mDraft);
        // The box is set from this draft on every bind, after the listener of the draft a recycled
        // row showed is removed, so setting it toggles no draft.
        mViewHolder.mCheckBox.setOnCheckedChangeListener(null);
        mViewHolder.mCheckBox.setChecked(mDraft.isChecked());
        // This toggles the draft instead of copying isChecked, so the box and the draft must start
        // in the same state to stay in step.
        mViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                mDraft.toggleChecked();
            }
        });

        return v;
    }

    static class ViewHolder {

        private static final String DOTS = "...";

        protected TextView mMessageText;

        protected CheckBox mCheckBox;

        private Drafts mDraftObj;

        protected void setDrafts(Drafts draft) {

            String msg = draft.getMessage();
            String msgToSet;

            // a shortened text is built for long messages, but the full message is shown; the blank
            // draft of an empty search result has none
            if (msg != null && msg.length() >= 20) {
                msgToSet = msg.substring(0, 19);
                String shortMsg = msgToSet + DOTS;
            }

            mMessageText.setText(msg);
            mDraftObj = draft;
        }

        protected Drafts getDrafts() {
            return mDraftObj;

        }

    }

    // =============Custom filter for draft search===============

    public List<Drafts> getFiltereddDrafts(CharSequence mConstraint_draft) {

        // Returns a new list, which publishResults puts in mFilteredDrafts. A null constraint gives
        // an empty list. Otherwise drafts are matched by a case-insensitive substring of the
        // message, and every message must be non-null.
        Log.i("constraint", "" + mConstraint_draft);
        List<Drafts> filteredDrafts = new ArrayList<>();

        if (mConstraint_draft != null) {
            List<Drafts> allDrafts = mDraftsList;
            for (Drafts draftsDO : allDrafts) {
                if (draftsDO.getMessage().toLowerCase().contains(mConstraint_draft.toString().toLowerCase())) {
                    filteredDrafts.add(draftsDO);
                }
            }
        }

        return filteredDrafts;
    }

    @Override
    public Filter getFilter() {

        return (new CustomDraftFilter());
    }

    // Custom filter for draftsResult list
    private class CustomDraftFilter extends Filter {

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            mFilteredDrafts = (List<Drafts>) results.values;

            notifyDataSetChanged();

        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Drafts> filteredDrafts = getFiltereddDrafts(constraint);

            // When nothing matches, one blank Drafts is added so the list shows a single row.
            if (filteredDrafts.size() == 0) {
                Drafts noMatch = new Drafts();

                filteredDrafts.add(noMatch);
            }
            FilterResults mFilterResult = new FilterResults();
            mFilterResult.values = filteredDrafts;

            return mFilterResult;

        }

    }

}
