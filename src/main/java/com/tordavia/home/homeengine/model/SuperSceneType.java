/*
 * Scene categories returned by SuperSence.checkSceneType.
 */
package com.tordavia.home.homeengine.model;

public enum SuperSceneType {
	Light, Environment, Security, Fun, Unknown
}
