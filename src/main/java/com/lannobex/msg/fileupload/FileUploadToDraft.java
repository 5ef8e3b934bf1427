/*
 * Uploads one audio file to the voice SMS draft endpoint as a multipart POST and returns the
 * server's reply to the starting activity. onCreate takes the file name, path and token from the
 * intent, reads the file fully into a byte array and passes it to executeMultipartPost, which
 * posts it on a new thread. A 200 reply whose JSON holds both "response" and "responseCode"
 * finishes the screen with those values. Other outcomes call uploadFailed unless the activity is
 * already finishing, which ends it with the FAILURE code.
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

public class FileUploadToDraft extends BalanceBaseActivity {

	/**
	 * Sent as the multipart file name; set once in onCreate and read later by the upload thread.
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
		// Stays shown until dismissDailog runs in the success branch or in uploadFailed.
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

			// The whole file must fit an int-sized array; an existing empty file yields zero bytes
			// and is still posted.
			int size = (int) myfile.length();
			byte[] bytes = new byte[size];
			@SuppressWarnings("resource")
			BufferedInputStream buf = new BufferedInputStream(
					new FileInputStream(myfile));
			buf.read(bytes, 0, bytes.length);

			// Any exception from the file steps above skips this call and goes to uploadFailed.
			executeMultipartPost(bytes);

		}

		catch (Exception e) {
			Log.e(e.getClass().getName(), "" + e.getMessage());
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
		returnIntent.putExtra("responsecode", String.valueOf(NetworkConstants.FAILURE));
		// RESULT_OK marks failure too, so callers must check "responsecode", which the success
		// path fills with the server's own code string.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * Returns once the thread starts; the outcome reaches the caller only through setResult and
	 * finish on that thread.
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

					// The request matches the plain upload except for the uploadDraft path; the
					// base URL must end with a slash.
					HttpPost postRequest = new HttpPost(
							AppConstants.REST_BASE_URL
									+ "services/sendVoiceSMS/uploadDraft");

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

						// Lines are joined with their breaks dropped, which JSON parsing tolerates
						// between tokens.
						while ((sResponse = reader.readLine()) != null) {
							s = s.append(sResponse);
							Log.d("String value under while", "" + sResponse);
						}
						JSONObject responseJson = new JSONObject(s.toString());
						try {
							Log.d("Json Obj", responseJson.getString("response"));
							Log.d("Json Obj", responseJson.getString("responseCode"));
							dismissDailog();
							Intent returnIntent = new Intent();
							// The caller must read the server's "response" value under the literal
							// key "draftId=", equals sign included.
							returnIntent.putExtra("draftId=", responseJson.getString("response"));
							returnIntent.putExtra("responsecode", responseJson.getString("responseCode"));
							setResult(RESULT_OK, returnIntent);
							// After finish, isFinishing() is true and the uploadFailed check below
							// is skipped.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

				catch (Exception e) {
					Log.e(e.getClass().getName(), "" + e.getMessage());
				}
				// Only a run that did not reach finish sends the failure result here: a non-200
				// status, a missing JSON key or any exception.
				if (!isFinishing()) {
					uploadFailed();
				}
			}
		};

		Thread uploadFile = new Thread(runnable);
		uploadFile.start();

	}
}
