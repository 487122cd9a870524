/*
 * Shared store for the database helper, current game set and new-game-dialog flag; GameScreen
 * reads the helper and set here, and stores the set on pause, or null once the game is over.
 */
package com.quaritec.bollywoodhangman.app;

import com.quaritec.bollywoodhangman.gameobjects.GameSet;

public class DataHolder {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataHolder holder = new DataHolder();

    private DataBaseHelper dbHelper;
    private GameSet gameSet;

    public boolean showNewGameDialog;

    public DataBaseHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DataBaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public GameSet getGameSet() {
        return gameSet;
    }

    public void setGameSet(GameSet gameSet) {
        this.gameSet = gameSet;
    }

    public static DataHolder getInstance() {
        return holder;
    }
}
