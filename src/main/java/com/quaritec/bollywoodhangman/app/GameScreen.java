package com.quaritec.bollywoodhangman.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quaritec.bollywoodhangman.app.util.SystemUiHider;
import com.quaritec.bollywoodhangman.gameobjects.Game;
import com.quaritec.bollywoodhangman.gameobjects.GameSet;
import com.quaritec.bollywoodhangman.gameobjects.GameTypeCondition;
import com.quaritec.bollywoodhangman.gameobjects.MoveStatus;
import com.quaritec.bollywoodhangman.gameobjects.Movie;
import com.quaritec.bollywoodhangman.records.MovieRecord;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Set;

public class GameScreen extends Activity {
	private static final boolean AUTO_HIDE = true;
	private static final int AUTO_HIDE_DELAY_MILLIS = 1200;
	private static final String CHAR_STRING = "QWERTYUIOPASDFGHJKLZXCVBNM";
	private static final int HIDER_FLAGS = 0;
	private static final String VOWELS = "AEIOU";
	private static final int MAX_CHANCES = 11;
	private static final boolean TOGGLE_ON_CLICK = false;
	private Game currentGame = null;
	private TextView movieBox;
	private GameSet gameSet = null;
	private Button newGameAfterOver;
	private TextView timeLeftBox;
	private TextView gameOverText;
	private TextView loseMovieName;
	private Button continueButton;
	private TextView timeLabel;
	private boolean resumingFromPause;
	private SystemUiHider mSystemUiHider;
	private int numberOfLettersUsed;

	private boolean isGameRunning = false;
	private ImageView hangmanImage;
	private View mask;
	private View alertLayout;
	private View keyboardLayout;
	private View pauseAlert;
	private View gameOverAlert;

	private DataHolder dataHolder;
	private DataBaseHelper dbHelper;

	private int timeLeft;



