// Stands in for the app's REST server, which can't be had: part of a small in-memory replacement.
// Groups and contacts.
package stubserver;

import java.util.ArrayList;
import java.util.List;

final class PhonebookHandlers {

	private static final int SUCCESS = 3001;
	private static final int FAILURE = 3017;
	private static final int ALREADY_EXIST = 3024;
	private static final int EMPTY_GROUPID = 3028;
	private static final int EMPTY_CONTACTID = 3046;
	/** ListAllGroupsScreen compares the reply with this text. */
	private static final String GROUP_NOT_EMPTY = "Please Empty The Group To Delete It";

	private final Store mStore;

	PhonebookHandlers(Store store) {
		mStore = store;
	}

	void register(Router router) {
		router.on("services/phonebook/groupList", this::groupList);
		router.on("services/phonebook/addGroup", this::addGroup);
		router.on("services/phonebook/deleteGroup", this::deleteGroup);
		router.on("services/phonebook/getAllContact", this::contactList);
		router.on("services/phonebook/addContact", this::addContact);
		router.on("services/phonebook/editContact", this::editContact);
		router.on("services/phonebook/deleteContact", this::deleteContact);
		router.query("api/edit_group.php", this::editGroup);
	}

	private Object groupList(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Group group : mStore.mGroups) {
			if (group.mOwner == account) {
				list.add(Json.obj("groupId", group.mId, "groupName", group.mName, "noOfContact", countContacts(group)));
			}
		}
		return list;
	}

	private int countContacts(Store.Group group) {
		int count = 0;
		for (Store.Contact contact : mStore.mContacts) {
			if (contact.mGroup == group) {
				count++;
			}
		}
		return count;
	}

	/** GET ?groupName=. A name the account already has (any case) is refused with 3024. */
	private Object addGroup(Req req, Account account) {
		String name = req.q("groupName");
		if (name.isEmpty()) {
			return Json.result(FAILURE, "Empty group name");
		}
		if (mStore.groupByName(account, name) != null) {
			return Json.result(ALREADY_EXIST, "Group already exists");
		}
		Store.Group group = new Store.Group();
		group.mId = mStore.nextId();
		group.mOwner = account;
		group.mName = name;
		mStore.mGroups.add(group);
		return Json.result(SUCCESS, String.valueOf(group.mId));
	}

	/** GET ?groupId=. Only an empty group can go. */
	private Object deleteGroup(Req req, Account account) {
		Store.Group group = mStore.groupOf(account, req.q("groupId"));
		if (group == null) {
			return Json.result(FAILURE, "Group not found");
		}
		if (countContacts(group) > 0) {
			return Json.result(FAILURE, GROUP_NOT_EMPTY);
		}
		mStore.mGroups.remove(group);
		return Json.result(SUCCESS, "Group deleted");
	}

	/**
	 * GET api/edit_group.php?user&password&group_name&groupId. Plain text: "1" on success
	 * (EditGroupResponseParser), a "code:" text otherwise.
	 */
	private Object editGroup(Req req, Account account) {
		if (account == null) {
			return "code: 3003 Invalid user name or password";
		}
		Store.Group group = mStore.groupOf(account, req.q("groupId"));
		String name = req.q("group_name");
		if (group == null) {
			return "code: 3017 Group not found";
		}
		if (name.isEmpty()) {
			return "code: 3017 Empty group name";
		}
		Store.Group other = mStore.groupByName(account, name);
		if (other != null && other != group) {
			return "code: 3024 Group already exists";
		}
		group.mName = name;
		return "1";
	}

	private Object contactList(Req req, Account account) {
		List<Object> list = new ArrayList<Object>();
		for (Store.Contact contact : mStore.mContacts) {
			if (contact.mOwner == account) {
				list.add(Json.obj("groupId", contact.mGroup == null ? 0 : contact.mGroup.mId, "groupName",
						contact.mGroup == null ? "" : contact.mGroup.mName, "contactId", contact.mId, "name",
						contact.mName, "mobileNumber", contact.mNumber, "city", contact.mCity, "occupation",
						contact.mOccupation, "emailId", contact.mEmail));
			}
		}
		return list;
	}

	/**
	 * GET ?name=&mobileNumber=&groupId=&city=&occupation=&emailId=. No group id puts the contact in
	 * no group; the same number twice in a group is refused with 3024.
	 */
	private Object addContact(Req req, Account account) {
		String number = req.q("mobileNumber");
		if (number.isEmpty()) {
			return Json.result(FAILURE, "Empty mobile number");
		}
		Store.Group group = null;
		if (!req.q("groupId").isEmpty()) {
			group = mStore.groupOf(account, req.q("groupId"));
			if (group == null) {
				return Json.result(FAILURE, "Group not found");
			}
		}
		for (Store.Contact contact : mStore.mContacts) {
			if (contact.mOwner == account && contact.mGroup == group && contact.mNumber.equals(number)) {
				return Json.result(ALREADY_EXIST, "Contact already exists");
			}
		}
		Store.Contact contact = new Store.Contact();
		contact.mId = mStore.nextId();
		contact.mOwner = account;
		contact.mGroup = group;
		contact.mName = req.q("name");
		contact.mNumber = number;
		contact.mCity = req.q("city");
		contact.mOccupation = req.q("occupation");
		contact.mEmail = req.q("emailId");
		mStore.mContacts.add(contact);
		return Json.result(SUCCESS, String.valueOf(contact.mId));
	}

	/**
	 * GET ?user=&password=&contactId=&groupId=&mobileNumber=&name=&occupation=&emailId=&city=.
	 * An empty name or number keeps the old one; a group id moves the contact.
	 */
	private Object editContact(Req req, Account account) {
		Store.Contact contact = findContact(account, req.q("contactId"));
		if (contact == null) {
			return Json.result(FAILURE, "Contact not found");
		}
		if (!req.q("groupId").isEmpty() && !req.q("groupId").equals("0")) {
			Store.Group group = mStore.groupOf(account, req.q("groupId"));
			if (group == null) {
				return Json.result(FAILURE, "Group not found");
			}
			contact.mGroup = group;
		}
		if (!req.q("name").isEmpty()) {
			contact.mName = req.q("name");
		}
		if (!req.q("mobileNumber").isEmpty()) {
			contact.mNumber = req.q("mobileNumber");
		}
		contact.mCity = req.q("city");
		contact.mOccupation = req.q("occupation");
		contact.mEmail = req.q("emailId");
		return Json.result(SUCCESS, "Contact updated");
	}

	/** GET ?groupId=&contactId=. The contact goes from its group; another group id is refused. */
	private Object deleteContact(Req req, Account account) {
		if (req.q("contactId").isEmpty()) {
			return Json.result(EMPTY_CONTACTID, "Empty contact id");
		}
		if (req.q("groupId").isEmpty()) {
			return Json.result(EMPTY_GROUPID, "Empty group id");
		}
		Store.Contact contact = findContact(account, req.q("contactId"));
		if (contact == null) {
			return Json.result(FAILURE, "Contact not found");
		}
		if (contact.mGroup == null || !String.valueOf(contact.mGroup.mId).equals(req.q("groupId"))) {
			return Json.result(FAILURE, "Contact not in group");
		}
		mStore.mContacts.remove(contact);
		return Json.result(SUCCESS, "Contact deleted");
	}

	private Store.Contact findContact(Account account, String contactId) {
		for (Store.Contact contact : mStore.mContacts) {
			if (contact.mOwner == account && String.valueOf(contact.mId).equals(contactId)) {
				return contact;
			}
		}
		return null;
	}
}
