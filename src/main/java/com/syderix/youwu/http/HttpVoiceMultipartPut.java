/*
 * Uploads a recorded voice file by HTTP PUT in the background behind a spinner dialog, then
 * reports the upload to MediaServerEngine for one device. The flow matches the music uploader: a
 * multipart entity reports bytes sent through publishProgress, and mUploaded, set only after
 * execute returns, decides in onPostExecute whether anything is reported. The size sent to
 * uploadfinish comes from recorder.mp3 in external storage, not from filePath, and the target is
 * the device's address, or its role number as text when it has no address.
 */
package com.syderix.youwu.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.tordavia.home.db.model.Device;
import com.tordavia.media.MediaServerEngine;
import com.syderix.youwu.R;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpVoiceMultipartPut extends AsyncTask<String, Integer, String> {
	private Context mContext;
	private long totalSize;
	private ProgressDialog pd;
	private Device m_device;
	private String filePath;
	private String HttpPath;
	String currentFilename;
	private boolean mUploaded;

	public HttpVoiceMultipartPut(Context context, String httpPath,
			String filePath, String currentfilename, Device device) {
		this.mContext = context;
		this.filePath = filePath;
		this.HttpPath = httpPath;
		this.m_device = device;
		this.currentFilename = currentfilename;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(currentFilename
				+ mContext.getString(R.string.uploading));
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		// The file name is appended as given, with no URL encoding, so it must already be valid
		// inside a path.
		HttpPut httpPut = new HttpPut(HttpPath + "/" + currentFilename);

		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							publishProgress((int) (((float) num / (float) totalSize) * 100));
						}
					});

			multipartContent.addPart("data", new FileBody(new File(filePath)));

			// Set before execute because the progress callback divides by this length while the
			// body is written.
			totalSize = multipartContent.getContentLength();

			httpPut.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPut, httpContext);
			mUploaded = true;
			serverResponse = EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after both success and exception, so the client is always shut down.
			httpClient.getConnectionManager().shutdown();
		}

		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// uploadfinish and the toast run only when the PUT was carried out.
		pd.dismiss();
		if (!mUploaded)
			return;
		FileInputStream ins = null;
		// The size is read from this fixed file, whatever filePath pointed to.
		File dF = new File(
				Environment
						.getExternalStorageDirectory().getPath()
						+ "/recorder.mp3");
		int filesize = 0;
		try {
			ins = new FileInputStream(dF);
			// available() stands in for the file length here; if opening or reading fails,
			// filesize stays 0 and 0 is still reported.
			filesize = ins.available();
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MediaServerEngine medis = MediaServerEngine.getInstance();
		String deviceRole = null;
		// With no address the numeric role is turned into text, for example role 2 becomes "2".
		if (m_device.getDeviceAddr() == null) {
			deviceRole = "" + m_device.getDeviceRole();
		} else
			deviceRole = m_device.getDeviceAddr();
		if (deviceRole != null)
			medis.uploadfinish("voice", filesize, deviceRole, "recorder.mp3");
		Toast.makeText(mContext,
				mContext.getResources().getString(R.string.upload_complete),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
