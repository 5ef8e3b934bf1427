/*
 * Supplies shared comparators that order contacts and groups by name and credit-history entries by
 * user, all ignoring letter case, for use with sorting calls.
 */
package com.lannobex.msg.util;

import com.lannobex.msg.model.Contact;
import com.lannobex.msg.model.Group;
import com.lannobex.msg.response.msg.CreditHistoryResponse;

import java.util.Comparator;

public class Sorter {

	public static Comparator<Contact> CONTACTS_COMPARATOR = new Comparator<Contact>() {
		@Override
		public int compare(Contact contct1, Contact contct2) {
			// A null name on either side throws NullPointerException, so every item must have a
			// name before sorting.
			return (contct1.getName().compareToIgnoreCase(contct2.getName()));
		}
	};

	public static Comparator<Group> GROUPS_COMPARATOR = new Comparator<Group>() {
		@Override
		public int compare(Group grp1, Group grp2) {
			return (grp1.getGroupName().compareToIgnoreCase(grp2.getGroupName()));
		}
	};

	public static Comparator<CreditHistoryResponse> TRANSACTION_BY_UNAME = new Comparator<CreditHistoryResponse>() {
		@Override
		public int compare(CreditHistoryResponse chr1, CreditHistoryResponse chr2) {
			return (chr1.getUser().compareToIgnoreCase(chr2.getUser()));
		}
	};
}
