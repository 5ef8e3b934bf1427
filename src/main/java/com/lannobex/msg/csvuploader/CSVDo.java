package com.lannobex.msg.csvuploader;

/**
 * A CSV or mp3 file found on storage: its name, absolute path and size text (e.g. "12kb").
 */
public class CSVDo {

	private String mFileName;
	private String mAbsolutePath;
	private String mFileSize;

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getmAbsolutePath() {
		return mAbsolutePath;
	}

	public void setmAbsolutePath(String mAbsolutePath) {
		this.mAbsolutePath = mAbsolutePath;
	}

	public String getFileSize() {
		return mFileSize;
	}

	public void setFileSize(String fileSize) {
		this.mFileSize = fileSize;
	}
}
