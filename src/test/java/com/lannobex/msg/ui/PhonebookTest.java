/*
 * Drives the phonebook screens in Robolectric against a local HTTP phonebook service. Each test
 * seeds groups and contacts straight over HTTP with seed, logs in through home, opens a home tile
 * and then acts as the user would. After every action that queues network work, the test calls
 * serve so that the replies land before it reads the screen. The list helpers turn the laid-out
 * ListView rows into short strings, which lets one assertEquals check the order, the member counts
 * and the group columns together. Filtered searches publish from a worker thread, so assertShows
 * polls them.
 */
package com.lannobex.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.ui.msg.CreateMessageScreen;
import com.lannobex.msg.util.HashTableClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phonebook: groups (Home tile "Groups"), the account's contacts (tile "App contacts") and
 * the contacts of one group, against the server replacement.
 */
public class PhonebookTest extends ScreenTest {

	/**
	 * Positions of the Groups and App contacts tiles in the home grid, passed to performItemClick
	 * as both the position and the id.
	 */
	private static final int TILE_GROUPS = 3;
	private static final int TILE_APP_CONTACTS = 4;

	/**
	 * Cleared before each test, so a group list cached by an earlier test in the same JVM is not
	 * shown in place of what the server now holds.
	 */
	@Before
	public void freshProcess() {
		// Login clears the other phonebook tables; this one lives as long as the process.
		HashTableClass.getInstance().getGroupHashList().clear();
	}

	// ---- Groups ----

	@Test
	public void groupsListedSortedWithCountsAndSearched() throws Exception {
		// The names are seeded out of order and in mixed case, so the list has to sort them
		// case-insensitively: alpha, then Beta, then Zeta.
		String zeta = seedGroup("Zeta");
		seedGroup("alpha");
		String beta = seedGroup("Beta");
		seedContact(zeta, "Zed", "9876500001");
		seedContact(beta, "Bob", "9876500002");
		seedContact(beta, "Ben", "9876500003");
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		// The counts come from the seeded contacts: Beta has two, Zeta one and alpha none.
		assertEquals(Arrays.asList("alpha:0", "Beta:2", "Zeta:1"), groupRows(groups));

		click(groups, R.id.img_magnifier);
		type(groups, R.id.txt_search_contactList, "ET");
		// The search ignores case: "ET" matches Beta and Zeta but not alpha.
		assertShows(Arrays.asList("Beta:2", "Zeta:1"), () -> groupRows(groups));
	}

	/**
	 * The alert text, leading space included, has to match exactly. The new group then shows with
	 * no members.
	 */
	@Test
	public void groupCreatedFromDialog() {
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		assertTrue(groupRows(groups).isEmpty());
		createGroup(groups, "My Team 2");
		assertEquals(" Group Successfully Add", dialogText(R.id.txt_alert));
		assertEquals(Arrays.asList("My Team 2:0"), groupRows(groups));
	}

	/**
	 * Each name holds one symbol. The name is passed as the assertion message, so a failure shows
	 * which one got through.
	 */
	@Test
	public void groupNameWithOtherThanLettersDigitsSpacesRefused() {
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		for (String name : new String[] { "a-b", "team@1", "x_y" }) {
			createGroup(groups, name);
			assertEquals(name, "Invalid group name", toast());
		}
		assertTrue(groupRows(groups).isEmpty());
	}

	/**
	 * The duplicate check ignores case: "team" is refused because "Team" exists, and the list
	 * still holds only the seeded group.
	 */
	@Test
	public void duplicateGroupRefused() throws Exception {
		seedGroup("Team");
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		createGroup(groups, "team");
		assertEquals("Two groups can't have same name", dialogText(R.id.txt_alert));
		assertEquals(Arrays.asList("Team:0"), groupRows(groups));
	}

