/*
 * Shows the feedback landing page, which has two entries that each start another screen. The love
 * row and its image open LikeMsgClubScreen. The second row and its arrow open
 * FeedbackNavigationScreen. Both the container layout and the image inside it register this
 * activity as their listener, so a tap on either part of an entry starts the same screen.
 */
package com.lannobex.msg.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.SMSClubActivity;

public class FeedbackScreen extends SMSClubActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		setTitle("FeedBack");
		LinearLayout flayout = (LinearLayout) findViewById(R.id.feddbacklayout2);
		flayout.setOnClickListener(this);
		LinearLayout lovelayout = (LinearLayout) findViewById(R.id.feddbacklayout1);
		lovelayout.setOnClickListener(this);
		ImageView mImageLove = (ImageView) findViewById(R.id.img_love);
		mImageLove.setOnClickListener(this);
		ImageView mImageArrow = (ImageView) findViewById(R.id.img_feedback_arrow);
		mImageArrow.setOnClickListener(this);
	}

	@Override
	public void onServiceUpdate(NetworkRequest paramNetworkRequest,
			NetworkResponse paramNetworkResponse) {

	}
	
	
	@Override
	public void setTitle(String pageTitle) {
		TextView mTextView = (TextView) findViewById(R.id.txt_title_list);
		mTextView.setText(pageTitle);

	}

	@Override
	public void onServiceCancelled(NetworkRequest paramNetworkRequest) {

	}

	@Override
	public void onServiceError(NetworkRequest paramNetworkRequest,
			NetworkResponse paramNetworkResponse) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // The paired cases fall through together, so a row and its image act alike.
        case R.id.feddbacklayout1:
        case R.id.img_love:
        {
        	Intent intent = new Intent(this, LikeMsgClubScreen.class);
        	startActivity(intent);
        }
			break;
        case R.id.feddbacklayout2:
        case R.id.img_feedback_arrow:
        {
        	Intent intentFeedback = new Intent(this, FeedbackNavigationScreen.class);
        	startActivity(intentFeedback);
        }
			break;
		// Shares the alert OK id with the other screens and closes any open alert through the base
		// class.
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		}

	}
	
}
