/*
 * Reads the device phone book into Contact objects through a lazily created shared instance,
 * keeping only the first row for each distinct number string.
 */
package com.lannobex.msg.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lannobex.msg.application.SMSClubApplication;
import com.lannobex.msg.model.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This is utility class for contact manipulation.
 * 
 */
public class ContactUtil {

	public static ContactUtil mInstance = null;

	private ContactUtil() {

	}

	/**
	 * Creates the instance on the first call and returns the stored object afterwards.
	 */
	public static ContactUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ContactUtil();
		}

		return mInstance;
	}

	/**
	 * Reads the phone book and returns its contacts, skipping duplicate numbers.
	 */
	public List<Contact> getPhoneBookContacts() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

		// Rows come back sorted by display name, so when two rows share a number, the one whose
		// name sorts first is kept.
		Cursor cursor = SMSClubApplication.getContext().getContentResolver()
				.query(uri, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

		List<Contact> contacts = new ArrayList<Contact>();
		HashSet<String> handledNumbers = new HashSet<String>();

		cursor.moveToFirst();

		// moveToFirst fails on an empty result, so this count check stops the do-while from
		// reading a row that does not exist.
		if (cursor.getCount() != 0) {

			do {
				// Store contact details in bean object
				Contact contact = new Contact();
				contact.setId(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
				contact.setName(cursor.getString(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
				contact.setNumber(cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				// HashSet.add returns false for a number already seen. Numbers match only as exact
				// strings, so "555 1234" and "5551234" are both kept.
				if (handledNumbers.add(contact.getNumber())) {
					contacts.add(contact);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();

		return contacts;

	}

}