	/**
	 * The rename dialog is prefilled with the current name. After the rename the list is sorted
	 * again and keeps the member count, so "Renamed:1" follows "Alpha:0". Because the group still
	 * has a member, deleting it is refused.
	 */
	@Test
	public void groupRenamedFromRowEditControl() throws Exception {
		seedGroup("Alpha");
		seedContact(seedGroup("Old"), "Ann", "9876500001");
		HomeScreen home = home();
		ListAllGroupsScreen groups = open(home, TILE_GROUPS, ListAllGroupsScreen.class);
		groupRow(groups, "Old").findViewById(R.id.layout_edit_group_item).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = (EditText) dialog.findViewById(R.id.txt_field_dialog);
		assertEquals("Old", field.getText().toString());
		field.setText("Renamed");
		dialog.findViewById(R.id.btn_OkDialog).performClick();
		serve();
		assertEquals("Group  Name SuccessFully Changed", toast());
		assertEquals(Arrays.asList("Alpha:0", "Renamed:1"), groupRows(groups));
		groupRow(groups, "Renamed").findViewById(R.id.layout_delete_group_item).performClick();
		assertEquals("First delete the all contacts", toast());

		// the server has it under the new name, with the same members
		groups.onBackPressed();
		// Reopening from home reloads the groups from the server, so this checks the stored state
		// and not only the adapter in memory.
		groups = open(home, TILE_GROUPS, ListAllGroupsScreen.class);
		assertEquals(Arrays.asList("Alpha:0", "Renamed:1"), groupRows(groups));
	}

	/**
	 * Deletion goes through a confirmation that names the group, and only the group with no
	 * members is removed.
	 */
	@Test
	public void emptyGroupDeleted() throws Exception {
		seedGroup("Gone");
		seedGroup("Kept");
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		groupRow(groups, "Gone").findViewById(R.id.layout_delete_group_item).performClick();
		idle();
		assertEquals("Do you really want to delete Gone?", dialogText(R.id.txt_confirmation));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		serve();
		assertEquals("Group Succesfully Deleted", toast());
		assertEquals(Arrays.asList("Kept:0"), groupRows(groups));
	}

	/**
	 * A group with a member is refused straight away with a toast, before any confirmation dialog,
	 * and it stays in the list.
	 */
	@Test
	public void groupWithMembersNotDeleted() throws Exception {
		seedContact(seedGroup("Full"), "Ann", "9876500001");
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		groupRow(groups, "Full").findViewById(R.id.layout_delete_group_item).performClick();
		idle();
		assertEquals("First delete the all contacts", toast());
		assertEquals(Arrays.asList("Full:1"), groupRows(groups));
	}

	/**
	 * Ticking the group fills txt_edit_num with its member count, here 2. On the message screen
	 * the selected group shows as a single grid cell that carries its name.
	 */
	@Test
	public void selectedGroupsGoToMessageScreen() throws Exception {
		String friends = seedGroup("Friends");
		seedGroup("Work");
		seedContact(friends, "Ann", "9876500001");
		seedContact(friends, "Bea", "9876500002");
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		groupRow(groups, "Friends").findViewById(R.id.chk_Group).performClick();
		assertEquals("2", text(groups, R.id.txt_edit_num));

		click(groups, R.id.btn_Group_Ok_List);
		CreateMessageScreen message = next(CreateMessageScreen.class);
		serve();
		GridView grid = (GridView) message.findViewById(R.id.gridViewCreateSMS);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Friends", ((TextView) cell.findViewById(R.id.txt_grpnamesmsscreen)).getText().toString());
	}

	/**
	 * Unlike open, this path does not serve the home screen or the group list before select-all is
	 * tapped, so the tap arrives while the list is still empty. The groups must still load
	 * afterwards.
	 */
	@Test
	public void selectAllBeforeTheGroupsLoadTakesTheTap() throws Exception {
		seedGroup("Family");
		login(RESELLER, RESELLER_PASSWORD).onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		((GridView) home.findViewById(R.id.grid_home)).performItemClick(null, TILE_GROUPS, TILE_GROUPS);
		ListAllGroupsScreen groups = next(ListAllGroupsScreen.class);
		click(groups, R.id.chk_all);
		serve();
		assertEquals(Arrays.asList("Family:0"), groupRows(groups));
	}

	// ---- App contacts ----

