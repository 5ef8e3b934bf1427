/*
 * Lists recordings from the SoundRecorder folder on primary external storage and on
 * /mnt/extSdCard, and plays one at a time through a single MediaPlayer. Tapping a row toggles
 * playback; the state lives in the play icon's tag and in prevView, toggle_play_pause and
 * viewcount. A long press asks for confirmation and then deletes the file. The attach icon writes
 * the chosen name and path into static fields of CreateVoiceScreen and finishes with RESULT_OK.
 * The record button opens AudioRecordingActivity, and the list is rescanned when it returns.
 */
package com.lannobex.smt.voicerecorder;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.model.FileDetail;
import com.lannobex.msg.ui.lib.SMSClubActivity;
import com.lannobex.msg.ui.voice.CreateVoiceScreen;
import com.lannobex.msg.util.ActivityConstants;
import com.lannobex.msg.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowFileList extends SMSClubActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener
{
	private ListView listView;
	/**
	 * Shared with the adapter by reference, so the rescan and delete steps change it in place and
	 * then notify the adapter.
	 */
	private List<FileDetail> filelist = new ArrayList<FileDetail>();
	private static final String AUDIO_SOUND_FOLDER = "SoundRecorder";
	private ImageView PlayPause;
	private ImageView toggle_play_pause;
	private boolean isplaying = false;
	private Button mVoiceRecord;
	private FileArrayAdapter adapter;
	private int REQ_CODE_VOICE_RECORD = 6996;
	private MediaPlayer mediaPlayer = null;
	private FileDetail fileDetail;
	private View prevView;
	/**
	 * 0 until a tap first starts playback, nonzero after that; it picks which branch of
	 * onItemClick runs.
	 */
	private int viewcount = 0;
	/**
	 * Tag values put on a row's play icon to mark it stopped or playing. onItemClick compares them
	 * as strings.
	 */
	private int tagStopped = 121;
	private int tagPlaying = 122;
	private Dialog dialogConfirmation;
	/**
	 * detail and DeletedPosition are set by a long press and read when the deletion is confirmed.
	 */
	private FileDetail detail;
	private int DeletedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filelist);
		setTitle("VOice Records");
		// One player for the whole screen; PlayFile resets it before each new file.
		mediaPlayer = new MediaPlayer();
		registerElements();
		OpenDirectory();
		setupAdapter();
		viewcount = 0;

		// Only the icon of the last row played changes here. Its tag stays tagPlaying, so the next
		// tap on that row takes the stop branch first.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				toggle_play_pause.setImageResource(R.drawable.play);
			}
		});
	}

	private void registerElements()
	{
		listView = (ListView) findViewById(R.id.filenamelist);
		mVoiceRecord = (Button) findViewById(R.id.voiceRecord);
		mVoiceRecord.setOnClickListener(this);
	}

	/**
	 * When the scan finds nothing, a single blank FileDetail is added so the list shows one row.
	 */
	private void setupAdapter()
	{
		if (filelist == null || filelist.size() == 0)
		{
			FileDetail detail = new FileDetail();
			filelist.add(detail);
		}

		adapter = new FileArrayAdapter(this, filelist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	protected void OpenDirectory()
	{
		// Rescan from scratch so repeated calls do not duplicate entries
		filelist.clear();

		File yourDir = new File(Environment.getExternalStorageDirectory().getPath(), AUDIO_SOUND_FOLDER);

		// listFiles returns null when the path is not a readable directory, hence the check before
		// the loop. Durations come from getFilepathDuartion.
		if (yourDir.exists() && yourDir.listFiles() != null)
		{
			for (File f : yourDir.listFiles())
			{
				if (f.isFile())
				{
					FileDetail detail = new FileDetail();
					detail.setFileName(f.getName());
					detail.setFilePath(f.getAbsolutePath());
					detail.setFileSize(f.length());
					detail.setFileDate(f.lastModified());
					detail.setFileDuration(getFilepathDuartion(f.getAbsolutePath()));
					filelist.add(detail);
				}
			}
		}

		// The same folder name on the external card is scanned next, so both locations share one
		// list, primary storage first.
		File extSdDir = new File("/mnt/extSdCard/", AUDIO_SOUND_FOLDER);

		if (extSdDir.exists() && extSdDir.listFiles() != null)
		{
			for (File f : extSdDir.listFiles())
			{
				if (f.isFile())
				{
					FileDetail detail = new FileDetail();
					detail.setFileName(f.getName());
					detail.setFilePath(f.getAbsolutePath());
					detail.setFileSize(f.length());
					detail.setFileDate(f.lastModified());
					detail.setFileDuration(getFilepathDuartion(f.getAbsolutePath()));
					filelist.add(detail);
				}
			}
		}
	}

	/**
	 * Both result codes lead to the same rescan and redraw.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_CODE_VOICE_RECORD)
		{
			if (resultCode == RESULT_OK)
			{
				OpenDirectory();
				adapter.notifyDataSetChanged();
			}
			else
			{
				OpenDirectory();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Log.d("Liston item Click", "Checked true ");
		FileDetail fileDetail = (FileDetail) listView.getItemAtPosition(position);
		((FileArrayAdapter) listView.getAdapter()).setCurrentPlayingItem(position);

		// setCurrentPlayingItem does not redraw the list. Icons of visible rows are changed
		// directly below, and the adapter's value applies as rows are redrawn. Example: tapping
		// row 2 plays it; tapping row 2 again stops it; tapping row 5 while row 2 plays stops row
		// 2 and starts row 5.
		if (viewcount == 0)
		{
			prevView = view;
			toggle_play_pause = (ImageView) view.findViewById(R.id.toggle_play);

			if (toggle_play_pause != null)
			{
				if (toggle_play_pause.getTag() != null)
				{
					// On the first branch, a stopped-tagged icon only stops playback and leaves
					// viewcount at 0.
					if (toggle_play_pause.getTag().toString().equalsIgnoreCase("" + tagStopped))
					{
						toggle_play_pause.setImageResource(R.drawable.play);
						toggle_play_pause.setTag(tagStopped);

						if (mediaPlayer.isPlaying())
						{
							mediaPlayer.stop();
							mediaPlayer.reset();
						}
					}
					else
					{
						toggle_play_pause.setImageResource(R.drawable.pause);
						toggle_play_pause.setTag(tagPlaying);
						PlayFile(fileDetail.getFilePath());
						viewcount = 1;
					}
				}
				else
				{
					toggle_play_pause.setImageResource(R.drawable.pause);
					toggle_play_pause.setTag(tagPlaying);
					PlayFile(fileDetail.getFilePath());
					viewcount = 1;

				}
			}
		}
		else
		{

			if (toggle_play_pause != null)
			{
				// Reaching this branch means an earlier tap tagged this icon, so getTag is not
				// null here.
				if (toggle_play_pause.getTag().toString().equalsIgnoreCase("" + tagPlaying))
				{
					toggle_play_pause.setImageResource(R.drawable.play);
					toggle_play_pause.setTag(tagStopped);

					if (mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();
						mediaPlayer.reset();
					}

					if (prevView != view)
					{
						toggle_play_pause = (ImageView) view.findViewById(R.id.toggle_play);
						toggle_play_pause.setImageResource(R.drawable.pause);
						toggle_play_pause.setTag(tagPlaying);
						PlayFile(fileDetail.getFilePath());
						prevView = view;
						viewcount = 1;
					}
				}
				else
				{
					// The last row is already stopped, so the tapped row starts, whether it is the
					// same row or another; viewcount only grows from here.
					toggle_play_pause = (ImageView) view.findViewById(R.id.toggle_play);
					toggle_play_pause.setImageResource(R.drawable.pause);
					toggle_play_pause.setTag(tagPlaying);

					if (mediaPlayer.isPlaying())
					{
						mediaPlayer.stop();
						mediaPlayer.reset();
					}

					PlayFile(fileDetail.getFilePath());
					prevView = view;
					viewcount++;
				}
			}
		}
	}

	/**
	 * Handles the dialog buttons, the record button and each row's attach icon, which the adapter
	 * routes to this activity.
	 */
	@Override
	public void onClick(View CurrentView)
	{
		switch (CurrentView.getId())
		{
			case R.id.btn_ok_alert:
				dialogAlert.dismiss();
				break;
			case R.id.btn_no_confirm:
				dialogConfirmation.dismiss();
				break;

			case R.id.btn_yes_confirm:
				// The deletion is a local file delete, yet it runs only when isNetworkAvailable
				// reports a connection. Otherwise the dialog closes with a message.
				if (isNetworkAvailable())
				{
					showProgressDailog(this, null, getResources().getString(R.string.txt_Wait));
					launchDeleteFileRequest();
					dialogConfirmation.dismiss();

				}
				else
				{
					dialogConfirmation.dismiss();
					showNetworkResponse("Network not available");
				}

				break;

			case R.id.voiceRecord:
			{
				Intent intent = new Intent(this, AudioRecordingActivity.class);
				startActivityForResult(intent, REQ_CODE_VOICE_RECORD);
				break;
			}
			case R.id.fileattach:
			{
				// Playback stops before the file is handed back.
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
					mediaPlayer.reset();
				}

				// getClickedItem resolves the row from the icon's parent view and returns null
				// when that view is not in the list.
				fileDetail = getClickedItem(CurrentView.getParent());
				CreateVoiceScreen.VoiceRecordFilename = fileDetail.getFileName();
				CreateVoiceScreen.VoiceRecordFilepath = fileDetail.getFilePath();
				Log.d("Onitem Click", "FIle Path : " + fileDetail.getFilePath());
				setResult(RESULT_OK);
				finish();
				break;
			}
		}

	}

	/**
	 * Deletes detail's file and, on success, removes the entry at DeletedPosition; the long press
	 * set both values. The progress dialog the caller showed is dismissed at the end either way.
	 */
	private void launchDeleteFileRequest()
	{

		File file = new File(detail.getFilePath());

		if (mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}

		Boolean FileStatus = file.delete();

		if (FileStatus)
		{
			alertDialogWithButton("SuccesFully Deleted");
			filelist.remove(DeletedPosition);
			adapter.notifyDataSetChanged();
		}
		else
		{
			alertDialogWithButton("Not Deleted");
		}

		dismissDailog();
	}

	/**
	 * Returns 0 for every path, so each entry's duration is 0.
	 */
	private long getFilepathDuartion(String filepath)
	{
		return 0;
	}

	/**
	 * prepare blocks until the file is ready, and then playback starts. Any failure is only
	 * logged, and the icon the caller set stays on pause.
	 */
	private void PlayFile(String filePath)
	{
		try
		{
			// Return to the idle state so a completed or stopped player can take a new source
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			Toast.makeText(this, filePath, Toast.LENGTH_LONG).show();
			mediaPlayer.prepare();

			if (mediaPlayer != null)
			{
				mediaPlayer.start();
			}

		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			Log.d("IllegalArgumentException", "EIllegalArgumentException " + e);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			Log.d("IllegalStateException", "IllegalStateException " + e);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.d("IOException", "IOException " + e);
		}
	}

	/**
	 * Casts the parent to RelativeLayout, so the icon must sit directly inside a RelativeLayout
	 * row. getPositionForView gives -1 when the view is not in the list, and then null is
	 * returned.
	 */
	private FileDetail getClickedItem(ViewParent parent)
	{
		FileDetail clickedElement = null;
		int clickedPosition = -1;
		RelativeLayout pView = (RelativeLayout) parent;
		clickedPosition = listView.getPositionForView(pView);
		Log.d("ShowFileList", "EDIT CLiENT pos" + clickedPosition);
		if (clickedPosition >= 0)
		{
			clickedElement = adapter.getItem(clickedPosition);
		}

		return clickedElement;
	}

	@Override
	public void onServiceUpdate(NetworkRequest request, NetworkResponse response)
	{
	}

	@Override
	public void onServiceError(NetworkRequest request, NetworkResponse response)
	{
	}

	@Override
	public void onServiceCancelled(NetworkRequest request)
	{
	}

	/**
	 * Stops playback before the default back handling finishes the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}

		super.onBackPressed();
	}

	/**
	 * Returning true consumes the long press, so no item click follows. The name is also stored in
	 * ActivityConstants.FILENAME_DELETE, which the dialog text reads.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		DeletedPosition = position;
		detail = (FileDetail) listView.getItemAtPosition(position);
		ActivityConstants.FILENAME_DELETE = detail.getFileName();
		showDeleteConfirmation();
		return true;
	}

	/**
	 * A new dialog is built for each long press; its Yes and No buttons report back to onClick.
	 */
	private void showDeleteConfirmation()
	{
		dialogConfirmation = new Dialog(this);
		dialogConfirmation.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmation.setContentView(R.layout.dialog_confirmation);
		TextView mTextConfirmation = (TextView) dialogConfirmation.findViewById(R.id.txt_confirmation);

		AppUtils.log(ActivityConstants.CLIENT_UNM + ":");
		mTextConfirmation.setText("Do you really want to delete " + ActivityConstants.FILENAME_DELETE + "?");
		TextView mButtonYes = (TextView) dialogConfirmation.findViewById(R.id.btn_yes_confirm);
		mButtonYes.setOnClickListener(this);
		TextView mButtonNo = (TextView) dialogConfirmation.findViewById(R.id.btn_no_confirm);
		mButtonNo.setOnClickListener(this);
		dialogConfirmation.setCancelable(true);
		dialogConfirmation.show();
	}

}
