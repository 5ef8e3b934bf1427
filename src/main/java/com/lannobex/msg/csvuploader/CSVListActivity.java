package com.lannobex.msg.csvuploader;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.ConstantUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * CSVListActivity is a activity class.
 * 
 * In this class, the user can see list of csv (or mp3) files from storage. 
 */
public class CSVListActivity extends MenuContainerActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final long TEXT_FIELD_ANIM_TIME_PERIOD = 700;
	private static final float ANIM_TO_X = 1.0f;
	private static final float ANIM_TO_Y = 1.0f;
	private static final float ANIM_PIVOT_Y_VALUE = 0.5f;
	private static final float ANIM_PIVOT_X_VALUE = 1.2f;
	private static final float ANIM_FROM_Y = 1.0f;
	private static final float ANIM_FROM_X = 0.0f;

	private ListView mListView;
	private int mCurrentStatus;
	/**
	 * Static, so the numbers of the last chosen CSV file stay readable after this activity
	 * finishes.
	 */
	public static String mNumberList;
	private List<CSVDo> mCsvList;
	private CsvListAdapter adapter;

	private EditText mSearchBar;
	private ScaleAnimation anim;
	private TextView mMobileNumberList;
	private TextView mTextView;
	private ImageView seachbtn;
	private int srchflag = 1;
	private LinearLayout mSearchLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_csvlist);
		// Status AppConstants.MP3_FILTER means the mp3 list is requested, otherwise the CSV list
		mCurrentStatus = getIntent().getIntExtra("Home", 0);
		// Calling method and fully define the XML (Elements)
		RegisterElement();
		// Setting UI Screen TextView in header
		setScreenTitle();
		// To set Editable text form the Element fetch through ID's
		setTextWatcherToSearchBar();
		// The dialog stays up only while the storage scan below runs; setAdapter dismisses it.
		showProgressDailog(CSVListActivity.this, null,
				getResources().getString(R.string.txt_Wait));
		// Fetch the CSV or mp3 file list from storage
		mCsvList = getCSVFilterList();
		// Adapter Passed the mCsvList to mListView
		setAdapter();
	}

	private void setScreenTitle() {
		mTextView = (TextView) findViewById(R.id.txt_title_list);
		mTextView.setText(ConstantUtils.CSV_LIST);
		mTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Dismisses the progress dialog and binds the file list to the ListView.
	 */
	private void setAdapter() {
		dismissDailog();
		adapter = new CsvListAdapter(this, mCsvList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * In this method, call the UpdateCsvList's methods to filter .MP3 and .CSV file.
	 * @return file list
	 */
	private List<CSVDo> getCSVFilterList() {
		UpdateCsvList updateCsvList = new UpdateCsvList();

		// RegisterElement, onItemClick, onClick and onBackPressed test the same mp3 mode value.
		return mCurrentStatus == AppConstants.MP3_FILTER ? updateCsvList
				.getMp3List() : updateCsvList.getCsvList();
	}

	/**
	 * Fully define XML Element through unique ID's 
	 */
	private void RegisterElement() {
		mListView = (ListView) findViewById(R.id.list_csvList);
		ImageView mImage = (ImageView) findViewById(R.id.btn_help);
		// The help button's icon follows the mode; onClick gives it a matching action (demo screen
		// or result code 1).
		if (mCurrentStatus == AppConstants.MP3_FILTER) {
			mImage.setImageResource(R.drawable.a57);
		} else {
			mImage.setImageResource(R.drawable.icon_faq);
		}
	}

	/**
	 * Comes from OnItemClickListener. Returns the selected file's content
	 * (CSV numbers) or path (mp3) to the calling screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CSVDo csvDo = ((CSVDo) mListView.getItemAtPosition(position));

		// Return the mobile numbers read from the selected CSV file to the caller.
		if (mCurrentStatus != AppConstants.MP3_FILTER) {
			Intent intent = getIntent();
			mNumberList = readNumberList(csvDo);
			// The numbers go back on the launching intent, e.g. "111,222," with a trailing comma
			// after each number.
			intent.putExtra("&mob_no=", readNumberList(csvDo));
			setResult(RESULT_OK, intent);
			finish();
		} else if (!csvDo.getmFileName().contains("mp3")) {
			Toast.makeText(this, "Select any mp3 format file",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("GetPath", csvDo.getmAbsolutePath());
			intent.putExtra("GetFileName", csvDo.getmFileName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 *   Search any file in list
	 */
	private void setTextWatcherToSearchBar() {
		mSearchLayout = (LinearLayout) findViewById(R.id.l_search);
		mSearchLayout.setVisibility(View.GONE);
		seachbtn = (ImageView) findViewById(R.id.img_magnifier);
		seachbtn.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list_csvList);
		mListView.setTextFilterEnabled(true);

		mSearchBar = (EditText) findViewById(R.id.txt_search_contactList);

		// The text watcher is registered inside this block, so it is added only when the animation
		// is first built.
		if (anim == null) {
			// Grows horizontally from zero width to full width, pivoting at 1.2 of the view's own
			// width (right of its right edge); height is unchanged. Runs for 700 ms.
			anim = new ScaleAnimation(ANIM_FROM_X, ANIM_TO_X, ANIM_FROM_Y,
					ANIM_TO_Y, Animation.RELATIVE_TO_SELF, ANIM_PIVOT_X_VALUE,
					Animation.RELATIVE_TO_SELF, ANIM_PIVOT_Y_VALUE);
			anim.setDuration(TEXT_FIELD_ANIM_TIME_PERIOD);
			
		mSearchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					AppUtils.log("inside after text changed");
					// The adapter is null until setAdapter runs, which happens after this watcher
					// is set up in onCreate.
					if (adapter != null)
						adapter.getFilter().filter(s.toString());
				}
			});
		}
	}

	/**
	 * Reads the CSV file and collects the first column (Mobile Number) of every
	 * row except the header.
	 * @param csvDo (CVS file data object )
	 * @return number list (String)
	 */
	private String readNumberList(CSVDo csvDo) {
		String filePath = csvDo.getmAbsolutePath();
		StringBuffer mStringBuffer = new StringBuffer();
		final File csvFile = new File(filePath);
		// A missing file yields an empty string, as does a read error below.
		if (!csvFile.exists()) {
			Log.d("File Exist", "FALSE");
		} else {
			Log.d("File Result", filePath);
			try {
				CSVReader csvReader = new CSVReader(new FileReader(csvFile));
				List<String[]> content = csvReader.readAll();

				for (int i = 0; i < content.size(); i++) {
					String[] row = content.get(i);
					// The first row is taken as the header and never added.
					if (i == 0) {
						continue;
					}
					// Rows whose first cell is empty are skipped: rows "Mobile", "111", "", "222"
					// give "111,222,".
					if (row[0] != null && !row[0].isEmpty())
						mStringBuffer.append(row[0] + ",");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mStringBuffer.toString();
	}

	/**
	 * Comes from OnClickListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_help:
			if (mCurrentStatus != AppConstants.MP3_FILTER) {
				LaunchDemoCsv();
			} else {
				// In mp3 mode the help button closes the screen with result code 1 instead of
				// opening the demo.
				setResult(1);
				finish();
			}

			break;

		case R.id.btn_Back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.img_magnifier:
			fireSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Demo CSV File working
	 */
	private void LaunchDemoCsv() {
		Intent intent = new Intent(getApplicationContext(), DemoCsvList.class);
		startActivity(intent);
	}
	
	/**
	 * Toggles the search bar
	 */
	protected void fireSearch() {
		// The search bar opens only while hidden and the list has entries; every other press hides
		// it.
		if (mSearchLayout != null && mSearchLayout.getVisibility() == View.GONE
				&& mCsvList != null && mCsvList.size() > 0) {
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchLayout.startAnimation(anim);
			mSearchLayout.requestFocus();
		} else if (mSearchLayout != null) {
			mSearchLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (mCurrentStatus == AppConstants.MP3_FILTER) {
			setResult(RESULT_CANCELED);
			// Also finishes any activity this one started with request code 8.
			finishActivity(8);
			finish();
		} else {
			finish();
		}
	}
}