	@Test
	public void appContactsListedWithGroupsAndSearched() throws Exception {
		String family = seedGroup("Family");
		String work = seedGroup("Work");
		seedContact(family, "Bob", "9876500002");
		seedContact(work, "Carl", "9876500003");
		seedContact(family, "Alice", "9876500001");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		assertEquals(Arrays.asList("Alice 9876500001 Family", "Bob 9876500002 Family", "Carl 9876500003 Work"),
				contactRows(contacts));

		click(contacts, R.id.img_magnifier);
		type(contacts, R.id.txt_search_contactList, "work");
		assertShows(Arrays.asList("Carl 9876500003 Work"), () -> contactRows(contacts));
		type(contacts, R.id.txt_search_contactList, "500002");
		assertShows(Arrays.asList("Bob 9876500002 Family"), () -> contactRows(contacts));
	}

	@Test
	public void appContactAdded() throws Exception {
		// one letter section before the add, two after: the fast-scrolled list refreshes
		String family = seedGroup("Family");
		// Amy and Ann share the letter A. Dave Roe adds a D section after the add.
		seedContact(family, "Amy", "9876500001");
		seedContact(family, "Ann", "9876500002");
		seedGroup("Work");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		click(contacts, R.id.btn_add_contact_app_list);
		AddContactScreen add = next(AddContactScreen.class);
		// The spinner is set to Work on purpose, so the new contact is not put in the first group
		// by default.
		chooseGroup(add, "Work");
		fillContact(add, "Dave Roe", "9876500009");
		type(add, R.id.txt_EmailTFAnyGroup, "dave@example.com");
		type(add, R.id.txt_OccupTFAnyGroup, "Civil engineer");
		type(add, R.id.txt_CityTFAnyGroup, "New Delhi");
		click(add, R.id.btn_add_con_to_any_grp);
		serve();
		assertEquals("Contact Added Successfully", toast());
		// Feeding the finished add screen's result back to the list is what makes it reload and
		// show the new row.
		backWithResult(contacts, add);
		assertEquals(Arrays.asList("Amy 9876500001 Family", "Ann 9876500002 Family", "Dave Roe 9876500009 Work"),
				contactRows(contacts));
		click(contacts, R.id.img_magnifier);
		// "a" occurs in all three names, Dave Roe included, so all three rows stay.
		type(contacts, R.id.txt_search_contactList, "a");
		assertShows(Arrays.asList("Amy 9876500001 Family", "Ann 9876500002 Family", "Dave Roe 9876500009 Work"),
				() -> contactRows(contacts));

		// The optional email, occupation and city typed on the add screen must come back in the
		// details.
		ContactDetailsActivity details = openRow(contacts, "Dave Roe");
		assertEquals("dave@example.com", text(details, R.id.txt_emailFieldContactDetails));
		assertEquals("Civil engineer", text(details, R.id.txt_occupationFieldContactDetails));
		assertEquals("New Delhi", text(details, R.id.txt_cityFieldContactDetails));
	}

	/**
	 * With no group on the server there is nothing to add a contact to, so the list reports no
	 * contacts and hides the Add button.
	 */
	@Test
	public void appContactsWithoutGroupOfferNoAdd() {
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		assertEquals("No contacts at server", toast());
		assertEquals(View.GONE, contacts.findViewById(R.id.btn_add_contact_app_list).getVisibility());
	}

	@Test
	public void addContactNumberCheck() throws Exception {
		seedGroup("Family");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		click(contacts, R.id.btn_add_contact_app_list);
		AddContactScreen add = next(AddContactScreen.class);
		// Refused, in order: an empty number, 9 digits, a letter among 10 characters, and 16
		// digits. Each alert has to be dismissed before the next try.
		for (String number : new String[] { "", "987650000", "98765000a1", "9876500001234567" }) {
			fillContact(add, "Eve", number);
			click(add, R.id.btn_add_con_to_any_grp);
			assertEquals(number, "Please enter valid number", dialogText(R.id.txt_alert));
			okAlert();
		}
		// Fifteen digits are accepted. With the 16-digit refusal above, this fixes the upper bound
		// of the check.
		fillContact(add, "Eve", "987650000123456");
		click(add, R.id.btn_add_con_to_any_grp);
		serve();
		assertEquals("Contact Added Successfully", toast());
	}

