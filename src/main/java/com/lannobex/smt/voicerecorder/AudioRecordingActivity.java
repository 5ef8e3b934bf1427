/*
 * Records microphone audio to one fixed temporary file, then moves it to a file named from text
 * the user types. Start creates a MediaRecorder that writes AMR narrow-band audio in an MPEG-4
 * container to the temp path and starts the on-screen timer. Stop releases the recorder and shows
 * the save panel. OK builds the final path from the typed name and renames the temp file to it.
 * The recorder field is non-null only between a start and a stop, so stopRecording can run again
 * from failure handling and from onDestroy.
 */
package com.lannobex.smt.voicerecorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.SMSClubActivity;

import java.io.File;
import java.io.IOException;

public class AudioRecordingActivity extends SMSClubActivity
{
	/**
	 * Unsaved takes go in this folder. Saved ones go in AUDIO_SOUND_FOLDER, the same folder name
	 * that ShowFileList scans.
	 */
	private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
	private static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
	private static final String AUDIO_SOUND_FOLDER = "SoundRecorder";

	private MediaRecorder recorder = null;

	private String actualFilePth;
	private String tempFilepath;
	/**
	 * Index into the list shown by displayFormatDialog. It starts at the first entry and only that
	 * dialog changes it.
	 */
	private int currentFormat = 0;
	private boolean runtimer = false;
	private boolean Isplaying = true;
	/**
	 * Set on the first Stop press and never cleared. onBackPressed picks the result code from it.
	 */
	private boolean IsFileRecord = false;
	/**
	 * Read from the name field on OK. getActualFilename trims it, so " memo " becomes memo.mp3.
	 */
	private String UserFileName;
	/**
	 * Set by getActualFilename to the same path that method returns.
	 */
	private String FinalFilePath;

	private Chronometer mChronometer = null;
	private TextView mFilename;
	private RelativeLayout layout_save;

