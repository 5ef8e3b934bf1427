package com.lannobex.msg.csvuploader;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.MenuContainerActivity;
import com.lannobex.msg.util.ConstantUtils;

/**
 * DemoCsvList is a activity class.
 * 
 *We tried to demonstrate how to upload your CSV file  
 */
public class DemoCsvList extends MenuContainerActivity {
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_demo_csv);
		setScreenTitle();
	}

	 
	/**
	 *Setting UI Screen TextView in header.
*/
	private void setScreenTitle() {
		// Uses the same header title as the CSV list screen.
		mTextView = (TextView) findViewById(R.id.txt_title_list);
		mTextView.setText(ConstantUtils.CSV_LIST);
		mTextView.setVisibility(View.VISIBLE);
	}
 

}
