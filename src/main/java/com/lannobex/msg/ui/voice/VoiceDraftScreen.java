/*
 * Shows the user's voice drafts from the server and hands the chosen one back to the activity that
 * started it. onCreate fetches the list only when the "ComingFrom" extra is "Message", ignoring
 * case. The reply arrives through onServiceComplete, which fills the list or shows an alert.
 * Tapping a draft returns its id and voice file name with RESULT_OK; the button cancels.
 */
package com.lannobex.msg.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lib.api.services.lib.ServiceListener;
import com.lannobex.msg.R;
import com.lannobex.msg.adapter.VoiceDraftAdapter;
import com.lannobex.msg.model.Drafts;
import com.lannobex.msg.request.msg.ListVoiceDraftRequest;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.HashTableClass;

import java.util.List;

public class VoiceDraftScreen extends MenuContainerActivity implements
		ServiceListener, AdapterView.OnItemClickListener {
	private static String CALL_FROM = "";
	private ListView mListView;
	private Button mButton;
	private VoiceDraftAdapter voiceDraftAdapter;
	private List<Drafts> mDraftsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_draft_list);
		setTitle("Drafts");
		Intent intent = getIntent();

		// The launching intent must carry extras with "ComingFrom", or this line throws; any other
		// value leaves the list empty and unwired.
		CALL_FROM = intent.getExtras().getString("ComingFrom");
		if (CALL_FROM.equalsIgnoreCase("Message")) {
			launchRequestToFetchDrafts();
			registrEventsToItems();
		}

	}

	private void launchRequestToFetchDrafts() {

		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));

		ListVoiceDraftRequest mRequest = new ListVoiceDraftRequest();

		startNetworkService(mRequest);

	}

	private void registrEventsToItems() {
		mListView = (ListView) findViewById(R.id.myVoicelist);
		mListView.setOnItemClickListener(this);
		mButton = (Button) findViewById(R.id.btn_delete_voicedraft);
		// Finishes with RESULT_CANCELED and no result data.
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	public void onServiceComplete(NetworkRequest request,
			NetworkResponse response) {
		super.onServiceComplete(request, response);

		// Only Drafts responses are handled here; others reach just the superclass.
		if (response instanceof Drafts) {
			Drafts mDrafts = (Drafts) response;

			processDraftListResponse(mDrafts.getResponseString(),
					mDrafts.getDraftList());
		}
	}

	/**
	 * Response result is checked and processes the success/fail/network error
	 * actions
	 * 
	 * @param responseString
	 * @param draftList
	 */
	private void processDraftListResponse(String responseString,
			List<Drafts> draftList) {
		// Closes the loading dialog from launchRequestToFetchDrafts before any branch runs.
		dismissDailog();

		// A case-sensitive substring test, so any reply containing "success" fills the list. "No
		// Drafts" clears both the local list and the shared HashTableClass draft list.
		if (responseString.contains("success")) {

			mDraftsList = draftList;
			setListItems();

		} else if (responseString.equalsIgnoreCase("No Drafts")) {
			if (mDraftsList != null) {
				mDraftsList.clear();
			}

			if (HashTableClass.mDraftList != null) {

				HashTableClass.mDraftList.clear();
			}

			alertDialogWithButton("No drafts at server");
		} else {

			alertDialogWithButton("Error fetching drafts");
		}

	}

	private void setListItems() {
		mListView = (ListView) findViewById(R.id.myVoicelist);
		if (mDraftsList != null) {
			voiceDraftAdapter = new VoiceDraftAdapter(this, mDraftsList);
			mListView.setAdapter(voiceDraftAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Drafts drafts = (Drafts) mListView.getItemAtPosition(position);
		AppUtils.log("DraftId~~~~~~~~~~~~~~~~:" + drafts.getDraftServerId());
		// The server id must be a decimal integer, or parseInt throws.
		int VoiceId = Integer.parseInt(drafts.getDraftServerId());
		

		// The launching intent is reused as the result, so its original extras return with these.
		// The key is "draftId=", equals sign included.
		Intent intent = getIntent();
		intent.putExtra("draftId=", VoiceId);
		intent.putExtra("Drafts", drafts.getVoiceFileName());
		setResult(RESULT_OK, intent);
		finish();

	}
}
