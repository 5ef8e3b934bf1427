/*
 * Shows a feedback menu of three images: FAQ, feature request and bug report. Each one, once
 * tapped, opens an alert reading "Coming Soon". Clicks from the images and from the shared alert's
 * OK id all reach onClick, because this activity is registered as their listener.
 */
package com.lannobex.msg.ui.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.SMSClubActivity;

public class FeedbackNavigationScreen extends SMSClubActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback_screen);
		setTitle("FeedBack");
		ImageView mImageFaq = (ImageView) findViewById(R.id.img_faq);
		mImageFaq.setOnClickListener(this);
		ImageView mImageRequestFeature = (ImageView) findViewById(R.id.img_request_feature);
		mImageRequestFeature.setOnClickListener(this);
		ImageView mImageBug = (ImageView) findViewById(R.id.img_bug);
		mImageBug.setOnClickListener(this);
	}

	@Override
	public void onServiceUpdate(NetworkRequest paramNetworkRequest,
			NetworkResponse paramNetworkResponse) {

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
		// The three image cases show the same message. The btn_ok_alert case closes whatever alert
		// the base class has open.
		switch (v.getId()) {

		
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		case(R.id.img_faq):
			alertDialogWithButton("Coming Soon");
			break;
		case(R.id.img_request_feature):
			alertDialogWithButton("Coming Soon");
			break;
		case(R.id.img_bug):
			alertDialogWithButton("Coming Soon");
			break;
		
		}
	}
}
