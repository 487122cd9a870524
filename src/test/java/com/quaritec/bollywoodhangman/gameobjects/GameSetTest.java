/*
 * Checks Game's letter handling, GameSet's end conditions and completed-titles string, and a
 * save-and-load round trip through SharedPreferences that Robolectric provides.
 */
package com.quaritec.bollywoodhangman.gameobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameSetTest {

	/**
	 * Sets only the title, the one field Game reads.
	 */
	private static Movie movie(String name) {
		Movie movie = new Movie();
		movie.setMovieName(name);
		return movie;
	}

	@Test
	public void lettersAreTriedAndATitleIsWonOrMissed() {
		Game game = new Game(movie("Chak De! India"));
		// In "Chak De! India" the vowels, the '!' and the spaces show from the start. With hyphens
		// for no-break spaces, a space in the title reads "- -".
		assertEquals("_-_-a-_- -_-e-!- -I-_-_-i-a", game.getMovieNameToShow().replace('\u00A0', '-'));
		// An absent letter counts one wrong attempt and is still recorded as used.
		assertEquals(MoveStatus.ABSENT, game.tryLetter('Z'));
		// The lowercase c is upper-cased to match, and the title keeps its own C.
		assertEquals(MoveStatus.PRESENT, game.tryLetter('c'));
		assertEquals("C-_-a-_- -_-e-!- -I-_-_-i-a", game.getMovieNameToShow().replace('\u00A0', '-'));
		assertEquals(MoveStatus.PRESENT, game.tryLetter('H'));
		assertEquals(MoveStatus.PRESENT, game.tryLetter('K'));
		assertEquals(MoveStatus.PRESENT, game.tryLetter('D'));
		// After C, H, K and D, only the n in India is hidden, so N completes the title.
		assertEquals(MoveStatus.MOVIE_COMPLETE, game.tryLetter('N'));
		// The used set holds capitals and includes the absent Z.
		assertEquals(Set.of('Z', 'C', 'H', 'K', 'D', 'N'), game.getLettersUsed());
		assertEquals(1, game.getWrongAttempts());
	}

	@Test
	public void setsEndByCountOrByTime() {
		GameSet count = new GameSet(GameTypeCondition.GAMECOUNT, 2, null);
		// The empty string plus "|PK" gives "|PK", and the empty part is dropped.
		count.setCompletedMoviesFromString(count.getCompletedMoviesString() + "|PK");
		assertEquals(List.of("PK"), count.getCompletedMovies());
		assertFalse(count.isGameOver());
		count.setCompletedMoviesFromString(count.getCompletedMoviesString() + "|Queen");
		assertEquals("PK|Queen", count.getCompletedMoviesString());
		// Two completed movies reach gamesToComplete of 2.
		assertTrue(count.isGameOver());

		GameSet timed = new GameSet(GameTypeCondition.TIMELIMIT, 0, 60);
		// A timed set ends when the elapsed time equals the limit: 59 of 60 does not end it, 60
		// does.
		timed.setTimeElapsed(59);
		assertFalse(timed.isGameOver());
		timed.setTimeElapsed(60);
		assertTrue(timed.isGameOver());
	}

	@Test
	public void aSetIsSavedAndLoadedWithItsCurrentGame() {
		SharedPreferences settings = RuntimeEnvironment.getApplication()
				.getSharedPreferences("test", Context.MODE_PRIVATE);
		GameSet saved = new GameSet(GameTypeCondition.TIMELIMIT, 0, 120);
		saved.setTimeElapsed(45);
		saved.setCompletedMoviesFromString("|PK");
		// In "Black", B is present and X is absent.
		Game game = saved.startNewGameWithMovie(movie("Black"));
		game.tryLetter('B');
		game.tryLetter('X');
		GameSet.saveGameSet(settings, saved);

		GameSet loaded = GameSet.loadGameSet(settings);
		assertEquals(GameTypeCondition.TIMELIMIT, loaded.getGameCondition());
		assertEquals(Integer.valueOf(120), loaded.getInitialTimeLimit());
		assertEquals(45, loaded.getTimeElapsed());
		assertEquals(List.of("PK"), loaded.getCompletedMovies());
		Game loadedGame = loaded.getCurrentGame();
		assertEquals("Black", loadedGame.getMovie().getMovieName());
		assertEquals(Set.of('B', 'X'), loadedGame.getLettersUsed());
		// The wrong attempt is not stored; loading tries X again and counts it.
		assertEquals(1, loadedGame.getWrongAttempts());
		// B is shown, a shows as a vowel, and l, c and k stay hidden.
		assertEquals("B-_-a-_-_", loadedGame.getMovieNameToShow().replace('\u00A0', '-'));

		// Saving null clears the preferences, so nothing is loaded.
		GameSet.saveGameSet(settings, null);
		assertNull(GameSet.loadGameSet(settings));
	}
}
