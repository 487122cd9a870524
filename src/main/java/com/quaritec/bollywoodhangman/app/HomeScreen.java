/*
 * Lets the player start a new set of movies or continue the held one, and opens GameScreen in
 * either case. On create it takes the DataHolder from the application object. Each resume shows
 * the continue button only when a set with a current game is held. If the showNewGameDialog flag
 * is set, resume clears it and opens the new-game dialog. Picking an item builds a GameSet, starts
 * its first game with a random movie, stores the set and starts GameScreen.
 */
package com.quaritec.bollywoodhangman.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaritec.bollywoodhangman.gameobjects.GameSet;
import com.quaritec.bollywoodhangman.gameobjects.GameTypeCondition;

public class HomeScreen extends Activity {
	/**
	 * The set length shown in the dialog's first item and passed as the GAMECOUNT set's games to
	 * complete.
	 */
	private static final int GAMES_IN_SET = 5;
	private static final int TIME_LIMIT_SECONDS = 120;

	private DataHolder dataHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHolder = ((ThisApp)this.getApplication()).dataHolder;
		setContentView(R.layout.activity_home_screen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSet gameSet = dataHolder.getGameSet();
		// A held set can have no current game when loadGameSet found no stored title.
		boolean canContinue = gameSet != null && gameSet.getCurrentGame() != null;
		findViewById(R.id.continueGameButton).setVisibility(canContinue ? View.VISIBLE : View.GONE);
		// GameScreen's new-game buttons ask for the dialog at once.
		if (dataHolder.showNewGameDialog) {
			// The flag is cleared first, or every later resume would open the dialog again.
			dataHolder.showNewGameDialog = false;
			newGame(null);
		}
	}

	public void newGame(View view) {
		// The order matters: onClick's which is 0 for the first item ("5 movies") and 1 for the
		// timed one.
		String[] kinds = { GAMES_IN_SET + " movies", TIME_LIMIT_SECONDS + " seconds against the clock" };
		new AlertDialog.Builder(this)
				.setTitle("New game")
				.setItems(kinds, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Each condition gets only the value it reads in isGameOver: the count set
						// gets a null limit and the timed set gets 0 games.
						GameSet gameSet = (which == 0)
								? new GameSet(GameTypeCondition.GAMECOUNT, GAMES_IN_SET, null)
								: new GameSet(GameTypeCondition.TIMELIMIT, 0, TIME_LIMIT_SECONDS);
						// The first game is started before the set is stored and GameScreen opens,
						// so the screen finds a current game.
						gameSet.startNewGameWithMovie(GameScreen.getRandomMovie(dataHolder.getDbHelper()));
						dataHolder.setGameSet(gameSet);
						continueGame(null);
					}
				})
				.show();
	}

	public void continueGame(View view) {
		startActivity(new Intent(this, GameScreen.class));
	}
}
