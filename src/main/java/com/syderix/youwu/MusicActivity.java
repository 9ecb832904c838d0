/*
 * Shows one device location's music library in three tabs (songs, singers, collects) and pushes
 * chosen songs to that device, with a small playback bar kept in step with the media server's
 * replies. Requests go out through mediaServerEngine, and replies arrive in onMessageReceive or
 * onArticleLoadComplete. Those replies are reposted as numbered messages to MusicActivity_Handler,
 * which runs each follow-up step on the main thread. Collect edits that take several steps (add a
 * song, remove a song, rename) and the alarm action are chained through curTaskState and the temp
 * fields, so each reply decides the next request. The listener and handler are registered in
 * onCreate and onResume and dropped in onPause.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.db.model.Device;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.DeviceState;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ProgramType;
import com.tordavia.media.model.State;
import com.tordavia.media.model.UPNPDevice;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.ImgMusicSelectButton;
import com.syderix.youwu.common.OnMediaClickBackListener;
import com.syderix.youwu.common.OnModeSelectListener;
import com.syderix.youwu.common.OnMusicItemClickListener;
import com.syderix.youwu.common.OnProgramClickListener;
import com.syderix.youwu.model.ArticleGroup;
import com.syderix.youwu.model.ArticlePair;
import com.syderix.youwu.model.ArticleProgramTask;
import com.syderix.youwu.model.MediaPlayState;
import com.syderix.youwu.model.MediaPlayStateChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Serves as its own fragment callback target (clicks, mode choice, collect edits, back) and as the
 * change listener of mediaPlayState.
 */
