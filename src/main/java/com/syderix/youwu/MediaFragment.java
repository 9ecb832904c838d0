/*
 * Shows a list of media programs in a fragment and relays what the user does with it to listeners
 * that the host activity registers through the setters. showArticleTaskList flattens the tasks
 * into an ArticlePair, and resolveArticlePair picks the adapter from the type of the first
 * sub-program: titled ArticleGroup entries in agMap go to MediaItemAdapter, while plain music goes
 * to MusicAdapter. The fragment passes itself to both adapters and forwards their callbacks. The
 * play-mode icon follows the mode read from or written to OnModeSelectListener.
 * showArticleTaskList touches views, so onCreateView must have run first.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.adapter.MediaItemAdapter;
import com.syderix.youwu.adapter.MusicAdapter;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.common.ImgAddCollectButton;
import com.syderix.youwu.common.OnMediaClickBackListener;
import com.syderix.youwu.common.OnModeSelectListener;
import com.syderix.youwu.common.OnMusicItemClickListener;
import com.syderix.youwu.common.OnProgramClickListener;
import com.syderix.youwu.model.ArticleGroup;
import com.syderix.youwu.model.ArticlePair;
import com.syderix.youwu.model.ArticleProgramTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Implements the list and callback interfaces itself so one object can take events from the list
 * view, the adapters and the buttons.
 */
