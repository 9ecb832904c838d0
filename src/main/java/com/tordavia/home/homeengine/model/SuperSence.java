/*
 * Base for scenes and scene sets, holding a preset flag and a mapper from application-attribute
 * code to scene category.
 */
package com.tordavia.home.homeengine.model;

import java.io.Serializable;

public class SuperSence implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean preset;
	/**
	 * 0 gives Light, 3 gives Environment, 1 and 5 give Fun, and 2 and 4 give Security. Any other
	 * code, such as 10, gives Unknown.
	 */
	public static SuperSceneType checkSceneType(int appAttr) {
		SuperSceneType sceneType;

		switch (appAttr) {
		case 0:
			sceneType = SuperSceneType.Light;
			break;

		case 3:
			sceneType = SuperSceneType.Environment;
			break;
		case 1:
			sceneType = SuperSceneType.Fun;
			break;
		case 5:
			sceneType = SuperSceneType.Fun;
			break;
		case 2:
			sceneType = SuperSceneType.Security;
			break;
		case 4:
			sceneType = SuperSceneType.Security;
			break;
		default:
			sceneType = SuperSceneType.Unknown;
			break;
		}
		return sceneType;
	}

}
