package com.quaritec.bollywoodhangman.app;

import android.app.Application;

import com.quaritec.bollywoodhangman.gameobjects.GameSet;

import java.io.IOException;

public class ThisApp extends Application {
	// The preferences file that GameScreen.onPause saves the game set to.
	public static final String GAME_STATE = "gameState";

	public DataHolder dataHolder = DataHolder.getInstance();

	@Override
	public void onCreate() {
		super.onCreate();
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		try {
			dbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		dbHelper.openDataBase();
		dataHolder.setDbHelper(dbHelper);
		// An unfinished game set saved by GameScreen.onPause comes back; a finished one was cleared.
		dataHolder.setGameSet(GameSet.loadGameSet(getSharedPreferences(GAME_STATE, MODE_PRIVATE)));
	}
}
