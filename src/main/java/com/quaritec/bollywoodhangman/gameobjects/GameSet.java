package com.quaritec.bollywoodhangman.gameobjects;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies played one after another until the set's condition ends it: a number of movies
 * (GAMECOUNT) or a time limit in seconds (TIMELIMIT).
 */
public class GameSet {
	private final GameTypeCondition gameCondition;
	private final int gamesToComplete;
	private final Integer initialTimeLimit;
	private int timeElapsed = 0;
	private int correctCount = 0;
	private List<String> completedMovies = new ArrayList<String>();
	private Game currentGame = null;

	public GameSet(GameTypeCondition gameCondition, int gamesToComplete, Integer initialTimeLimit) {
		this.gameCondition = gameCondition;
		this.gamesToComplete = gamesToComplete;
		this.initialTimeLimit = initialTimeLimit;
	}

	public Game startNewGameWithMovie(Movie movie) {
		currentGame = new Game(movie);
		return currentGame;
	}

	public boolean isGameOver() {
		if (gameCondition == GameTypeCondition.GAMECOUNT) {
			return completedMovies.size() >= gamesToComplete;
		}
		return timeElapsed >= initialTimeLimit;
	}

	// Titles are joined with '|'. An empty part, as in "|Title" at the start of a set, is no title.
	public String getCompletedMoviesString() {
		return String.join("|", completedMovies);
	}

	public void setCompletedMoviesFromString(String movies) {
		completedMovies = new ArrayList<String>();
		for (String title : movies.split("\\|")) {
			if (!title.isEmpty()) { completedMovies.add(title); }
		}
	}

	/**
	 * Stores the set with its current game; null clears what is stored. The current game is kept
	 * as its title and letters used, and its wrong attempts come back by trying those letters again.
	 */
	public static void saveGameSet(SharedPreferences settings, GameSet gameSet) {
		SharedPreferences.Editor editor = settings.edit().clear();
		if (gameSet != null) {
			editor.putString("condition", gameSet.gameCondition.name())
			      .putInt("gamesToComplete", gameSet.gamesToComplete)
			      .putInt("initialTimeLimit", gameSet.initialTimeLimit == null ? -1 : gameSet.initialTimeLimit)
			      .putInt("timeElapsed", gameSet.timeElapsed)
			      .putInt("correctCount", gameSet.correctCount)
			      .putString("completedMovies", gameSet.getCompletedMoviesString());
			Game game = gameSet.currentGame;
			if (game != null) {
				StringBuilder letters = new StringBuilder();
				for (char c : game.getLettersUsed()) { letters.append(c); }
				editor.putString("movieName", game.getMovie().getMovieName())
				      .putString("lettersUsed", letters.toString())
				      .putBoolean("gameOver", game.isGameOver());
			}
		}
		editor.apply();
	}

	// Gives back the set that saveGameSet stored, or null when none is stored.
	public static GameSet loadGameSet(SharedPreferences settings) {
		String condition = settings.getString("condition", null);
		if (condition == null) { return null; }
		GameSet gameSet = new GameSet(GameTypeCondition.valueOf(condition),
				settings.getInt("gamesToComplete", 0), settings.getInt("initialTimeLimit", -1));
		gameSet.timeElapsed = settings.getInt("timeElapsed", 0);
		gameSet.correctCount = settings.getInt("correctCount", 0);
		gameSet.setCompletedMoviesFromString(settings.getString("completedMovies", ""));
		String movieName = settings.getString("movieName", null);
		if (movieName != null) {
			Movie movie = new Movie();
			movie.setMovieName(movieName);
			Game game = gameSet.startNewGameWithMovie(movie);
			for (char c : settings.getString("lettersUsed", "").toCharArray()) { game.tryLetter(c); }
			game.setGameOver(settings.getBoolean("gameOver", false));
		}
		return gameSet;
	}

	public GameTypeCondition getGameCondition() {
		return gameCondition;
	}

	public int getGamesToComplete() {
		return gamesToComplete;
	}

	public Integer getInitialTimeLimit() {
		return initialTimeLimit;
	}

	public int getTimeElapsed() {
		return timeElapsed;
	}

	public void setTimeElapsed(int timeElapsed) {
		this.timeElapsed = timeElapsed;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public List<String> getCompletedMovies() {
		return completedMovies;
	}

	public Game getCurrentGame() {
		return currentGame;
	}

	public void setCurrentGame(Game currentGame) {
		this.currentGame = currentGame;
	}
}
