/*
 * Robolectric tests that drive CreateVoiceScreen from login and the Home tile through its helper
 * screens: contacts, groups, CSV list, recorder and file list, file chooser, voice drafts and the
 * two upload screens. Each test then checks the dialogs, the balance text and what the server
 * recorded. A second REST session, whose token freshStart obtains, prepares server data and reads
 * back delivery reports and balances. Screen handoffs always follow the same order: started()
 * takes the next launched intent and checks its class, launch() opens that screen, and returnTo()
 * hands its result back. serve() is called after each step that reaches the server.
 */
package com.lannobex.msg.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.csvuploader.CSVDo;
import com.lannobex.msg.csvuploader.CSVListActivity;
import com.lannobex.msg.csvuploader.UpdateCsvList;
import com.lannobex.msg.fileexplorer.FileChooser;
import com.lannobex.msg.fileupload.FileUpload;
import com.lannobex.msg.fileupload.FileUploadToDraft;
import com.lannobex.msg.request.msg.SendVoiceMessageRequest;
import com.lannobex.msg.ui.ApplicationContactScreen;
import com.lannobex.msg.ui.ContactListScreen;
import com.lannobex.msg.ui.HomeScreen;
import com.lannobex.msg.ui.ListAllGroupsScreen;
import com.lannobex.msg.ui.msg.SendSmsTest;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.ConstantUtils;
import com.lannobex.smt.voicerecorder.AudioRecordingActivity;
import com.lannobex.smt.voicerecorder.ShowFileList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Voice calls on CreateVoiceScreen, from the Home tile, against the server replacement: route and
 * balance, recipients, the four sources of the audio (recording, uploaded file, link, saved voice
 * draft) and the send with its checks.
 */
public class VoiceCallTest extends ScreenTest {

	/**
	 * Upper bound for sendAndAnswer's wait on an upload screen: 20000 ms, checked every 10 ms, so
	 * at most about 2000 checks.
	 */
	private static final long WAIT_MILLIS = 20000;
	/**
	 * Ten digits, the sender-ID limit shown as "/10"; typing "98765432101" on the dynamic route
	 * leaves exactly this value.
	 */
	private static final String SENDER = "9876543210";
	/**
	 * Audio URL for link mode, also used as the audio of the calls spendVoiceCredits makes;
	 * lastCallAudio results are compared to it.
	 */
	private static final String LINK = "http://example.com/welcome.mp3";

	/** Token of a second session of the same account, for preparing the server's data. */
	private String mToken;
	/**
	 * Set by freshStart's create listener to the most recently created MediaPlayer, so a test can
	 * check the player that the file list made when a row was tapped.
	 */
	private MediaPlayer mPlayer;

	@Before
	public void freshStart() throws Exception {
		// a fresh start of the app: the voice route is its default, no batch is running
		AppConstants.SELECTED_VOICE_ROUTE = 5;
		// Static fields outlive each test's activities, so a value left by an earlier test in the
		// same run would otherwise carry into this one.
		ConstantUtils.mMultipleMessageFired = false;
		// Registered before any screen opens, so every player created during the test is caught,
		// including the one ShowFileList creates on a row tap.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = player);
		// JUnit makes a new instance per test, so mToken is still null here and request sends this
		// login without a token header; every later request carries the token returned here.
		mToken = new JSONObject(rest("login", "{\"userName\":\"" + RESELLER + "\",\"password\":\""
				+ RESELLER_PASSWORD + "\"}")).getString("token");
	}

	@Test
	public void routeShowsItsBalanceAndSenderIdRules() throws Exception {
		// One call to 25 numbers on route 4 costs 25 credits, one per number, so promotional shows
		// 10000 - 25 = 9975 while dynamic (route 5) stays at 10000.
		spendVoiceCredits(4, 25);
		CreateVoiceScreen screen = openVoiceScreen();
		// Dynamic is shown first because freshStart set the selected voice route to 5.
		assertEquals("Dynamic", text(screen, R.id.txt_click_drop_down));
		assertEquals("10000", text(screen, R.id.txt_CreditCount));

		type(screen, R.id.txt_SenderIdFieldvoice, "ACMEVOICE1");
		// Position 0 of the drop-down is promotional; the letters typed as sender survive this
		// switch, and the counter shows 10 of 10 characters.
		pickRoute(screen, 0);
		assertEquals("Promotional", text(screen, R.id.txt_click_drop_down));
		assertEquals("9975", text(screen, R.id.txt_CreditCount));
		assertEquals("ACMEVOICE1", text(screen, R.id.txt_SenderIdFieldvoice));
		assertEquals("10/10", text(screen, R.id.txt_SendeerIDLength));

		// dynamic voice takes digits only: the letters are wiped
		pickRoute(screen, 1);
		assertEquals("Dynamic", text(screen, R.id.txt_click_drop_down));
		assertEquals("10000", text(screen, R.id.txt_CreditCount));
		assertEquals("", text(screen, R.id.txt_SenderIdFieldvoice));
		assertEquals("0/10", text(screen, R.id.txt_SendeerIDLength));
		// Eleven digits are typed; the field keeps only the first ten, which equal SENDER.
		type(screen, R.id.txt_SenderIdFieldvoice, "98765432101");
		assertEquals(SENDER, text(screen, R.id.txt_SenderIdFieldvoice));
	}

