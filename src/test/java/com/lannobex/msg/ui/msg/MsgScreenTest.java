package com.lannobex.msg.ui.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ScreenTest;
import com.lannobex.msg.util.HashTableClass;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the message screens' tests: lists, pickers and drop-down balloons. */
public abstract class MsgScreenTest extends ScreenTest {

	@Before
	public void forgetCaches() {
		// the app keeps groups, contacts, drafts and picked recipients in statics for the whole process
		HashTableClass.mGroupList = null;
		HashTableClass.mDraftList = null;
		HashTableClass.getInstance().getGroupHashList().clear();
		HashTableClass.getInstance().getHashtableGroupContactList().clear();
		HashTableClass.getInstance().getHashMobGroups().clear();
		HashTableClass.getInstance().getHashMobNos().clear();
	}

	/** Hands a finished picker's result back to the screen that started it for a result. */
	protected void returnResult(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(caller).getNextStartedActivityForResult();
		} while (!started.intent.getComponent().getClassName().equals(picker.getClass().getName()));
		shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
		serve();
	}

	protected void clickRow(AdapterView<?> list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** Clicks a view of a list's row, such as its check box. */
	protected void clickInRow(ListView list, int position, int id) {
		shadowOf(list).populateItems();
		list.getChildAt(position).findViewById(id).performClick();
		idle();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list of the drop-down balloon (PopupBalloon) shown last. */
	protected ListView popupList() {
		View content = shadowOf(app()).getLatestPopupWindow().getContentView();
		return (ListView) ((ViewGroup) content.findViewById(R.id.balloon_section)).getChildAt(0);
	}
}
