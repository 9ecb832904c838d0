/*
 * Lets the user manage music in two tabs: the server tab lists server tracks and deletes the
 * checked ones, and the device tab scans local audio files and uploads the checked ones. The
 * server list arrives through onArticleLoadComplete, which posts MEDIA_SHOW_ARTICLE so
 * handleMessage passes the inherited taskList to the fragment. An upload starts with uploadreq
 * carrying the total byte size of the checked rows. onMessageReceive parses the server's reply for
 * a state and a URL and posts MUSIC_UPLOAD_FILE_STATE_OK or _FAIL to the handler. On OK the
 * handler counts the checked rows and calls HttpUpLoad, which sends one file per call and records
 * where the next call should resume.
 */
package com.syderix.youwu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.homeengine.comm.EngineConstants;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.OnHttpUpLoadListener;
import com.syderix.youwu.http.HttpMusicMultipartPut;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicArrangementActivity extends BaseMediaActivity implements
		OnHttpUpLoadListener {

	/**
	 * Rows of the device scan built by scanAllAudioFiles, each holding musicId, musicTitle,
	 * musicFileUrl, DISPLAY_NAME, music_file_name, music_file_size (Long) and ischecked (Boolean);
	 * only rows whose ischecked is true are sized and uploaded, so the selection must be stored in
	 * these same maps.
	 */
	ArrayList<HashMap<String, Object>> mylist;
	Button imgBtnAll;
	Button imgBtnNativeSong;
	Button arrangement_botom_button;
	ImageView imgViewUnderFor_up_load_music;
	ImageView imgViewUnderFor_on_line_music;
	MusicArrangementActivity_Handler handler;
	private static final String TAG = "MusicArrangementActivity";
	/**
	 * Distinct codes let handleMessage tell list display apart from the two outcomes of an upload
	 * request.
	 */
	private static final int MEDIA_SHOW_ARTICLE = 10;
	private static final int MUSIC_UPLOAD_FILE_STATE_OK = 12;
	private static final int MUSIC_UPLOAD_FILE_STATE_FAIL = 13;

	MusicArrangementFragment musicarrAngementFragment;
	/**
	 * Static, so it can be read without an instance; showAllonLineMusic resets it to MUSIC each
	 * time.
	 */
	public static MusicCategory curCategory;

	/**
	 * Endpoint from the last ok reply to uploadreq, stored by the handler and handed to every
	 * HttpMusicMultipartPut.
	 */
	String uploadreqURL;

	/**
	 * Article keyed by Constants.MEDIA_MUSIC_ALL_AID that showAllonLineMusic loads to list every
	 * server track.
	 */
	ArticleProgram music_all = new ArticleProgram(Constants.MEDIA_MUSIC_ALL_AID, "");
	/**
	 * onArticleLoadComplete shows a loaded list only while this is null.
	 */
	TaskState curTaskState = null;
	/**
	 * Boxed and null until showAllonLineMusic runs from onCreate; it picks both the tab styling
	 * and the bottom button's action.
	 */
	Boolean isShowonlinemusic;
	/**
	 * Upload cursor: currentmylistnumber is the mylist index where HttpUpLoad's next search
	 * starts, currentmylistindex the 1-based number of the file being sent, and totalsongnum the
	 * count of checked rows. For example, with rows 2 and 5 checked, the first call sends row 2 as
	 * 1 of 2 and sets the start to 3, and the next call sends row 5 as 2 of 2.
	 */
	int currentmylistnumber, totalsongnum, currentmylistindex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_arrangement);
		findView();
		RelativeLayout relativeLayoutTop = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		setListener();
		// Set before any user action, so result code 1 with the launching intent is returned
		// however the activity finishes.
		this.setResult(1, this.getIntent());
		// The first list can come back before onResume: listen before asking for it.
		handler = new MusicArrangementActivity_Handler(this);
		mediaServerEngine.setMsListener(this);
		this.showAllonLineMusic();
	}

	@Override
	protected void onPause() {
		// Queued display and upload messages are dropped here rather than delivered later.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new handler is made on every resume, so the one built in onCreate is replaced on the
		// first onResume.
		handler = new MusicArrangementActivity_Handler(this);
	}

	/**
	 * Switches to the server tab and requests the whole-collection article; the list appears once
	 * onArticleLoadComplete posts MEDIA_SHOW_ARTICLE.
	 */
	public void showAllonLineMusic() {
		curCategory = MusicCategory.MUSIC;
		loadArticle(music_all);
		// Must be set before setSelectOnline, which reads it to choose colours and button text.
		isShowonlinemusic = true;
		this.setSelectOnline();
		curTaskState = null;
	}

	/**
	 * Switches to the device tab; PageTask scans the media store in the background and then hands
	 * mylist to the fragment.
	 */
	public void showAlLNativeMusic() {
		isShowonlinemusic = false;
		this.setSelectOnline();
		new PageTask(this).execute();
	}

	/**
	 * Gives the active tab's button and underline the top colour, gives the other tab the bottom
	 * colour, and relabels the bottom button to delete or upload accordingly.
	 */
	private void setSelectOnline() {
		if (isShowonlinemusic) {
			imgBtnAll.setTextColor(getResources().getColor(
					R.color.layout_menu_top_bk_color));
			imgBtnNativeSong.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			imgViewUnderFor_on_line_music
					.setImageResource(R.color.layout_menu_top_bk_color);
			imgViewUnderFor_up_load_music
					.setImageResource(R.color.layout_menu_bottom_color);
			arrangement_botom_button.setText(getResources().getText(
					R.string.del_sel_music));
		} else {
			imgBtnAll.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			imgBtnNativeSong.setTextColor(getResources().getColor(
					R.color.layout_menu_top_bk_color));
			imgViewUnderFor_on_line_music
					.setImageResource(R.color.layout_menu_bottom_color);
			imgViewUnderFor_up_load_music
					.setImageResource(R.color.layout_menu_top_bk_color);
			arrangement_botom_button.setText(getResources().getText(
					R.string.upload_sel_music));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgBtnBack: 
		case R.id.txtwithback: 
			this.onBackPressed();
			break;
		case R.id.img_on_line_music:
			showAllonLineMusic();
			break;
		case R.id.img_up_load_music:
			showAlLNativeMusic();
			break;
		case R.id.arrangement_botom_button:
			// The same bottom button deletes on the server tab and uploads on the device tab.
			if (isShowonlinemusic) {
				// del music
				if (musicarrAngementFragment.articlePair != null) {
					for (Program temp : musicarrAngementFragment.articlePair.programs) {
						MusicProgram mp = (MusicProgram) temp;
						if (mp.getselect() == true) {
							// One removal request is sent per selected track, each confirmed with
							// a toast naming it.
							mediaServerEngine.prgRemove(mp.getPid());
							Toast.makeText(
									this,
									getString(R.string.del_music) + mp.getTitle(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Requests the list again so the view reflects the removals.
				showAllonLineMusic();
			} else {
				// upload music
				Long uploadsongSize = (long) 0;
				// Sums the sizes of the checked rows; for example, checked files of 1,000,000 and
				// 2,500,000 bytes request 3,500,000.
				for (HashMap<String, Object> temp : mylist) {
					if (((Boolean) temp.get("ischecked")) == true) {
						Long currentsize = (Long) temp.get("music_file_size");
						uploadsongSize += currentsize;
					}
				}
				// Nothing is requested when no row is checked; the server's answer arrives later
				// in onMessageReceive.
				if (uploadsongSize > 0) {
					mediaServerEngine.uploadreq("local", uploadsongSize);
				}
			}
			break;
		}
	}

	@Override
	public void onArticleLoadComplete() {
		// Display goes through handler so the fragment is updated in handleMessage on the main
		// thread, where the handler was created.
		if (curTaskState == null) {
			handler.sendEmptyMessage(MEDIA_SHOW_ARTICLE);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		imgBtnAll.setOnClickListener(this);
		imgBtnNativeSong.setOnClickListener(this);
		arrangement_botom_button.setOnClickListener(this);
	}

	@Override
	protected void findView() {
		super.findView();
		imgBtnAll = (Button) this.findViewById(R.id.img_on_line_music);
		imgBtnNativeSong = (Button) this.findViewById(R.id.img_up_load_music);
		arrangement_botom_button = (Button) this
				.findViewById(R.id.arrangement_botom_button);
		imgViewUnderFor_on_line_music = (ImageView) this
				.findViewById(R.id.imgViewUnderFor_on_line_music);
		imgViewUnderFor_up_load_music = (ImageView) this
				.findViewById(R.id.imgViewUnderFor_up_load_music);
		// The fragment is declared in the layout, so it can only be found after setContentView has
		// run.
		musicarrAngementFragment = (MusicArrangementFragment) getFragmentManager()
				.findFragmentById(R.id.musicAngementFragment);
	}

	/**
	 * Dispatches the three message codes on the main thread, reaching into the activity it was
	 * built with for fields and methods.
	 */
	static class MusicArrangementActivity_Handler extends Handler {

		public MusicArrangementActivity m_MusicArrangementActivity;

		MusicArrangementActivity_Handler(
				MusicArrangementActivity m_MusicArrangementActivity) {
			this.m_MusicArrangementActivity = m_MusicArrangementActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MEDIA_SHOW_ARTICLE:
				Log.d(TAG, "MEDIA_SHOW_ARTICLE");
				m_MusicArrangementActivity.musicarrAngementFragment
						.showArticleTaskList(m_MusicArrangementActivity.taskList);
				break;

			case MUSIC_UPLOAD_FILE_STATE_OK:
				m_MusicArrangementActivity.uploadreqURL = (String) msg.obj;
				// An ok reply without a <URL> tag leaves this null and starts nothing.
				if (null != m_MusicArrangementActivity.uploadreqURL) {
					m_MusicArrangementActivity.currentmylistnumber = 0;
					m_MusicArrangementActivity.currentmylistindex = 0;
					m_MusicArrangementActivity.totalsongnum = 0;
					// Counts the checked rows so each upload can report its position out of the
					// total.
					for (int i = 0; i < m_MusicArrangementActivity.mylist
							.size(); i++) {
						HashMap<String, Object> temp = m_MusicArrangementActivity.mylist
								.get(i);
						if (((Boolean) temp.get("ischecked")) == true) {
							m_MusicArrangementActivity.totalsongnum++;
						}
					}
					// false means no checked file was found from the start index on, which is
					// reported as a request to check an item.
					if (m_MusicArrangementActivity.HttpUpLoad() == false) {
						Toast.makeText(
								m_MusicArrangementActivity,
								m_MusicArrangementActivity
										.getResources()
										.getString(R.string.please_check_one_item),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case MUSIC_UPLOAD_FILE_STATE_FAIL:
				String uploadreqState = (String) msg.obj;
				// A null state means the reply had no <STATE> tag; it and any unrecognised state
				// show the file-not-exist text, while oversize and busy each get their own
				// message.
				if (null == uploadreqState) {
					Toast.makeText(
							m_MusicArrangementActivity,
							m_MusicArrangementActivity.getResources()
									.getString(R.string.file_not_exit),
							Toast.LENGTH_SHORT).show();

				} else if (uploadreqState.equals("oversize")) {
					Toast.makeText(
							m_MusicArrangementActivity,
							m_MusicArrangementActivity.getResources()
									.getString(R.string.oversize),
							Toast.LENGTH_SHORT).show();

				} else if (uploadreqState.equals("busy")) {
					Toast.makeText(
							m_MusicArrangementActivity,
							m_MusicArrangementActivity.getResources()
									.getString(R.string.busy),
							Toast.LENGTH_SHORT).show();

				}

				else {
					Toast.makeText(
							m_MusicArrangementActivity,
							m_MusicArrangementActivity.getResources()
									.getString(R.string.file_not_exit),
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
		}
	}

	// 得到手机上所有的音乐文件
	public void scanAllAudioFiles() {
		// Rows are collected in a local list and assigned to mylist only at the end, so mylist
		// never holds a half-filled list.
		ArrayList<HashMap<String, Object>> tempmylist = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = this.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		// With no audio rows moveToFirst is false and mylist becomes an empty list.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
				String tilte = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				String DISPLAY_NAME = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
				cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				String url = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

				Long size = cursor.getLong(cursor

						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				// Keeps files over 819,200 bytes (800 × 1024) whose name ends in .mp3, .wav or
				// .flac; endsWith is case-sensitive, so "song.MP3" is not kept.
				if (size > 1024 * 800) {// 大于800K
					if (DISPLAY_NAME.endsWith(".mp3")
							|| DISPLAY_NAME.endsWith(".wav")
							|| DISPLAY_NAME.endsWith(".flac")) {

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("musicId", id);
						map.put("musicTitle", tilte);
						map.put("musicFileUrl", url);
						map.put("DISPLAY_NAME", DISPLAY_NAME);
						map.put("music_file_name", tilte);
						map.put("music_file_size", size);
						// Every row starts unchecked.
						map.put("ischecked", false);
						tempmylist.add(map);
					}
				}
				cursor.moveToNext();
			}

		}
		cursor.close();
		mylist = tempmylist;

	}

	/**
	 * Shows a horizontal progress dialog while scanAllAudioFiles runs off the main thread, then
	 * binds mylist to the fragment in onPostExecute on the main thread.
	 */
	class PageTask extends AsyncTask<String, Integer, String> {
		ProgressDialog pdialog;
		ArrayList<HashMap<String, Object>> list;

		public PageTask(Context context) {
			super();
			pdialog = new ProgressDialog(context, 0);
			pdialog.setButton("cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.cancel();

				}
			});

			// Cancelling the dialog, by its button or by back since it is cancelable, finishes the
			// whole activity, not just the scan.
			pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					MusicArrangementActivity.this.finish();
				}
			});
			pdialog.setCancelable(true);
			pdialog.setMax(100);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		@Override
		protected String doInBackground(String... params) {
			MusicArrangementActivity.this.scanAllAudioFiles();
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			musicarrAngementFragment.showNatvie(mylist);
		}

		@Override
		protected void onPreExecute() {
			pdialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			System.out.println("" + values[0]);
			pdialog.setProgress(values[0]);
		}

	}

	@Override
	public void onMessageReceive(MessageEventArg arg) {
		Message msg;
		super.onMessageReceive(arg);
		// Only uploadreq replies are handled here; everything else is left to the base class call
		// above.
		switch (arg.messageBound.getMessageType()) {
		case uploadreq:
			// Taken from the current handler so that handler delivers it.
			msg = handler.obtainMessage();
			String uploadreqMessage = arg.messageBound.getReceiveMessage()
					.getMessage();
			String uploadreqState = null;
			String uploadreqURL = null;
			// the reply carries <STATE> and, when the state is ok, the upload <URL>
			Pattern pState = Pattern.compile("<STATE>(\\w+)</STATE>");

			Matcher mState = pState.matcher(uploadreqMessage);
			// If <STATE> occurs more than once, the last match wins; for example,
			// "<STATE>busy</STATE>" yields busy.
			while (mState.find()) {
				uploadreqState = mState.group(1);
			}
			if (uploadreqState == null) {

				msg.what = MUSIC_UPLOAD_FILE_STATE_FAIL;
				msg.obj = null;

			} else if (uploadreqState.equals("ok")) {
				msg.what = MUSIC_UPLOAD_FILE_STATE_OK;
				// Greedy and newline-tolerant, so the match runs from the first <URL> to the last
				// </URL>.
				Pattern pURL = Pattern.compile("<URL>([\\s\\S]+)</URL>");
				Matcher mURL = pURL.matcher(uploadreqMessage);
				while (mURL.find()) {
					uploadreqURL = mURL.group(1);
				}
				if (EngineConstants.isInHome == false) {
					// Outside the home network the host is replaced with remoteIP: for example,
					// "http://host:8080/up" becomes "http://" + remoteIP + ":8080/up".
					uploadreqURL = uploadreqURL.replaceFirst("//[^:/]+", "//" + EngineConstants.remoteIP);
				}

				msg.obj = uploadreqURL;

			} else {
				msg.what = MUSIC_UPLOAD_FILE_STATE_FAIL;
				msg.obj = uploadreqState;
			}
			// Only parsing happens here; toasts and uploads happen in handleMessage.
			handler.sendMessage(msg);
		default:
			break;
		}

	}

	/**
	 * Starts at most one upload per call: it finds the first checked row at or after
	 * currentmylistnumber whose file exists, starts a put for it and moves the start past it;
	 * checked rows whose file is missing get a toast and are passed over in the same call.
	 */
	@Override
	public boolean HttpUpLoad() {
		boolean isfindchecked = false;
		for (int i = currentmylistnumber; i < mylist.size(); i++) {
			HashMap<String, Object> temp = mylist.get(i);
			if (((Boolean) temp.get("ischecked")) == true) {

				String currentFile = (String) temp.get("musicFileUrl");
				String currentFilename = (String) temp.get("DISPLAY_NAME");

				File file = new File(currentFile);
				if (file.exists()) {

					try {
						// Incremented before the put so the put receives the file's 1-based
						// position alongside totalsongnum.
						currentmylistindex = currentmylistindex + 1;
						new HttpMusicMultipartPut(this, uploadreqURL,
								currentFile, currentFilename,
								currentmylistindex, totalsongnum).execute();
					} catch (UnsupportedEncodingException e) {
						System.out.println("\n***************************");
						Toast.makeText(
								this,
								currentFilename
										+ getResources().getString(
												R.string.unsupported_encoding),
								Toast.LENGTH_SHORT).show();
						System.out.println("***************************");
					}
					isfindchecked = true;
					currentmylistnumber = i + 1;
					break;
				}

				else {
					Toast.makeText(this,
							getResources().getString(R.string.file_not_exit),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		return isfindchecked;
	}

}