	/**
	 * Shows recorder errors only as a toast with the raw what and extra codes. Recording is not
	 * stopped here.
	 */
	private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener()
	{
		@Override
		public void onError(MediaRecorder mr, int what, int extra)
		{
			Toast.makeText(AudioRecordingActivity.this, "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Info events from the recorder are only shown as a toast, labelled as a warning, with their
	 * raw codes.
	 */
	private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
	{
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra)
		{
			Toast.makeText(AudioRecordingActivity.this, "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * enableButtons(false) leaves Start enabled and Stop disabled until a recording begins.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voicerecorder);
		setButtonHandlers();
		enableButtons(false);
	}

	/**
	 * Caches the views used later and routes all three buttons to btnClick, which switches on the
	 * view id.
	 */
	private void setButtonHandlers()
	{
		layout_save = (RelativeLayout) findViewById(R.id.layout_saveFile);
		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		((Button) findViewById(R.id.btnStart)).setOnClickListener(btnClick);
		((Button) findViewById(R.id.btnStop)).setOnClickListener(btnClick);
		((Button) findViewById(R.id.OK)).setOnClickListener(btnClick);
		mFilename = ((TextView) findViewById(R.id.textView1));
	}

	private void enableButton(int id, boolean isEnable)
	{
		((Button) findViewById(id)).setEnabled(isEnable);
	}

	/**
	 * Keeps Start and Stop mutually exclusive; true means a recording is running.
	 */
	private void enableButtons(boolean isRecording)
	{
		enableButton(R.id.btnStart, !isRecording);
		enableButton(R.id.btnStop, isRecording);
	}

	/**
	 * Prefers /mnt/extSdCard when that directory exists, otherwise primary external storage, and
	 * stores the choice in tempFilepath. It creates the AudioRecorder folder there if needed. The
	 * file name is fixed, so every take uses the same path. With no card, the result is
	 * <external>/AudioRecorder/temprecordFile.mp3.
	 */
	private String getTempFilename()
	{
		File file = new File("/mnt/extSdCard/");

		if (file.exists())
		{
			Log.d("File Result", "True");
			tempFilepath = "/mnt/extSdCard/";
		}
		else
		{
			Log.d("File Result", "false");
			tempFilepath = Environment.getExternalStorageDirectory().getPath();
		}

		File filepath = new File(tempFilepath, AUDIO_RECORDER_FOLDER);
		Log.d("FIlePAth", ">: " + filepath.toString());
		try
		{
			// A failed mkdirs returns false rather than throwing; the log line after this block
			// shows whether the folder exists.
			if (!filepath.exists())
			{
				filepath.mkdirs();
			}
		}
		catch (Exception e)
		{
			Log.d("Exception", ">: " + e);
		}

		Log.d("file.exists()", ">: " + filepath.exists());
		return (filepath.getAbsolutePath() + "/" + "temprecordFile" + AUDIO_RECORDER_FILE_EXT_MP3);
	}

	/**
	 * Builds <external storage>/SoundRecorder/<trimmed name>.mp3, creating the folder if it is
	 * missing, and also stores the result in FinalFilePath. UserFileName must be set first, or
	 * trim throws NullPointerException. The fallback path has no leading slash, so it resolves
	 * against the process working directory.
	 */
	private String getActualFilename()
	{
		File file = new File(Environment.getExternalStorageDirectory().getPath());

		if (file.exists())
		{
			Log.d("File Result", "True");
			actualFilePth = Environment.getExternalStorageDirectory().getPath();
		}
		else
		{
			Log.d("File Result", "false");
			actualFilePth = "data/data/com.example.audiorecording/";
		}

		File filepath = new File(actualFilePth, AUDIO_SOUND_FOLDER);

		if (!filepath.exists())
		{
			filepath.mkdirs();
		}

		FinalFilePath = (filepath.getAbsolutePath() + "/" + UserFileName.trim() + AUDIO_RECORDER_FILE_EXT_MP3);
		return (filepath.getAbsolutePath() + "/" + UserFileName.trim() + AUDIO_RECORDER_FILE_EXT_MP3);
	}

	/**
	 * The MediaRecorder setters must run in this order before prepare and start: source, then
	 * output format, then encoder and output file. The framework throws IllegalStateException
	 * otherwise. The timer starts before prepare, so on failure recordingFailed stops it again
	 * through stopRecording.
	 */
	private void startRecording()
	{
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(getTempFilename());
		recorder.setOnErrorListener(errorListener);
		recorder.setOnInfoListener(infoListener);

		try
		{
			recorder.prepare();
			recorder.start();
			Log.d("Success", ">: Success on start ");
		}
		catch (IllegalStateException e)
		{
			Log.d("IllegalStateException", ">: " + e);
			recordingFailed();
		}
		catch (IOException e)
		{
			Log.d("IOException", ">: " + e);
			recordingFailed();
		}

	}

	/**
	 * Nothing is being recorded: frees the recorder, stops the timer, enables Start again and tells
	 * the user.
	 */
	private void recordingFailed()
	{
		stopRecording();
		enableButtons(false);
		Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
	}

	private void stopRecording()
	{
		// The null check, together with nulling the field afterwards, makes a second stop a no-op.
		// Release frees the microphone for other apps, also when stop throws (not started, or
		// stopped before any audio came).
		if (null != recorder)
		{
			try
			{
				mChronometer.stop();
				recorder.stop();
				recorder.reset();
				recorder.release();
			}
			catch (RuntimeException e)
			{
				Log.d("Stop IllegalStateException", ">: " + e);
				recorder.release();
			}

			recorder = null;
		}
	}

	/**
	 * Single-choice dialog with currentFormat preselected. Picking an entry stores its index (0, 1
	 * or 2) and closes the dialog.
	 */
	private void displayFormatDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] formats = { "MPEG 4", "3GPP", "Mp3" };
		builder.setTitle(getString(R.string.choose_format_title)).setSingleChoiceItems(formats, currentFormat, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				currentFormat = which;
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Moves rather than copies, because a successful renameTo leaves no temp file behind. A rename
	 * works only within one file system. Returns whether the take was moved.
	 */
	private boolean moveRecording(String inFilename, String outFilename)
	{
		Log.d("inFilename", inFilename);
		Log.d("outFilename", outFilename);

		File inFile = new File(inFilename);

		File OutFile = new File(outFilename);

		try
		{
			return inFile.renameTo(OutFile);
		}

		catch (Exception e)
		{
			Log.d("Rename", "'" + e);
		}
		return false;

	}

	private View.OnClickListener btnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnStart:
				{
					Toast.makeText(AudioRecordingActivity.this, "Start Recording", Toast.LENGTH_SHORT).show();
					enableButtons(true);
					startRecording();
					break;
				}

				case R.id.btnStop:
				{
					// Marked as soon as Stop is pressed, whether or not the take is saved later.
					IsFileRecord = true;
					Toast.makeText(AudioRecordingActivity.this, "Stop Recording", Toast.LENGTH_SHORT).show();
					enableButtons(false);
					stopRecording();
					// The save panel opens with an empty name field each time.
					layout_save.setVisibility(View.VISIBLE);
					mFilename.setFocusable(true);
					mFilename.setText("");
					break;
				}

				case R.id.OK:
				{
					UserFileName = mFilename.getText().toString();
					// This call creates the folder and sets FinalFilePath. The call inside the
					// move below builds the same final path again.
					getActualFilename();
					// The temp path is derived again here rather than kept from startRecording. It
					// matches the recording only while the same storage choice applies. A take not
					// moved keeps the save panel open for another name.
					if (moveRecording(getTempFilename(), getActualFilename()))
					{
						layout_save.setVisibility(View.GONE);
					}
					else
					{
						Toast.makeText(AudioRecordingActivity.this, "Recording not saved", Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}
		}
	};

	/**
	 * Logs the name, size and path of each plain file in the saved-recordings folder on primary
	 * external storage.
	 */
	protected void OpenDirectory()
	{
		File yourDir = new File(Environment.getExternalStorageDirectory().getPath(), AUDIO_SOUND_FOLDER);
		if (yourDir.exists())
		{
			for (File f : yourDir.listFiles())
			{
				if (f.isFile())
				{
					Log.d("FileName", "File: " + f.getName() + " : " + f.length() + " : " + f.getAbsolutePath() + " : ");
				}
			}
		}

	}

	/**
	 * The result follows IsFileRecord: RESULT_OK once Stop has been pressed, otherwise
	 * RESULT_CANCELED. ShowFileList rescans its list for either code.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (IsFileRecord)
		{
			setResult(RESULT_OK);
			finish();
		}
		else
		{
			setResult(RESULT_CANCELED);
			finish();
		}

	}

	/**
	 * Leaving the screen while recording stops the recording and frees the microphone.
	 */
	@Override
	protected void onDestroy()
	{
		stopRecording();
		super.onDestroy();
	}

	/**
	 * Network callbacks from SMSClubActivity are left empty because this screen sends no requests.
	 */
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
}
