/*
 * Lets the user pick a music collection or a single track to link with a scene passed in through
 * the intent, then returns the chosen title to the caller as the "associateAudio" extra and
 * finishes. Three tab buttons load the song list, the system list or the collections through
 * loadArticle, and the media fragment shows whatever the server returns. Collection edits (create,
 * rename, remove a track, delete) run as small multi-step flows. curTaskState records the pending
 * operation, onArticleLoadComplete and onMessageReceive turn server callbacks into message codes,
 * and MusicActivity_Handler runs the next step on the main thread. The temp fields carry the
 * operands of a pending operation across those asynchronous steps.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.SingleSceneQueryRspAnalyze;
import com.tordavia.home.db.model.Device;
import com.tordavia.media.MessageEventArg;
import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.tordavia.media.model.ProgramType;
import com.tordavia.media.model.State;
import com.syderix.youwu.common.ImgMusicSelectButton;
import com.syderix.youwu.common.OnMediaClickBackListener;
import com.syderix.youwu.common.OnModeSelectListener;
import com.syderix.youwu.common.OnMusicItemClickListener;
import com.syderix.youwu.common.OnProgramClickListener;
import com.syderix.youwu.common.SceneEditSublItem;
import com.syderix.youwu.model.ArticleGroup;
import com.syderix.youwu.model.ArticlePair;
import com.syderix.youwu.model.ArticleProgramTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the fragment's callback interfaces, so clicks on tracks, collections and edit icons
 * in the fragment come back into this activity.
 */
