package com.lannobex.msg.csvuploader;

import android.os.Environment;
import android.util.Log;

import com.lannobex.msg.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * UpdateCsvList is Normal class 
 * 
 * In this class we fetch CSV and mp3 files from the app data directory and the SDcards. 
 */
public class UpdateCsvList {

	/**
	 * Roots are scanned in this order: app data folder, primary external storage, then a fixed
	 * external card path. Roots that do not exist are skipped.
	 */
	private static final String EXTERNAL_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getPath();
	private static final String EXT_SD_CARD_PATH = "/storage/extSdCard";
	private static final String APP_DATA_PATH = "/data/data/com.lannobex.msg";

	/**
	 * Results accumulate in this field across calls, so one instance used for both getCsvList and
	 * getMp3List returns both kinds.
	 */
	ArrayList<CSVDo> csvList = new ArrayList<CSVDo>();
	ArrayList<String> pathlist;

	/**
	 * To get all CSV file list from storage. It call the getFilterCsvFile() method 
	 * @return csvlist
	 */
	public ArrayList<CSVDo> getCsvList() {
		pathlist = new ArrayList<String>();
		pathlist.add(APP_DATA_PATH);
		pathlist.add(EXTERNAL_STORAGE_PATH);
		pathlist.add(EXT_SD_CARD_PATH);
		for (String pathl : pathlist) {
			AppUtils.log(" MEDIA_PATH" + pathl);
			File Home = new File(pathl, "");
			if (Home.exists()) {
				AppUtils.log(" MEDIA_PATH Home.exists()" + Home.exists());
				// get all files in that folder.
				getFilterCsvFile(Home);
			} else {
				AppUtils.log(" MEDIA_PATH Home.exists()" + Home.exists());
				continue;
			}
		}
		return csvList;

	}

	/**
	 * Recursively collects the .csv files below the given folder.
	 * 
	 * @param Home
	 */
	private void getFilterCsvFile(File Home) {
		try {
			File[] listOfFiles = Home.listFiles();
			// listFiles returns null for an unreadable folder; the guard treats that as empty.
			for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					CSVDo csvDo = null;
					File file = listOfFiles[i];
					if (listOfFiles[i].getName().endsWith(".csv")) {
						csvDo = new CSVDo();
						csvDo.setmAbsolutePath(file.getAbsolutePath());
						csvDo.setmFileName(file.getName());
						csvDo.setFileSize(getFileSize(file.length()));
						csvList.add(csvDo);
						Log.e("CSV", "" + csvList);
					}

				} else {
					// Every non-file entry is searched recursively, with no depth limit.
					getFilterCsvFile(listOfFiles[i]);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method converts a byte count to byte, kb, mb or gb text
	 * 
	 * @param length length in bytes
	 * @return fileSize, or null from 1024 gb on
	 */
	private String getFileSize(long length) {
		String fileSize = null;
		// Integer division truncates and no space is added: 1536 gives "1kb", 5000000 gives "4mb",
		// 512 gives "512byte".
		if (length < 1024)
			fileSize = (length + "byte");
		else if (length / 1024 < 1024)
			fileSize = (length / 1024 + "kb");
		else if ((length / 1024) / 1024 < 1024)
			fileSize = ((length / 1024) / 1024 + "mb");
		else if (((length / 1024) / 1024) / 1024 < 1024)
			fileSize = (((length / 1024) / 1024) / 1024 + "gb");

		return fileSize;
	}

	/**
	 * To get all MP3 file list from storage. It call the getFiltermp3File()
	 * method
	 * 
	 * @return mp3 list
	 */
	public ArrayList<CSVDo> getMp3List() {
		pathlist = new ArrayList<String>();
		pathlist.add(APP_DATA_PATH);
		pathlist.add(EXTERNAL_STORAGE_PATH);
		pathlist.add(EXT_SD_CARD_PATH);

		for (String pathl : pathlist) {
			AppUtils.log(" MEDIA_PATH" + pathl);
			File Home = new File(pathl, "");
			if (Home.exists()) {
				AppUtils.log(" MEDIA_PATH Home.exists()" + Home.exists());
				// get all files in that folder.
				getFiltermp3File(Home);
			} else {
				AppUtils.log(" MEDIA_PATH Home.exists()" + Home.exists());
				continue;
			}
		}
		return csvList;

	}

	/**
	 * Recursively collects the .mp3 files below the given folder.
	 * 
	 * @param Home
	 */
	private void getFiltermp3File(File Home) {
		try {

			File[] listOfFiles = Home.listFiles();
			for (int i = 0; listOfFiles != null && i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					File file = listOfFiles[i];
					if (listOfFiles[i].getName().endsWith(".mp3")) {
						CSVDo csvDo = new CSVDo();
						csvDo.setmAbsolutePath(file.getAbsolutePath());
						csvDo.setmFileName(file.getName());
						csvDo.setFileSize(getFileSize(file.length()));
						csvList.add(csvDo);
						Log.e("CSV", "" + csvList);
					}

				} else {
					getFiltermp3File(listOfFiles[i]);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