	@Test
	public void typedNumbersAndGroupsAreEachCalledOnce() throws Exception {
		addGroup("Friends", "9833333333", "9844444444");
		addGroup("Family", "9855555555");
		CreateVoiceScreen screen = openVoiceScreen();
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "9811111111,9822222222");
		pickAllGroups(screen);
		GridView grid = screen.findViewById(R.id.gridViewCreateSMS);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_group_grid_container).getVisibility());
		// Both groups were ticked, so the grid holds one tile per group.
		assertEquals(2, grid.getAdapter().getCount());

		sendLink(screen);
		assertEquals("Message sent successfully to all", dialogText(R.id.txt_alert));
		// two typed numbers and three members: five calls, one credit each
		assertEquals("9995", text(screen, R.id.txt_CreditCount));
		JSONArray calls = new JSONArray(rest("services/voicedelivery/voiceDeliveryReport", null));
		assertEquals(3, calls.length());
	}

	@Test
	public void cancelledRequestStillEndsTheBatch() throws Exception {
		addGroup("Friends", "9833333333");
		CreateVoiceScreen screen = openVoiceScreen();
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "9811111111");
		pickAllGroups(screen);
		click(screen, R.id.btn_linkv);
		type(screen, R.id.txt_VoiceUrl, LINK);
		click(screen, R.id.btn_sendMsg);
		// the library's part: the first request, to the typed number, is cancelled
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
		// Called directly, as the request library would call it on a cancelled request.
		screen.onServiceCancelled(new SendVoiceMessageRequest());
		serve();
		assertEquals("Message sent successfully to all", dialogText(R.id.txt_alert));
		// Only the group member's call is charged: 10000 - 1 = 9999.
		assertEquals("9999", text(screen, R.id.txt_CreditCount));
	}

	@Test
	public void phoneContactIsCalled() throws Exception {
		// Installs SendSmsTest's fake phone-contacts provider under the contacts authority, so
		// ContactListScreen lists Alice.
		Robolectric.setupContentProvider(SendSmsTest.PhoneContacts.class, ContactsContract.AUTHORITY);
		CreateVoiceScreen screen = openVoiceScreen();
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		openRecipientPanel(screen);

		click(screen, R.id.txt_contacts_pannel);
		Intent started = started(ContactListScreen.class);
		ContactListScreen contacts = launch(ContactListScreen.class, started);
		View alice = rowWithText(contacts.findViewById(R.id.list), R.id.txt_ContactName, "Alice");
		alice.findViewById(R.id.chk_CheckBox).performClick();
		click(contacts, R.id.btn_OK);
		returnTo(screen, contacts, started);
		// The field holds the picked contact's name with a trailing comma, not her number; the
		// name is resolved at send time.
		assertEquals("Alice,", text(screen, R.id.txt_Mobile_nos));

		sendLink(screen);
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9999", text(screen, R.id.txt_CreditCount));
		// The newest call on the server carries the link typed by sendLink.
		assertEquals(LINK, lastCallAudio());
	}

	@Test
	public void typedNameOrNumberOfAPickedContactIsCalledOnce() throws Exception {
		Robolectric.setupContentProvider(SendSmsTest.PhoneContacts.class, ContactsContract.AUTHORITY);
		// 10000 - 9997 leaves three credits on route 5, one per pass; if any pass charged Alice
		// twice, the balance would run out before the third pass and its success assertion would
		// fail.
		spendVoiceCredits(5, 9997);
		CreateVoiceScreen screen = openVoiceScreen();
		openRecipientPanel(screen);
		// three credits: Alice is picked, then her name, her number, or both are typed in place
		for (String typed : new String[] { "Alice", "9811111111", "Alice,9811111111" }) {
			click(screen, R.id.txt_contacts_pannel);
			Intent started = started(ContactListScreen.class);
			ContactListScreen contacts = launch(ContactListScreen.class, started);
			rowWithText(contacts.findViewById(R.id.list), R.id.txt_ContactName, "Alice").findViewById(R.id.chk_CheckBox)
					.performClick();
			click(contacts, R.id.btn_OK);
			returnTo(screen, contacts, started);
			type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
			type(screen, R.id.txt_Mobile_nos, typed);
			sendLink(screen);
			// The typed text is the assertion message, so a failure names the pass it came from.
			assertEquals(typed, "Message successfully sent", dialogText(R.id.txt_alert));
			assertEquals(typed, "9811111111", lastCallNumbers());
		}
	}

	@Test
	public void typedStoredContactNameWithASpaceIsCalled() throws Exception {
		addGroup("Friends");
		// The space in the name is sent URL-encoded as %20; the contact goes into the first group
		// that groupList returns.
		rest("services/phonebook/addContact?name=Mary%20Ann&mobileNumber=9833333333&groupId="
				+ new JSONArray(rest("services/phonebook/groupList", null)).getJSONObject(0).getString("groupId")
				+ "&city=&occupation=&emailId=", null);
		// the phonebook, opened from Home first, loads the stored contacts
		login(RESELLER, RESELLER_PASSWORD).onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		GridView tiles = home.findViewById(R.id.grid_home);
		// Tile position 4 opens the phonebook screen.
		tiles.performItemClick(null, 4, 4);
		next(ApplicationContactScreen.class);
		serve();
		// The same Home grid is used again; tile 2 opens the voice screen, as in openVoiceScreen.
		tiles.performItemClick(null, 2, 2);
		CreateVoiceScreen screen = next(CreateVoiceScreen.class);
		serve();
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "Mary Ann");
		sendLink(screen);
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		// Sender and numbers are typed again before the second send.
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "Mary Ann,9811111111");
		sendLink(screen);
		// The stored name is replaced by its number, and the order typed is kept.
		assertEquals("9833333333,9811111111", lastCallNumbers());
	}

	@Test
	public void csvNumbersFillTheNumberField() throws Exception {
		// Placed under the path UpdateCsvList kept, because that is the folder CSVListActivity
		// lists.
		File folder = new File(csvStorage(), "lists");
		// A header line and an empty line surround the numbers; the expected field text
		// "9811111111,9822222222," shows that both are dropped and each number is followed by a
		// comma.
		write(new File(folder, "customers.csv"), "Mobile\n9811111111\n\n9822222222\n");
		try {
			CreateVoiceScreen screen = openVoiceScreen();
			openRecipientPanel(screen);
			click(screen, R.id.txt_upload_csv);
			Intent started = started(CSVListActivity.class);
			CSVListActivity csv = launch(CSVListActivity.class, started);
			ListView list = csv.findViewById(R.id.list_csvList);
			int position = 0;
			// The row is found by file name, because the shared folder may list other files in any
			// order.
			while (!"customers.csv".equals(((CSVDo) list.getItemAtPosition(position))
					.getmFileName())) {
				position++;
			}
			list.performItemClick(null, position, position);
			returnTo(screen, csv, started);
			assertEquals("9811111111,9822222222,", text(screen, R.id.txt_Mobile_nos));
		} finally {
			// The folder can be shared by later tests through csvStorage, so the file is removed
			// even when an assertion fails.
			deleteAll(folder);
		}
	}

	@Test
	public void recordPlayDeleteAndAttach() throws Exception {
		// The folder the recording list reads, and the one a saved take is moved into
		// (greeting.mp3 appears there).
		File recordings = new File(Environment.getExternalStorageDirectory(), "SoundRecorder");
		File old = new File(recordings, "old.mp3");
		// A second, older file, so the list has a row to delete and exactly one row remains
		// afterwards.
		write(old, "old take");
		CreateVoiceScreen screen = openVoiceScreen();
		click(screen, R.id.btn_callv);
		Intent listIntent = started(ShowFileList.class);
		ShowFileList files = launch(ShowFileList.class, listIntent);

		// record a new message and save it as "greeting"
		click(files, R.id.voiceRecord);
		Intent recordIntent = started(AudioRecordingActivity.class);
		AudioRecordingActivity recorder = launch(AudioRecordingActivity.class, recordIntent);
		// The start toast confirms recording began before the output file is written by hand
		// below.
		click(recorder, R.id.btnStart);
		assertEquals("Start Recording", toast());
		// the microphone's part: the recorder's output file
		write(new File(Environment.getExternalStorageDirectory(), "AudioRecorder/temprecordFile.mp3"), "hello");
		click(recorder, R.id.btnStop);
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.layout_saveFile).getVisibility());
		// a name the take can't be moved to keeps it for another name
		type(recorder, R.id.textView1, "1/2");
		click(recorder, R.id.OK);
		assertEquals("Recording not saved", toast());
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.layout_saveFile).getVisibility());
		type(recorder, R.id.textView1, "greeting");
		click(recorder, R.id.OK);
		// Backing out finishes the recorder, which returnTo asserts next.
		recorder.onBackPressed();
		returnTo(files, recorder, recordIntent);
		File greeting = new File(recordings, "greeting.mp3");
		assertTrue(greeting.exists());

		// play it, then tap it again to pause
		ListView list = files.findViewById(R.id.filenamelist);
		// Registers the file's path with the shadow player, with a duration of 5000 ms and no
		// preparation delay, so playing the tapped row can succeed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(greeting.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		View row = rowWithText(list, R.id.filaname, "greeting.mp3");
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		// mPlayer is the player created by this tap and caught by freshStart's listener.
		assertTrue(mPlayer.isPlaying());
		// imageOf compares the resource id the row's icon was created from, so it tells the pause
		// icon from the play icon.
		assertEquals(R.drawable.pause, imageOf(row, R.id.toggle_play));
		list.performItemClick(row, position, position);
		assertFalse(mPlayer.isPlaying());
		assertEquals(R.drawable.play, imageOf(row, R.id.toggle_play));

		// delete the old one
		View oldRow = rowWithText(list, R.id.filaname, "old.mp3");
		int oldPosition = list.getPositionForView(oldRow);
		// The long-click listener is invoked directly with the row's own position, as a long press
		// on that row would.
		list.getOnItemLongClickListener().onItemLongClick(list, oldRow, oldPosition, oldPosition);
		assertEquals("Do you really want to delete old.mp3?", dialogText(R.id.txt_confirmation));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_confirm).performClick();
		// Runs the work posted by the confirmation before the result dialog is read.
		idle();
		assertEquals("SuccesFully Deleted", dialogText(R.id.txt_alert));
		assertFalse(old.exists());
		// Only greeting.mp3 remains in the list.
		assertEquals(1, list.getAdapter().getCount());

		// attach the new one
		rowWithText(list, R.id.filaname, "greeting.mp3").findViewById(R.id.fileattach).performClick();
		returnTo(screen, files, listIntent);
		// Attaching a recording shows its name in the same field that link mode uses.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_VoiceUrl).getVisibility());
		assertEquals("greeting.mp3", text(screen, R.id.txt_VoiceUrl));
	}

	@Test
	public void leavingWhileRecordingFreesTheMicrophone() throws Exception {
		CreateVoiceScreen screen = openVoiceScreen();
		click(screen, R.id.btn_callv);
		ShowFileList files = launch(ShowFileList.class, started(ShowFileList.class));
		click(files, R.id.voiceRecord);
		// Built through a controller rather than launch, so the test can drive pause, stop and
		// destroy itself after back is pressed.
		ActivityController<AudioRecordingActivity> controller = Robolectric
				.buildActivity(AudioRecordingActivity.class, started(AudioRecordingActivity.class)).setup();
		click(controller.get(), R.id.btnStart);
		// Reads the activity's private recorder by reflection, because its state is visible only
		// on the MediaRecorder instance.
		Field field = AudioRecordingActivity.class.getDeclaredField("recorder");
		field.setAccessible(true);
		MediaRecorder recorder = (MediaRecorder) field.get(controller.get());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Released, not merely stopped: the microphone is free once the screen is gone.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	public void uploadPicksAnMp3FromStorage() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		write(new File(music, "song.mp3"), "song");
		write(new File(music, "notes.txt"), "notes");
		CreateVoiceScreen screen = openVoiceScreen();
		// notes.txt is tapped first and refused with a toast; song.mp3 is then accepted, and its
		// name is what the screen shows.
		String song = chooseFile(screen, "notes.txt", "song.mp3");
		assertEquals("Select any mp3 format file", toast());
		assertEquals("song.mp3", song);
	}

	@Test
	public void savedVoiceDraftIsListedAndSent() throws Exception {
		// Two drafts are uploaded as multipart forms, so the draft list must show exactly two
		// rows.
		uploadVoiceDraft("offer.mp3");
		uploadVoiceDraft("reminder.mp3");
		CreateVoiceScreen screen = openVoiceScreen();
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "9811111111");
		click(screen, R.id.btn_draftv);
		Intent started = started(VoiceDraftScreen.class);
		VoiceDraftScreen drafts = launch(VoiceDraftScreen.class, started);
		serve();
		ListView list = drafts.findViewById(R.id.myVoicelist);
		assertEquals(2, list.getAdapter().getCount());
		View reminder = rowWithText(list, R.id.txt_Draft, "reminder.mp3");
		int position = list.getPositionForView(reminder);
		list.performItemClick(reminder, position, position);
		returnTo(screen, drafts, started);
		assertEquals("reminder.mp3", text(screen, R.id.txt_VoiceUrl));

		// a draft sends at once
		click(screen, R.id.btn_sendMsg);
		serve();
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9999", text(screen, R.id.txt_CreditCount));
		// The newest call's audio is the draft's own file name.
		assertEquals("reminder.mp3", lastCallAudio());
	}

	@Test
	public void recordingNotSavedAsDraftIsSentWithTheUploadedName() throws Exception {
		write(new File(Environment.getExternalStorageDirectory(), "SoundRecorder/welcome.mp3"), "welcome");
		CreateVoiceScreen screen = openVoiceScreen();
		click(screen, R.id.btn_callv);
		Intent started = started(ShowFileList.class);
		ShowFileList files = launch(ShowFileList.class, started);
		rowWithText(files.findViewById(R.id.filenamelist), R.id.filaname, "welcome.mp3").findViewById(R.id.fileattach)
				.performClick();
		returnTo(screen, files, started);

		// Answering no starts FileUpload; the send follows once that screen finishes.
		sendAndAnswer(screen, R.id.btn_no_confirm, FileUpload.class);
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9999", text(screen, R.id.txt_CreditCount));
		// No draft exists afterwards, so the "no" answer saved nothing.
		assertEquals(0, new JSONArray(rest("services/draft/draftList", null)).length());
		// The uploaded name is the original file name after an underscore-ended prefix; only the
		// ending is fixed.
		assertTrue(lastCallAudio().endsWith("_welcome.mp3"));
	}

	@Test
	public void fileSavedAsDraftIsSentWithTheNewDraft() throws Exception {
		write(new File(Environment.getExternalStorageDirectory(), "Music/song.mp3"), "song");
		CreateVoiceScreen screen = openVoiceScreen();
		chooseFile(screen, "song.mp3");

		// Answering yes starts FileUploadToDraft instead.
		sendAndAnswer(screen, R.id.btn_yes_confirm, FileUploadToDraft.class);
		assertEquals("Message successfully sent", dialogText(R.id.txt_alert));
		assertEquals("9999", text(screen, R.id.txt_CreditCount));
		// the file is now one of the server's voice drafts
		JSONArray drafts = new JSONArray(rest("services/draft/draftList", null));
		assertEquals(1, drafts.length());
		assertEquals("song.mp3", drafts.getJSONObject(0).getString("draftFileName"));
		assertEquals("song.mp3", lastCallAudio());
	}

	@Test
	public void failedUploadShowsAnError() throws Exception {
		File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
		write(song, "song");
		CreateVoiceScreen screen = openVoiceScreen();
		chooseFile(screen, "song.mp3");
		// With the server stopped, every upload below fails.
		mServer.stop();

		sendAndAnswer(screen, R.id.btn_no_confirm, FileUpload.class);
		assertEquals("Error sending message", dialogText(R.id.txt_alert));
		sendAndAnswer(screen, R.id.btn_yes_confirm, FileUploadToDraft.class);
		assertEquals("Error sending message", dialogText(R.id.txt_alert));

		// a file gone since it was chosen: both uploads fail and leave nothing at its path
		song.delete();
		sendAndAnswer(screen, R.id.btn_no_confirm, FileUpload.class);
		assertEquals("Error sending message", dialogText(R.id.txt_alert));
		sendAndAnswer(screen, R.id.btn_yes_confirm, FileUploadToDraft.class);
		assertEquals("Error sending message", dialogText(R.id.txt_alert));
		// A failed upload does not recreate the file at its old path.
		assertFalse(song.exists());
	}

	@Test
	public void sendChecksTheFormFirst() throws Exception {
		CreateVoiceScreen screen = openVoiceScreen();
		// Checks run in this order: sender, number format, any number at all, voice mode,
		// duration; each step fixes one field and reaches the next check.
		click(screen, R.id.btn_sendMsg);
		assertEquals("Enter valid sender id", dialogText(R.id.txt_alert));

		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		// Five digits is not a valid mobile number.
		type(screen, R.id.txt_Mobile_nos, "12345");
		click(screen, R.id.btn_sendMsg);
		assertEquals("Enter valid mobile number", dialogText(R.id.txt_alert));

		type(screen, R.id.txt_Mobile_nos, "");
		click(screen, R.id.btn_sendMsg);
		assertEquals("No valid numbers selected", dialogText(R.id.txt_alert));

		type(screen, R.id.txt_Mobile_nos, "9811111111");
		click(screen, R.id.btn_sendMsg);
		assertEquals("Select voicemode", dialogText(R.id.txt_alert));

		click(screen, R.id.btn_linkv);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_VoiceUrl).getVisibility());
		type(screen, R.id.txt_VoiceUrl, LINK);
		// sendLink never types a duration and its sends succeed, so the field starts with a value;
		// it is cleared here to reach the duration check.
		type(screen, R.id.Voice_Duration, "");
		click(screen, R.id.btn_sendMsg);
		assertEquals("Enter Duration", dialogText(R.id.txt_alert));
	}

	@Test
	public void callRefusedForWantOfBalance() throws Exception {
		// 10000 - 9999 leaves one credit, but two numbers need two.
		spendVoiceCredits(5, 9999);
		CreateVoiceScreen screen = openVoiceScreen();
		assertEquals("1", text(screen, R.id.txt_CreditCount));
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "9811111111,9822222222");
		click(screen, R.id.btn_linkv);
		type(screen, R.id.txt_VoiceUrl, LINK);
		click(screen, R.id.btn_sendMsg);
		serve();
		assertEquals("Insufficient credit/balance", dialogText(R.id.txt_alert));
		// The server balance is still 1, so the refused send charged nothing.
		assertEquals(1, balance(5));
	}

	@Test
	public void callTheServerRefusesShowsAnError() throws Exception {
		CreateVoiceScreen screen = openVoiceScreen();
		// the credits go elsewhere after the screen showed its balance
		spendVoiceCredits(5, 9999);
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "9811111111,9822222222");
		sendLink(screen);
		// The screen still showed 10000 and let the send go; the server's refusal becomes this
		// error.
		assertEquals("Error sending message", dialogText(R.id.txt_alert));
		// Nothing beyond the earlier spend was charged.
		assertEquals(1, balance(5));
	}

	// ---- the screens

	/** Logs in, goes back to Home and taps the voice call tile. */
	private CreateVoiceScreen openVoiceScreen() {
		// login comes from ScreenTest; pressing back on the screen it returns leads to Home.
		login(RESELLER, RESELLER_PASSWORD).onBackPressed();
		HomeScreen home = next(HomeScreen.class);
		serve();
		GridView tiles = home.findViewById(R.id.grid_home);
		// Tile position 2 is the voice call tile.
		tiles.performItemClick(null, 2, 2);
		CreateVoiceScreen screen = next(CreateVoiceScreen.class);
		// Lets the screen's first server requests finish, so the route and balance are shown when
		// the caller's assertions run.
		serve();
		return screen;
	}

	/** Picks a route from the drop-down: 0 promotional, 1 dynamic. */
	private void pickRoute(CreateVoiceScreen screen, int position) {
		click(screen, R.id.click_drop_down);
		// The drop-down is a popup window rather than an activity, so it is found through the
		// application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup section = popup.getContentView().findViewById(R.id.balloon_section);
		// The options list is the first child of the balloon section.
		ListView options = (ListView) section.getChildAt(0);
		options.performItemClick(null, position, position);
		// Runs the posted work of the pick, then the server call for the new route, so the new
		// balance is shown before the caller asserts.
		idle();
		serve();
	}

	/** The groups entry of the numbers panel: ticks every group on ListAllGroupsScreen and confirms. */
	private void pickAllGroups(CreateVoiceScreen screen) {
		openRecipientPanel(screen);
		click(screen, R.id.txt_groups);
		Intent started = started(ListAllGroupsScreen.class);
		ListAllGroupsScreen groups = launch(ListAllGroupsScreen.class, started);
		// Loads the groups from the server before rows are ticked.
		serve();
		for (View row : rows(groups.findViewById(R.id.mylist))) {
			row.findViewById(R.id.chk_Group).performClick();
		}
		click(groups, R.id.btn_Group_Ok_List);
		returnTo(screen, groups, started);
	}

	/** Focuses the numbers field, which shows its contacts, groups and CSV panel. */
	private void openRecipientPanel(CreateVoiceScreen screen) {
		// Focus alone opens the panel; the assertion fails at once if the panel does not appear.
		screen.findViewById(R.id.txt_Mobile_nos).requestFocus();
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_BtnsEncapsulate).getVisibility());
	}

	/**
	 * Chooses link mode, types LINK and sends; the duration is left at its starting value, which
	 * the send accepts.
	 */
	private void sendLink(CreateVoiceScreen screen) {
		click(screen, R.id.btn_linkv);
		type(screen, R.id.txt_VoiceUrl, LINK);
		click(screen, R.id.btn_sendMsg);
		serve();
	}

	/** Upload button, then FileChooser: opens Music, taps the names in turn; returns the name the screen shows. */
	private String chooseFile(CreateVoiceScreen screen, String... names) {
		click(screen, R.id.btn_uploadv);
		Intent started = started(FileChooser.class);
		FileChooser chooser = launch(FileChooser.class, started);
		ListView list = chooser.getListView();
		// Opens the Music folder first; each later name is tapped in the order given, with idle
		// after every tap.
		tap(list, rowWithText(list, R.id.textViewLabel, "Music"));
		for (String name : names) {
			tap(list, rowWithText(list, R.id.textViewLabel, name));
		}
		returnTo(screen, chooser, started);
		return text(screen, R.id.txt_VoiceUrl);
	}

	/**
	 * With a recording or file chosen: types a sender, a number, taps send and answers the "save as
	 * draft" question; runs the upload screen that answer starts and the send that follows it.
	 */
	private <T extends Activity> void sendAndAnswer(CreateVoiceScreen screen, int answer, Class<T> uploadType) {
		type(screen, R.id.txt_SenderIdFieldvoice, SENDER);
		type(screen, R.id.txt_Mobile_nos, "9811111111");
		click(screen, R.id.btn_sendMsg);
		assertEquals("DO you want to save as draft", dialogText(R.id.txt_confirmation));
		ShadowDialog.getLatestDialog().findViewById(answer).performClick();
		idle();
		Intent started = started(uploadType);
		T upload = launch(uploadType, started);
		// The upload screen finishes on its own once its upload ends, so this loop polls every 10
		// ms until then or until WAIT_MILLIS runs out; a screen still open at that point fails
		// returnTo's isFinishing check.
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		while (!upload.isFinishing() && System.currentTimeMillis() < end) {
			sleep(10);
		}
		// Runs what the upload screen posted before its result is handed back.
		idle();
		returnTo(screen, upload, started);
		// The send that follows the upload reaches the server, so it is served before the caller
		// reads the dialog.
		serve();
	}

	/**
	 * Takes the next activity the app started and fails if that activity is of another class, so
	 * every handoff checks the expected screen was opened.
	 */
	private Intent started(Class<?> type) {
		Intent intent = nextActivityIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands the result a finished screen set back to the screen that started it, as Android does. */
	private void returnTo(Activity caller, Activity callee, Intent started) {
		// A screen that has not finished fails here instead of returning a stale result.
		assertTrue(callee.isFinishing());
		// Passes the callee's result code and intent to the caller's onActivityResult, keyed by
		// the intent that started it.
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	private static View[] rows(ListView list) {
		// Makes the ListView create its child rows, so getChildAt returns real rows; only the rows
		// created this way are returned.
		shadowOf(list).populateItems();
		View[] rows = new View[list.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getChildAt(i);
		}
		return rows;
	}

	/**
	 * Returns the first row whose view with this id shows exactly the text; rows without that view
	 * are skipped, and no match throws an AssertionError.
	 */
	private static View rowWithText(ListView list, int id, String text) {
		for (View row : rows(list)) {
			TextView view = row.findViewById(id);
			if (view != null && text.equals(view.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private void tap(ListView list, View row) {
		// The position comes from the row itself, so the click goes to the item that row shows.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		idle();
	}

	private static int imageOf(View row, int id) {
		// The id of the resource the drawable was created from, so icons can be compared by
		// resource.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// ---- the device's storage and contacts

	/**
	 * The storage folder the CSV list scans: UpdateCsvList keeps the external storage path it saw
	 * first, which in a test run may be an earlier test's.
	 */
	private static File csvStorage() throws Exception {
		// A private static field, read by reflection; get(null) works because it is static.
		Field field = UpdateCsvList.class.getDeclaredField("EXTERNAL_STORAGE_PATH");
		field.setAccessible(true);
		return new File((String) field.get(null));
	}

	private static void write(File file, String content) throws IOException {
		// Creates missing parent folders; an existing file is overwritten.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void deleteAll(File file) {
		// listFiles returns null for a plain file or a missing path, so only folders recurse;
		// children go first because File.delete cannot remove a non-empty folder.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	// ---- the server's data, prepared through its REST interface by a second session

	/** Spends voice credits on a route with a call to that many numbers. */
	private void spendVoiceCredits(int routeId, int count) throws Exception {
		JSONArray numbers = new JSONArray();
		for (int i = 0; i < count; i++) {
			// Numbers start at 9100000000, a long because it exceeds int; for example, count 3
			// gives 9100000000, 9100000001 and 9100000002.
			numbers.put(String.valueOf(9100000000L + i));
		}
		// One link call at a 30-second duration with no draft, costing one credit per listed
		// number on the given route.
		rest("services/sendVoiceSMS/voicemsg", new JSONObject().put("duration", 30).put("draftFileId", 0)
				.put("routeId", routeId).put("senderId", SENDER).put("mobileNumberList", numbers)
				.put("url_file_name", LINK).put("group", "").put("fileName", "FileLink").toString());
	}

	private void addGroup(String name, String... numbers) throws Exception {
		// The group name goes into the query unencoded, so it must be URL-safe as used here.
		rest("services/phonebook/addGroup?groupName=" + name, null);
		JSONArray groups = new JSONArray(rest("services/phonebook/groupList", null));
		String groupId = null;
		for (int i = 0; i < groups.length(); i++) {
			// If several groups share the name, the last one wins; with none, groupId stays null
			// and is sent as the text "null".
			if (groups.getJSONObject(i).getString("groupName").equals(name)) {
				groupId = groups.getJSONObject(i).getString("groupId");
			}
		}
		for (int i = 0; i < numbers.length; i++) {
			// Contacts are named after the group plus an index, for example Friends0 and Friends1.
			rest("services/phonebook/addContact?name=" + name + i + "&mobileNumber=" + numbers[i] + "&groupId="
					+ groupId + "&city=&occupation=&emailId=", null);
		}
	}

	private void uploadVoiceDraft(String fileName) throws Exception {
		String boundary = "voiceDraftBoundary";
		// A hand-built multipart body with one file part, form field "uploaded", whose content is
		// "audio of " plus the name; the closing boundary ends in "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uploaded\"; filename=\""
				+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\naudio of " + fileName + "\r\n--"
				+ boundary + "--\r\n";
		request("services/sendVoiceSMS/uploadDraft", "multipart/form-data; boundary=" + boundary, body);
	}

	private String rest(String path, String body) throws Exception {
		return request(path, "application/json; charset=utf-8", body);
	}

	private String request(String path, String contentType, String body) throws Exception {
		// serverAddress comes from ScreenTest; every path is under /rest/.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + serverAddress() + "/rest/" + path)
				.openConnection();
		connection.setRequestProperty("Content-type", contentType);
		// Null only during freshStart's login, which is what obtains the token.
		if (mToken != null) {
			connection.setRequestProperty("token", mToken);
		}
		if (body != null) {
			// Writing a body turns the request into a POST; without a body it stays a GET.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// getInputStream throws for an error status, so a refused request fails the test here.
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The audio of the newest call in the server's voice delivery reports. */
	private String lastCallAudio() throws Exception {
		// Entry 0 of the report is taken as the newest call.
		return new JSONArray(rest("services/voicedelivery/voiceDeliveryReport", null)).getJSONObject(0)
				.getString("fileName");
	}

	/** The numbers of the newest call in the server's voice delivery reports. */
	private String lastCallNumbers() throws Exception {
		String id = new JSONArray(rest("services/voicedelivery/voiceDeliveryReport", null)).getJSONObject(0)
				.getString("requestId");
		// The newest call's request id selects its per-number report.
		JSONArray numbers = new JSONArray(rest("services/voicedelivery/voiceRequestDeliveryReport?requestId=" + id, null));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < numbers.length(); i++) {
			// Joined with commas and no trailing comma, for example "9833333333,9811111111".
			text.append(i == 0 ? "" : ",").append(numbers.getJSONObject(i).getString("mobileNumber"));
		}
		return text.toString();
	}

	/** The route's balance on the server. */
	private long balance(int routeId) throws Exception {
		JSONArray routes = new JSONArray(rest("services/sendSMS/getRouteBalance", null));
		for (int i = 0; i < routes.length(); i++) {
			// Routes are matched by displayRouteId, the same id spendVoiceCredits sends; a route
			// that is absent throws an AssertionError.
			if (routes.getJSONObject(i).getInt("displayRouteId") == routeId) {
				return routes.getJSONObject(i).getLong("routeBalance");
			}
		}
		throw new AssertionError("no route " + routeId);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared, so callers can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
	}
}
