/*
 * Shows a movie catalogue from MovieServerEngine under four tabs (all movies, and groups by actor,
 * year and director) and pushes a tapped movie to play on the connected device. A tab click clears
 * one of five lists shared with the engine and requests page 0. Each completion message then asks
 * for the next page until the last item reports a current page size of 0, first for the HD pages
 * and then for the regular ones, before the list is shown or refreshed. Static
 * Constants.mCurindex, isShowDetail and groupid record the open tab and whether a group's movies
 * are showing, and the click, scroll and message handlers all branch on them. A background thread
 * polls the current program and device state, and the handler updates the play bar and forwards
 * these results to the static Callback.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.gpzmovieengine.Constants;
import com.tordavia.gpzmovieengine.MovieServerEngine;
import com.tordavia.gpzmovieengine.model.CurentPlayProgram;
import com.tordavia.gpzmovieengine.model.DeviceState;
import com.tordavia.gpzmovieengine.model.Program;
import com.tordavia.gpzmovieengine.model.Subtitle;
import com.tordavia.gpzmovieengine.model.Track;
import com.syderix.youwu.adapter.MovieAdapter2;
import com.syderix.youwu.adapter.MovieAdapter3;
import com.syderix.youwu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MovieActivity2 extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie);
		// mContext must be set before initView, which reads resources through it; the polling
		// thread also treats it becoming null as its signal to stop.
		mContext = this;
		initView();
		initData();
		// Started last, after initData has set engine, since the thread reads engine on every
		// pass.
		getCurPlayThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling mContext before the interrupt matters: the interrupt wakes the thread from its
		// sleep, and the loop then sees null and exits. Clearing the static mCallback drops
		// whatever listener was registered, so it must be set again for a later instance.
		mContext = null;
		mCallback = null;
		getCurPlayThread.interrupt();
	}

	private void initData() {

		engine = MovieServerEngine.getInstance();

		// If the engine is already connected, the "all" view is loaded right away. Otherwise
		// MSG_CONNECTED_STATE with true loads it once the connection is up.
		if (engine.isConnect()) {
			imgBtnAll.callOnClick();
		}
		engine.setHandler(mHandler);
		// The handler reads the lists passed here after each completion message, so these fields
		// must keep pointing at the same objects; tab clicks only clear them.
		engine.setList(alllist, actorlist, yearslist, directorlist, grouplist);
		engine.connect();

	}

	/**
	 * alllist holds the HD pages followed by the regular pages, and grouplist holds the movies of
	 * one opened actor, year or director group.
	 */
	private List<Program> alllist = new ArrayList<Program>();
	private List<Program> actorlist = new ArrayList<Program>();
	private List<Program> yearslist = new ArrayList<Program>();
	private List<Program> directorlist = new ArrayList<Program>();
	private List<Program> grouplist = new ArrayList<Program>();

	private MovieServerEngine engine ;
	/**
	 * Set by the current-play and device-state message cases and null until the first reply; the
	 * moviectrl and curplay_ctrl clicks do nothing while they are null.
	 */
	private CurentPlayProgram curprogram;
	private DeviceState curstate;
	
	private ImageView imgBtnAll;
	private ImageView imgBtnActor;
	private ImageView imgBtnTime;
	private ImageView imgBtnDirector;
	private ImageButton imgBtnBack ;
	private TextView txtwithback ;
	private TextView txtViewcenter ;
	private Context mContext;
	
	private ImageButton curplay_ctrl;
	private TextView curplay_title;
	private TextView curplay_time;
	private ProgressBar curplay_progress;
	
	private void initView() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtwithback = (TextView) findViewById(R.id.txtwithback);
		txtwithback.setText(this.getResources().getString(R.string.back));
		txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		listview = (ListView) findViewById(R.id.listview);

		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText("视频");
		txtViewcenter
				.setTextColor(mContext.getResources().getColor(R.color.white));

		imgBtnAll = (ImageView) findViewById(R.id.imgBtnAll);
		imgBtnActor = (ImageView) findViewById(R.id.imgBtnActor);
		imgBtnTime = (ImageView) findViewById(R.id.imgBtnTime);
		imgBtnDirector = (ImageView) findViewById(R.id.imgBtnDirector);
		back = (Button) findViewById(R.id.back);
		
		curplay_ctrl = (ImageButton)findViewById(R.id.curplay_ctrl);
		curplay_title = (TextView) findViewById(R.id.curplay_title);
		curplay_time = (TextView) findViewById(R.id.curplay_time);
		curplay_progress = (ProgressBar) findViewById(R.id.curplay_progress);
		

		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		imgBtnAll.setOnClickListener(this);
		imgBtnActor.setOnClickListener(this);
		imgBtnTime.setOnClickListener(this);
		imgBtnDirector.setOnClickListener(this);
		back.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(onslsn);
		curplay_ctrl.setOnClickListener(this);

	}

	private AbsListView.OnScrollListener onslsn = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// once scrolling stops, request info for the queued items
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				List<String> list = new ArrayList<String>();

				// INDEX_ALL shows adapter1. Any other index reads from adapter2, which is set only
				// by the actor click or by MSG_PARSE_GOURLIST_COMPLETE.
				if (Constants.mCurindex == Constants.INDEX_ALL) {
					list = adapter1.getMsgQueue();
				} else if (adapter2 != null) {
					list = adapter2.getMsgQueue();
				}
				for (String pid : list) {
					MovieServerEngine.getInstance().loadMovieInfo(pid);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private TextView title;
	private Button back;
	private ListView listview;

	/**
	 * adapter1 wraps alllist and is rebuilt on each all-tab click. adapter2 wraps actorlist after
	 * an actor-tab click and grouplist after a group finishes loading, and stays null until one of
	 * those happens.
	 */
	private MovieAdapter2 adapter2, adapter1;

	/**
	 * True only when the first row is position 0 and its top edge sits exactly at the list's top;
	 * for example, position 0 with its top at -12 pixels (scrolled partway) gives false.
	 */
	public boolean isListViewReachTopEdge(final ListView listView) {
		boolean result = false;
		if (listView.getFirstVisiblePosition() == 0) {
			final View topChildView = listView.getChildAt(0);
			result = topChildView.getTop() == 0;
		}
		return result;
	}

	private boolean flag = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			this.finish();
			break;
		case R.id.imgBtnAll:
			// Each tab click hides the group back button, leaves detail mode and records the tab
			// before loading, since the handler and item clicks branch on mCurindex and
			// isShowDetail.
			back.setVisibility(View.GONE);
			Constants.isShowDetail = false;
			Constants.mCurindex = Constants.INDEX_ALL;

			// A list of 10 or more items is kept and shown again without a reload; a shorter one is
			// loaded again from empty. The dialog is dismissed in MSG_PARSE_ALLLIST_COMPLETE when
			// the last page arrives.
			if (alllist.size() < 10) {
				dialog = new ProgressDialog(mContext,
						ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setCancelable(true);
				dialog.setMessage("正在加载...");
				dialog.show();
				alllist.clear();
				engine.loadHDMovieList(0);
			}
			adapter1 = new MovieAdapter2(mContext, alllist);
			listview.setAdapter(adapter1);
			imgBtnAll.setImageResource(R.drawable.movie_all_press);
			imgBtnActor.setImageResource(R.drawable.movie_actor);
			imgBtnTime.setImageResource(R.drawable.movie_time);
			imgBtnDirector.setImageResource(R.drawable.movie_director);
			// grouplist is cleared on every tab switch so that a group opened later starts from an
			// empty list.
			grouplist.clear();
			break;
		case R.id.imgBtnActor:
			back.setVisibility(View.GONE);
			Constants.isShowDetail = false;
			Constants.mCurindex = Constants.INDEX_ACTOR;
			// The list is cleared and loaded again from page 0. The adapter is set only when the
			// last page arrives, in the actor, director and years list cases.
			actorlist.clear();
			engine.loadHDActorList(0);
			adapter2 = new MovieAdapter2(mContext, actorlist);
			imgBtnAll.setImageResource(R.drawable.movie_all);
			imgBtnActor.setImageResource(R.drawable.movie_actor_press);
			imgBtnTime.setImageResource(R.drawable.movie_time);
			imgBtnDirector.setImageResource(R.drawable.movie_director);
			grouplist.clear();
			break;
		case R.id.imgBtnTime:
			back.setVisibility(View.GONE);
			Constants.isShowDetail = false;
			Constants.mCurindex = Constants.INDEX_TIME;
			// Same paging as the actor tab: HD years pages first, then regular ones, with the
			// adapter set in MSG_PARSE_YEARS_COMPLETE.
			yearslist.clear();
			engine.loadHDYearsList(0);
			imgBtnAll.setImageResource(R.drawable.movie_all);
			imgBtnActor.setImageResource(R.drawable.movie_actor);
			imgBtnTime.setImageResource(R.drawable.movie_time_press);
			imgBtnDirector.setImageResource(R.drawable.movie_director);
			grouplist.clear();
			break;
		case R.id.imgBtnDirector:
			back.setVisibility(View.GONE);
			Constants.isShowDetail = false;
			Constants.mCurindex = Constants.INDEX_DIRECTOR;
			directorlist.clear();
			engine.loadHDDirectorList(0);
			imgBtnAll.setImageResource(R.drawable.movie_all);
			imgBtnActor.setImageResource(R.drawable.movie_actor);
			imgBtnTime.setImageResource(R.drawable.movie_time);
			imgBtnDirector.setImageResource(R.drawable.movie_director_press);
			grouplist.clear();
			break;
		case R.id.back:
			// Leaving a group clicks the current tab again, which clears its list and loads it
			// again from page 0 rather than restoring the earlier rows.
			switch (Constants.mCurindex) {
			case Constants.INDEX_ALL:
				break;
			case Constants.INDEX_ACTOR:
				back.setVisibility(View.GONE);
				imgBtnActor.callOnClick();
				break;
			case Constants.INDEX_TIME:
				back.setVisibility(View.GONE);
				imgBtnTime.callOnClick();
				break;
			case Constants.INDEX_DIRECTOR:
				back.setVisibility(View.GONE);
				imgBtnDirector.callOnClick();
				break;
			}
			break;
		// Opens MoviePlayCtrlActivity for the program last reported as playing, passing its pid
		// under the key "pid".
		case R.id.moviectrl:
			if (curprogram != null) {
				Intent intent = new Intent(this,
						MoviePlayCtrlActivity.class);
				intent.putExtra("pid", curprogram.getPid());
				startActivity(intent);
			}
			break;
		case R.id.curplay_ctrl:
			if(curstate!=null)
			{
				// An empty state gives no way to tell which way to toggle, so the click is
				// ignored.
				if(TextUtils.isEmpty(curstate.getSTATE()))
				{
					return ;
				}
				// The icon changes at once without waiting for the device; the next device-state
				// poll, up to 5 seconds later, sets it again from the reported state. The choices
				// match that handler case: playing shows btn_play, anything else btn_stop.
				if(curstate.getSTATE().equals("playing"))
				{
					engine.setplaystate("pause");
					curplay_ctrl.setImageResource(R.drawable.btn_stop);
				}else {
					engine.setplaystate("play");
					curplay_ctrl.setImageResource(R.drawable.btn_play);
				}
			}
			break;
		default:
			break;
		}

	}

	private ProgressDialog dialog;

	// polls the current program and device state every 5 seconds until the activity is destroyed
	private Thread getCurPlayThread = new Thread(new Runnable() {

		@Override
		public void run() {
			while (true) {
				if (mContext == null) {
					break;
				}
				// Requests go out only while connected; otherwise the thread keeps sleeping and
				// checking again.
				if (engine.isConnect()) {
					engine.loadCurplay();
					engine.loadDeivieState();
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	});

	// handles result messages posted by MovieServerEngine
	private Handler mHandler = new Handler() {

		// The no-argument Handler is bound to the Looper of the thread that builds the activity,
		// the main thread, so these cases may touch views directly. Each list case pages by its
		// last item: a nonzero getCur_page_size asks for getPageIndex()+1, so a last item with
		// page index 2 and page size 20 requests page 3, while a size of 0 marks the end.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case Constants.MSG_PARSE_ALLLIST_COMPLETE: // movie list page loaded

				// Reaching the last regular page refreshes adapter1, asks for the current program
				// and closes the loading dialog; an empty list is treated as finished.
				if (alllist.size() > 0) {
					int size = alllist.size();
					if (alllist.get(size - 1).getCur_page_size() == 0) {
						adapter1.notifyDataSetChanged();
						engine.loadCurplay() ;
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Log.d("MovieActivity2", "movie list load complete");
					} else {

						engine.loadMovieList(alllist.get(size - 1)
								.getPageIndex() + 1);
					}
				} else {
					adapter1.notifyDataSetChanged();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				break;
			case Constants.MSG_PARSE_ACTORLIST_COMPLETE: // actor list page loaded

				// Category lists are shown only once their last page arrives, each time through a
				// new MovieAdapter3; an empty list still gets one, so the old rows are replaced.
				if (actorlist.size() > 0) {
					int size1 = actorlist.size();
					if (actorlist.get(size1 - 1).getCur_page_size() == 0) {
						listview.setAdapter(new MovieAdapter3(mContext,
								actorlist));
					} else {
						engine.loadActorList(actorlist.get(size1 - 1)
								.getPageIndex() + 1);
					}
				} else {
					listview.setAdapter(new MovieAdapter3(mContext, actorlist));
				}
				break;
			case Constants.MSG_PARSE_DIRECTOR_COMPLETE: // director list page loaded

				if (directorlist.size() > 0) {
					int size1 = directorlist.size();
					if (directorlist.get(size1 - 1).getCur_page_size() == 0) {
						listview.setAdapter(new MovieAdapter3(mContext,
								directorlist));
					} else {
						engine.loadDirectorList(directorlist.get(size1 - 1)
								.getPageIndex() + 1);
					}
				} else {
					listview.setAdapter(new MovieAdapter3(mContext,
							directorlist));
				}
				break;

			case Constants.MSG_PARSE_YEARS_COMPLETE: // years list page loaded

				if (yearslist.size() > 0) {
					int size1 = yearslist.size();
					if (yearslist.get(size1 - 1).getCur_page_size() == 0) {
						listview.setAdapter(new MovieAdapter3(mContext,
								yearslist));
					} else {
						engine.loadYearsList(yearslist.get(size1 - 1)
								.getPageIndex() + 1);
					}
				} else {
					listview.setAdapter(new MovieAdapter3(mContext, yearslist));
				}
				break;

			case Constants.MSG_PARSE_PROGRAMINFO_COMPLETE: // item details updated
				// Only the list on screen is refreshed. Category tabs refresh adapter2 only while
				// a group is open, since the category adapters are MovieAdapter3 instances that no
				// field keeps.
				switch (Constants.mCurindex) {
				case Constants.INDEX_ALL:
					adapter1.notifyDataSetChanged();
					break;
				case Constants.INDEX_ACTOR:
				case Constants.INDEX_TIME:
				case Constants.INDEX_DIRECTOR:
					if (Constants.isShowDetail && adapter2 != null) {
						adapter2.notifyDataSetChanged();
					}
					break;
				}

				break;
			case Constants.MSG_PARSE_HDALLLIST_COMPLETE: // HD movie list page loaded
				if (alllist.size() > 0) {
					int size = alllist.size();
					if (alllist.get(size - 1).getCur_page_size() == 0) {
						// When the HD pages are done, regular movies are loaded from page 0 and
						// appended to the same alllist. Their pages then arrive as
						// MSG_PARSE_ALLLIST_COMPLETE.
						engine.loadMovieList(0);
						Log.d("MovieActivity2", "all movie list load complete");
					} else {

						engine.loadHDMovieList(alllist.get(size - 1)
								.getPageIndex() + 1);
						Log.d("MovieActivity2", "load HDMOVIE list");
					}
				} else {
					// With no HD movies at all, loading goes straight to regular page 0.
					engine.loadMovieList(0);
				}
				break;

			case Constants.MSG_PARSE_HDACTORLIST_COMPLETE: // HD actor list page loaded
				// Actor, year and director tabs chain the same way: HD pages until one reports
				// size 0, then regular page 0, whose pages come back as the matching non-HD
				// message.
				if (actorlist.size() > 0) {
					int size = actorlist.size();
					if (actorlist.get(size - 1).getCur_page_size() == 0) {
						engine.loadActorList(0);
					} else {

						engine.loadHDActorList(actorlist.get(size - 1)
								.getPageIndex() + 1);
					}
				} else {
					engine.loadActorList(0);
				}
				break;

			case Constants.MSG_PARSE_HDYEARS_COMPLETE: // HD years list page loaded
				if (yearslist.size() > 0) {
					int size = yearslist.size();
					if (yearslist.get(size - 1).getCur_page_size() == 0) {
						engine.loadYearsList(0);
					} else {

						engine.loadHDYearsList(yearslist.get(size - 1)
								.getPageIndex() + 1);
					}
				} else {
					engine.loadYearsList(0);
				}
				break;

			case Constants.MSG_PARSE_HDDIRECTOR_COMPLETE: // HD director list page loaded
				if (directorlist.size() > 0) {
					int size = directorlist.size();
					if (directorlist.get(size - 1).getCur_page_size() == 0) {
						engine.loadDirectorList(0);
					} else {

						engine.loadHDDirectorList(directorlist.get(size - 1)
								.getPageIndex() + 1);
					}
				} else {
					engine.loadDirectorList(0);
				}
				break;
			case Constants.MSG_PARSE_GOURLIST_COMPLETE: // group list page loaded
				// Group pages are requested with Constants.groupid, set when the group was tapped.
				// Only the finished list becomes adapter2 and replaces the empty adapter shown at
				// the tap; an empty grouplist changes nothing.
				if (grouplist.size() > 0) {
					int size = grouplist.size();
					if (grouplist.get(size - 1).getCur_page_size() == 0) {
						adapter2 = new MovieAdapter2(mContext, grouplist);
						listview.setAdapter(adapter2);
					} else {

						engine.loadMovieList(
								grouplist.get(size - 1).getPageIndex() + 1,
								Constants.groupid);
					}
				}
				break;
			case Constants.MSG_CONNECTED_STATE: // connection state changed
				boolean isConnect = (Boolean) msg.obj;
				// Every connect, including a reconnect, sends the view back to the all tab,
				// whatever tab was open.
				if (isConnect) {
					imgBtnAll.callOnClick();
				}
				break;
			case Constants.MSG_PARSE_DEVICESTATE_COMPLETE:{ // device play state
				curstate = (DeviceState) msg.obj;
				// The callback gets the state before the null check below, so a listener may
				// receive null.
				if(mCallback!=null)
				{
					mCallback.RspDeviceInfo(curstate);
				}
				if(curstate!=null)
				{
					if(curstate.getSTATE().equals("playing"))
					{
						curplay_ctrl.setImageResource(R.drawable.btn_play);
					}else {
						curplay_ctrl.setImageResource(R.drawable.btn_stop);
					}
					String POS = curstate.getPOS() ;
					String DURATION = curstate.getDURATION() ;
					// Progress is the position as a truncated percent of the duration: 90 of 360
					// seconds gives 0.25 and then 25. A duration of 0 yields NaN or infinity,
					// which the int cast turns into 0 or Integer.MAX_VALUE, and ProgressBar keeps
					// progress within its range.
					int postime = Utils.hour2Second(POS) ;
					int durationtime = Utils.hour2Second(DURATION) ;
					curplay_time.setText(POS+"/"+DURATION);
					float t = ((float)postime)/((float)durationtime);
					int tt = (int)(t*100);
					curplay_progress.setProgress(tt);
				}
				
			}
				break;
			case Constants.MSG_PARSE_CURPLAYPROGRAM:{ // current playing program
				
				
				// Kept for the moviectrl click. The title is overwritten only when the new one is
				// non-empty, so an empty title leaves the last one on screen.
				curprogram = (CurentPlayProgram) msg.obj;
				if(mCallback!=null)
				{
					mCallback.RspCurPlay(curprogram.getPid());
				}
				if(!TextUtils.isEmpty(curprogram.getTitle()))
				{
					curplay_title.setText(curprogram.getTitle());
				}
				
			}
				break ;
			case Constants.MSG_PARSE_CURPLAYPROGRAMINFO:{ // program info
				Program p = (Program) msg.obj;
				if(mCallback!=null)
				{
					mCallback.RspProgramInfo(p);
				}
			}
				break;
			case Constants.MSG_PARSE_SUBTITL:{
				// The subtitle and track lists are passed through as received, using unchecked
				// casts from msg.obj.
				List<Subtitle> slist = (List<Subtitle>) msg.obj ;
				if(mCallback!=null)
				{
					mCallback.RspSubtitle(slist);
				}
			}
				break ;
			case Constants.MSG_PARSE_TRACK:{
				List<Track> tlist = (List<Track>) msg.obj ;
				if(mCallback!=null)
				{
					mCallback.RspTrack(tlist);
				}
			}
				break ;
			default:
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In the all tab and in an open group, a tap pushes that movie's pid to the device; in a
		// category list it opens the tapped group instead.
		switch (Constants.mCurindex) {
		case Constants.INDEX_ALL:
			Toast.makeText(mContext, R.string.push_success, Toast.LENGTH_SHORT)
					.show();
			engine.playMovie(alllist.get(position).getPid());
			break;
		case Constants.INDEX_ACTOR:
			if (Constants.isShowDetail) {
				engine.playMovie(grouplist.get(position).getPid());
				Toast.makeText(mContext, R.string.push_success,
						Toast.LENGTH_SHORT).show();
			} else {
				// groupid and the title are read before actorlist is cleared, which would
				// otherwise leave position pointing past the end. The empty MovieAdapter3 blanks
				// the list until MSG_PARSE_GOURLIST_COMPLETE shows the group. The handler runs on
				// this same thread, so isShowDetail is already true when any group message is
				// handled, even though it is set last.
				Constants.groupid = actorlist.get(position).getPid();
				engine.loadMovieList(0, Constants.groupid);
				back.setVisibility(View.VISIBLE);
				back.setText(actorlist.get(position).getTitle());
				actorlist.clear();
				listview.setAdapter(new MovieAdapter3(mContext, actorlist));
				Constants.isShowDetail = true;
			}
			break;
		case Constants.INDEX_TIME:
			if (Constants.isShowDetail) {
				Toast.makeText(mContext, R.string.push_success,
						Toast.LENGTH_SHORT).show();
				engine.playMovie(grouplist.get(position).getPid());

			} else {

				// Same steps as the actor case, for a year group; setting isShowDetail first or
				// last makes no difference here.
				Constants.isShowDetail = true;
				Constants.groupid = yearslist.get(position).getPid();
				engine.loadMovieList(0, Constants.groupid);
				back.setVisibility(View.VISIBLE);
				back.setText(yearslist.get(position).getTitle());

				yearslist.clear();
				listview.setAdapter(new MovieAdapter3(mContext, yearslist));
			}
			break;
		case Constants.INDEX_DIRECTOR:
			if (Constants.isShowDetail) {
				Toast.makeText(mContext, R.string.push_success,
						Toast.LENGTH_SHORT).show();
				engine.playMovie(grouplist.get(position).getPid());

			} else {
				// Same steps again for a director group, again reading the pid and title before
				// the list is cleared.
				Constants.groupid = directorlist.get(position).getPid();
				engine.loadMovieList(0, Constants.groupid);
				back.setVisibility(View.VISIBLE);
				back.setText(directorlist.get(position).getTitle());

				directorlist.clear();
				listview.setAdapter(new MovieAdapter3(mContext, directorlist));
				Constants.isShowDetail = true;
			}
			break;
		}
	}
	
	/**
	 * Static, so one listener serves whichever instance is running; onDestroy sets it back to
	 * null.
	 */
	private static Callback mCallback ;
	
	/**
	 * Replaces any earlier listener; passing null stops the forwarding, since every forwarding
	 * case checks for null first.
	 */
	public static void setProgramInfoLisenter(Callback callback)
	{
		mCallback = callback ;
	}
	
	 /**
	  * Receives the engine results that the message cases MSG_PARSE_DEVICESTATE_COMPLETE to
	  * MSG_PARSE_TRACK pass on.
	  */
	 interface Callback{
		void RspProgramInfo(Program p);
		void RspDeviceInfo(DeviceState s) ;
		void RspCurPlay(String pid);
		void RspSubtitle(List<Subtitle> slist);
		void RspTrack(List<Track> tlist);
	}

}
