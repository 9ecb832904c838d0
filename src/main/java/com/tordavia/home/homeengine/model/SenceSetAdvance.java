/*
 * Groups a SenceSet record with its member scenes and a category.
 */
package com.tordavia.home.homeengine.model;

import com.tordavia.home.db.model.SenceSet;

import java.io.Serializable;
import java.util.List;

public class SenceSetAdvance extends SuperSence implements Serializable{
	public List<SenceAdvance> sceneList;
	public SenceSet m_senceset;
	public int SenceSetID;
	public SuperSceneType sceneType;
	private static final long serialVersionUID = 7099338497691810999L;

	/**
	 * Returns the fixed string "s" whatever the contents.
	 */
	@Override
	public String toString() {
		return "s";
	}
}
