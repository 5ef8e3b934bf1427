/*
 * Lets the user walk storage from the external storage folder and hand back one mp3 file to the
 * activity that started it. fill rebuilds the whole row list for a folder and installs a new
 * adapter each time, and onListItemClick reads the tapped row from that adapter. A folder row,
 * ".." included, loops back into fill with its path, while a file row goes to onFileClick, which
 * either shows a toast and stays or sets the result and finishes.
 */
package com.lannobex.msg.fileexplorer;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannobex.msg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user browse storage from the external storage folder and pick an mp3 file. A tap on a
 * folder opens it, ".." goes up one level. The picked file goes back with RESULT_OK in the extras
 * GetFileName and GetPath.
 */
public class FileChooser extends ListActivity {

	private static final String PARENT_DIR = "..";
	private static final String AUDIO_EXTENSION = ".mp3";

	/**
	 * Set on start and on each folder tap; the list on screen is built from it by fill.
	 */
	private File mCurrentDir;
	private FileOptionAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_view);
		mCurrentDir = Environment.getExternalStorageDirectory();
		fill(mCurrentDir);
	}

	/**
	 * Lists the folders, then the files of the given folder, each sorted by name, after a ".."
	 * row when the folder has a parent.
	 */
	private void fill(File dir) {
		setTitle("Current Dir: " + dir.getName());
		List<FileOption> folders = new ArrayList<FileOption>();
		List<FileOption> files = new ArrayList<FileOption>();
		// File.listFiles returns null when the folder cannot be read or is not a folder; the list
		// then holds at most the ".." row.
		File[] entries = dir.listFiles();
		if (entries != null) {
			for (File entry : entries) {
				if (entry.isDirectory()) {
					folders.add(new FileOption(entry.getName(), "Folder", entry.getAbsolutePath(), true));
				} else {
					// The second line of a file row is the raw byte count from length(), e.g.
					// "File Size: 2048".
					files.add(new FileOption(entry.getName(), "File Size: " + entry.length(),
							entry.getAbsolutePath(), false));
				}
			}
		}
		Collections.sort(folders);
		Collections.sort(files);
		// Each group is sorted on its own before the files are appended, so all folders come
		// before all files.
		folders.addAll(files);
		if (dir.getParentFile() != null) {
			// Inserted after sorting so ".." stays on top; it is marked as a folder so a tap on it
			// runs through fill like any folder. A folder without a parent gets no such row.
			folders.add(0, new FileOption(PARENT_DIR, "Parent Directory", dir.getParent(), true));
		}
		// A fresh adapter per folder keeps list positions matching the rows onListItemClick looks
		// up.
		mAdapter = new FileOptionAdapter(this, folders);
		setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		FileOption option = mAdapter.getItem(position);
		if (option.isFolder()) {
			mCurrentDir = new File(option.getPath());
			fill(mCurrentDir);
		} else {
			onFileClick(option);
		}
	}

	private void onFileClick(FileOption option) {
		// The check is case-insensitive: "Song.MP3" becomes "song.mp3" and passes, while
		// "song.wav" shows the toast and keeps the chooser open.
		if (!option.getName().toLowerCase().endsWith(AUDIO_EXTENSION)) {
			Toast.makeText(this, "Select any mp3 format file", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("GetPath", option.getPath());
			intent.putExtra("GetFileName", option.getName());
			// The caller reads the picked file from the extras GetPath and GetFileName.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * One row: a folder, a file or the ".." entry.
	 */
	private static class FileOption implements Comparable<FileOption> {
		private String mName;
		private String mData;
		private String mPath;
		private boolean mFolder;

		public FileOption(String name, String data, String path, boolean folder) {
			mName = name;
			mData = data;
			mPath = path;
			mFolder = folder;
		}

		public String getName() {
			return mName;
		}

		public String getData() {
			return mData;
		}

		public String getPath() {
			return mPath;
		}

		public boolean isFolder() {
			return mFolder;
		}

		@Override
		public int compareTo(FileOption other) {
			// Ignoring case sorts "apple", "Banana", "cherry" in that order; a plain compareTo
			// would put "Banana" first.
			return mName.compareToIgnoreCase(other.getName());
		}
	}

	private static class FileOptionAdapter extends ArrayAdapter<FileOption> {
		private LayoutInflater mLayoutInflater;

		public FileOptionAdapter(Context context, List<FileOption> options) {
			super(context, R.layout.daidalos_file_item, options);
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view comes in; a reused row has all
				// three fields overwritten below.
				convertView = mLayoutInflater.inflate(R.layout.daidalos_file_item, null);
			}
			FileOption option = getItem(position);
			ImageView mIcon = (ImageView) convertView.findViewById(R.id.fd_Icon1);
			TextView mTextName = (TextView) convertView.findViewById(R.id.textViewLabel);
			TextView mTextData = (TextView) convertView.findViewById(R.id.TextViewDate);
			// The ".." row counts as a folder, so it gets the folder icon.
			mIcon.setImageResource(option.isFolder() ? R.drawable.folder : R.drawable.file);
			mTextName.setText(option.getName());
			mTextData.setText(option.getData());
			return convertView;
		}
	}
}
