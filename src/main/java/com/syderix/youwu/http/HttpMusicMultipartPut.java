/*
 * Uploads one music file by HTTP PUT on a background thread, behind a horizontal progress dialog
 * that shows the song's place in the batch. The constructor URL-encodes the file name for the
 * request path. doInBackground wraps the file in a multipart entity whose callback turns bytes
 * sent into percentages, which publishProgress hands to onProgressUpdate on the UI thread.
 * mUploaded is set on the worker thread and read in onPostExecute, which either ends the batch
 * with an error toast or calls the activity's HttpUpLoad. When HttpUpLoad returns false,
 * uploadfinish("local") runs and a completion toast is shown.
 */
package com.syderix.youwu.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tordavia.media.MediaServerEngine;
import com.syderix.youwu.MusicArrangementActivity;
import com.syderix.youwu.R;
import com.syderix.youwu.common.CommonProgressDialog;
import com.syderix.youwu.common.OnHttpUpLoadListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMusicMultipartPut extends AsyncTask<String, Integer, String> {
	private Context context;
	/**
	 * Byte length of the whole multipart body; the progress callback divides by it, so it must
	 * hold the real length before any bytes are written.
	 */
	private long totalSize;
	private CommonProgressDialog pd;
	String currentFilename;
	int currentmylistindex, totalsongnum;
	String currentFilename_UTF_8;
	OnHttpUpLoadListener onHttpUpLoadListener;
	private String filePath;
	private String HttpPath;
	private boolean mUploaded;

	public HttpMusicMultipartPut(MusicArrangementActivity activity,
			String httpPath, String filePath, String currentFilename,
			int currentmylistindex, int totalsongnum)
			throws UnsupportedEncodingException {
		this.context = activity;
		this.filePath = filePath;
		this.HttpPath = httpPath;
		// URLEncoder writes spaces as "+", which a path keeps as a literal plus, so they become
		// "%20": "My Song.mp3" becomes "My+Song.mp3", then "My%20Song.mp3".
		this.currentFilename_UTF_8 = URLEncoder.encode(currentFilename, "UTF-8").replace("+", "%20");
		this.currentFilename = currentFilename;
		this.currentmylistindex = currentmylistindex;
		this.totalsongnum = totalsongnum;
		onHttpUpLoadListener = activity;
	}

	@Override
	protected void onPreExecute() {
		pd = new CommonProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(currentFilename + context.getString(R.string.uploading));
		pd.setCanceledOnTouchOutside(false);
		// Shown beside the bar as position over total, for example "3/10" for the third of ten
		// songs.
		pd.SetProgressNumber(currentmylistindex + "/" + totalsongnum);
		// With touch-outside and back cancelling both off, the dialog stays up until onPostExecute
		// dismisses it.
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPut httpPut = new HttpPut(HttpPath + "/" + currentFilename_UTF_8);

		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							// Runs on the upload thread while the entity is written; for 500,000
							// of 2,000,000 bytes it publishes (int)(0.25 * 100) = 25.
							publishProgress((int) (((float) num / (float) totalSize) * 100));
							System.out
									.println("publishProgress->>>>>>>>>>>>: "
											+ num);
						}
					});

			multipartContent.addPart("data", new FileBody(new File(filePath)));

			// Read before execute so the callback never divides by the initial zero.
			totalSize = multipartContent.getContentLength();

			// Send it
			httpPut.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPut, httpContext);
			// Set only once execute returns without throwing, so an exception while reading the
			// reply body still counts as uploaded.
			mUploaded = true;
			serverResponse = EntityUtils.toString(response.getEntity());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally so the client's connections are released after both success and
			// exception.
			httpClient.getConnectionManager().shutdown();
		}

		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		pd.setProgress(progress[0]);
		System.out.println("setProgress->>>>>>>>>>>>: " + progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result: " + result);
		pd.dismiss();
		// A PUT that was not carried out ends the batch: the songs sent before it are finished,
		// and this song's failure is shown instead of the completion toast.
		if (!mUploaded) {
			MediaServerEngine.getInstance().uploadfinish("local");
			Toast.makeText(context, currentFilename + " " + context.getString(R.string.fail),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// HttpUpLoad is called only after a successful PUT, and the batch is closed here only when
		// it returns false.
		if (!onHttpUpLoadListener.HttpUpLoad()) {
			MediaServerEngine.getInstance().uploadfinish("local");
			Toast.makeText(context,
					context.getResources().getString(R.string.upload_complete),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}
}
