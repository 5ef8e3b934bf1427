package com.lannobex.msg.model;

/**
 * A recorded audio file listed by ShowFileList: name, full path, size in bytes, last-modified
 * time in milliseconds and duration.
 */
public class FileDetail {

	private String mFileName;
	private String mFilePath;
	private long mFileSize;
	private long mFileDate;
	private long mFileDuration;

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long fileSize) {
		this.mFileSize = fileSize;
	}

	public long getFileDate() {
		return mFileDate;
	}

	public void setFileDate(long fileDate) {
		this.mFileDate = fileDate;
	}

	public void setFileDuration(long fileDuration) {
		this.mFileDuration = fileDuration;
	}
}
