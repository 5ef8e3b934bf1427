/*
 * Drives the draft feature as a user would. A message typed on CreateMessageScreen is saved and
 * then picked back through DraftScreen. DraftScreen opened from the Home grid lists, searches,
 * creates, deletes, edits and sends drafts. Each test logs in as the reseller and picks up each
 * new screen with next or launch. Outcomes are read from rows, dialogs, toasts and the local
 * MyDraft table. The private helpers wrap the repeated gestures, and several tests relaunch
 * DraftScreen with the first screen's intent to see the list as it is built again.
 */
package com.lannobex.msg.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ui.HomeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Drafts: saved from the message screen, picked into it, and managed on DraftScreen. */
public class DraftTest extends MsgScreenTest {

	/** Opens the drafts from the Home tile, as the user does after login. */
	private DraftScreen draftsFromHome() {
		// Backing out of the message screen that login returns is followed by HomeScreen, which
		// next then picks up.
		login(RESELLER, RESELLER_PASSWORD).onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		GridView grid = (GridView) home.findViewById(R.id.grid_home);
		// Position 1 of the Home grid is the tile that leads to DraftScreen; the clicked view is
		// built from the adapter rather than taken from the grid's children.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		DraftScreen drafts = next(DraftScreen.class);
		serve();
		return drafts;
	}

	/** Writes a new draft in DraftScreen's dialog and saves it. */
	private void createDraft(DraftScreen drafts, String text) {
		click(drafts, R.id.btn_create_draft);
		typeInDialog(text);
		// The OK button is looked up on the dialog shown last, so the create button must have
		// opened the newest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_OkDialog).performClick();
		idle();
		serve();
	}