	/**
	 * The number matches an existing contact while the name does not. The server's refusal shows
	 * as an alert and the add screen stays open.
	 */
	@Test
	public void duplicateContactRefused() throws Exception {
		seedContact(seedGroup("Family"), "Alice", "9876500001");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		click(contacts, R.id.btn_add_contact_app_list);
		AddContactScreen add = next(AddContactScreen.class);
		fillContact(add, "Alicia", "9876500001");
		click(add, R.id.btn_add_con_to_any_grp);
		serve();
		assertEquals("Already Exist", dialogText(R.id.txt_alert));
		assertFalse(add.isFinishing());
	}

	/**
	 * The connectivity check fails before any request starts. Once the alert is dismissed, no
	 * dialog owned by the add screen (a progress dialog, for one) may still be showing.
	 */
	@Test
	public void addContactWithoutNetworkLeavesNoProgress() throws Exception {
		seedGroup("Family");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		click(contacts, R.id.btn_add_contact_app_list);
		AddContactScreen add = next(AddContactScreen.class);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		fillContact(add, "Eve", "9876500005");
		click(add, R.id.btn_add_con_to_any_grp);
		assertEquals("Network not available", dialogText(R.id.txt_alert));
		okAlert();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.getOwnerActivity() == add && dialog.isShowing());
		}
	}

	/**
	 * The OK button stays hidden until a field is edited.
	 */
	@Test
	public void appContactViewedAndEdited() throws Exception {
		seedContact(seedGroup("Family"), "Alice", "9876500001");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		ContactDetailsActivity details = openRow(contacts, "Alice");
		assertEquals("Alice", text(details, R.id.txt_NamefieldContactDetails));
		assertEquals("9876500001", text(details, R.id.txt_NumberFieldContactDetails));
		assertEquals(View.GONE, details.findViewById(R.id.btn_OKContactDetails).getVisibility());

		type(details, R.id.txt_NamefieldContactDetails, "Alice Smith");
		type(details, R.id.txt_cityFieldContactDetails, "Pune");
		type(details, R.id.txt_occupationFieldContactDetails, "R&D");
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_OKContactDetails).getVisibility());
		click(details, R.id.btn_OKContactDetails);
		serve();
		assertEquals("Contact successfully updated", toast());
		// The result handed back makes the list reload, so the renamed row and the new city show.
		backWithResult(contacts, details);
		assertEquals(Arrays.asList("Alice Smith 9876500001 Family"), contactRows(contacts));
		assertEquals("Pune", text(openRow(contacts, "Alice Smith"), R.id.txt_cityFieldContactDetails));

		// the server's copy, fetched afresh after a new login
		contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		// Opening from home logs in again and fetches afresh, so the occupation with its ampersand
		// must have been stored on the server as typed.
		assertEquals(Arrays.asList("Alice Smith 9876500001 Family"), contactRows(contacts));
		assertEquals("R&D", text(openRow(contacts, "Alice Smith"), R.id.txt_occupationFieldContactDetails));
	}

	/**
	 * Numbers of 9 and 16 digits are refused with an alert.
	 */
	@Test
	public void contactDetailsNumberCheck() throws Exception {
		seedContact(seedGroup("Family"), "Alice", "9876500001");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		ContactDetailsActivity details = openRow(contacts, "Alice");
		for (String number : new String[] { "987650000", "9876500001234567" }) {
			type(details, R.id.txt_NumberFieldContactDetails, number);
			click(details, R.id.btn_OKContactDetails);
			assertEquals(number, "Enter number", dialogText(R.id.txt_alert));
			okAlert();
		}
		// No service was queued, so neither refused number ever reached a network request.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	/**
	 * The ticked rows come from two groups, and a single confirmed delete removes all three,
	 * leaving only Bob.
	 */
	@Test
	public void tickedAppContactsDeletedFromTheirGroups() throws Exception {
		String family = seedGroup("Family");
		String work = seedGroup("Work");
		seedContact(family, "Alice", "9876500001");
		seedContact(family, "Bob", "9876500002");
		seedContact(work, "Carl", "9876500003");
		seedContact(work, "Dora", "9876500004");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		tick(contactRow(contacts, "Alice"));
		tick(contactRow(contacts, "Carl"));
		tick(contactRow(contacts, "Dora"));
		click(contacts, R.id.btn_delete_contact_app_list);
		assertEquals("Do you really want to delete ?", dialogText(R.id.txt_confirmation));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		serve();
		assertEquals(Arrays.asList("Bob 9876500002 Family"), contactRows(contacts));
	}

	/**
	 * With nothing ticked, OK raises an alert. With Bob ticked, the message screen's number field
	 * is filled with the contact name and a trailing comma.
	 */
	@Test
	public void tickedAppContactsGoToMessageScreen() throws Exception {
		String family = seedGroup("Family");
		seedContact(family, "Alice", "9876500001");
		seedContact(family, "Bob", "9876500002");
		ApplicationContactScreen contacts = open(home(), TILE_APP_CONTACTS, ApplicationContactScreen.class);
		click(contacts, R.id.btn_OK);
		assertEquals("Select atleast one contact", dialogText(R.id.txt_alert));
		okAlert();

		tick(contactRow(contacts, "Bob"));
		click(contacts, R.id.btn_OK);
		CreateMessageScreen message = next(CreateMessageScreen.class);
		serve();
		assertEquals("Bob,", text(message, R.id.txt_Mobile_nos));
	}

	// ---- Contacts of a group ----

	@Test
	public void groupContactsListedAndSearched() throws Exception {
		String family = seedGroup("Family");
		seedContact(family, "Bob", "9876500002");
		seedContact(family, "Alice", "9876500001");
		seedContact(seedGroup("Work"), "Carl", "9876500003");
		GroupContactScreen members = openGroup(open(home(), TILE_GROUPS, ListAllGroupsScreen.class), "Family");
		assertEquals("Family", text(members, R.id.txt_title_list));
		assertEquals(Arrays.asList("Alice 9876500001", "Bob 9876500002"), contactRows(members));

		click(members, R.id.img_magnifier);
		type(members, R.id.txt_search_contactList, "ali");
		assertShows(Arrays.asList("Alice 9876500001"), () -> contactRows(members));
	}

	/**
	 * Opening the empty group raises a toast. Add from inside the group preselects that group in
	 * the spinner.
	 */
	@Test
	public void contactAddedToGroup() throws Exception {
		seedGroup("Family");
		seedGroup("Work");
		GroupContactScreen members = openGroup(open(home(), TILE_GROUPS, ListAllGroupsScreen.class), "Work");
		assertEquals("No contacts in group", toast());
		click(members, R.id.btn_AddNewContact);
		AddContactScreen add = next(AddContactScreen.class);
		assertEquals("Work", ((Spinner) add.findViewById(R.id.spinner_groupNames)).getSelectedItem());
		fillContact(add, "Carl", "9876500003");
		click(add, R.id.btn_add_con_to_any_grp);
		serve();
		assertEquals("Contact Added Successfully", toast());
		backWithResult(members, add);
		assertEquals(Arrays.asList("Carl 9876500003"), contactRows(members));
	}

	/**
	 * The confirmation dialog is accepted without checking its text. After serve the two ticked
	 * contacts are gone and Bob remains.
	 */
	@Test
	public void tickedContactsDeletedFromGroup() throws Exception {
		String family = seedGroup("Family");
		seedContact(family, "Alice", "9876500001");
		seedContact(family, "Bob", "9876500002");
		seedContact(family, "Cleo", "9876500003");
		GroupContactScreen members = openGroup(open(home(), TILE_GROUPS, ListAllGroupsScreen.class), "Family");
		tick(contactRow(members, "Alice"));
		tick(contactRow(members, "Cleo"));
		click(members, R.id.btn_DeleteContactFromGroup);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		serve();
		assertEquals("Contacts deleted successfully", toast());
		assertEquals(Arrays.asList("Bob 9876500002"), contactRows(members));
	}

	/**
	 * The network goes off only after the group list has loaded, so opening the group fails to
	 * fetch its contacts. Delete then finds nothing selected and asks for a selection.
	 */
	@Test
	public void deleteInAGroupNotLoadedAsksForASelection() throws Exception {
		seedGroup("Family");
		ListAllGroupsScreen groups = open(home(), TILE_GROUPS, ListAllGroupsScreen.class);
		noNetwork();
		GroupContactScreen members = openGroup(groups, "Family");
		assertEquals("Network not available", dialogText(R.id.txt_alert));
		okAlert();
		click(members, R.id.btn_DeleteContactFromGroup);
		assertEquals("Select Atleast one contact to delete...", dialogText(R.id.txt_alert));
	}

	/**
	 * Here a missing selection is reported by a toast, not an alert. A ticked contact reaches the
	 * message screen as its name and a comma.
	 */
	@Test
	public void tickedGroupContactsGoToMessageScreen() throws Exception {
		seedContact(seedGroup("Family"), "Alice", "9876500001");
		GroupContactScreen members = openGroup(open(home(), TILE_GROUPS, ListAllGroupsScreen.class), "Family");
		click(members, R.id.btn_SendMsgGroupWiseContacts);
		assertEquals("Select Atleast One Contact", toast());

		tick(contactRow(members, "Alice"));
		click(members, R.id.btn_SendMsgGroupWiseContacts);
		CreateMessageScreen message = next(CreateMessageScreen.class);
		serve();
		assertEquals("Alice,", text(message, R.id.txt_Mobile_nos));
	}

	// ---- helpers ----

	/** Logs in, and goes back from the message screen to the home screen. */
	private HomeScreen home() {
		// Login lands on the message screen, and Back from there opens the home screen. serve then
		// answers the requests the home screen queued.
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		screen.onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		return home;
	}

	/** Taps a home tile and opens the screen it starts. */
	private <T extends Activity> T open(HomeScreen home, int tile, Class<T> type) {
		// The view passed to performItemClick is null and the id equals the position, so the home
		// grid's handler can depend only on the position.
		GridView grid = (GridView) home.findViewById(R.id.grid_home);
		grid.performItemClick(null, tile, tile);
		T screen = next(type);
		serve();
		return screen;
	}

	/**
	 * The row's adapter position is taken from the laid-out view, so the click reaches the group
	 * whose name was matched.
	 */
	private GroupContactScreen openGroup(ListAllGroupsScreen groups, String name) {
		ListView list = (ListView) groups.findViewById(R.id.mylist);
		View row = groupRow(groups, name);
		list.performItemClick(row, list.getPositionForView(row), 0);
		GroupContactScreen screen = next(GroupContactScreen.class);
		serve();
		return screen;
	}

	/**
	 * Contact lists on both screens use R.id.list. No serve follows, so the details show whatever
	 * the screen has without a further request.
	 */
	private ContactDetailsActivity openRow(Activity contacts, String name) {
		ListView list = (ListView) contacts.findViewById(R.id.list);
		View row = contactRow(contacts, name);
		list.performItemClick(row, list.getPositionForView(row), 0);
		return next(ContactDetailsActivity.class);
	}

	/** Hands the finished child's result to its caller, as Android does. */
	private void backWithResult(Activity caller, Activity child) {
		// Robolectric does not deliver onActivityResult by itself. The request intent names the
		// child's class so the shadow can match it to the request the child was started with, and
		// the child must already be finishing.
		assertTrue(child.isFinishing());
		shadowOf(caller).receiveResult(new Intent(caller, child.getClass()), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
		serve();
	}

	/**
	 * The new-group button opens the name dialog, which is then the latest dialog. idle runs the
	 * OK handler and serve answers the create request.
	 */
	private void createGroup(ListAllGroupsScreen groups, String name) {
		click(groups, R.id.btn_NewGroupGroupList);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txt_field_dialog)).setText(name);
		dialog.findViewById(R.id.btn_OkDialog).performClick();
		idle();
		serve();
	}

	/** The device loses its network. */
	private void noNetwork() {
		// A null active network makes the app's connectivity check report no network.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Taps OK on the latest alert. */
	private void okAlert() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_alert).performClick();
		idle();
	}

	/**
	 * Every position is checked. If several match, the last one wins; if none matches, the
	 * selection stays as it was. idle lets the posted selection callback run.
	 */
	private void chooseGroup(AddContactScreen add, String name) {
		Spinner spinner = (Spinner) add.findViewById(R.id.spinner_groupNames);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		idle();
	}

	private void fillContact(AddContactScreen add, String name, String number) {
		type(add, R.id.txt_NameTFAnyGroup, name);
		type(add, R.id.txt_NumberAnyGroup, number);
	}

	/**
	 * The checkbox inside the row is clicked. idle then runs any handler it posted.
	 */
	private void tick(View row) {
		row.findViewById(R.id.chk_CheckBox).performClick();
		idle();
	}

	/**
	 * populateItems lays out the ListView so getChildAt returns real row views. Only rows that
	 * were laid out are collected.
	 */
	private List<View> rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		shadowOf(list).populateItems();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** Each group row as "name:member count". */
	private List<String> groupRows(ListAllGroupsScreen groups) {
		// Rows without a txt_GroupName view are skipped. The count is read from the TextView with
		// id img_edit_group_item.
		List<String> texts = new ArrayList<String>();
		for (View row : rows(groups, R.id.mylist)) {
			TextView name = (TextView) row.findViewById(R.id.txt_GroupName);
			if (name != null) {
				texts.add(name.getText() + ":" + ((TextView) row.findViewById(R.id.img_edit_group_item)).getText());
			}
		}
		return texts;
	}

	private View groupRow(ListAllGroupsScreen groups, String name) {
		for (View row : rows(groups, R.id.mylist)) {
			TextView text = (TextView) row.findViewById(R.id.txt_GroupName);
			if (text != null && name.contentEquals(text.getText())) {
				return row;
			}
		}
		throw new AssertionError("no group row " + name + " in " + groupRows(groups));
	}

	/** Each contact row as "name number[ group]", the group where the row shows it. */
	private List<String> contactRows(Activity screen) {
		// The group name is appended only when the row shows it: the app contacts list shows it, a
		// group's own list does not.
		List<String> texts = new ArrayList<String>();
		for (View row : rows(screen, R.id.list)) {
			TextView name = (TextView) row.findViewById(R.id.txt_ContactName);
			if (name != null) {
				String text = name.getText() + " " + ((TextView) row.findViewById(R.id.txt_Number)).getText();
				TextView group = (TextView) row.findViewById(R.id.txt_group);
				texts.add(group.getVisibility() == View.VISIBLE ? text + " " + group.getText() : text);
			}
		}
		return texts;
	}

	/**
	 * Rows are matched on the exact name. A miss fails with the rows that were shown, which makes
	 * the failure easy to read.
	 */
	private View contactRow(Activity screen, String name) {
		for (View row : rows(screen, R.id.list)) {
			TextView text = (TextView) row.findViewById(R.id.txt_ContactName);
			if (text != null && name.contentEquals(text.getText())) {
				return row;
			}
		}
		throw new AssertionError("no contact row " + name + " in " + contactRows(screen));
	}

	/** Lets the list filter's worker thread publish, then compares the rows. */
	private void assertShows(List<String> expected, Supplier<List<String>> rows) throws InterruptedException {
		// Polls at most 200 times with 20 ms sleeps, about 4 seconds, running the main looper each
		// time so the filter's posted results get applied.
		List<String> shown = rows.get();
		for (int i = 0; i < 200 && !expected.equals(shown); i++) {
			Thread.sleep(20);
			idle();
			shown = rows.get();
		}
		assertEquals(expected, shown);
	}

	/** Adds a group on the server, as the account's user might elsewhere; returns its id. */
	private String seedGroup(String name) throws Exception {
		// The name goes into the query as it stands, so seeded names are kept to letters.
		return seed("addGroup?groupName=" + name);
	}

	/**
	 * City, occupation and email are sent empty. The returned id is the new contact's.
	 */
	private String seedContact(String groupId, String name, String number) throws Exception {
		return seed("addContact?groupId=" + groupId + "&name=" + name + "&mobileNumber=" + number
				+ "&city=&occupation=&emailId=");
	}

	private String seed(String request) throws Exception {
		// The request already has its own query string, so the account's user and password are
		// appended with "&".
		URL url = new URL("http://" + serverAddress() + "/rest/services/phonebook/" + request + "&user=" + RESELLER
				+ "&password=" + RESELLER_PASSWORD);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try (InputStream in = connection.getInputStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The id is the digits quoted after "response". For example, a reply holding
			// "response":"17" returns "17".
			Matcher matcher = Pattern.compile("\"response\"\\s*:\\s*\"(\\d+)\"").matcher(reply);
			// The reply text is the assertion message, so a refused seed shows what the server
			// said. The stream and the connection are closed whatever happens.
			assertTrue(reply, reply.contains("3001") && matcher.find());
			return matcher.group(1);
		} finally {
			connection.disconnect();
		}
	}
}
