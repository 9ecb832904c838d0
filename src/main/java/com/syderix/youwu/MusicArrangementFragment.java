/*
 * Shows MusicArrangementActivity's music list in one ListView through MusicLayoutListAdapter,
 * either the server's articles or the device scan. showArticleTaskList gathers each task's
 * ArticleProgram into articlePair, and resolveArticlePair joins their sub-programs into
 * articlePair.programs, which the activity reads to find tracks selected for deletion. showNatvie
 * binds the scanned rows directly instead. isfinish becomes true whenever either show method binds
 * an adapter.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordavia.media.model.ArticleProgram;
import com.tordavia.media.model.MusicProgram;
import com.tordavia.media.model.Program;
import com.syderix.youwu.adapter.MusicLayoutListAdapter;
import com.syderix.youwu.model.ArticleGroup;
import com.syderix.youwu.model.ArticlePair;
import com.syderix.youwu.model.ArticleProgramTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MusicArrangementFragment extends Fragment implements
		View.OnClickListener {
	String TAG = this.getClass().getName();
	public ListView listView;

	AlertDialog modeSelectDialog;
	/**
	 * Null after an empty server list; the activity checks this before deleting.
	 */
	public ArticlePair articlePair;
	MusicLayoutListAdapter adapter;
	/**
	 * Groups keyed by title, filled only when the sub-programs are ArticleProgram.
	 */
	public Map<String, ArticleGroup> agMap = new Hashtable<String, ArticleGroup>();
	public boolean isfinish;
	LayoutInflater inflater;

	int lastExpandId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_arrangement_music,
				container, false);
		listView = (ListView) view.findViewById(R.id.expandableListView);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showArticleTaskList(List<ArticleProgramTask> taskList) {
		// Cleared first; with a null or empty taskList it stays null and the current adapter is
		// left in place.
		articlePair = null;
		if (taskList != null && taskList.size() > 0) {
			articlePair = new ArticlePair();
			articlePair.pair = new ArticleProgram[taskList.size()];
			for (int i = 0; i < taskList.size(); i++) {
				ArticleProgramTask apt = taskList.get(i);
				ArticleProgram ap = apt.getProgram();
				articlePair.pair[i] = ap;
			}
			resolveArticlePair();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void resolveArticlePair() {
		Log.d(TAG, "resolveArticlePair");
		// The type of the first task's first sub-program decides how the whole list is shown.
		List<Program> ps = articlePair.pair[0].getSubProgram();
		if (ps != null && ps.size() > 0) {
			Program p = ps.get(0);
			articlePair.programs = new ArrayList<Program>();
			// Sub-programs of every task are concatenated in task order.
			for (ArticleProgram ap : articlePair.pair) {
				if (ap.getSubProgram() != null) {
					articlePair.programs.addAll(ap.getSubProgram());
				}
			}
			if (p instanceof ArticleProgram) {
				Log.d(TAG, "Is ArticleProgram");
				agMap.clear();
				for (Program program : articlePair.programs) {
					ArticleProgram ap = (ArticleProgram) program;
					ArticleGroup ag = agMap.get(ap.getTitle());
					if (ag == null) {
						ag = new ArticleGroup();
						ag.title = ap.getTitle();
						// A group titled 闹钟音乐 is never stored, so each later program with that
						// title also finds no entry and that title is dropped entirely.
						if (ag.title.equals("闹钟音乐") == false) {
							ag.addProgram(ap);
							agMap.put(ag.title, ag);
						}
					} else {
						ag.addProgram(ap);
					}
				}
			} else if (p instanceof MusicProgram) {
				Log.d(TAG, "Is MusicProgram");
				showMusics();
			}
		} else {
			// With no sub-programs the adapter is still rebuilt, this time with a null pair.
			articlePair = null;
			showMusics();
		}
	}

	private void showMusics() {
		Log.d(TAG, "showMusics");
		adapter = new MusicLayoutListAdapter(this.getActivity(), articlePair);
		listView.setAdapter(adapter);
		isfinish = true;
	}

	public void showNatvie(ArrayList<HashMap<String, Object>> mylist) {
		Log.d(TAG, "showNatvie");
		adapter = new MusicLayoutListAdapter(this.getActivity(),  mylist);
		listView.setAdapter(adapter);
		isfinish = true;
	}

}
