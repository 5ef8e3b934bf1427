/*
 * Offers three image buttons. Each one hands a fixed web address to the system as an ACTION_VIEW
 * intent, so a browser or a matching installed app opens the page. Clicks from the images and the
 * shared alert OK id arrive in onClick, with this activity as the listener.
 */
package com.lannobex.msg.ui.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lib.api.net.NetworkRequest;
import com.lib.api.net.NetworkResponse;
import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.SMSClubActivity;

public class LikeMsgClubScreen extends SMSClubActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_i_love_msg_club);
		// Unlike the other feedback screens, the title is read from a string resource.
		setTitle(getString(R.string.txt_ILoveMSGCLB));
		ImageView mImagePlay = (ImageView) findViewById(R.id.img_google_play);
		mImagePlay.setOnClickListener(this);
		ImageView mImageface = (ImageView) findViewById(R.id.img_fb);
		mImageface.setOnClickListener(this);
		ImageView mImagetwit = (ImageView) findViewById(R.id.img_twitter);
		mImagetwit.setOnClickListener(this);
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
		switch (v.getId()) {

		case R.id.img_google_play: {
			Uri urip = Uri
					.parse("https://plus.google.com/u/0/000000000000000000000/posts");
			// startActivity throws ActivityNotFoundException if no installed app can view the URI,
			// and the exception propagates out of onClick.
			Intent intentp = new Intent(Intent.ACTION_VIEW, urip);
			startActivity(intentp);
		}
			break;
		case R.id.img_fb: {
			Uri urif = Uri
					.parse("https://www.facebook.com/pages/ExamplePage/000000000000000");
			Intent intentf = new Intent(Intent.ACTION_VIEW, urif);
			startActivity(intentf);
		}
			break;
		case R.id.img_twitter: {
			Uri urit = Uri.parse("https://twitter.com/ExampleApp");
			Intent intentt = new Intent(Intent.ACTION_VIEW, urit);
			startActivity(intentt);
		}
			break;
		// The OK button of an alert opened through the base class closes it here.
		case R.id.btn_ok_alert:
			dismissAlerts();
			break;
		}
	}
}
