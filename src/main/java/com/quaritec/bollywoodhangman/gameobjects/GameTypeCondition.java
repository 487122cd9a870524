package com.quaritec.bollywoodhangman.gameobjects;

/**
 * How a GameSet ends: after a number of movies, or when its time limit runs out.
 */
public enum GameTypeCondition {
	GAMECOUNT, TIMELIMIT
}
