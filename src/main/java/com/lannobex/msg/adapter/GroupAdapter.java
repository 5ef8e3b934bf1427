/*
 * Shows groups as checkable rows, keeps the chosen groups in a table from group name to server
 * group id, keeps a running total of the chosen groups' number counts, and filters rows by name.
 * getView rebuilds each row's checked state from that table. The first time a group id is bound,
 * addCountOnce adds that group's count if it is checked. A checkbox click goes through
 * CheckBoxClickListner, which changes the total from the old checked state, toggles the table and
 * reports (total, table size) to the CheckCountChangeListener. getFilter's CustomGroupFilter
 * searches mGroupList and replaces mFilteredGroups, and row positions and checkbox tags index that
 * filtered list.
 */
package com.lannobex.msg.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.ui.ContactDetailsActivity;
import com.lannobex.msg.ui.ListAllGroupsScreen;
import com.lannobex.msg.ui.callbacks.CheckCountChangeListener;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class GroupAdapter extends ParentAdapter implements Filterable {

    /**
     * The full, unfiltered list; filtering always searches it and setCheckAll walks it, so a
     * selection can cover groups that are filtered out of view.
     */
    private final List<Group> mGroupList;
    private LayoutInflater mInflater;
    /**
     * Selection table: a group name is present exactly when that group counts as checked, and
     * getView copies this into each Group's checked flag on every bind.
     */
    private Hashtable<String, String> mHashMobiles;
    /**
     * Written by setCheckAll and read only there.
     */
    private boolean mIsSelecteAll;
    /**
     * Sum of getmGroupNcount over the groups counted as checked; addCountOnce, setGroupCount and
     * setCheckedCount change it and pass it to the listener.
     */
    private int mTotalMobileNumberCount = 0;
    private CheckCountChangeListener mCheckCountChangeListener;
    /**
     * Stays null unless the activity is one of the two screens tested in the constructors; getView
     * then skips the edit/delete wiring.
     */
    private Activity mContext;
    /**
     * Ids of groups whose count has been weighed once, so binding the same row again while
     * scrolling does not add its count a second time.
     */
    private HashSet<Integer> mGroupCountedList;
    private String mCallFrom;


    /**
     * This constructor takes no listener, so count changes are kept but never reported;
     * mFilteredGroups starts as the same list object as mGroupList.
     */
    public GroupAdapter(Activity context, List<Group> groups) {
        mGroupList = groups;
        mFilteredGroups = groups;
        mInflater = LayoutInflater.from(context);
        mHashMobiles = getHashGroups();
        mGroupCountedList = new HashSet<Integer>();
        // Any other Activity leaves mContext null, which turns off the per-screen handling of the
        // checkbox and the edit/delete layouts in getView.
        if (context instanceof ListAllGroupsScreen) {
            mContext = context;
        } else if (context instanceof ContactDetailsActivity) {
            mContext = context;
        }

    }

    /**
     * Unlike the first constructor, this one leaves mGroupCountedList null; addCountOnce
     * creates it on first use. A callFrom of "CreateSMSCOntcat" hides the checkboxes and skips
     * syncing them with the selection.
     */
    public GroupAdapter(Activity context, List<Group> groups,
                        CheckCountChangeListener checkCountChangeListener, String callFrom) {
        mGroupList = groups;
        mFilteredGroups = groups;
        mCheckCountChangeListener = checkCountChangeListener;
        mInflater = LayoutInflater.from(context);
        mHashMobiles = getHashGroups();
        mCallFrom = callFrom;
        if (context instanceof ListAllGroupsScreen) {
            mContext = context;
        } else if (context instanceof ContactDetailsActivity) {
            mContext = context;
        }
    }

    public List<Group> getFilteredGroupsResult() {
        return mFilteredGroups;
    }

    @Override
    public int getCount() {
        return mFilteredGroups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int pos) {
        return mFilteredGroups.get(pos);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * @return 0 if the list item isn't clickable, 1 else
     */
    @Override
    public int getItemViewType(int pos) {
        // A position past the end of the filtered list, or a group without a name such as the
        // filter's placeholder, gives type 0 and the empty-row layout.
        Group group = null;
        if (pos < mFilteredGroups.size())
            group = mFilteredGroups.get(pos);
        return group == null || (group.getGroupName() == null) ? 0 : 1;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // Throws if pos is outside the filtered list; getCount keeps the ListView inside that
        // range.
        final Group group = mFilteredGroups.get(pos);
        int listItemType = getItemViewType(pos);

        ViewHolder holder;
        // A holder is made only for a newly inflated view; a recycled view brings back its own
        // holder through the tag, and the two view types keep the layouts apart.
        if (view == null) {
            holder = new ViewHolder();
            if (listItemType == 1) {
                view = mInflater.inflate(R.layout.group_list_element, null);
                holder.mTextName = (TextView) view.findViewById(R.id.txt_GroupName);
                holder.numcount = (TextView) view.findViewById(R.id.img_edit_group_item);
                holder.mCheckBox = (CheckBox) view.findViewById(R.id.chk_Group);
                if ("CreateSMSCOntcat".equalsIgnoreCase(mCallFrom)) {
                    holder.mCheckBox.setVisibility(View.GONE);
                } else {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                }
            } else {
                view = mInflater.inflate(R.layout.empty_row_layout, null);
                holder.mTextName = (TextView) view.findViewById(R.id.txt_EmptyText);
                holder.numcount = (TextView) view.findViewById(R.id.img_edit_group_item);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The lookup is done again for holders whose checkbox field was never set, such as those
        // made for empty rows.
        if (holder.mCheckBox == null) {
            holder.mCheckBox = (CheckBox) view.findViewById(R.id.chk_Group);
        }

        // Both branches call addCountOnce, which adds the count only when the group is checked and
        // its id is new; e.g. a checked group with count "12" adds 12 the first time it is bound
        // and nothing on later binds. The table is the source of truth here, so the Group's own
        // flag is overwritten on each bind.
        if (!"CreateSMSCOntcat".equalsIgnoreCase(mCallFrom) && mHashMobiles != null) {
            try {
                if (mHashMobiles.size() > 0 && mHashMobiles.containsKey(group.getGroupName())) {
                    AppUtils.log(group.getGroupName() + " is  Checked");
                    holder.mCheckBox.setChecked(true);
                    group.setChecked(true);
                    addCountOnce(group);
                } else {
                    AppUtils.log(group.getGroupName() + " is  not Checked---->");
                    holder.mCheckBox.setChecked(false);
                    group.setChecked(false);
                    addCountOnce(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listItemType == 1) {
            // The tag is the position in the filtered list, and CheckBoxClickListner reads it back
            // to find the group.
            holder.mCheckBox.setTag(pos);

            holder.mCheckBox.setChecked(group.isChecked());
            // On ContactDetailsActivity the list is read-only: the checkbox is hidden and gets no
            // click listener.
            if (mContext instanceof ContactDetailsActivity) {
                holder.mCheckBox.setVisibility(View.GONE);
            } else {
                holder.mCheckBox.setOnClickListener(new CheckBoxClickListner());
            }

            holder.setGroup(group);
        }

        // The two layouts are looked up in each bound view; the empty-row layout may lack them,
        // and the null checks skip it.
        if (mContext != null && view != null) {
            LinearLayout mLayoutEdit = ((LinearLayout) view.findViewById(R.id.layout_edit_group_item));
            LinearLayout mLayoutDelete = ((LinearLayout) view.findViewById(R.id.layout_delete_group_item));
            if (mLayoutEdit != null && mLayoutDelete != null) {
                if (mContext instanceof ListAllGroupsScreen) {
                    // The activity itself handles edit and delete clicks, so ListAllGroupsScreen
                    // must implement View.OnClickListener or this cast throws ClassCastException.
                    mLayoutEdit.setOnClickListener((View.OnClickListener)
                            mContext);
                    mLayoutDelete.setOnClickListener((View.OnClickListener)
                            mContext);
                } else if (mContext instanceof ContactDetailsActivity) {
                    mLayoutEdit.setVisibility(View.GONE);
                    mLayoutDelete.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Holds one row's views; setGroup writes the group's name and count text and keeps the group
     * so getGroup can return the one last bound.
     */
    public class ViewHolder {
        public CheckBox mCheckBox;
        protected TextView mTextName;
        protected TextView numcount;
        private Group mGroupObj;

        protected void setGroup(Group group) {
            mTextName.setText(group.getGroupName());
            numcount.setText(group.getmGroupNcount());
            mGroupObj = group;
        }

        protected Group getGroup() {
            return mGroupObj;
        }
    }

    /**
     * updateCountOnClick runs before the toggle because it reads the old checked state. It
     * adds the count when the group was unchecked and subtracts it when it was checked.
     */
    private class CheckBoxClickListner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            int pos = (Integer) checkBox.getTag();
            // the tag holds the position in the currently shown (filtered) list
            Group group = mFilteredGroups.get(pos);
            updateCountOnClick(group);
            // Membership in the table decides the direction of the toggle. Example: an unchecked
            // group with count "5" and a total of 20 gives 25 in updateCountOnClick, then its name
            // is added and it becomes checked. The listener is then called a second time, now with
            // the table size after the toggle.
            if (mHashMobiles.size() > 0 && mHashMobiles.containsKey(group.getGroupName())) {
                mHashMobiles.remove(group.getGroupName());
                group.setChecked(false);
            } else {
                mHashMobiles.put(group.getGroupName(), group.getServerGroupId());
                group.setChecked(true);
            }
            if (mCheckCountChangeListener != null) {
                mCheckCountChangeListener.onCountChange(mTotalMobileNumberCount, mHashMobiles.size());
            }
        }
    }

    /**
     * Weighs a group's count at most once per server group id; a null group is ignored.
     */
    private void addCountOnce(Group group) {
        if (null != group) {
            if (mGroupCountedList == null) {
                AppUtils.log(" mGroupCountedList checked null ---->");
                mGroupCountedList = new HashSet<Integer>();
            }
            AppUtils.log("~~~ hashset Size Ourtside" + mGroupCountedList.size() + " : " + group.isChecked() + " :"
                    + group.getServerGroupId());
            // add returns false for an id already seen, so setCheckedCount runs only on the first
            // bind. An unchecked group also records its id here without adding to the total.
            if (mGroupCountedList.add(Integer.parseInt(group.getServerGroupId()))) {
                AppUtils.log("~~~ hashset Size Inside" + mGroupCountedList.size() + " : " + group.isChecked() + " :"
                        + group.getServerGroupId());
                setCheckedCount(group);
            }
        }
    }

    private void updateCountOnClick(Group group) {
        if (mGroupCountedList == null) {
            mGroupCountedList = new HashSet<Integer>();
        }
        if (!group.isChecked()) {
            mGroupCountedList.add(group.getGroupId());
        } else {
            if (mGroupCountedList.size() > 0) {
                mGroupCountedList.remove(group);
            }
        }
        // setGroupCount reads the checked flag before the toggle, so it must run before onClick
        // changes the flag.
        setGroupCount(group);
    }

    /**
     * An unchecked group adds its count and a checked one subtracts it, e.g. count "7" on a
     * checked group takes the total from 30 to 23. A count that does not parse leaves the total
     * unchanged, but the listener is still called.
     */
    private void setGroupCount(Group group) {

        try {
            if (!group.isChecked()) {
                mTotalMobileNumberCount += Integer.parseInt(group.getmGroupNcount());
            } else {
                mTotalMobileNumberCount -= Integer.parseInt(group.getmGroupNcount());
            }
        } catch (Exception e) {
        }
        AppUtils.log(" mTotalMobileNumberCount A! ---->" + mTotalMobileNumberCount);
        if (mCheckCountChangeListener != null) {

            mCheckCountChangeListener.onCountChange(mTotalMobileNumberCount, mHashMobiles.size());
        }
    }

    /**
     * Adds the count only for a checked group. A parse failure is not caught here; it goes up to
     * the try block in getView.
     */
    private void setCheckedCount(Group group) {
        AppUtils.log("~~~ group.isChecked()" + group.isChecked());
        if (group.isChecked()) {
            mTotalMobileNumberCount += Integer.parseInt(group.getmGroupNcount());
        }
        AppUtils.log(" Chjeked funation mTotalMobileNumberCount A2 ---->" + mTotalMobileNumberCount);
        if (mCheckCountChangeListener != null) {
            AppUtils.log(" mTotalMobileNumberCount A@ ---->" + mTotalMobileNumberCount);
            mCheckCountChangeListener.onCountChange(mTotalMobileNumberCount, mHashMobiles.size());
        }
    }

    private void selectGroup(CheckBox checkBox) {

        int pos = (Integer) checkBox.getTag();
        Group group = mGroupList.get(pos);
        if (mHashMobiles.size() > 0 && mHashMobiles.containsKey(group.getGroupName())) {
            mHashMobiles.remove(group.getGroupName());
            group.setChecked(false);
        } else {
            mHashMobiles.put(group.getGroupName(), group.getServerGroupId());
            group.setChecked(true);
        }

    }

    /**
     * Case-insensitive substring match on the group name. It returns a new list, which
     * publishResults puts in mFilteredGroups; a null constraint gives an empty list.
     */
    @Override
    public List<Group> getFilteredGroups(final CharSequence mConstraint) {
        List<Group> filteredGroups = new ArrayList<Group>();
        if (mConstraint != null) {
            for (Group group : mGroupList) {
                if (group.getGroupName().toLowerCase()
                        .contains(mConstraint.toString().toLowerCase())) {
                    filteredGroups.add(group);
                }
            }
        }
        return filteredGroups;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so mFilteredGroups is replaced only on the UI thread.
     */
    private class CustomGroupFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is replaced outright, and notifyDataSetChanged rebinds the rows so checkbox
            // tags match positions in the new list.
            mFilteredGroups = (List<Group>) results.values;
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(final CharSequence mConstraint) {

            List<Group> filteredGroups = getFilteredGroups(mConstraint);
            // With no match, a Group from the no-argument constructor is added so the list shows
            // one row instead of none; getItemViewType gives it the empty-row layout when its name
            // is null.
            if (filteredGroups.size() == 0) {
                Group noUserGroup = new Group();
                filteredGroups.add(noUserGroup);
            }

            FilterResults results = new FilterResults();
            results.values = filteredGroups;
            return results;
        }
    }

    @Override
    public Filter getFilter() {
        Log.i("getFilteredDelivey", "CustomGroupFilter");
        // Each call returns a new filter object.
        return new CustomGroupFilter();
    }

    /**
     * Clears the table and, when isSelecteAll is true, adds each group of the full list under its
     * name. It does not change group flags or the total and does not notify the listener, so rows
     * show the new state only after the caller refreshes the list.
     */
    public void setCheckAll(boolean isSelecteAll) {
        mIsSelecteAll = isSelecteAll;
        mHashMobiles.clear();
        if (mIsSelecteAll) {
            for (Group group : mGroupList) {
                String name = group.getGroupName();
                if (null != name && !name.isEmpty()) {
                    mHashMobiles.put(name, group.getServerGroupId());
                } else {
                    mHashMobiles.put(name, group.getServerGroupId());
                }
            }
        }
    }
}
