/*
 * Shows phone contacts as checkbox rows with a search filter and an alphabet fast-scroll index.
 * mContactsList holds every contact, and mFilteredContacts is what the list shows; it starts as
 * the same list and is replaced by each filter result. The selection is kept in mHashTableMobiles,
 * keyed by number. On each bind, a row's checkbox and the contact's checked flag are set from
 * whether its number is a key. Checkbox clicks add or remove entries, and setCheckAll rebuilds the
 * table from the full list. The constructor builds the section index once from the full list's
 * first letters.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.ui.ApplicationContactScreen;
import com.lannobex.msg.ui.GroupContactScreen;
import com.lannobex.msg.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class ContactAdapter extends ParentAdapter implements SectionIndexer, Filterable {
    /**
     * Complete contact list; filtering never changes it, so each search starts from all contacts.
     */
    private final List<Contact> mContactsList;
    private Activity activity;
    /**
     * Number of the contact whose checkbox was clicked most recently.
     */
    private String numberToCompare;
    private boolean mIsSelecteAll;
    private LayoutInflater mInflater;
    /**
     * Selected contacts, mapping number to name, or to the number itself when the name is empty.
     * It is the source of truth for checkbox state at bind time.
     */
    private Hashtable<String, String> mHashTableMobiles;

    public ContactAdapter(Activity context, List<Contact> contactsList) {
        activity = context;
        mContactsList = contactsList;
        mFilteredContacts = contactsList;
        mInflater = LayoutInflater.from(context);
        numberToCompare = "";
        mHashTableMobiles = getHashContacts();

        // Each uppercase first letter maps to the index of the last contact with that letter,
        // because later puts overwrite earlier ones. For "Amy", "Adam", "Bob" this gives A→1 and
        // B→2. An empty name is stored under "". Every name must be non-null here.
        alphaIndexer = new HashMap<>();
        int size = mContactsList.size();

        for (int x = 0; x < size; x++) {
            String s = mContactsList.get(x).getName();
            String ch;
            if (!s.equalsIgnoreCase("")) {
                ch = s.substring(0, 1).toUpperCase();
            } else {
                ch = s;
            }
            alphaIndexer.put(ch, x);
        }
        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        // Sections sort in natural String order, so a "" key comes first, ahead of letters.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

    }

    /**
     * Returns the full list, not the filtered rows being shown.
     */
    public List<?> getContactList() {
        return mContactsList;
    }

    @Override
    public Object getItem(int position) {
        return mFilteredContacts.get(position);
    }

    @Override
    public int getCount() {
        return mFilteredContacts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Contact> getFilteredResults() {
        return mFilteredContacts;
    }

    /**
     * Two view types let the list recycle contact rows and empty rows separately, matching
     * getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        Contact contact = mFilteredContacts.get(position);

        // A contact with a null name, such as a search placeholder whose name is null, gets type 0
        // and the empty-row layout.
        return (contact.getName() == null) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View contactResultRow, ViewGroup parent) {
        ViewHolder mViewHolder;
        int type = getItemViewType(position);

        Contact mContact = mFilteredContacts.get(position);

        // The layout is chosen by type only when inflating; a recycled row is assumed to already
        // have the matching layout and holder.
        if (contactResultRow == null) {

            mViewHolder = new ViewHolder();

            if (type == 1) {
                contactResultRow = mInflater.inflate(R.layout.contact_list_element, null);
                mViewHolder.mTextName = (TextView) contactResultRow.findViewById(R.id.txt_ContactName);
                mViewHolder.mTextNumber = (TextView) contactResultRow.findViewById(R.id.txt_Number);
                mViewHolder.mTextGroup = (TextView) contactResultRow.findViewById(R.id.txt_group);
                mViewHolder.mTextName.setLines(1);
                mViewHolder.mCheckBox = (CheckBox) contactResultRow.findViewById(R.id.chk_CheckBox);
            } else {
                contactResultRow = mInflater.inflate(R.layout.empty_row_layout, null);
                mViewHolder.mTextName = (TextView) contactResultRow.findViewById(R.id.txt_EmptyText);
            }
            contactResultRow.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) contactResultRow.getTag();
        }

        // For an empty row, findViewById finds no checkbox. Any exception from this block,
        // including a missing checkbox or a null table, is caught and ignored, leaving the row as
        // is.
        try {
            if (mViewHolder.mCheckBox == null) {
                mViewHolder.mCheckBox = (CheckBox) contactResultRow.findViewById(R.id.chk_CheckBox);
            }
            AppUtils.log("~~~~~~~mHashTableMobiles.size~~~~~~~" + mHashTableMobiles.size());
            if (mHashTableMobiles != null) {
                // With an empty selection table, every row is unchecked regardless of the
                // contact's earlier flag.
                if (mHashTableMobiles.size() > 0) {
                    if (mHashTableMobiles.containsKey(mContact.getNumber())) {
                        mViewHolder.mCheckBox.setChecked(true);
                        mContact.setChecked(true);
                    } else {
                        mViewHolder.mCheckBox.setChecked(false);
                        mContact.setChecked(false);
                    }
                } else {
                    mViewHolder.mCheckBox.setChecked(false);
                    mContact.setChecked(false);
                }
            }
        } catch (Exception e) {
        }

        if (type == 1) {
            // The position indexes mFilteredContacts, so the click handler finds the contact in
            // the list currently shown.
            mViewHolder.mCheckBox.setTag(position);// save the position to the checkbox
            // Reapplies the flag just derived from the table, so the box shows the same state.
            mViewHolder.mCheckBox.setChecked(mContact.isChecked());// check if
            // object
            // ischecked
            mViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox mCheckBox = ((CheckBox) v);
                    // The position comes from the tag, which was set on this bind, rather than
                    // from a captured variable.
                    int tag_position = (Integer) (mCheckBox.getTag());// get the click position
                    Contact tag_contact = mFilteredContacts.get(tag_position);
                    // get the object in click
                    // possition

                    numberToCompare = tag_contact.getNumber();
                    tag_contact.toggleChecked();

                    // With a non-empty table, checking stores number→name (or number→number for an
                    // empty name) and unchecking removes the entry. With an empty table,
                    // number→name is stored whatever the new state is. Hashtable throws
                    // NullPointerException on a null key or value.
                    if (mHashTableMobiles.size() > 0) {
                        if (tag_contact.isChecked()) {
                            String name = tag_contact.getName();
                            if ((name != null) && (!name.isEmpty())) {
                                mHashTableMobiles.put(numberToCompare, tag_contact.getName());
                            } else {
                                mHashTableMobiles.put(numberToCompare, tag_contact.getNumber());
                            }
                        } else {
                            mHashTableMobiles.remove(numberToCompare);
                        }
                    } else {
                        mHashTableMobiles.put(numberToCompare, tag_contact.getName());
                        // add to mHashTableMobiles the number and name
                    }
                }
            });

            // Text fields are bound only for contact rows; empty rows keep their own text.
            mViewHolder.setContact(mContact, activity);
        }

        return contactResultRow;
    }

    @Override
    public List<Contact> getFilteredResults(CharSequence mConstraint) {
        // Matches the constraint against the full list. The name is matched ignoring case, and the
        // number is matched as a plain substring, so "98" matches "+9198…". Outside
        // GroupContactScreen, the group name is also searched. A null constraint gives an empty
        // list. An exception, such as a null name, is printed and stops the scan, keeping only the
        // matches found so far.
        ArrayList<Contact> mFilteredList = new ArrayList<>();
        if (mConstraint != null) {
            try {
                List<Contact> allItems = mContactsList;
                for (Contact contact : allItems) {
                    if (activity instanceof GroupContactScreen) {
                        if (contact.getName().toLowerCase().contains(mConstraint.toString().toLowerCase()) ||
                                contact.getNumber().contains(mConstraint.toString())) {
                            mFilteredList.add(contact);
                        }
                    } else {
                        if (contact.getName().toLowerCase().contains(mConstraint.toString().toLowerCase()) ||
                                contact.getNumber().contains(mConstraint.toString()) || groupNameMatches(contact, mConstraint.toString())) {
                            mFilteredList.add(contact);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mFilteredList;
    }

    private boolean groupNameMatches(Contact contact, String constraint) {
        // A contact without a group name never matches on group.
        return (contact.getGroupName() != null) ? contact.getGroupName().toLowerCase().contains(constraint.toLowerCase()) : false;
    }

    static class ViewHolder {
        protected TextView mTextName;
        protected TextView mTextNumber;
        protected TextView mTextGroup;
        protected CheckBox mCheckBox;

        protected void setContact(Contact contact, Activity activity) {

            // Only ApplicationContactScreen shows the group line; every other screen hides it.
            if (activity instanceof ApplicationContactScreen) {
                mTextName.setText(contact.getName());
                mTextNumber.setText(contact.getNumber());
                mTextGroup.setVisibility(View.VISIBLE);
                mTextGroup.setText(contact.getGroupName());
            } else {
                mTextGroup.setVisibility(View.GONE);
                mTextName.setText(contact.getName());
                mTextNumber.setText(contact.getNumber());
            }
        }
    }

    // =================== Alphabet section index ====================

    HashMap<String, Integer> alphaIndexer;
    /**
     * Sorted section labels, each a key of alphaIndexer.
     */
    String[] sections;

    @Override
    public int getPositionForSection(int section) {
        // Returns the last contact starting with that section's letter. After the list is rebuilt
        // with a new adapter, the fast scroller can ask this one with the new adapter's section
        // count, so the index is clipped to this adapter's sections.
        return alphaIndexer.get(sections[Math.min(section, sections.length - 1)]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    // Custom filter for the contact list

    @Override
    public Filter getFilter() {
        Log.i("getFilteredDelivey", "CustomGroupFilter");
        // A new filter is created on each call; results apply to this adapter's mFilteredContacts.
        return (new CustomFilter());
    }

    public class CustomFilter extends Filter {

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Only the displayed list changes; getItem, getCount and the click handler then read
            // this new list.
            mFilteredContacts = (List<Contact>) results.values;
            notifyDataSetChanged();

        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Contact> filteredContacts = getFilteredResults(constraint);

            // When nothing matches, a blank Contact is added so one row shows; if its name is
            // null, it is drawn as an empty row.
            if (filteredContacts.size() == 0) {
                Contact noMatch = new Contact();

                filteredContacts.add(noMatch);
            }
            FilterResults filterResult = new FilterResults();
            filterResult.values = filteredContacts;

            return filterResult;

        }
    }

    /**
     * Clears the selection. When true, it adds every contact from the full list, not just the
     * filtered rows, keyed by number with the name, or the number when the name is empty. The
     * adapter is not notified, so visible checkboxes change on their next bind.
     */
    public void setCheckAll(boolean selectAll) {
        mIsSelecteAll = selectAll;
        mHashTableMobiles.clear();

        if (mIsSelecteAll) {
            for (Contact mContact : mContactsList) {
                String name = mContact.getName();
                if ((name != null) && (!name.isEmpty())) {
                    mHashTableMobiles.put(mContact.getNumber(), mContact.getName());
                } else {
                    mHashTableMobiles.put(mContact.getNumber(), mContact.getNumber());
                }
            }
        }
    }
}
