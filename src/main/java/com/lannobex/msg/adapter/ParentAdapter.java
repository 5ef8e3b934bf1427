/*
 * Gives list adapters a Filterable base with shared filtered-list fields, and accessors for
 * phone-number and group lookup tables held by a HashTableClass singleton. It also gives access to
 * the application's database handler and a default filter over contacts. The getFiltered methods
 * return their stored list regardless of the constraint, so a subclass that wants real matching
 * overrides them. CustomFilter calls getFilteredResults and stores its result back into
 * mFilteredContacts before refreshing.
 */
package com.lannobex.msg.adapter;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.csvuploader.CSVDo;
import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.DeliveryReportDo;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.util.HashTableClass;
import com.lannobex.msg.util.db.SMSDatabaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Base adapter with shared filtered lists, lookup tables and a default
 * contact filter.
 */
public abstract class ParentAdapter extends BaseAdapter implements Filterable {

	private Hashtable<String, String> mHashTableMobiles;
	private Hashtable<String, String> mHashTableMobGrps;
	protected List<Contact> mFilteredContacts;
	protected List<Drafts> mFilteredDrafts;
	protected List<DeliveryReportDo> mFilteredDelivery;
	protected List<Group> mFilteredGroups;
	protected List<CSVDo> mfiltercsvList;
	protected SMSDatabaseHandler mDatabaseHandler;

	/**
	 * View-type codes that subclasses return from getItemViewType and keep in their holders;
	 * EMPTY_ELEMENT_TYPE marks the placeholder row.
	 */
	protected static final int DEFALT_ELEMENT_TYPE = 1;
	protected static final int EMPTY_ELEMENT_TYPE = 0;

	public List<Drafts> getmFilteredDrafts() {
		return mFilteredDrafts;
	}

	public void setmFilteredDrafts(List<Drafts> mFilteredDrafts) {
		this.mFilteredDrafts = mFilteredDrafts;
	}

	/**
	 * Method to return filtered list
	 * 
	 * @param mConstraint
	 *            CharSequence
	 * @return List<Contact>
	 */
	public List<Contact> getFilteredResults(CharSequence mConstraint) {
		return mFilteredContacts;
	}

	public List<CSVDo> getFilteredCSV(CharSequence mConstraint) {
		return mfiltercsvList;
	}

	public List<Group> getFilteredGroups(CharSequence mConstraint) {
		return mFilteredGroups;
	}

	public List<DeliveryReportDo> getFilteredDelivery(CharSequence mConstraint) {
		return mFilteredDelivery;
	}

	/**
	 * Re-reads the table from the singleton on every call, so the field matches the table most
	 * recently handed out.
	 */
	public Hashtable<String, String> getHashContacts() {
		mHashTableMobiles = HashTableClass.getInstance().getHashMobNos();
		return mHashTableMobiles;
	}

	public Hashtable<String, String> getHashGroups() {
		mHashTableMobGrps = HashTableClass.getInstance().getHashMobGroups();
		return mHashTableMobGrps;
	}

	/**
	 * Method to get DatabaseHandler
	 * 
	 * @return SMSDatabaseHandler
	 */
	public SMSDatabaseHandler getDatabaseHandler() {

		// The application context must be an SMSClubApplication, otherwise this cast throws.
		SMSClubApplication mApplication = (SMSClubApplication) SMSClubApplication
				.getContext();
		return mApplication.getSMSDatabaseHandler();
	}

	/**
	 * Collects the group table's keys and sorts them in natural String order, so for example
	 * "Team" comes before "family" because uppercase letters sort first; a null table gives an
	 * empty list.
	 */
	protected List<String> getSelectedGroupList() {
		List<String> mListGroup = new ArrayList<String>();
		if (getHashGroups() != null) {

			Enumeration<String> mGroupNameEnum = getHashGroups().keys();
			while (mGroupNameEnum.hasMoreElements()) {
				mListGroup.add(mGroupNameEnum.nextElement());
			}
			Collections.sort(mListGroup);
		}
		return mListGroup;
	}

	@Override
	public Filter getFilter() {

		return new CustomFilter();
	}

	public class CustomFilter extends Filter {

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			mFilteredContacts = (List<Contact>) results.values;
			notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<Contact> filteredResults = getFilteredResults(constraint);
			// An empty result gets one new Contact as a placeholder; the add goes into the list
			// returned by getFilteredResults, which by default is mFilteredContacts itself.
			if (filteredResults.size() == 0) {
				Contact noMatch = new Contact();
				filteredResults.add(noMatch);
			}
			FilterResults results = new FilterResults();
			results.values = filteredResults;
			return results;
		}
	}
}
