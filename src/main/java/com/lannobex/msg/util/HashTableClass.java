/*
 * Keeps one lazily created shared object whose static string-keyed tables hold mobile numbers,
 * group entries, mobile-to-group entries, contacts and per-group contact lists, next to public
 * static group and draft lists. Callers reach the tables through getInstance, and the getters
 * return the live tables rather than copies, so a change made by one caller is seen by every
 * other.
 */
package com.lannobex.msg.util;

import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.model.Group;

import java.util.Hashtable;
import java.util.List;

public class HashTableClass {

	private static HashTableClass mHashTableClass = null;

	private static Hashtable<String, String> mMobileNumbers, mGroupHashList, mMobileGroups;
	private static Hashtable<String, List<Contact>> mHashtableGroupContactList;
	private static Hashtable<String, Contact> mHashContacts;
	public static List<Group> mGroupList;
	public static List<Drafts> mDraftList;

	/**
	 * The tables are static but are only filled here, so they stay null until getInstance first
	 * runs.
	 */
	private HashTableClass() {
		mMobileNumbers = new Hashtable<String, String>();
		mGroupHashList = new Hashtable<String, String>();
		mMobileGroups = new Hashtable<String, String>();
		mHashContacts = new Hashtable<String, Contact>();
		mHashtableGroupContactList = new Hashtable<String, List<Contact>>();
	}

	public static HashTableClass getInstance() {
		if (mHashTableClass == null)
			mHashTableClass = new HashTableClass();

		return mHashTableClass;
	}

	public Hashtable<String, String> getHashMobNos() {
		return mMobileNumbers;
	}

	public Hashtable<String, String> getHashMobGroups() {
		return mMobileGroups;
	}

	public Hashtable<String, Contact> getContactCollection() {
		return mHashContacts;

	}

	public Hashtable<String, List<Contact>> getHashtableGroupContactList() {
		return mHashtableGroupContactList;

	}

	/**
	 * mGroupList is never assigned in this class, so this returns null until other code sets it;
	 * getDrafts and mDraftList behave the same way.
	 */
	public static List<Group> getGroupList() {
		return mGroupList;
	}

	public static List<Drafts> getDrafts() {
		return mDraftList;

	}

	public Hashtable<String, String> getGroupHashList() {
		return mGroupHashList;
	}
}