	/**
	 * Writes into whichever dialog was shown last, so it has to follow the click that opens the
	 * dialog.
	 */
	private void typeInDialog(String text) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_field_dialog)).setText(text);
	}

	/** The texts of the rows a list shows. */
	private String rows(ListView list, int id) {
		// populateItems lays the adapter's rows out as children, so the loop below can see every
		// row through getChildAt.
		shadowOf(list).populateItems();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows are joined with "|", so three drafts read "Lunch at noon|Dinner at eight|Tea at
			// four"; id picks txt_Draft for drafts or txt_EmptyText for the placeholder row.
			rows.append(i == 0 ? "" : "|").append(text(list.getChildAt(i), id));
		}
		return rows.toString();
	}

	/** Types into the search bar and waits for the list's filter, which runs off the main thread. */
	private void search(DraftScreen drafts, String text, int rowCount) {
		ListView list = (ListView) drafts.findViewById(R.id.mylist);
		type(drafts, R.id.txt_search_contactList, text);
		long end = System.currentTimeMillis() + 10000;
		// The count is polled every 10 ms for up to 10 seconds of wall time; if the filter never
		// settles, the assertion then reports the real count.
		while (list.getAdapter().getCount() != rowCount && System.currentTimeMillis() < end) {
			idleFor(10);
		}
		assertEquals(rowCount, list.getAdapter().getCount());
	}

	/** Opens the send balloon of the draft dialog and taps one of its items. */
	private void sendFromDialog(DraftScreen drafts, int item) {
		// The send icon opens a drop-down balloon: item 0 opens a message screen with the dialog's
		// text, and item 1 first saves it as a draft, as the tests that use each expect.
		ShadowDialog.getLatestDialog().findViewById(R.id.img_sendmsg_dialog).performClick();
		idle();
		clickRow(popupList(), item);
		serve();
	}

	private String localDrafts() {
		SQLiteDatabase db = app().getSMSDatabaseHandler().getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT Message FROM MyDraft", null);
		StringBuilder drafts = new StringBuilder();
		while (cursor.moveToNext()) {
			// Each stored draft is followed by "|", so one saved draft reads "Meeting at
			// five\nsharp|" and an empty table reads as an empty string.
			drafts.append(cursor.getString(0)).append("|");
		}
		cursor.close();
		db.close();
		return drafts.toString();
	}

	@Test
	public void savesTypedMessageAsDraftLocallyAndAtServer() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		screen.findViewById(R.id.txt_Message).requestFocus();
		idle();
		// Focusing the message field shows the bar holding the save-draft and pick-draft links.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_EncapsulateScheduleSaveDraft).getVisibility());
		click(screen, R.id.txt_save_to_draft);
		// Saving an empty message is refused with an alert and stores nothing, so only one row is
		// found later.
		assertEquals("Empty draft", dialogText(R.id.txt_alert));

		// The embedded newline checks that line breaks survive the save, the local table and the
		// picker's list.
		type(screen, R.id.txt_Message, "Meeting at five\nsharp");
		click(screen, R.id.txt_save_to_draft);
		serve();
		assertEquals("Draft saved", toast());
		assertEquals("Meeting at five\nsharp|", localDrafts());

		click(screen, R.id.txt_get_from_draft);
		DraftScreen drafts = next(DraftScreen.class);
		serve();
		assertEquals("Meeting at five\nsharp", rows((ListView) drafts.findViewById(R.id.mylist), R.id.txt_Draft));
	}

	@Test
	public void insertsASavedDraftIntoTheMessage() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		type(screen, R.id.txt_Message, "Lunch is served");
		click(screen, R.id.txt_save_to_draft);
		serve();
		// The field is cleared so the text seen afterwards can only have come from the picked
		// draft.
		type(screen, R.id.txt_Message, "");

		click(screen, R.id.txt_get_from_draft);
		DraftScreen drafts = next(DraftScreen.class);
		serve();
		ListView list = (ListView) drafts.findViewById(R.id.mylist);
		// Opened as a picker from the message screen, the delete button is hidden; opened from
		// Home, it is used to delete.
		assertEquals(View.INVISIBLE, drafts.findViewById(R.id.btn_delete_draft).getVisibility());
		// The row's send icon finishes the picker with the draft as its result, which returnResult
		// hands back to the message screen.
		clickInRow(list, 0, R.id.img_send_draft_item);
		returnResult(screen, drafts);
		assertEquals("Lunch is served", text(screen, R.id.txt_Message));
		// The 15 characters of "Lunch is served" against a one-part limit of 160 give 15/160, so
		// the counter is refreshed for text set from a result, not only for typed text.
		assertEquals("15/160", text(screen, R.id.txt_msgTextCounter));
	}

	@Test
	public void backFromDraftsOrSendFromItsDialogLeavesMessageScreenWorking() {
		CreateMessageScreen screen = login(RESELLER, RESELLER_PASSWORD);
		type(screen, R.id.txt_Message, "Kept text");
		click(screen, R.id.txt_get_from_draft);
		DraftScreen drafts = next(DraftScreen.class);
		serve();
		// Backing out still finishes the picker, and the typed text must survive whatever result
		// comes back.
		drafts.onBackPressed();
		returnResult(screen, drafts);
		assertEquals("Kept text", text(screen, R.id.txt_Message));

		// a new draft written in the picker and sent from its dialog opens a new message screen
		click(screen, R.id.txt_get_from_draft);
		drafts = next(DraftScreen.class);
		serve();
		click(drafts, R.id.btn_create_draft);
		typeInDialog("Fresh words");
		// Item 0 of the balloon opens a new CreateMessageScreen holding the dialog's text instead
		// of returning it to the caller.
		sendFromDialog(drafts, 0);
		CreateMessageScreen fresh = next(CreateMessageScreen.class);
		assertEquals("Fresh words", text(fresh, R.id.txt_Message));
		returnResult(screen, drafts);
		assertEquals("Kept text", text(screen, R.id.txt_Message));
	}

	@Test
	public void homeDraftsListSearchCreateAndDeleteChecked() {
		DraftScreen drafts = draftsFromHome();
		// When the server has no drafts, an alert is shown instead of an empty list.
		assertEquals("No drafts at server", dialogText(R.id.txt_alert));
		createDraft(drafts, "Lunch at noon");
		createDraft(drafts, "Dinner at eight");
		createDraft(drafts, "Tea at four");
		assertEquals("Draft saved", toast());
		ListView list = (ListView) drafts.findViewById(R.id.mylist);
		// Rows follow the order in which the drafts were created.
		assertEquals("Lunch at noon|Dinner at eight|Tea at four", rows(list, R.id.txt_Draft));

		// The magnifier toggles the search bar; the second click after the searches closes it
		// again.
		click(drafts, R.id.img_magnifier);
		assertEquals(View.VISIBLE, drafts.findViewById(R.id.l_search).getVisibility());
		search(drafts, "dinner", 1);
		assertEquals("Dinner at eight", rows(list, R.id.txt_Draft));
		search(drafts, "breakfast", 1);
		// No match leaves a single placeholder row, so the expected count is 1 and its text is
		// read from txt_EmptyText.
		assertEquals("No search found", rows(list, R.id.txt_EmptyText));
		// Clearing the search brings back all three drafts in their first order.
		search(drafts, "", 3);
		assertEquals("Lunch at noon|Dinner at eight|Tea at four", rows(list, R.id.txt_Draft));
		click(drafts, R.id.img_magnifier);

		click(drafts, R.id.btn_delete_draft);
		// Deleting with nothing ticked is refused before any confirmation appears.
		assertEquals("Select atleast one draft to delete", dialogText(R.id.txt_alert));
		// Ticks Lunch at noon in row 0 and Tea at four in row 2, so Dinner at eight is the row
		// that should survive.
		clickInRow(list, 0, R.id.cb_draftlist);
		clickInRow(list, 2, R.id.cb_draftlist);
		// scrolling hands the ticked first row's view to the unticked second draft
		list.getAdapter().getView(1, list.getChildAt(0), list);
		// The reused view must not carry its tick over to Dinner at eight, so only rows 0 and 2 go
		// and one row remains.
		click(drafts, R.id.btn_delete_draft);
		assertEquals("Delete selected draft???", dialogText(R.id.txt_confirmation));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		idle();
		serve();
		assertEquals("Draft successfully deleted from server", toast());
		assertEquals("Dinner at eight", rows(list, R.id.txt_Draft));

		// the server's list, fetched afresh
		drafts.finish();
		// The relaunched screen must also show the single remaining draft, not only the list
		// edited in place.
		DraftScreen again = launch(DraftScreen.class, drafts.getIntent());
		serve();
		assertEquals("Dinner at eight", rows((ListView) again.findViewById(R.id.mylist), R.id.txt_Draft));
	}

	@Test
	public void deleteTheServerRefusesEndsTheBatch() {
		DraftScreen drafts = draftsFromHome();
		createDraft(drafts, "Lunch at noon");
		// a second drafts screen deletes the draft at the server first
		DraftScreen other = launch(DraftScreen.class, drafts.getIntent());
		serve();
		for (DraftScreen screen : new DraftScreen[] { other, drafts }) {
			clickInRow((ListView) screen.findViewById(R.id.mylist), 0, R.id.cb_draftlist);
			click(screen, R.id.btn_delete_draft);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
			idle();
			serve();
		}
		// The progress dialog is closed even though the server refuses, and the alert says that
		// only the local copy was deleted.
		assertFalse(drafts.mProgressDialog.isShowing());
		assertEquals("Draft deleted only from db error deleting at server", dialogText(R.id.txt_alert));
	}

	@Test
	public void homeDraftSentOpensMessageScreenWithIt() {
		DraftScreen drafts = draftsFromHome();
		createDraft(drafts, "See you soon");
		// Sending from a row of the screen opened from Home finishes it and starts a new message
		// screen, instead of returning a result.
		clickInRow((ListView) drafts.findViewById(R.id.mylist), 0, R.id.img_send_draft_item);
		assertTrue(drafts.isFinishing());
		CreateMessageScreen screen = next(CreateMessageScreen.class);
		serve();
		assertEquals("See you soon", text(screen, R.id.txt_Message));
	}

	@Test
	public void saveAndSendSavesTheEditedDraftAndOpensMessageScreenOnce() {
		DraftScreen drafts = draftsFromHome();
		createDraft(drafts, "Party on Friday");
		ListView list = (ListView) drafts.findViewById(R.id.mylist);
		// Tapping a draft's text opens its edit dialog, filled with the current text.
		clickInRow(list, 0, R.id.txt_Draft);
		assertEquals("Party on Friday", dialogText(R.id.txt_field_dialog));
		typeInDialog("Party on Saturday");
		// Item 1 saves the edited text as a draft before opening the message screen.
		sendFromDialog(drafts, 1);

		assertEquals("Draft saved", toast());
		CreateMessageScreen screen = next(CreateMessageScreen.class);
		assertEquals("Party on Saturday", text(screen, R.id.txt_Message));
		// Nothing is started after the one message screen, so the save does not open a second one.
		assertNull(nextActivityIntent());
		DraftScreen again = launch(DraftScreen.class, drafts.getIntent());
		serve();
		// The edit is stored as another draft, and the original Friday text is kept beside it.
		assertEquals("Party on Friday|Party on Saturday", rows((ListView) again.findViewById(R.id.mylist), R.id.txt_Draft));
	}

	@Test
	public void saveAndSendWithUnchangedTextOpensMessageScreenOnce() {
		DraftScreen drafts = draftsFromHome();
		createDraft(drafts, "Party on Friday");
		clickInRow((ListView) drafts.findViewById(R.id.mylist), 0, R.id.txt_Draft);
		// The dialog's text is left as it was, so item 1 saves the same text and still opens
		// exactly one screen.
		sendFromDialog(drafts, 1);

		assertEquals("Draft saved", toast());
		assertEquals("Party on Friday", text(next(CreateMessageScreen.class), R.id.txt_Message));
		assertNull(nextActivityIntent());
	}
}