	Handler handler = new Handler();
	private Runnable decrementTimer = new Runnable() {
		public void run() {
			if (isGameRunning) {
				timeLeft--;
				gameSet.setTimeElapsed(gameSet.getTimeElapsed()+1);
				GameTypeCondition condition = gameSet.getGameCondition();
				if (condition == GameTypeCondition.GAMECOUNT){
					timeLeftBox.setText(Integer.toString(gameSet.getTimeElapsed()));
				}else{
					timeLeftBox.setText(Integer.toString(timeLeft));
				}
				if (timeLeft < 1) {
					loseGame();
				}
				// Reloads the ad each time elapsed seconds reach a multiple of 30, e.g. at 30, 60
				// and 90.
				if (gameSet.getTimeElapsed()%30 == 0) {
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			}
			// This reposts every second whether or not the game is running. Pausing only stops
			// counting, not the loop; onDestroy ends it.
			handler.postDelayed(decrementTimer, 1*1000);
		}
	};

	private AdView adView;

	private void getViewFromGame() {
		movieBox.setText(currentGame.getMovieNameToShow());
		renderKeyboard(currentGame.getLettersUsed());
		int wrongAttempts = currentGame.getWrongAttempts();
		GameTypeCondition condition = gameSet.getGameCondition();
		// In GAMECOUNT mode the box shows elapsed seconds. Otherwise it shows the seconds
		// remaining.
		if (condition == GameTypeCondition.GAMECOUNT) {
			timeLabel.setText("Time elapsed:");
		}else{
			timeLabel.setText("Time left:");
		}
		timeLeftBox.setText("0");
		showRightImage(wrongAttempts);
	}

	private void showRightImage(int wrongAttempts) {
		TypedArray imgs = getResources().obtainTypedArray(R.array.hangman_images);
		// wrongAttempts indexes hangman_images directly, so the array needs entries 0 through
		// MAX_CHANCES (11). A missing entry gives -1 and is rejected.
		int imgIndex = imgs.getResourceId(wrongAttempts, -1);
		if (imgIndex == -1) {
			throw new IllegalArgumentException("Wrong attemptedCount returned.");
		}
		hangmanImage.setImageResource(imgIndex);
	}

	/*
	 * Method that implements 'OnClickListener' for a button click. Called when a
	 * button is tapped.
	 */
	View.OnClickListener getOnClickPressChar(final Button button) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Button b = (Button) v;
				// The pressed letter is the first character of the clicked button's label. The
				// captured button parameter is not used.
				pressChar(b.getText().charAt(0),b);
			}
		};
	}

	/*
	 * Method to programmatically render the keyboard. The Keyboard looks like this:
	 *  [Q W E R T Y U I O]
	 *  [P A S D F G H J K]
	 *  [L Z X C V B N M  ]
	 */
	private void renderKeyboard(Set<Character> usedLetters) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.keyboardLayout);
		layout.removeAllViews();

		int currentChar = 0;
		for(int i =0; i < 3; i++) {
			LinearLayout row = new LinearLayout(this);
			LinearLayout.LayoutParams rowParams =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(1, 5, 1, 5);
			row.setLayoutParams(rowParams);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 9; j++){
				char c = CHAR_STRING.charAt(currentChar);
				row.addView(createButton(c + "", usedLetters));
				currentChar++;
				// There are 26 letters but 27 slots in three rows of nine. Setting both counters
				// past their bounds ends both loops after 'M', so the last row gets 8 buttons and
				// is still added.
				if (currentChar == 26) {i = j = 100; }
			}
			layout.addView(row);
		}
	}

	private LinearLayout createButton(String text, Set<Character> usedLetters) {
		LinearLayout oneButtonLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
		oneButtonLayout.setLayoutParams(params);
		params.setMargins(1,0,1,0);
		oneButtonLayout.setGravity(Gravity.CENTER);
		Button button = (Button) LayoutInflater.from(this).inflate(R.layout.keyboardbutton,null);
        button.setLayoutParams(new LinearLayout.LayoutParams(80,80));
		button.setText(text);
		button.setOnClickListener(getOnClickPressChar(button));
		// Vowels start disabled.
		if (VOWELS.indexOf(text) != -1) { button.setEnabled(false); }
		// this is to do the button disable in case the game is being reloaded.
		// During game progress button disabling is not done the user can't click the same character more
		// once so we don't need to do button disabling here.
		if (usedLetters.contains(text.charAt(0))) {
			button.setEnabled(false);
		}
		oneButtonLayout.addView(button);
		return oneButtonLayout;
	}

	/*
	 * Method that is invoked when a user loses a game ...
	 */
	private void loseGame() {
		isGameRunning = false;
		gameOverText.setText("You lost! The movie was:");
		loseMovieName.setText(currentGame.getMovie().getMovieName());
		loseMovieName.setVisibility(View.VISIBLE);
		String currCompletedMovies = gameSet.getCompletedMoviesString()+
				"|"+currentGame.getMovie().getMovieName();
		gameSet.setCompletedMoviesFromString(currCompletedMovies);
		gameSet.setCurrentGame(null);
		currentGame.setGameOver(true);
		if (gameSet.isGameOver()) {
			hideContinueButton();
		}else{
			showContinueButton();
		}
		showAlert(gameOverAlert);
	}

	private void pressChar(char c, Button b) {
		MoveStatus result = currentGame.tryLetter(c);
		Log.d("GameActivity", "Pressed char (" + c + "). Move status: " + result.getValue());
		if (result == MoveStatus.ABSENT) {
			int wrongAttempts = currentGame.getWrongAttempts();
			showRightImage(wrongAttempts);
			// The image for the final wrong attempt is shown before the loss alert.
			if (wrongAttempts == MAX_CHANCES) {
				loseGame();
			}
		} else if (result == MoveStatus.PRESENT) {
			// No action needed
		} else if (result == MoveStatus.MOVIE_COMPLETE) {
			isGameRunning = false;                      // We pause the timer.
			String currCompletedMovies = gameSet.getCompletedMoviesString()+
					"|"+currentGame.getMovie().getMovieName();
			gameSet.setCompletedMoviesFromString(currCompletedMovies);
			gameSet.setCorrectCount(gameSet.getCorrectCount()+1);
			gameSet.setCurrentGame(null);
			currentGame.setGameOver(true);
			gameOverText.setText("You won!");
			loseMovieName.setVisibility(View.INVISIBLE);
			if (gameSet.isGameOver()) {
				hideContinueButton();
			}else{
				showContinueButton();
			}
			showAlert(gameOverAlert);
		}else {
			Log.d("GameActivity", "ERROR CASE - extra value in MoveStatus enum");
		}
		// Every outcome disables the pressed key, so each letter can be tried only once per game.
		b.setEnabled(false);
		String movieNameToShow = currentGame.getMovieNameToShow();
		movieBox.setText(movieNameToShow);
	}

	private void hideContinueButton() {
		// A weight of 0 with GONE gives the new-game button the whole row (weight 4). Showing both
		// uses 2 and 2.
		continueButton.setLayoutParams(new TableLayout.LayoutParams
				(TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT, 0f));
		continueButton.setVisibility(View.GONE);
		newGameAfterOver.setLayoutParams(new TableLayout.LayoutParams
				(TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT, 4f));
	}

	private void showContinueButton() {
		continueButton.setLayoutParams(new TableLayout.LayoutParams
				(TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT, 2f));
		continueButton.setVisibility(View.VISIBLE);
		newGameAfterOver.setLayoutParams(new TableLayout.LayoutParams
				(TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT, 2f));
	}

	// A random movie of the years 2002 to 2014. HomeScreen starts a new set with one too.
	static Movie getRandomMovie(DataBaseHelper dbHelper) {
		List<MovieRecord> movies = dbHelper.getMoviesWithYears("'2002','2003',"+
				"'2004','2005','2006','2007','2008','2009','2010','2011','2012',"+
				"'2013','2014'");
		MovieRecord mRec = dbHelper.getRandomFromList(movies);
		return dbHelper.getMovieFromRecord(mRec);
	}

	public void continueGameSet(View view) {
		Movie m = getRandomMovie(dbHelper);
		if (gameSet.getGameCondition() == GameTypeCondition.GAMECOUNT) {
			// A random movie is fetched before this check. The continue button is only shown while
			// the set is not over, so this guards against any other path.
			if (gameSet.getCompletedMovies().size() >= gameSet.getGamesToComplete()) {
				throw new IllegalArgumentException("GAME OVER - no. of games");
			}
			currentGame = gameSet.startNewGameWithMovie(m);
			getViewFromGame();
			isGameRunning = true;
			hideAlerts();
		}else{
			if (gameSet.getTimeElapsed() >= gameSet.getInitialTimeLimit()) {
				throw new IllegalArgumentException("GAME OVER - time limit");
			}
			currentGame = gameSet.startNewGameWithMovie(m);
			getViewFromGame();
			isGameRunning = true;
			hideAlerts();
		}
	}

	/*
	 * Code that is run when the game is loaded/reloaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        dataHolder = ((ThisApp)this.getApplication()).dataHolder;

		// requestFeature must come before setContentView or Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_game_screen);
		getActionBar().hide();  // hide the title bar

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		                // Setting keyboard hidden so keyboard doesn't show up during game play.

		movieBox = (TextView)findViewById(R.id.movieBox);
		mask = findViewById(R.id.maskLayout);
		keyboardLayout = findViewById(R.id.keyboardLayout);
		alertLayout = findViewById(R.id.alertLayout);
		pauseAlert = findViewById(R.id.pauseAlert);
		gameOverAlert = findViewById(R.id.gameOverAlert);
		gameOverText = (TextView)findViewById(R.id.gameOverText);
		loseMovieName = (TextView)findViewById(R.id.loseMovieName);
		hangmanImage = (ImageView)findViewById(R.id.hangmanImage);
		timeLeftBox = (TextView)findViewById(R.id.timeLeftBox);
		timeLabel = (TextView)findViewById(R.id.timeLabel);

		timeLeftBox.setVisibility(View.INVISIBLE);

		newGameAfterOver = (Button)findViewById(R.id.newGameAfterOverButton);
		continueButton = (Button)findViewById(R.id.continueButton);

		dbHelper = dataHolder.getDbHelper();
		gameSet = dataHolder.getGameSet();
		currentGame = gameSet.getCurrentGame();
		resumingFromPause = false;

		// A null or -1 limit means no time limit. MAX_VALUE keeps the countdown from reaching zero
		// in any real session. Otherwise, for example, limit 120 with 45 elapsed gives 75.
		if (gameSet.getInitialTimeLimit() == null || gameSet.getInitialTimeLimit() == -1){
			timeLeft = Integer.MAX_VALUE;
		}else{
			timeLeft = gameSet.getInitialTimeLimit() - gameSet.getTimeElapsed();
		}

		// getViewFromGame below resets the box to "0". The real value appears on the next running
		// tick.
		timeLeftBox.setText(Integer.toString(timeLeft));
		timeLeftBox.setVisibility(View.VISIBLE);

		hideAlerts();
		getViewFromGame();
		// The first run happens while isGameRunning is still false, so it only schedules the next
		// tick. That tick is after adView is assigned below, which the every-30-seconds ad reload
		// needs.
		decrementTimer.run();

		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// Show alertLayout and the indicated alert.
	private void showAlert(View view){
		alertLayout.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
		mask.setAlpha(0.4f); // according to the alpha value, make the background look darker or lighter
		// Disables the keys so letters cannot be pressed under an open alert.
		setKeyboardEnable(false);
	}

	// 1. Make alertLayout invisible
	// 2. Make all alerts inside alertLayout invisible.
	// 3. Unshade the background.
	// 4. Enable keyboard (depending on letters not already used.).
	private void hideAlerts() {
		alertLayout.setVisibility(View.INVISIBLE);
		// alertLayout must be a RelativeLayout. Hiding every child covers both the pause and
		// game-over alerts.
		RelativeLayout pl = (RelativeLayout)alertLayout;
		for (int i = 0; i < pl.getChildCount(); i++){
			View child = pl.getChildAt(i);
			child.setVisibility(View.INVISIBLE);
		}
		mask.setAlpha(0f); // according to the alpha value, make the background look darker or lighter
		setKeyboardEnable(true);
	}

	private void setKeyboardEnable(boolean flag) {
		LinearLayout ll = (LinearLayout)keyboardLayout;
		Set<Character> usedLetters = currentGame.getLettersUsed();
		for (int i = 0; i < ll.getChildCount(); i++) {
			LinearLayout row = (LinearLayout)ll.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				// This relies on the layout built by renderKeyboard: rows, then one wrapper per
				// key, with the Button as child 0.
				LinearLayout buttonLayout = (LinearLayout)row.getChildAt(j);
				Button button = (Button) buttonLayout.getChildAt(0);
				// Used letters are left untouched, so they stay disabled when alerts close.
				if (!usedLetters.contains(button.getText().charAt(0))) {
					button.setEnabled(flag);
				}
			}
		}
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
    protected void onResume() {
		// A fresh start runs the timer at once. After a pause, the pause alert is shown and the
		// timer stays stopped until resumeGame. A finished game stays stopped behind its alert.
		isGameRunning = !currentGame.isGameOver();

		if (resumingFromPause && isGameRunning) {
			showAlert(pauseAlert);
			gameSet.setCurrentGame(currentGame);
			dataHolder.setGameSet(gameSet);
			isGameRunning = false;
		}
		super.onResume();
	}

	// The pressing of the home button calls onPause and stops the current activity.
	// The game state needs to be saved at that time.
	@Override
	protected void onPause(){
		resumingFromPause = true;
		isGameRunning = false;
		SharedPreferences settings = getSharedPreferences(ThisApp.GAME_STATE, MODE_PRIVATE);
		// A finished game clears the saved state, so a restart does not reload a completed puzzle.
		if (currentGame.isGameOver()) {
			GameSet.saveGameSet(settings, null);
			dataHolder.setGameSet(null);
		}else{
			GameSet.saveGameSet(settings, gameSet);
			dataHolder.setGameSet(gameSet);
		}

		super.onPause();

	}

	public void newQuickGame(View view) {
		newGame(view);
	}

	public void newGame(View view){
		dataHolder.showNewGameDialog = true;
		Intent intent = new Intent(this, HomeScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(decrementTimer);
		super.onDestroy();
	}

	public void resumeGame(View view){
		hideAlerts();
		isGameRunning = true;
	}
}