public class MusicActivity extends BaseMediaActivity implements
		OnProgramClickListener, OnModeSelectListener, OnMusicItemClickListener,
		OnMediaClickBackListener, MediaPlayStateChangeListener {

	private static final String TAG = "MusicActivity";
	/**
	 * This class only writes this flag, resetting it to true on every onCreate.
	 */
	public static boolean showimgBtnShowTools = true;

	ImgMusicSelectButton imgBtnAll;
	ImgMusicSelectButton imgBtnSinger;
	ImgMusicSelectButton imgBtnCollect;

	ImageView imgViewUnderForAll;
	ImageView imgViewUnderForSinger;
	ImageView imgViewUnderForCollect;

	/**
	 * Set by onModeSelect and returned by onModeGet. onProgramClick reads it to build the play
	 * list, and onPause saves it under the device location.
	 */
	int curPlayMode = Constants.PUSHMODE_ONE_PLAY;

	/**
	 * Names the operation waiting on the next load or makeList reply. Null means a loaded list is
	 * simply displayed; onArticleLoadComplete and the makeList branch of onMessageReceive both
	 * branch on it.
	 */
	enum TaskState {
		OnLoad, SHOW_FAV, SET_ALARM, LIST_FAV, DEL_MUSIC_FROM_COLLECT, RENAME_COLLECT
	};

	/**
	 * Static, so it is shared by every instance of the class. It records the last tab shown so
	 * that onBackToMain can reload the same category.
	 */
	public static MusicCategory curCategory;
	TaskState curTaskState = null;

	/**
	 * Fixed query roots: each has a constant id and an empty title, and passing one to loadArticle
	 * fetches that category or list of collects.
	 */
	ArticleProgram music_all = new ArticleProgram(Constants.MEDIA_MUSIC_ALL_AID, "");
	ArticleProgram music_singer = new ArticleProgram(Constants.MEDIA_MUSIC_SINGER_AID, "");
	ArticleProgram music_album = new ArticleProgram(Constants.MEDIA_MUSIC_ALBUM_AID, "");
	ArticleProgram music_collect = new ArticleProgram(Constants.MEDIA_MUSIC_COLLECT_AID, "");
	
	/**
	 * The handler writes server replies into this object. setListener makes this activity its
	 * change listener, so updates come back through programChange and playStateChange.
	 */
	MediaPlayState mediaPlayState = new MediaPlayState();//记录音乐播放显示状态

	MediaFragment mediaFragment;

	/**
	 * Read from the launching intent. Its location labels the title bar and keys the saved play
	 * mode, and its role, as a string, addresses every playback command.
	 */
	Device currentUPNPDeviceRoleordeviceAdress = null ;

	//底部播放界面
	public TextView room_bk_music_song_name;
	public ImageButton room_bk_music_pause;
	public ImageButton room_bk_music_forward;
	public ImageButton room_bk_music_stop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);

		showimgBtnShowTools = true;

		findView();
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(this.getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		setListener();
		initUserInfoBean();
		// The next line dereferences this value, so the caller must put a Device under this key.
		currentUPNPDeviceRoleordeviceAdress = (Device) getIntent().getSerializableExtra("UPNP_PASS_DATE");
		txtViewcenter.setText(currentUPNPDeviceRoleordeviceAdress.getLocation()+this.getResources().getString(R.string.music)) ;
		// Falls back to single play when this location has no saved mode.
		Integer mode=userInfoBean.m_Musicpushmode.get(currentUPNPDeviceRoleordeviceAdress.getLocation());
		if(mode!=null)
			onModeSelect(mode);
		else
			onModeSelect(Constants.PUSHMODE_ONE_PLAY);

		mediaFragment.setOnArticleClick(this);
		mediaFragment.setOnModeSelect(this);
		mediaFragment.setOnMusicItemClickListener(this);
		mediaFragment.setOnMediaClickBackListener(this);

		imgBtnAll.requestFocus();
		// The first list can come back before onResume: listen before asking for it.
		handler = new MusicActivity_Handler(this);
		mediaServerEngine.setMsListener(this);
		showAllMusic();
		showPlaysate() ;
	}

	public void showAllMusic() {
		// Clears any pending task so the loaded song list is displayed; the singer and collect
		// tabs leave curTaskState as it is.
		curCategory = MusicCategory.MUSIC;
		loadArticle(music_all);
		setSelectCategory(imgViewUnderForAll);

		curTaskState = null;
	}

	private void showAllCollect() {
		curCategory = MusicCategory.COLLECT;
		loadArticle(music_collect);
		setSelectCategory(imgViewUnderForCollect);
	}

	private void showAllSinger() {
		curCategory = MusicCategory.SINGER;
		loadArticle(music_singer);
		setSelectCategory(imgViewUnderForSinger);

	}

	@Override
	public void onModeSelect(int mode) {
		curPlayMode = mode;
	}

	@Override
	public void onExpandIconClick(int groupid) {

	}

	@Override
	public void onConnected() {

	}

	/**
	 * These fields carry a song, collect title or collect from a dialog or click to the handler
	 * step that runs after the next reply. Every flow overwrites them, so only one such flow can
	 * be in progress at a time.
	 */
	private String tempString;
	private MusicProgram tempMP;
	private ArticleProgram tempAP;

	@Override
	public void onAddCollect(final Map<String, ArticleGroup> agMap) {
		final EditText editTextTitle = new EditText(this);
		AlertDialog editDialog = new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.media_title).setView(editTextTitle)
				.setMessage(R.string.please_enter_new_collect_name)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed first, so a name made only of spaces counts as
						// empty.
						addCollect(agMap, editTextTitle.getText().toString().trim());
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		editDialog.show();
	}

	/**
	 * Rejects an empty title, or one exactly equal to an existing group title. Otherwise it makes
	 * an empty list; when no delete, rename or add is pending, the reply reaches
	 * MEDIA_CREATE_COLLECT_OK, which shows a toast and reloads the collects.
	 */
	protected void addCollect(Map<String, ArticleGroup> agMap, String title) {
		if (title.length() != 0) {
			Set<String> keys = agMap.keySet();
			for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				ArticleGroup ag = agMap.get(key);
				if (ag.title.equals(title)) {
					Toast.makeText(this, getString(R.string.collect_name_already_exist),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			mediaServerEngine.makeList(new String[] {}, title, ProgramType.Music);
			return;
		} else {
			Toast.makeText(this, getString(R.string.collect_name_cannotbenull),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSetAlarmClick(MusicProgram mp) {
		// tempMP is assigned after loadArticle, which is fine: the completion is posted to the
		// main-thread handler, so it runs only after this callback returns. The completion then
		// reaches setAlarm through MEDIA_SET_ALARM.
		this.curTaskState = TaskState.SET_ALARM;
		loadArticle(music_all);
		this.tempMP = mp;
	}

	protected void setAlarm(ArticleProgram collect, MusicProgram mp) {
		// Removes the program with the song's pid from the server and then shows the deletion
		// toast.
		mediaServerEngine.prgRemove(mp.getPid());
		Toast.makeText(this, getString(R.string.del_sel_music_ok),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSetCollectClick(MusicProgram mp) {
		// First step of adding a song to a collect: loading the collects with SHOW_FAV makes the
		// completion open showFavList.
		this.curTaskState = TaskState.SHOW_FAV;
		this.tempMP = mp;
		loadArticle(music_collect);
	}

	protected void showFavList(List<ArticleProgramTask> taskList) {
		// Acts only when the load returned exactly one task; that task's sub programs are the
		// collects offered in the dialog.
		if (taskList.size() == 1) {
			ArticleProgramTask task = taskList.get(0);
			ArticleProgram ap = task.getProgram();
			final List<Program> plist = ap.getSubProgram();
			
			for (Iterator<Program> iterator = plist.iterator(); iterator.hasNext();) {
				Program p = iterator.next();
				if (p.getTitle().equals("闹钟音乐")){
					// The loop breaks right after the removal, so the iterator never advances over
					// the changed list; a standard list would throw
					// ConcurrentModificationException if it did.
					plist.remove(p);
					 break;
				 }
			}
			
			// favs is filled from plist in the same order, so the index the dialog reports also
			// selects the matching collect in plist.
			final String[] favs = new String[plist.size()];
			for (int i = 0; i < plist.size(); i++) {
				Program p = plist.get(i);
				favs[i] = p.getTitle();
			}
			new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_LIGHT)
					.setCancelable(true)
					.setTitle(R.string.please_choose_collect)
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setItems(favs,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									tempString = favs[which];
									// LIST_FAV makes the next completion run addMusicToFav against
									// this collect's current songs.
									curTaskState = TaskState.LIST_FAV;
									tempAP = (ArticleProgram) plist.get(which);
									loadArticle(tempAP);
								}
							}).show();
		}
	}

	@Override
	public void onDelCollectClick(final ArticleProgram ap, final MusicProgram mp) {
		new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.confirm)
				.setMessage(R.string.confirm_delete_music_from_collect)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteCollect(ap, mp);
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Rebuilds the collect without the song. It deletes the list, then makes a new one with the
	 * same title and the remaining pids in order; for example, [a,b,a,c] minus a gives [b,c]. The
	 * makeList reply reloads the collects, and the DEL_MUSIC_FROM_COLLECT completion then reopens
	 * this collect by title through reloadActicleByName.
	 */
	protected void deleteCollect(ArticleProgram ap, MusicProgram mp) {
		mediaServerEngine.delList(ap.getPid());
		List<String> ss = new ArrayList<String>();
		List<Program> sb = ap.getSubProgram();
		for (Iterator<Program> iterator = sb.iterator(); iterator.hasNext();) {
			Program p = iterator.next();
			if (!p.getPid().equals(mp.getPid())) {
				ss.add(p.getPid());
			}
		}
		tempAP = ap;
		mediaServerEngine.makeList(ss.toArray(new String[] {}), ap.getTitle(),
				ProgramType.Music);
		this.curTaskState = TaskState.DEL_MUSIC_FROM_COLLECT;
	}

	/**
	 * Reads only the first task and loads the first collect whose title equals tempAP's title. If
	 * no title matches, nothing is loaded.
	 */
	protected void reloadActicleByName(List<ArticleProgramTask> taskList) {
		ArticleProgramTask apt = taskList.get(0);
		ArticleProgram ap = apt.getProgram();
		List<Program> sp = ap.getSubProgram();
		for (Iterator<Program> iterator = sp.iterator(); iterator.hasNext();) {
			Program p = iterator.next();
			if (p.getTitle().equals(tempAP.getTitle())) {
				loadArticle((ArticleProgram) p);
				break;
			}
		}
	}

	@Override
	public void onEditCollectClick(final List<ArticleGroup> agList, final ArticleProgram ap) {
		final EditText editTextTitle = new EditText(this);
		AlertDialog editDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.media_title).setView(editTextTitle)
				.setMessage(R.string.please_enter_new_collect_name)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editCollectArticle(agList, ap, editTextTitle.getText().toString().trim());
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		editDialog.show();
	}

	/**
	 * The duplicate check compares exact titles in agList. tempString and tempAP are set after
	 * loadArticle, but before the posted completion can run on the main thread, so renameCollect
	 * sees them.
	 */
	protected void editCollectArticle(List<ArticleGroup> agList, ArticleProgram ap, String title) {
		if (title.length() > 0) {
			for (Iterator<ArticleGroup> iterator = agList.iterator(); iterator.hasNext();) {
				ArticleGroup ag = iterator.next();
				if (ag.title.equals(title)) {
					Toast.makeText(this, getString(R.string.collect_name_already_exist),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			curTaskState = TaskState.RENAME_COLLECT;
			loadArticle(ap);
			tempString = title;
			tempAP = ap;
		} else {
			Toast.makeText(this, getString(R.string.collect_name_cannotbenull),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renaming is done as delete plus make: all current pids are kept, in order, under the new
	 * title. The collects list again once the make is answered.
	 */
	protected void renameCollect(List<ArticleProgramTask> taskList, ArticleProgram ap, String title) {
		// Set again because onArticleLoadComplete cleared it before posting MEDIA_RENAME_COLLECT.
		// The makeList branch needs it to clear the state and reload the collects.
		curTaskState = TaskState.RENAME_COLLECT;
		mediaServerEngine.delList(ap.getPid());
		List<String> ids = new ArrayList<String>();
		List<Program> sp = ap.getSubProgram();
		for (Iterator<Program> iterator = sp.iterator(); iterator.hasNext();) {
			Program p = iterator.next();
			ids.add(p.getPid());
		}
		mediaServerEngine.makeList(ids.toArray(new String[] {}), title, ProgramType.Music);
	}

	@Override
	public void onDelCollectClick(final ArticleProgram ap) {
		new AlertDialog.Builder(this,android.app.AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.media_title)
				.setMessage(R.string.confirm_delete_collect)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteCollect(ap);
					}
				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	protected void deleteCollect(ArticleProgram ap) {
		// Leaves curTaskState unchanged; the reload is shown only if no task is pending.
		mediaServerEngine.delList(ap.getPid());
		loadArticle(music_collect);
	}

	@Override
	public void onProgramClick(Program program) {
		// Plays a whole article by pid; unlike the paired overload, no device role or mode is
		// applied.
		mediaServerEngine.playArticle(program.getPid());
	}

	@Override
	public void onProgramClick(ArticlePair articlePair, Program program) {
		String[] listID = null;
		boolean isRepeat = false;
		List<Program> ps = articlePair.programs;
		switch (curPlayMode) {
		case Constants.PUSHMODE_ONE_PLAY:
			listID = new String[] { program.getPid() };
			isRepeat = false;
			break;
		case Constants.PUSHMODE_ONE_LOOP_PLAY:
			listID = new String[] { program.getPid() };
			isRepeat = true;
			break;
		case Constants.PUSHMODE_ORDER_PLAY:
			List<String> sList2 = getListWithStartPostion(program, ps);
			listID = sList2.toArray(new String[] {});
			isRepeat = false;
			break;
		case Constants.PUSHMODE_RANDOM_PLAY:
			List<String> sList3 = getRandomListWithStartPostion(program, ps);
			listID = sList3.toArray(new String[] {});
			isRepeat = false;
			break;
		case Constants.PUSHMODE_LOOP_PLAY:
			List<String> sList = getAllListWithStartPostion(program, ps);
			listID = sList.toArray(new String[] {});
			isRepeat = true;
			break;
		}
		mediaServerEngine.playList(listID, currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"", isRepeat);
	}

	/**
	 * Rotates the list so that it starts at the clicked song. Entries from the match onward are
	 * inserted at 0, 1, and so on, while earlier ones are appended. For [A,B,C,D] with C: [A],
	 * [A,B], [C,A,B], [C,D,A,B]. Without a match the order is unchanged.
	 */
	private List<String> getAllListWithStartPostion(Program program, List<Program> ps) {
		boolean isFound = false;
		List<String> sList = new ArrayList<String>();
		int index = 0;
		for (Iterator<Program> iterator = ps.iterator(); iterator.hasNext();) {
			Program p = iterator.next();
			if (p.getPid().equals(program.getPid())) {
				isFound = true;
			}
			if (isFound) {
				sList.add(index++, p.getPid());
			} else
				sList.add(p.getPid());
		}
		return sList;
	}

	/**
	 * Keeps the clicked song and every entry after it; [A,B,C,D] with C gives [C,D]. Without a
	 * match the result is empty.
	 */
	private List<String> getListWithStartPostion(Program program, List<Program> ps) {
		boolean isFound = false;
		List<String> sList = new ArrayList<String>();
		for (Iterator<Program> iterator = ps.iterator(); iterator.hasNext();) {
			Program p = iterator.next();
			if (p.getPid().equals(program.getPid())) {
				isFound = true;
			}
			if (isFound) {
				sList.add(p.getPid());
			}
		}
		return sList;
	}

	/**
	 * Works on a copy so the pair's own list is not reordered. The clicked pid goes first, and its
	 * program is removed from the copy with List.remove, which uses equals, before the rest are
	 * shuffled.
	 */
	private List<String> getRandomListWithStartPostion(Program program, List<Program> ps) {
		List<Program> tempPS = new ArrayList<Program>();
		tempPS.addAll(ps);
		List<String> sList = new ArrayList<String>();
		sList.add(program.getPid());
		tempPS.remove(program);
		int[] randomOrders = getRandomSequence(tempPS.size());
		for (int i : randomOrders) {
			sList.add(tempPS.get(i).getPid());
		}
		return sList;
	}

	/**
	 * Returns a random permutation of 0..total-1 by drawing from the unused part of sequence and
	 * moving the last unused value into the drawn slot. With total 3 and draws 1, 0, 0: output
	 * [1,0,2]. A total of 0 gives an empty array.
	 */
	public int[] getRandomSequence(int total) {
		int[] sequence = new int[total];
		int[] output = new int[total];
		for (int i = 0; i < total; i++) {
			sequence[i] = i;
		}

		Random random = new Random();

		int end = total - 1;
		for (int i = 0; i < total; i++) {
			int num = random.nextInt(end + 1);
			output[i] = sequence[num];
			sequence[num] = sequence[end];
			end--;
		}

		return output;
	}

	@Override
	public void onArticleClick(ArticleProgram... programs) {
		loadArticle(programs);
	}

	private void setSelectCategory(ImageView iv) {
		imgViewUnderForCollect.setImageResource(R.color.layout_menu_bottom_color);
		imgViewUnderForAll.setImageResource(R.color.layout_menu_bottom_color);
		imgViewUnderForSinger.setImageResource(R.color.layout_menu_bottom_color);
		// Runs after all three are reset, so the chosen underline is the only one left
		// highlighted.
		iv.setImageResource(R.color.layout_menu_top_bk_color);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String tempcurrentUPNPDeviceRoleordeviceAdress = null ;
		// A role of -1 leaves the device string null for the commands below.
		if(currentUPNPDeviceRoleordeviceAdress.getDeviceRole() != -1)
			tempcurrentUPNPDeviceRoleordeviceAdress = currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"";
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		case R.id.imgBtnAll:
			imgBtnAll.setImageResources(R.drawable.music_all_press);
			imgBtnAll
					.setTextColor(getResources().getColor(R.color.layout_menu_top_bk_color));
			imgBtnSinger.setImageResources(R.drawable.music_singer);
			imgBtnSinger.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			imgBtnCollect.setImageResources(R.drawable.music_collect);
			imgBtnCollect.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			showAllMusic();
			break;
		case R.id.imgBtnCollect:
			showAllCollect();
			imgBtnCollect.setImageResources(R.drawable.music_collect_press);
			imgBtnCollect.setTextColor(getResources().getColor(
					R.color.layout_menu_top_bk_color));
			imgBtnAll.setImageResources(R.drawable.music_all);
			imgBtnAll
					.setTextColor(getResources().getColor(R.color.layout_menu_bottom_color));
			imgBtnSinger.setImageResources(R.drawable.music_singer);
			imgBtnSinger.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			break;

		case R.id.imgBtnSinger:
			showAllSinger();
			imgBtnSinger.setImageResources(R.drawable.music_singer_press);
			imgBtnSinger.setTextColor(getResources().getColor(
					R.color.layout_menu_top_bk_color));
			imgBtnAll.setImageResources(R.drawable.music_all);
			imgBtnAll
					.setTextColor(getResources().getColor(R.color.layout_menu_bottom_color));
			imgBtnCollect.setImageResources(R.drawable.music_collect);
			imgBtnCollect.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			break;
		case R.id.room_bk_music_song_name:   
			// The state screen opens only while something is playing or paused; it receives the
			// same Device.
			if(playState==State.Playing||playState==State.Paused){
				Intent intent=new Intent(this,MediaPlayStateActivity.class) ;
				intent.putExtra("MUSIC_PASS_DATE_TO_SATE", currentUPNPDeviceRoleordeviceAdress);
				startActivity(intent) ;
			}
			break;
		case R.id.room_bk_music_forward:
			mediaServerEngine.next(tempcurrentUPNPDeviceRoleordeviceAdress);
			break;
		case R.id.room_bk_music_stop:
			mediaServerEngine.stopPlayList(tempcurrentUPNPDeviceRoleordeviceAdress);
			break;
		case R.id.room_bk_music_pause:
			// Toggles between pause and continue; in any other state the button does nothing.
			if(playState==State.Playing)
				mediaServerEngine.pausePlay(tempcurrentUPNPDeviceRoleordeviceAdress);
			else if(playState==State.Paused)
			mediaServerEngine.continuePlay(tempcurrentUPNPDeviceRoleordeviceAdress);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same role-to-string conversion as in onClick; keys other than the two volume keys go to
		// super.
		String tempcurrentUPNPDeviceRoleordeviceAdress = null ;
		if(currentUPNPDeviceRoleordeviceAdress.getDeviceRole() != -1)
			tempcurrentUPNPDeviceRoleordeviceAdress = currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"";
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			// Volume moves in steps of 3 (6/2 is integer division), down only while the reported
			// volume is above 1 and up only while it is below 100. Returning true consumes the key
			// so the system volume is not changed.
			if(mediaPlayState.getVol() > 1)
			mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, Math.max(1, mediaPlayState.getVol()-6/2));
			return true;

		case KeyEvent.KEYCODE_VOLUME_UP:
			if(mediaPlayState.getVol() < 100)
			mediaServerEngine.setVol(tempcurrentUPNPDeviceRoleordeviceAdress, Math.min(100, mediaPlayState.getVol()+6/2));
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onArticleLoadComplete() {
		// Posting through the handler moves the follow-up onto the main thread. LIST_FAV and
		// DEL_MUSIC_FROM_COLLECT are kept here: the first is cleared by the makeList reply or by a
		// duplicate, and the second by the handler just before its reload.
		if (curTaskState == null) {
			handler.sendEmptyMessage(MEDIA_SHOW_ARTICLE);
		} else if (this.curTaskState == TaskState.SHOW_FAV) {
			curTaskState = null;
			handler.sendEmptyMessage(MEDIA_SHOW_FAV);
		} else if (this.curTaskState == TaskState.LIST_FAV) {
			handler.sendEmptyMessage(MEDIA_ADD_TO_FAV);
		} else if (this.curTaskState == TaskState.DEL_MUSIC_FROM_COLLECT) {
			handler.sendEmptyMessage(MEDIA_DEL_MUSIC_FROM_COLLECT);
		} else if (this.curTaskState == TaskState.RENAME_COLLECT) {
			this.curTaskState = null;
			handler.sendEmptyMessage(MEDIA_RENAME_COLLECT);
		} else if (this.curTaskState == TaskState.SET_ALARM) {
			this.curTaskState = null;
			handler.sendEmptyMessage(MEDIA_SET_ALARM);
		}
	}

	/**
	 * Reads the collect from tempAP, which is also what the handler passes. For collect [a,b] and
	 * song c it makes [a,b,c] under the same title after deleting the old list. On a duplicate no
	 * request is sent, so the state is cleared here.
	 */
	private void addMusicToFav(MusicProgram mp, ArticleProgram ap, List<ArticleProgramTask> taskList) {
		List<String> ids = new ArrayList<String>();
		List<Program> sl = tempAP.getSubProgram();
		boolean exist = false;
		for (Iterator<Program> iterator = sl.iterator(); iterator.hasNext();) {
			Program p = iterator.next();
			ids.add(p.getPid());
			if (p.getPid().equals(mp.getPid())) {
				exist = true;
			}
		}
		if (exist) {
			Toast.makeText(this, getString(R.string.media_already_in_collect),
					Toast.LENGTH_SHORT).show();
			this.curTaskState = null;
		} else {
			Toast.makeText(this, getString(R.string.add_music_to_fav_suc), Toast.LENGTH_SHORT)
					.show();
			ids.add(mp.getPid());
			mediaServerEngine.delList(tempAP.getPid());
			mediaServerEngine.makeList(ids.toArray(new String[] {}), tempAP.getTitle(),
					ProgramType.Music);
		}
	}

	/**
	 * Message codes used only between this class and its handler; each must stay distinct for the
	 * switch to route correctly.
	 */
	private static final int MEDIA_SHOW_ARTICLE = 10;
	private static final int MEDIA_SHOW_FAV = 11;
	private static final int MEDIA_ADD_TO_FAV = 12;
	private static final int MEDIA_DEL_MUSIC_FROM_COLLECT = 13;
	private static final int MEDIA_MKLIST_OK = 14;
	private static final int MEDIA_RENAME_COLLECT = 15;
	private static final int MEDIA_SET_ALARM = 16;
	private static final int MEDIA_CREATE_COLLECT_OK = 17;
	private static final int MEDIA_PLAY_LIST_OK = 18;
	private static final int MEDIA_STATE_CONTINUE = 19;
	private static final int MEDIA_STATE_STOP_PLAYLIST = 20;
	private static final int MEDIA_STATE_STOP_PLAY = 21;
	private static final int MEDIA_STATE_PREV = 22;
	private static final int MEDIA_STATE_PAUSE = 23;
	private static final int MEDIA_STATE_NEXT = 24;
	private static final int MEDIA_STATE_SET_PROGRAM = 25;
	private static final int MEDIA_STATE_LOAD_DEVICE_STATE = 26;
	private static final int MEDIA_STATE_LOAD_DEVICE_LIST = 27;


	/**
	 * Static, holding the activity through an explicit field. It runs messages on the looper of
	 * the thread that built it, which is the main thread in onCreate and onResume.
	 */
	static class MusicActivity_Handler extends Handler {
		public MusicActivity m_MusicActivity;

		MusicActivity_Handler(MusicActivity m) {
			m_MusicActivity = m;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MEDIA_SHOW_ARTICLE:
					Log.d(TAG, "MEDIA_SHOW_ARTICLE");
					m_MusicActivity.mediaFragment
							.showArticleTaskList(m_MusicActivity.taskList);
					break;
				case MEDIA_SHOW_FAV:
					Log.d(TAG, "MEDIA_SHOW_FAV");
					m_MusicActivity.showFavList(m_MusicActivity.taskList);
					break;
				case MEDIA_ADD_TO_FAV:
					Log.d(TAG, "MEDIA_ADD_TO_FAV");
					m_MusicActivity.addMusicToFav(m_MusicActivity.tempMP,
							m_MusicActivity.tempAP, m_MusicActivity.taskList);
					break;
				case MEDIA_DEL_MUSIC_FROM_COLLECT:
					Log.d(TAG, "MEDIA_ADD_TO_FAV");
					// Cleared before the reload, so that load's completion takes the plain display
					// path.
					m_MusicActivity.curTaskState = null;
					m_MusicActivity.reloadActicleByName(m_MusicActivity.taskList);
					break;
				case MEDIA_MKLIST_OK:
					Log.d(TAG, "MEDIA_MKLIST_OK");
					m_MusicActivity.loadArticle(m_MusicActivity.music_collect);
					break;
				case MEDIA_RENAME_COLLECT:
					Log.d(TAG, "MEDIA_RENAME_COLLECT");
					m_MusicActivity.renameCollect(
							m_MusicActivity.taskList,
							m_MusicActivity.tempAP,
							m_MusicActivity.tempString);
					break;
				case MEDIA_SET_ALARM:
					Log.d(TAG, "MEDIA_SET_ALARM");
					m_MusicActivity.curTaskState = null;
					m_MusicActivity.setAlarm(m_MusicActivity.music_all,
							m_MusicActivity.tempMP);
					break;
				case MEDIA_CREATE_COLLECT_OK:
					m_MusicActivity.createCollectSuc();
					break;
				case MEDIA_PLAY_LIST_OK:
					Toast.makeText(m_MusicActivity, m_MusicActivity.getString(R.string.media_push_suc),
							Toast.LENGTH_SHORT).show();
					break;
				case MEDIA_STATE_CONTINUE:
					m_MusicActivity.mediaPlayState.setPlayState(State.Playing) ;
					break;
				case MEDIA_STATE_STOP_PLAYLIST:
					m_MusicActivity.mediaPlayState.setPlayState(State.Stopped) ;
					break;
				case MEDIA_STATE_STOP_PLAY:
					m_MusicActivity.mediaPlayState.setPlayState(State.Stopped) ;
					break;
				case MEDIA_STATE_PAUSE:
					m_MusicActivity.mediaPlayState.setPlayState(State.Paused) ;
					break;
				case MEDIA_STATE_PREV:
					// After a skip, the current program is asked for again, but only for a
					// positive role.
					if(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole() > 0)
						m_MusicActivity.mediaServerEngine.loadCurrentPlay(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"");
					break;
				case MEDIA_STATE_NEXT:
					if(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole() > 0)
						m_MusicActivity.mediaServerEngine.loadCurrentPlay(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"");
					break;
				case MEDIA_STATE_SET_PROGRAM:
					// A null payload means no program was reported, so the bar shows the ready
					// text.
					if(msg.obj == null){
						m_MusicActivity.room_bk_music_song_name.setText(m_MusicActivity.getResources().getText(R.string.music_play_is_ready));
						break;
					}
					// The program is stored only while playing or paused; mediaPlayState then
					// reports it back through programChange.
					if(m_MusicActivity.playState==State.Playing||m_MusicActivity.playState==State.Paused)
						m_MusicActivity.mediaPlayState.setCurProgram((Program)msg.obj);
					break ;
				case MEDIA_STATE_LOAD_DEVICE_STATE:
					m_MusicActivity.mediaPlayState.updateState((DeviceState)msg.obj) ;
					break ;
				case MEDIA_STATE_LOAD_DEVICE_LIST:
					// Each device id is parsed as a long and cast to int before it is compared
					// with the role; an id of "7" matches role 7. Ids that are not numbers are
					// logged and skipped. Current play and device state are loaded only if the
					// role was found and is positive.
					if(msg.obj instanceof ArrayList){

						List<UPNPDevice> UPNPDevicearry = (ArrayList<UPNPDevice>)msg.obj;
						boolean isfindDeviceRole = false ;
						for(UPNPDevice tempupnp : UPNPDevicearry){
							try{
								if(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole() == (int) Long.parseLong(tempupnp.getId())){
									isfindDeviceRole = true ;
									break ;
								}
							}catch (NumberFormatException e){
								Log.d(TAG, e.getMessage());
								continue;
							}
						}
						//找到指定的DeviceRole
						if(isfindDeviceRole&&m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole() > 0){
							m_MusicActivity.mediaServerEngine.loadCurrentPlay(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"");
							m_MusicActivity.mediaServerEngine.loadDeviceState(m_MusicActivity.currentUPNPDeviceRoleordeviceAdress.getDeviceRole()+"");
						}
					}
					break ;
				default:
					break;
			}
		}
	}

	/**
	 * Replaced on each onResume, because onPause removed the old handler's queued messages.
	 */
	MusicActivity_Handler handler;

		@Override
	protected void onResume() {
		super.onResume();
		// Re-created and re-registered here because onPause unregisters the listener and empties
		// the queue.
		handler = new MusicActivity_Handler(this);

		mediaServerEngine.setMsListener(this);

	}

	@Override
	public void onMessageReceive(MessageEventArg arg) {
		// Converts server reply types into handler messages. One Message is obtained per call to
		// carry the reply object, and reply types with no case are dropped.
		super.onMessageReceive(arg);
		Message msg = Message.obtain() ;
		msg.obj = arg.messageBound.getObject();
		switch (arg.messageBound.getMessageType()) {
		case playList:
			handler.sendEmptyMessage(MEDIA_PLAY_LIST_OK);
			break;
		// The makeList reply is interpreted by the pending task. After a single-song delete it
		// reloads that collect; after a rename it reloads the collects; after an add it only clears
		// the state. Every other case is reported as a newly created collect.
		case makeList:
			if(this.curTaskState == TaskState.DEL_MUSIC_FROM_COLLECT){
				handler.sendEmptyMessage(MEDIA_MKLIST_OK);
			} else if(this.curTaskState == TaskState.RENAME_COLLECT){
				this.curTaskState = null;
				handler.sendEmptyMessage(MEDIA_MKLIST_OK);
			} else if(this.curTaskState == TaskState.LIST_FAV){
				this.curTaskState = null;
			} else {
				handler.sendEmptyMessage(MEDIA_CREATE_COLLECT_OK);
			}
			break;
		case next://下一曲
			msg.what = MEDIA_STATE_NEXT ;
			handler.sendMessage(msg);
			break;
		case prev://上一曲
			msg.what = MEDIA_STATE_PREV ;
			handler.sendMessage(msg);
			break;
		case stopPlay :
			msg.what = MEDIA_STATE_STOP_PLAY ;
			handler.sendMessage(msg);
			break ;
		case stopPlayList://停止播放
			msg.what = MEDIA_STATE_STOP_PLAYLIST ;
			handler.sendMessage(msg);
			break ;
		case continuePlay://继续播放
			handler.sendEmptyMessage(MEDIA_STATE_CONTINUE) ;
			break ;
		case loadCurrentPlay://载入当前播放
			msg.what = MEDIA_STATE_SET_PROGRAM ;
			handler.sendMessage(msg);
			break ;
		case pausePlay://暂停播放
			msg.what = MEDIA_STATE_PAUSE ;
			handler.sendMessage(msg);
			break ;
		case loadDeviceState://载入设备状态
			msg.what = MEDIA_STATE_LOAD_DEVICE_STATE ;
			handler.sendMessage(msg);
			break ;
		case loadDeviceList:
			msg.what = MEDIA_STATE_LOAD_DEVICE_LIST ;
			handler.sendMessage(msg);
			break ;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// The mode is stored only for a non-empty location. The listener is then removed and the
		// queue cleared, so no queued step runs while the activity is paused.
		String location = currentUPNPDeviceRoleordeviceAdress.getLocation();
		if(location != null && !location.isEmpty()){
			userInfoBean.m_Musicpushmode.put(location,curPlayMode);
		}
		saveUserInfoBean(userInfoBean);
		mediaServerEngine.setMsListener(null) ;
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void setListener() {
		super.setListener() ;
		imgBtnSinger.setOnClickListener(this);
		imgBtnAll.setOnClickListener(this);
		imgBtnCollect.setOnClickListener(this);
		// Makes this activity receive mediaPlayState's changes through the listener methods below.
		mediaPlayState.setStateChangeListener(this);
		//底部播放界面
		room_bk_music_song_name.setOnClickListener(this);
		room_bk_music_pause.setOnClickListener(this);
		room_bk_music_forward.setOnClickListener(this);
		room_bk_music_stop.setOnClickListener(this); 
	}

	@Override
	public int onModeGet() {
		return curPlayMode;
	}
	
	protected void createCollectSuc(){
		// Reached when a makeList reply arrives with no rename, delete or add pending.
		Toast.makeText(this, getString(R.string.create_collect_suc), Toast.LENGTH_SHORT).show();
		loadArticle(music_collect);
	}
	@Override
	protected void findView() {
		super.findView() ;        
		imgBtnAll = (ImgMusicSelectButton) findViewById(R.id.imgBtnAll);
		imgBtnAll.setText("歌曲");
		imgBtnSinger = (ImgMusicSelectButton) findViewById(R.id.imgBtnSinger);
		imgBtnSinger.setText("歌手");
		imgBtnCollect = (ImgMusicSelectButton) findViewById(R.id.imgBtnCollect);
		imgBtnCollect.setText("歌单");
		imgBtnAll.setImageResources(R.drawable.music_all_press);
		imgBtnAll
				.setTextColor(getResources().getColor(R.color.layout_menu_top_bk_color));
		imgBtnSinger.setImageResources(R.drawable.music_singer);
		imgBtnSinger.setTextColor(getResources().getColor(
				R.color.layout_menu_bottom_color));
		imgBtnCollect.setImageResources(R.drawable.music_collect);
		imgBtnCollect.setTextColor(getResources().getColor(
				R.color.layout_menu_bottom_color));
		imgViewUnderForAll = (ImageView) findViewById(R.id.imgViewUnderForAll);
		imgViewUnderForSinger = (ImageView) findViewById(R.id.imgViewUnderForSinger);
		imgViewUnderForCollect = (ImageView) findViewById(R.id.imgViewUnderForCollect);
		mediaFragment = (MediaFragment) getFragmentManager().findFragmentById(
				R.id.mediaFragment);
		//底部播放界面
		room_bk_music_song_name = (TextView) findViewById(R.id.room_bk_music_song_name) ;
		room_bk_music_pause  = (ImageButton) findViewById(R.id.room_bk_music_pause) ;
		room_bk_music_forward  = (ImageButton) findViewById(R.id.room_bk_music_forward) ;
		room_bk_music_stop  = (ImageButton) findViewById(R.id.room_bk_music_stop) ;
	}

	@Override
	public void onBackToMain() {
		// Reloads whichever tab curCategory last recorded.
		switch (curCategory) {
		case MUSIC:
			showAllMusic();
			break;
		case SINGER:
			showAllSinger();
			break;
		case COLLECT:
			showAllCollect();
			break;
		}
	}

	@Override
	public void programChange(Program program) {
		// Only music programs update the song name.
		if(program instanceof MusicProgram){
			room_bk_music_song_name.setText(program.getTitle());
		}
	}

	@Override
	public void curTrackChange(int curTrack) {

	}

	@Override
	public void curSubtitleChange(int curSubtitle) {

	}

	@Override
	public void volChange(int vol) {

	}

	@Override
	public void muteChange(boolean mute) {

	}

	State playState = State.No_Media;
	@Override
	public void playStateChange(State playState) {
		// Stores the state that onClick and the handler read, then redraws the bar.
		this.playState = playState;
		showPlaysate() ;
	}
	
	/**
	 * Shows the play icon while paused and the pause icon in every other state. Any state other
	 * than Playing or Paused also resets the song name to the ready text.
	 */
	public void showPlaysate() {
		//底部播放界面
		if(room_bk_music_pause!=null){
		if(playState==State.Paused){
			if(room_bk_music_pause!=null)
				room_bk_music_pause.setImageResource(R.drawable.media_board_play_bk) ;
		}else if(playState==State.Playing){
			if(room_bk_music_pause!=null)
				room_bk_music_pause.setImageResource(R.drawable.media_board_pause_bk) ;
		}else {
			if(room_bk_music_pause!=null)
				room_bk_music_pause.setImageResource(R.drawable.media_board_pause_bk) ;
			room_bk_music_song_name.setText(this.getResources().getText(R.string.music_play_is_ready));
		}
			
		}
	}

	@Override
	public void curTimeChange(String curTimeString) {

	}

	@Override
	public void totalTimeChange(String totalTimeString) {

	}

	@Override
	public void programInfoUpdate(Program obj) {

	}
}
