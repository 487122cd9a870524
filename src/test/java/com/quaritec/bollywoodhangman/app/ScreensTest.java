/*
 * Drives HomeScreen and GameScreen through Robolectric as a player would. It launches from the
 * launcher intent, picks a set in the dialog and presses keyboard keys found by their labels. It
 * steps the main looper a second at a time to run the clock. Tests read game state from
 * DataHolder, where the screens keep the set. Helpers take the title from the held set and press
 * only consonants, because vowel keys start disabled.
 */
package com.quaritec.bollywoodhangman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritec.bollywoodhangman.gameobjects.GameSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The jobs of HomeScreen and GameScreen, played from the launcher as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Vowel keys are never enabled, so only these are pressed, and press tries them in this order.
	 */
	private static final String CONSONANTS = "BCDFGHJKLMNPQRSTVWXYZ";

	/**
	 * The application Robolectric created; restart tests call its onCreate again to reload the
	 * saved set.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final DataHolder dataHolder = DataHolder.getInstance();

	// Launches the app as Android's launcher does.
	private HomeScreen launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launch activity is not HomeScreen.
		assertEquals(HomeScreen.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so onResume has already set the continue button's
		// visibility.
		return Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
	}

	// Picks a kind of set in HomeScreen's open new-game dialog: 0 for 5 movies, 1 for the clock.
	private ActivityController<GameScreen> choose(HomeScreen home, int kind) {
		// The dialog must already be open, from the new-game button or from the showNewGameDialog
		// flag.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
		// Clicking an item ends in continueGame, whose intent next picks up.
		return next(home, GameScreen.class);
	}

	private ActivityController<GameScreen> newGame(int kind) {
		HomeScreen home = launch();
		home.findViewById(R.id.newGameButton).performClick();
		return choose(home, kind);
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started intent is read
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * Searches the view tree depth-first by label and gives null when no button matches.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) { return found; }
			}
		}
		return null;
	}

	private static Button key(Activity game, char letter) {
		return button(game.findViewById(R.id.keyboardLayout), String.valueOf(letter));
	}

	private String title() {
		return dataHolder.getGameSet().getCurrentGame().getMovie().getMovieName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int stage(Activity game) {
		// The drawable resource the hangman image came from, for example hangman1 after one wrong
		// letter.
		return shadowOf(((ImageView) game.findViewById(R.id.hangmanImage)).getDrawable()).getCreatedFromResId();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// Presses at most that many keys of consonants in the title (present) or not in it.
	private String press(Activity game, boolean present, int most) {
		// Upper-cased because the keys are capitals.
		String title = title().toUpperCase();
		String pressed = "";
		for (char c : CONSONANTS.toCharArray()) {
			// Disabled keys are skipped, so letters already used are not pressed twice. For the
			// title "PK" with present true and most 99, this presses K and then P and returns
			// "KP".
			if (pressed.length() < most && (title.indexOf(c) != -1) == present && key(game, c).isEnabled()) {
				key(game, c).performClick();
				pressed += c;
			}
		}
		return pressed;
	}

	// One second at a time, as the timer reposts itself each second.
	private static void seconds(int seconds) {
		for (int i = 0; i < seconds; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }
	}

	@Test
	public void start() {
		HomeScreen home = launch();
		// A fresh application has no saved set, so there is nothing to continue.
		assertFalse(shown(home, R.id.continueGameButton));
		home.findViewById(R.id.newGameButton).performClick();
		GameScreen game = choose(home, 0).get();

		assertEquals(dataHolder.getGameSet().getCurrentGame().getMovieNameToShow(), text(game, R.id.movieBox));
		assertTrue(text(game, R.id.movieBox).contains("_"));
		assertEquals(R.drawable.hangman0, stage(game));
		assertTrue(key(game, 'Q').isEnabled());
		// Q is still open at the start, but the vowel A is disabled from the start.
		assertFalse(key(game, 'A').isEnabled());
		assertFalse(shown(game, R.id.alertLayout));
	}

	@Test
	public void restartContinuesAnUnfinishedSetOnly() {
		ActivityController<GameScreen> first = newGame(0);
		// Two letters: the first is in the title and the second is not.
		String letters = press(first.get(), true, 1) + press(first.get(), false, 1);
		String shownTitle = text(first.get(), R.id.movieBox);
		// Pausing makes GameScreen save the set to the preferences that ThisApp reads.
		first.pause();

		// The old helper is closed before onCreate opens a new one.
		dataHolder.getDbHelper().close();
		((ThisApp) app).onCreate();  // a new process reads what onPause saved
		HomeScreen home = launch();
		assertTrue(shown(home, R.id.continueGameButton));
		home.findViewById(R.id.continueGameButton).performClick();
		ActivityController<GameScreen> again = next(home, GameScreen.class);
		// The title looks the same because loading tries the saved letters again.
		assertEquals(shownTitle, text(again.get(), R.id.movieBox));
		// Trying the letters again counts the one wrong letter again, so the stage is hangman1.
		assertEquals(R.drawable.hangman1, stage(again.get()));
		assertFalse(key(again.get(), letters.charAt(0)).isEnabled());
		assertFalse(key(again.get(), letters.charAt(1)).isEnabled());

		// These ten plus the earlier wrong letter make eleven, the count that
		// theEleventhWrongLetterLosesTheTitle shows losing.
		press(again.get(), false, 10);  // the title is lost
		again.pause();
		dataHolder.getDbHelper().close();
		((ThisApp) app).onCreate();
		assertFalse(shown(launch(), R.id.continueGameButton));
	}

	@Test
	public void lettersShowOrMoveTheHangman() {
		GameScreen game = newGame(0).get();
		String right = press(game, true, 1);
		assertTrue(text(game, R.id.movieBox).toUpperCase().contains(right));
		assertFalse(key(game, right.charAt(0)).isEnabled());
		assertEquals(R.drawable.hangman0, stage(game));

		String wrong = press(game, false, 1);
		assertFalse(text(game, R.id.movieBox).contains(wrong));
		assertFalse(key(game, wrong.charAt(0)).isEnabled());
		assertEquals(R.drawable.hangman1, stage(game));
		for (char vowel : "AEIOU".toCharArray()) { assertFalse(key(game, vowel).isEnabled()); }
	}

	@Test
	public void theLastLetterWinsTheTitle() {
		ActivityController<GameScreen> controller = newGame(0);
		GameScreen game = controller.get();
		// 99 is more than any title's consonants, so every consonant in the title is pressed and
		// the last one wins.
		press(game, true, 99);
		assertTrue(shown(game, R.id.gameOverAlert));
		assertEquals("You won!", text(game, R.id.gameOverText));
		assertTrue(shown(game, R.id.continueButton));
		// Once the title is won, no key stays enabled.
		assertFalse(key(game, 'Q').isEnabled() || key(game, 'Z').isEnabled());

		// Leaving, coming back or turning the phone keeps the won title as it was, with no clock.
		String time = text(game, R.id.timeLeftBox);
		controller.pause().resume();
		Configuration turned = new Configuration(game.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change recreates the activity, so the checks below read
		// controller.get() and not the old game.
		controller.configurationChange(turned);
		seconds(2);
		// A finished title gets no pause alert after resume, unlike the running game in
		// leavingSavesAndComingBackPauses.
		assertFalse(shown(controller.get(), R.id.pauseAlert));
		assertTrue(shown(controller.get(), R.id.gameOverAlert));
		assertEquals(time, text(controller.get(), R.id.timeLeftBox));
	}

	@Test
	public void theEleventhWrongLetterLosesTheTitle() {
		GameScreen game = newGame(0).get();
		String title = title();
		// Ten wrong letters still leave the game running.
		press(game, false, 10);
		assertFalse(shown(game, R.id.alertLayout));
		press(game, false, 1);
		// The eleventh wrong letter reaches the last stage and ends the title.
		assertEquals(R.drawable.hangman11, stage(game));
		assertTrue(shown(game, R.id.gameOverAlert));
		assertEquals("You lost! The movie was:", text(game, R.id.gameOverText));
		assertEquals(title, text(game, R.id.loseMovieName));
	}

	@Test
	public void aSetOfFiveEndsAfterTheFifthTitle() {
		ActivityController<GameScreen> controller = newGame(0);
		GameScreen game = controller.get();
		for (int played = 1; played < 5; played++) {
			// Four titles are won and continued; each continue clears the alert and resets the
			// hangman.
			press(game, true, 99);
			game.findViewById(R.id.continueButton).performClick();
			assertFalse(shown(game, R.id.alertLayout));
			assertEquals(R.drawable.hangman0, stage(game));
		}
		// The fifth title is lost, and it still counts toward the five completed movies, which
		// ends the set.
		press(game, false, 11);
		assertTrue(shown(game, R.id.gameOverAlert));
		assertFalse(shown(game, R.id.continueButton));
		assertEquals(5, dataHolder.getGameSet().getCompletedMovies().size());

		game.findViewById(R.id.newGameAfterOverButton).performClick();
		// The finished game makes way for the home screen below it, and its clock stops with it.
		assertTrue((shadowOf(game).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		next(game, HomeScreen.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		controller.pause().stop().destroy();
		seconds(1);
		// No scheduled main-looper task remains, so the destroyed screen's timer stopped
		// reposting.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theClockCountsUpInASetAndDownAgainstTheClock() {
		GameScreen counted = newGame(0).get();
		seconds(2);
		assertEquals("Time elapsed:", text(counted, R.id.timeLabel));
		// The count set's clock counts up: two seconds show "2".
		assertEquals("2", text(counted, R.id.timeLeftBox));

		GameScreen timed = newGame(1).get();
		seconds(2);
		assertEquals("Time left:", text(timed, R.id.timeLabel));
		// The timed set counts down from 120: two seconds leave 118.
		assertEquals("118", text(timed, R.id.timeLeftBox));
		seconds(118);
		// 118 more seconds bring the elapsed time to 120, the limit, so the title and the set are
		// lost.
		assertTrue(shown(timed, R.id.gameOverAlert));
		assertEquals("You lost! The movie was:", text(timed, R.id.gameOverText));
		assertFalse(shown(timed, R.id.continueButton));
	}

	@Test
	public void leavingSavesAndComingBackPauses() {
		ActivityController<GameScreen> controller = newGame(0);
		GameScreen game = controller.get();
		seconds(2);
		controller.pause();
		// Pausing saved the two seconds played.
		assertEquals(2, GameSet.loadGameSet(app.getSharedPreferences(ThisApp.GAME_STATE, Context.MODE_PRIVATE))
				.getTimeElapsed());

		controller.resume();
		// Coming back to a running game shows the pause alert, and the clock holds behind it.
		assertTrue(shown(game, R.id.pauseAlert));
		seconds(3);
		// Three seconds under the alert leave the time at "2".
		assertEquals("2", text(game, R.id.timeLeftBox));
		button(game.findViewById(R.id.pauseAlert), "Resume").performClick();
		assertFalse(shown(game, R.id.alertLayout));
		seconds(1);
		assertEquals("3", text(game, R.id.timeLeftBox));

		controller.pause().resume();
		// New game from the pause alert returns home, and HomeScreen opens the dialog through the
		// showNewGameDialog flag.
		button(game.findViewById(R.id.pauseAlert), "New game").performClick();
		next(game, HomeScreen.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