public class MediaFragment extends Fragment implements
		ExpandableListView.OnGroupClickListener, OnMusicItemClickListener, View.OnClickListener,
		OnMediaClickBackListener {
	String TAG = getClass().getName();

	ExpandableListView listView;
	BaseExpandableListAdapter adapter;

	/**
	 * Groups keyed by program title, cleared and refilled on each article resolution; the same map
	 * is handed to MediaItemAdapter and to onAddCollect. A Hashtable does not keep insertion
	 * order, so group order is not task order.
	 */
	Map<String, ArticleGroup> agMap = new Hashtable<String, ArticleGroup>();
	/**
	 * Stays null when there are no tasks, or when the first pair has no sub-programs.
	 */
	ArticlePair articlePair;

	AlertDialog modeSelectDialog;

	LayoutInflater inflater;
	ImageButton imgBtnMode;
	ImageButton imgBtnarrangement;

	RelativeLayout relativeLayoutTitle;
	TextView txtTitle;
	ImageButton imgBtnBack;

	ImgAddCollectButton btnAddCollect;
	ImageView relativeLayoutline2;

	private OnModeSelectListener onModeSelect;
	private OnProgramClickListener onArticleClick;
	private OnMusicItemClickListener onMusicItemClickListener;// 音乐项点击事件回调接口
	private OnMediaClickBackListener onMediaClickBackListener;
	/**
	 * Set true once an adapter has been installed; nothing in this class sets it back to false.
	 */
	public boolean isfinish;
	/**
	 * Index of the group opened through onExpandIconClick, or -1 when none is open.
	 */
	int lastExpandId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_media, container, false);

		relativeLayoutTitle = (RelativeLayout) view
				.findViewById(R.id.relativeLayoutTitle);
		imgBtnBack = (ImageButton) view.findViewById(R.id.imgBtnBack);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);

		listView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);
		// onGroupClick returns true, so tapping a group row never expands it; expansion goes only
		// through onExpandIconClick.
		listView.setOnGroupClickListener(this);

		imgBtnMode = (ImageButton) view.findViewById(R.id.imgBtnMode);
		imgBtnarrangement = (ImageButton) view
				.findViewById(R.id.imgBtnarrangement);
		imgBtnMode.setOnClickListener(this);
		imgBtnBack.setOnClickListener(this);
		txtTitle.setOnClickListener(this);
		btnAddCollect = (ImgAddCollectButton) view.findViewById(R.id.btnAddCollect);
		relativeLayoutline2 = (ImageView) view.findViewById(R.id.relativeLayoutline2);
		imgBtnarrangement.setOnClickListener(this);
		btnAddCollect.setOnClickListener(this);
		
		// Hidden by default; onResume and showArticleTaskList show it only for the COLLECT
		// category.
		btnAddCollect.setVisibility(View.GONE);
		relativeLayoutline2.setVisibility(View.GONE);
		btnAddCollect.setImageResources(R.drawable.add_favorites);
		btnAddCollect.setText( getResources().getString(R.string.add_collect));
		btnAddCollect.setTextColor(getResources().getColor(R.color.layout_menu_bottom_color));
		
		// Gives press feedback: the highlight colour on ACTION_DOWN, white on any other action
		// (move, up, cancel). Returning false leaves the event unconsumed, so the click still
		// reaches onClick.
		btnAddCollect.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnAddCollect.setbkcolor(getResources().getColor(R.color.layout_menu_top_bk_color));
				}
				else
					btnAddCollect.setbkcolor(getResources().getColor(R.color.white));
				return false;
			}
		});
		
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume because the play mode may have changed while the fragment was not
		// visible.
		initModeSelectState();
		// Only shows the button here; onStop hides it again, so it is hidden on return unless the
		// category is still COLLECT.
		if(MusicActivity.curCategory == MusicCategory.COLLECT)
		{
			btnAddCollect.setVisibility(View.VISIBLE);
			relativeLayoutline2.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	/**
	 * 初始化播放模式
	 */
	void initModeSelectState() {
		// Without a listener, or for a mode that matches no case, the icon keeps whatever image it
		// already had.
		if (onModeSelect != null) {
			int tempmode = onModeSelect.onModeGet();
			switch (tempmode) {
			case Constants.PUSHMODE_ONE_PLAY:
				imgBtnMode.setImageResource(R.drawable.music_mode_one_selector);
				break;
			case Constants.PUSHMODE_ONE_LOOP_PLAY:
				imgBtnMode
						.setImageResource(R.drawable.music_mode_one_loop_selector);
				break;
			case Constants.PUSHMODE_ORDER_PLAY:
				imgBtnMode
						.setImageResource(R.drawable.music_mode_orderplay_selector);
				break;
			case Constants.PUSHMODE_RANDOM_PLAY:
				imgBtnMode
						.setImageResource(R.drawable.music_mode_random_selector);
				break;
			case Constants.PUSHMODE_LOOP_PLAY:
				imgBtnMode
						.setImageResource(R.drawable.music_mode_loop_selector);
				break;
			}
		}
	}

	/**
	 * Rebuilds the list for a new set of tasks and sets toolbar visibility from
	 * MusicActivity.curCategory.
	 */
	public void showArticleTaskList(List<ArticleProgramTask> taskList) {
		if(MusicActivity.curCategory == MusicCategory.COLLECT)
		{
			btnAddCollect.setVisibility(View.VISIBLE);
			relativeLayoutline2.setVisibility(View.VISIBLE);
		}else
		{	
			btnAddCollect.setVisibility(View.GONE);
			relativeLayoutline2.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
		// shift between categories.
		if (MusicActivity.curCategory == MusicCategory.MUSIC) {
			imgBtnMode.setVisibility(View.VISIBLE);
		} else {
			imgBtnMode.setVisibility(View.INVISIBLE);
		}
		
		articlePair = null;
		String title = "";
		if (taskList != null && taskList.size() > 0) {
			articlePair = new ArticlePair();
			articlePair.pair = new ArticleProgram[taskList.size()];
			for (int i = 0; i < taskList.size(); i++) {
				ArticleProgramTask apt = taskList.get(i);
				ArticleProgram ap = apt.getProgram();
				articlePair.pair[i] = ap;
				// Overwritten on each pass, so the title ends as the last task's program title;
				// for tasks A then B the title is B's.
				title = ap.getTitle();
			}
			resolveArticlePair();
		}
		// For non-music categories an empty title means the full list: it shows the "all" text
		// with no back button. A null or empty taskList always ends up here.
		if (MusicActivity.curCategory != MusicCategory.MUSIC) {
			if(title != null && !title.equals("")){
				txtTitle.setText(title);
				txtTitle.setVisibility(View.VISIBLE);
				imgBtnBack.setVisibility(View.VISIBLE);
			}else
			{
				txtTitle.setText(getString(R.string.all));
				txtTitle.setVisibility(View.VISIBLE);
				imgBtnBack.setVisibility(View.GONE);
			}
		} else {
			txtTitle.setVisibility(View.GONE);
			imgBtnBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		// Resets the collect button so each resume decides its visibility afresh.
		btnAddCollect.setVisibility(View.GONE);
		relativeLayoutline2.setVisibility(View.GONE);
		super.onStop();
	}

	/**
	 * Expects articlePair to hold at least one entry; showArticleTaskList only calls it in that
	 * case.
	 */
	private void resolveArticlePair() {
		Log.d(TAG, "resolveArticlePair");
		lastExpandId = -1; // the new list shows every group collapsed
		// Only the first pair's first sub-program decides the list type. If the first pair has no
		// sub-programs, the whole pair is dropped and an empty music list is shown, even when
		// later pairs have some.
		List<Program> ps = articlePair.pair[0].getSubProgram();
		if (ps != null && ps.size() > 0) {
			Program p = ps.get(0);

			// Merges the sub-programs of every pair into one list, skipping pairs whose
			// sub-program list is null.
			articlePair.programs = new ArrayList<Program>();
			for (ArticleProgram ap : articlePair.pair) {
				if (ap.getSubProgram() != null)
					articlePair.programs.addAll(ap.getSubProgram());
			}
			// 解析节目
			if (p instanceof ArticleProgram) {
				Log.d(TAG, "Is ArticleProgram");
				agMap.clear();
				for (Program program : articlePair.programs) {
					// The cast assumes every merged program is an ArticleProgram once the first
					// one is.
					ArticleProgram ap = (ArticleProgram) program;
					// Groups by title: titles X, Y, X give two groups, with X holding two
					// programs.
					ArticleGroup ag = agMap.get(ap.getTitle());
					if (ag == null) {
						// 增加组
						ag = new ArticleGroup();
						ag.title = ap.getTitle();
						// A group with this title is never put in the map, so the next program
						// with the same title starts a new group that is also dropped; all such
						// programs are left out.
						if(!ag.title.equals("闹钟音乐")){
							ag.addProgram(ap);
							agMap.put(ag.title, ag);
						}
					} else {
						ag.addProgram(ap);
					}
				}
				showArticleGroup();
			} else if (p instanceof MusicProgram) {
				Log.d(TAG, "Is MusicProgram");
				showMusics();
			}
		} else {
			articlePair = null;
			showMusics();
		}
	}

	private void showMusics() {
		Log.d(TAG, "showMusics");
		// articlePair may be null here, on the path where the first pair had no sub-programs.
		adapter = new MusicAdapter(getActivity(), articlePair, this);
		// Removes the default expand arrow; adapters expand through the onExpandIconClick callback
		// instead.
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		isfinish = true;
	}

	private void showArticleGroup() {
		Log.d(TAG, "showArticleGroup");
		adapter = new MediaItemAdapter(getActivity(), agMap, this);
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		isfinish = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/****************** 监听 ******************/
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// In article mode the tapped group's programs are passed as an array; in music mode the
		// whole pair and the tapped program are passed.
		if (adapter instanceof MediaItemAdapter) {
			ArticleGroup ag = (ArticleGroup) adapter.getGroup(groupPosition);
			if (onArticleClick != null) {
				onArticleClick.onArticleClick(ag.programs
						.toArray(new ArticleProgram[0]));
			}
		} else if (adapter instanceof MusicAdapter) {
			if (onArticleClick != null) {
				onArticleClick.onProgramClick(articlePair,
						(Program) adapter.getGroup(groupPosition));
			}
		}
		return true;
	}

	@Override
	public void onExpandIconClick(int groupid) {
		// Accordion behaviour: every other group is collapsed and the tapped one toggles. For
		// example, with lastExpandId 2, tapping 2 collapses it and resets to -1, while tapping 3
		// opens 3 and closes 2.
		int totalCount = listView.getCount();
		for (int i = 0; i < totalCount; i++) {

			if (i != groupid) {
				listView.collapseGroup(i);
			} else {

				if (lastExpandId == i) {
					// 若点击已经展开的进行合拢
					listView.collapseGroup(i);
					lastExpandId = -1;
				} else {
					// 点击展开
					listView.expandGroup(i);
					lastExpandId = i;
				}
			}
		}
	}

	@Override
	public void onSetAlarmClick(MusicProgram mp) {
		// Adapter callbacks are relayed to the host; with no listener set they are dropped.
		if (onMusicItemClickListener != null) {
			onMusicItemClickListener.onSetAlarmClick(mp);
		}
	}

	@Override
	public void onSetCollectClick(MusicProgram mp) {
		if (onMusicItemClickListener != null) {
			onMusicItemClickListener.onSetCollectClick(mp);
		}
	}

	@Override
	public void onDelCollectClick(ArticleProgram ap, MusicProgram mp) {
		if (onMusicItemClickListener != null) {
			onMusicItemClickListener.onDelCollectClick(ap, mp);
		}
	}

	@Override
	public void onEditCollectClick(List<ArticleGroup> agList, ArticleProgram ap) {
		if (onMusicItemClickListener != null) {
			onMusicItemClickListener.onEditCollectClick(agList, ap);
		}
	}

	@Override
	public void onDelCollectClick(ArticleProgram ap) {
		if (onMusicItemClickListener != null) {
			onMusicItemClickListener.onDelCollectClick(ap);
		}
	}

	@Override
	public void onAddCollect(Map<String, ArticleGroup> agMap) {
		if (onMusicItemClickListener != null) {
			onMusicItemClickListener.onAddCollect(agMap);
		}
	}

	@Override
	public void onClick(View v) {
		// Back and title both return to the main view; arrangement opens an activity with request
		// code 1, which onActivityResult checks.
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtTitle:
			onBackToMain();
			break;
		case R.id.imgBtnMode:
			showModeSelectDialog();
			break;
		case R.id.imgBtnarrangement:
			Intent intent = new Intent(getActivity(),MusicArrangementActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.btnAddCollect:
			onMusicItemClickListener.onAddCollect(agMap);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from that request returns to the main view; other results are
		// ignored.
		if(requestCode ==1 &&resultCode ==1)
		{
			onBackToMain();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showModeSelectDialog() {
		// The dialog is built once and reused, so the item texts are read only on the first open.
		if (modeSelectDialog == null) {
			String[] items = new String[] { getString(R.string.mode_one),
					getString(R.string.mode_one_loop),
					getString(R.string.mode_order_play),
					getString(R.string.mode_random),
					getString(R.string.mode_loop_play) };

			// Must stay parallel to items, since ListItemAdapter reads both arrays by the same
			// position.
			final int[] icons = new int[] {
					R.drawable.music_mode_one_press,
					R.drawable.music_mode_one_loop_press,
					R.drawable.music_mode_orderplay_press,
					R.drawable.music_mode_random_press,
					R.drawable.music_mode_loop_press };

			modeSelectDialog = new AlertDialog.Builder(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(R.string.play_mode_select)
					.setAdapter(new ListItemAdapter(getActivity(), items, icons), new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The tapped position is passed straight through as the mode
									// and compared with the PUSHMODE constants, so the item order
									// must match those constant values.
									if (onModeSelect != null) {
										onModeSelect.onModeSelect(which);
									}
									switch (which) {
									case Constants.PUSHMODE_ONE_PLAY:
										imgBtnMode
												.setImageResource(R.drawable.music_mode_one_selector);
										break;
									case Constants.PUSHMODE_ONE_LOOP_PLAY:
										imgBtnMode
												.setImageResource(R.drawable.music_mode_one_loop_selector);
										break;
									case Constants.PUSHMODE_ORDER_PLAY:
										imgBtnMode
												.setImageResource(R.drawable.music_mode_orderplay_selector);
										break;
									case Constants.PUSHMODE_RANDOM_PLAY:
										imgBtnMode
												.setImageResource(R.drawable.music_mode_random_selector);
										break;
									case Constants.PUSHMODE_LOOP_PLAY:
										imgBtnMode
												.setImageResource(R.drawable.music_mode_loop_selector);
										break;
									}
								}
							}).setNegativeButton(R.string.cancel,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									modeSelectDialog.cancel();
								}
							}).setCancelable(true).create();

			modeSelectDialog.show();
		} else {
			modeSelectDialog.show();
		}
	}

	/**
	 * Builds a new TextView for every row and ignores the recycled view; this is enough for a
	 * fixed list of five.
	 */
	class ListItemAdapter extends BaseAdapter {
		Context context;
		String[] items;
		int[] icons;

		public ListItemAdapter(Context context, String[] items, int[] icons) {
			this.context = context;
			this.items = items;
			this.icons = icons;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int arg0) {
			return items[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			// Every item has id 0; the dialog reports the choice by position.
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			TextView textView = new TextView(context);
			String text = items[position];
			textView.setText(text);
			// Text size is in scaled pixels, while min height and padding below are raw pixels.
			textView.setTextSize(18);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setMinHeight(65);
			textView.setTextColor(0xff000000);
			textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
			textView.setPadding(15, 0, 15, 0);
			textView.setCompoundDrawablePadding(15);
			return textView;
		}
	}

	/**
	 * Listeners may be left null; each relay that checks for null then does nothing.
	 */
	public void setOnModeSelect(OnModeSelectListener onModeSelect) {
		this.onModeSelect = onModeSelect;
	}

	public void setOnArticleClick(OnProgramClickListener onArticleClick) {
		this.onArticleClick = onArticleClick;
	}

	public void setOnMusicItemClickListener(
			OnMusicItemClickListener onMusicItemClickListener) {
		this.onMusicItemClickListener = onMusicItemClickListener;
	}

	public void setOnMediaClickBackListener(
			OnMediaClickBackListener onMediaClickBackListener) {
		this.onMediaClickBackListener = onMediaClickBackListener;
	}

	@Override
	public void onBackToMain() {
		if (onMediaClickBackListener != null) {
			onMediaClickBackListener.onBackToMain();
		}
	}

}
