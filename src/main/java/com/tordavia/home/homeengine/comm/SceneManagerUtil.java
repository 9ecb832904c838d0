/*
 * Keeps a lazily loaded, process-wide cache of SceneLocalInfo entries that mirrors a Gson JSON
 * list in SharedPreferences. getSceneLocalInfo fills the static infoList once. addSceneToPreset
 * and deleteSceneFromPreset call it first, then edit the cached entries by scene ID.
 * saveSceneLocalInfo then rewrites the whole list and raises
 * Constants.SCENE_LOCAL_INFO_HAS_CHANGED. clearAllSceneLocalInfo removes the stored key and drops
 * the cache.
 */
package com.tordavia.home.homeengine.comm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordavia.home.homeengine.model.SceneLocalInfo;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SenceSetAdvance;
import com.tordavia.home.homeengine.model.SuperSence;

import java.util.ArrayList;
import java.util.List;

public class SceneManagerUtil {
	/************************* 预设场景后台代码 *************************/

	/** 缓存用的信息列表 **/
	static List<SceneLocalInfo> infoList;

	public static List<SceneLocalInfo> getSceneLocalInfo(Context context) {
		// Reads preferences only while the cache is null; later calls return the same list object
		// even if the stored JSON changes meanwhile.
		if (infoList == null) {
			SharedPreferences share = context.getSharedPreferences(Constants.STORE, Context.MODE_MULTI_PROCESS);
			String json = share.getString(Constants.STORE_SCENE_LOCAL_INFO_LIST, "");
			// Missing or empty JSON returns null and leaves the cache null, so the next call reads
			// preferences again.
			if (json.length() <= 0)
				return null;
			Gson g = new Gson();
			infoList = g.fromJson(json, new TypeToken<List<SceneLocalInfo>>() {
			}.getType());
		}
		return infoList;
	}

	public static void saveSceneLocalInfo(Context context) {
		// With no cached list this writes nothing and leaves the change flag as it is.
		if (infoList != null) {
			SharedPreferences share = context.getSharedPreferences(Constants.STORE, Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor ed = share.edit();
			Gson g = new Gson();
			String str = g.toJson(infoList);
			ed.putString(Constants.STORE_SCENE_LOCAL_INFO_LIST, str);
			ed.commit();
			Constants.SCENE_LOCAL_INFO_HAS_CHANGED = true;
		}
	}

	public static void clearAllSceneLocalInfo(Context context) {
		SharedPreferences share = context.getSharedPreferences(Constants.STORE, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor ed = share.edit();
		ed.remove(Constants.STORE_SCENE_LOCAL_INFO_LIST);
		ed.commit();
		// Dropping the cache makes the next getSceneLocalInfo reread preferences, which now hold
		// no list and so return null.
		infoList = null;

		Constants.SCENE_LOCAL_INFO_HAS_CHANGED = true;
	}

	/**
	 * Returns -1 when an entry with the scene's ID already exists, in which case that entry is
	 * only marked preset. Returns 0 when a new entry is appended, and 0 for a scene of neither
	 * subtype, which changes nothing.
	 */
	public static int addSceneToPreset(Context context, SuperSence currentScene) {
		int result = -1;
		getSceneLocalInfo(context);
		if (currentScene instanceof SenceAdvance) {// 场景添加到预设
			SenceAdvance currentSenceAdvance = (SenceAdvance) currentScene;
			// A null cache after loading means nothing is stored yet, so an empty list is started.
			if (infoList == null)
				infoList = new ArrayList<SceneLocalInfo>();
			for (SceneLocalInfo sli : infoList) {
				if (sli.key.equals(currentSenceAdvance.m_sence.getSceneID())) {
					sli.preset = true;
					SceneManagerUtil.saveSceneLocalInfo(context);
					return result;
				}
			}
			SceneLocalInfo newSli = new SceneLocalInfo();
			newSli.key = currentSenceAdvance.m_sence.getSceneID();
			newSli.preset = true;
			infoList.add(newSli);
			SceneManagerUtil.saveSceneLocalInfo(context);
			return 0;
		} else if (currentScene instanceof SenceSetAdvance) {// 场景组添加到预设
			SenceSetAdvance currentSenceSetAdvance = (SenceSetAdvance) currentScene;
			if (infoList == null)
				infoList = new ArrayList<SceneLocalInfo>();
			for (SceneLocalInfo sli : infoList) {
				if (sli.key.equals(currentSenceSetAdvance.m_senceset.getSceneID())) {
					sli.preset = true;
					SceneManagerUtil.saveSceneLocalInfo(context);
					return result;
				}
			}
			SceneLocalInfo newSli = new SceneLocalInfo();
			newSli.key = currentSenceSetAdvance.m_senceset.getSceneID();
			newSli.preset = true;
			infoList.add(newSli);
			SceneManagerUtil.saveSceneLocalInfo(context);
			return 0;
		}
		return 0;
	}

	/**
	 * Removes the first entry whose key matches the scene ID. When none matches, it appends an
	 * entry with preset false instead, so the list still gains a record for that ID.
	 */
	public static void deleteSceneFromPreset(Context context, SuperSence currentScene) {
		getSceneLocalInfo(context);
		if (currentScene instanceof SenceAdvance) {// 场景删除
			SenceAdvance currentSenceAdvance = (SenceAdvance) currentScene;
			if (infoList == null)
				infoList = new ArrayList<SceneLocalInfo>();
			for (SceneLocalInfo sli : infoList) {
				if (sli.key.equals(currentSenceAdvance.m_sence.getSceneID())) {
					sli.preset = false;
					// The return right after remove is required: taking another step of this
					// for-each loop after the removal can throw ConcurrentModificationException.
					infoList.remove(sli);
					SceneManagerUtil.saveSceneLocalInfo(context);
					return;
				}
			}
			SceneLocalInfo newSli = new SceneLocalInfo();
			newSli.key = currentSenceAdvance.m_sence.getSceneID();
			newSli.preset = false;
			infoList.add(newSli);
			SceneManagerUtil.saveSceneLocalInfo(context);
		} else if (currentScene instanceof SenceSetAdvance) {// 场景组删除
			SenceSetAdvance currentSenceSetAdvance = (SenceSetAdvance) currentScene;
			if (infoList == null)
				infoList = new ArrayList<SceneLocalInfo>();
			for (SceneLocalInfo sli : infoList) {
				if (sli.key.equals(currentSenceSetAdvance.m_senceset.getSceneID())) {
					sli.preset = false;
					infoList.remove(sli);
					SceneManagerUtil.saveSceneLocalInfo(context);
					return;
				}
			}
			SceneLocalInfo newSli = new SceneLocalInfo();
			newSli.key = currentSenceSetAdvance.m_senceset.getSceneID();
			newSli.preset = false;
			infoList.add(newSli);
			SceneManagerUtil.saveSceneLocalInfo(context);
		}
	}
}