public class AssociateMusicActivity extends BaseMediaActivity implements
		OnProgramClickListener,  OnModeSelectListener,
		OnMusicItemClickListener, OnMediaClickBackListener {
	/**
	 * state mark
	 */
	private static final String TAG = "AssociateMusicActivity";

	/**
	 * Message codes for MusicActivity_Handler. Each what value selects one branch of
	 * handleMessage, next to the inherited MEDIA_SHOW_ARTICLE.
	 */
	private static final int MEDIA_SHOW_FAV = 11;

	private static final int MEDIA_ADD_TO_FAV = 12;

	private static final int MEDIA_DEL_MUSIC_FROM_COLLECT = 13;

	/**
	 * Posted when a makeList reply arrives while a track removal is pending; the handler then
	 * reloads the collections.
	 */
	private static final int MEDIA_MKLIST_OK = 14;

	/**
	 * Posted after the collection being renamed has loaded; the handler then runs renameCollect.
	 */
	private static final int MEDIA_RENAME_COLLECT = 15;


	private static final int MEDIA_SET_ALARM = 16;

	/**
	 * Posted for a makeList reply when no removal or LIST_FAV step is pending, for example after a
	 * create or rename; the handler reloads the collection tab.
	 */
	private static final int MEDIA_CREATE_COLLECT_OK = 17;
    /**
     * Posted when the server sends a playList message; the handler shows the push-success toast.
     */
    private static final int MEDIA_PLAY_LIST_OK = 18;

	/**
	 * Sent with the server payload when a device list arrives; the handler takes no action for it.
	 */
	private static final int MEDIA_STATE_LOAD_DEVICE_LIST = 27;
	/**
	 * handler
	 */
	MusicActivity_Handler handler;

	/**************beginning of new music variable***********************/

	ImgMusicSelectButton imgBtnAll;

	ImgMusicSelectButton imgBtnSinger;

	ImgMusicSelectButton imgBtnCollect;

	/**
	 * Underline images below the three tabs. setSelectCategory paints the active one in the
	 * highlight color and the other two in the base color.
	 */
	ImageView imgViewUnderForAll;

	ImageView imgViewUnderForSinger;

	ImageView imgViewUnderForCollect;

	/**
	 * Renders the lists and reports clicks back through the listeners set in onCreate, where its
	 * title bar is also hidden.
	 */
	MediaFragment mediaFragment;

	public static final String action = "associateMusic.action";

	/**
	 * Static, and assigned together with MusicActivity.curCategory by each show method, so both
	 * screens see the last chosen tab; onBackToMain reads it to reload that tab.
	 */
	public static MusicCategory curCategory;

	/**************ending of new music variable*************************/

	/*************beginning of new music data***************************/

	/**
	 * current task state.The state is determined by what kind of operation to
	 * perform
	 */
	TaskState curTaskState = null;

	/**
	 * basic containers for article program
	 */
	ArticleProgram music_all = new ArticleProgram("99999", "");
	ArticleProgram music_singer = new ArticleProgram("50000", "");
	/**
	 * Uses the same pid string as music_all and differs only in the second constructor argument.
	 */
	ArticleProgram music_system = new ArticleProgram("99999","system");
	/**
	 * The collection operations below reload this container once the server has applied a change.
	 */
	ArticleProgram music_collect = new ArticleProgram("96000", "");

	/**
	 * scene being edited, passed in by the caller
	 */
	Device currentUPNPDeviceRoleordeviceAdress = null;
	/**
	 * Deserialized from the launching intent in onCreate; both result paths write the chosen title
	 * into it before finishing.
	 */
	SingleSceneQueryRspAnalyze singleScene = null;
	SceneEditSublItem editItem = null;
	State playState = State.No_Media;
	/*************ending of new music data******************************/

	/****************************************************************************************************************************************************
	 * main methods
	 ***************************************************************************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_associate_music);
		MusicActivity.showimgBtnShowTools = false;

		findView();
		setListener();
		// The caller must put a SingleSceneQueryRspAnalyze under "UPNP_PASS_DATE". If the extra is
		// missing, getSerializableExtra returns null and the m_device read below throws.
		singleScene = (SingleSceneQueryRspAnalyze) getIntent()
				.getSerializableExtra("UPNP_PASS_DATE");
		currentUPNPDeviceRoleordeviceAdress = singleScene.m_device;

		mediaFragment.relativeLayoutTitle.setVisibility(View.GONE);
		mediaFragment.setOnArticleClick(this);
		mediaFragment.setOnModeSelect(this);
		mediaFragment.setOnMusicItemClickListener(this);
		// All four fragment listeners point at this activity, which is how the interface methods
		// below get called.
		mediaFragment.setOnMediaClickBackListener(this);
		imgBtnAll.requestFocus();
		// The first list can come back before onResume: listen before asking for it.
		handler = new MusicActivity_Handler(this);
		mediaServerEngine.setMsListener(this);
		// Opens on the song tab, which matches the pressed styling findView applied.
		this.showAllMusic();
	}

	/**
	 * Acts only when exactly one task is loaded. That task's program holds the collections as
	 * sub-programs, and these become the dialog items.
	 */
	protected void showFavList(List<ArticleProgramTask> taskList) {
		if (taskList.size() == 1) {
			ArticleProgramTask task = taskList.get(0);
			ArticleProgram ap = task.getProgram();
			List<Program> plist = ap.getSubProgram();

				// Drops the first sub-program with the fixed title so it is not offered as a
				// choice. Stopping right after remove avoids iterating a list that has changed
				// under its iterator.
				for (Program p : plist) {
					if (p.getTitle().equals("闹钟音乐")) {
						plist.remove(p);
						break;
					}
				}
			// favs[i] is taken from plist.get(i), so the dialog index which maps straight back to
			// the chosen collection.
			String[] favs = new String[plist.size()];

			for (int i = 0; i < plist.size(); i++) {
				Program p = plist.get(i);
				favs[i] = p.getTitle();

			}
			new AlertDialog.Builder(this).setCancelable(true)
					.setTitle(R.string.please_choose_collect)
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setItems(favs, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							tempString = favs[which];
							// LIST_FAV survives the load. onArticleLoadComplete posts
							// MEDIA_ADD_TO_FAV, and the next makeList reply clears the state.
							curTaskState = TaskState.LIST_FAV;
							tempAP = (ArticleProgram) plist.get(which);
							loadArticle(tempAP);
						}
					}).show();
		}
	}

	@Override
	public void onConnected() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on every resume. The no-argument Handler constructor binds to the current
		// thread's looper, here the main thread, so handleMessage can touch views.
		handler = new MusicActivity_Handler(this);
		mediaServerEngine.setMsListener(this);
	}

	/****************************************************************************************************************************************************
	 * music operation method
	 ***************************************************************************************************************************************************/

	public void showAllMusic() {
		// Shares the chosen tab with MusicActivity through its static field as well as this one.
		curCategory = MusicActivity.curCategory = MusicCategory.MUSIC;
		loadArticle(music_all);
		setSelectCategory(imgViewUnderForAll);
		// Clearing the task makes the next load completion send MEDIA_SHOW_ARTICLE, which shows
		// the plain list.
		curTaskState = null;
	}

	/**
	 * all collect
	 */
	private void showAllCollect() {
		curCategory = MusicActivity.curCategory = MusicCategory.COLLECT;
		loadArticle(music_collect);
		setSelectCategory(imgViewUnderForCollect);
	}

	/**
	 * system music
	 */
	private void showAllSinger() {
		// Sets SYSTEM, not SINGER; onBackToMain handles SYSTEM for this list.
		curCategory = MusicActivity.curCategory = MusicCategory.SYSTEM;
		loadArticle(music_system);
		setSelectCategory(imgViewUnderForSinger);
	}


	@Override
	public void onModeSelect(int mode) {

	}

	@Override
	public void onExpandIconClick(int groupid) {

	}



	/**
	 * Operands of the pending operation. Dialog callbacks set them next to loadArticle or
	 * makeList, and the handler reads them when the server answers, so starting a second operation
	 * before the first ends overwrites them.
	 */
	private ArticleProgram tempAP;

	private MusicProgram tempMP;

	private String tempString;



	/**
	 * Removes the given track from the server by pid and shows the deleted-music toast. It is
	 * reached from MEDIA_SET_ALARM once music_all has loaded.
	 */
	protected void setAlarm(ArticleProgram musicCollect,
			MusicProgram musicProgram) {
		mediaServerEngine.prgRemove(musicProgram.getPid());
		Toast.makeText(this, getString(R.string.del_sel_music_ok),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAddCollect(final Map<String, ArticleGroup> agMap) {
		// The positive button passes the trimmed text to addCollect, which does all validation;
		// the negative button only dismisses.
		final EditText editTextTitle = new EditText(this);
		AlertDialog editDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.media_title)
				.setView(editTextTitle)
				.setMessage(R.string.please_enter_new_collect_name)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								addCollect(agMap, editTextTitle.getText()
										.toString().trim());
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		editDialog.show();
	}

	/**
	 * 创建一个新的空收藏，名称不能为空且不能与已有分组重名
	 * @param agMap 当前已有分组
	 * @param title 输入的分组名称
	 */
	protected void addCollect(Map<String, ArticleGroup> agMap, String title) {

		if (title.length() != 0) {

			// Titles are compared exactly against every existing group. For example, with groups
			// "A" and "B", entering "B" shows the toast and nothing is sent to the server.
			Set<String> keys = agMap.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {

				String key = iterator.next();

				ArticleGroup ag = agMap.get(key);
				if (ag.title.equals(title)) {

					Toast.makeText(this, getString(R.string.collect_name_already_exist), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// An empty pid array creates a collection with no tracks. The makeList reply then
			// falls to the last branch of onMessageReceive and posts MEDIA_CREATE_COLLECT_OK,
			// which reloads the collection tab.
			mediaServerEngine.makeList(new String[]{}, title, ProgramType.Music);
		} else {
			Toast.makeText(this, getString(R.string.collect_name_cannotbenull),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSetAlarmClick(MusicProgram mp) {
		// Flow: music_all loads, onArticleLoadComplete clears the state and posts MEDIA_SET_ALARM,
		// and the handler passes tempMP to setAlarm.
		curTaskState = TaskState.SET_ALARM;
		loadArticle(music_all);
		tempMP = mp;
	}

	@Override
	public void onSetCollectClick(MusicProgram mp) {

		// After the collections load, onArticleLoadComplete clears the state and posts
		// MEDIA_SHOW_FAV, which the handler only logs; tempMP keeps the chosen track.
		curTaskState = TaskState.SHOW_FAV;
		tempMP = mp;
		loadArticle(music_collect);

	}

	@Override
	public void onDelCollectClick(final ArticleProgram ap, final MusicProgram mp) {
		// Asks for confirmation in a Holo light dialog before the track is taken out of the
		// collection.
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.confirm)
				.setMessage(R.string.confirm_delete_music_from_collect)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteCollect(ap,mp);

							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * Rebuilds the collection rather than editing it: the whole list is deleted and makeList
	 * re-creates it under the same title. The makeList reply with DEL_MUSIC_FROM_COLLECT pending
	 * posts MEDIA_MKLIST_OK, which reloads music_collect. That load's completion posts
	 * MEDIA_DEL_MUSIC_FROM_COLLECT, which reopens the rebuilt list by title.
	 */
	protected void deleteCollect(ArticleProgram ap,MusicProgram mp) {
		/* 删除整个收藏，再用余下的歌曲重新创建 */
		mediaServerEngine.delList(ap.getPid());
		List<String> ss = new ArrayList<String>();
		List<Program> sb = ap.getSubProgram();
		// Every sub-program whose pid equals mp's is left out. For example, pids p1, p2, p3 with
		// mp = p2 give {p1, p3}.
		for (Program p : sb) {
			if(!p.getPid().equals(mp.getPid())){
				ss.add(p.getPid());
			}
		}
		// Kept so reloadActicleByName can find the re-created list by its title, not by pid.
		tempAP = ap;
		mediaServerEngine.makeList(ss.toArray(new String[0]), ap.getTitle(),
				ProgramType.Music);
		curTaskState = TaskState.DEL_MUSIC_FROM_COLLECT;
	}

	/**
	 * Searches only the first task's sub-programs for one titled like tempAP and loads it. The
	 * state is null by then, so that load posts MEDIA_SHOW_ARTICLE. With no match nothing loads,
	 * and an empty taskList throws on get(0).
	 */
	protected void reloadActicleByName(List<ArticleProgramTask> taskList) {
		ArticleProgramTask apt = taskList.get(0);
		ArticleProgram ap = apt.getProgram();
		List<Program> sp = ap.getSubProgram();
		for (Program p : sp) {
			if (p.getTitle().equals(tempAP.getTitle())) {
				loadArticle((ArticleProgram) p);
				break;
			}
		}
	}

	@Override
	public void onEditCollectClick(List<ArticleGroup> agList, ArticleProgram ap) {
		// Same dialog as onAddCollect. Here the negative button's listener is empty, and the
		// dialog still closes by default.
		final EditText editTextTitle = new EditText(this);
		AlertDialog editDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.media_title)
				.setView(editTextTitle)
				.setMessage(R.string.please_enter_new_collect_name)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								editCollectArticle(agList, ap, editTextTitle
										.getText().toString().trim());
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		editDialog.show();
	}

	/**
	 * Rejects an empty title and any title already used by a group in agList. Otherwise it loads
	 * ap with RENAME_COLLECT pending. That load's completion clears the state and posts
	 * MEDIA_RENAME_COLLECT, whose handler calls renameCollect with tempAP and tempString.
	 */
	protected void editCollectArticle(List<ArticleGroup> agList, ArticleProgram ap, String string) {
		if (string.length() > 0) {
			for (ArticleGroup ag : agList) {
				if (ag.title.equals(string)) {
					Toast.makeText(this, getString(R.string.collect_name_already_exist), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			curTaskState = TaskState.RENAME_COLLECT;
			loadArticle(ap);
			tempString = string;
			tempAP = ap;
		} else {
			Toast.makeText(this, getString(R.string.collect_name_cannotbenull), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renaming is done as delete plus re-create, carrying over every pid under the new title. The
	 * makeList reply (MEDIA_CREATE_COLLECT_OK) then reloads the collections.
	 */
	protected void renameCollect(List<ArticleProgramTask> taskList,
			ArticleProgram ap, String newTitle) {
		mediaServerEngine.delList(ap.getPid());
		List<String> ids = new ArrayList<String>();
		List<Program> sp = ap.getSubProgram();
		// ids keeps the order of ap's sub-programs, so the re-created list has the same tracks in
		// the same order.
		for (Program p : sp) {
			ids.add(p.getPid());
		}
		mediaServerEngine.makeList(ids.toArray(new String[0]), newTitle,
				ProgramType.Music);
	}

	@Override
	public void onDelCollectClick(final ArticleProgram ap) {
		new AlertDialog.Builder(this)
        .setTitle(R.string.media_title)
        .setMessage(R.string.confirm_delete_collect)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					deleteCollect(ap);
				}
			})
		.setNegativeButton(R.string.no,	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();

	}

	/**
	 * Deletes the list and reloads the collection tab straight away, without waiting for a server
	 * reply. curTaskState is not touched, so the load completion follows whatever state is
	 * pending.
	 */
	protected void deleteCollect(ArticleProgram ap) {
		mediaServerEngine.delList(ap.getPid());
		loadArticle(music_collect);
	}

	/*************** GridView Item list - click **********************************************************************************/

	@Override
	public void onProgramClick(Program program) {
		// Asks the server to play the article with this program's pid. A later playList message
		// from the server shows the push-success toast.
		mediaServerEngine.playArticle(program.getPid());
	}



	/**
	 * Resets all three underlines to the base color before highlighting iv, so exactly one is
	 * highlighted whichever tab was active before.
	 */
	private void setSelectCategory(ImageView iv) {

		imgViewUnderForCollect
				.setImageResource(R.color.layout_menu_bottom_color);
		imgViewUnderForAll.setImageResource(R.color.layout_menu_bottom_color);
		imgViewUnderForSinger
				.setImageResource(R.color.layout_menu_bottom_color);
		iv.setImageResource(R.color.layout_menu_top_bk_color);
	}

	/**
	 * onClick event
	 */
	@Override
	public void onClick(View v) {
		// Base-class click handling runs before the tab switch. Each tab case gives its own button
		// the pressed drawable and highlight color and resets the other two.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgBtnAll:

			imgBtnAll.setImageResources(R.drawable.music_all_press);
			imgBtnAll.setTextColor(getResources().getColor(
					R.color.layout_menu_top_bk_color));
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
			imgBtnAll.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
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
			imgBtnAll.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			imgBtnCollect.setImageResources(R.drawable.music_collect);
			imgBtnCollect.setTextColor(getResources().getColor(
					R.color.layout_menu_bottom_color));
			break;
		}

	}

	/**
	 * callback when article is loaded
	 */
	@Override
	public void onArticleLoadComplete() {
		// Maps the pending operation to a handler message. SHOW_FAV, RENAME_COLLECT and SET_ALARM
		// are cleared here because one load finishes their wait. LIST_FAV and
		// DEL_MUSIC_FROM_COLLECT stay set because a later makeList reply or handler step still
		// checks them.
		if (curTaskState == null) {
			handler.sendEmptyMessage(MEDIA_SHOW_ARTICLE);
		} else if (curTaskState == TaskState.SHOW_FAV) {
			curTaskState = null;
			handler.sendEmptyMessage(MEDIA_SHOW_FAV);
		} else if (curTaskState == TaskState.LIST_FAV) {
			handler.sendEmptyMessage(MEDIA_ADD_TO_FAV);
		} else if (curTaskState == TaskState.DEL_MUSIC_FROM_COLLECT) {
			handler.sendEmptyMessage(MEDIA_DEL_MUSIC_FROM_COLLECT);
		} else if (curTaskState == TaskState.RENAME_COLLECT) {
			curTaskState = null;
			handler.sendEmptyMessage(MEDIA_RENAME_COLLECT);
		} else if (curTaskState == TaskState.SET_ALARM) {
			curTaskState = null;
			handler.sendEmptyMessage(MEDIA_SET_ALARM);
		}
	}



	@Override
	public void onMessageReceive(MessageEventArg arg) {
		super.onMessageReceive(arg);
		// A pooled Message carries the server payload in obj, but only the two device cases send
		// it; the other cases post empty messages.
		Message msg = Message.obtain();
		msg.obj = arg.messageBound.getObject();
		switch (arg.messageBound.getMessageType()) {
		case loadDeviceList:
			msg.what = MEDIA_STATE_LOAD_DEVICE_LIST;
			handler.sendMessage(msg);
			break;

		case loadDeviceState:
			msg.what = MEDIA_SHOW_FAV;
			handler.sendMessage(msg);
			break;

		case makeList:
			// makeList replies are told apart only by curTaskState. During a track removal the
			// collections reload, during LIST_FAV the state is just cleared, and any other case
			// reloads the collection tab.
			if (curTaskState == TaskState.DEL_MUSIC_FROM_COLLECT) {
				handler.sendEmptyMessage(MEDIA_MKLIST_OK);
			} else if (curTaskState == TaskState.LIST_FAV) {
				curTaskState = null;
			}else {
				handler.sendEmptyMessage(MEDIA_CREATE_COLLECT_OK);
			}
			break;
		case playList:
			handler.sendEmptyMessage(MEDIA_PLAY_LIST_OK);
			break;
		default:
			break;
		}
	}

	/**
	 * register click listeners
	 */
	@Override
	protected void setListener() {
		// Adds the three tab buttons on top of the base listeners; onClick dispatches them by view
		// id.
		super.setListener();
		imgBtnSinger.setOnClickListener(this);
		imgBtnAll.setOnClickListener(this);
		imgBtnCollect.setOnClickListener(this);
	}

	@Override
	protected void findView() {
		super.findView();
		// Sets the tab labels and starts with the song tab pressed, matching the showAllMusic call
		// in onCreate.
		imgBtnAll = (ImgMusicSelectButton) findViewById(R.id.imgBtnAll);
		imgBtnAll
				.setText(getResources().getString(R.string.song));
		imgBtnSinger = (ImgMusicSelectButton) findViewById(R.id.imgBtnSinger);
		imgBtnSinger
				.setText(getResources().getString(R.string.system_music));
		imgBtnCollect = (ImgMusicSelectButton) findViewById(R.id.imgBtnCollect);
		imgBtnCollect
				.setText(getResources().getString(R.string.collect));

		//初始化中间部分选择按钮
		imgBtnAll.setImageResources(R.drawable.music_all_press);
		imgBtnAll.setTextColor(getResources().getColor(
				R.color.layout_menu_top_bk_color));
		imgBtnSinger.setImageResources(R.drawable.music_singer);
		imgBtnSinger.setTextColor(getResources().getColor(
				R.color.layout_menu_bottom_color));
		imgBtnCollect.setImageResources(R.drawable.music_collect);
		imgBtnCollect.setTextColor(getResources().getColor(
				R.color.layout_menu_bottom_color));

		//初始化底部图标
		imgViewUnderForAll = (ImageView) findViewById(R.id.imgViewUnderForAll);
		imgViewUnderForSinger = (ImageView) findViewById(R.id.imgViewUnderForSinger);
		imgViewUnderForCollect = (ImageView) findViewById(R.id.imgViewUnderForCollect);
		//绑定媒体页面
		mediaFragment = (MediaFragment) getFragmentManager().findFragmentById(
				R.id.mediaFragment);
	}
	/****************************************************************************************************************************************************
	 * other classes
	 ***************************************************************************************************************************************************/

	//=======================================
	// 处理消息的Handler
	//=======================================
	static class MusicActivity_Handler extends Handler {
		/**
		 * Strong reference to the activity. A new handler replaces this one on each onCreate and
		 * onResume.
		 */
		public AssociateMusicActivity m_MusicActivity = null;

		MusicActivity_Handler(AssociateMusicActivity reference) {
			m_MusicActivity = reference;
		}

		/**
		 * handle message
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs on the main thread, so each branch may update views. MEDIA_SHOW_FAV and
			// MEDIA_ADD_TO_FAV only log, and MEDIA_STATE_LOAD_DEVICE_LIST does nothing.
			switch (msg.what) {
			case MEDIA_SHOW_ARTICLE:
				Log.d(TAG, "MEDIA_SHOW_ARTICLE");
				m_MusicActivity.mediaFragment
						.showArticleTaskList(m_MusicActivity.taskList);

				break;
			case MEDIA_SHOW_FAV:

				Log.d(TAG, "MEDIA_SHOW_FAV");
				break;
			case MEDIA_ADD_TO_FAV:
				Log.d(TAG, "MEDIA_ADD_TO_FAV");

				break;
			case MEDIA_DEL_MUSIC_FROM_COLLECT:
				Log.d(TAG, "MEDIA_ADD_TO_FAV");
				// Cleared before reloadActicleByName so that the next load completion shows the
				// list instead of repeating this step.
				m_MusicActivity.curTaskState = null;
				m_MusicActivity
						.reloadActicleByName(m_MusicActivity.taskList);
				break;
			case MEDIA_STATE_LOAD_DEVICE_LIST:
				break;
			case MEDIA_MKLIST_OK:
				Log.d(TAG, "MEDIA_MKLIST_OK");

				m_MusicActivity
						.loadArticle(m_MusicActivity.music_collect);
				break;
			case MEDIA_RENAME_COLLECT:
				Log.d(TAG, "MEDIA_RENAME_COLLECT");
				// tempAP and tempString were stored by editCollectArticle before the collection
				// load that led here.
				m_MusicActivity.renameCollect(m_MusicActivity.taskList,
						m_MusicActivity.tempAP, m_MusicActivity.tempString);

				break;
			case MEDIA_SET_ALARM:
				Log.d(TAG, "MEDIA_SET_ALARM");
				// onArticleLoadComplete has already cleared the state for SET_ALARM before posting
				// this message.
				m_MusicActivity.curTaskState = null;
				m_MusicActivity.setAlarm( m_MusicActivity.music_all,m_MusicActivity.tempMP);
				break;
			case MEDIA_CREATE_COLLECT_OK:
				Log.d(TAG, "MEDIA_CREATE_COLLECT_OK");
				m_MusicActivity
						.loadArticle(m_MusicActivity.music_collect);
				break;
			case MEDIA_PLAY_LIST_OK:
				Toast.makeText(m_MusicActivity, m_MusicActivity.getString(R.string.media_push_suc), Toast.LENGTH_SHORT).show();


				break;
			default:
				break;
			}
		}

	}

	@Override
	public int onModeGet() {

		// Always reports mode 0 to the fragment.
		return 0;
	}

	@Override
	public void onBackToMain() {
		// Reloads the tab last stored in curCategory. A value outside these cases does nothing.
		switch (curCategory) {
		case MUSIC:
			showAllMusic();
			break;

		case SINGER:
		case SYSTEM:
			showAllSinger();
			break;
		case COLLECT:
			showAllCollect();
			break;
		}

	}

	@Override
	public void onArticleClick(ArticleProgram... programs) {

		// Only the first vararg is used, so callers must pass at least one. The title goes into
		// singleScene and also into the RESULT_OK intent under "associateAudio".
		ArticleProgram ap=programs[0];
		singleScene.SwitchType = SingleSceneQueryRspAnalyze.SWTICH_OPEN;
		singleScene.associateAudio = ap.getTitle();

		Intent intent = new Intent();
		intent.putExtra("associateAudio", ap.getTitle());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onProgramClick(ArticlePair articlePair, Program group) {

		// Same result path as onArticleClick, but it uses the clicked track's title.
		singleScene.SwitchType = SingleSceneQueryRspAnalyze.SWTICH_OPEN;
		singleScene.associateAudio = group.getTitle();

		Intent intent = new Intent();
		intent.putExtra("associateAudio", group.getTitle());
		setResult(RESULT_OK, intent);
		finish();

	}

}
