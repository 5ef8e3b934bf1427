/*
 * Uploads one audio file to the voice SMS service as a multipart POST and hands the server's reply
 * back to the starting activity as a result. onCreate reads the file name, path and token from the
 * launching intent, loads the whole file into memory on the main thread and passes the bytes to
 * executeMultipartPost, which does the network call on a new thread. A 200 reply whose JSON body
 * holds both "response" and "responseCode" finishes the screen with those values. Other outcomes
 * end in uploadFailed, which finishes with the FAILURE code, unless the activity is already
 * finishing.
 */
package com.lannobex.msg.fileupload;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lannobex.msg.R;
import com.lannobex.msg.ui.lib.BalanceBaseActivity;
import com.lannobex.msg.util.AppConstants;
import com.lannobex.msg.util.AppUtils;
import com.lannobex.msg.util.NetworkConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class FileUpload extends BalanceBaseActivity {

	/**
	 * Sent as the multipart file name; the three fields are set once in onCreate and read later by
	 * the upload thread.
	 */
	private String FileName;
	private String FilePath;
	/**
	 * Value of the "token" request header.
	 */
	private String Token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.log("~~~~~~~~~~~~~~~FIleUpload~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// The dialog stays up until dismissDailog runs, either in the success branch or in
		// uploadFailed.
		showProgressDailog(this, null,
				getResources().getString(R.string.txt_Loading));
		Intent intent = getIntent();
		FileName = intent.getStringExtra("fileName");
		FilePath = intent.getStringExtra("FilePath");
		Token = intent.getStringExtra("token");

		AppUtils.log("~~~~~~~~~~~~~~~" + FileName
				+ "~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		AppUtils.log("~~~~~~~~~~~~~~~" + FilePath
				+ "~~~~~~~~~~~~~~~~~~~~~~~~~~~");

		try {
			File myfile = new File(FilePath);
			if (myfile.exists()) {
				AppUtils.log("~~~~~~~~~~~~~~~TRUE~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			} else {
				// A missing file is left missing: opening it below throws, and the upload fails.
				AppUtils.log("~~~~~~~~~~~~~~~FALSE~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			}

			// The whole file must fit an int-sized array; an existing empty file gives zero bytes
			// and is still posted.
			int size = (int) myfile.length();
			byte[] bytes = new byte[size];
			@SuppressWarnings("resource")
			BufferedInputStream buf = new BufferedInputStream(
					new FileInputStream(myfile));
			buf.read(bytes, 0, bytes.length);

			// Any exception before this call ends the upload as failed.
			executeMultipartPost(bytes);

		}

		catch (Exception e) {
			Log.e(e.getClass().getName(), "" + e.getMessage());
			// Runs on the main thread, so the failure result is set before onCreate returns and no
			// upload thread is started.
			uploadFailed();
		}

	}

	/**
	 * Returns a failed upload with no 3001 code, so the caller shows its error instead of leaving
	 * this screen under its progress dialog.
	 */
	private void uploadFailed() {
		dismissDailog();
		Intent returnIntent = new Intent();
		// FAILURE is stored as a string because the success path puts the server's responseCode
		// string under the same key.
		returnIntent.putExtra("responsecode", String.valueOf(NetworkConstants.FAILURE));
		// RESULT_OK is used for failures too; only the "responsecode" extra tells the caller which
		// case it got.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Returns as soon as the worker thread starts; the outcome reaches the caller only through
	 * setResult and finish called from that thread.
	 */
	public void executeMultipartPost(final byte[] bytes) throws Exception {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					AppUtils.log("~~~~~~~~~~~~~~~" + FileName
							+ "~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					AppUtils.log("~~~~~~~~~~~~~~~" + FilePath
							+ "~~~~~~~~~~~~~~~~~~~~~~~~~~~");

					HttpClient httpClient = new DefaultHttpClient();

					// The endpoint is REST_BASE_URL plus a fixed path, so the base URL must end
					// with a slash.
					HttpPost postRequest = new HttpPost(
							AppConstants.REST_BASE_URL
									+ "services/sendVoiceSMS/uploadAudio");

					postRequest.addHeader("token", Token);

					ByteArrayBody bab = new ByteArrayBody(bytes, FileName);

					MultipartEntity reqEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);

					reqEntity.addPart("uploaded", bab);
					reqEntity.addPart("photoCaption", new StringBody("sfsdfsdf"));
					postRequest.setEntity(reqEntity);
					AppUtils.log("Request" + postRequest.getParams());

					// Only a 200 status leads to reading the body. Any other status ends the
					// upload as failed.
					HttpResponse response = httpClient.execute(postRequest);
					/*
					 * Checking response
					 */
					if (response.getStatusLine().getStatusCode() == 200) {

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent(), "UTF-8"));

						String sResponse;
						StringBuilder s = new StringBuilder();

						// readLine drops line breaks, so a body of {"a":1, then "b":2} on a second
						// line is joined as {"a":1,"b":2}; JSON parses the same without breaks
						// between tokens.
						while ((sResponse = reader.readLine()) != null) {
							s = s.append(sResponse);
							Log.d("String value under while", "" + sResponse);
						}
						System.out.println("Response: " + s);
						JSONObject responseJson = new JSONObject(s.toString());

						// Both "response" and "responseCode" must be in the JSON. If either is
						// missing, the exception is printed and the upload ends as failed.
						try {
							Log.d("Json Obj", responseJson.getString("response"));
							Log.d("Json Obj", responseJson.getString("responseCode"));
							dismissDailog();
							Intent returnIntent = new Intent();
							// The server's "response" value goes back to the caller under the
							// "fileName" key.
							returnIntent.putExtra("fileName", responseJson.getString("response"));
							returnIntent.putExtra("responsecode", responseJson.getString("responseCode"));
							setResult(RESULT_OK, returnIntent);
							// finish() makes isFinishing() true, which is what stops the
							// uploadFailed call after the try.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// Printed for every response that reaches here, including a 200 that has
					// already finished the activity.
					System.out.println(response.getStatusLine()
							.getStatusCode());

				}

				catch (Exception e) {
					Log.e(e.getClass().getName(), "" + e.getMessage());
				}
				// Success has already called finish, so this guard sends the failure result only
				// when no result was set: a non-200 status, a missing JSON key or any exception.
				// It also skips the failure result if the activity was already finishing for
				// another reason.
				if (!isFinishing()) {
					uploadFailed();
				}
			}
		};

		Thread uploadFile = new Thread(runnable);
		uploadFile.start();

	}
}
