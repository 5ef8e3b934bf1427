package com.lannobex.msg.csvuploader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * CsvFilter is a class to implements FilenameFilter.
 * 
 * In this class, the User can find the csv file Extension.
 */
public class CsvFilter implements FilenameFilter {

	/**
	 * Accepts only file names with the .csv extension.
	 */
	@Override
	public boolean accept(File dir, String name) {
		// Case-sensitive: a name ending in ".CSV" is not accepted.
		return name.endsWith(".csv");
	}

}
